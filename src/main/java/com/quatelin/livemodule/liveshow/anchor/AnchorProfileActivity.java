/*
 * Shows one anchor's profile, with its actions, for the anchor id carried in the launching intent.
 * readAnchorId, called from initData, sets anchorId, which initListeners then uses. For a
 * logged-in user the fan privileges are fetched first; the user info is loaded next. bindUserInfo
 * stores userInfo, sets which action buttons are visible and wires their clicks, then starts the
 * coupon, voucher and anchor-detail requests. Each request callback is moved onto the main thread
 * through RxJava before it touches views. Report results and contact updates come back as UI
 * messages so that handleUiMessage alone updates the dialog and the unread badge.
 */
package com.quatelin.livemodule.liveshow.anchor;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.urlRouter.LiveUrlBuilder;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnCheckDiscountCallback;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.RequestJniAnchorDetail;
import com.quatelin.livemodule.httprequest.item.AnchorAlbumItem;
import com.quatelin.livemodule.httprequest.item.HangoutAnchorInfoItem;
import com.quatelin.livemodule.httprequest.item.HangoutOnlineAnchorItem;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSCheckoutDiscountItem;
import com.quatelin.livemodule.httprequest.item.LSFansiPrivItem;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.httprequest.item.LSReportType;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.PageRecommendItem;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.httprequest.item.UserPrivItem;
import com.quatelin.livemodule.livechat.contact.ContactBean;
import com.quatelin.livemodule.livechat.contact.ContactManager;
import com.quatelin.livemodule.livechat.contact.OnLCContactUpdateCallback;
import com.quatelin.livemodule.livechathttprequest.LCRequestJniLiveChat;
import com.quatelin.livemodule.livechathttprequest.LivechatRequestOperator;
import com.quatelin.livemodule.livechathttprequest.OnCheckCouponCallCallback;
import com.quatelin.livemodule.livechathttprequest.item.Coupon;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.anchor.report.AnchorReportDialog;
import com.quatelin.livemodule.liveshow.authorization.FansiPrivManager;
import com.quatelin.livemodule.liveshow.authorization.IAuthorizationListener;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.authorization.LoginNewActivity;
import com.quatelin.livemodule.liveshow.call.CallLauncher;
import com.quatelin.livemodule.liveshow.home.HotListVoucherHelper;
import com.quatelin.livemodule.liveshow.home.MainFragmentActivity;
import com.quatelin.livemodule.liveshow.home.MainFragmentPagerAdapter4Top;
import com.quatelin.livemodule.liveshow.liveroom.hangout.view.HangOutDetailDialogFragment;
import com.quatelin.livemodule.liveshow.liveroom.hangout.view.HangoutDetailLauncher;
import com.quatelin.livemodule.liveshow.sayhi.SayHiEditActivity;
import com.quatelin.livemodule.liveshow.urlhandle.UrlHandler;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.livemodule.view.AnchorImageView;
import com.quatelin.livemodule.view.AnchorProfileAlbumView;
import com.quatelin.livemodule.view.AnchorProfilePVideosView;
import com.quatelin.livemodule.view.AnchorProfileRecommandView;
import com.quatelin.livemodule.view.BadgeHelper;
import com.quatelin.livemodule.view.ErrorView;
import com.quatelin.livemodule.view.ViewSmartHelper;
import com.quatelin.livemodule.view.wrap.WrapListView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class AnchorProfileActivity extends BaseAnchorProfileActivity implements OnLCContactUpdateCallback, IAuthorizationListener {

    /**
     * The intent key; start writes it and readAnchorId reads it.
     */
    private static final String ANCHOR_ID_EXTRA = "anchorId";

    /**
     * Read from the launching intent by readAnchorId; the load, report, coupon, discount and
     * URL-building calls all use it.
     */
    private String anchorId;
    /**
     * Created in bindUserInfo from the loaded user info; loadAnchorInfo runs right after it, so
     * the task never starts before user info exists.
     */
    private AnchorProfileSynTask synTask;

    private ContactManager contactManager;
    private ImageView backImage;
    private FrameLayout topLayout;
    private Toolbar toolbar;
    private TextView titleText;
    private LinearLayout operaRightLayout;
    private AnchorImageView anchorImage;
    private ImageView liveTypeImage;
    private TextView nameText;
    private TextView anchorIdText;
    private ImageView onlineImage;
    private ImageView followImage;
    private FrameLayout sayHiLayout;
    private View buttonBgView;
    private LinearLayout buttonLayout;
    private TextView friendText;
    private RecyclerView friendRecyclerView;
    private ButtonRaised publicButton;
    private ButtonRaised privateButton;
    private ButtonRaised chatButton;
    private ButtonRaised mailButton;
    private ButtonRaised giftButton;
    // 显示未读数量随Chat按钮显示
    private Badge unreadBadge;
    private ImageView freePublicImage;
    private ImageView freePrivateImage;
    private ImageView freeChatImage;
    private View loadingView;
    private View infoBodyView;
    private ErrorView errorView;
    private FrameLayout btnsSquareLayout;
    private FrameLayout recommendLayout;
    private LinearLayout albumLayout;
    private LinearLayout videoLayout;
    private LinearLayout interestsLayout;
    private LinearLayout friendLayout;

    private FrameLayout publicLayout;
    private FrameLayout privateLayout;
    private FrameLayout chatLayout;
    private FrameLayout mailLayout;
    private FrameLayout giftLayout;

    private LinearLayout chatSquareLayout;
    private FrameLayout chatSquareFrame;
    private ImageView freeChatSquareImage;
    private ImageView chatImage;

    private FrameLayout mailSquareLayout;
    private ImageView mailImage;

    private FrameLayout giftSquareLayout;
    private ImageView giftImage;

    private FrameLayout hangoutSquareLayout;
    private ImageView hangoutImage;

    private FrameLayout callSquareLayout;
    private ImageView callImage;

    private WrapListView interestsListView;
    private InterestLabelAdapter interestsAdapter;

    private View giftBubbleTopView;
    private View giftBubbleBodyView;
    private AnchorProfilePVideosView videoView;
    private AnchorProfileAlbumView albumView;
    private HotListVoucherHelper voucherHelper;
    /**
     * Set only by a successful coupon check and false until then; refreshUnreadCount uses it to
     * decide whether the free-chat icons show.
     */
    private boolean hasCoupon;
    private TextView aboutText;
    private TextView reportText;
    private AnchorHangOutFriendsAdapter hangOutFriendsAdapter;
    /**
     * Fan privileges fetched in checkLoginAndLoadInfo before the user info loads; it stays null
     * for a logged-out user, and updateActionVisibility then treats one-on-one as allowed.
     */
    private LSFansiPrivItem fansiPriv;
    /**
     * Set in bindUserInfo; the follow toggle, updateFollowIcon and every action-button click read
     * it, so none of them may run before the user info is bound.
     */
    private UserInfoItem userInfo;

    /**
     * Accepted by start as a parameter; nothing in this class reads it.
     */
    public enum TagType{
        Album,
        MyCalendar,
        Profile
    }

    /**
     * Posted by reportAnchor's callback and handled in handleUiMessage.
     */
    private static final int MSG_REPORT_RESULT = 11;//举报结果
    /**
     * Posted by onContactUpdate so the badge refresh runs in handleUiMessage.
     */
    private static final int MSG_CONTACT_UPDATE = 12;//联系人刷新

    /**
     * call to report an anchor
     */
    private void showReportDialog() {
        // An anonymous subclass overrides onReportTypeSelected, so the chosen report type goes
        // straight to reportAnchor.
        new AnchorReportDialog(activity){
            @Override
            public void onReportTypeSelected(LSReportType type) {
                reportAnchor(type);
            }
        }.show();
    }

    /**
     * 收藏主播
     * @param follow
     */
    private void setFavorite(final String userId,final boolean follow){
        // The request is wrapped in an Observable so the result is handled on the main thread.
        // Only a successful request emits. On failure nothing reaches the consumer, and the icon
        // keeps the state the click handler already set.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                LiveRequestOperator.getInstance().AddOrCancelFavorite(userId, "", follow, new OnRequestCallback() {
                    @Override
                    public void onRequest(boolean success, int errCode, String errMsg) {
                        if (success){
                            e.onNext(follow);
                            e.onComplete();
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean follow) throws Exception {
                // Writes the confirmed value back over the optimistic toggle and redraws the icon.
                userInfo.isFollow = follow;
                updateFollowIcon();
            }
        });
    }

    /**
     * Loads the profile for userId; this runs directly when logged out and after the privilege
     * fetch when logged in.
     */
    private void loadUserInfo(final String userId){
        Observable.create(new ObservableOnSubscribe<UserInfoItem>() {
            @Override
            public void subscribe(final ObservableEmitter<UserInfoItem> e) throws Exception {
                LiveRequestOperator.getInstance().GetUserInfo(userId, new OnGetUserInfoCallback() {
                    @Override
                    public void onGetUserInfo(boolean success, int errCode, String errMsg, UserInfoItem item) {
                        // Emits the item whether or not the request succeeded; the consumer tells
                        // failure apart by an empty userId.
                        e.onNext(item);
                        e.onComplete();
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<UserInfoItem>() {
            @Override
            public void accept(UserInfoItem userInfoItem) throws Exception {
                // An empty userId is taken as a failed load, so the error view with the raw id
                // replaces the profile.
                if (TextUtils.isEmpty(userInfoItem.userId)){
                    showLoadFailed();
                }else{
                    bindUserInfo(userInfoItem);
                }
            }
        });
    }

    /**
     * Requires synTask to be set first; bindUserInfo creates the task just before calling this.
     */
    private void loadAnchorInfo(){
        Observable.create(new ObservableOnSubscribe<AnchorProfileSynTask.AnchorInfoResult>() {
            @Override
            public void subscribe(final ObservableEmitter<AnchorProfileSynTask.AnchorInfoResult> e) throws Exception {
                synTask.loadAnchorProfileInfo(new AnchorProfileSynTask.OnGetAnchorInfoListener() {
                    @Override
                    public void onGetAnchorInfo(AnchorProfileSynTask.AnchorInfoResult result) {
                        e.onNext(result);
                        e.onComplete();
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<AnchorProfileSynTask.AnchorInfoResult>() {
            @Override
            public void accept(AnchorProfileSynTask.AnchorInfoResult anchorInfoResult) throws Exception {
                bindAnchorInfo(anchorInfoResult);
            }
        });
    }

    /**
     * Checks for a live-chat coupon with this anchor. Only a successful check emits, so on failure
     * hasCoupon keeps its previous value.
     */
    private void loadCouponStatus(){
        Observable.create(new ObservableOnSubscribe<Coupon>() {
            @Override
            public void subscribe(final ObservableEmitter<Coupon> e) throws Exception {
                LivechatRequestOperator.getInstance().CheckCoupon(anchorId, LCRequestJniLiveChat.ServiceType.LiveChat, new OnCheckCouponCallCallback() {
                    @Override
                    public void OnCheckCoupon(long seq, boolean isSuccess, String errno, String errmsg, Coupon coupon) {
                        if (isSuccess){
                            e.onNext(coupon);
                            e.onComplete();
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Coupon>() {
            @Override
            public void accept(Coupon coupon) throws Exception {
                // Any status other than Yes clears the flag. The unread count is then refreshed,
                // because the free-chat icons depend on both the unread count and the coupon.
                if (coupon.status == Coupon.CouponStatus.Yes){
                    hasCoupon = true;
                }else{
                    hasCoupon = false;
                }
                refreshUnreadCount();
            }
        });
    }

    /**
     * Does nothing without a login item. Otherwise it fetches fan privileges first, because
     * updateActionVisibility reads fansiPriv when deciding whether the private button shows.
     */
    private void checkLoginAndLoadInfo(){
        if (LoginManager.getInstance().getLoginItem() != null){
            FansiPrivManager.getInstance().fetchFansiPriv(new Consumer<FansiPrivManager.FansiPrivResult>() {
                @Override
                public void accept(FansiPrivManager.FansiPrivResult fansiPrivResult) throws Exception {
                    // The user info loads only after the privileges arrive. A failed privilege
                    // fetch shows the load-failed state and skips the profile request.
                    if (fansiPrivResult.success){
                        fansiPriv = fansiPrivResult.fansiPriv;
                        loadUserInfo(anchorId);
                    }else{
                        showLoadFailed();
                    }
                }
            });
        }
    }

    /**
     * 跳转到主播资料页
     * @param context
     * @param anchorId
     */
    public static void start(Context context, String anchorName, String anchorId,
                              boolean isFollow, TagType tagType) {
        // Writes the anchor id under ANCHOR_ID_EXTRA, the key readAnchorId reads back, and starts
        // the screen from the given context.
        Intent intent = new Intent(context, AnchorProfileActivity.class);
        intent.putExtra(ANCHOR_ID_EXTRA, anchorId);
        context.startActivity(intent);
    }

    /**
     * 举报主播
     * @param type
     */
    private void reportAnchor(LSReportType type){
        // A logged-out user reports with an empty user id instead of being stopped here.
        LoginItem loginItem = LoginManager.getInstance().getLoginItem();
        String userId = "";
        if(loginItem!=null){
            userId = loginItem.userId;
        }
        RequestJniAnchorDetail.MemberReport(userId, anchorId, type, new OnRequestCallback() {
            @Override
            public void onRequest(boolean isSuccess, int errCode, String errMsg) {
                // The callback only packs the result into a message. handleUiMessage later turns
                // it into the alert text, so no view is touched inside the request callback.
                ReportResultHolder.ReportResult result =
                        new ReportResultHolder.ReportResult(isSuccess, errCode, errMsg, null);
                Message msg = Message.obtain();
                msg.obj = result;
                msg.what = MSG_REPORT_RESULT;
                sendUiMessage(msg);
            }
        });
    }

    private void bindUserInfo(final UserInfoItem userInfoItem){
        // Stored first, because every listener wired below reads userInfo when clicked.
        userInfo = userInfoItem;
        LoginItem loginItem = LoginManager.getInstance().getLoginItem();

        anchorImage.loadPhotoUrl(userInfoItem.photoUrl,
                getResources().getDimensionPixelSize(R.dimen.dimen_size_100dp));

        followImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isFastDoubleClick flags are ignored. A logged-out user is sent to
                // login instead of toggling the follow state.
                if (!ButtonUtils.isFastDoubleClick(v.getId())){
                    if (LoginManager.getInstance().getLoginStatus() != LoginManager.LoginStatus.Logined) {
                        LoginNewActivity.launch(activity);
                    } else {
                        // Sends the inverted state, then flips it locally at once. For example,
                        // isFollow false sends follow=true and shows ic_follow before the reply
                        // arrives.
                        setFavorite(userInfo.userId, !userInfo.isFollow);
                        userInfo.isFollow = !userInfo.isFollow;
                        updateFollowIcon();
                    }
                }
            }
        });

        titleText.setText(userInfoItem.nickName);
        nameText.setText(userInfoItem.nickName);
        aboutText.setText(userInfoItem.anchorInfo.introduction);
        friendText.setText(getString(R.string.anchor_friend, userInfoItem.nickName));
        if (userInfoItem.isOnline) {
            onlineImage.setVisibility(View.VISIBLE);
        } else {
            onlineImage.setVisibility(View.GONE);
        }

        anchorIdText.setText(getString(R.string.anchor_profile_id, String.valueOf(userInfoItem.age),
                userInfoItem.country, userInfoItem.userId));

        // When logged in, the broadcasting animation runs only if the anchor is live and the user
        // has the public-room privilege. When logged out, being live is enough.
        if (LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.Logined) {
            if (userInfoItem.anchorInfo.isLive) {
                if (loginItem != null && loginItem.userPriv.isPublicRoomPriv) {
                    startBroadcastAnim(liveTypeImage);
                }
            }

            if (loginItem != null) {
                UserPrivItem userPriv = loginItem.userPriv;
                if (userPriv != null) {
                    // Say Hi shows only with the privilege. With a null userPriv, its visibility
                    // is left as the layout set it.
                    if (userPriv.isSayHiPriv) {
                        sayHiLayout.setVisibility(View.VISIBLE);
                        sayHiLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!ButtonUtils.isFastDoubleClick(v.getId())){
                                    SayHiEditActivity.launch(activity, userInfoItem.userId, userInfoItem.nickName);
                                    sendEvent(activity.getResources().getString(R.string.Live_SayHi_Category), activity.getResources().getString(R.string.Live_SayHi_Action_Edit_Click), activity.getResources().getString(R.string.Live_SayHi_Label_Edit_Click));
                                }
                            }
                        });
                    } else {
                        sayHiLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
            updateFollowIcon();
        } else {
            if (userInfoItem.anchorInfo.isLive) {
                startBroadcastAnim(liveTypeImage);
            }

            sayHiLayout.setVisibility(View.INVISIBLE);
        }

        // Visibility must be decided before wiring clicks and before the voucher, coupon and
        // discount steps, because those steps read which layouts are visible.
        updateActionVisibility(loginItem, userInfoItem);
        bindActionButtons();

        // The voucher icons are decided in the callback: one check for public rooms (true) and one
        // for private rooms (false), each for this anchor.
        voucherHelper.requestVoucherInfo(new HotListVoucherHelper.OnGetVoucherAvailableInfoListener() {
            @Override
            public void onVoucherInfoUpdated(final boolean success) {
                updateVoucherIcons(voucherHelper.isVoucherAvailable(userInfoItem.userId, true),
                        voucherHelper.isVoucherAvailable(userInfoItem.userId, false));
            }
        });

        loadCouponStatus();

        // The detail task is built from the bound user info, then the detail load starts, which
        // later reveals the info body.
        synTask = new AnchorProfileSynTask(this, userInfoItem);
        loadAnchorInfo();
    }

    /**
     * Used when the user info or the privilege fetch fails. Unlike showErrorState, it also shows
     * the raw id and hides Say Hi, because no profile was bound.
     */
    private void showLoadFailed(){
        loadingView.setVisibility(View.GONE);
        infoBodyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);

        anchorIdText.setText("ID:" + anchorId);
        sayHiLayout.setVisibility(View.INVISIBLE);

        setAppBarDraggable(false);
    }

    /**
     * 绑定从服务器获取的主播信息
     * @param result
     */
    private void bindAnchorInfo(AnchorProfileSynTask.AnchorInfoResult result){
        // On success the loading view gives way to the body and dragging is enabled. The discount
        // check is scheduled, and each section hides when its list is null or empty.
        if(result.requestSuccess) {
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            infoBodyView.setVisibility(View.VISIBLE);
            setAppBarDraggable(true);
            loadDiscount();

            AnchorAlbumItem[] albumList = result.albumList;
            if (albumList != null && albumList.length != 0) {
                albumView.setData(albumList);
            } else {
                albumLayout.setVisibility(View.GONE);
            }

            LSPremiumVideoInfoItem[] premiumVideoList = result.premiumVideoList;
            if (premiumVideoList != null && premiumVideoList.length != 0) {
                videoView.setData(premiumVideoList);
            } else {
                videoLayout.setVisibility(View.GONE);
            }

            PageRecommendItem[] recommendItems = result.recommendAnchorList;
            // With no recommendations, recommendLayout is left untouched rather than hidden.
            if (recommendItems != null && recommendItems.length != 0) {
                setRecommendations(recommendItems);
            }

            setInterests(result.interestList);

            setHangoutFriends(result.hangoutFriendList);


        }else{
            showErrorState();
        }
    }

    /**
     * Shown when the detail request fails after the user info loaded. It keeps the already-bound
     * name and id text.
     */
    private void showErrorState(){
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        infoBodyView.setVisibility(View.GONE);
        setAppBarDraggable(false);
    }

    private void readAnchorId(){
        anchorId = getIntent().getStringExtra(ANCHOR_ID_EXTRA);
    }

    private void updateFollowIcon(){
        if (userInfo.isFollow){
            followImage.setImageResource(R.drawable.ic_follow);
        }else{
            followImage.setImageResource(R.drawable.ic_unfollow);
        }
    }

    /**
     * Places the top gift bubble from the button's on-screen location. The left margin is the
     * button's horizontal center, and the top margin is 2 px below its bottom. For example, a
     * button at (100, 500) that is 80 wide and 40 high gives margins (140, 542).
     */
    private void positionBubble(View anchor){
        if (giftBubbleTopView != null){
            int[] loc = new int[2];
            anchor.getLocationOnScreen(loc);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) giftBubbleTopView.getLayoutParams();
            // The margins are set directly from screen coordinates, so they line up only while the
            // bubble's parent starts at the screen origin.
            layoutParams.setMargins(loc[0] + anchor.getWidth() / 2, loc[1] + anchor.getHeight() + 2, 0, 0);
            giftBubbleTopView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Places the body bubble from the view's position inside its parent. The left margin is x plus
     * a third of the width, and the top margin is y plus five sixths of the height. For example,
     * x=30, y=10, width 90, height 60 gives (60, 60), with integer division truncating.
     */
    private void positionGiftBubble(View anchor){
        if (giftBubbleBodyView != null){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) giftBubbleBodyView.getLayoutParams();
            layoutParams.setMargins((int)anchor.getX() + anchor.getWidth()/3, (int)anchor.getY() + anchor.getHeight() * 5 / 6, 0, 0);
            giftBubbleBodyView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 恢复折叠，把气泡位置修正
     */
    @Override
    protected void onAppBarOffsetChanged(int verticalOffset,float ratio){
        super.onAppBarOffsetChanged(verticalOffset, ratio);
        // At a ratio of 0.74 or more, the button background fades in over 200 ms and the title
        // appears. Below that, the background fades out over 100 ms and the title hides at once.
        if (ratio >= 0.74){
            buttonBgView.animate().setDuration(200).alpha(1.0f).start();
            titleText.setAlpha(1.0f);
        }else{
            buttonBgView.animate().setDuration(100).alpha(0.0f).start();
            titleText.setAlpha(0.0f);
        }

        // The top bubble is placed from screen coordinates, which move with the app bar, so it is
        // repositioned on every offset change while the large gift button is shown.
        if (giftLayout.getVisibility() == View.VISIBLE){
            positionBubble(giftButton);
        }
    }


    private void setHangoutFriends(HangoutAnchorInfoItem[] list) {
        // A null array counts as empty, so the friends section hides in both cases.
        int count = (list != null) ? list.length : 0;
        if (count > 0) {
            friendLayout.setVisibility(View.VISIBLE);
            hangOutFriendsAdapter.setData(Arrays.asList(list));
        }else {
            friendLayout.setVisibility(View.GONE);
        }
    }

    private void setInterests(String[] interests){
        // interestList stays null when the array is null or empty. Blank and null entries are
        // dropped, so {"Music", "", null} becomes [Music].
        int interestSize = (interests != null)?interests.length:0;
        List<String> interestList = null;
        if(interestSize>0){
            interestList = new ArrayList<>();
            for(String se: interests){
                if(!TextUtils.isEmpty(se)){
                    interestList.add(se);
                }
            }
        }

        // The section shows only when ListUtils accepts the filtered list; otherwise it hides.
        if(ListUtils.isList(interestList)){
            interestsAdapter = new InterestLabelAdapter(this,interestList);
            interestsListView.setAdapter(interestsAdapter);
            interestsLayout.setVisibility(View.VISIBLE);
        }else{
            interestsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 开启直播动画
     * @param view
     */
    private void startBroadcastAnim(final ImageView view){
        // Sets the animation drawable now and starts it 200 ms later, on the view's queue. The
        // instanceof check makes sure it starts only an AnimationDrawable.
        view.setImageResource(R.drawable.anim_room_broadcasting);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                Drawable l = view.getDrawable();
                if(l!=null && l instanceof AnimationDrawable) {
                    AnimationDrawable anim = (AnimationDrawable) l;
                    anim.start();
                }
            }
        }, 200);
    }

    /**
     * Each click builds a destination URL for this anchor and hands it to a new UrlHandler. The
     * large chat, mail and gift buttons lead to the same URLs as their square icons. The name and
     * photo are read from userInfo when clicked.
     */
    private void bindActionButtons(){
        publicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = LiveUrlBuilder.createPublicLiveRoomUrl(anchorId, userInfo.nickName, userInfo.photoUrl);
                new UrlHandler(activity).handleUrl(url);
            }
        });

        privateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = LiveUrlBuilder.createOneOnOneUrl(anchorId, userInfo.nickName, userInfo.photoUrl);
                new UrlHandler(activity).handleUrl(url);
            }
        });

        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = LiveUrlBuilder.createLiveChatActivityUrl(anchorId, userInfo.nickName,userInfo.photoUrl);
                new UrlHandler(activity).handleUrl(url);
            }
        });

        mailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = LiveUrlBuilder.createSendMailActivityUrl(anchorId);
                new UrlHandler(activity).handleUrl(url);
            }
        });

        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = LiveUrlBuilder.createGiftFlowersAnchorStoreUrl(anchorId);
                new UrlHandler(activity).handleUrl(url);
            }
        });

        chatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = LiveUrlBuilder.createLiveChatActivityUrl(anchorId, userInfo.nickName, userInfo.photoUrl);
                new UrlHandler(activity).handleUrl(url);
            }
        });

        mailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = LiveUrlBuilder.createSendMailActivityUrl(anchorId);
                new UrlHandler(activity).handleUrl(url);
            }
        });

        giftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = LiveUrlBuilder.createGiftFlowersAnchorStoreUrl(anchorId);
                new UrlHandler(activity).handleUrl(url);
            }
        });

        // Hangout first opens a detail dialog built from the anchor's id and name. The transition
        // URL is built from the item that the dialog passes back when hangout is started.
        hangoutImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = AnchorProfileActivity.this.getSupportFragmentManager();
                HangoutOnlineAnchorItem item = new HangoutOnlineAnchorItem();
                item.anchorId = userInfo.userId;
                item.nickName = userInfo.nickName;
                HangOutDetailDialogFragment.show(fm, item, new HangOutDetailDialogFragment.OnDialogClickListener() {
                    @Override
                    public void onStartHangoutClick(HangoutOnlineAnchorItem anchor) {
                        String url = LiveUrlBuilder.createHangoutTransitionActivity(anchor.anchorId, anchor.nickName);
                        new UrlHandler(AnchorProfileActivity.this).handleUrl(url);
                    }
                });
            }
        });

        callImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CallLauncher.getInstance().callAnchor(AnchorProfileActivity.this.activity, userInfo.userId);
			}
		});
    }

    /**
     * The badge goes on the large chat button (centered vertically at the end) when that button is
     * shown. Otherwise it goes on the square chat item (top end) when the square row and chat
     * frame are both visible. If neither is visible, nothing changes.
     */
    private void updateUnreadBadge(int unread){
        if (chatLayout.getVisibility() == View.VISIBLE){
            // The badge is created only once, so it stays bound to the first target chosen even if
            // the other target becomes visible later.
            if(unreadBadge==null){
                unreadBadge = new QBadgeView(activity).bindTarget(chatButton);
            }
            unreadBadge.setBadgeNumber(unread);
            unreadBadge.setBadgeGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            BadgeHelper.setBaseStyle(activity, unreadBadge);
        }else if (btnsSquareLayout.getVisibility() == View.VISIBLE &&
                chatSquareFrame.getVisibility() == View.VISIBLE){
            if(unreadBadge==null){
                unreadBadge = new QBadgeView(activity).bindTarget(chatSquareLayout);
            }
            unreadBadge.setBadgeNumber(unread);
            unreadBadge.setBadgeGravity(Gravity.TOP | Gravity.END);
            BadgeHelper.setBaseStyle(activity, unreadBadge);
        }
    }

    /**
     * Decides which actions show from the anchor's online and live state, the user's login
     * privileges, the fan privileges and the anchor's own privileges. The large row is always made
     * visible first, and each branch then hides or shows its items.
     */
    private void updateActionVisibility(LoginItem loginItem, UserInfoItem userInfoItem){
        buttonLayout.setVisibility(View.VISIBLE);

        if (userInfoItem.isOnline){
            if (userInfoItem.anchorInfo.isLive){
                // Public hides only when a logged-in user lacks the room privilege, so a
                // logged-out user still sees it.
                if(loginItem != null && !loginItem.userPriv.isPublicRoomPriv){
                    publicLayout.setVisibility(View.GONE);
                }else{
                    publicLayout.setVisibility(View.VISIBLE);
                }

                // Private needs the anchor's one-on-one privilege, and a fan privilege must not
                // refuse it. A null fansiPriv does not refuse.
                if(userInfoItem.anchorInfo.anchorPriv.oneOnOnePriv){
                    if(fansiPriv != null && !fansiPriv.oneOnOnePriv){
                        privateLayout.setVisibility(View.GONE);
                    }else{
                        privateLayout.setVisibility(View.VISIBLE);
                    }
                }else{
                    privateLayout.setVisibility(View.GONE);
                }

                // Chat fills in only when neither room button shows. For example, a live anchor
                // whose viewer lacks the public privilege and whose one-on-one is refused gets
                // chat.
                if (publicLayout.getVisibility() == View.GONE &&
                        privateLayout.getVisibility() == View.GONE){
                    chatLayout.setVisibility(View.VISIBLE);
                }else{
                    chatLayout.setVisibility(View.GONE);
                }

                mailLayout.setVisibility(View.GONE);
                giftLayout.setVisibility(View.GONE);
            }else{
                chatLayout.setVisibility(View.VISIBLE);

                if(userInfoItem.anchorInfo.anchorPriv.oneOnOnePriv){
                    if(fansiPriv != null && !fansiPriv.oneOnOnePriv){
                        privateLayout.setVisibility(View.GONE);
                    }else{
                        privateLayout.setVisibility(View.VISIBLE);
                    }
                }else{
                    privateLayout.setVisibility(View.GONE);
                }

                publicLayout.setVisibility(View.GONE);
                mailLayout.setVisibility(View.GONE);
                giftLayout.setVisibility(View.GONE);
                chatSquareFrame.setVisibility(View.GONE);
            }

            // For a logged-in user on an online anchor, these lines only hide the gift and hangout
            // squares and never show them again. Hangout needs both the user's and the anchor's
            // privilege.
            if (loginItem != null){
                btnsSquareLayout.setVisibility(View.VISIBLE);
                if (!loginItem.userPriv.isGiftFlowerPriv){
                    giftSquareLayout.setVisibility(View.GONE);
                }
                if(!loginItem.userPriv.hangoutPriv.isHangoutPriv || !userInfoItem.anchorInfo.anchorPriv.hangoutPriv) {
                    hangoutSquareLayout.setVisibility(View.GONE);
                }
                // The square chat is hidden whenever the large chat shows, so chat never appears
                // twice.
                if (chatLayout.getVisibility() == View.VISIBLE ){
                    chatSquareFrame.setVisibility(View.GONE );
                }

                // The call square needs the fan call privilege plus either instant or scheduled
                // calling by the anchor. This check reads the manager's current privileges, not
                // the fansiPriv field.
                if(FansiPrivManager.getInstance().getFansiPriv().callPriv
                        && (userInfoItem.anchorInfo.anchorPriv.callInstantPriv || userInfoItem.anchorInfo.anchorPriv.callSchedulePriv)) {
                	callSquareLayout.setVisibility(View.VISIBLE);
				} else {
					callSquareLayout.setVisibility(View.GONE);
				}
            }else{
                btnsSquareLayout.setVisibility(View.GONE );
            }
        }else{
            // Offline: mail is the only large action, and everything else is reset to hidden
            // first.
            mailLayout.setVisibility(View.VISIBLE);
            publicLayout.setVisibility(View.GONE);
            privateLayout.setVisibility(View.GONE);
            chatLayout.setVisibility(View.GONE);
            giftLayout.setVisibility(View.GONE);
            chatSquareFrame.setVisibility(View.GONE);
            mailSquareLayout.setVisibility(View.GONE);
            hangoutSquareLayout.setVisibility(View.GONE);
            giftSquareLayout.setVisibility(View.GONE);
            callSquareLayout.setVisibility(View.GONE);
            btnsSquareLayout.setVisibility(View.GONE);
            // With calling allowed, the square row appears with call, plus the gift square when
            // the user has the gift privilege. Without calling, the gift privilege shows the large
            // gift button instead.
            if(FansiPrivManager.getInstance().getFansiPriv().callPriv
                    && (userInfoItem.anchorInfo.anchorPriv.callInstantPriv || userInfoItem.anchorInfo.anchorPriv.callSchedulePriv)) {
                callSquareLayout.setVisibility(View.VISIBLE);
                if (loginItem != null && loginItem.userPriv.isGiftFlowerPriv){
                    giftSquareLayout.setVisibility(View.VISIBLE);
                }
                btnsSquareLayout.setVisibility(View.VISIBLE);
            } else {
                if (loginItem != null && loginItem.userPriv.isGiftFlowerPriv){
                    giftLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Reads the unread count for this anchor from the contact manager. The free-chat icons hide
     * whenever there are unread messages; otherwise they follow hasCoupon. For example, 3 unread
     * with a coupon shows no free icon.
     */
    private void refreshUnreadCount(){
        int unread = contactManager.getWomanUnreadCount(anchorId);
        updateUnreadBadge(unread);

        if (unread > 0){
            setFreeIconsVisible(false);
        }else{
            setFreeIconsVisible(hasCoupon);
        }
    }

    private void setFreeIconsVisible(boolean visible){
        if (visible){
            freeChatImage.setVisibility(View.VISIBLE);
            freeChatSquareImage.setVisibility(View.VISIBLE);
        }else{
            freeChatImage.setVisibility(View.GONE);
            freeChatSquareImage.setVisibility(View.GONE);
        }
    }

    /**
     * Runs one second after the info body appears, posted on the gift button, and then checks this
     * anchor's checkout discount. Only a successful reply with an item emits.
     */
    private void loadDiscount(){
        giftButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                Observable.create(new ObservableOnSubscribe<LSCheckoutDiscountItem>() {
                    @Override
                    public void subscribe(final ObservableEmitter<LSCheckoutDiscountItem> e) throws Exception {
                        LiveRequestOperator.getInstance().CheckDiscount(anchorId, new OnCheckDiscountCallback() {
                            @Override
                            public void onCheckDiscount(boolean isSuccess, int errCode, String errMsg, LSCheckoutDiscountItem discountItem) {
                                if (isSuccess && discountItem != null){
                                    e.onNext(discountItem);
                                    e.onComplete();
                                }
                            }
                        });
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LSCheckoutDiscountItem>() {
                    @Override
                    public void accept(LSCheckoutDiscountItem lsCheckoutDiscountItem) throws Exception {
                        // The discount is cast to int, which drops any fraction before it fills
                        // the bubble text.
                        int percentage = (int)lsCheckoutDiscountItem.discount;
                        // The top bubble is used when the large gift button shows, the body bubble
                        // when the square row shows, and both hide otherwise. The listener
                        // repositions the chosen bubble whenever it reports its layout as visible.
                        if (giftLayout.getVisibility() == View.VISIBLE){
                            TextView msg = (TextView)giftBubbleTopView.findViewById(R.id.tv_bubble_title);
                            msg.setText(getResources().getString(R.string.flowers_memu_pop_msg, percentage));
                            giftBubbleTopView.setVisibility(View.VISIBLE);
                            giftBubbleBodyView.setVisibility(View.GONE);

                            new ViewSmartHelper(giftLayout).setOnVisibilityChangedListener(new ViewSmartHelper.onVisibilityChangedListener() {
                                @Override
                                public void onVisibilityChanged(boolean visibility) {
                                    if (visibility){
                                        positionBubble(giftButton);
                                    }
                                }
                            });
                        }else if (btnsSquareLayout.getVisibility() == View.VISIBLE){
                            TextView msg = (TextView)giftBubbleBodyView.findViewById(R.id.tv_bubble_title);
                            msg.setText(getResources().getString(R.string.flowers_memu_pop_msg, percentage));
                            giftBubbleTopView.setVisibility(View.GONE);
                            giftBubbleBodyView.setVisibility(View.VISIBLE);

                            new ViewSmartHelper(btnsSquareLayout).setOnVisibilityChangedListener(new ViewSmartHelper.onVisibilityChangedListener() {
                                @Override
                                public void onVisibilityChanged(boolean visibility) {
                                    if (visibility){
                                        positionGiftBubble(giftSquareLayout);
                                    }
                                }
                            });
                        }else{
                            giftBubbleTopView.setVisibility(View.GONE);
                            giftBubbleBodyView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }, 1000);
    }

    /**
     * A free badge shows only when a voucher exists and its button is visible. This is why it runs
     * after updateActionVisibility has set those layouts.
     */
    private void updateVoucherIcons(boolean hotPublic, boolean hotPrivate){

        if(hotPublic && publicLayout.getVisibility() == View.VISIBLE){
            freePublicImage.setVisibility(View.VISIBLE);
        }else{
            freePublicImage.setVisibility(View.GONE);
        }

        if(hotPrivate && privateLayout.getVisibility() == View.VISIBLE){
            freePrivateImage.setVisibility(View.VISIBLE);
        }else{
            freePrivateImage.setVisibility(View.GONE);
        }
    }

    /**
     * Each call replaces the recommendation view in recommendLayout with a new one.
     */
    private void setRecommendations(PageRecommendItem[] recommendations){
        AnchorProfileRecommandView recommandView = new AnchorProfileRecommandView(activity);
        recommandView.setData(recommendations);
        recommandView.setOnAnchorRecommandItemClickListener(new AnchorProfileRecommandView.OnAnchorRecommandItemClickListener() {
            @Override
            public void onMoreBroadcastClick () {
                // The more-broadcasts link opens the main screen on the featured tab.
                MainFragmentActivity.launchWithTab(activity, MainFragmentPagerAdapter4Top.TABS.TAB_INDEX_FEATURED);
            }
        });
        recommendLayout.removeAllViews();
        recommendLayout.addView(recommandView);
        recommendLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // Logged in: fetch the fan privileges, then the user info. Logged out: load the user info
        // directly. The error retry and auto-login both reuse this entry point.
        if (LoginManager.getInstance().getLoginItem() != null){
            checkLoginAndLoadInfo();
        }else{
            loadUserInfo(anchorId);
        }
    }

    @Override
    protected void initData() {
        // The id is read here so it is set before any load or click uses it.
        readAnchorId();
        voucherHelper = new HotListVoucherHelper();
        contactManager = ContactManager.getInstance();
        // Both registrations are undone in onDestroy.
        contactManager.registerContactUpdate(this);

        LoginManager.getInstance().addListener(this);
    }

    @Override
    protected void initViews() {
        setAppBarDraggable(true);
        interestsListView = (WrapListView)findViewById(R.id.lv_interests);
        // Five dp, converted to pixels, are used as the spacing in both directions between
        // interest labels.
        int dividerHeight = DisplayUtil.dip2px(activity,5);
        interestsListView.setDividerWidth(dividerHeight);
        interestsListView.setDividerHeight(dividerHeight);

        backImage = (ImageView)findViewById(R.id.img_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topLayout = (FrameLayout)findViewById(R.id.fl_top);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        titleText = (TextView)findViewById(R.id.tv_title);
        operaRightLayout = (LinearLayout)findViewById(R.id.ll_opera_right);
        anchorImage = (AnchorImageView) findViewById(R.id.iv_anchor);
        liveTypeImage = (ImageView) findViewById(R.id.ivLiveType);
        nameText = (TextView) findViewById(R.id.tvName);
        anchorIdText = (TextView)findViewById(R.id.tvAnchorId);
        onlineImage = (ImageView) findViewById(R.id.ivOnline);
        followImage = (ImageView)findViewById(R.id.iv_follow);
        sayHiLayout = (FrameLayout)findViewById(R.id.fl_sayhi);
        buttonBgView = findViewById(R.id.v_btn_bg);
        buttonLayout = (LinearLayout)findViewById(R.id.ll_btn);

        publicLayout = (FrameLayout)findViewById(R.id.fl_public);
        privateLayout = (FrameLayout)findViewById(R.id.fl_private);
        chatLayout = (FrameLayout)findViewById(R.id.fl_chat);
        mailLayout = (FrameLayout)findViewById(R.id.fl_mail);
        giftLayout = (FrameLayout)findViewById(R.id.fl_gift);

        publicButton = (ButtonRaised) findViewById(R.id.btn_public);
        privateButton = (ButtonRaised) findViewById(R.id.btn_private);
        chatButton = (ButtonRaised) findViewById(R.id.btn_chat);
        mailButton = (ButtonRaised) findViewById(R.id.btn_mail);
        giftButton = (ButtonRaised) findViewById(R.id.btn_gift);

        freePublicImage = (ImageView)findViewById(R.id.img_free_public);
        freePrivateImage = (ImageView)findViewById(R.id.img_free_private);
        freeChatImage = (ImageView)findViewById(R.id.img_free_chat);
        giftBubbleTopView = findViewById(R.id.bbl_gift_off_top);
        loadingView = findViewById(R.id.v_loading);
        infoBodyView = findViewById(R.id.v_info_body);
        btnsSquareLayout = (FrameLayout)findViewById(R.id.fl_btns_square);
        recommendLayout = (FrameLayout)findViewById(R.id.fl_recommand);
        albumLayout = (LinearLayout)findViewById(R.id.ll_album);
        videoLayout = (LinearLayout)findViewById(R.id.ll_video);
        friendLayout = (LinearLayout)findViewById(R.id.ll_friend);
        interestsLayout = (LinearLayout)findViewById(R.id.ll_interests);

        chatSquareLayout = (LinearLayout)findViewById(R.id.ll_chat_square);
        chatSquareFrame = (FrameLayout)findViewById(R.id.fl_chat_square);
        mailSquareLayout = (FrameLayout)findViewById(R.id.fl_mail_square);
        giftSquareLayout = (FrameLayout)findViewById(R.id.fl_gift_square);
        hangoutSquareLayout = (FrameLayout)findViewById(R.id.fl_hangout_square);
        callSquareLayout = (FrameLayout)findViewById(R.id.fl_call_square);

        chatImage = (ImageView)findViewById(R.id.img_chat);
        mailImage = (ImageView)findViewById(R.id.img_mail);
        giftImage = (ImageView)findViewById(R.id.img_gift);
        hangoutImage = (ImageView)findViewById(R.id.img_hangout);
        callImage = (ImageView)findViewById(R.id.img_call);

        freeChatSquareImage = (ImageView)findViewById(R.id.img_free_chat_square);
        giftBubbleBodyView = findViewById(R.id.bbl_gift_off_body);
        albumView = (AnchorProfileAlbumView) findViewById(R.id.album_view);
        videoView = (AnchorProfilePVideosView) findViewById(R.id.video_view);
        aboutText = (TextView)findViewById(R.id.tv_about_me);
        reportText = (TextView)findViewById(R.id.tv_report);
        reportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportDialog();
            }
        });
        errorView = (ErrorView)findViewById(R.id.v_error);
        // Retry hides the error, shows loading again and reruns the whole load sequence from
        // initListeners.
        errorView.setOnClickedEventsListener(new ErrorView.OnClickedEventsListener() {
            @Override
            public void onRetry() {
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                initListeners();
            }
        });

        // Touches on the toolbar are dispatched to the top frame, and its result is returned as
        // whether the touch was handled.
        toolbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return AnchorProfileActivity.this.findViewById(R.id.fl_top)
                        .dispatchTouchEvent(event);
            }
        });
        friendText = (TextView) findViewById(R.id.tv_friend);
        friendRecyclerView = (RecyclerView) findViewById(R.id.rv_friend);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        friendRecyclerView.setLayoutManager(layoutManager);
        hangOutFriendsAdapter = new AnchorHangOutFriendsAdapter(activity);
        hangOutFriendsAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view,  int position) {
                HangoutAnchorInfoItem itemBean = hangOutFriendsAdapter.getItemBean(position);
                // A position with no item is ignored instead of launching the hangout detail.
                if (itemBean == null) return;
                HangoutDetailLauncher.launch(activity, itemBean);
            }
        });
        friendRecyclerView.setAdapter(hangOutFriendsAdapter);

        // Starts in the loading state. Interests and friends stay hidden until the anchor detail
        // proves they have content.
        loadingView.setVisibility(View.VISIBLE);
        infoBodyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        interestsLayout.setVisibility(View.GONE);
        friendLayout.setVisibility(View.GONE);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what){
            case MSG_REPORT_RESULT:{
                ReportResultHolder.ReportResult result = (ReportResultHolder.ReportResult) msg.obj;
                HttpLccErrType errType = IntToEnumUtils.intToHttpErrorType(result.errorCode);

                // Success gives the success tip. The already-reported error code gives the
                // report-again tip. Any other failure shows the server's message as is.
                String str = (result.success)
                        ? getString(R.string.anchor_report_success_tip)
                        : (errType == HttpLccErrType.HTTP_LCC_ERR_ANCHORDETAIL_REPORT_HAS)
                        ? getString(R.string.anchor_report_again_tip)
                        : result.errorMessage;

                showAlertDialog(str, null);
            }break;
            case MSG_CONTACT_UPDATE:{
                refreshUnreadCount();
            }break;
        }
    }

    @Override
    public void onContactUpdate(List<ContactBean> contacts) {
        Message msg = Message.obtain();
        msg.what = MSG_CONTACT_UPDATE;
        sendUiMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        contactManager.unregisterContactUpdata(this);
        LoginManager.getInstance().removeListener(this);
    }

    @Override
    public void onLogin(boolean isAutoLogin, int errCode, String errMsg, LoginItem item) {
        // Only an automatic login reloads the profile; other logins leave the screen as it is.
        if (isAutoLogin){
            initListeners();
        }
    }

    @Override
    public void onLogout(boolean isKickOff) {

    }
}
