/*
 * When Robolectric applies this shadow, each method marked @Implementation runs in place of the
 * same static method of RequestJniFlowerGift. The store, cart and delivery answers therefore come
 * from LiveState and Backend in memory, not from the real class.
 */
package serverstub.live;

import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_FAIL;

import com.quatelin.livemodule.httprequest.OnGetDeliveryListCallback;
import com.quatelin.livemodule.httprequest.OnGetStoreGiftListCallback;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.RequestJniFlowerGift;
import com.quatelin.livemodule.httprequest.item.LSDeliveryItem;
import com.quatelin.livemodule.httprequest.item.LSFlowerGiftBaseInfoItem;
import com.quatelin.livemodule.httprequest.item.LSStoreFlowerGiftItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import serverstub.Backend;

/**
 * Stand-in for a broadcaster's flower store: the back end's gifts her store offers, grouped by the
 * store's types; adding puts one in the back end's cart for her; the deliveries are the member's gift
 * orders to broadcasters (seeded, and those made from the cart).
 */
@Implements(RequestJniFlowerGift.class)
public class ShadowLiveRequestJniFlowerGift {

	static LSFlowerGiftBaseInfoItem gift(Backend.Gift gift, int number) {
		return new LSFlowerGiftBaseInfoItem(gift.id, gift.name, gift.imgUrl, gift.price, number);
	}

	@Implementation
	protected static long GetStoreGiftList(String anchorId, OnGetStoreGiftListCallback callback) {
		LiveState state = LiveState.get();
		LiveState.Broadcaster anchor = state.broadcaster(anchorId);
		if (state.account() == null) {
			return LiveState.answer(() -> callback.onGetStoreGiftList(false, LiveState.expired(), LiveState.noSession(), null));
		}
		if (anchor == null) {
			return LiveState.answer(() -> callback.onGetStoreGiftList(false, LiveState.err(HTTP_LCC_ERR_FAIL), LiveState.notFound("broadcaster"), null));
		}
		List<LSStoreFlowerGiftItem> types = new ArrayList<>();
		for (LiveState.FlowerGiftType type : state.data.flowerGiftTypes) {
			List<LSFlowerGiftBaseInfoItem> gifts = new ArrayList<>();
			for (String giftId : anchor.flowerGifts) {
				Backend.Gift gift = Backend.get().findGift(giftId);
				if (gift != null && type.id.equals(gift.typeId)) {
					gifts.add(gift(gift, 0));
				}
			}
			if (!gifts.isEmpty()) {
				types.add(new LSStoreFlowerGiftItem(type.id, type.name, type.freeCard, gifts.toArray(new LSFlowerGiftBaseInfoItem[0])));
			}
		}
		LSStoreFlowerGiftItem[] list = types.toArray(new LSStoreFlowerGiftItem[0]);
		return LiveState.answer(() -> callback.onGetStoreGiftList(true, LiveState.ok(), "", list));
	}

	@Implementation
	protected static long AddCartGift(String anchorId, String giftId, OnRequestCallback callback) {
		LiveState state = LiveState.get();
		LiveState.Broadcaster anchor = state.broadcaster(anchorId);
		if (state.account() == null) {
			return LiveState.answer(() -> callback.onRequest(false, LiveState.expired(), LiveState.noSession()));
		}
		if (anchor == null || !anchor.flowerGifts.contains(giftId) || Backend.get().findGift(giftId) == null) {
			return LiveState.answer(() -> callback.onRequest(false, LiveState.err(HTTP_LCC_ERR_FAIL), LiveState.notFound("gift")));
		}
		Backend.get().addToCart(anchorId, giftId, 1);
		return LiveState.answer(() -> callback.onRequest(true, LiveState.ok(), ""));
	}

	@Implementation
	protected static long GetDeliveryList(OnGetDeliveryListCallback callback) {
		LiveState state = LiveState.get();
		Backend.Member member = state.member();
		if (member == null) {
			return LiveState.answer(() -> callback.onGetDeliveryList(false, LiveState.expired(), LiveState.noSession(), null));
		}
		List<LSDeliveryItem> items = new ArrayList<>();
		for (Backend.GiftOrder order : Backend.get().giftOrders) {
			if (state.broadcaster(order.womanId) != null) {
				items.add(delivery(state, order.id, order.time, order.womanId, order.paid ? "Paid" : "Unpaid", order.gifts));
			}
		}
		for (LiveState.Delivery delivery : state.data.deliveries) {
			if (member.manId.equals(delivery.manId)) {
				items.add(delivery(state, delivery.id, LiveState.now() - delivery.daysAgo * 86400L, delivery.anchorId, delivery.status, delivery.gifts));
			}
		}
		LSDeliveryItem[] list = items.toArray(new LSDeliveryItem[0]);
		return LiveState.answer(() -> callback.onGetDeliveryList(true, LiveState.ok(), "", list));
	}

	static LSDeliveryItem delivery(LiveState state, String id, long time, String anchorId, String status, Map<String, Integer> lines) {
		LiveState.Broadcaster anchor = state.broadcaster(anchorId);
		List<LSFlowerGiftBaseInfoItem> gifts = new ArrayList<>();
		for (Map.Entry<String, Integer> line : lines.entrySet()) {
			Backend.Gift gift = Backend.get().findGift(line.getKey());
			if (gift != null) {
				gifts.add(gift(gift, line.getValue()));
			}
		}
		return new LSDeliveryItem(id, time, anchorId, anchor.nickName, anchor.photoUrl, status, gifts.toArray(new LSFlowerGiftBaseInfoItem[0]));
	}
}
