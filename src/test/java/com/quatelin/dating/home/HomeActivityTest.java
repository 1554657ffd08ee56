/*
 * Drives the app through LauncherFlow from login to Home under Robolectric, seeds or changes the
 * shared Backend and ChatServer singletons, then checks Home's views and dialogs and the next
 * activity it starts. Tests act through clicks and lifecycle calls. LauncherFlow.idle runs the
 * queued main-thread work before each check. Several tests save a rendering with LauncherFlow.draw
 * under a given name. The helpers at the end wait for the lady list to fill, take the lady profile
 * Home started, open drawer entries, and search a view tree for an exact text.
 */
package com.quatelin.dating.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.core.urlhandle.UrlHandleDialogActivity;
import com.quatelin.dating.DefaultNewActivity;
import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.QpidApplication;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginByHomeActivity;
import com.quatelin.dating.flowergift.FlowersStoreListActivity;
import com.quatelin.dating.home.guide.CouponActivity;
import com.quatelin.dating.home.guide.HomeGuidePageActivity;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.dating.lady.LadyListItem;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.dating.pay.GPBuyCreditActivity;
import com.quatelin.dating.profile.MyProfileDeleteAccountActivity;
import com.quatelin.dating.profile.MyProfileDetailLatestActivity;
import com.quatelin.dating.profile.MyProfilePhotoTest;
import com.quatelin.dating.profile.voucher.MyVouchersListActivity;
import com.quatelin.dating.videoshow.VideoShowListActivity;
import com.quatelin.view.ForceUpdateDialog;
import com.quatelin.view.MaterialDialogAlert;
import com.quatelin.view.NormalWebviewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import q.rorbin.badgeview.Badge;
import serverstub.Backend;
import serverstub.chat.ChatServer;

/**
 * Home after a login from the launcher: the top menu's counts and membership item, the mail-verify row, a lady's
 * invitation, a kick-off by a login elsewhere, the first-run guide, the drawer's entries and a lady's favourite state.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {

	/**
	 * The mails, say-hi and admirer are stored after Home has opened, so Home is paused and
	 * resumed to show the new counts. The expected numbers follow from what is stored: two mails
	 * to the member give mail 2, one say-hi with its reply gives 1, one admirer gives 1, and one
	 * love-call request gives 1.
	 */
	@Test
	public void topMenuShowsTheUnreadCounts() throws Exception {
		Activity home = LauncherFlow.logInToHome();
		Backend backend = Backend.get();
		String manId = backend.currentMember().manId;
		backend.store("emf", "P580001", manId, "Hello Tom", 0);
		backend.store("emf", "P580002", manId, "How are you?", 0);
		// The say-hi goes from the member to the lady, and her reply is attached to the stored
		// message by its id.
		backend.sayHiResponse(backend.store("sayHi", manId, "P580001", "Hi Anna", 0).id, "Hi Tom");
		backend.store("admire", "P580002", manId, "I like your profile", 0);
		// A love call counts only through the loveCallRequests list, so the mail stored here is
		// also added to that list.
		backend.loveCallRequests.add(backend.store("emf", manId, "P580001", "Can we talk on Sunday?", 0));

		// Home comes to the front again
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
		LauncherFlow.idle(1);

		Fragment content = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.home_content);
		// The badges are private fields of the home_content fragment and are read by reflection,
		// so renaming those fields breaks these lookups.
		assertEquals(2, ((Badge) ReflectionHelpers.getField(content, "mailBadge")).getBadgeNumber());
		assertEquals(1, ((Badge) ReflectionHelpers.getField(content, "sayHiBadge")).getBadgeNumber());
		assertEquals(1, ((Badge) ReflectionHelpers.getField(content, "admirersBadge")).getBadgeNumber());
		assertEquals(1, ((Badge) ReflectionHelpers.getField(content, "loveCallBadge")).getBadgeNumber());
		waitForLadies(home, "home_counts");
	}

	/**
	 * A member who owes the monthly fee sees the get-premium text where the credits item normally
	 * is, and tapping it opens the credit shop.
	 */
	@Test
	public void memberOwingTheMonthlyFeeGetsTheMembershipItemAndItsOrder() {
		Activity home = LauncherFlow.logInToHome("premium@example.com", "secret3");
		LauncherFlow.idle(1);

		TextView item = home.findViewById(R.id.tvCredits);
		assertEquals(home.getString(R.string.livechat_monthly_get_premuim), item.getText().toString());
		home.findViewById(R.id.llCredits).performClick();
		Activity buy = LauncherFlow.openNext(home);
		assertTrue(buy instanceof GPBuyCreditActivity);
		// Two idle rounds let the product list load before its rows are counted; there is one row
		// per Backend product.
		LauncherFlow.idle(2);
		assertEquals(Backend.get().products.size(), ((RecyclerView) buy.findViewById(R.id.rcv_buy_credits)).getAdapter().getItemCount());
	}

	/**
	 * For an unverified member, the first row of the lady list is the verify row, so the list is
	 * waited for before that row is read.
	 */
	@Test
	public void unverifiedMemberSeesTheVerifyRowAndCanResend() throws Exception {
		Activity home = LauncherFlow.logInToHome("unverified@example.com", "secret4");
		View row = waitForLadies(home, "home_verify_row").getChildAt(0);

		assertEquals("unverified@example.com", ((TextView) row.findViewById(R.id.tvEmail)).getText().toString());
		row.findViewById(R.id.tvResend).performClick();
		// The resend is answered asynchronously, so the looper runs once before the toast is
		// checked.
		LauncherFlow.idle(1);
		assertEquals(home.getString(R.string.home_verify_mail_sent), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ladysInvitationShowsOnHomeAndOpensTheChat() throws Exception {
		Activity home = LauncherFlow.logInToHome();
		ChatServer.get().pushMessage("P580001", "Hello Tom, are you there?");

		// the chat library hands on waiting invitations every 8 seconds
		View bubbles = home.findViewById(R.id.view_invite_bubble_pop_layout);
		RecyclerView list = bubbles.findViewById(R.id.view_invite_bubble_pop_recyclerView);
		// 40 polls of 250 ms give about 10 s of real time, which is enough for one full invitation
		// cycle. The loop stops as soon as a bubble is listed.
		for (int i = 0; i < 40 && list.getAdapter().getItemCount() == 0; i++) {
			Thread.sleep(250);
			LauncherFlow.idle(1);
		}
		assertEquals(1, list.getAdapter().getItemCount());
		assertEquals(View.VISIBLE, bubbles.getVisibility());
		LauncherFlow.draw(home, "home_invitation");
		// Tapping the bubble item's item_hang_out_msg_pop_pb view is what starts the chat with the
		// inviting lady.
		list.getChildAt(0).findViewById(R.id.item_hang_out_msg_pop_pb).performClick();
		LauncherFlow.idle(1);
		Activity chat = LauncherFlow.openNext(home);
		assertTrue(String.valueOf(chat), chat instanceof ChatActivity);
	}

	@Test
	public void kickOffByALoginElsewhereShowsItsMessageOnTheLoginScreen() {
		Activity home = LauncherFlow.logInToHome();
		// loginElsewhere must report that the kick-off was sent, otherwise nothing below happens.
		assertTrue(ChatServer.get().loginElsewhere());
		LauncherFlow.idle(1);

		// The kick-off starts a transition screen without going through Home, and that screen
		// starts a guest Home.
		Activity transition = LauncherFlow.openNext(null);
		Activity guestHome = LauncherFlow.openNext(transition);
		assertTrue(guestHome instanceof HomeActivity);
		// the transition screen closes, so back from Home does not show it again
		assertTrue(transition.isFinishing());
		// The login screen is two screens on from the guest Home, and it shows the kick-off
		// message in a MaterialDialogAlert.
		Activity login = LauncherFlow.openNext(LauncherFlow.openNext(guestHome));
		assertTrue(String.valueOf(login), login instanceof LoginByHomeActivity);
		assertEquals(home.getString(R.string.livechat_kickoff_by_other),
				((MaterialDialogAlert) ShadowDialog.getLatestDialog()).getMessage().getText().toString());
	}

	/**
	 * logIn, unlike logInToHome, stops before the first-run guide, so the guide is the next screen
	 * here. Tapping Next through it leads to the coupon screen, which shows the Backend's daily
	 * say-hi limit.
	 */
	@Test
	public void firstRunShowsTheGuideThenTheCoupons() throws Exception {
		Activity home = LauncherFlow.logIn("member@example.com", "secret1");
		Activity guide = LauncherFlow.openNext(home);
		assertTrue(guide instanceof HomeGuidePageActivity);

		// The guide gets up to 20 rounds. Each round idles, then taps Next if it is present and
		// shown, until the guide finishes.
		for (int i = 0; i < 20 && !guide.isFinishing(); i++) {
			LauncherFlow.idle(2);
			View next = guide.findViewById(R.id.btn_next);
			if (next != null && next.isShown()) {
				next.performClick();
			}
		}
		// The coupon screen is started by the guide as it finishes, not by Home.
		Activity coupon = LauncherFlow.openNext(guide);
		assertTrue(coupon instanceof CouponActivity);
		LauncherFlow.idle(1);
		assertEquals(String.valueOf(Backend.SAYHI_DAY_LIMIT), ((TextView) coupon.findViewById(R.id.txt_sh_coupon)).getText().toString());
		LauncherFlow.draw(coupon, "home_coupon");
	}

	@Test
	public void forcedUpdateIsOfferedAndOpensTheStore() throws Exception {
		LauncherFlow.startFresh();
		// Setting the server's version one above the app's versionCode, with the force flag, makes
		// login offer the ForceUpdateDialog.
		Backend.get().apkVerCode = QpidApplication.versionCode + 1;
		Backend.get().apkForceUpdate = true;
		Activity home = LauncherFlow.passGuide(LauncherFlow.logInFromLauncher("member@example.com", "secret1"));

		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(String.valueOf(update), update instanceof ForceUpdateDialog);
		// MyProfilePhotoTest.button picks the button in the dialog's window that carries the
		// upgrade_btn text.
		MyProfilePhotoTest.button(update.getWindow().getDecorView(), home.getString(R.string.upgrade_btn)).performClick();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Upgrading opens the server's update address with a VIEW intent, rather than a screen
		// inside the app.
		assertEquals("http://127.0.0.1/app/update", store.getDataString());
	}

	/**
	 * Logs in twice. Only the first login gets the guide, so the screen that follows the second
	 * Home must be something else.
	 */
	@Test
	public void guideShowsOnlyOnTheFirstRun() {
		LauncherFlow.logIn("member@example.com", "secret1");
		Activity home = LauncherFlow.logIn("member@example.com", "secret1");
		assertFalse(LauncherFlow.openNext(home) instanceof HomeGuidePageActivity);
	}

	@Test
	public void eachNewDrawerEntryOpensItsScreen() throws Exception {
		Activity home = LauncherFlow.logInToHome();

		// Each entry is checked both by the screen class it starts and by a text that only Backend
		// data can fill in.
		assertTrue(hasText(openFromDrawer(home, R.string.home_menu_video_show, VideoShowListActivity.class), "Morning walk"));
		assertTrue(hasText(openFromDrawer(home, R.string.home_menu_flower_store, FlowersStoreListActivity.class), "Red roses"));
		assertTrue(hasText(openFromDrawer(home, R.string.home_menu_my_profile, MyProfileDetailLatestActivity.class), "Tom Baker"));
		assertTrue(hasText(openFromDrawer(home, R.string.home_menu_my_vouchers, MyVouchersListActivity.class), "You have no vouchers."));
		Activity delete = openFromDrawer(home, R.string.home_menu_delete_account, MyProfileDeleteAccountActivity.class);
		// with no password typed, Delete marks the password field's underline red
		delete.findViewById(R.id.btnContinue).performClick();
		MyProfilePhotoTest.button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), delete.getString(R.string.common_btn_delete)).performClick();
		// The underline is the second child of the editPassword group, and its background must be
		// a ColorDrawable of exactly Color.RED.
		View underline = ((ViewGroup) delete.findViewById(R.id.editPassword)).getChildAt(1);
		assertEquals(Color.RED, ((ColorDrawable) underline.getBackground()).getColor());

		// Log out tells the host, which forgets the member's sites (CharmDate alone) and offers every site again
		assertEquals(List.of(WebSiteConfigManager.WebSiteType.CharmDate), WebSiteManager.getInstance().getValidWebSiteTypes(false));
		LauncherFlow.openFromDrawer(home, R.string.home_menu_log_out);
		// After logout all three site types are valid again, up from the single CharmDate before
		// it.
		assertEquals(3, WebSiteManager.getInstance().getValidWebSiteTypes(false).size());
	}

	/**
	 * The first card is P580001. Tapping its favourite icon stores her in Backend.favorites, and
	 * her profile then shows the favourited label.
	 */
	@Test
	public void ladyAddedToFavouritesShowsSoOnHerProfile() throws Exception {
		Activity home = LauncherFlow.logInToHome();
		View card = waitForLadies(home, "home").getChildAt(0);
		card.findViewById(R.id.ivFavorite).performClick();
		LauncherFlow.idle(1);
		assertTrue(Backend.get().favorites.contains("P580001"));

		card.findViewById(R.id.ivLadyPhoto).performClick();
		Activity profile = LauncherFlow.openNext(home);
		assertTrue(profile instanceof LadyDetailActivity);
		assertEquals(home.getString(R.string.lady_detail_favorited),
				((TextView) profile.findViewById(R.id.lady_detail_btn_favorite)).getText().toString());
		LauncherFlow.draw(profile, "lady_detail");
	}

	/**
	 * The favourite icon toggles. The first tap adds her, and after her profile is opened and
	 * closed, the second tap removes her. Her profile then offers adding her again, with the
	 * button enabled.
	 */
	@Test
	public void ladyRemovedFromFavouritesCanBeAddedAgainOnHerProfile() throws Exception {
		Activity home = LauncherFlow.logInToHome();
		RecyclerView ladies = waitForLadies(home, "home");
		ladies.getChildAt(0).findViewById(R.id.ivFavorite).performClick();
		LauncherFlow.idle(1);
		ladies.getChildAt(0).findViewById(R.id.ivLadyPhoto).performClick();
		// The profile is finished and the looper run so that Home is in front again before the
		// second tap.
		LauncherFlow.openNext(home).finish();
		LauncherFlow.idle(1);

		ladies.getChildAt(0).findViewById(R.id.ivFavorite).performClick();
		LauncherFlow.idle(1);
		assertFalse(Backend.get().favorites.contains("P580001"));
		ladies.getChildAt(0).findViewById(R.id.ivLadyPhoto).performClick();
		TextView favorite = LauncherFlow.openNext(home).findViewById(R.id.lady_detail_btn_favorite);
		assertEquals(home.getString(R.string.lady_detail_add_favorite), favorite.getText().toString());
		assertTrue(favorite.isEnabled());
	}

	/**
	 * For the asiame member, the lady list mixes in a banner and advert rows, and each one opens
	 * the profile of a lady it links to.
	 */
	@Test
	public void bannerAndListAdvertShowAmongTheLadiesAndOpenTheirLadies() throws Exception {
		Activity home = LauncherFlow.logInToHome("asiame@example.com", "secret13");
		RecyclerView list = waitForLadies(home, "home_adverts");
		// For this member, position 2 of the list holds the banner row.
		View banner = list.getChildAt(2).findViewById(R.id.banner_list);
		((View) banner.findViewById(R.id.iv_photo).getParent()).performClick();
		assertTrue(hasText(openedLady(home), "Yan"));

		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			if (list.getAdapter().getItemViewType(i) == LadyListItem.Type.ADVERT.ordinal()) {
				// findViewHolderForAdapterPosition returns null for rows that are not laid out, so
				// each advert row is scrolled to and the looper run before it is tapped.
				list.scrollToPosition(i);
				LauncherFlow.idle(1);
				list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ivLadyPhoto).performClick();
			}
		}
		// The profile taken here after the advert taps must show Jing.
		assertTrue(hasText(openedLady(home), "Jing"));
	}

	/**
	 * A notice and an overview advert pop up one after the other, each in a dialog with a WebView.
	 * Following a link in either opens the lady that link names. Sorting the collected IDs makes
	 * the check independent of which dialog comes first.
	 */
	@Test
	public void noticeAndOverviewAdvertPopUpOnHomeAndTheirLinksOpenTheirLadies() throws Exception {
		Activity home = LauncherFlow.logInToHome("notices@example.com", "secret12");
		List<String> opened = new ArrayList<>();
		// one pops up at a time: the next once the first is closed and Home is in front again
		for (int i = 0; i < 2; i++) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			WebView page = LauncherFlow.pageOf(dialog);
			String link;
			// The overview advert is loaded as HTML data, so its link is taken from the first
			// href. The notice is loaded by URL, so its link comes from the Backend's first
			// advert.
			if (shadowOf(page).getLastLoadDataWithBaseURL() != null) {
				// the overview advert's picture links to its page
				Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(shadowOf(page).getLastLoadDataWithBaseURL().data);
				// The regex takes the quoted value of the first href in the loaded HTML.
				assertTrue(href.find());
				link = href.group(1);
			} else {
				// the notice's page, whose link its reader taps
				assertEquals("http://127.0.0.1/advert/AD1", shadowOf(page).getLastLoadedUrl());
				link = Backend.get().adverts.get(0).link;
			}
			// Calling the WebViewClient directly has the same effect as the reader tapping the
			// link inside the page.
			shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
			// The last 7 characters of the link are the lady ID. A link ending in P580001 adds
			// P580001, and its profile must show Anna; any other link must show Olga.
			opened.add(link.substring(link.length() - 7));
			assertTrue(hasText(openedLady(home), link.endsWith("P580001") ? "Anna" : "Olga"));
			dialog.dismiss();
			LauncherFlow.idle(0);
			InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
			InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
			LauncherFlow.idle(1);
		}
		assertEquals(List.of("P580001", "P580002"), opened.stream().sorted().collect(Collectors.toList()));
	}

	/**
	 * The asiame member's top advert area is visible and holds the CharmDate entrance. Tapping it
	 * goes through UrlHandleDialogActivity and switches the current site to CharmDate. The Home
	 * shown afterwards lists Anna first.
	 */
	@Test
	public void asiaMeMembersCharmDateEntranceTakesHimToCharmDatesOnlineLadies() throws Exception {
		Activity home = LauncherFlow.logInToHome("asiame@example.com", "secret13");
		assertEquals(View.VISIBLE, home.findViewById(R.id.fl_top_ad).getVisibility());
		home.findViewById(R.id.v_cd_entrance).performClick();
		Activity transition = LauncherFlow.openNext(home);
		assertTrue(String.valueOf(transition), transition instanceof UrlHandleDialogActivity);
		Activity charmDate = LauncherFlow.afterSiteSwitch(transition);
		assertEquals(WebSiteConfigManager.WebSiteType.CharmDate, WebSiteConfigManager.getInstance().getCurrentWebSiteType());
		assertTrue(hasText(waitForLadies(charmDate, "home_cd_from_asiame").getChildAt(0), "Anna"));
	}

	@Test
	public void memberBackOnHomeAfterTheWaitHasTheAppPromotionAskedFor() throws Exception {
		Activity home = LauncherFlow.logInToHome("promotion@example.com", "secret14");
		// he leaves Home, and opens the app again once his promotion's wait (a second) is over
		home.onBackPressed();
		LauncherFlow.idle(1);
		Thread.sleep(1100);
		Robolectric.buildActivity(DefaultNewActivity.class).setup();
		LauncherFlow.idle(3);
		// The relaunch is not started from the old Home, so the next activity is looked up with no
		// origin.
		Activity back = LauncherFlow.openNext(null);
		assertTrue(String.valueOf(back), back instanceof HomeActivity);
		LauncherFlow.idle(1);
		// the stand-in answered the promotion's page
		assertEquals("http://127.0.0.1/advert/AD5", ReflectionHelpers.getField(ReflectionHelpers.getField(back, "popDialogManager"), "advertUrl"));
		waitForLadies(back, "home_back_after_promotion_wait");
	}

	/** The lady profile that Home started, once loaded. */
	private static Activity openedLady(Activity home) {
		// Fails with the started activity's description when it is not a lady profile. The single
		// idle round lets the profile's data load.
		Activity lady = LauncherFlow.openNext(home);
		assertTrue(String.valueOf(lady), lady instanceof LadyDetailActivity);
		LauncherFlow.idle(1);
		return lady;
	}

	/** Opens the drawer's entry with that text and returns the screen it started. */
	private static Activity openFromDrawer(Activity home, int textId, Class<? extends Activity> screen) {
		// On a mismatch the assertion message shows which screen actually opened.
		Activity opened = LauncherFlow.openFromDrawer(home, textId);
		assertTrue(String.valueOf(opened), screen.isInstance(opened));
		return opened;
	}

	/** The lady list once its first page arrived (it loads a second after Home opens), drawn to NAME. */
	public static RecyclerView waitForLadies(Activity home, String name) throws Exception {
		RecyclerView list = home.findViewById(R.id.ladylist);
		// Polls up to 30 times at 200 ms, about 6 s. It draws and returns the list even if it is
		// still empty after that, so callers that read the first child need the wait to have
		// succeeded.
		for (int i = 0; i < 30 && list.getAdapter().getItemCount() == 0; i++) {
			Thread.sleep(200);
			LauncherFlow.idle(1);
		}
		LauncherFlow.draw(home, name);
		return list;
	}

	private static boolean hasText(Activity activity, String text) {
		// Searches the whole window, including any dialogs or panes attached to its decor view.
		return hasText(activity.getWindow().getDecorView(), text);
	}

	public static boolean hasText(View view, String text) {
		// Depth-first search that stops at the first match. The whole text of any TextView,
		// EditText included, must equal the given string exactly. A plain view that is not a group
		// never matches.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (hasText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
