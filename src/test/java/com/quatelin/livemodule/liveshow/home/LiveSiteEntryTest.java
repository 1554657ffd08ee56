/*
 * Drives the live site from the dating app's home screen into the live hub, going through a
 * site-change screen on the way. Each test starts with enterLiveSite. It then clicks buttons,
 * hands links to UrlHandler or presses dialog buttons, and checks which activity class opens next
 * and what that screen shows. Every hand-off goes through LauncherFlow.openNext, given the screen
 * that made the request, with LauncherFlow.idle between steps so queued main-thread work can run.
 * The last test clears the live session held in LiveState to force the path back through the live
 * login.
 */
package com.quatelin.livemodule.liveshow.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.urlRouter.LiveUrlBuilder;
import com.quatelin.dating.LauncherFlow;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveTestSupport;
import com.quatelin.livemodule.liveshow.admire.AdmireListActivity;
import com.quatelin.livemodule.liveshow.anchor.AnchorProfileActivity;
import com.quatelin.livemodule.liveshow.authorization.AutoLoginTransitionActivity;
import com.quatelin.livemodule.liveshow.flowergift.store.FlowersAnchorStoreActivity;
import com.quatelin.livemodule.liveshow.liveroom.HangOutLiveRoomActivity;
import com.quatelin.livemodule.liveshow.liveroom.NormalPrivateLiveRoomActivity;
import com.quatelin.livemodule.liveshow.liveroom.PayPublicLiveRoomActivity;
import com.quatelin.livemodule.liveshow.livechat.LiveChatTalkActivity;
import com.quatelin.livemodule.liveshow.mail.MailListActivity;
import com.quatelin.livemodule.liveshow.mail.reply.MailReplyActivity;
import com.quatelin.livemodule.liveshow.personal.MyProfileDetailLatestLiveActivity;
import com.quatelin.livemodule.liveshow.premiumvideo.PremiumVideoListActivity;
import com.quatelin.livemodule.liveshow.schedule.ScheduleOOOMailRecvDetailActivity;
import com.quatelin.livemodule.liveshow.urlhandle.UrlHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import serverstub.live.LiveState;

@RunWith(RobolectricTestRunner.class)
public class LiveSiteEntryTest {

	/** From the launcher: log in, then Home's "live" button; the site change logs in to live and opens the hub. */
	private static Activity enterLiveSite() {
		Activity home = LauncherFlow.logInToHome();
		home.findViewById(com.quatelin.dating.R.id.common_button_to_live).performClick();
		LauncherFlow.idle(2);
		// Two screens open in turn: first the site-change screen, then the hub, which the
		// site-change screen starts.
		Activity siteChange = LauncherFlow.openNext(null);
		Activity hub = LauncherFlow.openNext(siteChange);
		LauncherFlow.idle(2);
		return hub;
	}

	/**
	 * Selects the featured tab and idles one step so its page can attach. It then reads the list
	 * from the pager's child at view index 1, which is a child-view position and not the tab's
	 * ordinal.
	 */
	private static RecyclerView featuredList(Activity hub) {
		((ViewPager) hub.findViewById(R.id.viewPagerContent)).setCurrentItem(MainFragmentPagerAdapter4Top.TABS.TAB_INDEX_FEATURED.ordinal());
		LauncherFlow.idle(1);
		return LiveTestSupport.findList(((ViewPager) hub.findViewById(R.id.viewPagerContent)).getChildAt(1));
	}

	/**
	 * Checks the hub's class, the featured list's row count and the two balance fields on the
	 * package tab.
	 */
	@Test
	public void homeLiveButtonOpensTheHubWhoseTabsShowTheBroadcastersAndBalances() {
		Activity hub = enterLiveSite();

		assertEquals(MainFragmentActivity.class, hub.getClass());
		RecyclerView featured = featuredList(hub);
		// The count is one header row plus three broadcasters, which gives 4; a list without its
		// header would give 3.
		assertEquals(1 + 3, featured.getAdapter().getItemCount());	// its header and the three broadcasters
		((ViewPager) hub.findViewById(R.id.viewPagerContent)).setCurrentItem(MainFragmentPagerAdapter4Top.TABS.TAB_INDEX_MY_PACKAGE.ordinal());
		// Idling after the tab switch lets the package fragment bind the balances before their
		// text is read.
		LauncherFlow.idle(1);
		// Credits are shown with two decimals ("20.00"), while stamps are shown as a plain integer
		// ("2").
		assertEquals("20.00", ((TextView) hub.findViewById(R.id.tv_credits)).getText().toString());
		assertEquals("2", ((TextView) hub.findViewById(R.id.tv_stamps)).getText().toString());
	}

	/**
	 * Opens a featured card for a broadcaster who is not live and expects her profile with the
	 * say-hi entry visible.
	 */
	@Test
	public void aFeaturedCardOpensTheBroadcasterWithTheMembersSayHi() {
		Activity hub = enterLiveSite();
		RecyclerView featured = featuredList(hub);
		// RecyclerView creates view holders only after a measure and layout pass, so without this
		// findViewHolderForAdapterPosition(2) would return null.
		featured.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		featured.layout(0, 0, 1080, 1600);

		// Kate (the second card, after the list's header) is not live: her profile opens
		featured.findViewHolderForAdapterPosition(2).itemView.performClick();
		Activity profile = LauncherFlow.openNext(hub);
		LauncherFlow.idle(2);

		assertEquals(AnchorProfileActivity.class, profile.getClass());
		// A visible fl_sayhi is how the test checks that the profile offers say-hi.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.fl_sayhi).getVisibility());
	}

	/**
	 * Clicks four hub buttons in turn and checks each opened screen's class, and for the first
	 * three also checks their list.
	 */
	@Test
	public void eachHubButtonOpensItsScreenWithItsList() {
		Activity hub = enterLiveSite();
		// The three arrays are read with the same index: the button, the screen it should open,
		// and whether that screen has a list to check. The loop is bounded by buttons.length only,
		// so all three arrays must keep the same length.
		int[] buttons = {R.id.btnMail, R.id.btnAdmire, R.id.btnPremiumVideo, R.id.btnMyProfile};
		Class<?>[] screens = {MailListActivity.class, AdmireListActivity.class, PremiumVideoListActivity.class, MyProfileDetailLatestLiveActivity.class};
		boolean[] lists = {true, true, true, false};
		for (int i = 0; i < buttons.length; i++) {
			// Opened screens are never finished here, so each click is still made on the hub and
			// openNext is always given the hub.
			hub.findViewById(buttons[i]).performClick();
			Activity screen = LauncherFlow.openNext(hub);
			LauncherFlow.idle(2);
			assertEquals(screens[i], screen.getClass());
			if (lists[i]) {
				RecyclerView list = LiveTestSupport.findList(screen.getWindow().getDecorView());
				assertTrue(list.getAdapter().getItemCount() > 0);
				// A non-zero height for the first row shows the row was really laid out, not only
				// that the adapter holds data.
				assertTrue(list.getChildAt(0).getHeight() > 0);
			}
		}
	}

	/**
	 * Links and screens are paired by index. For example, a public-room link for CV100001 must
	 * open PayPublicLiveRoomActivity, and a one-on-one link for CV100002 must open
	 * NormalPrivateLiveRoomActivity.
	 */
	@Test
	public void eachLiveLinkOpensItsScreen() {
		Activity hub = enterLiveSite();
		String[] links = {
				LiveUrlBuilder.createPublicLiveRoomUrl("CV100001", "Lily", ""),
				LiveUrlBuilder.createOneOnOneUrl("CV100002", "Kate", ""),
				LiveUrlBuilder.createLiveChatActivityUrl("CV100002", "Kate", ""),
				LiveUrlBuilder.createSendMailActivityUrl("CV100002"),
				LiveUrlBuilder.createScheduleInviteMailDetailUrl("SI9001", "CV100001", 1),
				LiveUrlBuilder.createGiftFlowersAnchorStoreUrl("CV100001"),
				LiveUrlBuilder.createHangoutTransitionActivity("CV100001", "Lily"),
		};
		Class<?>[] screens = {PayPublicLiveRoomActivity.class, NormalPrivateLiveRoomActivity.class, LiveChatTalkActivity.class,
				MailReplyActivity.class, ScheduleOOOMailRecvDetailActivity.class, FlowersAnchorStoreActivity.class, HangOutLiveRoomActivity.class};
		for (int i = 0; i < links.length; i++) {
			// A fresh UrlHandler bound to the hub must report the link as handled. The link itself
			// is the assertion message, so a failure names the URL.
			assertTrue(links[i], new UrlHandler(hub).handleUrl(links[i]));
			Activity screen = LauncherFlow.openNext(hub);
			assertEquals(screens[i], screen.getClass());
			// Each screen is finished and the looper idled before the next link is handled.
			screen.finish();
			LauncherFlow.idle(1);
		}
	}

	/**
	 * Clears the live session, opens the mail box, accepts the resulting alert and expects the
	 * auto-login screen, which finishes and opens a new hub.
	 */
	@Test
	public void anExpiredSessionLeadsBackToTheLiveLoginWhichOpensTheHubAgain() {
		Activity hub = enterLiveSite();
		LiveState.get().liveSession = null;	// the server forgets the live session

		hub.findViewById(R.id.btnMail).performClick();
		Activity mail = LauncherFlow.openNext(hub);
		LauncherFlow.idle(2);
		// The alert's positive button is what starts the live login from the mail screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LauncherFlow.idle(0);
		Activity login = LauncherFlow.openNext(mail);
		assertEquals(AutoLoginTransitionActivity.class, login.getClass());
		LauncherFlow.idle(2);

		// Once logged in, the login screen is finishing, and the hub it opened must not be.
		assertTrue(login.isFinishing());
		Activity hubAgain = LauncherFlow.openNext(login);
		assertEquals(MainFragmentActivity.class, hubAgain.getClass());
		assertFalse(hubAgain.isFinishing());
	}
}
