/*
 * Shows one video's detail page and drives its unlock, playback and favourite flows. Every network
 * request, and the background thumbnail and orientation probes, wrap their outcome in a
 * RequestBaseResponse tagged with one MSG_ code and send it to the handler, so onHandleMessage
 * applies all results in one place. A video-info result rebinds the page, picks the lock layout,
 * gives the player a source, and starts the thumbnail and direction jobs. The direction then
 * decides sensor rotation, video-area height and whether an AppBar offset listener resizes the
 * player. Key and credit unlocks, request/reminder sends and favourite changes each end by
 * re-requesting video info, with fields such as videoId, anchorId, accessKey, hasPendingAccessKey,
 * playAfterUnlock and loadState carrying state between calls.
 */
package com.quatelin.dating.videoshow;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.quatelin.baselibs.util.Authorization5179Util;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ThreadPoolExecutorUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.util.UIUtils;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.dating.QpidApplication;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.EMFBean;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.emf.change.EMFDetailNewActivity;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.dating.lady.LadyDetailManager;
import com.quatelin.dating.livechat.dialog.ChatCreditsPurchaseDialog;
import com.quatelin.dating.videoshow.adapter.VideoShowAnchorListAdapter;
import com.quatelin.dating.videoshow.view.VSDetailHeadView;
import com.quatelin.dating.videoshow.view.VSRecommendView;
import com.quatelin.framework.base.BaseVideoSensorActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.item.LSUnlockActionType;
import com.quatelin.livemodule.httprequest.item.LSVideoDirectionType;
import com.quatelin.livemodule.liveshow.premiumvideo.PremiumVideoReminderDialog;
import com.quatelin.livemodule.liveshow.premiumvideo.video.PremiumVideoPlayControl;
import com.quatelin.livemodule.liveshow.premiumvideo.view.VideoCodeEditText;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.utils.RecyclerViewUtil;
import com.quatelin.livemodule.view.ThreeBallLoading;
import com.quatelin.manager.ConfigManager;
import com.quatelin.request.OnBuyVideoShowVideoCallback;
import com.quatelin.request.OnGetVideoShowVideoInfoCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.OnSendVideoShowUnlockRequestCallback;
import com.quatelin.request.OnSendVideoShowUnlockRequestReminderCallback;
import com.quatelin.request.OnUnlockVideoShowVideoCallback;
import com.quatelin.request.OnVSRemoveVideoCallback;
import com.quatelin.request.OnVSSaveVideoCallback;
import com.quatelin.request.OnVSVideoListCallback;
import com.quatelin.request.RequestJniVideoShow;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.EMFInboxListItem;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.request.item.OtherSynConfigSiteItem;
import com.quatelin.request.item.VSSendUnlockRequestItem;
import com.quatelin.request.item.VSUnlockOrBuyVideoItem;
import com.quatelin.request.item.VSVideoInfoItem;
import com.quatelin.request.item.VSVideoListItem;
import com.quatelin.view.LadyCircleImageView;
import com.quatelin.view.MaterialAppBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.premium.video.PremiumVideoUtils;
import videoutil.ErrorCodeChecker;
import videoutil.HelpPageOpener;

/**
 * Video Show 视频详情页。
 */
public class VideoShowDetailActivity extends BaseVideoSensorActionBarFragmentActivity {
	//请求码
	private static final int REQUEST_CODE_VIDEO = 101;

	/**
	 * Fallback price used by formatMinVideoText whenever siteConfig is still null; it feeds the
	 * credit-lock tip, the credit confirm dialog and the no-credits purchase dialog.
	 */
	private static final double DEFAULT_MIN_VIDEO_COINS = 2.0;//最低视频价格
	/**
	 * Fallback used by formatMinEmfText when siteConfig is null; only the go-to-mail dialog shows
	 * it.
	 */
	private static final double DEFAULT_MIN_EMF_COINS = 1.0;//最低站内信价格

	/**
	 * Upper bound passed to HelpPageOpener.pickAnchorVideos, together with the current videoId,
	 * when building the anchor's video list.
	 */
	private static final int MAX_ANCHOR_VIDEOS = 3;
	/**
	 * requestVideoList always asks for this page with a page size of 20, so only the first page of
	 * the anchor's videos is ever considered.
	 */
	private static final int PAGE_FIRST = 1;

	//handler消息
	private static final int MSG_VIDEO_LIST = 21;
	private static final int MSG_ADD_FAVORITE = 22;
	private static final int MSG_REMOVE_FAVORITE = 23;
	private static final int MSG_VIDEO_INFO = 30;
	/**
	 * Not a message code despite sitting among them: the delay in milliseconds before initData
	 * issues the first video-info request.
	 */
	private static final int LOAD_DELAY_MS = 1000;
	private static final int MSG_UNLOCK_VIDEO = 31;
	private static final int MSG_SEND_UNLOCK_REQUEST = 32;
	private static final int MSG_SEND_UNLOCK_REMINDER = 33;
	private static final int MSG_SAVE_VIDEO = 40;
	private static final int MSG_REMOVE_VIDEO = 41;
	private static final int MSG_THUMBNAIL = 51;
	private static final int MSG_DIRECTION = 52;
	/**
	 * Filled in by initViews as SCREEN_WIDTH * 9 / 16 with integer division; for a 1080 px wide
	 * screen that is 9720 / 16 = 607. It is the height used for horizontal videos, the loading
	 * placeholder and the played-to-end portrait layout.
	 */
	private static int PORTRAIT_VIDEO_HEIGHT;
	/**
	 * Also serves as the square height of a portrait video's area, since expandVideoPortrait sets
	 * both container and frame to the screen width.
	 */
	private static int SCREEN_WIDTH;

	/**
	 * Public because callers read it back from the result intent too: finish puts lastVideoId
	 * under this key.
	 */
	public static final String EXTRA_VIDEO_ID = "videoId";
	private static final String EXTRA_ANCHOR_ID = "anchorId";
	private static final String EXTRA_ACCESS_KEY = "accessKey";
	/**
	 * Result extra written by finish; it carries videoLoaded, which becomes true once any video
	 * info has been bound.
	 */
	public static final String EXTRA_LOAD_SUCCESS = "isLoadDetailSuccess";
	/**
	 * readIntentExtras treats only a value above zero as a result request, so a launchForResult
	 * call with requestCode 0 sets no result in finish.
	 */
	private static final String EXTRA_REQUEST_CODE = "requestCode";


	/**
	 * 打开视频详情页。
	 */
	public static void launch(Context context, String videoId, String anchorId) {
		// Passes an empty key, which hasAccessKey reports as absent, so no key unlock is attempted
		// after the first load.
		launchWithAccessKey(context, videoId, anchorId, "", false);
	}

	/**
	 * With isNotifyClick set, CLEAR_TOP together with SINGLE_TOP makes an instance already on top
	 * receive onNewIntent instead of a new instance being created, which is where the key is
	 * applied to an already shown video.
	 */
	public static void launchWithAccessKey(Context context, String videoId, String anchorId, String accessKey, boolean isNotifyClick) {
		Intent intent = new Intent(context, VideoShowDetailActivity.class);
		intent.putExtra(EXTRA_VIDEO_ID, videoId);
		intent.putExtra(EXTRA_ANCHOR_ID, anchorId);
		intent.putExtra(EXTRA_ACCESS_KEY, accessKey);
		if (isNotifyClick) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		context.startActivity(intent);
	}

	/**
	 * Sets no access-key extra, so accessKey reads back as null; TextUtils.isEmpty treats null
	 * like an empty string, so no key unlock follows.
	 */
	public static void launchForResult(Activity activity, String videoId, String anchorId, int requestCode) {
		Intent intent = new Intent(activity, VideoShowDetailActivity.class);
		intent.putExtra(EXTRA_VIDEO_ID, videoId);
		intent.putExtra(EXTRA_ANCHOR_ID, anchorId);
		intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
		activity.startActivityForResult(intent, requestCode);
	}

/**************************
	 * activity 生命周期
*****************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate must run readIntentExtras, then initViews, then initData: initViews computes
		// PORTRAIT_VIDEO_HEIGHT and finds the views that initData's placeholder sizing and link
		// setup rely on.
		inflateContent(R.layout.activity_premium_video_detail_qn);
		setStatusBarColor(R.color.transparent_7);

		logDebug("+++++++ onCreate ++++++++++++");
		
		// 读取上一页传进来的数据
		readIntentExtras();

		// 初始化视图与头部播放器
		initViews();

		// 首次加载详情信息
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player lives inside the head view, so it is torn down explicitly here rather than
		// left to the view hierarchy.
		headView.getVideoView().destroyPlayer();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		logDebug("+++++++ onNewIntent ++++++++++++");

		//参数缓存
		String oldVideoId = videoId;
		// 读取上一页传进来的数据
		videoId = intent.getStringExtra(EXTRA_VIDEO_ID);
		anchorId = intent.getStringExtra(EXTRA_ANCHOR_ID);
		accessKey = intent.getStringExtra(EXTRA_ACCESS_KEY);
		// Recomputes hasPendingAccessKey from the new intent's key; if the branch below only
		// reloads info, onHandleMessage uses this flag to try the key once the info arrives.
		updateHasAccessKey();

		// Same video plus a key: unlock straight away and mark keyUnlockAttempt so a VSE00036 or
		// VSE00037 failure silently refreshes instead of toasting. Any other case reloads info for
		// the (possibly new) video with a progress toast.
		if(oldVideoId.equals(videoId) && hasAccessKey()){
			keyUnlockAttempt = true;
			unlockVideo(LSUnlockActionType.key);
		}else{
			requestVideoInfo(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes only what onPause paused; a player released while preparing stays released until
		// the user taps play again.
		headView.getVideoView().resumeIfPaused();
		//从站内信返回后，重新刷新Video信息
		if(emfDialogConfirmed){
			// The flag is set only by the go-to-mail dialog's continue button; clearing it before
			// the refresh means each confirmation produces exactly one reload on return.
			emfDialogConfirmed = false;
			requestVideoInfo(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		//播放功能pause
		if(headView.getVideoView().isVideoPlaying()){
			// A playing video is paused so onResume can continue it.
			headView.getVideoView().pauseIfPlaying();
		}else if(headView.getVideoView().isVideoPreparing()){
			// A video still preparing is released rather than paused, so the overlay is reset by
			// hand below: unlocked videos get their play button back, locked ones their preview
			// cover.
			headView.getVideoView().releasePlayer();
			//直接Stopped，恢复播放按钮或预览图显示
			if(isVideoUnlocked()){
				//unlock时才需要恢复播放按钮
				headView.showPlayButtonState();
			}else{
				headView.showPreviewCover();
			}
		}
	}


	/**************************
	 * Action Bar
	 *****************************/
	/**
	 * 初始化 Action Bar：标题、返回按钮与背景色。
	 */
	private void initActionBar() {
		// Holo-light touch feedback, a grey back arrow and a black title on the secondary
		// action-bar colour.
		getAppBar().setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
		getAppBar().addButtonToLeft(R.id.common_button_back, "", R.drawable.ic_arrow_back_grey600_24dp);
		getAppBar().setTitle("Video Show", ContextCompat.getColor(this, R.color.black));
		getAppBar().setAppbarBackgroundColor(ContextCompat.getColor(this, R.color.theme_actionbar_secoundary));
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// The double-click guard is keyed by view id, so fast taps on two different buttons both
		// pass.
		int viewId = view.getId();
		//防止重复点击
		if (ButtonUtils.isFastDoubleClick(viewId)) {
			return;
		}

		if (viewId == R.id.view_guide_iv_close) {
			// Closing the guide fades it out and, through applyGuideState, re-enables sensor
			// rotation only for horizontal videos.
			animateGuide(false);
			return;
		}
		// The guide overlay swallows its own taps so they do not reach the views underneath it.
		if (viewId == R.id.view_guide) {
			return;
		}
		if (viewId == R.id.btn_lady_fav) {
			// The target state is the negation of the cached isFavoritedLady; the cache and the
			// icon are updated only when MSG_ADD_FAVORITE or MSG_REMOVE_FAVORITE reports success.
			if (videoInfo != null) {
				toggleFavorite(anchorId, !videoInfo.isFavoritedLady);
			}
			return;
		}
		if (viewId == R.id.iv_lady_icon) {
			// No anchor id yet (before the first info load fills it) means the tap does nothing.
			if (!TextUtils.isEmpty(anchorId)) {
				LadyDetailActivity.launch(activity, anchorId, true);
			}
			return;
		}
		if (viewId == R.id.tv_content_toggle) {
			// Expanded shows the lady-info block and lifts the line limit; collapsing hides it and
			// clamps the description to one line.
			descExpanded = !descExpanded;
			setContentExpandIcon(descExpanded);
			setLadyInfoVisible(descExpanded);
			setDescMaxLines(!descExpanded);
			return;
		}
		if (viewId == R.id.btn_video_retry) {
			// After a playback error the info is still valid, so only the player is retried; for
			// load failures the whole detail is fetched again.
			if (loadState == LoadState.video_play_error) {
				retryLayout.setVisibility(View.GONE);
				headView.clickPlayLock();
			} else {
				loadState = LoadState.loading;
				requestVideoInfo(true);
			}
			return;
		}
		if (viewId == R.id.btn_back_to_list) {
			// Opens the list with its task cleared and closes this page, which also triggers the
			// result logic in finish.
			VideoShowListActivity.launchClearTask(activity, true);
			finish();
			return;
		}
		if (viewId == R.id.btn_unlock_by_credit) {
			showCreditUnlockDialog();
			return;
		}
		if (viewId == R.id.btn_watch_video_enable) {
			// Raw text from the code field; an empty entry only shows a toast. A non-empty one
			// replaces accessKey and unlocks by key with keyUnlockAttempt left false, so key
			// errors VSE00036 and VSE00037 are toasted instead of refreshed.
			String rawText = keyInput.getRawText();
			if (TextUtils.isEmpty(rawText)) {
				ToastUtil.showToast(activity, R.string.premium_video_detail_key_access_null_tip);
				return;
			}
			accessKey = rawText;
			unlockVideo(LSUnlockActionType.key);
			return;
		}
		if (viewId == R.id.btn_send_access_key) {
			// Sends the key request; its result comes back as MSG_SEND_UNLOCK_REQUEST.
			sendUnlockRequest();
			return;
		}
		if (viewId == R.id.iv_video_no_exist_back || viewId == R.id.iv_video_retry_back) {
			// These back arrows are visible only in full screen, so they reuse the head view's
			// back handling to leave it.
			viewOperaListener.click2Back();
			return;
		}
	}

	/**************************
	* Android全局事件监听
	*****************************/
	@Override
	public void onBackPressed(){

		// Only a horizontal video in full screen is intercepted; a portrait video in full screen
		// falls through to the normal back behaviour.
		if(isFullScreen() && isHorizontalVideo()){
			//横屏视频全屏时，先退出全屏
			viewOperaListener.click2Back();
		}else{
			super.onBackPressed();
		}

	}


	/**************************
	 * 数据初始化方法
	 *****************************/
	/**
	 * 首次信息加载流程：显示加载占位与loading状态，缓存accessKey，
	 * 刷新价格提示与链接文本，延迟后拉取视频详情。
	 */
	private void initData() {

		// Sizes the body-layer image to the 16:9 height and loads the loading drawable, so it
		// relies on initViews having computed PORTRAIT_VIDEO_HEIGHT.
		showLoadingPlaceholder();

		//显示loading状态
		showLoadingState();

		//缓存是否有accessKey
		updateHasAccessKey();

		// Builds the credit tip from the site config; later calls do nothing once siteConfig is
		// set.
		creditLockTipRefresh();
		// Both link texts are built once here; their click handlers read videoInfo and requestId
		// at click time, so they stay current after later reloads.
		setupSendKeyUnreplyLink();
		setupSendKeyReplyLink();

		// The first request runs one LOAD_DELAY_MS later without a progress toast, while the
		// placeholder and loading balls are already showing.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				requestVideoInfo(false);
			}
		}, LOAD_DELAY_MS);
	}

	/**
	 * Set by the show* methods and by the retry button; onClick uses it to tell a playback error
	 * from a load failure, onHandleMessage to skip the anchor list for a missing video, and
	 * restoreHorizontalLayout to pick the height after a failed load.
	 */
	private enum LoadState {
		loading,
		load_failed,
		video_no_exist,
		video_play_error,
		lock,
		lock_un_reply,
		lock_reply,
		unlock
	}

	/**
	 * View references filled once in initViews; the show* and hideAllViews methods toggle their
	 * visibility to switch page states.
	 */
	private View titleAndContentLayout;
	private TextView titleView;
	private TextView contentView;
	private TextView videoTypeView;
	private ImageView contentToggleIcon;
	private View guideView;

	private View ladyInfoLayout;
	private LadyCircleImageView ladyIcon;
	private TextView ladyNameView;
	private TextView ladyIdView;
	private TextView ladyDescView;
	private ButtonRaised favLadyButton;

	private View anchorVideoListLayout;
	private RecyclerView anchorVideoList;
	private VideoShowAnchorListAdapter anchorListAdapter;

	private View recommendLayout;
	private TextView recommendTitleView;
	private VSRecommendView recommendView;

	private View retryLayout;
	private ImageView retryBackButton;

	private View noExistLayout;
	private View backToListLayout;
	private ImageView noExistBackButton;

	private NestedScrollView scrollView;
	private AppBarLayout appBar2;
	private FrameLayout videoContainer;
	private FrameLayout videoFrame;
	private FrameLayout fullScreenContainer;
	private VSDetailHeadView headView;
	private ThreeBallLoading videoLoading;
	private SimpleDraweeView bodyLayerImage;

	private View contentStatusLayout;
	private View unlockLayout;
	private TextView unlockUntilTimeView;
	private TextView unlockByCreditTip;

	//请求发送access key
	private View sendAccessKeyLayout;
	//输入访问密钥
	private View keyInputLayout;
	/**
	 * The code entry box; its raw text becomes accessKey when the watch button is tapped, and the
	 * reply and unreply states clear it.
	 */
	private VideoCodeEditText keyInput;
	private ButtonRaised watchEnableButton;
	//已发送请求，未回复/已回复
	private View sendKeyUnreplyLayout;
	private TextView sendKeyUnreplyView;
	private View sendKeyReplyLayout;
	private TextView sendKeyReplyView;

	// 外部入参
	private String videoId;
	/**
	 * Filled from the launch intent or switchVideo, and filled from the loaded info's womanId when
	 * it arrives empty.
	 */
	private String anchorId;
	/**
	 * Taken from the loaded info and from each send-request or reminder response;
	 * sendUnlockReminder passes it back to the server.
	 */
	private String requestId;
	/**
	 * Key to unlock with; cleared by resetAccessKeyState after any unlock result or video switch,
	 * so one key is never reused for another attempt.
	 */
	private String accessKey;

	// 状态缓存
	private boolean hasPendingAccessKey;
	/**
	 * Set after a successful unlock so the next video-info result presses play; onHandleMessage
	 * clears it after every info result.
	 */
	private boolean playAfterUnlock;
	/**
	 * True only for unlocks started automatically from an incoming key; it changes how
	 * handleUnlockError treats VSE00036 and VSE00037 and is cleared after each unlock result.
	 */
	private boolean keyUnlockAttempt;
	/**
	 * Raised when the user continues to mail from the dialog; onResume consumes it to refresh the
	 * video info.
	 */
	private boolean emfDialogConfirmed;
	/**
	 * Whether finish should set a result, derived from a positive request-code extra.
	 */
	private boolean hasRequestCode;
	/**
	 * Last successfully loaded info; a failed reload keeps it, and most checks here go through it,
	 * starting with isVideoUnlocked.
	 */
	private VSVideoInfoItem videoInfo;
	/**
	 * Loaded lazily by creditLockTipRefresh; while null, both price formatters use the DEFAULT_
	 * constants.
	 */
	private OtherSynConfigSiteItem siteConfig;
	/**
	 * Starts as horizontal, so the page behaves as a 16:9 horizontal video until loadDirection
	 * reports otherwise.
	 */
	private LSVideoDirectionType videoDirection = LSVideoDirectionType.horizontal;
	private LoadState loadState = LoadState.loading;
	/**
	 * Expand state of the description; bindDescription resets it to collapsed for every loaded
	 * video.
	 */
	private boolean descExpanded;


	/**************************
	* 初始化视图
	*****************************/
	/**
	 * 初始化页面视图并绑定监听器。
	 */
	private void initViews() {

		//actionbar初始化
		initActionBar();

		// Lookups below assume the inflated content layout holds all these ids; casts in later
		// methods assume the parent layout types used there.
		scrollView = findViewById(R.id.nsv);
		appBar2 = findViewById(R.id.appBarLayout);
		videoContainer = findViewById(R.id.fl_video_container);
		videoFrame = findViewById(R.id.fl_video);
		fullScreenContainer = findViewById(R.id.fl_video_full_screen_container);
		// Its visibility is the page's only full-screen flag: isFullScreen reads it, and the
		// full-screen methods show or hide it.
		fullScreenContainer.setVisibility(View.GONE);
		//防止穿透
		fullScreenContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		//初始化视频控制器
		headView = findViewById(R.id.head_view);
		// Both listeners are fields, so they must be initialised before initViews runs; field
		// initialisers run before onCreate, which ensures this.
		headView.setOnViewOperaListener(viewOperaListener);
		headView.setVideoPlayOperaListener(videoPlayListener);

		guideView = findViewById(R.id.view_guide);
		View guideCloseView = findViewById(R.id.view_guide_iv_close);
		titleAndContentLayout = findViewById(R.id.ll_title_and_content);
		titleView = findViewById(R.id.tv_title);
		contentView = findViewById(R.id.tv_content);
		videoTypeView = findViewById(R.id.tv_video_type);
		contentToggleIcon = findViewById(R.id.tv_content_toggle);
		ladyInfoLayout = findViewById(R.id.cl_lady_info);
		ladyIcon = findViewById(R.id.iv_lady_icon);
		ladyNameView = findViewById(R.id.iv_lady_name);
		ladyIdView = findViewById(R.id.iv_lady_id);
		ladyDescView = findViewById(R.id.iv_lady_desc);
		favLadyButton = findViewById(R.id.btn_lady_fav);

		anchorVideoListLayout = findViewById(R.id.ll_anchor_video_list);
		anchorVideoList = findViewById(R.id.rv_anchor_video_list);
		LinearLayoutManager anchorLayoutManager = new LinearLayoutManager(activity);
		anchorVideoList.setLayoutManager(anchorLayoutManager);
		// Nested scrolling is off so the list scrolls together with the surrounding
		// NestedScrollView rather than on its own.
		anchorVideoList.setNestedScrollingEnabled(false);
		// The item animator is cleared, which keeps notifyItemChanged on a favourite tap from
		// animating the row.
		RecyclerViewUtil.clearItemAnimator(anchorVideoList);
		anchorListAdapter = new VideoShowAnchorListAdapter(activity);
		anchorVideoList.setAdapter(anchorListAdapter);
		anchorListAdapter.setOnAnchorListOperaListener(new VideoShowAnchorListAdapter.OnAnchorListOperaListener() {
			@Override
			public void onFavClick(int position) {
				// The row's isInterested flag is flipped and redrawn before the request is sent;
				// the reply only reaches updateFavStatus, which updates the head view for the
				// current video.
				VSVideoListItem videoListItem = anchorListAdapter.getItemBean(position);
				if(null != videoListItem){
					videoListItem.isInterested = !videoListItem.isInterested;
					anchorListAdapter.notifyItemChanged(position);
					setVideoFav(videoListItem.videoId, videoListItem.isInterested);
				}
			}

			@Override
			public void onItemClick(int position) {
				// Picking another of the anchor's videos reloads this page in place rather than
				// opening a new one.
				VSVideoListItem videoListItem = anchorListAdapter.getItemBean(position);
				if(null != videoListItem){
					switchVideo(videoListItem.womanId, videoListItem.videoId);
				}
			}
		});

		recommendLayout = findViewById(R.id.ll_recommend_video_list);
		recommendTitleView = findViewById(R.id.tv_recommend_video_list_title);
		recommendView = findViewById(R.id.rv_recommend_video_list);

		retryLayout = findViewById(R.id.ll_video_retry);
		retryBackButton = findViewById(R.id.iv_video_retry_back);
		ButtonRaised retryButton = findViewById(R.id.btn_video_retry);

		bodyLayerImage = findViewById(R.id.iv_body_layer);
		videoLoading = findViewById(R.id.v_video_loading_ball);
		//UI控制
		noExistLayout = findViewById(R.id.ll_video_no_exist);
		backToListLayout = findViewById(R.id.ll_back_to_list);
		ButtonRaised backButton = findViewById(R.id.btn_back_to_list);
		noExistBackButton = findViewById(R.id.iv_video_no_exist_back);

		unlockLayout = findViewById(R.id.ll_video_unlock_view);
		unlockUntilTimeView = findViewById(R.id.tv_video_unlock_until_time_tip);
		contentStatusLayout = findViewById(R.id.ll_video_content_status);
		ButtonRaised unlockByCreditButton = findViewById(R.id.btn_unlock_by_credit);
		unlockByCreditTip = findViewById(R.id.tv_unlock_by_credit_tip);
		keyInputLayout = findViewById(R.id.ll_key_input);
		keyInput = findViewById(R.id.et_key_input);
		watchEnableButton = findViewById(R.id.btn_watch_video_enable);
		sendAccessKeyLayout = findViewById(R.id.ll_send_access_key);
		ButtonRaised sendAccessKeyButton = findViewById(R.id.btn_send_access_key);
		sendKeyUnreplyLayout = findViewById(R.id.ll_send_key_un_reply);
		sendKeyUnreplyView = findViewById(R.id.tv_send_key_un_reply);
		sendKeyReplyLayout = findViewById(R.id.ll_send_key_reply);
		sendKeyReplyView = findViewById(R.id.tv_send_key_reply);

		//添加监听
		watchEnableButton.setOnClickListener(this);
		sendAccessKeyButton.setOnClickListener(this);
		unlockByCreditButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		guideCloseView.setOnClickListener(this);
		guideView.setOnClickListener(this);
		contentToggleIcon.setOnClickListener(this);
		noExistBackButton.setOnClickListener(this);
		retryBackButton.setOnClickListener(this);
		favLadyButton.setOnClickListener(this);
		ladyIcon.setOnClickListener(this);
		keyInput.clearFocus();

		// Computed here, before initData, because the placeholder and every height switch read
		// these statics; for a 1080 px screen the heights are 1080 and 607.
		SCREEN_WIDTH = DisplayUtil.getScreenWidth(activity);//屏幕宽
		PORTRAIT_VIDEO_HEIGHT = SCREEN_WIDTH * 9 / 16;//16:9 高度
		applyFullHeightVideo();//默认使用16:9高度，待获取视频方向后再调整

	}

	/**
	 * 播放头部的返回/全屏/收藏/下一个/重播事件。
	 */
	VSDetailHeadView.OnViewOperaListener viewOperaListener = new VSDetailHeadView.OnViewOperaListener() {
		// Horizontal videos leave full screen by forcing portrait, which leads to
		// onSensorPortrait; portrait videos are restored directly since no rotation is involved.
		@Override
		public void click2Back() {
			if(isHorizontalVideo()){
				//横屏视频，切回竖屏
				setForcePortrait();
			}else{
				//竖屏视频，退出全屏
				restorePortraitLayout();
			}
		}

		@Override
		public void click2Full() {

			// Horizontal videos go full screen by forcing landscape, which calls
			// onSensorLandscape; portrait videos only move into the full-screen container.
			if(isHorizontalVideo()){
				//横屏视频，切横屏全屏
				setForceLandscape();
			}else{
				//竖屏视频，竖屏全屏
				enterFullPortrait();
			}

		}

		@Override
		public boolean isVideoUnlock() {
			// Lets the head view ask for the lock state without holding the video info itself.
			return isVideoUnlocked();
		}

		@Override
		public void onFavClick(boolean isFav) {
			// Always applies to the page's current videoId; the reply is checked against it again
			// in updateFavStatus.
			setVideoFav(videoId, isFav);
		}

		@Override
		public void onUpNextClick(VSVideoListItem item) {
			// The up-next item comes from getUpNextVideo, shown when a full video finishes.
			switchVideo(item.womanId, item.videoId);
		}

		@Override
		public void onVideoReplay() {
			//非全屏的竖屏视频，重播时恢复视频区高度
			if(!isFullScreen()){
				// A non-full-screen portrait video was shrunk to 16:9 by finishUnlockPlay, so
				// replay brings back the square area and the scroll-driven resizing.
				if(!isHorizontalVideo()){
					expandVideoPortrait();
				}
			}
		}
	};

	/**
	 * 视频区恢复为 16:9 高度，并取消 AppBar 滚动监听。
	 */
	private void applyFullHeightVideo(){
		// The listener is removed first, otherwise the next AppBar offset change would overwrite
		// the fixed 16:9 height.
		removeOffsetListener();

		// Container and frame both get the height, since the frame is moved between this container
		// and the full-screen container and carries its own params.
		LinearLayout.LayoutParams containerLayoutParams = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
		containerLayoutParams.height = PORTRAIT_VIDEO_HEIGHT;
		videoContainer.setLayoutParams(containerLayoutParams);

		FrameLayout.LayoutParams videoFrameParams = (FrameLayout.LayoutParams) videoFrame.getLayoutParams();
		videoFrameParams.height = PORTRAIT_VIDEO_HEIGHT;
		videoFrame.setLayoutParams(videoFrameParams);
	}

	/**
	 * 视频区展开为屏幕宽度高度，并随 AppBar 滚动收缩。
	 */
	private void expandVideoPortrait() {
		// Removing before adding keeps the same listener from being registered twice when this
		// runs again after a replay or direction change.
		removeOffsetListener();
		addOffsetListener();//与coordinatorlayout滚动同步视频区高度

		LinearLayout.LayoutParams containerLayoutParams = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
		// Portrait videos start square at the full screen width and shrink as the AppBar
		// collapses.
		containerLayoutParams.height = SCREEN_WIDTH;
		videoContainer.setLayoutParams(containerLayoutParams);

		FrameLayout.LayoutParams videoFrameParams = (FrameLayout.LayoutParams) videoFrame.getLayoutParams();
		videoFrameParams.height = SCREEN_WIDTH;
		videoFrame.setLayoutParams(videoFrameParams);

		// Expanding the AppBar puts the offset back to zero, so the listener's computed height
		// matches the square area just set.
		expandAppBar();
	}

	/**
	 * 展开 App Bar。
	 */
	private void expandAppBar(){

		appBar2.setExpanded(true);

	}

	/**
	 * 添加 AppBar 滚动监听，用于视频高度与 AppBar 同步。
	 */
	private void addOffsetListener(){

		// Pairs with removeOffsetListener; only portrait videos keep it registered.
		appBar2.addOnOffsetChangedListener(offsetListener);

	}

	//滚动同步视频区高度
	AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {

		@Override
		public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

			Log.i("info","---------onOffsetChanged__________________start");

			//全屏模式下不处理
			if(isFullScreen()){
				return;
			}

			int height;
			// The offset is zero when the AppBar is fully expanded and grows negative as it
			// collapses; the height is screen width minus that distance, clamped between the 16:9
			// and square heights. With width 1080: offset -200 gives 880; offset -600 gives 480,
			// clamped up to 607.
			int cHeight = SCREEN_WIDTH - Math.abs(i);
			if(cHeight <= PORTRAIT_VIDEO_HEIGHT){
				height = PORTRAIT_VIDEO_HEIGHT;
			}else if(cHeight >= SCREEN_WIDTH){
				height = SCREEN_WIDTH;
			}else{
				height = cHeight;
			}

			Log.i("info","---------onOffsetChanged__________________height cal");

			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoFrame.getLayoutParams();
			// Layout params are reassigned only when the height really changes, which skips a
			// relayout for offsets that fall inside a clamped range.
			if(layoutParams.height != height) {

				Log.i("info","---------onOffsetChanged__________________height change");

				layoutParams.height = height;
				videoFrame.setLayoutParams(layoutParams);

			}

		}
	};

	/**
	 * 移除 AppBar 滚动监听。
	 */
	private void removeOffsetListener(){

		appBar2.removeOnOffsetChangedListener(offsetListener);

	}

/**************************
	 * 横竖屏处理
*****************************/

	/**
	 * 切到横屏：进入全屏布局，并修正播放结束视图与返回按钮。
	 */
	@Override
	protected void onSensorLandscape() {

		Log.i("info","---------change2FullLandscapeView__________________");

		// Moves the player into the full-screen container and swaps the head view's lock and title
		// controls for the full-screen set.
		setFullViewStatus();

		//视频播放结束时，全屏重播视图大小适配
		if(headView.isPlayEndedShowing()){
			// A play-ended view already on screen is resized for the larger area here, since it
			// was laid out for the normal size.
			headView.setVideoUnLockPlayEndedViewSize(true);
		}

		// The error overlays' back arrows only appear in full screen, where the action bar and its
		// back button are hidden.
		if (isNoExistVisible()) {
			noExistBackButton.setVisibility(View.VISIBLE);
		}
		if (isRetryVisible()) {
			retryBackButton.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 切回竖屏：恢复横屏视频的非全屏布局。
	 */
	@Override
	protected void onSensorPortrait() {
		// Rotation back to portrait always uses the horizontal-video restore, which also rechecks
		// the play-ended and error overlays.
		restoreHorizontalLayout();
	}

	/**
	 * 进入全屏外观：隐藏 ActionBar，把 [videoFrame] 移入全屏容器并保存原高度。
	 */
	private void setFullViewStatus() {

		Log.i("info","---------setFullViewStatus__________________");

		// Also drops the content's top margin to zero so the player can use the space the action
		// bar occupied.
		setActionBarVisible(false);

		fullScreenContainer.setVisibility(View.VISIBLE);
		// The frame is removed from its normal container before being added below, since a view
		// can only have one parent.
		videoContainer.removeView(videoFrame);

		FrameLayout.LayoutParams videoFrameParams = (FrameLayout.LayoutParams) videoFrame.getLayoutParams();
		// The height saved here is what the restore methods use afterwards, e.g. 607 for a
		// horizontal video, or whatever height the offset listener last set for a portrait one.
		savedVideoHeight = videoFrameParams.height;//保存当前播放区高
		videoFrameParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
		videoFrame.setLayoutParams(videoFrameParams);

		// Guard against adding the frame twice if this runs while already in full screen.
		if (!containsView(fullScreenContainer, videoFrame)) {
			fullScreenContainer.addView(videoFrame);
		}

		// Full-screen mode hides the enter-full-screen lock and shows the normal lock, the
		// back-to-normal control and the title overlay; the restore methods reverse these four.
		headView.setFullLockVisible(false);
		headView.setNormalLockVisible(true);
		headView.setBackToNormalVisible(true);
		headView.setFullTitleVisible(true);

	}

	/**
	 * 竖屏视频进入竖屏全屏。
	 */
	private void enterFullPortrait() {

		Log.i("info","---------change2FullPortraitView__________________");

		// Same full-screen layout as the landscape path, only without an orientation change.
		setFullViewStatus();

	}

	/**
	 * 横屏视频退出全屏：隐藏全屏容器，把 [videoFrame] 搬回原容器并恢复高度，修正 NoExist/Retry 返回按钮。
	 */
	private void restoreHorizontalLayout() {

		Log.i("info","---------change2PortraitViewForHorizontal__________________");

		// 延迟滚回顶部
		scrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(0, 0);
			}
		}, 100);

		// Restores the action bar and its top margin before the frame returns, matching the order
		// used on entry in reverse.
		setActionBarVisible(true);
		fullScreenContainer.setVisibility(View.GONE);

		//主容器恢复原本布局
		fullScreenContainer.removeView(videoFrame);

		// Picks the restored height in order: a played-to-end unlocked portrait video and a failed
		// load both use 16:9; otherwise the saved height, or 16:9 when nothing was saved
		// (savedVideoHeight 0).
		ViewGroup.LayoutParams fParams = videoFrame.getLayoutParams();
		if(isVideoUnlocked() && headView.isPlayEndedShowing() && !isHorizontalVideo()){//竖屏视频播放结束，使用16:9高度
			fParams.height = PORTRAIT_VIDEO_HEIGHT;
		}else if(loadState == LoadState.load_failed){//加载失败，使用16:9高度
			fParams.height = PORTRAIT_VIDEO_HEIGHT;
		}else{
			//恢复全屏前FrameLayout大小
			fParams.height = savedVideoHeight == 0 ? PORTRAIT_VIDEO_HEIGHT : savedVideoHeight;
		}

		// New params are set before re-adding so the frame joins the container at its final
		// height.
		videoFrame.setLayoutParams(fParams);
		// Avoids a second add when the frame never left its container.
		if(!containsView(videoContainer, videoFrame)){
			videoContainer.addView(videoFrame);
		}

		headView.setFullLockVisible(true);
		headView.setNormalLockVisible(false);
		headView.setBackToNormalVisible(false);
		headView.setFullTitleVisible(false);

		// Shrinks a showing play-ended view back to the normal-size layout.
		if(headView.isPlayEndedShowing()){
			headView.setVideoUnLockPlayEndedViewSize(false);
		}

		// Outside full screen the error overlays rely on the action bar's back button, so their
		// own arrows are hidden.
		if(isNoExistVisible()){
			noExistBackButton.setVisibility(View.GONE);
		}

		if(isRetryVisible()){
			retryBackButton.setVisibility(View.GONE);
		}

	}

	/**
	 * 读取页面入参并缓存到实例字段。
	 * <p>
	 * 没有 intent 时跳过。
	 */
	private void readIntentExtras() {
		// Runs once from onCreate; onNewIntent reads the new intent's extras itself and leaves
		// hasRequestCode and lastVideoId untouched.
		Intent intent = getIntent();
		if(intent != null){
			this.videoId = intent.getStringExtra(EXTRA_VIDEO_ID);
			this.anchorId = intent.getStringExtra(EXTRA_ANCHOR_ID);
			this.accessKey = intent.getStringExtra(EXTRA_ACCESS_KEY);
			// For example launchForResult with REQUEST_CODE_VIDEO (101) gives true; launch and
			// launchWithAccessKey set no request code, so the default 0 gives false.
			hasRequestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, 0) > 0;
			// lastVideoId is set only here, so the result intent names the video the page was
			// opened with, even after switching to another one.
			lastVideoId = videoId;
		}
	}

	/**
	 * 全屏容器是否可见。
	 */
	private boolean isFullScreen() {
		// Reads the full-screen container's visibility, the only record of full-screen mode.
		return fullScreenContainer.getVisibility() == View.VISIBLE;
	}

	/**
	 * 当前视频朝向是否为横向。
	 */
	private boolean isHorizontalVideo() {
		// Unknown directions are mapped to horizontal before being stored, so they also count as
		// horizontal here.
		return videoDirection == LSVideoDirectionType.horizontal;
	}

	/**
	 * “no-exist” 错误布局是否可见。
	 */
	private boolean isNoExistVisible() {
		return noExistLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Retry 错误布局是否可见。
	 */
	private boolean isRetryVisible() {
		return retryLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * 当前视频是否已解锁。
	 */
	private boolean isVideoUnlocked() {
		// Null info (nothing loaded yet) counts as locked; otherwise
		// HelpPageOpener.isUnlockedStatus decides from lockStatus.
		return videoInfo != null && HelpPageOpener.isUnlockedStatus(videoInfo.lockStatus);
	}

	/**
	 * 拉取当前主播的视频列表，结果通过 [MSG_VIDEO_LIST] 交给 Handler 处理。
	 */
	private void requestVideoList() {
		// Arguments are page 1, page size 20, an empty string and the anchor id; the reply goes to
		// bindAnchorVideos or hides the section.
		RequestOperator.getInstance().VideoList(
				PAGE_FIRST,
				20,
				"",
				anchorId,
				new OnVSVideoListCallback() {
					@Override
					public void OnVSVideoList(boolean isSuccess, String errorCode, String errorMsg, int currentPage, int pageSize, int pageCount, VSVideoListItem[] itemAry) {
						// 将结果转换为 Handler 统一处理
						RequestBaseResponse response = new RequestBaseResponse(isSuccess, errorCode, errorMsg, itemAry);
						// Every callback in this class follows this shape: wrap the result, tag it
						// with a MSG_ code and hand it to the handler, so all UI changes happen in
						// onHandleMessage.
						Message message = Message.obtain();
						message.what = MSG_VIDEO_LIST;
						message.obj = response;
						sendHandlerMessage(message);
					}
				}
		);
	}

	/**
	 * 从主播视频列表中挑出展示项，并决定列表是否可见。
	 */
	private void bindAnchorVideos(VSVideoListItem[] itemAry) {
		// Null and empty arrays both count as zero items, hiding the section and clearing the
		// adapter.
		int size = itemAry != null ? itemAry.length : 0;
		if (size <= 0) {
			anchorVideoListLayout.setVisibility(View.GONE);
			anchorListAdapter.setData(null);
			return;
		}

		// Selection is delegated to HelpPageOpener with the current videoId and the cap of 3; an
		// empty pick also hides the section.
		List<VSVideoListItem> list = HelpPageOpener.pickAnchorVideos(videoId, MAX_ANCHOR_VIDEOS, itemAry);
		if (!ListUtils.isList(list)) {
			anchorVideoListLayout.setVisibility(View.GONE);
			anchorListAdapter.setData(null);
			return;
		}
		anchorVideoListLayout.setVisibility(View.VISIBLE);
		anchorListAdapter.setData(list);
	}

	/**
	 * 隐藏所有状态布局与 head player，便于集中切状态。
	 */
	private void hideAllViews() {
		// Every state switch starts from here, so each show* method only needs to turn on what its
		// state uses; the recommend title is also reset to the normal wording.
		headView.setVisibility(View.GONE);

		guideView.setVisibility(View.GONE);
		titleAndContentLayout.setVisibility(View.GONE);
		anchorVideoListLayout.setVisibility(View.GONE);
		videoLoading.setVisibility(View.GONE);
		bodyLayerImage.setVisibility(View.GONE);
		retryLayout.setVisibility(View.GONE);
		recommendLayout.setVisibility(View.GONE);
		setRecommendTitle(false);
		noExistLayout.setVisibility(View.GONE);
		backToListLayout.setVisibility(View.GONE);

		unlockLayout.setVisibility(View.GONE);
		contentStatusLayout.setVisibility(View.GONE);
		sendAccessKeyLayout.setVisibility(View.GONE);
		keyInputLayout.setVisibility(View.GONE);
		sendKeyUnreplyLayout.setVisibility(View.GONE);
		sendKeyReplyLayout.setVisibility(View.GONE);
	}

	/**
	 * 设置描述展开/收起的箭头图标。
	 */
	private void setContentExpandIcon(boolean expanded) {
		if (expanded) {
			contentToggleIcon.setImageResource(R.drawable.ic_arrow_top);
		} else {
			contentToggleIcon.setImageResource(R.drawable.ic_arrow_bottom);
		}
	}

	/**
	 * 加载中的占位层：设为 16:9 高度并加载占位图。
	 */
	private void showLoadingPlaceholder() {
		// The cast requires the body-layer image to sit directly in a CoordinatorLayout; its
		// height is set to the 16:9 value before the loading drawable is loaded into it.
		CoordinatorLayout.LayoutParams roundViewParams = (CoordinatorLayout.LayoutParams) bodyLayerImage.getLayoutParams();
		roundViewParams.height = PORTRAIT_VIDEO_HEIGHT;
		bodyLayerImage.setLayoutParams(roundViewParams);
		FrescoLoadUtil.loadRes(bodyLayerImage, R.drawable.bg_vs_detail_loading);
	}

	/**
	 * 显示/隐藏顶部 ActionBar，并调整内容区顶部间距。
	 */
	private void setActionBarVisible(boolean visible) {
		// Hiding the action bar also drops the content's top margin to zero; showing it restores
		// the margin to the action-bar height.
		getAppBar().setVisibility(visible ? View.VISIBLE : View.GONE);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getContentLayout().getLayoutParams();
		params.topMargin = visible ? activity.getResources().getDimensionPixelSize(R.dimen.actionbar_height) : 0;
		getContentLayout().setLayoutParams(params);
	}

	/**
	 * 判断 parent 内是否已添加 [view]，避免重复添加。
	 */
	private boolean containsView(ViewGroup parent, View view) {
		// Used before each addView of the video frame, since adding a view to a parent it already
		// belongs to fails.
		return parent.indexOfChild(view) >= 0;
	}

	/**************************
	 * key access
	 *****************************/
	private void updateHasAccessKey(){
		//判断传进来的key值
		hasPendingAccessKey = hasAccessKey();
	}

	/**
	 * Null and empty keys are both treated as absent.
	 */
	private boolean hasAccessKey() {
		return !TextUtils.isEmpty(accessKey);
	}

	/**
	 * 按 key 或 credit 解锁视频，结果通过 [MSG_UNLOCK_VIDEO] 处理。
	 */
	private void unlockVideo(LSUnlockActionType unlockType) {
		//请求unlock或buy接口解锁视频
		showProgress();
		// The key path needs a non-empty key; a key request with an empty accessKey falls through
		// to the credit purchase. The watch button and onNewIntent both check the key first.
		if(unlockType == LSUnlockActionType.key && hasAccessKey()){
			// The key is read into a local before the request so the call uses the value current
			// at this moment.
			String accessKey = this.accessKey;
			RequestOperator.getInstance().UnlockVideoShowVideo(videoId, accessKey, anchorId, new OnUnlockVideoShowVideoCallback() {
				@Override
				public void onUnlockVideoShowVideo(boolean isSuccess, String errno, String errmsg, VSUnlockOrBuyVideoItem item) {
					// Key unlock and credit purchase end in the same handler, so MSG_UNLOCK_VIDEO
					// does not know which path ran.
					handleUnlockResult(isSuccess, errno, errmsg, item);
				}
			});
		}else{
			RequestOperator.getInstance().BuyVideoShowVideo(videoId, anchorId, new OnBuyVideoShowVideoCallback() {
				@Override
				public void onBuyVideoShowVideo(boolean isSuccess, String errno, String errmsg, VSUnlockOrBuyVideoItem item) {
					handleUnlockResult(isSuccess, errno, errmsg, item);
				}
			});
		}
	}

	/**
	 * 把解锁/购买结果包装成 [RequestBaseResponse] 发送给 Handler。
	 */
	private void handleUnlockResult(boolean isSuccess, String errorCode, String errorMsg, VSUnlockOrBuyVideoItem item) {
		// The unlock item travels as the response body, though MSG_UNLOCK_VIDEO only reads
		// isSuccess and the error fields.
		RequestBaseResponse response = new RequestBaseResponse(isSuccess, errorCode, errorMsg, item);
		Message message = Message.obtain();
		message.what = MSG_UNLOCK_VIDEO;
		message.obj = response;
		sendHandlerMessage(message);
	}

	/**
	 * 按错误码处理解锁、请求密钥、收藏等接口的失败结果。
	 */
	private void handleUnlockError(RequestBaseResponse unlockItemResponse, VSSendUnlockRequestItem reminderRequestItem){
		// Shared failure handler for unlock, send request, reminder and video save/remove; the
		// reminder item is passed only by the send-request and reminder results.
		switch (unlockItemResponse.errno){
			// These codes show the server's message in a modal dialog with a single OK button.
			case "VSE00002":
			case "VSE00022":
			case "VSE00025":
			case "VSE00032":
			case "MBCE-VSE00082":
			case "MBCE0002":{
				showErrorDialog(unlockItemResponse.errmsg);
			}
				break;
			// For VSE00005 the send-request item decides the response: status UNLOCKCODENOCREATE
			// shows the sent dialog and reloads; any other status toasts the remaining wait from
			// remainderLeftTime. Reminder items carry a null status, so they always reach the wait
			// toast.
			case "VSE00005":{
				if (null != reminderRequestItem){
					if (reminderRequestItem.unlockStatus == RequestJniVideoShow.UnlockStatus.UNLOCKCODENOCREATE) {
						showTipDialog(getString(R.string.access_key_request_sent_up));
						requestVideoInfo(false);
					} else {
						//提示剩余多久后可再次发送提醒
						String timeTip = getString(R.string.reminder_sent_later_tip, PremiumVideoUtils.formatDurationText(reminderRequestItem.remainderLeftTime));
						ToastUtil.showToast(activity, timeTip);
					}
				} else {
					ToastUtil.showToast(activity, unlockItemResponse.errmsg);
				}
			}
				break;
			// These codes toast the message and reload the info without a progress toast.
			case "VSE00007":
			case "VSE00010":{
				ToastUtil.showToast(activity, unlockItemResponse.errmsg);
				requestVideoInfo(false);
			}
				break;
			// During an automatic key unlock these codes trigger a reload with progress and no
			// toast; a key typed by the user gets the toast.
			case "VSE00036":
			case "VSE00037":{
				if(keyUnlockAttempt){
					requestVideoInfo(true);
				}else{
					ToastUtil.showToast(activity, unlockItemResponse.errmsg);
				}
			}
				break;
			// These codes only reload the info, with a progress toast.
			case "VSE00311":
			case "MBCE-VSE00086":{
				requestVideoInfo(true);
			}
				break;
			// Out-of-credits case: opens the purchase dialog with the anchor's photo and name,
			// taken from the loaded info, else from LadyDetailManager's cached detail, else left
			// empty.
			case "MBCE-VSE00087":{
				//credit不足，弹出充值引导
				String photoURL = "", ladyName = "";
				if (null != videoInfo){
					photoURL = videoInfo.photoURL;
					ladyName = videoInfo.firstName;
				}else {
					LadyDetail ladyDetail = LadyDetailManager.getInstance().getLadyDetail(anchorId);
					if(null != ladyDetail){
						photoURL = ladyDetail.photoURL;
						ladyName = ladyDetail.firstname;
					}
				}
				// The message quotes the minimum video price, from siteConfig or the 2.0 fallback.
				String message = getString(R.string.video_show_detail_watch_no_credits, formatMinVideoText());
				ChatCreditsPurchaseDialog.showCreditsPurchase(activity, anchorId, photoURL, ladyName, message);
			}
				break;
			// Any other code, including one that is empty, just toasts the server message.
			default:{
				ToastUtil.showToast(activity, unlockItemResponse.errmsg);
			}break;
		}
	}


	/**
	 * 加载推荐列表，根据结果显示/隐藏推荐区域。
	 */
	private void setupRecommend() {
		// Runs after every video-info result, successful or not; the view's callback decides
		// whether the recommend section shows.
		recommendView.loadRecommends(new VSRecommendView.OnRecommendsEventListener() {
			@Override
			public void onResult(boolean hasRecommend) {
				recommendLayout.setVisibility(hasRecommend ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onVideoDetailClicked(VSVideoListItem videoListItem) {
				// Choosing a recommended video reloads this page in place, like the anchor list
				// does.
				switchVideo(videoListItem.womanId, videoListItem.videoId);
			}
		});
	}

	/**
	 * 切换到另一个视频并重新拉取详情。
	 */
	private void switchVideo(String anchorId, String videoId) {
		// The key is dropped so a key meant for the previous video is never tried on the new one;
		// lastVideoId is not updated, so the result still names the launch video.
		this.anchorId = anchorId;
		this.videoId = videoId;
		resetAccessKeyState();
		requestVideoInfo(true);
	}

	/**
	 * 发送获取 access key 的请求，结果通过 [MSG_SEND_UNLOCK_REQUEST] 处理。
	 */
	private void sendUnlockRequest() {
		// Result arrives as MSG_SEND_UNLOCK_REQUEST, which also refreshes requestId from the
		// response item.
		showProgress();
		RequestOperator.getInstance().SendVideoShowUnlockRequest(videoId, anchorId, new OnSendVideoShowUnlockRequestCallback() {
			@Override
			public void onSendVideoShowUnlockRequest(boolean isSuccess, String errno, String errmsg, VSSendUnlockRequestItem item) {
				RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, item);
				Message message = Message.obtain();
				message.what = MSG_SEND_UNLOCK_REQUEST;
				message.obj = response;
				sendHandlerMessage(message);
			}
		});
	}

	/**
	 * 发送 access key 请求的提醒，结果通过 [MSG_SEND_UNLOCK_REMINDER] 处理。
	 */
	private void sendUnlockReminder() {
		showProgress();
		// Uses the requestId stored from the last info load or send-request response.
		RequestOperator.getInstance().SendVideoShowUnlockRequestReminder(requestId, videoId, anchorId, new OnSendVideoShowUnlockRequestReminderCallback() {
			@Override
			public void onSendVideoShowUnlockRequestReminder(boolean isSuccess, String errno, String errmsg, int remain_time) {
				// The reply only has a remaining time, so an item is built around it; its null
				// unlockStatus sends a VSE00005 failure to the wait-time toast in
				// handleUnlockError.
				VSSendUnlockRequestItem item = new VSSendUnlockRequestItem(requestId, remain_time, 0);
				item.unlockStatus = null;
				RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, item);
				Message message = Message.obtain();
				message.what = MSG_SEND_UNLOCK_REMINDER;
				message.obj = response;
				sendHandlerMessage(message);
			}
		});
	}

	/**
	 * 请求视频详情，结果通过 [MSG_VIDEO_INFO] 处理。
	 */
	private void requestVideoInfo(boolean showProgress) {
		// Callers pass false for the first delayed load and after unlock or send results, where
		// another indicator is already up or none is wanted.
		if(showProgress){
			showProgress();
		}
		// The result is handled under MSG_VIDEO_INFO, which rebinds the whole page.
		RequestOperator.getInstance().GetVideoShowVideoInfo(videoId, anchorId, new OnGetVideoShowVideoInfoCallback() {
			@Override
			public void onGetVideoShowVideoInfo(boolean result, String errorCode, String errorMsg, VSVideoInfoItem videoInfoItem) {
				// 将结果封装后回到 UI 线程处理
				RequestBaseResponse response = new RequestBaseResponse(result, errorCode, errorMsg, videoInfoItem);
				Message message = Message.obtain();
				message.what = MSG_VIDEO_INFO;
				message.obj = response;
				sendHandlerMessage(message);
			}
		});
	}

	/**
	 * 在线程池里获取视频方向，通过 [MSG_DIRECTION] 发送给主线程。
	 */
	private void loadDirection(final String url, final Map<String, String> header) {

		// Runs off the main thread; the result is applied by applyVideoDirection once
		// MSG_DIRECTION reaches the handler.
		ThreadPoolExecutorUtil.doTask(new Runnable() {
			@Override
			public void run() {
				// Probes the same URL and headers the player was given.
				LSVideoDirectionType directionType = HelpPageOpener.fetchVideoDirection(url, header);
				Message message = Message.obtain();
				message.what = MSG_DIRECTION;
				// Always reported as success; a null direction is filtered out in the handler and
				// leaves the current direction in place.
				message.obj = new RequestBaseResponse(true, "", "", directionType);
				handler.sendMessage(message);
			}
		});
	}

	/**************************
	 * Video Favorite
	 *****************************/
	/**
	 * 收藏视频，结果通过 [MSG_SAVE_VIDEO] 处理。
	 */
	private void saveVideo(final String videoId) {
		// The videoId becomes the response body so the handler can tell whether the saved video is
		// still the one shown.
		RequestOperator.getInstance().SaveVideo(videoId, new OnVSSaveVideoCallback() {
			@Override
			public void OnVSSaveVideo(boolean isSuccess, String errno, String errmsg) {
				//请求返回
				RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, videoId);
				Message message = Message.obtain();
				message.what = MSG_SAVE_VIDEO;
				message.obj = response;
				sendHandlerMessage(message);
			}
		});
	}

	/**
	 * 根据 [isSave] 收藏或取消收藏视频。
	 */
	private void setVideoFav(final String videoId, final boolean isSave){
		// Shared by the head view's favourite button and the anchor list rows.
		if(isSave){
			saveVideo(videoId);
		}else{
			removeVideo(videoId);
		}
	}

	/**
	 * 在线程池里用 [MediaMetadataRetriever] 取视频第一帧，通过 [MSG_THUMBNAIL] 发送给主线程；
	 * 失败时发送 null。
	 */
	private void loadThumbnail(final String url, final Map<String, String> header) {

		ThreadPoolExecutorUtil.doTask(new Runnable() {
			@Override
			public void run() {
				// Takes the first frame as a preview while the player has not started; a new
				// retriever is created for each call.
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				Bitmap thumbnail = null;
				try {
					// Uses the same headers as the player so the frame request is sent with them
					// too.
					retriever.setDataSource(url, header);
					//取得视频的第一帧
					thumbnail = retriever.getFrameAtTime(0);
				} catch(Exception e) {
					e.printStackTrace();
				} finally {
					try {
						// Release has its own try so an exception there cannot stop the message
						// from being sent.
						retriever.release();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Message message = Message.obtain();
					message.what = MSG_THUMBNAIL;
					message.obj = new RequestBaseResponse(true, "", "", thumbnail);
					handler.sendMessage(message);
				}
			}
		});

	}

	/**
	 * 取消收藏视频，结果通过 [MSG_REMOVE_VIDEO] 处理。
	 */
	private void removeVideo(final String videoId) {
		// Same pattern as saveVideo, with the videoId carried back for the current-video check.
		RequestOperator.getInstance().RemoveVideo(videoId, new OnVSRemoveVideoCallback() {
			@Override
			public void OnVSRemoveVideo(boolean isSuccess, String errno, String errmsg) {
				RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, videoId);
				Message message = Message.obtain();
				message.what = MSG_REMOVE_VIDEO;
				message.obj = response;
				sendHandlerMessage(message);
			}
		});
	}

	/**************************
	 * Lady Favorite
	 *****************************/
	/**
	 * 根据 [isFav] 收藏或取消收藏主播。
	 */
	private void toggleFavorite(final String anchorId, boolean isFav) {
		// Shared by the favourite button, which passes the negated cached state.
		if(isFav){
			addFavorite(anchorId);
		}else{
			removeFavorite(anchorId);
		}
	}

	/**
	 * 收藏主播，结果通过 [MSG_ADD_FAVORITE] 处理。
	 */
	private void addFavorite(String anchorId) {
		//添加收藏
		showProgressToast(getString(R.string.favorites_adding));
		// Success updates the cached isFavoritedLady and the button icon in MSG_ADD_FAVORITE.
		LadyDetailManager.getInstance().addFavorite(anchorId, new OnRequestCallback() {
			@Override
			public void OnRequest(boolean isSuccess, String errorCode, String errorMsg) {
				RequestBaseResponse response = new RequestBaseResponse(isSuccess, errorCode, errorMsg, null);
				Message message = Message.obtain();
				message.what = MSG_ADD_FAVORITE;
				message.obj = response;
				sendHandlerMessage(message);
			}
		});
	}

	/**
	 * 取消收藏主播，结果通过 [MSG_REMOVE_FAVORITE] 处理。
	 */
	private void removeFavorite(String anchorId) {
		//删除收藏
		showProgressToast(getString(R.string.favorites_removeing));
		LadyDetailManager.getInstance().removeFavorite(anchorId, new OnRequestCallback() {
			@Override
			public void OnRequest(boolean isSuccess, String errorCode, String errorMsg) {
				RequestBaseResponse response = new RequestBaseResponse(isSuccess, errorCode, errorMsg, null);
				Message message = Message.obtain();
				message.what = MSG_REMOVE_FAVORITE;
				message.obj = response;
				sendHandlerMessage(message);
			}
		});
	}

	/**************************
	 * Key Access
	 *****************************/
	/**
	 * 已发送请求未回复的提示文本，链接部分点击发送提醒。
	 */
	private void setupSendKeyUnreplyLink() {
		// The span covers the part of the full text that equals the link string, found by indexOf.
		String fullText = activity.getResources().getString(R.string.access_key_request_sent_tip_qn);
		String linkText = activity.getResources().getString(R.string.access_key_request_sent_tip_link);
		// This relies on the link string appearing inside the full string; the span starts at that
		// index.
		int start = fullText.indexOf(linkText);
        SpannableString spannableString = new SpannableString(fullText);
        ClickableSpan span = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				//防止重复点击
				if (ButtonUtils.isFastDoubleClick(widget.getId())) {
					return;
				}
				sendUnlockReminder();
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				PremiumVideoUtils.applyLinkStyle(activity, ds);
			}
		};
		// EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
		spannableString.setSpan(span, start, start + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sendKeyUnreplyView.setText(spannableString);
		sendKeyUnreplyView.setMovementMethod(LinkMovementMethod.getInstance());//链接一定要添加,否则点击无反应
    }

	/**
	 * 已回复的提示文本，链接部分点击打开站内信。
	 */
	private void setupSendKeyReplyLink() {
		// Built once; the click checks the current videoInfo, so it follows later reloads.
		String fullText = activity.getResources().getString(R.string.access_key_request_sent_reply_tip);
		String linkText = activity.getResources().getString(R.string.access_key_request_sent_reply_tip_link);
		int start = fullText.indexOf(linkText);
		SpannableString spannableString = new SpannableString(fullText);
		ClickableSpan span = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				//防止重复点击
				if (ButtonUtils.isFastDoubleClick(widget.getId())) {
					return;
				}
				// The mail is opened only when the loaded video has a mail id and is in the
				// code-not-used state, the state that shows this text; handleEmfTap then opens it
				// directly if already read, or asks first.
				if(null != videoInfo
				&& !TextUtils.isEmpty(videoInfo.emfId)
				&& videoInfo.lockStatus == RequestJniVideoShow.VideoUsedStatus.UNLOCKCODENOUSE){
					handleEmfTap(videoInfo.emfReadTime);
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				PremiumVideoUtils.applyLinkStyle(activity, ds);
			}
		};
		spannableString.setSpan(span, start, start + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sendKeyReplyView.setText(spannableString);
		sendKeyReplyView.setMovementMethod(LinkMovementMethod.getInstance());//链接一定要添加,否则点击无反应
	}

	/**
	 * 展示 credit 解锁确认弹框，确认后用 credit 购买视频。
	 */
	private void showCreditUnlockDialog() {
		//credit弹框
		String creditTip = activity.getResources().getString(R.string.premium_video_detail_unlock_by_credits_dialog_tip,
				formatMinVideoText());
		// Confirming buys the video with credits through unlockVideo; the negative button just
		// dismisses.
		AlertDialog myDialog = new AlertDialog.Builder(activity)
				.setMessage(creditTip)
				.setPositiveButton(activity.getResources().getString(R.string.txt_continue), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//请求Buy视频
						unlockVideo(LSUnlockActionType.credit);
					}
				})
				.setNegativeButton(activity.getResources().getString(R.string.common_btn_later), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();

		// Only the buttons close the dialog; touches outside do not.
		myDialog.setCanceledOnTouchOutside(false);
		// The dialog is built first but not shown if the activity is gone.
		if (!UIUtils.isActExist(activity)) return;
		myDialog.show();
		// The buttons exist only after show(), so all-caps is switched off after it.
		TextView negativeBtn = myDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		TextView positiveBtn = myDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		negativeBtn.setAllCaps(false);
		positiveBtn.setAllCaps(false);
	}

	/**
	 * 在主线程处理各请求结果。
	 */
	@Override
	protected void onHandleMessage(Message msg) {
		// Single place where async results touch the UI; each request path above sends exactly one
		// message type.
		super.onHandleMessage(msg);

		// Every message sent to this handler carries a RequestBaseResponse, so the cast holds for
		// all cases below.
		RequestBaseResponse response = (RequestBaseResponse) msg.obj;
		switch (msg.what) {
			case MSG_VIDEO_LIST: {
				if (response.isSuccess) {
					// The body is the item array from the list callback, possibly null;
					// bindAnchorVideos handles that.
					bindAnchorVideos((VSVideoListItem[])response.body);
				} else {
					anchorVideoListLayout.setVisibility(View.GONE);
				}
				break;
			}
			case MSG_ADD_FAVORITE: {
				//收藏lady
				if(response.isSuccess){
					// On success the cached lady favourite flag and the icon are updated together,
					// so the next tap requests the opposite state.
					updateToastDone(activity.getString(R.string.favorites_add_success));
					if(videoInfo != null){
						videoInfo.isFavoritedLady = true;
					}
					setFavIcon(true);
				} else {
					updateToastFailed(activity.getString(R.string.favorites_add_failed));
				}
				break;
			}
			case MSG_REMOVE_FAVORITE: {
				//取消lady收藏
				if(response.isSuccess){
					updateToastDone(activity.getString(R.string.favorites_remove_success));
					if(videoInfo != null){
						videoInfo.isFavoritedLady = false;
					}
					setFavIcon(false);
				} else {
					updateToastFailed(activity.getString(R.string.favorites_remove_failed));
				}
				break;
			}
			case MSG_VIDEO_INFO: {
				//获取视频信息
				dismissToastImmediately();
				// The player is released before binding so the previous source stops;
				// loadVideoContent then sets up the new one.
				headView.getVideoView().releasePlayer();
				// This local shadows the field; bindVideoInfo copies it into the field only on
				// success, so after a failure this.videoInfo still holds the previous video.
				VSVideoInfoItem videoInfo = (VSVideoInfoItem) response.body;
				if(response.isSuccess && videoInfo != null) {
					bindVideoInfo(videoInfo);
				}else {
					// Missing-video errors get their own layout with the back-to-list button; any
					// other failure shows the retry layout.
					if(ErrorCodeChecker.isVideoNotExistError(response.errno)){
						showVideoNotExist();
					}else{
						showLoadFailed();
					}
				}

				//credit提示刷新
				creditLockTipRefresh();
				//主播视频列表请求
				if(loadState != LoadState.video_no_exist){
					// Skipped for a missing video, whose page shows only recommendations.
					requestVideoList();
				}
				// Recommendations load for every outcome, including failures.
				setupRecommend();
				// A key from the launch or new intent is tried once the info exists; if the video
				// is already unlocked the key is discarded instead.
				if(hasPendingAccessKey && hasAccessKey() && this.videoInfo != null){
					if(!isVideoUnlocked()){
						keyUnlockAttempt = true;
						unlockVideo(LSUnlockActionType.key);
					}else{
						resetAccessKeyState();
					}

				}

				//已解锁，打开播放
				if(playAfterUnlock && isVideoUnlocked()){
					// Only the info load that follows a successful unlock presses play.
					headView.clickPlayButton();
				}
				// Cleared after every info result, so one successful unlock produces at most one
				// automatic play.
				playAfterUnlock = false;

				break;
			}
			case MSG_UNLOCK_VIDEO: {
				//解锁
				// 不论成功与否都清掉accessKey缓存
				dismissToastImmediately();
				// The key is cleared even on failure, so a wrong key is not retried automatically.
				resetAccessKeyState();

				if(response.isSuccess){
					//解锁成功, 刷新视频信息后播放
					dismissProgressDialogs();
					// The unlock result does not show the unlocked page; the reload that follows
					// rebinds it and then starts playback.
					playAfterUnlock = true;
					requestVideoInfo(false);
				}else{
					handleUnlockError(response, null);
				}
				// Cleared only after handleUnlockError has read it for this result.
				keyUnlockAttempt = false;
				break;
			}
			// Request and reminder share handling; for the reminder the body is the item built in
			// sendUnlockReminder.
			case MSG_SEND_UNLOCK_REQUEST:
			case MSG_SEND_UNLOCK_REMINDER:{
				//刷新requestid
				dismissToastImmediately();
				VSSendUnlockRequestItem reminderRequestItem = (VSSendUnlockRequestItem) response.body;
				// requestId is taken from the body whether or not the call succeeded.
				requestId = reminderRequestItem.requestId;
				if(response.isSuccess){
					// The two types differ only in the dialog text; both reload the info
					// afterwards.
					if(msg.what == MSG_SEND_UNLOCK_REQUEST) {//发送请求
						showTipDialog(getString(R.string.access_key_request_sent_up));
					} else {//发送提醒
						showTipDialog(getString(R.string.reminder_sent));
					}
					//刷新视频信息
					requestVideoInfo(false);
				} else {
					handleUnlockError(response, reminderRequestItem);
				}
				break;
			}
			case MSG_SAVE_VIDEO:{
				//收藏视频
				if (response.isSuccess) {
					updateFavStatus(true, (String)response.body);
				} else {
					// Favourite failures reuse the unlock error switch with no reminder item.
					handleUnlockError(response, null);
				}
				break;
			}
			case MSG_REMOVE_VIDEO: {
				//移除视频
				if (response.isSuccess) {
					updateFavStatus(false, (String) response.body);
				} else {
					handleUnlockError(response, null);
				}
				break;
			}
			case MSG_THUMBNAIL:{
				if(response.isSuccess && response.body != null){
					headView.getVideoPicImageView().setImageBitmap((Bitmap) response.body);
				}else{
					// When no frame could be extracted, the thumbnail URL from the current info is
					// loaded at screen width instead.
					if(videoInfo != null && !TextUtils.isEmpty(videoInfo.thumbURL)){
						FrescoLoadUtil.loadUrl(headView.getVideoPicImageView(), videoInfo.thumbURL, SCREEN_WIDTH);
					}
				}
				break;
			}
			case MSG_DIRECTION:{
				// A null direction keeps the current one.
				if(response.isSuccess && response.body != null){
					applyVideoDirection((LSVideoDirectionType) response.body);
				}
				break;
			}
		}
	}

	/**
	 * 显示加载中提示。
	 */
	private void showProgress() {
		// Also used by requestVideoInfo and the unlock paths; dismissToastImmediately in the
		// handler closes it.
		showProgressToast(getString(R.string.tip_loading));
	}

	/**
	 * 收藏/取消收藏成功后，若是当前视频则更新头部收藏状态。
	 */
	private void updateFavStatus(boolean addOrRemove, String videoId) {
		// A reply for a video that is no longer shown (after a switch) leaves the head view alone.
		if(this.videoId.equals(videoId)) {
			headView.setVideoFavStatus(addOrRemove);
		}
	}

	/**
	 * 展示提示弹窗。
	 */
	private void showTipDialog(String msg) {
		// Shows a message-only reminder dialog, used after key requests and reminders are sent.
		PremiumVideoReminderDialog reminderDialog = new PremiumVideoReminderDialog(VideoShowDetailActivity.this);
		reminderDialog.setMessage(msg);
		reminderDialog.show();
	}

	/**
	 * 播放器事件：播放出错显示重试，播放完成后处理结束状态。
	 */
	PremiumVideoPlayControl.OnPlayOperaListener videoPlayListener = new PremiumVideoPlayControl.OnPlayOperaListener() {
		@Override
		public void onVideoPreparing() {

		}

		@Override
		public void onVideoStart() {

		}

		@Override
		public void onVideoPause() {

		}

		@Override
		public void onVideoError() {
			//播放出错，显示重试
			showPlayError();
		}

		@Override
		public void onVideoCompleted() {
			// An unlocked video played in full gets the up-next card and the end-of-play layout; a
			// locked one has finished the short preview and shows the guide.
			if(isVideoUnlocked()){
				//完整视频播放结束，显示下一个视频
				headView.setUnLockAnchorInfoData(getUpNextVideo());
				// Adjusts the ended view and the video area for the current direction and
				// full-screen state.
				finishUnlockPlay();
			} else {
				//试看结束，显示引导
				animateGuide(true);
			}

		}

		@Override
		public void onDismissView(boolean isVideoPlayEnd) {

		}

		@Override
		public void onVideoContentClick() {

		}
	};

	//全屏前的播放区高度
	private int savedVideoHeight = 0;

	/**
	 * 设置推荐列表标题文案与对齐方式，no-exist 场景使用不同文案。
	 */
	private void setRecommendTitle(boolean isNoExist){
		// The no-exist page uses centred wording; hideAllViews passes false, so every other state
		// gets the left-aligned wording.
		if(isNoExist){
			recommendTitleView.setText(R.string.premium_video_detail_recommend_list_title_here_qn);
			recommendTitleView.setGravity(Gravity.CENTER);
		}else{
			recommendTitleView.setText(R.string.premium_video_detail_recommend_list_title_you);
			recommendTitleView.setGravity(Gravity.LEFT);
		}
	}

	/**
	 * The loading state used only by initData: placeholder image and loading balls, everything
	 * else hidden.
	 */
	private void showLoadingState() {
		loadState = LoadState.loading;
		hideAllViews();
		videoLoading.setVisibility(View.VISIBLE);
		bodyLayerImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Base layout for a loaded video; applyLockState then shows the lock or unlock section on top
	 * of it.
	 */
	private void showVideoInfoLayout() {
		hideAllViews();
		titleAndContentLayout.setVisibility(View.VISIBLE);
		setContentExpandIcon(false);
		headView.setVisibility(View.VISIBLE);
	}

	/**
	 * Null is ignored; otherwise the lady's photo, name, id text and age/location line are filled
	 * and the favourite icon is set.
	 */
	private void bindLadyInfo(VSVideoInfoItem videoInfoItem) {
		if (videoInfoItem == null) {
			return;
		}
		// Icon size is 30 dp converted to pixels for the photo request.
		int iconSizePx = DisplayUtil.dip2px(activity, 30.0F);
		ladyIcon.loadPhotoUrl(videoInfoItem.photoURL, iconSizePx);
		ladyNameView.setText(videoInfoItem.firstName);
		ladyIdView.setText(getString(R.string.video_show_detail_lady_id, videoInfoItem.womanId));
		ladyDescView.setText(getString(R.string.video_show_detail_lady_age_and_country,
				videoInfoItem.age,
				videoInfoItem.province,
				videoInfoItem.country));
		setFavIcon(videoInfoItem.isFavoritedLady);
	}

	/**
	 * Resets to the collapsed state with the lady info hidden, then writes the text with no line
	 * limit so its real line count can be measured.
	 */
	private void bindDescription(String description) {
		descExpanded = false;
		setLadyInfoVisible(false);
		setContentExpandIcon(false);
		setDescMaxLines(false);
		contentView.setText(description);
		//描述超过一行时先折叠为一行
		contentView.post(new Runnable() {
			@Override
			public void run() {
				// The line count is known only after layout, hence the post; a three-line
				// description gets clamped to one line, a one-line description is left unlimited.
				if (contentView.getLineCount() > 1) {
					setDescMaxLines(true);
				} else {
					setDescMaxLines(false);
				}
			}
		});
	}

	/**
	 * True limits the description to one line; false removes the limit.
	 */
	private void setDescMaxLines(boolean showToggle) {
		contentView.setMaxLines(showToggle ? 1 : Integer.MAX_VALUE);
	}

	/**
	 * Default lock state for any status not handled in applyLockState: only the send-key section
	 * shows, and the preview cover stays on the player.
	 */
	private void showLockState() {
		loadState = LoadState.lock;
		contentStatusLayout.setVisibility(View.VISIBLE);
		sendAccessKeyLayout.setVisibility(View.VISIBLE);
		keyInputLayout.setVisibility(View.GONE);
		sendKeyUnreplyLayout.setVisibility(View.GONE);
		sendKeyReplyLayout.setVisibility(View.GONE);
		unlockLayout.setVisibility(View.GONE);
		headView.showPreviewCover();
	}

	/**
	 * Key requested but not answered: the reminder link text shows and the code box is emptied and
	 * hidden.
	 */
	private void showLockUnreplyState() {
		loadState = LoadState.lock_un_reply;
		contentStatusLayout.setVisibility(View.VISIBLE);
		sendKeyUnreplyLayout.setVisibility(View.VISIBLE);
		keyInput.setText("");
		keyInput.clearFocus();
		keyInputLayout.setVisibility(View.GONE);
		sendAccessKeyLayout.setVisibility(View.GONE);
		sendKeyReplyLayout.setVisibility(View.GONE);
		unlockLayout.setVisibility(View.GONE);
		headView.showPreviewCover();
	}

	/**
	 * Key answered: the code box is cleared but shown, together with the link that opens the mail.
	 */
	private void showLockReplyState() {
		loadState = LoadState.lock_reply;
		contentStatusLayout.setVisibility(View.VISIBLE);
		sendKeyReplyLayout.setVisibility(View.VISIBLE);
		keyInput.setText("");
		keyInput.clearFocus();
		keyInputLayout.setVisibility(View.VISIBLE);
		sendAccessKeyLayout.setVisibility(View.GONE);
		sendKeyUnreplyLayout.setVisibility(View.GONE);
		unlockLayout.setVisibility(View.GONE);
		headView.showPreviewCover();
	}

	/**
	 * Unlocked: the unlock-until section replaces the lock sections and the player shows its play
	 * button.
	 */
	private void showUnlockedState() {
		loadState = LoadState.unlock;
		unlockLayout.setVisibility(View.VISIBLE);
		contentStatusLayout.setVisibility(View.GONE);
		headView.showPlayButtonState();
	}

	/**
	 * The retry layout covers the page; its back arrow only shows in full screen, and sensor
	 * rotation is turned off.
	 */
	private void showLoadFailed() {
		loadState = LoadState.load_failed;
		hideAllViews();
		retryLayout.setVisibility(View.VISIBLE);
		retryBackButton.setVisibility(isFullScreen() ? View.VISIBLE : View.GONE);
		setSensorEnabled(false);
	}

	/**
	 * A missing video shows its notice, back-to-list and the "here" recommendation title; sensor
	 * rotation stays on.
	 */
	private void showVideoNotExist() {
		loadState = LoadState.video_no_exist;
		hideAllViews();
		noExistLayout.setVisibility(View.VISIBLE);
		backToListLayout.setVisibility(View.VISIBLE);
		setRecommendTitle(true);
		noExistBackButton.setVisibility(isFullScreen() ? View.VISIBLE : View.GONE);
		setSensorEnabled(true);
	}

	/**
	 * Unlike the load states it does not call hideAllViews; the retry layout goes over the
	 * existing page, and retry only restarts playback.
	 */
	private void showPlayError() {
		loadState = LoadState.video_play_error;
		retryLayout.setVisibility(View.VISIBLE);
		retryBackButton.setVisibility(isFullScreen() ? View.VISIBLE : View.GONE);
	}

	/**
	 * 显示引导时关闭横竖屏感应并退出全屏；隐藏时按视频方向恢复感应。
	 */
	private void applyGuideState(boolean showGuide) {
		// Showing the guide turns rotation off and, in full screen, leaves it and expands the
		// AppBar so the guide is visible.
		if (showGuide) {
			setSensorEnabled(false);
			if (isFullScreen()) {
				viewOperaListener.click2Back();
				expandAppBar();
			}
			return;
		}
		// Hiding the guide lets only horizontal videos rotate again.
		setSensorEnabled(isHorizontalVideo());
	}

	/**
	 * Shown only while the description is expanded.
	 */
	private void setLadyInfoVisible(boolean visible) {
		ladyInfoLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Runs its body only while siteConfig is null; if the config manager also returns null, the
	 * tip uses the fallback price and is rebuilt on the next call.
	 */
	private void creditLockTipRefresh() {
		if (siteConfig == null) {
			siteConfig = ConfigManager.getInstance().getCurrentSiteConfig();
			String minPriceText = formatMinVideoText();
			String tipText = getString(R.string.premium_video_detail_lock_by_credits_tip, minPriceText);
			// The minimum price is highlighted inside the tip text.
			PremiumVideoUtils.highlightText(activity, unlockByCreditTip, tipText, minPriceText);
		}
	}

	/**
	 * Clears both the pending flag and the key; called after unlock results, on video switch, and
	 * when a pending key finds the video already unlocked.
	 */
	private void resetAccessKeyState() {
		//重置access key状态
		hasPendingAccessKey = false;
		accessKey = "";
	}

	/**
	 * Favourite and not-favourite icons for the lady button.
	 */
	private void setFavIcon(boolean isFavorited) {
		favLadyButton.setIcon(isFavorited ? R.drawable.ic_ladylist_favorite : R.drawable.ic_ladylist_unfavorite);
	}

	/**
	 * Portrait-video counterpart of restoreHorizontalLayout; with nothing saved it falls back to
	 * the square screen-width height rather than 16:9.
	 */
	private void restorePortraitLayout() {
		Log.i("info","---------change2PortraitViewForVertical__________________");

		// 延迟滚回顶部
		scrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(0, 0);
			}
		}, 100);

		setActionBarVisible(true);
		fullScreenContainer.setVisibility(View.GONE);

		//主容器恢复原本布局
		fullScreenContainer.removeView(videoFrame);

		//恢复全屏前FrameLayout大小
		ViewGroup.LayoutParams fParams = videoFrame.getLayoutParams();
		// For example, if the offset listener had shrunk the frame to 800 before full screen, it
		// returns at 800.
		fParams.height = savedVideoHeight == 0 ? SCREEN_WIDTH : savedVideoHeight;
		videoFrame.setLayoutParams(fParams);
		if(!containsView(videoContainer, videoFrame)){
			videoContainer.addView(videoFrame);
		}

		headView.setFullLockVisible(true);
		headView.setNormalLockVisible(false);
		headView.setBackToNormalVisible(false);
		headView.setFullTitleVisible(false);
	}

	/**
	 * Maps the lock status to a layout: code not created is the unreplied state, code not used the
	 * replied state, credit purchase or used code the unlocked state; everything else is the plain
	 * lock state.
	 */
	private void applyLockState(VSVideoInfoItem videoInfo) {
		if (videoInfo == null) {
			return;
		}
		switch (videoInfo.lockStatus) {
			case UNLOCKCODENOCREATE:
				showLockUnreplyState();
				break;
			case UNLOCKCODENOUSE:
				showLockReplyState();
				break;
			case CREDITBUYNOEXPIRE:
			case UNLOCKCODEUSED:
				showUnlockedState();
				// The unlocked layout also shows the unlock date from the info.
				unlockUntilTimeView.setText(getString(R.string.premium_video_detail_unlock_until_time_tip_qn, videoInfo.unlockDate));
				break;
			default:
				showLockState();
				break;
		}
	}

	/**
	 * The first item of the anchor list comes first, then the first recommendation; null when both
	 * are empty.
	 */
	private VSVideoListItem getUpNextVideo() {
		if (ListUtils.isList(anchorListAdapter.getList())) {
			return anchorListAdapter.getList().get(0);
		}
		if (ListUtils.isList(recommendView.getVideoList())) {
			return recommendView.getVideoList().get(0);
		}
		return null;
	}

	/**
	 * 展示只有确认按钮的错误弹框。
	 */
	private void showErrorDialog(String errorMsg){
		//错误弹框
		AlertDialog myDialog = new AlertDialog.Builder(activity)
				.setMessage(errorMsg)
				.setPositiveButton(activity.getResources().getString(R.string.common_btn_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();

		// As in the other dialogs, outside touches do not dismiss it and it is skipped if the
		// activity is gone.
		myDialog.setCanceledOnTouchOutside(false);
		if (!UIUtils.isActExist(activity)) return;
		myDialog.show();
		TextView positiveBtn = myDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		positiveBtn.setAllCaps(false);
	}

	/**
	 * A read mail is opened directly; an unread one first shows the dialog quoting the mail price.
	 */
	private void handleEmfTap(String emfReadTime) {
		if (!TextUtils.isEmpty(emfReadTime)) {
			openEmfDetail();
		} else {
			showGoMailDialog();
		}
	}

	/**
	 * Sets duration and title first, then gives the same URL and headers to the player, the
	 * thumbnail job and the direction job.
	 */
	private void loadVideoContent(VSVideoInfoItem videoInfo) {
		headView.setTimeDurationDefault(videoInfo.time);
		headView.setFullViewTitleText(videoInfo.title);
		//已解锁播放完整视频，否则播放试看片段
		String videoUrl = HelpPageOpener.isUnlockedStatus(videoInfo.lockStatus)
				? videoInfo.videoUrlFull
				: videoInfo.videoUrlShort;
		Map<String, String> header = new HashMap<>();
		// Demo builds replace the empty header map with the demo authorization headers.
		if(QpidApplication.isDemo){
			header = Authorization5179Util.getDemoAuthorizationHeaderMap();
		}
		headView.getVideoView().setUpSource(videoUrl, header);
		loadThumbnail(videoUrl, header);
		loadDirection(videoUrl, header);
	}

	/**
	 * The field is set first because the helpers called below, and later clicks, read
	 * this.videoInfo.
	 */
	private void bindVideoInfo(VSVideoInfoItem videoInfo) {
		this.videoInfo = videoInfo;
		// Pages opened without an anchor id take it from the loaded info, which the anchor list
		// request then uses.
		if (TextUtils.isEmpty(anchorId)) {
			anchorId = videoInfo.womanId;
		}
		// Stays true for the rest of the page's life once any video has loaded, and is what finish
		// reports.
		videoLoaded = true;
		requestId = videoInfo.requestId;
		showVideoInfoLayout();
		bindLadyInfo(videoInfo);
		titleView.setText(videoInfo.title);
		videoTypeView.setText(getString(R.string.video_show_type_tag, videoInfo.typeName));
		bindDescription(videoInfo.description);
		headView.setVideoFavStatus(videoInfo.isInterested);
		// The source is set before applyLockState so the lock layout's preview cover or play
		// button applies to the new video.
		loadVideoContent(videoInfo);
		applyLockState(videoInfo);
	}

	private String formatMinVideoText() {
		// The site's minimum video price, or 2.0 before the config has loaded; formatted without
		// trailing zeros.
		double minVideoPrice = siteConfig != null ? siteConfig.minVideo : DEFAULT_MIN_VIDEO_COINS;
		return ApplicationSettingUtil.formatCoinValueNoZero(minVideoPrice);
	}

	private String formatMinEmfText() {
		double minEmf = siteConfig != null ? siteConfig.minEmf : DEFAULT_MIN_EMF_COINS;
		return ApplicationSettingUtil.formatCoinValueNoZero(minEmf);
	}

	/**
	 * 根据视频方向设置横竖屏感应、滚动监听和视频区高度。
	 */
	private void applyVideoDirection(LSVideoDirectionType videoDirection){
		// An unknown direction is treated as horizontal from here on.
		if(videoDirection == LSVideoDirectionType.unknown){
			//未知方向按横向处理
			videoDirection = LSVideoDirectionType.horizontal;
		}
		this.videoDirection = videoDirection;
		Log.i("info","=================== videoDirectionType: " + videoDirection + "==================");
		// Horizontal videos may rotate, use a fixed 16:9 area and drop the scroll resizing;
		// full-screen layout is left untouched.
		if(isHorizontalVideo()){
			//横屏视频：允许横竖屏感应，使用16:9高度
			setSensorEnabled(true);
			removeOffsetListener();//停用滚动监听
			if(!isFullScreen()){
				applyFullHeightVideo();
				resetHeadViewState();
			}
		}else{
			//竖屏视频：关闭感应，视频区随AppBar滚动收缩
			if(isFullScreen()){
				//横屏全屏中切到竖屏视频，先退出全屏并切回竖屏
				restoreHorizontalLayout();
				// A portrait video arriving while in landscape full screen is restored and forced
				// back to portrait before its own layout is applied.
				setForcePortrait();
			}
			// Portrait videos never rotate; they get the square area, the scroll resizing, and the
			// normal head-view controls.
			setSensorEnabled(false);
			expandVideoPortrait();
			resetHeadViewState();
		}
	}

	/**
	 * Normal-size head-view controls plus an expanded AppBar, the same four toggles
	 * restoreHorizontalLayout applies.
	 */
	private void resetHeadViewState() {
		headView.setFullLockVisible(true);
		headView.setNormalLockVisible(false);
		headView.setBackToNormalVisible(false);
		headView.setFullTitleVisible(false);
		expandAppBar();
	}

	/**
	 * 提示前往站内信查看 access key 的弹框。
	 */
	private void showGoMailDialog() {
		// The message quotes the mail price from siteConfig or the 1.0 fallback.
		String tipText = activity.getResources().getString(R.string.video_show_detail_go_mail_tip, formatMinEmfText());
		AlertDialog myDialog = new AlertDialog.Builder(activity)
				.setMessage(tipText)
				.setPositiveButton(activity.getResources().getString(R.string.txt_continue), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Set before leaving so onResume reloads the info when the user comes back
						// from the mail.
						emfDialogConfirmed = true;
						openEmfDetail();
					}
				})
				.setNegativeButton(activity.getResources().getString(R.string.common_btn_later), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).create();

		myDialog.setCanceledOnTouchOutside(false);
		if (!UIUtils.isActExist(activity)) return;
		myDialog.show();
		TextView negativeBtn = myDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		TextView positiveBtn = myDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		negativeBtn.setAllCaps(false);
		positiveBtn.setAllCaps(false);
	}

	/**
	 * Reported under EXTRA_LOAD_SUCCESS when the page was opened for a result.
	 */
	private boolean videoLoaded;
	/**
	 * Written only by readIntentExtras and reported under EXTRA_VIDEO_ID by finish.
	 */
	private String lastVideoId;

	private void openEmfDetail() {
		// A missing mail id shows a plain toast and opens nothing.
		if (videoInfo == null || TextUtils.isEmpty(videoInfo.emfId)) {
			ToastUtil.showToast(activity, "Mail emf id is null");
			return;
		}
		EMFInboxListItem emfInboxListItem = new EMFInboxListItem();
		emfInboxListItem.id = videoInfo.emfId;
		emfInboxListItem.womanid = videoInfo.womanId;
		emfInboxListItem.firstName = videoInfo.firstName;
		emfInboxListItem.photoURL = videoInfo.photoURL;
		EMFBean emfBean = new EMFBean(emfInboxListItem);
		Intent intent = EMFDetailNewActivity.createIntent(activity, emfBean);
		startActivity(intent);
	}

	/**
	 * Rotation and full-screen changes run first, then the fade starts.
	 */
	private void animateGuide(boolean visible) {
		applyGuideState(visible);
		if (visible) {
			// Fade-in starts from fully transparent after making the view visible.
			guideView.setVisibility(View.VISIBLE);
			guideView.setAlpha(0f);
			guideView.animate().alpha(1f).setListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {

				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			}).start();
		} else {
			// Fade-out starts from fully opaque; the view stays laid out during the fade and is
			// removed from layout when it ends.
			guideView.setAlpha(1f);
			guideView.animate().alpha(0f).setListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					guideView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					guideView.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			}).start();
		}
	}

	/**
	 * Writes to the shared "info" log tag used throughout this class.
	 */
	private void logDebug(String message){
		Log.i("info", message);
	}

	/**
	 * 完整视频播放结束后调整播放结束视图与视频区布局。
	 */
	private void finishUnlockPlay(){

		// The ended view is first set to normal size, then enlarged only for a horizontal video
		// still in full screen.
		headView.setVideoUnLockPlayEndedViewSize(false);

		// Horizontal videos keep their layout; portrait videos drop to 16:9 without scroll
		// resizing and leave full screen if needed.
		if(isHorizontalVideo()){
			//横屏视频
			if (isFullScreen()) {
				//全屏时播放结束视图大小适配
				headView.setVideoUnLockPlayEndedViewSize(true);
			}
		}else{
			//竖屏视频
			applyFullHeightVideo();
			// restoreHorizontalLayout is used here even for a portrait video, because with the
			// video unlocked and its end view showing it picks the 16:9 height.
			if(isFullScreen()){
				restoreHorizontalLayout();
			}
			// Expanding the AppBar brings the shrunk portrait area back to the top of the page.
			expandAppBar();
		}

	}

	@Override
	public void finish() {

		// Only pages opened with a positive request code set a result, and they always report
		// RESULT_OK with the load flag and the launch video id.
		if(hasRequestCode){
			Intent intentRes = new Intent();
			intentRes.putExtra(EXTRA_LOAD_SUCCESS, videoLoaded);
			intentRes.putExtra(EXTRA_VIDEO_ID, lastVideoId);
			setResult(RESULT_OK, intentRes);
		}

		super.finish();
	}

}
