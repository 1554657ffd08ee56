/*
 * Answers the virtual-gift and mail-config requests from the back end: each one checks for a
 * logged-in member, replies through Dating.answer and returns its result. Gift lists carry the
 * back end's "virtual" gifts, with their categories deduplicated in first-seen order, while the
 * mail config is fixed.
 */
package serverstub.dating;

import com.quatelin.request.OnGetEMFConfigCallback;
import com.quatelin.request.OnGetHotVirtualGiftListCallback;
import com.quatelin.request.OnGetVirtualGiftListCallback;
import com.quatelin.request.RequestJniVirtualGift;
import com.quatelin.request.item.EMFConfigItem;
import com.quatelin.request.item.EMFPaperItem;
import com.quatelin.request.item.Gift;
import com.quatelin.request.item.VirtualGiftTypeItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import serverstub.Backend;

/**
 * Stand-in for the native virtual-gift and mail-config requests: the back end's gifts of type "virtual", by category.
 */
@Implements(RequestJniVirtualGift.class)
public class ShadowRequestJniVirtualGift {

	private static final String PIC_PATH = "http://127.0.0.1/gift/";

	private static List<Gift> virtualGifts() {
		List<Gift> gifts = new ArrayList<>();
		for (Backend.Gift gift : Dating.backend().gifts) {
			if (gift.typeId.equals("virtual")) {
				gifts.add(new Gift(gift.id, gift.category));
			}
		}
		return gifts;
	}

	@Implementation
	protected static long GetVirtualGiftList(String womanId, OnGetVirtualGiftListCallback callback) {
		final boolean ok = Dating.member() != null;
		final List<Gift> gifts = virtualGifts();
		Set<String> types = new LinkedHashSet<>();
		for (Gift gift : gifts) {
			types.add(gift.typeId);
		}
		final List<VirtualGiftTypeItem> typeList = new ArrayList<>();
		for (String type : types) {
			typeList.add(new VirtualGiftTypeItem(type, type));
		}
		return Dating.answer(() -> callback.OnGetVirtualGiftList(ok, ok ? Dating.OK : Backend.ERR_NO_SESSION,
				ok ? "" : Dating.noSession(), typeList.toArray(new VirtualGiftTypeItem[0]), gifts.toArray(new Gift[0]), "", PIC_PATH));
	}

	@Implementation
	protected static long GetHotVirtualGiftList(String womanId, OnGetHotVirtualGiftListCallback callback) {
		final boolean ok = Dating.member() != null;
		final List<Gift> gifts = virtualGifts();
		return Dating.answer(() -> callback.OnGetHotVirtualGiftList(ok, ok ? Dating.OK : Backend.ERR_NO_SESSION,
				ok ? "" : Dating.noSession(), gifts.toArray(new Gift[0]), PIC_PATH));
	}

	@Implementation
	protected static long GetEMFConfig(String womanId, OnGetEMFConfigCallback callback) {
		final boolean ok = Dating.member() != null;
		final EMFConfigItem item = new EMFConfigItem(new EMFPaperItem[] {new EMFPaperItem("1", "http://127.0.0.1/paper/1.png", true)},
				new String[] {"Best wishes"}, new EMFPaperItem[0], 0, true);
		return Dating.answer(() -> callback.OnGetEMFConfig(ok, ok ? Dating.OK : Backend.ERR_NO_SESSION,
				ok ? "" : Dating.noSession(), ok ? item : null, false));
	}
}
