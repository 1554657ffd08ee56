/*
 * Shows the user's favorite ladies as a paged pull-to-refresh list. A long press opens a menu to
 * view a profile or remove the lady, and rows are redrawn when the live chat manager reports user
 * details. Server callbacks never touch views: loadFavorites and removeFavorite pack their results
 * into Messages and post them with sendUiMessage. handleUiMessage applies those results to the
 * adapter and then calls finishRefresh, which sets pull-up state by comparing the adapter count
 * with the PageBean total. initData registers this fragment as a live chat listener and onDetach
 * unregisters it.
 */
package com.quatelin.dating.favorites;

import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.PageBean;
import com.quatelin.dating.bean.RequestFailBean;
import com.quatelin.dating.dialog.BubbleListDialog;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.dating.lady.LadyDetailManager;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.framework.base.BaseListFragment;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatManagerOtherListener;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.livechat.jni.LiveChatSessionInfoItem;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;
import com.quatelin.livechat.jni.LiveChatUserCamStatus;
import com.quatelin.request.OnGetFavoriteListCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.ChatInviteItem;
import com.quatelin.request.item.LadyFavoriteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the long-press listener for its own adapter and as a live chat listener; of the live
 * chat callbacks, only OnGetUsersInfo does anything.
 */
public class FavoriteListFragment extends BaseListFragment implements FavoriteAdapter2021.OnContactListItemLongClickListener, LiveChatManagerOtherListener {
    /**
     * Message codes for handleUiMessage; they must stay distinct from the literal codes 3 (page
     * loaded) and 4 (load failed) used in the same switch.
     */
    private static final int MSG_REMOVE_SUCCESS = 5;
    private static final int MSG_REMOVE_FAILED = 6;
    private static final int MSG_USERS_INFO_UPDATED = 7;

    private FavoriteAdapter2021 adapter;

    /**
     * Online filter sent with every list request; initData sets it to UnLimit, and setOnlineType
     * replaces it and reloads from the start.
     */
    private RequestEnum.FindFavLadyOnlineType onlineType;

    //当前item的位置
    private int position;

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Results can arrive after the fragment has left its activity; in that case nothing is
        // updated and finishRefresh is skipped as well.
        if (getActivity() == null) {
            return;
        }
        switch (msg.what) {
            //列表加载成功；arg1: 0 初始加载, 1 下拉刷新, 2 加载更多
            case 3:
            {
                // fromItems never returns null, so the size loop below is safe even when the
                // server sent no items.
                List<FavoriteLadyItem> list = (List<FavoriteLadyItem>) msg.obj;
                // arg1 echoes the what argument of loadFavorites. A value of 0 (initial load) or 1
                // (pull-down) replaces the rows, and 2 (load more) appends them. An empty result
                // on 0 or 1 shows the empty view built by createEmptyView.
                if (msg.arg1 == 0 || msg.arg1 == 1) {
                    if (ListUtils.isList(list)) {
                        adapter.replaceList(list);
                        if(msg.arg1 == 0){
                            //initial fetch
                            isLoading = true;
                            //刷新显示主窗口
                            showListContentOnly();
                        }
                    } else {
                        isLoading = false;
                        showEmptyView(createEmptyView());
                    }
                } else if (msg.arg1 == 2) {
                    adapter.appendList(list);
                }
                //调用contacts请求接口请求信息详情
                String[] arrContacts = new String[list.size()];
                // Every loaded page, whether it replaced or appended rows, asks live chat for the
                // details of its ladies by id. The answer comes to OnGetUsersInfo, which posts
                // MSG_USERS_INFO_UPDATED to redraw the rows.
                for(int i=0;i<list.size();i++){
                    arrContacts[i] = list.get(i).womanid;
                }
                LiveChatManager2.getInstance().getUsersInfo(arrContacts);
            }
            break;
            //列表加载失败
            case 4:
            {
                // A failed initial load replaces the content with the error view. A failed refresh
                // or load-more keeps the current rows and only toasts the server message, and only
                // when it is not empty.
                if(msg.arg1 == 0){
                    showErrorView();
                }else{
                    String errMsg = (String)msg.obj;
                    //显示错误提示
                    if(getActivity() != null) {
                        if (!TextUtils.isEmpty(errMsg)) {
                            ToastUtil.showToast(getActivity(), errMsg);
                        }
                    }
                }
            }
            break;
            case MSG_REMOVE_SUCCESS:
            {
                String womanid = (String) msg.obj;
                if(getActivity() != null) {
                    ((BaseFragmentActivity) getActivity()).updateToastDone(getResources().getString(R.string.favorites_removed));
                }

                // position was stored when delete was chosen, and the list may have been reloaded
                // while the request ran. The row is removed only if that index still exists and
                // still holds the same womanid; otherwise only the toast is shown.
                List<FavoriteLadyItem> list = adapter.getDataList();
                //校验valid
                if( ListUtils.isValidPosition(list, this.position) ){
                    //匹配同一position的womanid
                    if(womanid.equals(list.get(this.position).womanid) ){
                        //remove
                        list.remove(this.position);
                        // A copy of the remaining rows goes to replaceList and the total drops by
                        // one, which keeps the adapter count and total in step for finishRefresh.
                        // For example, 30 shown of 45 becomes 29 of 44.
                        if(ListUtils.isList(list)){
                            List<FavoriteLadyItem> temp = new ArrayList<>();
                            temp.addAll(list);
                            adapter.replaceList(temp);

                            //对应page数量减一
                            getPageBean().setDataCount(getPageBean().getDataCount() - 1);
                        } else {
                            adapter.clearList();

                            //显示空界面
                            showEmptyView(createEmptyView());
                        }
                    }
                }
            }
            break;
            case MSG_REMOVE_FAILED:
                //显示移除失败alter
                ((BaseFragmentActivity)mContext).updateToastFailed(getResources().getString(R.string.favorites_remove_failed));
                break;
            case MSG_USERS_INFO_UPDATED:
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

        // Runs after every message, including a redraw-only update, so pull state is recomputed
        // each time.
        finishRefresh();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry restarts from the first page as an initial load.
        refreshFavorites();
    }

    @Override
    protected void initData() {
        super.initData();

        onlineType = RequestEnum.FindFavLadyOnlineType.UnLimit;

        // Paired with the unregister call in onDetach.
        LiveChatManager2.getInstance().registerOtherListener(this);

        //load data
        refreshFavorites();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        adapter = new FavoriteAdapter2021(getActivity());
        adapter.setOnContactListItemLongClickListener(this);
        getListView().setAdapter(adapter);
    }

    private void refreshFavorites() {
        // Because what is 0, loadFavorites shows the loading view in any case, so the isLoading
        // test only decides whether it is also shown here first.
        if (!isLoading) {
            showLoadingView();
        }
        loadFavorites(0, 0);
    }

    /**
     * startIndex is the number of rows already held (0 to restart) and is turned into a page by
     * PageBean.getNextPager. what comes back in arg1 so handleUiMessage knows whether to replace
     * or append. The callback only fills in a Message and posts it.
     */
    private void loadFavorites(int startIndex, int what) {
        PageBean pageBean = getPageBean();
        if (what == 0) {
            showLoadingView();
        }

        RequestOperator.getInstance().GetFavoriteList(
                pageBean.getNextPager(startIndex),
                pageBean.getPageSize(),
                "",
                onlineType,
                new OnGetFavoriteListCallback() {
                    @Override
                    public void OnGetFavoriteList(boolean isSuccess, String errno, String errmsg, LadyFavoriteItem[] favoriteItemList, int count) {
                        Message msg = Message.obtain();
                        msg.arg1 = what;
                        if (isSuccess) {
                            // The server's total is stored before the message is posted so
                            // finishRefresh can compare it with the adapter count.
                            getPageBean().setDataCount(count);
                            msg.what = 3;
                            msg.obj = FavoriteLadyItem.fromItems(favoriteItemList);
                        } else {
                            msg.what = 4;
                            msg.obj = errmsg;
                        }
                        sendUiMessage(msg);
                    }
                });
    }

    /**
     * Shows a progress toast, then posts MSG_REMOVE_SUCCESS with the womanId or MSG_REMOVE_FAILED
     * with a RequestFailBean holding the error codes.
     */
    private void removeFavorite(final String womanId) {
        //显示progress提示
        ((BaseFragmentActivity) getActivity()).showProgressToast(getResources().getString(R.string.favorites_removeing));
        //请求取消收藏
        LadyDetailManager.getInstance().removeFavorite(womanId, new OnRequestCallback() {

            @Override
            public void OnRequest(boolean isSuccess, String errno,
                                  String errmsg) {
                Message msg = Message.obtain();
                if (isSuccess) {
                    msg.what = MSG_REMOVE_SUCCESS;
                    msg.obj = womanId;
                } else {
                    msg.what = MSG_REMOVE_FAILED;
                    msg.obj = new RequestFailBean(errno, errmsg);
                }
                sendUiMessage(msg);
            }
        });
    }

    /**
     * 请求RM并移除
     */
    private void removeFromFavorites(FavoriteLadyItem item) {
        // An open chat session with the lady is ended before the favorite is removed.
        LCUserItem userItem = LiveChatManager2.getInstance().getUserWithId(item.womanid);
        if(userItem .isInSession()){
            LiveChatManager2.getInstance().endTalk(item.womanid);
        }

        //调用rm接口移除
        removeFavorite(item.womanid);
    }

    /**
     * 创建空界面
     */
    private View createEmptyView() {
        // Each empty result builds a new view and calls refreshRecommends on it; the view is sized
        // to fill the whole list area.
        FavoriteEmptyView emptyView = new FavoriteEmptyView(mContext);
        emptyView.refreshRecommends();
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return emptyView;
    }

    public static FavoriteListFragment newInstance() {
        return new FavoriteListFragment();
    }

    /**
     * Changing the filter always reloads from the first page as an initial load.
     */
    public void setOnlineType(RequestEnum.FindFavLadyOnlineType onlineType) {
        this.onlineType = onlineType;
        refreshFavorites();
    }

    @Override
    public void finishRefresh() {
        super.finishRefresh();

        // True once the adapter holds at least the server total, for example 45 rows of 45; this
        // flag is what is passed to setPullUpEnabled.
        boolean isAllLoaded = adapter.getCount() >= getPageBean().getDataCount();
        setPullUpEnabled(isAllLoaded);
    }

    @Override
    public void onContactListItemLongClick(final int position, final View v) {
        BubbleListDialog dialog = new BubbleListDialog(mContext) {
            @Override
            public void onLeftClick() {
                LadyDetailActivity.launch(getActivity(), adapter.getDataList().get(position).womanid, true);
            }

            @Override
            public void onRightClick() {
                FavoriteListFragment.this.position = position;
                FavoriteLadyItem item = adapter.getDataList().get(position);
                removeFromFavorites(item);
            }
        };
        dialog.setLeftText(getString(R.string.view_profile));
        dialog.setRightText(getString(R.string.common_btn_delete));
        dialog.setClickedView(v);
        dialog.show();

        v.setBackgroundResource(R.color.gray);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                v.setBackgroundResource(R.drawable.touch_feedback_holo_light);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LiveChatManager2.getInstance().unregisterOtherListener(this);
    }

    ///////////////// Loading data handler /////////////////////
    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        //以sequence为0开始从头拉取
        loadFavorites(0, 1);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        //上拉加载更多；从adapter总数往后拉取
        loadFavorites(adapter.getCount(), 2);
    }
    ///////////////// Loading data handler end /////////////////////

    @Override
    public void OnChangeOnlineStatus(LCUserItem userItem) {

    }

    @Override
    public void OnUpdateStatus(LCUserItem userItem) {

    }

    @Override
    public void OnGetChatInvite(ChatInviteItem itemInfo) {

    }

    @Override
    public void OnGetUserStatus(LiveChatClientListener.LiveChatErrType _err, String errmsg, LCUserItem[] userItems) {

    }

    @Override
    public void OnSetStatus(LiveChatClientListener.LiveChatErrType _err, String errmsg) {

    }

    @Override
    public void OnLogin(LiveChatClientListener.LiveChatErrType _err, String errmsg, boolean bFirstLogin) {

    }

    @Override
    public void OnLogout(LiveChatClientListener.LiveChatErrType _err, String errmsg, boolean bFirstLogin) {

    }

    @Override
    public void OnGetUsersCamStatus(LiveChatClientListener.LiveChatErrType _err, String errmsg, LiveChatUserCamStatus[] liveChatUserCamStatus) {

    }

    @Override
    public void OnGetLadyCamStatus(LiveChatClientListener.LiveChatErrType _err, String errmsg, String userId, boolean oubCapture) {

    }

    @Override
    public void OnGetUserInfo(LiveChatClientListener.LiveChatErrType _err, String errmsg, String userId, LiveChatTalkUserListItem liveChatTalkUserListItem) {

    }

    @Override
    public void OnGetUsersInfo(LiveChatClientListener.LiveChatErrType _err, String errmsg, String[] userid, LiveChatTalkUserListItem[] userItems) {
        // The reply's contents are ignored; only a redraw of the current rows is posted, so the
        // adapter's view of each user's details is refreshed.
        Message msg = new Message();
        msg.what = MSG_USERS_INFO_UPDATED;
        sendUiMessage(msg);
    }

    @Override
    public void OnGetSessionInfo(LiveChatClientListener.LiveChatErrType _err, String errno, String errmsg, LiveChatSessionInfoItem liveChatItem) {

    }

    @Override
    public void OnGetHistoryMessage(boolean isSuccess, String errno, String userId, LCUserItem lcUserItem) {

    }

    @Override
    public void OnGetUsersHistoryMessage(boolean isSuccess, String errno, String sessionId, LCUserItem[] lcUserItemArray) {

    }

    @Override
    public void OnGetQuickMessage(String errno, List<String> quickMessageList) {

    }

    @Override
    public void OnGetTalkList(LiveChatClientListener.LiveChatErrType _err, String errmsg) {

    }

    @Override
    public void OnRecvLadyCamStatus(String womanid, LiveChatClient.UserStatusProtocol camstatus) {

    }

    @Override
    public void OnRecvEMFNotice(String womanid, LiveChatClientListener.TalkEmfNoticeType noticeType) {

    }

    @Override
    public void OnRecvKickOffline(LiveChatClientListener.KickOfflineType kickType) {

    }
}
