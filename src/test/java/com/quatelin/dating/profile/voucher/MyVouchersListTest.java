/*
 * Drives the app end to end through LauncherFlow for a member who holds vouchers. It logs him into
 * Home and reads the voucher count from the tips dialog's page. It then dismisses the dialog,
 * opens My vouchers from the drawer and clicks a voucher row. The last check is that the click
 * leads to the detail screen of the lady the voucher is for.
 */
package com.quatelin.dating.profile.voucher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.R;
import com.quatelin.dating.home.HomeActivityTest;
import com.quatelin.dating.lady.LadyDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A member's vouchers: Home reminds him of them, My vouchers lists them and one for a lady opens her profile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyVouchersListTest {

	@Test
	public void heldVouchersAreRemindedListedAndOpenTheirLady() throws Exception {
		Activity home = LauncherFlow.logInToHome("vouchers@example.com", "secret10");
		Dialog tips = ShadowDialog.getLatestDialog();
		// The tips dialog shows its text as HTML in a WebView, so the check reads the markup last
		// loaded into that page rather than a TextView.
		assertTrue(shadowOf(LauncherFlow.pageOf(tips)).getLastLoadDataWithBaseURL().data.contains("You have 2 vouchers to use."));
		tips.dismiss();

		Activity vouchers = LauncherFlow.openFromDrawer(home, R.string.home_menu_my_vouchers);
		LauncherFlow.draw(vouchers, "my_vouchers");
		RecyclerView list = vouchers.findViewById(R.id.lvContent);
		// the header tip, then the vouchers
		assertTrue(HomeActivityTest.hasText(list.getChildAt(1), "Chat with Olga"));
		// Clicking the voucher row is what should start the lady's detail screen; openNext then
		// returns the activity that click started.
		list.getChildAt(1).performClick();
		Activity lady = LauncherFlow.openNext(vouchers);
		assertTrue(String.valueOf(lady), lady instanceof LadyDetailActivity);
		// Runs pending work so the detail screen has loaded the profile before the lady's name is
		// searched for anywhere in its window.
		LauncherFlow.idle(1);
		assertTrue(HomeActivityTest.hasText(lady.getWindow().getDecorView(), "Olga"));
	}
}
