/*
 * Reaches the gift store through Home's drawer and drives its deliveries, Send the same,
 * favourites tab and cart checkout screens by clicks. The tests seed the backend with a paid gift
 * order or cart items for Anna, then check the screens' adapters and button states and the
 * backend's stored orders. find is used where a view id may appear in more than one place and only
 * a shown one should be clicked. The fixed screen qualifiers and native graphics give the layouts
 * real sizes, so the tick-bounds check measures actual positions.
 */
package com.quatelin.dating.flowergift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.R;
import com.quatelin.dating.flowergift.sendTheSame.STSMyFavFragment;
import com.quatelin.dating.flowergift.sendTheSame.SendTheSameGiftActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import serverstub.Backend;

/**
 * The gift store from Home's drawer: a paid delivery's "Send the same" opens with that delivery's
 * gifts, and the cart's checkout pays with the member's bonus points.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GiftsFromHomeTest {

	/**
	 * Lady id used for every order, cart and favourite here; other tests show it as Anna.
	 */
	private static final String ANNA = "P580001";

	/**
	 * Depth-first search that returns the first VISIBLE view with the id; a matching view that is
	 * hidden is not returned, but its children are still searched, and null comes back when
	 * nothing matches.
	 */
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

	/** From Home's drawer, the store's deliveries, and a paid delivery of Anna's with its "Send the same". */
	static Activity openSendTheSame(Activity home) throws Exception {
		// The order has two gift lines, G001 twice and G003 once, so the Send the same list shows
		// two rows, not three.
		Backend.GiftOrder order = new Backend.GiftOrder();
		order.id = Backend.get().newId("GO");
		order.womanId = ANNA;
		order.gifts.put("G001", 2);
		order.gifts.put("G003", 1);
		// The time is in seconds, three days back at 86400 seconds a day, and the order is marked
		// paid so it can be sent again.
		order.time = System.currentTimeMillis() / 1000 - 3 * 86400;
		order.paid = true;
		Backend.get().giftOrders.add(order);

		Activity store = LauncherFlow.openFromDrawer(home, R.string.home_menu_flower_store);
		store.findViewById(R.id.flowers_store_delivery).performClick();
		Activity deliveries = LauncherFlow.openNext(store);
		LauncherFlow.idle(2);
		LauncherFlow.draw(deliveries, "deliveries");
		// Each delivery row can hold its own tv_send_same, and find clicks the first visible one,
		// which is the seeded order's.
		find(deliveries.getWindow().getDecorView(), R.id.tv_send_same).performClick();
		Activity sendSame = LauncherFlow.openNext(deliveries);
		LauncherFlow.idle(1);
		LauncherFlow.draw(sendSame, "send_the_same");
		return sendSame;
	}

	@Test
	public void sendTheSameOpensWithTheDeliverysGifts() throws Exception {
		Activity sendSame = openSendTheSame(LauncherFlow.logInToHome());
		// The adapter holds one item per distinct gift in the order, which gives 2 here.
		assertEquals(2, ((RecyclerView) sendSame.findViewById(R.id.rcv_gifts)).getAdapter().getItemCount());

		// Search by ID with the ID left empty finds no lady, so there is no one to check out for.
		sendSame.findViewById(R.id.tv_search_id).performClick();
		LauncherFlow.idle(1);
		// find skips any hidden btn_search, so the click reaches the button shown by the
		// search-by-ID panel.
		find(sendSame.getWindow().getDecorView(), R.id.btn_search).performClick();
		LauncherFlow.idle(1);
		assertEquals(View.VISIBLE, sendSame.findViewById(R.id.txt_not_found).getVisibility());
		// With no lady found there is no recipient, so checkout stays disabled.
		assertFalse(sendSame.findViewById(R.id.btn_check_out).isEnabled());
		LauncherFlow.draw(sendSame, "send_the_same_empty_id");
	}

	@Test
	public void favoritesTabTicksAFavouriteForCheckout() throws Exception {
		Activity home = LauncherFlow.logInToHome();
		// Four favourites are added before the store opens, so the favourites tab loads all four
		// cells.
		Backend.get().favorites.addAll(List.of(ANNA, "P580002", "P580003", "C200001"));
		Activity sendSame = openSendTheSame(home);
		sendSame.findViewById(R.id.tv_fav).performClick();
		LauncherFlow.idle(1);
		LauncherFlow.draw(sendSame, "send_the_same_favorites");

		RecyclerView ladies = null;
		// The loop keeps the last STSMyFavFragment among the activity's fragments; if none is
		// there, ladies stays null and the count check throws.
		for (Fragment tab : ((FragmentActivity) sendSame).getSupportFragmentManager().getFragments()) {
			ladies = tab instanceof STSMyFavFragment ? tab.getView().findViewById(R.id.rcv_ladies) : ladies;
		}
		// getChildCount counts only the laid-out cells, so the fixed screen size must fit all
		// four.
		assertEquals(4, ladies.getChildCount());
		// Maria, the third cell, shows her tick within her own cell; the others show none
		assertEquals("Maria", ((TextView) ladies.getChildAt(2).findViewById(R.id.txt_name)).getText().toString());
		ladies.getChildAt(2).performClick();
		LauncherFlow.idle(1);
		// findViewByPosition looks the cell up by adapter position, which holds even if the click
		// rebound the views.
		View maria = ladies.getLayoutManager().findViewByPosition(2);
		for (int i = 0; i < ladies.getChildCount(); i++) {
			// For each laid-out cell, the tick must be shown exactly when that cell is Maria's.
			assertEquals(ladies.getChildAt(i) == maria, ladies.getChildAt(i).findViewById(R.id.img_selected).isShown());
		}
		View tick = maria.findViewById(R.id.img_selected);
		// The tick's bounds are moved into the list's coordinates; the cell is clipped to the
		// list's visible area, and intersect returns false when there is no overlap. The tick then
		// has to be non-empty and lie inside that visible part of Maria's cell.
		Rect drawn = new Rect(0, 0, tick.getWidth(), tick.getHeight());
		ladies.offsetDescendantRectToMyCoords(tick, drawn);
		Rect cell = new Rect(maria.getLeft(), maria.getTop(), maria.getRight(), maria.getBottom());
		assertTrue(!drawn.isEmpty() && cell.intersect(0, 0, ladies.getWidth(), ladies.getHeight()) && cell.contains(drawn));
		assertTrue(sendSame.findViewById(R.id.btn_check_out).isEnabled());
	}

	@Test
	public void afterTurningThePhoneAFavouriteTickedEnablesCheckout() throws Exception {
		Activity home = LauncherFlow.logInToHome();
		Backend.get().favorites.add(ANNA);
		// recreate replaces the activity, as turning the phone would, so the returned reference is
		// the old one and the new instance is found among the resumed activities.
		openSendTheSame(home).recreate();
		LauncherFlow.idle(1);
		Activity sendSame = null;
		// The loop keeps the last resumed SendTheSameGiftActivity; if none is resumed, sendSame
		// stays null and the click throws.
		for (Activity resumed : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
			sendSame = resumed instanceof SendTheSameGiftActivity ? resumed : sendSame;
		}
		sendSame.findViewById(R.id.tv_fav).performClick();
		LauncherFlow.idle(1);
		// The tab's RecyclerView is looked up after recreation, and its first cell, Anna's, is
		// clicked.
		for (Fragment tab : ((FragmentActivity) sendSame).getSupportFragmentManager().getFragments()) {
			if (tab instanceof STSMyFavFragment) {
				((RecyclerView) tab.getView().findViewById(R.id.rcv_ladies)).getChildAt(0).performClick();
			}
		}
		LauncherFlow.idle(1);
		assertTrue(sendSame.findViewById(R.id.btn_check_out).isEnabled());
	}

	/** Opens the cart from the store, checks the lady's gifts out with a greeting and taps Pay Now. */
	static void payCart(Activity store, String greeting) throws Exception {
		// The cart lists what the backend holds for the member, so items must be added before this
		// call.
		store.findViewById(R.id.flowers_store_cart).performClick();
		Activity cart = LauncherFlow.openNext(store);
		LauncherFlow.idle(2);
		LauncherFlow.draw(cart, "cart");
		// find is used so the click reaches the shown checkout button.
		find(cart.getWindow().getDecorView(), R.id.btn_checkout).performClick();
		LauncherFlow.idle(1);
		Activity checkout = LauncherFlow.openNext(cart);
		LauncherFlow.idle(2);
		LauncherFlow.draw(checkout, "checkout");
		((android.widget.EditText) checkout.findViewById(R.id.et_message)).setText(greeting);
		checkout.findViewById(R.id.btn_pay_now).performClick();
		// Paying takes a few rounds of requests, so the looper idles three times before the result
		// is read.
		LauncherFlow.idle(3);
	}

	@Test
	public void cartCheckoutPaysWithBonusPoints() throws Exception {
		Activity home = LauncherFlow.logInToHome();
		// Two of G001 for Anna are put in the backend's cart before the store opens.
		Backend.get().addToCart(ANNA, "G001", 2);

		Activity store = LauncherFlow.openFromDrawer(home, R.string.home_menu_flower_store);
		payCart(store, "Happy birthday, Anna!");

		// The first payment stores exactly one order, with the greeting typed at checkout.
		assertEquals(1, Backend.get().giftOrders.size());
		assertEquals("Happy birthday, Anna!", Backend.get().giftOrders.get(0).message);

		// the order took 10 of his 40 bonus points: 30 do not reach the next one's 35
		Backend.get().addToCart(ANNA, "G001", 7);
		payCart(store, "And more roses");
		// The second payment raises an alert; its positive button leads to a dialog that shows the
		// bonus point balance.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LauncherFlow.idle(2);
		// The balance 30 is the 40 points less the 10 the first order took.
		assertEquals("30", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_bp_balance)).getText().toString());
		// The second cart was not paid, so the backend still holds only the first order.
		assertEquals(1, Backend.get().giftOrders.size());
	}
}
