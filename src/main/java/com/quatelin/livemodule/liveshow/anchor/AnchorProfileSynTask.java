/*
 * Loads an anchor's profile extras by firing several independent requests in parallel and
 * reporting them together in one AnchorInfoResult once all have answered. loadAnchorProfileInfo
 * checks the login state: for a logged-in user it first fetches that user's own info, and on the
 * UI thread that info decides whether premium videos and hangout friends are also requested;
 * otherwise only the album, interest and recommendation requests run. Each request callback
 * decrements the shared waitRequestCount, folds its success flag into requestSuccess and caches
 * its array, and the callback that brings the count to zero calls onAllRequestsFinished, which
 * clears isProcessing and hands the cached arrays to the listener.
 */
package com.quatelin.livemodule.liveshow.anchor;

import android.app.Activity;
import android.text.TextUtils;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAnchorAlbumListCallback;
import com.quatelin.livemodule.httprequest.OnGetAnchorPremiumVideoListCallback;
import com.quatelin.livemodule.httprequest.OnGetHangoutFriendsCallback;
import com.quatelin.livemodule.httprequest.OnGetInterestListCallback;
import com.quatelin.livemodule.httprequest.OnGetPageRecommendAnchorListCallback;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.RequestJniAnchorDetail;
import com.quatelin.livemodule.httprequest.RequestJniLiveShow;
import com.quatelin.livemodule.httprequest.item.AnchorAlbumItem;
import com.quatelin.livemodule.httprequest.item.HangoutAnchorInfoItem;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.PageRecommendItem;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;

public class AnchorProfileSynTask {

    private static final String TAG = AnchorProfileSynTask.class.getName();

    /**
     * 直接获取LSPremiumVideoInfoItem[]的回调，因为在获取userInfo里面可能调用 GetAnchorPremiumVideoList， 所以全部返回
     */
    public interface OnGetAnchorInfoListener {
        /**
         * Runs on the thread that delivered the last response, because onAllRequestsFinished does
         * not switch threads before calling it.
         */
        void onGetAnchorInfo(AnchorInfoResult result);
    }

    /**
     * Snapshot of one batch; a list whose request was not sent in this batch keeps whatever the
     * task last cached for it, which is null on a fresh task.
     */
    public class AnchorInfoResult {
        public boolean requestSuccess;
        public AnchorAlbumItem[] albumList;
        public String[] interestList;
        public PageRecommendItem[] recommendAnchorList;
        public LSPremiumVideoInfoItem[] premiumVideoList;
        public HangoutAnchorInfoItem[] hangoutFriendList;
    }

    private OnGetAnchorInfoListener listener;

    private UserInfoItem userInfo;
    private LoginItem loginItem;

    /**
     * Set when a batch starts and cleared only in onAllRequestsFinished; loadAnchorProfileInfo
     * refuses to start a batch while it is true.
     */
    private boolean isProcessing = false;// 标记是否正在处理请求
    /**
     * Set to the full number of requests before any is sent, then counted down by each callback;
     * zero or below means the batch is done.
     */
    private int waitRequestCount = 0;// 等待完成的接口个数
    /**
     * AND-ed with each response's success flag, so a single failed request makes the whole result
     * report failure.
     */
    private boolean requestSuccess = true;//接口是否成功

    private Activity activity;
    private static final int MAX_ALBUM_COUNT = 1000;// 要展示相册的最大数量

    //result的缓存变量
    private AnchorAlbumItem[] albumList;
    private String[] interestList;
    private PageRecommendItem[] recommendAnchorList;
    private LSPremiumVideoInfoItem[] premiumVideoList;
    private HangoutAnchorInfoItem[] hangoutFriendList;

    public AnchorProfileSynTask(Activity activity, UserInfoItem userInfoItem) {
        this.activity = activity;
        this.userInfo = userInfoItem;
    }

    /**
     * 获取相册列表
     */
    private void requestAlbumList() {
        // Passes 0 and MAX_ALBUM_COUNT along with the anchor id; the callback stores whatever
        // array arrives, null included, before checking whether it was the last outstanding
        // request.
        RequestJniAnchorDetail.GetAnchorAlbumList(userInfo.userId, 0, MAX_ALBUM_COUNT, new OnGetAnchorAlbumListCallback() {
            @Override
            public void onGetAnchorAlbumList(boolean success, int errCode, String errMsg, int totalCount, AnchorAlbumItem[] albumList) {
                Log.i(TAG, "getAnchorAlbumList isSuccess: " + success + " albumList: " + albumList);
                synchronized (this) {
                    // Decrement, success merge and cache write all happen before the count check,
                    // so the final responder reports with its own result already stored.
                    waitRequestCount--;
                    requestSuccess = requestSuccess && success;
                    AnchorProfileSynTask.this.albumList = albumList;
                    if (waitRequestCount <= 0) {
                        //所有接口请求完成
                        onAllRequestsFinished();
                    }
                    Log.i(TAG, "getAnchorAlbumList end mRequestSuccess: " + requestSuccess + " mWaitRequestCount: " + waitRequestCount);
                }
            }
        });
    }

    /**
     * 获取Hangout好友列表
     */
    private void requestHangoutFriends() {
        // Only sent when the anchor has the hangout privilege and the logged-in user is not
        // flagged as a hangout risk, in which case onUserInfoLoaded has already counted it.
        LiveRequestOperator.getInstance().GetHangoutFriends(userInfo.userId, new OnGetHangoutFriendsCallback() {
            @Override
            public void onGetHangoutFriends(boolean success, int errCode, String errMsg, HangoutAnchorInfoItem[] audienceList) {
                Log.i(TAG, "getAnchorHangoutFriends isSuccess: " + success + " audienceList: " + audienceList);
                synchronized (this) {
                    waitRequestCount--;
                    requestSuccess = requestSuccess && success;
                    AnchorProfileSynTask.this.hangoutFriendList = audienceList;
                    if (waitRequestCount <= 0) {
                        //所有接口请求完成
                        onAllRequestsFinished();
                    }
                    Log.i(TAG, "getAnchorHangoutFriends end mRequestSuccess: " + requestSuccess + " mWaitRequestCount: " + waitRequestCount);
                }
            }
        });
    }

    /**
     * 主播关注标签
     */
    private void requestInterests() {
        RequestJniAnchorDetail.GetInterestList(userInfo.userId, new OnGetInterestListCallback() {
            @Override
            public void onGetInterestList(boolean success, int errCode, String errMsg, String[] interestList) {
                Log.i(TAG, "getAnchorInterests isSuccess: " + success + " interestList: " + interestList);
                synchronized (this) {
                    waitRequestCount--;
                    requestSuccess = requestSuccess && success;
                    AnchorProfileSynTask.this.interestList = interestList;
                    if (waitRequestCount <= 0) {
                        //所有接口请求完成
                        onAllRequestsFinished();
                    }
                    Log.i(TAG, "getAnchorInterests end mRequestSuccess: " + requestSuccess + " mWaitRequestCount: " + waitRequestCount);
                }
            }
        });
    }

    /**
     * 获取主播付费视频列表
     */
    private void requestPremiumVideos() {
        // Only sent when the logged-in user's fan privileges allow premium videos, which
        // onUserInfoLoaded has already added to the count.
        LiveRequestOperator.getInstance().GetAnchorPremiumVideoList(userInfo.userId, new OnGetAnchorPremiumVideoListCallback() {
            @Override
            public void onGetAnchorPremiumVideoList(boolean success, int errCode, String errMsg, LSPremiumVideoInfoItem[] list) {
                Log.i(TAG, "getPremiumVideoList isSuccess: " + success + " list: " + list);
                synchronized (this) {
                    waitRequestCount--;
                    requestSuccess = requestSuccess && success;
                    AnchorProfileSynTask.this.premiumVideoList = list;
                    if (waitRequestCount <= 0) {
                        //所有接口请求完成
                        onAllRequestsFinished();
                    }
                    Log.i(TAG, "getPremiumVideoList end mRequestSuccess: " + requestSuccess + " mWaitRequestCount: " + waitRequestCount);
                }
            }
        });
    }

    /**
     * 获取推荐主播列表
     */
    private void requestRecommendAnchors() {
        // Asks for recommendations for the anchor data page, keyed by this anchor's id.
        RequestJniLiveShow.GetPageRecommendAnchorList(RequestJniLiveShow.RecommendPagType.anchorDataPage, userInfo.userId, new OnGetPageRecommendAnchorListCallback() {
            @Override
            public void onGetPageRecommendAnchorList(boolean success, int errCode, String errMsg, PageRecommendItem[] recommendAnchorList) {
                Log.i(TAG, "getRecommandAnchorList isSuccess: " + success + " anchorList: " + recommendAnchorList);
                synchronized (this) {
                    waitRequestCount--;
                    requestSuccess = requestSuccess && success;
                    AnchorProfileSynTask.this.recommendAnchorList = recommendAnchorList;
                    if (waitRequestCount <= 0) {
                        //所有接口请求完成
                        onAllRequestsFinished();
                    }
                    Log.i(TAG, "getRecommandAnchorList end mRequestSuccess: " + requestSuccess + " mWaitRequestCount: " + waitRequestCount);
                }
            }
        });
    }

    /**
     * 请求登录用户信息
     */
    private void requestUserInfo() {
        Log.i(TAG, "getUserSelfInfo enter");
        // Uses loginItem.userId, so loadAnchorProfileInfo must set loginItem first; success and
        // error code are not examined here, so a failed call passes its info, possibly null,
        // straight on.
        LiveRequestOperator.getInstance().GetUserInfo(loginItem.userId, new OnGetUserInfoCallback() {
            @Override
            public void onGetUserInfo(boolean success, int errCode, String errMsg, final UserInfoItem userSelfInfo) {
                //切换到UI线程加载相关信息
                AnchorProfileSynTask.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onUserInfoLoaded(userSelfInfo);
                    }
                });
            }
        });
    }

    private void onAllRequestsFinished() {
        // Cleared before the listener is called, so the listener may call loadAnchorProfileInfo
        // again to start a new batch.
        isProcessing = false;
        Log.i(TAG, "onAllRequestFinishCallback end mRequestSuccess: " + requestSuccess + " mWaitRequestCount: " + waitRequestCount);
        // With no listener the batch still finishes and its arrays simply stay cached in the
        // fields.
        if (listener != null) {
            AnchorInfoResult result = new AnchorInfoResult();
            result.requestSuccess = requestSuccess;
            result.albumList = albumList;
            result.interestList = interestList;
            result.recommendAnchorList = recommendAnchorList;
            result.premiumVideoList = premiumVideoList;
            result.hangoutFriendList = hangoutFriendList;

            listener.onGetAnchorInfo(result);
        }
    }

    /**
     * 获取登录用户信息返回后开始请求
     */
    private void onUserInfoLoaded(UserInfoItem loginAuth) {
        isProcessing = true;
        // Premium videos depend on the logged-in user's own fan privilege; a null at any level of
        // loginAuth, including the null from a failed user-info request, means no permission.
        boolean isPremiumVideoPermit = (loginAuth != null && loginAuth.fansiInfo != null && loginAuth.fansiInfo.fansiPriv != null && loginAuth.fansiInfo.fansiPriv.premiumVideoPriv);
        // Hangout friends need both the viewer not flagged as a hangout risk and the anchor's own
        // hangout privilege.
        boolean isHangoutPermit = (loginItem != null && !loginItem.isHangoutRisk
                && userInfo != null && userInfo.anchorInfo != null && userInfo.anchorInfo.anchorPriv != null && userInfo.anchorInfo.anchorPriv.hangoutPriv);
        // Three unconditional requests plus one per granted permission: with premium allowed and
        // hangout denied the count is 4, and the fourth response to arrive triggers
        // onAllRequestsFinished.
        waitRequestCount = 3;
        if (isPremiumVideoPermit) {
            waitRequestCount++;
        }
        if (isHangoutPermit) {
            waitRequestCount++;
        }
        // Requests go out only after the count is final, so an early response cannot drive it to
        // zero while others are still unsent.
        requestAlbumList();
        requestInterests();
        requestRecommendAnchors();
        if (isPremiumVideoPermit) {
            requestPremiumVideos();
        }
        if (isHangoutPermit) {
            requestHangoutFriends();
        }

        Log.i(TAG, "onLoginStartInternal" +
                " isPremiumVideoPermit: " + isPremiumVideoPermit +
                " isHangoutPermit: " + isHangoutPermit +
                " mWaitRequestCount: " + waitRequestCount);
    }

    /**
     * 未登录
     */
    private void startWithoutLogin() {
        isProcessing = true;
        // Without a login only album, interests and recommendations are requested, so exactly
        // three responses close the batch.
        waitRequestCount = 3;
        requestAlbumList();
        requestInterests();
        requestRecommendAnchors();
        Log.i(TAG, "onNoLoginStartInternal" +
                " mWaitRequestCount: " + waitRequestCount);
    }

    /**
     * 获取主播信息合集（相册、兴趣标签、推荐主播、付费视频、Hangout好友）
     */
    public boolean loadAnchorProfileInfo(OnGetAnchorInfoListener listener) {
        // Returns true only when a batch was actually started; false means one is already running
        // or the anchor has no user id.
        boolean result = false;
        // Stored before the guard, so even a refused call replaces the listener that the running
        // batch will report to.
        this.listener = listener;
        Log.i(TAG, "getAnchorProfileInfo" +
                " mIsProcessing: " + isProcessing +
                " anchorId: " + userInfo.userId);
        if (!isProcessing && userInfo != null && !TextUtils.isEmpty(userInfo.userId)) {
            result = true;
            LoginManager loginManager = LoginManager.getInstance();
            LoginManager.LoginStatus loginStatus = loginManager.getLoginStatus();
            // Cached here because requestUserInfo and the hangout check in onUserInfoLoaded read
            // it later.
            loginItem = loginManager.getLoginItem();
            // Only a logged-in state with a non-empty user id takes the two-stage path; any other
            // state, including a missing login item, falls back to the three-request batch.
            if (loginStatus == LoginManager.LoginStatus.Logined
                    && loginItem != null
                    && !TextUtils.isEmpty(loginItem.userId)) {
                requestUserInfo();
            } else {
                startWithoutLogin();
            }
        }
        return result;
    }
}
