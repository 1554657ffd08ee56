/*
 * Charges two items at the stub server after the hub opens, then opens the credit history from the
 * package tab and lays it out at 1080x1920. It collects every row's tv_name and checks that both
 * charges are listed, newest first.
 */
package com.quatelin.livemodule.liveshow.personal.mypackage.history;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveHub;
import com.quatelin.livemodule.liveshow.LiveTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import serverstub.live.LiveState;

@RunWith(RobolectricTestRunner.class)
public class MyPackageHistoryListTest {

	/** Two credit charges at the server: the credit history of "My package" shows both rows on one screen. */
	@Test
	public void theCreditHistoryListsEveryEntry() {
		Activity hub = LiveHub.open();
		LiveState.get().chargeCredits(1, "Letter", "CV100001");
		LiveState.get().chargeCredits(5, "Premium video", "PV5001");
		Activity history = LiveHub.openFromPackageTab(hub, R.id.tv_credits_history);

		View root = history.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		RecyclerView list = LiveTestSupport.findList(root);
		List<String> shown = new ArrayList<>();
		// Only laid-out children are read, so both rows must fit on the 1920-pixel screen. Rows
		// without a tv_name are skipped.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
			if (name != null) {
				shown.add(name.getText().toString());
			}
		}
		// The later charge, "Premium video", comes before the earlier "Letter".
		assertEquals(Arrays.asList("Premium video", "Letter"), shown);
	}
}
