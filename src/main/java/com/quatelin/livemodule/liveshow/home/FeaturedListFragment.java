/*
 * Shows featured anchors in a two-column grid, fetched 50 at a time from LiveRequestOperator. The
 * request callback does not touch the list: it wraps the outcome in a FeaturedResult and posts it
 * through sendUiMessage, so all list edits, header, empty and error switching and pull-up blocking
 * happen in handleUiMessage. Follow changes from LiveShowManager arrive by the same message path,
 * while login, logout, retry and re-visibility restart the first page. After each successful first
 * page, voucher availability is fetched and written onto every item before a plain repaint.
 */
package com.quatelin.livemodule.liveshow.home;

import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetFeaturedAnchorListCallback;
import com.quatelin.livemodule.httprequest.item.HotListItem;
import com.quatelin.livemodule.httprequest.item.LiveRoomListItem;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.liveshow.authorization.IAuthorizationListener;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.call.CallLauncher;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.sayhi.SayHiEditActivity;

import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.Vector;

public class FeaturedListFragment extends BaseRecyclerViewFragment implements IAuthorizationListener {

    /**
     * Codes dispatched by handleUiMessage; for MSG_FEATURED_LOADED, arg1 is 1 for a load-more page
     * and 0 for a first page.
     */
    private static final int MSG_FEATURED_LOADED = 1;
    private static final int MSG_REFRESH_LIST = 2;
    private static final int MSG_FOLLOW_CHANGED = 3;

    private LiveRoomListAdapter liveRoomAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * The adapter is built over this same Vector, so clearing or appending here changes what the
     * grid shows once notifyDataSetChanged runs; the voucher callback locks on it while writing
     * flags.
     */
    private Vector<LiveRoomListItem> liveRoomItems = new Vector<>();
    private Consumer<LiveShowManager.HotListUpdateEvent> liveShowEventConsumer;

    private HotListVoucherHelper voucherHelper = new HotListVoucherHelper();

    /**
     * Starts true; set true only when a load fails with no items on screen, so onReVisible knows
     * to fetch again instead of just refreshing vouchers.
     */
    private boolean needsReload = true;
    /**
     * Read at the end of each load result to block or allow pull-up paging.
     */
    private boolean hasMorePages = false;
    private boolean headerAdded = false;

    private View headerView;

    /**
     * The flag prevents a second copy of the header on repeated non-empty first pages; the header
     * is inflated without a parent.
     */
    private void addHeaderView(){
        if(!headerAdded) {
            headerView = getActivity().getLayoutInflater().inflate(R.layout.view_live_featured_list_header,
                    null, false);
            refreshRecyclerView.getRecyclerView().addHeaderView(headerView);
        }
        headerAdded = true;
    }

    /**
     * Shows the refresh indicator first; onLoadData and pull-down call requestFeaturedAnchors
     * directly without it.
     */
    private void loadFirstPage(){
        beginRefresh();
        requestFeaturedAnchors(false);
    }

    /**
     * Load-more uses the current item count as the offset, e.g. with 50 items shown the next
     * request starts at 50; a first page always starts at 0.
     */
    private void requestFeaturedAnchors(final boolean isLoadMore){
        int start = 0;
        if(isLoadMore){
            start = liveRoomItems.size();
        }
        LiveRequestOperator.getInstance().GetFeaturedAnchorList(start, 50, new OnGetFeaturedAnchorListCallback() {
            @Override
            public void onGetFeaturedAnchorList(boolean isSuccess, int errCode, String errMsg, HotListItem[] hotListItem) {
                FeaturedResponses.FeaturedResult result = new FeaturedResponses.FeaturedResult(isSuccess, errCode, errMsg, hotListItem);

                //callback ui thread
                Message msg = Message.obtain();
                msg.what = MSG_FEATURED_LOADED;
                msg.arg1 = isLoadMore ? 1 : 0;
                msg.obj = result;
                sendUiMessage(msg);
            }
        });
    }

    /**
     * The flag is cleared even when no header was added, so the next non-empty first page adds it
     * again.
     */
    private void removeHeaderView(){
        if (headerAdded) {
            if(headerView!=null) {
                refreshRecyclerView.getRecyclerView().removeHeaderView(headerView);
            }
        }
        headerAdded = false;
    }

    /**
     * Texts are set only while attached to an activity, but the empty view is shown and the header
     * dropped either way.
     */
    private void showEmptyState(){
        if (getActivity() != null) {
            setEmptyDesc(getActivity().getResources().getString(R.string.featuredlist_empty_text));
            setEmptyDescBottom(getActivity().getResources().getString(R.string.featuredlist_empty_text_bottom));
            setGuideButtonText(getActivity().getResources().getString(R.string.common_btn_search));
        }
        showEmptyView();
        removeHeaderView();
    }

    /**
     * 检测主播列表的voucher可用状态
     */
    private void updateVoucherAvailableInfo() {
        Log.d(logTag, "updateVoucherAvailableInfo");
        // When logged out or the list is empty no voucher request is made, but a repaint is still
        // posted.
        if (LoginManager.getInstance().getLoginStatus() != LoginManager.LoginStatus.Logined
                || liveRoomItems == null
                || liveRoomItems.size() == 0) {
            //未登录或者liveroom为空， 取消显示
            Log.d(logTag, "**** cancel ****");
            sendEmptyUiMessage(MSG_REFRESH_LIST);
            return;
        }

        //获取voucher可用状态
        voucherHelper.requestVoucherInfo(new HotListVoucherHelper.OnGetVoucherAvailableInfoListener() {
            @Override
            public void onVoucherInfoUpdated(boolean isSuccess) {
                Log.d(logTag, "onGetVoucherInfo-isSuccess:" + isSuccess);
                if (isSuccess) {
                    // Flags are written under the list's lock and the repaint is posted rather
                    // than run here; on failure nothing is posted and the flags keep their old
                    // values.
                    synchronized (liveRoomItems) {
                        for (LiveRoomListItem item : liveRoomItems) {
                            // Each item gets two lookups by userId: true for public and false for
                            // private voucher availability.
                            item.isHasPublicVoucherFree = voucherHelper.isVoucherAvailable(item.userId, true);
                            item.isHasPrivateVoucherFree = voucherHelper.isVoucherAvailable(item.userId, false);
                        }
                        sendEmptyUiMessage(MSG_REFRESH_LIST);
                    }
                }
            }
        });
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what){
            case MSG_FEATURED_LOADED:
            {
                // The indicator stops at once for both success and failure.
                stopRefreshing();

                FeaturedResponses.FeaturedResult result = (FeaturedResponses.FeaturedResult)msg.obj;
                if(result.success){
                    HotListItem[] hotListItem = (HotListItem[]) result.data;

                    // A first page replaces the list; the header is added only when that page has
                    // items.
                    if(msg.arg1 == 0) {
                        //clear
                        liveRoomItems.clear();
                        //add header when list is not empty
                        if (hotListItem != null && hotListItem.length > 0) {
                            addHeaderView();
                        }
                    }
                    if (hotListItem != null) {
                        liveRoomItems.addAll(Arrays.asList(hotListItem));
                    }

                    // A load-more that returns nothing leaves earlier items in place, so the empty
                    // state appears only when no items exist at all.
                    if(liveRoomItems == null || liveRoomItems.size() == 0){
                        showEmptyState();
                        hasMorePages = false;
                    }else{
                        hideEmptyView();
                        hideErrorView();

                        // The test uses the total list size, not the page size: a full first page
                        // of 50 gives true, and after a load-more adds 20 the total of 70 still
                        // gives true.
                        if (liveRoomItems.size() < 50) {
                            hasMorePages = false;
                        }else{
                            hasMorePages = true;
                        }
                    }

                    // Vouchers are refreshed only after first pages, so items appended by
                    // load-more keep whatever flags they arrived with.
                    if (msg.arg1 == 0) {
                        //update voucher info
                        updateVoucherAvailableInfo();
                    }

                    liveRoomAdapter.notifyDataSetChanged();
                    needsReload = false;
                }else{
                    // The error code is passed on for a session check; with items already shown
                    // they stay and only a toast appears, otherwise the error view replaces the
                    // list.
                    LoginManager.getInstance().checkSessionTimeout(result.errorCode);
                    if(liveRoomItems.size()>0){
                        if(getActivity()!=null) {
                            ToastUtil.showToast(getActivity(), result.errorMessage);
                        }
                        needsReload = false;
                    }else {
                        showErrorView();
                        needsReload = true;
                    }
                }

                // After a failure hasMorePages keeps its previous value, so paging stays as it
                // was.
                if (hasMorePages) {
                    setPullUpBlocked(false);
                } else {
                    setPullUpBlocked(true);
                }

            }break;
            case MSG_REFRESH_LIST:
            {
                liveRoomAdapter.notifyDataSetChanged();
            }break;
            case MSG_FOLLOW_CHANGED:
            {
                // Copies isFollow onto the first item with the same userId; with no match nothing
                // changes but the grid is still repainted.
                FeaturedResponses.FeaturedResult result = (FeaturedResponses.FeaturedResult)msg.obj;
                if(result.success){
                    LiveRoomListItem liveRoomItem = (LiveRoomListItem) result.data;
                    for (LiveRoomListItem item : liveRoomItems) {
                        if (item.userId.equals(liveRoomItem.userId)) {
                            item.isFollow = liveRoomItem.isFollow;
                            break;
                        }
                    }
                    liveRoomAdapter.notifyDataSetChanged();
                }
            }break;
        }
        // Runs after every message, including repaint and follow messages.
        stopRefreshing();
    }

    @Override
    protected void initData() {
        super.initData();

        // Each hot-list event is wrapped as a successful FeaturedResult (error code -1) and posted
        // as MSG_FOLLOW_CHANGED, so the list is edited only in handleUiMessage.
        liveShowEventConsumer = new Consumer<LiveShowManager.HotListUpdateEvent>() {
            @Override
            public void accept(LiveShowManager.HotListUpdateEvent hotListUpdateEvent) throws Exception {
                FeaturedResponses.FeaturedResult result = new FeaturedResponses.FeaturedResult(true, -1, "", hotListUpdateEvent.item);
                //callback ui thread
                Message msg = Message.obtain();
                msg.what = MSG_FOLLOW_CHANGED;
                msg.obj = result;
                sendUiMessage(msg);
            }
        };
        // Both listeners added here are removed in onDestroy.
        LiveShowManager.getInstance().addHotListUpdateListener(liveShowEventConsumer);
        LoginManager.getInstance().addListener(this);

        loadFirstPage();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        logTag = FeaturedListFragment.class.getSimpleName();

        // Two columns, scrolling vertically.
        gridLayoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        refreshRecyclerView.getRecyclerView().setLayoutManager(gridLayoutManager);

        liveRoomAdapter = new LiveRoomListAdapter(getContext(), liveRoomItems);
        liveRoomAdapter.setOnLiveRoomListEventListener(new LiveRoomListAdapter.onLiveRoomListEventListener() {
            @Override
            public void onCallClicked(LiveRoomListItem liveRoomItem) {
                CallLauncher.getInstance().callAnchor(mContext, liveRoomItem.userId);
            }

            @Override
            public void onSayHiClicked(LiveRoomListItem liveRoomItem) {
                SayHiEditActivity.launch(mContext, liveRoomItem.userId, liveRoomItem.nickName);
            }

            @Override
            public void onFavClicked(LiveRoomListItem liveRoomItem) {
                // Asks for the opposite follow state; the grid does not change here, only when a
                // MSG_FOLLOW_CHANGED message later arrives.
                LiveShowManager.getInstance().updateFollowStatus(liveRoomItem, !liveRoomItem.isFollow);
            }
        });
        refreshRecyclerView.getRecyclerView().setAdapter(liveRoomAdapter);

        //fresco暂停滚动加载
        refreshRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Fresco.getImagePipeline().resume();
                } else {
                    Fresco.getImagePipeline().pause();
                }
            }
        });

    }

    @Override
    protected void onRetryClicked() {
        super.onRetryClicked();

        loadFirstPage();
    }

    @Override
    protected void onGuideClicked() {
        super.onGuideClicked();

        // Only inside MainFragmentActivity: switches to tab 0 and shows the empty state again.
        if(getActivity()!=null && getActivity() instanceof MainFragmentActivity) {
            ((MainFragmentActivity) getActivity()).switchToTab(0);
            showEmptyState();
        }
    }

    @Override
    public void onLoadData() {
        super.onLoadData();

        // Requests the first page without calling beginRefresh.
        requestFeaturedAnchors(false);
    }

    @Override
    protected void onBackFromHomeInTimeInterval() {
        super.onBackFromHomeInTimeInterval();

        Log.d(logTag,"onBackFromHomeInTimeInterval");

        // Returning within the interval reloads from the first page.
        loadFirstPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters both listeners added in initData.
        LoginManager.getInstance().removeListener(this);
        LiveShowManager.getInstance().removeHotListUpdateListener(liveShowEventConsumer);
    }

    /************************************************ Login 相关回调  *********************************************************/
    @Override
    public void onLogin(boolean isSuccess, int errCode, String errMsg, LoginItem item) {
        // Only a successful login reloads; a logout reloads whatever its outcome.
        if (isSuccess) {
            loadFirstPage();
        }
    }

    @Override
    public void onLogout(boolean isSuccess) {
        loadFirstPage();
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();

        // The pull gesture replaces the list with a fresh first page.
        requestFeaturedAnchors(false);
    }

    @Override
    public void onPullUpToRefresh() {
        // Appends the next 50 from the current item count.
        super.onPullUpToRefresh();

        //next page
        requestFeaturedAnchors(true);
    }

    @Override
    protected void onReVisible() {
        super.onReVisible();

        Log.d(logTag,"onReVisible");
        // Refetches only after a failure that left the list empty; otherwise only voucher flags
        // are refreshed.
        if (needsReload) {
            Log.d(logTag,"onReVisible reloadData");
            loadFirstPage();
        }else{
            updateVoucherAvailableInfo();
        }
    }
}
