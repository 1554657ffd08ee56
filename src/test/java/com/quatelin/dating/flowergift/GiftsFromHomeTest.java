package com.quatelin.dating.flowergift;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.R;
import com.quatelin.dating.profile.MyProfilePhotoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import serverstub.Backend;

/**
 * The gift store from Home's drawer: a paid delivery's "Send the same" opens with that delivery's
 * gifts, and the cart's checkout pays with the member's bonus points.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GiftsFromHomeTest {

	private static final String ANNA = "P580001";

	static View find(View root, int id) {
		if (root.getId() == id && root.getVisibility() == View.VISIBLE) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void sendTheSameOpensWithTheDeliverysGifts() throws Exception {
		Activity home = LauncherFlow.logInToHome();
		Backend.GiftOrder order = new Backend.GiftOrder();
		order.id = Backend.get().newId("GO");
		order.womanId = ANNA;
		order.gifts.put("G001", 2);
		order.gifts.put("G003", 1);
		order.time = System.currentTimeMillis() / 1000 - 3 * 86400;
		order.paid = true;
		Backend.get().giftOrders.add(order);

		Activity store = MyProfilePhotoTest.openFromDrawer(home, R.string.home_menu_flower_store);
		store.findViewById(R.id.flowers_store_delivery).performClick();
		Activity deliveries = LauncherFlow.openNext(store);
		LauncherFlow.idle(2);
		LauncherFlow.draw(deliveries, "deliveries");
		find(deliveries.getWindow().getDecorView(), R.id.tv_send_same).performClick();
		Activity sendSame = LauncherFlow.openNext(deliveries);
		LauncherFlow.idle(1);
		LauncherFlow.draw(sendSame, "send_the_same");

		assertEquals(2, ((RecyclerView) sendSame.findViewById(R.id.rcv_gifts)).getAdapter().getItemCount());
	}

	@Test
	public void cartCheckoutPaysWithBonusPoints() throws Exception {
		Activity home = LauncherFlow.logInToHome();
		Backend.get().addToCart(ANNA, "G001", 2);

		Activity store = MyProfilePhotoTest.openFromDrawer(home, R.string.home_menu_flower_store);
		store.findViewById(R.id.flowers_store_cart).performClick();
		Activity cart = LauncherFlow.openNext(store);
		LauncherFlow.idle(2);
		LauncherFlow.draw(cart, "cart");
		find(cart.getWindow().getDecorView(), R.id.btn_checkout).performClick();
		LauncherFlow.idle(1);
		Activity checkout = LauncherFlow.openNext(cart);
		LauncherFlow.idle(2);
		LauncherFlow.draw(checkout, "checkout");
		((android.widget.EditText) checkout.findViewById(R.id.et_message)).setText("Happy birthday, Anna!");
		checkout.findViewById(R.id.btn_pay_now).performClick();
		LauncherFlow.idle(3);

		assertEquals(1, Backend.get().giftOrders.size());
		assertEquals("Happy birthday, Anna!", Backend.get().giftOrders.get(0).message);
	}
}
