/*
 * Checks how LoginItem and LSProfileItem turn raw int codes into enums, falling back to a default
 * for codes outside the range. It also checks how a profile copy and the photo flags behave.
 */
package com.quatelin.livemodule.httprequest.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LSItemCodesTest {

	@Test
	public void loginPayTypeOutOfRangeFallsBackToQNPlay() {
		assertEquals(LSPayType.GooglePlay, new LoginItem("u", "n", LSPayType.GooglePlay.ordinal(), false, null).payType);
		// 7 and -1 both fall outside LSPayType and both fall back to QNPlay.
		assertEquals(LSPayType.QNPlay, new LoginItem("u", "n", 7, false, null).payType);
		assertEquals(LSPayType.QNPlay, new LoginItem("u", "n", -1, false, null).payType);
	}

	@Test
	public void profileCodesMapByOrdinalAndUnknownCodesBecomeUnknow() {
		// Zodiac code 99 becomes Unknow, and a null interests array becomes an empty list rather
		// than null.
		LSProfileItem item = profile(LSProfileItem.PhotoStatus.Yes.ordinal(), LSRequestEnum.Height.Over190.ordinal(), 99, null);
		assertEquals(LSRequestEnum.Height.Over190, item.height);
		assertEquals(LSRequestEnum.Zodiac.Unknow, item.zodiac);
		assertEquals(LSRequestEnum.Country.Unknow, item.country);
		assertTrue(item.interests.isEmpty());
	}

	@Test
	public void copyForEditingDoesNotShareInterests() {
		LSProfileItem item = profile(0, 0, 0, new String[]{"music"});
		// The copy constructor gives the copy its own interests list, so an entry added to the
		// copy leaves the original at one entry.
		LSProfileItem copy = new LSProfileItem(item);
		copy.interests.add("travel");
		assertEquals(1, item.interests.size());
		assertEquals(2, copy.interests.size());
	}

	@Test
	public void photoShownUnlessMissingOrRejectedAndUploadBlockedWhileChecking() {
		// A photo under review is shown but a new upload is refused. A rejected photo is hidden
		// and can be replaced. A null URL hides the photo even with status Yes.
		LSProfileItem checking = profile(LSProfileItem.PhotoStatus.Checking.ordinal(), 0, 0, null);
		assertTrue(checking.showPhoto());
		assertFalse(checking.showUpload());
		LSProfileItem rejected = profile(LSProfileItem.PhotoStatus.Fail.ordinal(), 0, 0, null);
		assertFalse(rejected.showPhoto());
		assertTrue(rejected.showUpload());
		LSProfileItem noUrl = profile(LSProfileItem.PhotoStatus.Yes.ordinal(), 0, 0, null);
		noUrl.photoURL = null;
		assertFalse(noUrl.showPhoto());
	}

	private static LSProfileItem profile(int photoStatus, int height, int zodiac, String[] interests) {
		return new LSProfileItem("CM1", "John", "Doe", 40, 99, "http://127.0.0.1/p.jpg", photoStatus,
				height, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, zodiac, "", "", 0, interests);
	}
}
