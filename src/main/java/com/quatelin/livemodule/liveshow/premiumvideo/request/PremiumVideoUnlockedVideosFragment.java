/*
 * A paged recycler list of premium videos fetched from the recently-watched endpoint. Users can
 * toggle a favorite flag or open a video's detail screen. onActivityCreated builds the adapter,
 * layout and empty view and starts the first load. Pull-down, retry and onLoadData restart at the
 * first page, while pull-up fetches the next one. Each response comes back as message 1 and is
 * handled in handleUiMessage, which replaces or appends rows, chooses the empty or error state,
 * and rolls back the page counter when a load-more fails. The adapter list ends with a blank
 * footer item, and appended pages are inserted before it.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.request;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnAddInterestedPremiumVideoCallback;
import com.quatelin.livemodule.httprequest.OnDeleteInterestedPremiumVideoCallback;
import com.quatelin.livemodule.httprequest.OnGetPremiumVideoRecentlyWatchedListCallback;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoRecentlyWatchedItem;
import com.quatelin.livemodule.liveshow.premiumvideo.PremiumVideoDetailActivity;
import com.quatelin.livemodule.liveshow.premiumvideo.adapter.PremiumVideoUnlockedAdapter;
import com.quatelin.livemodule.liveshow.premiumvideo.view.PremiumVideoRequestEmptyView;

import app.im.result.ResponseResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PremiumVideoUnlockedVideosFragment extends BaseRecyclerViewFragment {

    /**
     * loadPage stores FIRST_PAGE - 1 as the page counter, and the request offset is pageIndex *
     * PAGE_SIZE. So the first request starts at 0, the next at 20, then 40.
     */
    protected static final int FIRST_PAGE = 1;
    protected static final int PAGE_SIZE = 20;

    private PremiumVideoUnlockedAdapter adapter;
    private TextView hintView;
    /**
     * Zero-based page counter, advanced by load-more and reset by refresh.
     */
    private int pageIndex;

    /**
     * Both callbacks ignore the result. The item's local flag has already been flipped before this
     * call.
     */
    private void setInterested(String videoId, boolean isInterested) {
        if (isInterested) {
            //添加
            LiveRequestOperator.getInstance().AddInterestedPremiumVideo(videoId, new OnAddInterestedPremiumVideoCallback() {
                @Override
                public void onAddInterestedPremiumVideo(boolean isSuccess, int errCode, String errMsg, String videoId) {
                }
            });
        } else {
            LiveRequestOperator.getInstance().DeleteInterestedPremiumVideo(videoId, new OnDeleteInterestedPremiumVideoCallback() {
                @Override
                public void onDeleteInterestedPremiumVideo(boolean isSuccess, int errCode, String errMsg, String videoId) {
                }
            });
        }
    }

    /**
     * Every list the adapter receives ends with a blank footer item. An append inserts before the
     * last element. For example, with 20 rows plus the footer (21 items), a new page of 20 goes in
     * at index 20 and the footer ends at index 40.
     */
    private void updateList(List<LSPremiumVideoRecentlyWatchedItem> modelList, boolean isInsertAtHead){
        LSPremiumVideoRecentlyWatchedItem footerObj = new LSPremiumVideoRecentlyWatchedItem();
        if(isInsertAtHead){
            // Insert before the trailing footer item
            List<LSPremiumVideoRecentlyWatchedItem> adapterList = adapter.getList();
            if(ListUtils.isList(adapterList)){
                adapter.addData(adapterList.size() - 1, modelList);
            }else{
                // This adds the footer to the list built in the response callback.
                modelList.add(footerObj);
                adapter.setData(modelList);
            }
        }else{
            modelList.add(footerObj);
            adapter.setData(modelList);
        }
    }

    protected void showEmptyState(){
        showEmptyView();
    }

    /**
     * Callers pass a start offset, not a page number, as the first argument.
     */
    protected void requestRecentlyWatched(int pageIndex, int pageSize){
        LiveRequestOperator.getInstance().GetPremiumVideoRecentlyWatchedList(pageIndex, pageSize, new OnGetPremiumVideoRecentlyWatchedListCallback() {
            @Override
            public void onGetPremiumVideoRecentlyWatchedList(boolean isSuccess, int errCode, String errMsg, int totalCount, LSPremiumVideoRecentlyWatchedItem[] itemList) {
                List<LSPremiumVideoRecentlyWatchedItem> requestList = new ArrayList<LSPremiumVideoRecentlyWatchedItem>();
                if(itemList!=null){
                    requestList.addAll(Arrays.asList(itemList));
                }
                ResponseResult response = new ResponseResult(isSuccess, errCode, errMsg, requestList);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = response;
                // Reads loadingMore as it is when the response arrives.
                msg.arg1 = loadingMore?1:0;
                sendUiMessage(msg);
            }
        });
    }

    /**
     * Set by loadPage and later sampled by the response callback.
     */
    protected boolean loadingMore;
    protected void loadPage(boolean loadingMore){
        this.loadingMore = loadingMore;

        if(loadingMore){
            // Advanced before the request is sent. A failed response undoes this in
            // handleUiMessage.
            pageIndex++;
        }else{
            // A refresh resets the counter to 0, so the offset is 0.
            pageIndex = FIRST_PAGE - 1;
        }
        requestRecentlyWatched(pageIndex*PAGE_SIZE, PAGE_SIZE);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);

        switch (msg.what){
            case 1:
                ResponseResult response = (ResponseResult) msg.obj;
                List<LSPremiumVideoRecentlyWatchedItem> requestList = (List<LSPremiumVideoRecentlyWatchedItem>) response.data;
                stopRefreshing();
                if(response.success){
                    // With items, arg1 == 1 appends before the footer, and anything else replaces
                    // the whole list.
                    if(ListUtils.isList(requestList)){
                        hideEmptyView();
                        hideErrorView();
                        updateList(requestList, msg.arg1==1);
                    }else{
                        // An empty result changes the screen only when the adapter holds nothing.
                        // An empty refresh over shown rows keeps them, and after an empty
                        // load-more pageIndex stays advanced.
                        if(adapter.getItemCount()==0){
                            adapter.setData(null);
                            showEmptyState();
                        }
                    }
                }else{
                    // A failed load-more steps the counter back, so the next pull-up asks for the
                    // same page again.
                    if(msg.arg1==1){
                        pageIndex--;
                    }
                    // The full error view appears only when nothing is listed. Otherwise the
                    // server message is shown as a toast.
                    if(adapter.getItemCount()==0){
                        showErrorView();
                    }else{
                        ToastUtil.showToast(getContext(), response.errorMessage);
                    }
                }
                stopRefreshing();
                break;
        }
    }

    @Override
    protected void onRetryClicked() {
        super.onRetryClicked();
        // Starts the refresh indicator, then reloads from the first page.
        beginRefresh();
        loadPage(false);
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        loadPage(false);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        loadPage(false);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        loadPage(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts the adapter with an empty list, so it exists before any response arrives.
        List<LSPremiumVideoRecentlyWatchedItem> data = new ArrayList<LSPremiumVideoRecentlyWatchedItem>();
        adapter = new PremiumVideoUnlockedAdapter(getActivity());

        adapter.setData(data);
        adapter.setFunctionButtonListener(new PremiumVideoUnlockedAdapter.OnFunctionButtonClickListener() {
            @Override
            public void onFavoriteClick(LSPremiumVideoRecentlyWatchedItem item) {
                if(item!=null){
                    // The local flag is flipped and redrawn first, and then the matching add or
                    // delete request is sent.
                    boolean isInterested = item.premiumVideoInfo.isInterested;
                    item.premiumVideoInfo.isInterested = !isInterested;
                    adapter.notifyDataSetChanged();
                    //设置收藏状态
                    setInterested(item.premiumVideoInfo.videoId, !isInterested);
                }
            }

            @Override
            public void onViewVideo(LSPremiumVideoRecentlyWatchedItem item) {
                if(item!=null){
                    // Opens the detail screen with the item's videoId and anchorId.
                    PremiumVideoDetailActivity.launch(activity, item.premiumVideoInfo.videoId, item.premiumVideoInfo.anchorId);
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        refreshRecyclerView.getRecyclerView().setLayoutManager(manager);
        refreshRecyclerView.getRecyclerView().setHasFixedSize(true);
        refreshRecyclerView.setAdapter(adapter);
        PremiumVideoRequestEmptyView emptyView = new PremiumVideoRequestEmptyView(getActivity());
        // The empty view uses the Unlocked page type and stays hidden until a response calls for
        // it.
        emptyView.setPageType(PremiumVideoRequestEmptyView.EmptyPageType.Unlocked);
        setEmptyRootView(emptyView);
        hideEmptyView();
        // Issues the first-page request once the list is fully set up.
        loadPage(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
