/*
 * Reaches Video Show through Home's drawer and checks it against the stub. The tests cover the
 * per-type video list, unlocking on the detail screen, and the access-key screen's Unlocked and
 * Pending tabs. Helpers open the screen, search nested fragment managers for a fragment class, and
 * take the RecyclerView out of the first pager page. Stub state such as unlocked videos or unlock
 * requests is changed after Video Show opens but before the access-key screen opens, so that
 * screen loads it fresh.
 */
package com.quatelin.dating.videoshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.R;
import com.quatelin.dating.home.MenuHelper;
import com.quatelin.livemodule.view.RefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import serverstub.Backend;

/**
 * Video Show: the list shows the chosen type's videos, a never-asked video unlocks for the credits quoted, and the
 * access-key page lists the unlock requests the member sent and the videos unlocked.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoShowListTest {

	/** Home's drawer entry "Video Show". */
	private static Activity openVideoShow(Activity home) {
		home.findViewById(R.id.common_button_mainmenu).performClick();
		ListView menu = home.findViewById(R.id.home_menu_list);
		// Entries are matched by their description against the localized string rather than by
		// position, so the test keeps working if the menu order changes.
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (home.getString(R.string.home_menu_video_show).equals(((MenuHelper.MenuItem) menu.getAdapter().getItem(i)).desc)) {
				// The view argument is null because only the position and id are needed.
				menu.performItemClick(null, i, i);
			}
		}
		Activity videoShow = LauncherFlow.openNext(home);
		LauncherFlow.idle(1);
		return videoShow;
	}

	/**
	 * Searches depth first: each fragment is tested, then its child fragments, so a tab fragment
	 * held inside another fragment is still found; returns null when no fragment of the class
	 * exists.
	 */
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

	private static RecyclerView videoList(Activity videoShow) {
		// Takes the pager's first child as the page holding the list; RefreshRecyclerView wraps a
		// RecyclerView, and the inner one is returned.
		ViewGroup page = (ViewGroup) ((ViewGroup) videoShow.findViewById(R.id.viewPagerContent)).getChildAt(0);
		return ((RefreshRecyclerView) page.findViewById(R.id.refreshListview)).getRecyclerView();
	}

	@Test
	public void videoListShowsTheChosenTypesVideos() {
		Activity videoShow = openVideoShow(LauncherFlow.logInToHome());
		RecyclerView videos = videoList(videoShow);
		// It opens on the first type, Daily life.
		assertEquals(1, videos.getAdapter().getItemCount());
		assertEquals("Morning walk", ((TextView) videos.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

		RecyclerView types = videoShow.findViewById(R.id.rcv_types);
		// Type row 3 is checked by its label before it is clicked, so a changed order fails here
		// rather than at the video title.
		assertEquals("Travel", ((TextView) types.getChildAt(3).findViewById(R.id.tv_des)).getText().toString());
		types.getChildAt(3).performClick();
		LauncherFlow.idle(1);
		// The RecyclerView fetched before the switch is reused, so the type change must reload
		// that same list.
		assertEquals(1, videos.getAdapter().getItemCount());
		assertEquals("At the sea", ((TextView) videos.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void neverAskedVideoOffersTheKeyAndUnlocksForThePriceQuotedUntilADate() throws Exception {
		Activity videoShow = openVideoShow(LauncherFlow.logInToHome());
		Backend.Member member = Backend.get().currentMember();
		// member is the stub's object, so its credits change in place when the unlock is charged;
		// the balance before is kept for comparison.
		double credits = member.credits;
		videoList(videoShow).getChildAt(0).performClick();
		Activity detail = LauncherFlow.openNext(videoShow);
		LauncherFlow.idle(1);
		// A video never asked for shows the send-access-key panel, not the awaiting-reply one.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_send_access_key).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.ll_send_key_un_reply).getVisibility());

		detail.findViewById(R.id.btn_unlock_by_credit).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The confirmation must quote a price of 4 credits, which the balance check below
		// subtracts.
		assertEquals("Unlock this video for 4 credits?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LauncherFlow.idle(1);
		// A delta of 0.001 absorbs double rounding when comparing the balance with the old one
		// minus 4.
		assertEquals(credits - 4, member.credits, 0.001);
		assertTrue(((TextView) detail.findViewById(R.id.tv_video_unlock_until_time_tip)).getText().toString()
				.matches("Unlocked until \\d{4}-\\d\\d-\\d\\d.*"));

		// The access-key page's Unlocked tab lists it with the day it was unlocked.
		videoShow.findViewById(R.id.btn_entrance).performClick();
		Activity keys = LauncherFlow.openNext(null);
		((ViewPager) keys.findViewById(R.id.viewPagerContent)).setCurrentItem(1);
		LauncherFlow.idle(1);
		// The Unlocked tab's fragment sits inside the pager, so it is found through the recursive
		// search rather than the top-level list.
		View row = find(((androidx.fragment.app.FragmentActivity) keys).getSupportFragmentManager(),
				UnlockedVideosFragment.class).getRecyclerView().getChildAt(0);
		assertTrue(((TextView) row.findViewById(R.id.tvDate)).getText().toString().matches("Unlocked \\d{4}-\\d\\d-\\d\\d.*"));
		LauncherFlow.draw(keys, "video_show_unlocked");
	}

	@Test
	public void unlockedTabListsTheUnlockedVideoAndOpensIt() {
		Activity videoShow = openVideoShow(LauncherFlow.logInToHome());
		// Both lists are changed after Video Show opened but before the access-key screen opens,
		// so that screen's load sees the video as unlocked and watched.
		Backend.get().unlockedVideos.add("V1002");
		Backend.get().watchedVideos.add("V1002");

		videoShow.findViewById(R.id.btn_entrance).performClick();
		Activity keys = LauncherFlow.openNext(null);
		LauncherFlow.idle(1);
		RecyclerView rows = find(((androidx.fragment.app.FragmentActivity) keys).getSupportFragmentManager(),
				UnlockedVideosFragment.class).getRecyclerView();
		// The video, then the description row.
		View row = rows.getChildAt(0);
		assertEquals("At the sea", ((TextView) row.findViewById(R.id.tvVideoTitle)).getText().toString());
		// Robolectric records the started activity instead of launching it, so the recorded
		// intent's target class is compared.
		row.findViewById(R.id.btnViewVideo).performClick();
		assertEquals(VideoShowDetailActivity.class.getName(),
				shadowOf(keys).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pendingTabListsTheUnlockRequestsSent() {
		Activity videoShow = openVideoShow(LauncherFlow.logInToHome());
		Backend.UnlockRequest request = new Backend.UnlockRequest();
		request.id = "UR1";
		request.videoId = "V1002";
		request.womanId = "P580002";
		// Times are in seconds since the epoch, and the reminder time is set equal to the send
		// time.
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
		// Child 1 is read because child 0 is the description row.
		assertEquals("At the sea", ((TextView) rows.getChildAt(1).findViewById(R.id.tvVideoTitle)).getText().toString());
	}
}
