package com.quatelin.dating.videoshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.R;
import com.quatelin.dating.home.MenuHelper;
import com.quatelin.livemodule.view.RefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import serverstub.Backend;

/**
 * Video Show: the list shows every video of the member's site, the first one included, and the access-key page
 * lists the unlock requests the member sent.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoShowListTest {

	/** Home's drawer entry "Video Show". */
	private static Activity openVideoShow(Activity home) {
		home.findViewById(R.id.common_button_mainmenu).performClick();
		ListView menu = home.findViewById(R.id.home_menu_list);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (home.getString(R.string.home_menu_video_show).equals(((MenuHelper.MenuItem) menu.getAdapter().getItem(i)).desc)) {
				menu.performItemClick(null, i, i);
			}
		}
		Activity videoShow = LauncherFlow.openNext(home);
		LauncherFlow.idle(1);
		return videoShow;
	}

	private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
		for (Fragment fragment : manager.getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
			T child = find(fragment.getChildFragmentManager(), type);
			if (child != null) {
				return child;
			}
		}
		return null;
	}

	@Test
	public void videoListShowsEveryVideo() {
		Activity videoShow = openVideoShow(LauncherFlow.logInToHome());
		ViewGroup page = (ViewGroup) ((ViewGroup) videoShow.findViewById(R.id.viewPagerContent)).getChildAt(0);
		RecyclerView videos = ((RefreshRecyclerView) page.findViewById(R.id.refreshListview)).getRecyclerView();
		int siteVideos = 0;
		for (Backend.Lady lady : Backend.get().ladies) {
			siteVideos += "CD".equals(lady.site) ? lady.videos.size() : 0;
		}
		assertEquals(siteVideos, videos.getAdapter().getItemCount());
		assertEquals("Morning walk", ((TextView) videos.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void pendingTabListsTheUnlockRequestsSent() {
		Activity videoShow = openVideoShow(LauncherFlow.logInToHome());
		Backend.UnlockRequest request = new Backend.UnlockRequest();
		request.id = "UR1";
		request.videoId = "V1002";
		request.womanId = "P580002";
		request.time = System.currentTimeMillis() / 1000;
		request.reminderTime = request.time;
		Backend.get().unlockRequests.add(request);

		videoShow.findViewById(R.id.btn_entrance).performClick();
		Activity keys = LauncherFlow.openNext(null);
		LauncherFlow.idle(1);
		PendingFragment pending = find(((androidx.fragment.app.FragmentActivity) keys).getSupportFragmentManager(), PendingFragment.class);
		assertNotNull(pending);
		RecyclerView rows = pending.getRecyclerView();
		// The description row, then the request.
		assertEquals(2, rows.getAdapter().getItemCount());
		assertEquals("At the sea", ((TextView) rows.getChildAt(1).findViewById(R.id.tvVideoTitle)).getText().toString());
	}
}
