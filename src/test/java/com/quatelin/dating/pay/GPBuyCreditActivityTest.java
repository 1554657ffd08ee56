/*
 * Opens the credit-buying screen from Home's Credits entry and checks it against the Backend's
 * product list and the member's credits. The first test reads the listing and taps pay on the
 * first product without setting purchasePaid, expecting the cancel message and no change in
 * credits. The second sets an order notice and a paid purchase before the screen opens and lets a
 * LauncherFlow helper handle the notice, after which credits must grow by 32.
 */
package com.quatelin.dating.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import serverstub.Backend;

/** Home's Credits opens the Play screen, which lists the store's products; an unpaid purchase adds no credits. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GPBuyCreditActivityTest {

	@Test
	public void creditsFromHomeListsTheStoreProductsAndAnUnpaidPurchaseAddsNoCredits() throws Exception {
		Activity home = LauncherFlow.logInToHome();
		home.findViewById(R.id.llCredits).performClick();
		Activity buy = LauncherFlow.openNext(home);
		LauncherFlow.idle(2);

		RecyclerView list = buy.findViewById(R.id.rcv_buy_credits);
		// One row is expected for each Backend product.
		assertEquals(Backend.get().products.size(), list.getAdapter().getItemCount());
		TextView price = list.getChildAt(0).findViewById(R.id.tv_price);
		assertEquals(Backend.get().products.get(0).price, price.getText().toString());
		LauncherFlow.draw(buy, "gp_buy_credit");

		// Credits are read before the tap; a delta of 0 below demands an exact match.
		double credits = Backend.get().currentMember().credits;
		list.getChildAt(0).findViewById(R.id.btn_pay).performClick();
		LauncherFlow.idle(2);
		// The message is read from the latest dialog's standard message view.
		assertEquals("The purchase was canceled.", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		assertEquals(credits, Backend.get().currentMember().credits, 0);
	}

	/** The order notice is closed on the 16-credit pack; agreed to on the 32-credit pack, that pack is bought. */
	@Test
	public void afterClosingTheOrderNoticeThePackTappedNextIsBought() {
		Activity home = LauncherFlow.logInToHome();
		// Both are set before Credits is clicked, so the buy screen opens with them in place.
		Backend.get().orderDigest = "Credits are not refunded.";
		Backend.get().purchasePaid = true;
		double credits = Backend.get().currentMember().credits;
		home.findViewById(R.id.llCredits).performClick();
		RecyclerView list = LauncherFlow.openNext(home).findViewById(R.id.rcv_buy_credits);
		LauncherFlow.idle(2);

		LauncherFlow.agreeToTheOrderNoticeOnTheSecondProduct(list);

		// 32 is the size of the second pack, the one the helper agrees to.
		assertEquals(credits + 32, Backend.get().currentMember().credits, 0);
	}
}
