/*
 * initViews2 builds the drawer menu from MenuEntry and attaches or reuses HomeContentFragment,
 * which reports drawer and request events back through HomeContentCallback. onCreate registers for
 * login events, starts the PopDialogManager sequence, handles the starting intent and shows the
 * site guide once. onNewIntent runs the same intent handling for a reused instance. Each onResume
 * resumes queued pop-ups and, when logged in, refreshes the badge counts and the membership menu
 * item and passes the login email to the fragment. onDestroy unregisters from LoginManager and
 * releases the pop-up manager.
 */
package com.quatelin.dating.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.QnModule;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.contactsorinvite.ContactsInviteListActivity;
import com.quatelin.dating.contactus.ContactTicketListActivity;
import com.quatelin.dating.credit.BuyCreditHelper;
import com.quatelin.dating.favorites.FavoriteListActivity;
import com.quatelin.dating.flowergift.FlowersStoreListActivity;
import com.quatelin.dating.home.guide.HomeGuidePageActivity;
import com.quatelin.dating.home.search.HomeLadySearchActivity;
import com.quatelin.dating.home.search.SearchLadyConditionBean;
import com.quatelin.dating.profile.MyProfileDeleteAccountActivity;
import com.quatelin.dating.profile.MyProfileDetailLatestActivity;
import com.quatelin.dating.profile.voucher.MyVouchersListActivity;
import com.quatelin.dating.quickmatch.QuickMatchActivity;
import com.quatelin.dating.sayhi.SayHiListActivity;
import com.quatelin.dating.videoshow.VideoShowListActivity;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.manager.GuidePreferences;
import com.quatelin.manager.UrlManager;
import com.quatelin.request.OnOtherGetCountCallback;
import com.quatelin.request.OnQueryMemberTypeCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestJniMonthlyFee;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;
import com.quatelin.request.item.OtherGetCountItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: hosts the lady list (HomeContentFragment), the side drawer and the start-up pop-ups; opens
 * the url it was started with and asks for a login when started with needLogin or after a kick-off
 */
public class HomeActivity extends BaseFragmentActivity implements HomeContentFragment.HomeContentCallback,
		LoginManager.OnLoginManagerCallback {

	/**
	 * Extra keys read by handleIntent; launchWithUrl sets only url and title, so needLogin and
	 * kickoff come from intents built elsewhere.
	 */
	private static final String EXTRA_URL = "url";
	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_NEED_LOGIN = "needLogin";
	/**
	 * set by KickOffTransitionActivity after the account was logged in elsewhere
	 */
	private static final String EXTRA_KICKOFF = "kickoff";

	/**
	 * Drawer entries, in the order shown
	 */
	private enum MenuEntry {
		FAVORITES,
		CONTACTS,
		SAY_HI,
		QUICK_MATCH,
		BUY_CREDITS,
		CONTACT_US,
		CHANGE_SITE,
		VIDEO_SHOW,
		FLOWER_STORE,
		MY_PROFILE,
		MY_VOUCHERS,
		DELETE_ACCOUNT,
		LOG_OUT
	}

	/**
	 * The guide's count stored per site once it was shown (GuidePreferences.isSiteGuideShown)
	 */
	private static final int SITE_GUIDE_COUNT = 1;

	private DrawerLayout drawerLayout;
	private ListView menuListView;
	private MenuAdapter menuAdapter;
	private HomeContentFragment contentFragment;
	private PopDialogManager popDialogManager;
	/**
	 * True only between onResume and onPause.
	 */
	private boolean isActivityVisible = false;

	public static void launch(Context context) {
		// With an empty url and title, handleIntent opens nothing and leaves the title unchanged.
		launchWithUrl(context, "", "");
	}

	public static void launchWithUrl(Context context, String url, String title) {
		Intent intent = new Intent(context, HomeActivity.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_TITLE, title);
		// CLEAR_TOP removes activities above an existing instance in the task; when that instance
		// is reused, the new extras reach handleIntent through onNewIntent.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void initViews2() {
		setContentView(R.layout.activity_home);
		drawerLayout = (DrawerLayout) findViewById(R.id.home_drawer_layout);
		menuListView = (ListView) findViewById(R.id.home_menu_list);
		DrawerLayout.LayoutParams menuParams = (DrawerLayout.LayoutParams) menuListView.getLayoutParams();
		// Overrides the width set in the layout with the width from HomeUtils.
		menuParams.width = HomeUtils.getDrawerWidth(this);
		menuAdapter = new MenuAdapter(this, createMenuItems());
		menuListView.setAdapter(menuAdapter);
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				drawerLayout.closeDrawer(menuListView);
				onMenuEntryClick(MenuEntry.values()[position]);
			}
		});

		// After recreation the fragment manager has already restored the fragment, so it is
		// reused. A new one is added with commitNow, so it exists before the callback is set.
		contentFragment = (HomeContentFragment) getSupportFragmentManager().findFragmentById(R.id.home_content);
		if (contentFragment == null) {
			contentFragment = HomeContentFragment.newInstance(HomeContentFragment.DropListType.ONLINE_MEMBER);
			getSupportFragmentManager().beginTransaction().add(R.id.home_content, contentFragment).commitNow();
		}
		contentFragment.setHomeContentCallback(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before handleIntent can ask for a login, and removed again in onDestroy.
		LoginManager.getInstance().addListener(this);
		popDialogManager = new PopDialogManager(this);
		popDialogManager.startPopSequence();
		// When the user is not yet logged in, the login item reaches the pop-up manager later,
		// through OnLogin.
		if (LoginManager.getInstance().isLogined()) {
			popDialogManager.setLoginItemAndStart(LoginManager.getInstance().getLoginItem());
		}
		handleIntent(getIntent());
		// Guide pages shown over the home screen on the site's first run
		GuidePreferences guidePreferences = new GuidePreferences(this);
		WebSiteConfigManager.WebSiteType siteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
		// The count is stored before the guide starts, so the guide opens once per site type even
		// if it is closed early.
		if (!guidePreferences.isSiteGuideShown(siteType, SITE_GUIDE_COUNT)) {
			guidePreferences.setSiteGuideCount(siteType, SITE_GUIDE_COUNT);
			HomeGuidePageActivity.start(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent instead of the one that created
		// the activity.
		setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		String url = intent.getStringExtra(EXTRA_URL);
		String title = intent.getStringExtra(EXTRA_TITLE);
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}
		if (!TextUtils.isEmpty(url)) {
			// The host already routed this url to the module, so it is opened here directly
			if (!UrlManager.needLogin(url) || LoginManager.getInstance().checkLogin(this, true, url)) {
				new UrlRouter(this).openLink(url);
			}
		} else if (intent.getBooleanExtra(EXTRA_NEED_LOGIN, false) || intent.hasExtra(EXTRA_KICKOFF)) {
			LoginManager.getInstance().checkLogin(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActivityVisible = true;
		// Pop-ups queued while another screen was in front show now
		popDialogManager.continuePop();
		if (LoginManager.getInstance().isLogined()) {
			loadTopMenuCounts();
			loadMemberType();
			// Relies on isLogined() above meaning that a login item is present.
			contentFragment.updateMailVerifyEmail(LoginManager.getInstance().getLoginItem().email);
		}
	}

	/**
	 * Unread mails, say-hi responses and admirers, and the scheduled calls, for the top menu badges
	 */
	private void loadTopMenuCounts() {
		RequestOperator.getInstance().GetCount(false, false, false, false, true, false, false, false, true, true,
				false, true, true, false, false, false, new OnOtherGetCountCallback() {
			@Override
			public void OnOtherGetCount(final boolean isSuccess, String errno, String errmsg, final OtherGetCountItem item) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Runs on the UI thread because it updates fragment views. The love-calls
						// badge sums two counts: for example, 2 call requests and 1 call-to-call
						// give 3.
						if (isSuccess && item != null) {
							contentFragment.updateTopMenuBadge(HomeContentFragment.TopMenuType.MENU_MAIL_BOX, item.emfUnread);
							contentFragment.updateTopMenuBadge(HomeContentFragment.TopMenuType.MENU_SAY_HI, item.sayHiUnread);
							contentFragment.updateTopMenuBadge(HomeContentFragment.TopMenuType.MENU_MY_ADMIRERS, item.admirerUr);
							contentFragment.updateTopMenuBadge(HomeContentFragment.TopMenuType.MENU_LOVE_CALLS,
									item.callRequestNum + item.callToCallNum);
						}
					}
				});
			}
		});
	}

	/**
	 * A member owing the monthly fee gets the membership item in place of Credits
	 */
	private void loadMemberType() {
		RequestOperator.getInstance().QueryMemberType(new OnQueryMemberTypeCallback() {
			@Override
			public void OnQueryMemberType(final boolean isSuccess, String errno, String errmsg, final int memberType) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isSuccess) {
							// The raw member type is converted with intToMemberType before the
							// fragment swaps the menu item.
							contentFragment.updateMonthlyMenuItem(RequestJniMonthlyFee.intToMemberType(memberType));
						}
					}
				});
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActivityVisible = false;
	}

	@Override
	protected void onDestroy() {
		// Unregistered first, so no login callback reaches this activity while it is being
		// destroyed.
		LoginManager.getInstance().removeListener(this);
		// When Home was left, which the app promotion's wait counts from
		QnModule.getInstance().setTimestamp(System.currentTimeMillis());
		popDialogManager.release();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer instead of leaving the screen.
		if (drawerLayout.isDrawerOpen(menuListView)) {
			drawerLayout.closeDrawer(menuListView);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list fragment starts the search from this activity, so its result arrives here
		if (requestCode == HomeLadySearchActivity.REQUEST_CODE_SEARCH && resultCode == RESULT_OK && data != null) {
			SearchLadyConditionBean bean = (SearchLadyConditionBean) data.getSerializableExtra(HomeLadySearchActivity.EXTRA_SEARCH_CONDITION);
			if (bean != null) {
				contentFragment.applySearchCondition(bean);
			}
		}
	}

	private List<MenuHelper.MenuItem> createMenuItems() {
		List<MenuHelper.MenuItem> items = new ArrayList<MenuHelper.MenuItem>();
		for (MenuEntry entry : MenuEntry.values()) {
			int descId;
			switch (entry) {
				case FAVORITES:
					descId = R.string.home_menu_favorites;
					break;
				case CONTACTS:
					descId = R.string.home_menu_contacts;
					break;
				case SAY_HI:
					descId = R.string.home_menu_say_hi;
					break;
				case QUICK_MATCH:
					descId = R.string.home_menu_quick_match;
					break;
				case BUY_CREDITS:
					descId = R.string.home_menu_buy_credits;
					break;
				case CONTACT_US:
					descId = R.string.home_menu_contact_us;
					break;
				case CHANGE_SITE:
					descId = R.string.home_menu_change_site;
					break;
				case VIDEO_SHOW:
					descId = R.string.home_menu_video_show;
					break;
				case FLOWER_STORE:
					descId = R.string.home_menu_flower_store;
					break;
				case MY_PROFILE:
					descId = R.string.home_menu_my_profile;
					break;
				case MY_VOUCHERS:
					descId = R.string.home_menu_my_vouchers;
					break;
				case DELETE_ACCOUNT:
					descId = R.string.home_menu_delete_account;
					break;
				// LOG_OUT falls to the default branch, as the last constant.
				default:
					descId = R.string.home_menu_log_out;
					break;
			}
			// Every entry becomes an ITEM row titled by descId.
			items.add(new MenuHelper.MenuItem(MenuHelper.ItemType.ITEM, -1, getString(descId)));
		}
		return items;
	}

	private void onMenuEntryClick(MenuEntry entry) {
		// Every entry but LOG_OUT needs a login; when checkLogin returns false, the tap does
		// nothing further.
		if (entry != MenuEntry.LOG_OUT && !LoginManager.getInstance().checkLogin(this)) {
			return;
		}
		switch (entry) {
			case FAVORITES:
				startActivity(new Intent(this, FavoriteListActivity.class));
				break;
			case CONTACTS:
				ContactsInviteListActivity.start(this);
				break;
			case SAY_HI:
				SayHiListActivity.start(this);
				break;
			case QUICK_MATCH:
				startActivity(new Intent(this, QuickMatchActivity.class));
				break;
			case BUY_CREDITS:
				QnModule.getInstance().buyCredit(this, BuyCreditHelper.getOrderTypeCode(BuyCreditHelper.OrderType.AddCredit), "", "");
				break;
			case CONTACT_US:
				startActivity(new Intent(this, ContactTicketListActivity.class));
				break;
			case CHANGE_SITE:
				QnModule.getInstance().showChangeWebsiteDialog(this);
				break;
			case VIDEO_SHOW:
				VideoShowListActivity.launch(this);
				break;
			case FLOWER_STORE:
				FlowersStoreListActivity.start(this);
				break;
			case MY_PROFILE:
				MyProfileDetailLatestActivity.launch(this);
				break;
			case MY_VOUCHERS:
				startActivity(new Intent(this, MyVouchersListActivity.class));
				break;
			case DELETE_ACCOUNT:
				startActivity(new Intent(this, MyProfileDeleteAccountActivity.class));
				break;
			case LOG_OUT:
				LoginManager.getInstance().logout(true, false);
				// The module is told of the manual logout after LoginManager logs out.
				QnModule.getInstance().notifyManualLogout();
				break;
		}
	}

	/**
	 * Sends the verification mail again, or the mail to change the login email
	 */
	public void handleEmail(RequestEnum.HandleEmailType type, String email) {
		showProgressDialog("");
		RequestOperator.getInstance().ActivateEmail(type, email, "", new OnRequestCallback() {
			@Override
			public void OnRequest(final boolean isSuccess, String errno, final String errmsg) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The progress dialog closes on both outcomes.
						dismissProgressDialogs();
						if (isSuccess) {
							contentFragment.recordLastRefresh();
							ToastUtil.showToast(HomeActivity.this, getString(R.string.home_verify_mail_sent));
						} else {
							// An empty errmsg falls back to the generic error_msg string.
							showFailedToast(TextUtils.isEmpty(errmsg) ? getString(R.string.error_msg) : errmsg);
						}
					}
				});
			}
		});
	}

	/**
	 * The view the start-up guide is anchored to
	 */
	public View getGuideAnchorView() {
		return contentFragment.getRootView();
	}

	/**
	 * The top menu item the call-service guide highlights
	 */
	public View getHighlightView() {
		return contentFragment.getCallHighlightView();
	}

	public boolean isCallServiceEnabled() {
		LoginItem loginItem = LoginManager.getInstance().getLoginItem();
		// False when nobody is logged in or when the login item lacks the call privilege.
		return loginItem != null && loginItem.isCallBtnPriv;
	}

	public boolean isActivityVisible() {
		return isActivityVisible;
	}

	/*********************** HomeContentCallback *************************/

	@Override
	public void OnClickOpenDrawer(View v) {
		drawerLayout.openDrawer(menuListView);
	}

	@Override
	public void OnListSelected(HomeContentFragment.DropListType listType) {
	}

	@Override
	public void OnRequest(String message) {
		showProgressDialog(message);
	}

	@Override
	public void OnRequestFinish(boolean hasSuccess, String errMsg) {
		// The progress dialog closes even on success; a toast appears only when errMsg is not
		// empty.
		dismissProgressDialogs();
		if (!TextUtils.isEmpty(errMsg)) {
			ToastUtil.showToast(this, errMsg);
		}
	}

	/*********************** OnLoginManagerCallback *************************/

	@Override
	public void OnLogin(boolean isSuccess, String errno, String errmsg, final LoginItem item, LoginErrorItem errItem) {
		// A failed login is ignored. On success the item is handed to the pop-up manager through
		// setLoginItemAndStart, on the UI thread.
		if (isSuccess) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					popDialogManager.setLoginItemAndStart(item);
				}
			});
		}
	}

	@Override
	public void OnLogout(boolean isSuccess) {
	}
}
