package com.quatelin.livemodule.liveshow.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import serverstub.Backend;
import serverstub.live.LiveState;

@RunWith(RobolectricTestRunner.class)
public class GPBuyStampActivityTest {

	/** The stamp store, opened from the hub's package tab with Get stamps. */
	private static Activity openStampStore(Activity hub) {
		Activity store = LiveHub.openFromPackageTab(hub, R.id.btn_get_stamps);
		LauncherFlow.idle(2);
		RecyclerView packs = store.findViewById(R.id.rcv_buy_stamps);
		packs.measure(0, 0);
		packs.layout(0, 0, 1080, 1920);
		return store;
	}

	private static void buy(Activity store, int pack) {
		((RecyclerView) store.findViewById(R.id.rcv_buy_stamps)).getChildAt(pack).findViewById(R.id.btn_pay).performClick();
	}

	/** The order notice is closed on the 1-stamp pack; agreed to on the 5-stamp pack, that pack is bought. */
	@Test
	public void afterClosingTheOrderNoticeThePackTappedNextIsBought() {
		Activity hub = LiveHub.open();
		LiveState.get().account().orderDigest = "Stamps are not refunded.";
		Backend.get().purchasePaid = true;
		int stamps = LiveState.get().member().stamps;
		Activity store = openStampStore(hub);

		LauncherFlow.agreeToTheOrderNoticeOnTheSecondProduct(store.findViewById(R.id.rcv_buy_stamps));

		assertEquals(stamps + 5, LiveState.get().member().stamps);
	}

	/** With his phone not verified, verification is closed on the 1-stamp pack; verified on the 5-stamp pack, that pack is bought. */
	@Test
	public void afterClosingThePhoneCheckThePackTappedNextIsBought() {
		Activity hub = LiveHub.open();
		LiveState.get().account().phones.get(0).isVerified = false;
		Backend.get().purchasePaid = true;
		int stamps = LiveState.get().member().stamps;
		Activity store = openStampStore(hub);

		buy(store, 0);
		Dialog check = ShadowDialog.getLatestDialog();
		check.findViewById(R.id.iv_close).performClick();
		buy(store, 1);
		check.findViewById(R.id.btnGetCode).performClick();
		LauncherFlow.idle(1);
		((EditText) check.findViewById(R.id.etVerifyCode)).setText(LiveState.get().account().orderPhoneCode);
		check.findViewById(R.id.btnSendVerify).performClick();
		LauncherFlow.idle(2);

		assertEquals(stamps + 5, LiveState.get().member().stamps);
	}
}
