/*
 * Shows the home screen: a two-column grid of lady profiles under a collapsing top menu of
 * shortcuts, a drop-down that picks the list type, ad rows and a strip of invite bubbles. Every
 * list load goes through notifyRefreshListener into an Rx stream throttled to one second, which
 * runs either the online recommend request or the search query. Those request callbacks, the ad
 * manager and the favourite requests post Message objects, and handleUiMessage applies them on the
 * UI thread to the shared ladyList and its adapter. initData needs the views that initView looks
 * up, builds the adapter, ad manager and throttle stream, and then starts the first load. Login,
 * site-auth, bubble and broadcast listeners are registered in onAttach and removed in onDetach.
 */
package com.quatelin.dating.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.GridSpanDecoration;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.blur_500px.BlurringView;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.sitemanager.SiteAuthManager;
import com.quatelin.dating.QnModule;
import com.quatelin.dating.R;
import com.quatelin.dating.admirer.AdmirersListActivity2021;
import com.quatelin.dating.advertisement.AdWomanListAdvertManager;
import com.quatelin.dating.advertisement.AdWomanListRangAdvertItem;
import com.quatelin.dating.ametocd.AdBannerAdvertList;
import com.quatelin.dating.ametocd.AmeCdAdPrivilegeHelper;
import com.quatelin.dating.ametocd.AmeCdEventTracker;
import com.quatelin.dating.ametocd.ViewHomeCDEntrance;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.dating.authorization.RegisterByHomeActivity;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.callServices.CallEntranceManager;
import com.quatelin.dating.callServices.CallListMainActivity;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.contacts.ContactsManager;
import com.quatelin.dating.contactsorinvite.ContactsInviteListActivity;
import com.quatelin.dating.credit.BuyCreditHelper;
import com.quatelin.dating.emf.EMFListActivity;
import com.quatelin.dating.home.invitebubble.InviteBubblePopView;
import com.quatelin.dating.home.search.HomeLadySearchActivity;
import com.quatelin.dating.home.search.SearchConditionManager;
import com.quatelin.dating.home.search.SearchLadyConditionBean;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.dating.lady.LadyDetailManager;
import com.quatelin.dating.lady.LadyListItem;
import com.quatelin.dating.lady.TextHolder;
import com.quatelin.dating.lovecall.LoveCallManager;
import com.quatelin.dating.profile.MyProfileChangeLoginEmailActivity;
import com.quatelin.dating.sayhi.SayHiListActivity;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.framework.util.StringUtil2;
import com.quatelin.livemodule.liveshow.bubble.IOnHangoutMsgPopListener;
import com.quatelin.livemodule.liveshow.googleanalytics.AnalyticsFragmentActivity;
import com.quatelin.manager.BubbleMessageManager;
import com.quatelin.manager.ConfigManager;
import com.quatelin.manager.GuidePreferences;
import com.quatelin.request.OnClickInviteAnchorCallback;
import com.quatelin.request.OnGetCDBannerAdvertCallback;
import com.quatelin.request.OnGetCDOtherOnlineCallback;
import com.quatelin.request.OnGetLadyHomeRecommendCallback;
import com.quatelin.request.OnQueryLadyListCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestJniBubbling;
import com.quatelin.request.RequestJniLady;
import com.quatelin.request.RequestJniMonthlyFee;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.AdBannerAdvertItem;
import com.quatelin.request.item.CDOtherOnlineItem;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.Lady;
import com.quatelin.request.item.LadyHomeRecommendItem;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;
import com.quatelin.view.BadgeHelper;
import com.quatelin.view.HeaderAndFooterRecyclerViewEx;
import com.quatelin.view.MaterialAppBar;
import com.quatelin.view.MaterialDropDownList;
import com.quatelin.view.MaterialProgressBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import bubble.CrossSiteBubble;
import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class HomeContentFragment extends BaseFragment
		implements LoginManager.OnLoginManagerCallback, SiteAuthManager.SiteAuthChangedListener {

	/**
	 * Argument key holding the ordinal of a DropListType; initData turns it back with
	 * values()[ordinal], so reordering the enum changes which list a stored argument selects.
	 */
	public static final String DEFAULT_LIST_TYPE_KEY = "defaultListType";

	/**
	 * List modes offered by the drop-down; switchListType maps each non-SEARCH value to one search
	 * condition, while SEARCH opens the search screen instead of loading.
	 */
	public enum DropListType {
		ONLINE_MEMBER,
		CAMSHARE_MEMBERS,
		WITH_VIDEO,
		NEWLY_JOINED,
		SEARCH,
	}

	/**
	 * Host hooks: open the drawer, report the chosen list type, and show progress before and after
	 * a favourite add or remove request.
	 */
	public interface HomeContentCallback {
		public void OnClickOpenDrawer(View v);
		
		public void OnListSelected(DropListType listType);

		public void OnRequest(String message);
		public void OnRequestFinish(boolean hasSuccess, String errMsg);
	}
	
	/**
	 * Grid column count; it is also the span returned for the full-width banner row at position 2.
	 */
	final private int columnCount = 2;
	/**
	 * 当前列表类型
	 */
	private DropListType currentListType = DropListType.ONLINE_MEMBER;

	/**
	 * Set to the host activity in onAttach; used for resources, for starting screens and for casts
	 * to HomeActivity and AnalyticsFragmentActivity.
	 */
	private Context context;
	private LinearLayout rootView;
	private LinearLayout mailLayout, loveCallLayout, admirersLayout, sayHiLayout, creditsLayout; //顶部菜单单个Item项父控控件
	private FrameLayout mailFrame, loveCallFrame,  admirersFrame, sayHiFrame, creditsFrame;  //顶部菜单单个Item项子控控件
	private TextView mailText, loveCallText,  admirersText, sayHiText, creditsText;
	private LinearLayout sayHiHighlight, callHighlight; //功能高亮父空间
	private ImageView mailBigImage, loveCallBigImage,  admirersBigImage, sayHiBigImage, creditsBigImage;
	private ImageView mailSmallImage, loveCallSmallImage,  admirersSmallImage, sayHiSmallImage, creditsSmallImage;
	private BlurringView blurringView;
	/**
	 * Last love-call count given to updateTopMenuBadge.
	 */
	private int loveCallCount = 0;  //记录当前loveCall的Count

	private SwipeRefreshLayout swipeRefresh;
	private HeaderAndFooterRecyclerViewEx ladyRecycler;
	/**
	 * Set by the two load methods when a load-more request starts and cleared when its success or
	 * failure message is handled.
	 */
	public boolean loadingMore = false;
	/**
	 * Adapter created in initData over the same LinkedList as ladyList, so changes to ladyList
	 * show after notifyDataSetChanged.
	 */
	private LadyListAdapter ladyAdapter;
	/**
	 * Fills list ad slots in a given row range; it is released on each fresh load and on site
	 * change so its shown positions start over.
	 */
	private AdWomanListAdvertManager adWomanListAdvertManager;
	/**
	 * Rows for the grid: lady entries plus mail-verify, banner and advert rows, so a row position
	 * is not a lady index.
	 */
	private List<LadyListItem> ladyList;
	private View emptyView;
	private TextView noDataText;
	/**
	 * Shown only until the first result message; handleUiMessage hides it and sets the field to
	 * null so later messages skip it.
	 */
	private MaterialProgressBar progressBar;
	/**
	 * Page counter starting at 1: reset on a fresh load, raised by one for load-more, and lowered
	 * again when a load-more fails.
	 */
	int pageIndex = 1;

	/**
	 * 背景图、右上角按钮等展开View
	 */
	private View topMenuView; //菜单顶部Layout
	private MaterialAppBar appBar;
	private FrameLayout topMenuContainer;
	private FrameLayout topAdContainer;  //顶部广告栏父容器
	private ViewHomeCDEntrance cdEntrance; //成人首页顶部广告位View
	private AppBarLayout appBarLayout;
	private Toolbar toolbar;

	/**
	 * 1 when the app bar offset is 0 (fully expanded), otherwise 0; isAppBarExpanded reads it.
	 */
	private int appBarExpanded = 1;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
		this.bubbleMessageManager = BubbleMessageManager.getInstance(activity);
		this.bubbleMessageManager.start(); //初始化数据库数据
		LoginManager.getInstance().addListener(this);
		this.registerRefreshReceiver();
		SiteAuthManager.getInstance().addListener(this);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_home_ladylist;
	}

	@Override
	public View getRootView() {
		return rootView;
	};

	/**
	 * With a null listType no arguments are set, so initData keeps the ONLINE_MEMBER default.
	 */
	static public HomeContentFragment newInstance(DropListType listType) {
		HomeContentFragment frag = new HomeContentFragment();
		if( listType != null ) {
			Bundle bundle = new Bundle();
			bundle.putInt(DEFAULT_LIST_TYPE_KEY, listType.ordinal());
			frag.setArguments(bundle);
		}
		return frag;
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		swipeRefresh.setRefreshing(false);
		if( progressBar != null ) {
			progressBar.setVisibility(View.GONE);
			progressBar = null;
		}

		// msg.what must be an ordinal of HomeMessageType; senders set it with ordinal(), and a
		// value outside the enum would throw.
		switch (HomeMessageType.values()[msg.what]) {
		case REQUEST_LADY_LIST_SUCCESS:
			LadyListResponse listResp = (LadyListResponse) msg.obj;
			int oldItemCount = 0;
			// For load-more, oldItemCount marks where the new rows begin so list ads are asked for
			// only in the new range; with 24 rows and 12 more it calls requestAd(24, 36).
			if( listResp.isLoadMore ) {
				loadingMore = false;
				oldItemCount = ladyList.size();
			}
			else {
				// A fresh load empties the list and resets ads, then may put the mail-verify row
				// first and store the time, which createMailVerifyItem checks so the row appears
				// at most once a day.
				ladyList.clear();

				//广告管理，每次刷新时，重置一下
				adWomanListAdvertManager.release();

				LadyListItem verifyItem = createMailVerifyItem();
				if( verifyItem != null ) {
					ladyList.add( verifyItem );
					recordLastRefresh();
				}
			}

			//合并女士数据
			if( listResp.recommendItems != null ) {
				for (LadyHomeRecommendItem item : listResp.recommendItems) {
					LadyListItem ladyItem = null;
					// Rows are matched by womanId and updated in place, except on the Latam site's
					// online list, where each item is appended even if that woman is already
					// shown.
					boolean lookupExisting = !HomeUtils.isLatamSite()
							|| currentListType != DropListType.ONLINE_MEMBER;
					if( lookupExisting ) {
						ladyItem = findLadyByWomanId(ladyList, item.womanId);
					}

					if( ladyItem == null ) {
						ladyItem = new LadyListItem();
						ladyItem.type = LadyListItem.Type.LADY_INFO;
						ladyItem.ladyInfo = item;
						ladyList.add(ladyItem);
					}
					else {
						ladyItem.ladyInfo = item;
					}
				}
			}

			if (ladyList != null && ladyList.size() != 0) {
				//首页数据足够时请求Banner广告，否则请求列表广告
				if(!listResp.isLoadMore && 2 <= ladyList.size()
						&& AmeCdAdPrivilegeHelper.isOnlinePageAdPrivileged()){
					loadCdBannerAdvert();
				}else{
					adWomanListAdvertManager.requestAd(oldItemCount, ladyList.size());
				}
				ladyAdapter.notifyDataSetChanged();
			} else {
				showEmptyMessage(context.getResources().getString(R.string.no_profiles_search));
			}

			//在线列表首页数据不足一页时，继续加载下一页
			if( currentListType == DropListType.ONLINE_MEMBER
					&& !listResp.isLoadMore
					&& listResp.recommendItems != null
					&& listResp.recommendItems.length <= 12 ) {
				notifyRefreshListener(true);
			}
			break;
		case REQUEST_LADY_LIST_CD_ADVERT_RESULT:
			// The banner goes in at index 2 only when the list has more than two rows; with
			// exactly two it is not added, but the tracking event still fires.
			AdBannerAdvertItem[] adItem =  (AdBannerAdvertItem[]) msg.obj;
			if(null != msg.obj){
				adItem = (AdBannerAdvertItem[]) msg.obj;
				if(0 < adItem.length){
					//将有banner广告的数据保存到目标数据集合中
					AdBannerAdvertList adBannerAdvertList = new AdBannerAdvertList(adItem);
					LadyListItem bannerAdvertItem = new LadyListItem();
					bannerAdvertItem.type =  LadyListItem.Type.BannerAD;
					bannerAdvertItem.bannerItem = adBannerAdvertList;
					//向女士数据列表指定索引中添加广告item
					if(ladyList.size() > 2) {
						ladyList.add(2, bannerAdvertItem);
					}
					//广告点位接口 - 请求广告
					AmeCdEventTracker.trackEvent3003();
				}
			}

			//请求列表广告
			adWomanListAdvertManager.requestAd(0, ladyList.size());
			ladyAdapter.notifyDataSetChanged();
			break;
		case REQUEST_LADY_LIST_FAIL:
			// A failed load-more clears loadingMore and gives its page back, so the next bottom scroll
			// asks for the same page again. Items already shown stay; only an empty list switches to
			// the empty view.
			LadyListResponse respListFail = (LadyListResponse) msg.obj;
			if( respListFail.isLoadMore ) {
				loadingMore = false;
				if( pageIndex > 1 ) {
					pageIndex -= 1;
				}
			}

			if( ladyList.size() > 0 ) {
				ToastUtil.showToast(context, context.getString(R.string.error_msg));
			}
			else {
				showEmptyMessage(context.getString(R.string.error_msg));
			}
			break;
		case REQUEST_LADY_LIST_ADVERT_SUCCESS:
			// arg1 is the position chosen by the ad manager; the ad is inserted only if that
			// position lies inside the current list, and is then recorded as used.
			LadyListItem ladyItem = new LadyListItem();
			int insertPosition = msg.arg1;
			if (insertPosition < ladyList.size()) {
				AdWomanListRangAdvertItem advertItem = (AdWomanListRangAdvertItem) msg.obj;
				ladyItem.type = LadyListItem.Type.ADVERT;
				ladyItem.advertItem = advertItem;
				ladyList.add(insertPosition, ladyItem);
				adWomanListAdvertManager.addShownPosition(insertPosition);
			}
			// showEmptyMessage also calls notifyDataSetChanged, which is what makes the inserted
			// ad row appear.
			showEmptyMessage(context.getResources().getString(R.string.no_profiles_search));
			break;
		case REQUEST_LADY_LIST_ADVERT_FAIL:
			//开启展示空状态界面动作
			showEmptyMessage(context.getResources().getString(R.string.no_profiles_search));
			break;
		// The response body holds the woman id passed in addFavourite, used here to find the row;
		// the flag is updated only when a host callback is set.
		case REQUEST_ADD_FAVOUR_SUCCESS:
			if(null != homeCallback){
				homeCallback.OnRequestFinish(true, context.getString(R.string.favorites_add_success));

				//更新数据源，选中收藏的状态
				RequestBaseResponse respData = (RequestBaseResponse) msg.obj;
				String ladyId = (String) respData.body;
				LadyListItem ladyListItem = findLadyByWomanId(ladyList, ladyId);
				if( ladyListItem != null ) {
					ladyListItem.ladyInfo.isFavorite = true;
					ladyAdapter.notifyDataSetChanged();
				}
			}
			break;
		case REQUEST_REMOVE_FAVOUR_SUCCESS:
			if(null != homeCallback){
				homeCallback.OnRequestFinish(true, context.getString(R.string.favorites_remove_success));

				//更新数据源，取消收藏的状态
				RequestBaseResponse respData = (RequestBaseResponse) msg.obj;
				String ladyId = (String) respData.body;
				LadyListItem ladyListItem = findLadyByWomanId(ladyList, ladyId);
				if( ladyListItem != null ) {
					ladyListItem.ladyInfo.isFavorite = false;
					ladyAdapter.notifyDataSetChanged();
				}
			}
			break;
		case REQUEST_ADD_FAVOUR_FAIL:
			if(null != homeCallback){
				homeCallback.OnRequestFinish(false, context.getString(R.string.favorites_add_failed));
			}
			break;
		case REQUEST_REMOVE_FAVOUR_FAIL:
			if(null != homeCallback){
				homeCallback.OnRequestFinish(false, context.getString(R.string.favorites_remove_failed));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Linear scan over LADY_INFO rows only, since other row types carry no ladyInfo; returns the
	 * first row whose womanId equals ladyId, or null when there is none.
	 */
	private LadyListItem findLadyByWomanId(List<LadyListItem> list, String ladyId) {
		LadyListItem result = null;
		for(LadyListItem ladyItem : list) {
			if( ladyItem.type == LadyListItem.Type.LADY_INFO ) {
				if( ladyItem.ladyInfo.womanId.compareTo(ladyId) == 0 ) {
					result = ladyItem;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 在线列表中，邮箱未验证时生成邮件验证提示项
	 */
	private LadyListItem createMailVerifyItem() {
		LadyListItem verifyItem = null;
		if (!AmeCdAdPrivilegeHelper.isOnlineListAdAllowed()) {
			return null;
		}
		if (currentListType == DropListType.ONLINE_MEMBER) {
			LoginParam loginParam = LoginManager.getInstance().getLoginParam();
			if (loginParam != null) {
				LoginItem loginItem = loginParam.item;
				if (loginItem != null && loginItem.email_unverified
						&& !StringUtil2.isToday(new GuidePreferences(context).getVerifyMailTimestamp())) {
					verifyItem = new LadyListItem();
					verifyItem.type = LadyListItem.Type.MailVerify;
					verifyItem.mailVerifyItem = new TextHolder(loginParam.item.email);
				}
			}
		}
		return verifyItem;
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle args = getArguments();
		if( args != null && args.containsKey(DEFAULT_LIST_TYPE_KEY) ) {
			currentListType = DropListType.values()[args.getInt(DEFAULT_LIST_TYPE_KEY)];
		}

		initLadyListRefresh();

		searchCondition = new SearchLadyConditionBean();
		//初始化Lady列表
		ladyList = new LinkedList<LadyListItem>();
		ladyAdapter = new LadyListAdapter(context, (LinkedList<LadyListItem>) ladyList);
		//lady item栏点击动作，跳转到profile界面
		ladyAdapter.setOnLadyListItemClickListener(new LadyListAdapter.OnLadyListItemClickListener() {
			@Override
			public void onLadyListItemClick(final LadyHomeRecommendItem item) {
				//点击lady根据筛选条件判断是否有手机认证
				boolean showPhoneVerifyHint = (searchCondition.searchType == RequestJniLady.SearchType.WITHPHONE);
				LadyDetailActivity.launch(context, item.womanId, true, showPhoneVerifyHint);
			}

			@Override
			public void onFavBtnClicked(LadyHomeRecommendItem item) {
				if (item.isFavorite) {
					removeFavourite(item.womanId);
				} else {
					addFavourite(item.womanId);
				}
			}

			@Override
			public void onLadyListAdvertClick(AdWomanListRangAdvertItem item) {
				// The analytics event is sent only from an AnalyticsFragmentActivity and for an ad
				// with both id and url; action and label are both "id_url".
				if( item != null && context instanceof AnalyticsFragmentActivity
						&& item.adWomanListAdvert != null
						&& !TextUtils.isEmpty(item.adWomanListAdvert.id)
				        && !TextUtils.isEmpty(item.adWomanListAdvert.adurl)) {

					//Google Analytics 点击广告埋点
					AnalyticsFragmentActivity activity = (AnalyticsFragmentActivity) context;
					activity.sendEvent(
							context.getResources().getString(R.string.LiveQN_WebAD_Category),
							item.adWomanListAdvert.id + "_" + item.adWomanListAdvert.adurl,
							item.adWomanListAdvert.id + "_" + item.adWomanListAdvert.adurl);
				}
			}

			@Override
			public void onLadyListBannerAdvertItemClick(AdBannerAdvertItem item) {
				//跳转广告link
				UrlRouter urlRouter = new UrlRouter(context);
				urlRouter.openUrl(item.adurl);

				//CD - 点击广告
				AmeCdEventTracker.trackEvent3004();
			}

		});

		ladyAdapter.setOnMailVerifyClickListener(new LadyListAdapter.OnMailVerifyClickListener(){
			@Override
			public void onChangeMailClick(String mail) {
				//跳转邮件验证修改界面
				Intent intent = new Intent(getActivity(), MyProfileChangeLoginEmailActivity.class);
				startActivity(intent);
			}

			@Override
			public void onResendClick(String mail) {
				//执行发送邮件动作
				((HomeActivity)getActivity()).handleEmail(RequestEnum.HandleEmailType.ReSend, mail);
			}
		});
		
        ladyAdapter.setOnOperateButtonClickListener(new LadyListAdapter.OnOperateButtonClickListener() {
			@Override
			public void onLoveCallClick(LadyHomeRecommendItem item) {
				//判断是否已登录
				if(LoginManager.getInstance().checkLogin(context)) {
					CallEntranceManager callManager = new CallEntranceManager(context);
					// Name and photo default to empty strings when item is null.
					String firstName = "", photo = "";
					if (item != null) {
						firstName = item.firstName;
						photo = item.photoUrl;
					}
					callManager.startInstantCall(new DialBean(item.womanId, firstName, photo));
				}
			}
        });

		final GridLayoutManager layoutManager = new GridLayoutManager(context, columnCount, LinearLayoutManager.VERTICAL, false);
		// Only position 2 can span both columns, matching the index where handleUiMessage inserts
		// the banner; every other row takes one column.
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

			@Override
			public int getSpanSize(int position) {
				if (position == 2) {
					LadyListItem item = ladyList.get(position);
					if( item.type == LadyListItem.Type.BannerAD ) {
						return columnCount;
					}
				}
				return 1;
			}
		});

		ladyRecycler.setAdapter(ladyAdapter);
		ladyRecycler.setLayoutManager(layoutManager);
		int spacing = context.getResources()
				.getDimensionPixelSize(R.dimen.home_ladies_pics_left_right);
		GridSpanDecoration spanDec = new GridSpanDecoration(spacing);
		ladyRecycler.addItemDecoration(spanDec);

		ladyRecycler.setHFRefreshListner(new HeaderAndFooterRecyclerViewEx.HFRefreshListener() {

			@Override
			public void onTopRefreshShow() {
			}

			@Override
			public void onBottomMoreShow() {
				// Reaching the bottom asks for the next page through the throttled stream, so
				// repeated triggers within a second run once.
				notifyRefreshListener(true);
			}
		});
		
		//初始化广告管理器
		adWomanListAdvertManager = new AdWomanListAdvertManager(context);
		// Ad results are turned into messages so that list changes happen only in handleUiMessage;
		// arg1 carries the row position for the ad.
		adWomanListAdvertManager.setOnAdCallBackListener(new AdWomanListAdvertManager.OnAdCallBackListener() {

			@Override
			public void onNewRangeAd(boolean success, AdWomanListRangAdvertItem obj,
					int loadingRangePosition) {
				if(success){
					Message m =  Message.obtain();
					m.what = HomeMessageType.REQUEST_LADY_LIST_ADVERT_SUCCESS.ordinal();
					m.obj = obj;
					m.arg1 = loadingRangePosition;
					sendUiMessage(m);
				}else{
					Message m =  Message.obtain();
					m.what = HomeMessageType.REQUEST_LADY_LIST_ADVERT_FAIL.ordinal();
					sendUiMessage(m);
				}
			}

		});

		//刷新contacts消息红点
		boolean isHas = ContactsManager.getInstance().hasUnreadNotify();
		this.updateContactsBadge(isHas);

		//刷新列表
		switchListType(currentListType);
	}

	/**
	 * Stops at checkLogin when not logged in; otherwise shows host progress and posts a message
	 * whose body is the woman id so the handler can find the row.
	 */
	private void addFavourite(final String ladyId) {
		if (!LoginManager.getInstance().checkLogin(context)) {
			return;
		}

		if(null != homeCallback){
			homeCallback.OnRequest(getString(R.string.favorites_adding));
		}

		LadyDetailManager.getInstance().addFavorite(ladyId, new OnRequestCallback() {
			@Override //收藏请求反馈
			public void OnRequest(boolean success, String errno, String errmsg) {
				//添加到消息队列，跳转ui显示
				Message msg =  Message.obtain();
				RequestBaseResponse resp = new RequestBaseResponse(success, errno, errmsg, ladyId);
				if(success){
					msg.what = HomeMessageType.REQUEST_ADD_FAVOUR_SUCCESS.ordinal();
				}else{
					msg.what = HomeMessageType.REQUEST_ADD_FAVOUR_FAIL.ordinal();
				}
				msg.obj = resp;
				sendUiMessage(msg);

			}
		});
	}

	/**
	 * Same flow as addFavourite, ending in the remove success or fail message.
	 */
	private void removeFavourite(final String ladyId) {
		if (!LoginManager.getInstance().checkLogin(context)) {
			return;
		}

		if(null != homeCallback){
			homeCallback.OnRequest(getString(R.string.favorites_removeing));
		}

		LadyDetailManager.getInstance().removeFavorite(ladyId, new OnRequestCallback() {
			@Override //取消收藏反馈
			public void OnRequest(boolean success, String errno, String errmsg) {
				//添加到消息队列，跳转ui显示
				Message msg =  Message.obtain();
				RequestBaseResponse resp = new RequestBaseResponse(success, errno, errmsg, ladyId);
				if(success){
					msg.what = HomeMessageType.REQUEST_REMOVE_FAVOUR_SUCCESS.ordinal();
				}else{
					msg.what = HomeMessageType.REQUEST_REMOVE_FAVOUR_FAIL.ordinal();
				}
				msg.obj = resp;
				sendUiMessage(msg);

			}
		});
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);

		this.rootView = (LinearLayout)rootView.findViewById(R.id.ll_root);
		swipeRefresh = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipeRefreshLayout);
		emptyView = rootView.findViewById(R.id.id_empty_view);
		noDataText = (TextView) rootView.findViewById(R.id.no_data);
		progressBar = (MaterialProgressBar)rootView.findViewById(R.id.progress_bar);
		topAdContainer = (FrameLayout)rootView.findViewById(R.id.fl_top_ad);
		cdEntrance = (ViewHomeCDEntrance)rootView.findViewById(R.id.v_cd_entrance);

		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				notifyRefreshListener(false);
			}
		});

		initListTypeDropDown();
		Drawable expandDrawable = context.getResources().getDrawable(R.drawable.ic_expand_more_white_24dp);
		
		appBar = (MaterialAppBar) rootView.findViewById(R.id.appbar);
		appBar.setAppbarBackgroundColor(context.getResources().getColor(
				WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
		appBar.addButtonToLeft(R.id.common_button_mainmenu, "", R.drawable.ic_menu_white_24dp);
		appBar.addButtonToRight(R.id.common_button_to_live, "", R.drawable.ic_toolbar_live);
		appBar.addButtonToRight(R.id.common_button_contacts, "", R.drawable.ic_menu_chat_list_white);

		appBar.setTitle(context.getString(R.string.lady_category_online), -1, expandDrawable, true);
		appBar.setOnButtonClickListener(this);
		appBar.setOnTitleClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A synthetic ACTION_CANCEL ends any touch the grid is handling before the popup
				// opens over it.
				if( listTypeDropDown != null ) {
					//取消列表当前的触摸事件，再显示下拉列表
					MotionEvent ev = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
							MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
					ladyRecycler.dispatchTouchEvent(ev);
					listTypeDropDown.showAsDropDown(v);
				}
			}
		});
		
		// 按登录及站点授权状态显示直播按钮
		updateLiveButtonVisibility();
		appBar.getButtonById(R.id.common_button_to_live).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				QnModule.getInstance().changeWebSite(WebSiteConfigManager.WebSiteType.CharmLive);
			}
		});

		ladyRecycler = (HeaderAndFooterRecyclerViewEx) rootView.findViewById(R.id.ladylist);
		appBarLayout = (AppBarLayout)rootView.findViewById(R.id.appBarLayout);
		toolbar = (Toolbar)rootView.findViewById(R.id.toolbar);
		topMenuView = LayoutInflater.from(context).inflate(R.layout.view_main_lady_top_menu, null);

		initTopMenu();

		//Bubble气泡信号机
		bubblePopView = (InviteBubblePopView)rootView.findViewById(R.id.view_invite_bubble_pop_layout);
		bubblePopView.setVisibility(View.GONE);
		initBubblePopView();
	}

	/**
	 * Inflates the shortcut menu, links its blur view to the grid, reads the min and max sizes and
	 * adds the menu to the toolbar; the offset listener then scales every item with the collapse.
	 */
	private void initTopMenu() {
		//初始化菜单大小
		this.topMenuView = LayoutInflater.from(context).inflate(R.layout.view_main_lady_top_menu, null);
		this.topMenuContainer = (FrameLayout)topMenuView.findViewById(R.id.fl_content);
		this.blurringView = (BlurringView)topMenuView.findViewById(R.id.blurring_view_bg);
		this.blurringView.setBlurredView(ladyRecycler);
		ladyRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				invalidateBlurView();
			}
		});

		//Item父容器
		this.mailLayout = (LinearLayout)topMenuView.findViewById(R.id.llMail);
		this.mailLayout.setOnClickListener(this);
		this.admirersLayout = (LinearLayout)topMenuView.findViewById(R.id.llAdmirers);
		this.admirersLayout.setOnClickListener(this);
		this.loveCallLayout = (LinearLayout)topMenuView.findViewById(R.id.llLoveCall);
		this.loveCallLayout.setOnClickListener(this);
		this.sayHiLayout = (LinearLayout)topMenuView.findViewById(R.id.llSayHi);
		this.sayHiLayout.setOnClickListener(this);
		this.creditsLayout = (LinearLayout)topMenuView.findViewById(R.id.llCredits);
		this.creditsLayout.setOnClickListener(this);
		this.sayHiHighlight = (LinearLayout)topMenuView.findViewById(R.id.ll_sayhi_highlight);
		this.callHighlight = (LinearLayout)topMenuView.findViewById(R.id.ll_call_highlight);
		//Item子容器
		this.mailFrame = (FrameLayout)topMenuView.findViewById(R.id.flMail);
		this.loveCallFrame = (FrameLayout)topMenuView.findViewById(R.id.flLoveCall);
		this.admirersFrame = (FrameLayout)topMenuView.findViewById(R.id.flAdmirers);
		this.sayHiFrame = (FrameLayout)topMenuView.findViewById(R.id.flSayHi);
		this.creditsFrame = (FrameLayout)topMenuView.findViewById(R.id.flCredits);


		//背景图片大父容器
		this.mailBigImage = (ImageView)topMenuView.findViewById(R.id.imgMailBig);
		this.loveCallBigImage = (ImageView)topMenuView.findViewById(R.id.imgLoveCallBig);
		this.admirersBigImage = (ImageView)topMenuView.findViewById(R.id.imgAdmirersBig);
		this.sayHiBigImage = (ImageView)topMenuView.findViewById(R.id.imgSayHiBig);
		this.creditsBigImage = (ImageView)topMenuView.findViewById(R.id.imgCreditsBig);
		//Icon小父容器
		this.mailSmallImage = (ImageView)topMenuView.findViewById(R.id.imgMailSmall);
		this.loveCallSmallImage = (ImageView)topMenuView.findViewById(R.id.imgLoveCallSmall);
		this.admirersSmallImage = (ImageView)topMenuView.findViewById(R.id.imgAdmirersSmall);
		this.sayHiSmallImage = (ImageView)topMenuView.findViewById(R.id.imgSayHiSmall);
		this.creditsSmallImage = (ImageView)topMenuView.findViewById(R.id.imgCreditsSmall);
		//父容器
		this.mailText = (TextView)topMenuView.findViewById(R.id.tvMail);
		this.loveCallText = (TextView)topMenuView.findViewById(R.id.tvLoveCall);
		this.admirersText = (TextView)topMenuView.findViewById(R.id.tvAdmirers);
		this.sayHiText = (TextView)topMenuView.findViewById(R.id.tvSayHi);
		this.creditsText = (TextView)topMenuView.findViewById(R.id.tvCredits);
		//------------菜单 ITEM params設置--------------
		//topMenuImage最大最小尺寸
		this.topMenuImageMaxWidth = this.context.getResources().getDimensionPixelSize(R.dimen.lady_top_menu_image_view_max_width);
		this.topMenuImageMaxHeight = this.context.getResources().getDimensionPixelSize(R.dimen.lady_top_menu_image_view_max_height);
		this.topMenuImageMinWidth = this.context.getResources().getDimensionPixelSize(R.dimen.lady_top_menu_image_view_min_width);
		this.topMenuImageMinHeight = this.context.getResources().getDimensionPixelSize(R.dimen.lady_top_menu_image_view_min_height);
		//topMenu TextView字体大小
		this.topMenuTextSizeBig = (context.getResources().getDimensionPixelSize(R.dimen.lady_top_menu_text_size_big));
		this.topMenuTextSizeSmall = (context.getResources().getDimensionPixelSize(R.dimen.lady_top_menu_text_size_small));
		//toolbar-title-marginTop大小
		this.titleMarginTopMax = this.context.getResources().getDimensionPixelSize(R.dimen.actionbar_title_text_max_margin_top);
		this.titleMarginTopMin = this.context.getResources().getDimensionPixelSize(R.dimen.actionbar_title_text_min_margin_top);
		//badge字体大小初始化
		this.badgeTextSizeBig = this.context.getResources().getDimensionPixelSize(R.dimen.lady_top_menu_badge_text_size_big);
		this.badgeTextSizeSmall = this.context.getResources().getDimensionPixelSize(R.dimen.lady_top_menu_badge_text_size_small);

		//------------布局填充--------------
		this.toolbar.addView(topMenuView);
		topMenuView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		topMenuView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

		this.appBarLayout.setExpanded(true);
		this.appBarExpanded = 1;

		this.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
				//记录是否可以完全展开
				appBarExpanded = i == 0 ? 1 : 0;
				final int totalScrollRange = appBarLayout.getTotalScrollRange();
				float change = ((float)Math.abs(i))/((float)totalScrollRange);
				// The blur view shows only when the bar is fully collapsed (change reaches 1).
				if(change < 1) {
					blurringView.setVisibility(View.GONE);
				}else{
					blurringView.setVisibility(View.VISIBLE);
				}

				//动态调节alpha值
				//大图ICON alpha值变化
				float alpha = 1.0f - (change / 1.0f);
				//小图ICON alpha值变化
				float alphaNeg = 0.0f + (change / 1.0f);
				mailBigImage.setAlpha(alpha);
				loveCallBigImage.setAlpha(alpha);
				admirersBigImage.setAlpha(alpha);
				sayHiBigImage.setAlpha(alpha);
				creditsBigImage.setAlpha(alpha);

				mailSmallImage.setAlpha(alphaNeg);
				loveCallSmallImage.setAlpha(alphaNeg);
				admirersSmallImage.setAlpha(alphaNeg);
				sayHiSmallImage.setAlpha(alphaNeg);
				creditsSmallImage.setAlpha(alphaNeg);
				//更改菜单栏各ItemWidth/Height
				int currentWidth = (int)(topMenuImageMaxWidth * (1 - change));
				int currentHeight = (int)(topMenuImageMaxHeight * (1 - change));
				//受最小值影响
				if(currentWidth <= topMenuImageMinWidth){
					currentWidth = topMenuImageMinWidth;
				}else if(currentWidth >= topMenuImageMaxWidth){
					currentWidth = topMenuImageMaxWidth;
				}

				if(currentHeight <= topMenuImageMinHeight){
					currentHeight = topMenuImageMinHeight;
				}else if(currentHeight >= topMenuImageMaxHeight){
					currentHeight = topMenuImageMaxHeight;
				}


				//更改菜单栏TextSize
				float currentTextSize = topMenuTextSizeBig * (1 - change);
				//受最小值影响
				if(currentTextSize <= topMenuTextSizeSmall){
					currentTextSize = topMenuTextSizeSmall;
				}else if(currentTextSize >= topMenuTextSizeBig){
					currentTextSize = topMenuTextSizeBig;
				}

				mailFrame.getLayoutParams().width = currentWidth;
				mailFrame.getLayoutParams().height = currentHeight;
				loveCallFrame.getLayoutParams().width = currentWidth;
				loveCallFrame.getLayoutParams().height = currentHeight;
				admirersFrame.getLayoutParams().width = currentWidth;
				admirersFrame.getLayoutParams().height = currentHeight;
				sayHiFrame.getLayoutParams().width = currentWidth;
				sayHiFrame.getLayoutParams().height = currentHeight;
				creditsFrame.getLayoutParams().width = currentWidth;
				creditsFrame.getLayoutParams().height = currentHeight;

				mailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
				loveCallText.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
				admirersText.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
				sayHiText.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
				creditsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
				//随之改变badge字体大小
				badgeTextSize = (int)(badgeTextSizeBig * (1 - change));
				//受最小值影响
				if(badgeTextSize <= badgeTextSizeSmall){
					badgeTextSize = badgeTextSizeSmall;
				}else if(badgeTextSize >= badgeTextSizeBig){
					badgeTextSize = badgeTextSizeBig;
				}
				if(null != sayHiBadge){
					sayHiBadge.setBadgeTextSize(badgeTextSize, false);
				}
				if(null != mailBadge){
					mailBadge.setBadgeTextSize(badgeTextSize, false);
				}
				if(null != loveCallBadge){
					loveCallBadge.setBadgeTextSize(badgeTextSize, false);
				}
				if(null != admirersBadge){
					admirersBadge.setBadgeTextSize(badgeTextSize, false);
				}

				adjustTextTopMargin(mailText, change);
				adjustTextTopMargin(loveCallText, change);
				adjustTextTopMargin(admirersText, change);
				adjustTextTopMargin(sayHiText, change);
				adjustTextTopMargin(creditsText, change);

				// The top padding equals the scrolled distance (change times range, that is |i|).
				topMenuContainer.setPadding(0, (int)(change * totalScrollRange), 0, 0);

			}
		});
	}

	/**
	 * 动态更改TextTopMargin
	 */
	private void adjustTextTopMargin(TextView textView, float change){
		// Linear from the max margin at change 0 to the min at change 1; with min 4, max 20 and
		// change 0.5 the margin is 12.
		int textViewTopMargin = (int)(titleMarginTopMin + (titleMarginTopMax - titleMarginTopMin) * (1 - change)) ;
		final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
		lp.topMargin = textViewTopMargin;
	}

	/**
	 * Counts up to 99 show as a number, and text is cleared first so the number shows; above 99
	 * the badge shows "..." instead, so 120 displays "...".
	 */
	private final static int MAX_BADGECOUNT = 99;
	private void updateBadgeCount(Badge view, int mailCount){
		if(mailCount<=MAX_BADGECOUNT) {
			view.setBadgeText("");
			view.setBadgeNumber(mailCount);
		}else{
			view.setBadgeText("...");
		}
	}

	// 按登录及站点授权状态显示直播按钮
	private void updateLiveButtonVisibility() {
		// The live button shows only when logged in and site auth is enabled; this runs at view
		// setup, after login, after logout and on auth change.
		if (LoginManager.getInstance().isLogined() && SiteAuthManager.getInstance().isEnabled()) {
			appBar.getButtonById(R.id.common_button_to_live).setVisibility(View.VISIBLE);
		} else {
			appBar.getButtonById(R.id.common_button_to_live).setVisibility(View.GONE);
		}
	}

	/**
	 * 返回Call高亮View
	 * @return
	 */
	public View getCallHighlightView(){
		return callHighlight;
	}

	/**
	 * 返回SayHi高亮View
	 * @return
	 */
	public View getSayHiHighlightView(){
		return sayHiHighlight;
	}

	/**
	 * Ordinals are used as Message.what; LIVECHAT_CONTACT_MESSAGE has no case in handleUiMessage
	 * and falls to default.
	 */
	enum HomeMessageType {
		REQUEST_LADY_LIST_SUCCESS,
		REQUEST_LADY_LIST_FAIL,
		REQUEST_LADY_LIST_ADVERT_SUCCESS,
		REQUEST_LADY_LIST_ADVERT_FAIL,
		REQUEST_LADY_LIST_CD_ADVERT_RESULT, //CD广告返回
		REQUEST_ADD_FAVOUR_SUCCESS,
		REQUEST_ADD_FAVOUR_FAIL,
		LIVECHAT_CONTACT_MESSAGE,
		REQUEST_REMOVE_FAVOUR_SUCCESS,
		REQUEST_REMOVE_FAVOUR_FAIL
	}

	/**
	 * The empty view with the message appears only when the list is empty, otherwise it is hidden;
	 * the adapter is notified in both cases.
	 */
	private void showEmptyMessage(String message) {
		if (ladyList == null || ladyList.size() == 0) {
			noDataText.setText(message);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		ladyAdapter.notifyDataSetChanged();
	}


	/**
	 * Result of one list request; isLoadMore tells handleUiMessage whether to append or replace,
	 * and recommendItems stays null on failure.
	 */
	class LadyListResponse {
		public String errorCode, errorMessage;
		public LadyHomeRecommendItem[] recommendItems;
		public boolean isLoadMore;

		public LadyListResponse(String errCode, String errMsg) {
			errorCode = errCode;
			errorMessage = errMsg;
			isLoadMore = false;
		}
	}
	/**
	 * Hook through which notifyRefreshListener feeds a load-more flag into the throttled Rx
	 * emitter.
	 */
	private interface onRefreshLadyListListener {
		void refresh(boolean isLoadMore);
	}

	/**
	 * Size bounds read once in initTopMenu and interpolated by the app bar offset listener.
	 */
	private int topMenuImageMaxWidth, topMenuImageMaxHeight;
	private int topMenuImageMinWidth, topMenuImageMinHeight;
	private float topMenuTextSizeBig, topMenuTextSizeSmall;
	private int badgeTextSizeBig, badgeTextSizeSmall, badgeTextSize; //badge字体动态大小 单位为px
	private int titleMarginTopMax, titleMarginTopMin;
	private InviteBubblePopView bubblePopView;
	private BubbleMessageManager bubbleMessageManager;
	/**
	 * A bubble click removes it from storage, opens its url, sends the invite request and tracks
	 * the click; manager events are mirrored into the pop view, which becomes visible when an item
	 * is added.
	 */
	private void initBubblePopView() {
		bubblePopView.setOnHangoutMsgPopListener(new IOnHangoutMsgPopListener() {
			@Override
			public void onHandoutClick(int position) {
				CrossSiteBubble target = (CrossSiteBubble)bubblePopView.getItem(position);
				if( target == null ) {
					return;
				}
				//数据库清除该数据
				bubbleMessageManager.removeBubble(target);
				//点击跳转至指定界面
				UrlRouter router = new UrlRouter(context);
				router.openUrl(target.url);
				Log.i("BubbleDev", "initBubblePopView onHandoutClick: "+ target.url);

				// click invite
				clickInvite(target);

				//上报点击事件
				BubbleMessageManager.trackBubbleClick(target);
			}

			@Override
			public void onScrollItemChange(int position) {
			}
		});
		bubblePopView.setData(bubbleMessageManager.getBubbleList());

		bubbleMessageManager.registerEventListener(new BubbleMessageManager.BubbleEventListener() {
			@Override
			public void onDataAdd(CrossSiteBubble data) {
				//新数据进来
				bubblePopView.addItem(data);
				bubblePopView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onDataChangeNotify() {
				//刷新数据
				bubblePopView.notifyDataChanged();
			}

			@Override
			public void onDataRemove(int posStart, int itemCount) {
				Log.i("BubbleDev", "HomeContent onDataRemove startPosition:" + posStart + "--count:" + itemCount);
				//删除指定范围内item
				bubblePopView.removeItems(posStart, itemCount);
			}

			@Override
			public void onDataRemove(int pos) {
				//删除指定item
				bubblePopView.removeItem(pos);
			}
		});
	}
	/**
	 * 邀请消息动作
	 * @param item
	 */
	private void clickInvite(CrossSiteBubble item) {
		if( item == null ) {
			return;
		}

		String currentManId = "";
		LoginParam loginParam = LoginManager.getInstance().getLoginParam();
		if( loginParam != null && loginParam.item != null && !TextUtils.isEmpty(loginParam.item.manid) ) {
			currentManId = loginParam.item.manid;
		}
		else {
			return;
		}

		String liveRoomId = item.roomId;

		switch(item.messageType){
			case CLLiveChat://Live Chat类型
				RequestJniBubbling.ClickInviteLiveChat(currentManId, liveRoomId, new OnClickInviteAnchorCallback() {
					@Override
					public void OnClickInviteAnchor(boolean isSuccess, int errCode, String errMsg) {
					}
				});
				break;
			case CLOneOnOne://One On One类型
				RequestJniBubbling.ClickInviteOneOnOne(currentManId, liveRoomId, new OnClickInviteAnchorCallback() {
					@Override
					public void OnClickInviteAnchor(boolean isSuccess, int errCode, String errMsg) {
					}
				});
				break;
			case CLHangout://多人Handout类型
				RequestJniBubbling.ClickInviteHangOut(currentManId, liveRoomId, new OnClickInviteAnchorCallback() {
					@Override
					public void OnClickInviteAnchor(boolean isSuccess, int errCode, String errMsg) {
					}
				});
				break;
			default:
				break;
		}
	}

	/**
	 * 初始化搜索的筛选条件
	 */
	SearchLadyConditionBean searchCondition;
	/**
	 * Sets SEARCH directly with the given condition and reloads, unlike switchListType, where
	 * SEARCH opens the search screen.
	 */
	public void applySearchCondition(SearchLadyConditionBean bean) {
		currentListType = DropListType.SEARCH;
		searchCondition = bean;
		reloadWithCondition();
	}

	/*****
	 * 更新会员菜单
	 * @param item
	 */
	public void updateMonthlyMenuItem(RequestJniMonthlyFee.MemberType item) {
		if(getActivity() != null) {
			//初始化加载数据
			switch (item) {
				case NO_FEED_FIRST_MONTHLY_MEMBER:
				case NO_FEED_MONTHLY_MEMBER:
					//月费会员菜单替换
					creditsBigImage.setImageResource(R.drawable.selector_lady_top_premium_big);
					creditsSmallImage.setImageResource(R.drawable.icon_top_menu_premium_small);
					creditsText.setText(R.string.top_menu_premium);
					break;
				default:
					//普通按钮
					creditsBigImage.setImageResource(R.drawable.selector_lady_top_credits_big);
					creditsSmallImage.setImageResource(R.drawable.icon_top_menu_credits_small);
					creditsText.setText(R.string.top_menu_addcredits);
					break;
			}
		}
	}

	/*****
	 * 清除气泡
	 */
	private void clearBubbles() {
		// Clears both the stored bubbles and the pop view so the two stay in step.
		bubbleMessageManager.clear();
		bubblePopView.clear();
	}

	/**
	 * CD广告
	 */
	private Disposable advertDisposable;
	/**
	 * Runs on each onResume with the ad privilege; a successful result with data sets the entrance
	 * images on the main thread.
	 */
	private void loadCdOtherOnline(){
		Observable.create(new ObservableOnSubscribe<HttpRespObject>() {

			@Override
			public void subscribe(ObservableEmitter<HttpRespObject> subscriber)
					throws Exception {
				RequestOperator.getInstance().GetCDOtherOnline(3, new OnGetCDOtherOnlineCallback() {

					@Override
					public void onGetCDOtherOnline(boolean isSuccess,
												   String errno, String errmsg, CDOtherOnlineItem[] items) {
						HttpRespObject object = new HttpRespObject(isSuccess, errno, errmsg, items);
						subscriber.onNext(object);
					}
				});
			}
		}).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<HttpRespObject>() {

					@Override
					public void accept(HttpRespObject resp) throws Exception {
						if(resp.isSuccess) {
							if(null != resp.data) {
								CDOtherOnlineItem[] items = (CDOtherOnlineItem[])resp.data;
								//设置urllist
								cdEntrance.setLadyUlr(items);
							}
						}
					}
				});
	}

	/*****
	 * 请求Banner广告
	 */
	private void loadCdBannerAdvert(){
		// advertDisposable guards against overlapping banner requests and is disposed on
		// completion or error so the next fresh load can ask again; the chain goes from device id
		// to banner request to a UI message.
		if(null != advertDisposable && !advertDisposable.isDisposed()){
			//正在进行中的动作
			return;
		}
		//载入广告信息,并转换成CD-bannerAd对象,并插入到数据集中
		Observable.create(new ObservableOnSubscribe<AdBannerAdvertItem[]>() {
			@Override
			public void subscribe(final ObservableEmitter<AdBannerAdvertItem[]> e) throws Exception {
				DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
					@Override
					public void onGetDeviceId(String deviceid) {
						RequestOperator.getInstance().GetCDBannerAdvert(deviceid, new OnGetCDBannerAdvertCallback() {
							@Override
							public void onGetCDBannerAdvert(boolean isSuccess, String errCode, String errMsg,
															AdBannerAdvertItem[] items) {

								//统一规整数据
								if(null == items){
									// A null result becomes an empty array, so the message handler
									// always gets an array from this path.
									items = new AdBannerAdvertItem[0];
								}
								e.onNext(items);
								e.onComplete();
							}
						});
					}
				});
			}
		}).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<AdBannerAdvertItem[]>() {
					@Override
					public void onSubscribe(Disposable d) {
						advertDisposable = d;
					}

					@Override
					public void onNext(AdBannerAdvertItem[] t) {
						Message msg = Message.obtain();
						msg.what = HomeMessageType.REQUEST_LADY_LIST_CD_ADVERT_RESULT.ordinal();
						msg.obj = t;
						sendUiMessage(msg);
					}

					@Override
					public void onError(Throwable e) {
						advertDisposable.dispose();
					}

					@Override
					public void onComplete() {
						advertDisposable.dispose();
					}
				});
	}

	/**
	 * 更新Badge数量
	 * @param type
	 * @param mailCount
     */
	public void updateTopMenuBadge(TopMenuType type, int mailCount){
		if(getActivity() != null) {
			if(type == TopMenuType.MENU_SAY_HI){
				if(null == sayHiBadge){
					sayHiBadge = createBadge(this.sayHiFrame);
				}
				updateBadgeCount(sayHiBadge, mailCount);
			}else if(type == TopMenuType.MENU_MAIL_BOX){
				if(null == mailBadge){
					mailBadge = createBadge(this.mailFrame);
				}
				updateBadgeCount(mailBadge, mailCount);
			}else if(type == TopMenuType.MENU_LOVE_CALLS){
				loveCallCount = mailCount;
				if(null == loveCallBadge){
					loveCallBadge = createBadge(this.loveCallFrame);
				}
				updateBadgeCount(loveCallBadge, mailCount);
			}else if(type == TopMenuType.MENU_MY_ADMIRERS){
				if(null == admirersBadge){
					admirersBadge = createBadge(this.admirersFrame);
				}
				updateBadgeCount(admirersBadge, mailCount);
			}
		}
	}

	private Badge sayHiBadge;
	private Badge mailBadge;
	private Badge loveCallBadge;
	private Badge admirersBadge;

	/**
	 * The badge sits at the top end of the frame and uses the current badgeTextSize.
	 */
	private Badge createBadge(View view){
		Badge badge = new QBadgeView(context).bindTarget(view);
		badge.setBadgeGravity(Gravity.END | Gravity.TOP);
		BadgeHelper.setBaseStyle(context, badge, badgeTextSize);
		return badge;
	}

	public enum TopMenuType{
		MENU_SAY_HI,
		MENU_MAIL_BOX,
		MENU_LOVE_CALLS,
		MENU_MY_ADMIRERS,
		MENU_MY_CONTACTS
	}

	/**
	 * 刷新mail验证信息的email
	 */
	public void updateMailVerifyEmail(String email){
		if( ladyList != null ) {
			for (LadyListItem ladyItem : ladyList) {
				if (ladyItem.type == LadyListItem.Type.MailVerify) {
					if (ladyItem.mailVerifyItem != null) {
						ladyItem.mailVerifyItem.value = email;
					}
				}
			}
			ladyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 刷新我的contactsOr邀请中心的消息提醒信息
	 */
	public void updateContactsBadge(boolean hasNotify){
		if(getActivity() != null){
			if( hasNotify ) {
				appBar.pushBadgeDrawableById(R.id.common_button_contacts, R.drawable.circle_solid_red_stroke_white_bg);
			}else{
				appBar.cancelBadgeById(R.id.common_button_contacts);
			}
		}
	}

	/**
	 * 记录最近一次显示邮件验证提示的时间
	 */
	public void recordLastRefresh() {
		// handleUiMessage calls this when it adds the mail-verify row; createMailVerifyItem
		// compares the stored time with today.
		new GuidePreferences(context).setVerifyMailTimestamp(System.currentTimeMillis());
	}

	private LoveCallManager loveCallManager;

	/*****
	 * 离开activity前调用的方法
	 */
	@Override
	public void onDestroyView() {
		// Releases the bubble view and the love call manager when each has been set.
		super.onDestroyView();
		if(null != bubblePopView){
			bubblePopView.release();
		}

		if( loveCallManager != null ) {
			loveCallManager.dispose();
		}
	};

	@Override
	public void onDetach() {
		// Mirrors onAttach; disposing refreshDisposable ends the throttled load stream so no load
		// runs after detach.
		super.onDetach();

		bubbleMessageManager.destroy();
		LoginManager.getInstance().removeListener(this);
		this.unregisterRefreshReceiver();
		SiteAuthManager.getInstance().removeListener(this);

		//unsubscribe rxjava2
		if( refreshDisposable != null ) {
			refreshDisposable.dispose();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		//检查顶部广告条展示
		if( AmeCdAdPrivilegeHelper.isOverviewBannerAdPrivileged() ) {
			topAdContainer.setVisibility(View.VISIBLE);
			loadCdOtherOnline();

			//CD - 顶部广告
			AmeCdEventTracker.trackEvent3015();
		}
		else {
			topAdContainer.setVisibility(View.GONE);
		}
	}

	private ArrayList<DropListType> dropListTypes;
	private MaterialDropDownList listTypeDropDown;
	/**
	 * Titles are built from dropListTypes by index, so a popup position maps back through
	 * listTypeAt; onWebSiteChanged rebuilds it because entries and labels depend on the site.
	 */
	private void initListTypeDropDown() {
		dropListTypes = new ArrayList<DropListType>();

		//Latam站只显示在线与搜索
		if(HomeUtils.isLatamSite()) {
			addSearchOnlyListTypes();
		}else{
			addAllListTypes();
		}

		String[] titles = new String[dropListTypes.size()];
		for (int i = 0; i < dropListTypes.size(); i++) {
			titles[i] = labelForListType(dropListTypes.get(i));
		}
		listTypeDropDown = new MaterialDropDownList(context, titles);
		listTypeDropDown.setCallback(new MaterialDropDownList.Callback() {
			@Override
			public void onClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking SEARCH always opens the search screen; choosing the current list type
				// again does nothing.
				DropListType listType = listTypeAt(position);
				if (listType == DropListType.SEARCH) {
					HomeLadySearchActivity.start(context, REQUEST_SEARCH);
				}
				else if (currentListType != listType) {
					switchListType(listType);
				}
			}
		});
	}

	/**
	 * Request code passed when starting the search screen.
	 */
	private final static int REQUEST_SEARCH = 2001;

	private void addAllListTypes() {
		dropListTypes.add(DropListType.ONLINE_MEMBER);
		// CamShare appears only when the config reports its host available.
		if (ConfigManager.getInstance().isCamShareHostAvailable()) {
			dropListTypes.add(DropListType.CAMSHARE_MEMBERS);
		}
		dropListTypes.add(DropListType.WITH_VIDEO);
		dropListTypes.add(DropListType.NEWLY_JOINED);
		dropListTypes.add(DropListType.SEARCH);
	}
	
	private void addSearchOnlyListTypes() {
		dropListTypes.add(DropListType.ONLINE_MEMBER);
		dropListTypes.add(DropListType.SEARCH);
	}

	/**
	 * Returns 0, the online entry, when the type is not in the drop-down.
	 */
	private int indexOfListType(DropListType type) {
		int index = 0;
		for (int i = 0; i < dropListTypes.size(); i++) {
			if (dropListTypes.get(i) == type) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Positions outside the list map to SEARCH.
	 */
	private DropListType listTypeAt(int position) {
		if (position > -1 && position < dropListTypes.size()) {
			return dropListTypes.get(position);
		}
		return DropListType.SEARCH;
	}

	/**
	 * The online entry uses the members label on the Latam site.
	 */
	private String labelForListType(DropListType type) {
		String out = "";
		switch (type) {
			case ONLINE_MEMBER:
				if( HomeUtils.isLatamSite() ) {
					out = context.getString(R.string.menu_members);
				}
				else {
					out = context.getString(R.string.lady_category_online);
				}
				break;
			case CAMSHARE_MEMBERS:
				out = context.getString(R.string.lady_category_camshare);
				break;
			case WITH_VIDEO:
				out = context.getString(R.string.lady_category_with_video);
				break;
			case NEWLY_JOINED:
				out = context.getString(R.string.lady_category_newest);
				break;
			case SEARCH:
				out = context.getString(R.string.lady_category_search);
				break;
			default:
				break;
		}
		return out;
	}


	private HomeContentCallback homeCallback = null;
	public void setHomeContentCallback(HomeContentCallback callback){
		this.homeCallback = callback;
	}

	public void selectListType(DropListType listType) {
		switchListType(listType);
	}

	/**
	 * SEARCH opens the search screen and leaves currentListType and the list unchanged; other
	 * types get a fresh condition with one field set and reload. The host is told in both cases.
	 */
	private void switchListType(final DropListType listType) {
		if (listType == DropListType.SEARCH) {
			HomeLadySearchActivity.start(context, REQUEST_SEARCH);
		}
		else {
			currentListType = listType;
			searchCondition = new SearchLadyConditionBean();
			switch (listType) {
				case ONLINE_MEMBER:
					searchCondition.isOnline = RequestJniLady.OnlineType.LiveChatOnline;
					break;
				case NEWLY_JOINED:
					searchCondition.searchType = RequestJniLady.SearchType.NEWEST;
					break;
				case CAMSHARE_MEMBERS:
					searchCondition.isOnline = RequestJniLady.OnlineType.CamShareOnline;
					break;
				case WITH_VIDEO:
					searchCondition.searchType = RequestJniLady.SearchType.WITHVIDEO;
					break;
				default:
					break;
			}

			reloadWithCondition();
		}
		if( homeCallback != null ) {
			homeCallback.OnListSelected(listType);
		}
	}

	/**
	 * Syncs the drop-down selection, the adapter's search type and the title, then empties the
	 * grid before asking for page 1.
	 */
	private void reloadWithCondition() {
		listTypeDropDown.setSelectedItem(indexOfListType(currentListType));
		if(null != ladyAdapter) {
			ladyAdapter.updateSearchType(searchCondition.searchType);
		}
		appBar.getTitileView().setText(labelForListType(currentListType));

		clearLadyList();
		notifyRefreshListener(false);
	}

	/**
	 * Pages hold 12 items; pageIndex is read inside the device-id callback, so the request uses
	 * its value at that time. Lady results are wrapped as recommend items so both loaders share
	 * one message type.
	 */
	private void loadSearchLadyList(final boolean isLoadMore) {
		if(getActivity() == null) return;

		if( !isLoadMore ) {
			pageIndex = 1;
		}
		else {
			loadingMore = true;
			pageIndex += 1;
		}

		swipeRefresh.setRefreshing(true);
		emptyView.setVisibility(View.GONE);

		DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
			@Override
			public void onGetDeviceId(String deviceid) {
				LadyDetailManager.getInstance().queryLadyList(pageIndex, 12, //每页12条
					searchCondition.searchType,
					searchCondition.womanId,
					searchCondition.isOnline,
					searchCondition.ageRangeFrom, //ageFrom
					searchCondition.ageRangeTo,  	//ageTo
					searchCondition.country,      //matchCountry
					searchCondition.orderType,
					deviceid,
					parseHeightCm(searchCondition.heightRandeFrom.ordinal()),
					parseHeightCm(searchCondition.heightRangeTo.ordinal()),
					parseWeightKg(searchCondition.weightRangeFrom.ordinal()),
					parseWeightKg(searchCondition.weightRangeTo.ordinal()),
					searchCondition.drink,
					searchCondition.smoke,
					searchCondition.education,
					searchCondition.english,
					searchCondition.marry,
					searchCondition.children,
					searchCondition.interest,
					new OnQueryLadyListCallback() {

						@Override
						public void OnQueryLadyList(boolean success,
								String errno, String errmsg, Lady[] recommends,
								int totalCount) {
							LadyListResponse listResp = new LadyListResponse(
									errno, errmsg);

							Message msg = Message.obtain();
							if (success) {
								msg.what = HomeMessageType.REQUEST_LADY_LIST_SUCCESS
										.ordinal();
								LadyHomeRecommendItem[] array = null;
								if (recommends != null) {
									array = new LadyHomeRecommendItem[recommends.length];
									for (int i = 0; i < recommends.length; i++) {
										array[i] = new LadyHomeRecommendItem(recommends[i]);
									}
								}
								listResp.recommendItems = array;
							} else {
								msg.what = HomeMessageType.REQUEST_LADY_LIST_FAIL
										.ordinal();
							}
							listResp.isLoadMore = isLoadMore;
							msg.obj = listResp;
							sendUiMessage(msg);
						}
					});
			}
		});
	}

	/**
	 * 从身高选项文字中解析出厘米数
	 */
	final int parseHeightCm(int heightIndex) {
		// The ordinal indexes R.array.height and the number between "(" and "cm)" is parsed, so
		// "label (165cm)" gives 165; it returns 0 when "cm)" is absent or the text is not an
		// integer.
		int heightLower = 0;
		String[] heightArray = getResources().getStringArray(R.array.height);
		String rawString = heightArray[heightIndex];
		int startIndex = rawString.indexOf("(") + 1;
		int endIndex = rawString.indexOf("cm)");
		if(startIndex != -1 && endIndex != -1) {
			String height = rawString.substring(startIndex, endIndex).trim();
			try {
				heightLower = Integer.parseInt(height);
			} catch (NumberFormatException e) {
				heightLower = 0;
			}
		}
		return heightLower;
	}

	/**
	 * 从体重选项文字中解析出公斤数
	 */
	final int parseWeightKg(int weightIndex) {
		// Same parsing as parseHeightCm for R.array.weight, with "kg)" as the end marker.
		int weightLower = 0;
		String[] weightArray = getResources().getStringArray(R.array.weight);

		String rawString = weightArray[weightIndex];
		int startIndex = rawString.indexOf("(") + 1;
		int endIndex = rawString.indexOf("kg)");
		if(startIndex != -1 && endIndex != -1) {
			String weight = rawString.substring(startIndex, endIndex).trim();
			try {
				weightLower = Integer.parseInt(weight);
			} catch (NumberFormatException e) {
				weightLower = 0;
			}
		}
		return weightLower;
	}

	private Disposable refreshDisposable;
	private onRefreshLadyListListener refreshListener;
	/**
	 * throttleWithTimeout emits only after a second with no new request, and the last flag wins: a
	 * refresh followed by a load-more within a second runs only the load-more. The loader is
	 * chosen by currentListType when the value is emitted.
	 */
	private void initLadyListRefresh() {
		//1秒内的多次刷新请求只执行最后一次
		refreshDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {

			@Override
			public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
				refreshListener = new onRefreshLadyListListener() {
					@Override
					public void refresh(boolean isLoadMore) {
						emitter.onNext(isLoadMore);
					}
				};
			}
		}).throttleWithTimeout(1, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean isLoadMore) throws Exception {
						if (currentListType == DropListType.ONLINE_MEMBER) {
							loadOnlineLadyList(isLoadMore);
						} else {
							loadSearchLadyList(isLoadMore);
						}
					}
				});
	}

	/**
	 * refreshListener is assigned inside subscribe, which runs when initLadyListRefresh
	 * subscribes; calls before that are dropped, not queued.
	 */
	private void notifyRefreshListener(boolean isLoadMore) {
		if( refreshListener != null ) {
			refreshListener.refresh(isLoadMore);
		}
	}

	/**
	 * Empties the shared list and redraws so old rows vanish before the new request returns.
	 */
	private void clearLadyList() {
		ladyList.clear();
		ladyAdapter.notifyDataSetChanged();
	}

	/**
	 * Same flow as loadSearchLadyList, but the first page asks for 24 items and later pages for
	 * 12.
	 */
	private void loadOnlineLadyList(final boolean isLoadMore) {
		if(getActivity() == null) return;

		if( !isLoadMore ) {
			pageIndex = 1;
		}
		else {
			loadingMore = true;
			pageIndex += 1;
		}

		swipeRefresh.setRefreshing(true);
		emptyView.setVisibility(View.GONE);

		DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
			@Override
			public void onGetDeviceId(String deviceid) {
				// With pageIndex 2, requestPage is 3 with size 12, which is items 25 to 36.
				int pageSize = pageIndex == 1 ? 24 : 12;
				// A 24-item first page spans two 12-item pages, so later pages are shifted by one.
				int requestPage = pageIndex == 1 ? 1 : pageIndex + 1;
				LadyDetailManager.getInstance().getHomeRecommend(requestPage, pageSize,
						new OnGetLadyHomeRecommendCallback() {

							@Override
							public void OnGetLadyHomeRecommend(
									boolean success, String errno,
									String errmsg, int itemcount,
									LadyHomeRecommendItem[] recommends) {
								LadyListResponse listResp = new LadyListResponse(
										errno, errmsg);

								Message msg = Message.obtain();
								if (success) {
									msg.what = HomeMessageType.REQUEST_LADY_LIST_SUCCESS
											.ordinal();
									listResp.recommendItems = recommends;
								} else {
									msg.what = HomeMessageType.REQUEST_LADY_LIST_FAIL
											.ordinal();
								}
								listResp.isLoadMore = isLoadMore;
								msg.obj = listResp;
								sendUiMessage(msg);
							}
						});
			}
		});
	}

	private void invalidateBlurView() {
		if( blurringView != null ) {
			blurringView.invalidate();
		}
	}

	private void switchToNewest() {
		switchListType(DropListType.NEWLY_JOINED);
	}

	private BroadcastReceiver refreshReceiver;
	/**
	 * Four actions are registered; the available-call action is received and ignored.
	 */
	private void registerRefreshReceiver() {
		refreshReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals("qn.ACTION_REFRESH_ONLINE_LADY")) {
					switchToOnline();
				} else if (action.equals("qn.ACTION_REFRESH_NEWEST_LADY")) {
					switchToNewest();
				} else if (action.equals("qn.ACTION_REFRESH_AVAIABLE_CALL_LADY")) {
					//此广播无需处理
				} else if (action.equals("qn.ACTION_REFRESH_SEARCH_LADY")) {
					switchToSearch();
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("qn.ACTION_REFRESH_ONLINE_LADY");
		filter.addAction("qn.ACTION_REFRESH_NEWEST_LADY");
		filter.addAction("qn.ACTION_REFRESH_AVAIABLE_CALL_LADY");
		filter.addAction("qn.ACTION_REFRESH_SEARCH_LADY");
		BroadcastManager.registerReceiver(context, refreshReceiver, filter);
	}

	private void unregisterRefreshReceiver() {
		if( refreshReceiver != null ) {
			BroadcastManager.unregisterReceiver(context, refreshReceiver);
		}
	}

	private void switchToOnline() {
		switchListType(DropListType.ONLINE_MEMBER);
	}

	private void switchToSearch(){
		switchListType(DropListType.SEARCH);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		final int id = v.getId();

		if (id == R.id.common_button_mainmenu) {
			if( homeCallback != null ){
				homeCallback.OnClickOpenDrawer(v);
			}
		}
		else if (id == R.id.common_button_contacts){
			if(!redirectIfNotLoggedIn()) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ContactsInviteListActivity.class);
				getActivity().startActivity(intent);
			}
		}

		//Badge图标点击动作
		if(id == R.id.llMail){
			//重定向到登陆界面
			if(redirectIfNotLoggedIn())
				return;

			//查看maillist
			Intent intent = new Intent(context, EMFListActivity.class);
			context.startActivity(intent);
		}else if(id == R.id.llLoveCall){
			//重定向到登陆界面
			if(redirectIfNotLoggedIn())
				return;

			//查看lovecall列表
			CallListMainActivity.launch(context);
		}else if(id == R.id.llAdmirers){
			//重定向到登陆界面
			if(redirectIfNotLoggedIn())
				return;

			//查看想看你列表
			Intent intent  = new Intent(context, AdmirersListActivity2021.class);
			context.startActivity(intent);
		}else if(id == R.id.llCredits){
			//重定向到登陆界面
			if(redirectIfNotLoggedIn())
				return;
			//菜单文字为月费时，进入月费购买
			String creditsText = this.creditsText.getText().toString();
			BuyCreditHelper.OrderType orderType = BuyCreditHelper.OrderType.AddCredit;
			if(!TextUtils.isEmpty(creditsText) && creditsText.equals(context.getResources().getString(R.string.livechat_monthly_get_premuim))){
				orderType = BuyCreditHelper.OrderType.MonthlyFee;
			}
			QnModule.getInstance().buyCredit(context, BuyCreditHelper.getOrderTypeCode(orderType), "", "");

		}else if(id == R.id.llSayHi){
			//重定向到登陆界面
			if(redirectIfNotLoggedIn())
				return;

			SayHiListActivity.start(context);

		}
	}

	/**
	 * Any status other than LOGINED opens registration and returns true so the caller stops.
	 */
	private boolean redirectIfNotLoggedIn() {
		LoginManager.LoginStatus status = LoginManager.getInstance().getLoginStatus();

		if( status != LoginManager.LoginStatus.LOGINED ) {
			RegisterByHomeActivity.start(context);
			return true;
		}
		return false;
	}

	@Override
	public void OnLogin(final boolean success, String errno, String errmsg,
						LoginItem item, LoginErrorItem errItem) {
		Activity activity = (Activity)getActivity();
		if( activity != null ) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (success) {
						SearchConditionManager.getInstance().reset();
						switchToOnline();
						updateLiveButtonVisibility();
					}
				}
			});
		}
	}

	@Override
	public void OnLogout(boolean success) {
		Activity activity = getActivity();
		if( activity != null ) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateLiveButtonVisibility();
					clearBubbles();
					notifyRefreshListener(false);
				}
			});
		}
	}

	/**
	 * Does nothing when detached; otherwise recolors the bar, rebuilds the drop-down for the new
	 * site, resets ads and conditions, shows the online list, expands the bar, zeroes the badges
	 * and clears bubbles.
	 */
	public void onWebSiteChanged(final WebSiteConfigManager.WebSiteType oldWebSite) {
		Activity activity = getActivity();
		if(activity != null){
			appBar.setAppbarBackgroundColor(context.getResources().getColor(
					WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
			SearchConditionManager.getInstance().reset();
			//联动刷新列表数据（地区&&名称）
			initListTypeDropDown();
			if( adWomanListAdvertManager != null ) {
				adWomanListAdvertManager.release();
			}
			//默认切换到在线列表
			switchListType(DropListType.ONLINE_MEMBER);

			appBarLayout.setExpanded(true);

			//初始化所有badge信息
			updateTopMenuBadge(TopMenuType.MENU_SAY_HI, 0);
			updateTopMenuBadge(TopMenuType.MENU_MAIL_BOX, 0);
			updateTopMenuBadge(TopMenuType.MENU_MY_ADMIRERS, 0);
			updateTopMenuBadge(TopMenuType.MENU_LOVE_CALLS, 0);

			//切换bubble数据表
			clearBubbles();
		}
	}

	@Override
	public void onSiteAuthChanged(boolean isEnabled) {
		updateLiveButtonVisibility();
	}

	/**
	 * True only when the last reported app bar offset was 0.
	 */
	public boolean isAppBarExpanded(){
		return this.appBarExpanded == 1 ? true : false;
	}
}
