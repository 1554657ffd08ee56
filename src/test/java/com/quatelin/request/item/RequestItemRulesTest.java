/*
 * Plain JUnit checks of request item classes. Server numbers become enum constants, and
 * out-of-range values fall back to a default. A profile's verification state decides whether its
 * photo or an upload button is shown. The ProfileItem copy constructor must give a copy whose
 * interests and resume can change without touching the original.
 */
package com.quatelin.request.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quatelin.request.RequestEnum;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class RequestItemRulesTest {

	/**
	 * Most numeric fields are zero and only the verification value, photo address and country
	 * vary. Interests is a fresh ArrayList, so the copy test can add to it.
	 */
	private static ProfileItem profile(int vId, String photoURL, int country) {
		return new ProfileItem("CM1", "Tom", "Lee", 30, country, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				"resume", "", 0, new ArrayList<String>(Arrays.asList("music")), photoURL, vId, "", 0, 0);
	}

	@Test
	public void serverOrdinalsMapToConstantsAndUnknownOnesFallBack() {
		assertEquals(Coupon.CouponStatus.Yes, new Coupon(1, 0).status);
		// Both -1 and values().length lie outside CouponStatus and fall back to No.
		assertEquals(Coupon.CouponStatus.No, new Coupon(-1, 0).status);
		assertEquals(Coupon.CouponStatus.No, new Coupon(Coupon.CouponStatus.values().length, 0).status);

		LadyDetail lady = new LadyDetail("C1", "Ann", 25, "US", "", "", true, false, "", 0,
				new ArrayList<String>(), 0, 9);
		assertEquals(LadyDetail.InviteNewChatType.NoLimit, lady.inviteChatPriv);

		// values().length for the verification value and 999 for the country are outside their
		// enums, so VType.None and Country.Other are expected.
		ProfileItem item = profile(ProfileItem.VType.values().length, "", 999);
		assertEquals(ProfileItem.VType.None, item.v_id);
		assertEquals(RequestEnum.Country.Other, item.country);
	}

	@Test
	public void photoReviewStateDecidesPhotoAndUploadButton() {
		// A photo under review is still shown and no upload is offered.
		ProfileItem reviewing = profile(ProfileItem.VType.Verifing.ordinal(), "http://127.0.0.1/p.jpg", 0);
		assertTrue(reviewing.showPhoto());
		assertFalse(reviewing.showUpload());

		// A rejected photo is hidden and upload is offered.
		ProfileItem rejected = profile(ProfileItem.VType.Fail.ordinal(), "http://127.0.0.1/p.jpg", 0);
		assertFalse(rejected.showPhoto());
		assertTrue(rejected.showUpload());

		// A passed verification still shows no photo when the address is empty.
		assertFalse(profile(ProfileItem.VType.Pass.ordinal(), "", 0).showPhoto());
	}

	@Test
	public void editingACopyLeavesTheShownProfileUnchanged() {
		ProfileItem shown = profile(0, "", 0);
		// The copy must hold its own interests list, so adding to it leaves the shown profile's
		// list as it was.
		ProfileItem copy = new ProfileItem(shown);
		copy.interests.add("travel");
		copy.resume = "new";

		assertEquals(Arrays.asList("music"), shown.interests);
		assertEquals("resume", shown.resume);
		assertEquals(Arrays.asList("music", "travel"), copy.interests);
	}
}
