/*
 * Shows the watched-video list in a pull-to-refresh recycler, one page of 20 rows per request.
 * loadPage sets the shared loadMore and pageIndex fields and calls requestWatchedVideos. The
 * request callback wraps the rows in a message, and handleUiMessage fills the adapter or shows the
 * empty or error view. handleUiMessage also steps pageIndex back when a load-more brings nothing.
 * onActivityCreated must create the adapter before the first loadPage, because every later step
 * reads videoAdapter.
 */
package com.quatelin.dating.videoshow;

import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.videoshow.adapter.VideoShowUnlockedAdapter;
import com.quatelin.dating.videoshow.view.VideoShowEmptyView;
import com.quatelin.framework.base.BaseRecyclerViewFragment;
import com.quatelin.request.OnVSRemoveVideoCallback;
import com.quatelin.request.OnVSSaveVideoCallback;
import com.quatelin.request.OnVSWatchedVideoListCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.VSWatchedVideoListItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnlockedVideosFragment extends BaseRecyclerViewFragment {

    /**
     * Message code that routes the watched-list result from the request callback to
     * handleUiMessage.
     */
    protected static final int MSG_WATCHED_VIDEOS = 2;
    /**
     * Rows per request; the start offset is pageIndex times this, so pageIndex 2 asks for rows
     * from 40.
     */
    protected static final int UNLOCKED_PAGE_SIZE = 20;

    private VideoShowUnlockedAdapter videoAdapter;
    /**
     * Written by loadPage and read only when a response arrives, so a second loadPage before the
     * first answer changes how that first answer is tagged.
     */
    protected boolean loadMore;
    private int pageIndex;

    /**
     * The link string must occur inside the main text, because indexOf returning -1 would give
     * setSpan a negative start and make it throw.
     */
    private View createEmptyView(){
        String mainText = mContext.getResources().getString(R.string.video_unlock_empty_des);
        final SpannableString spanString = new SpannableString(mainText);

        String links = mContext.getResources().getString(R.string.video_unlock_empty_des_links);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // The clear-top launch returns to an existing list activity, finishing whatever
                // sits above it, instead of stacking a new copy.
                VideoShowListActivity.launchClearTask(mContext, true);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The colour is read from the current website config on every draw, so it follows
                // a site switch without rebuilding the span.
                ds.setColor(ContextCompat.getColor(mContext, WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
                ds.setUnderlineText(true);
            }
        };
        int start = mainText.indexOf(links);
        int end = start + links.length();
        spanString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        VideoShowEmptyView emptyView = new VideoShowEmptyView(mContext);
        emptyView.setTitle(R.string.video_unlock_empty_title);
        emptyView.setDesc(spanString);
        emptyView.loadRecommends();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);
        return emptyView;
    }

    public static UnlockedVideosFragment newInstance() {
        return new UnlockedVideosFragment();
    }

    /**
     * The save and remove callbacks ignore their results, so the flag already flipped by
     * onFavoriteClick stays as set whatever the server answers.
     */
    private void saveOrRemoveVideo(String videoId, boolean isSave){
        if(isSave){
            RequestOperator.getInstance().SaveVideo(videoId, new OnVSSaveVideoCallback() {
                @Override
                public void OnVSSaveVideo(boolean isSuccess, String videoId, String errno) {

                }
            });
        }else{
            RequestOperator.getInstance().RemoveVideo(videoId, new OnVSRemoveVideoCallback() {
                @Override
                public void OnVSRemoveVideo(boolean isSuccess, String videoId, String errno) {

                }
            });
        }
    }

    /**
     * Keeps one blank VSWatchedVideoListItem as the last row. A refresh, or a load-more onto an
     * empty adapter, appends it to pageInfo and replaces the data. pageInfo must therefore be
     * growable.
     */
    private void showWatchedVideos(List<VSWatchedVideoListItem> pageInfo, boolean isLoadMore){
        VSWatchedVideoListItem item = new VSWatchedVideoListItem();
        if(isLoadMore){
            List<VSWatchedVideoListItem> videoList = videoAdapter.getList();
            if(ListUtils.isList(videoList)){
                // Inserting at size - 1 puts the new rows before the trailing blank item. With 21
                // rows (20 plus the blank), the new page goes in at index 20 and the blank stays
                // last.
                videoAdapter.addData(videoList.size() - 1, pageInfo);
            }else{
                pageInfo.add(item);
                videoAdapter.setData(pageInfo);
            }
        }else{
            pageInfo.add(item);
            videoAdapter.setData(pageInfo);
        }
    }

    /**
     * Any result, success or failure, is passed on through sendUiMessage, so adapter and view
     * changes happen only in handleUiMessage.
     */
    protected void requestWatchedVideos(int start, int count) {
        RequestOperator.getInstance().WatchedVideoList(start, count, new OnVSWatchedVideoListCallback() {
            @Override
            public void OnVSWatchedVideoList(boolean isSuccess, String errno, String errmsg, int nextStart, int total, int userCount, VSWatchedVideoListItem[] items) {
                ArrayList<VSWatchedVideoListItem> pageInfos = new ArrayList<>();
                if (items != null) {
                    // Copying into an ArrayList makes the list growable for the blank item added
                    // in showWatchedVideos. A null items array becomes an empty list.
                    pageInfos.addAll(Arrays.asList(items));
                }
                HttpRespObject pageInfo = new HttpRespObject(isSuccess,errno,errmsg, pageInfos);

                Message msg = Message.obtain();
                msg.what = MSG_WATCHED_VIDEOS;
                msg.obj = pageInfo;
                // arg1 carries loadMore as it stands when the answer comes back, not when the
                // request was made.
                msg.arg1 = loadMore ? 1: 0;
                sendUiMessage(msg);
            }
        });
    }

    /**
     * pageIndex moves before the request is sent and is moved back if a load-more request fails or
     * returns no rows. A refresh resets it to 0.
     */
    protected void loadPage(boolean isLoadMore) {
        loadMore = isLoadMore;

        if (loadMore) {
            pageIndex++;
        } else {
            pageIndex = 0;
        }
        // Example: the third pull-up after a refresh gives pageIndex 3, so start is 60 and count
        // is 20.
        int start = pageIndex * UNLOCKED_PAGE_SIZE;
        int count = UNLOCKED_PAGE_SIZE;

        // Switches to the content view before the request, so a retry after the error or empty
        // view shows the list area again.
        showContentView();
        requestWatchedVideos(start, count);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what){
            case MSG_WATCHED_VIDEOS:
                HttpRespObject httpRespObject = (HttpRespObject)msg.obj;
                List<VSWatchedVideoListItem> pageInfo = (List<VSWatchedVideoListItem>)httpRespObject.data;
                if(httpRespObject.isSuccess){
                    if(ListUtils.isList(pageInfo)){
                        showWatchedVideos(pageInfo, msg.arg1 == 1);
                    }else{
                        if(videoAdapter.getItemCount() == 0) {
                            videoAdapter.setData(null);
                            showEmptyView(createEmptyView());
                        }
                    }
                }else{
                    if(videoAdapter.getItemCount() == 0) {
                        showErrorView();
                    }else{
                        ToastUtil.showToast(getContext(), httpRespObject.errMsg);
                    }
                }

                // Undoes the increment from loadPage when a load-more fails or brings no rows. If
                // pageIndex 2 comes back empty, it returns to 1, so the next pull-up asks for
                // start 40 again. The pageIndex > 0 check keeps it from going negative.
                if(msg.arg1 == 1 && pageIndex > 0 && !(httpRespObject.isSuccess && ListUtils.isList(pageInfo))) {
                    pageIndex--;
                }

                // Runs on every outcome, so the refresh indicator always stops.
                stopRefreshing();
                break;
        }
    }

    @Override
    protected void onRetryClick() {
        super.onRetryClick();
        // A retry always reloads from the first page.
        loadPage(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ArrayList<VSWatchedVideoListItem> videos = new ArrayList<>();
        videoAdapter = new VideoShowUnlockedAdapter(getActivity());
        videoAdapter.setData(videos);
        videoAdapter.setFunctionButtonClickListener(new VideoShowUnlockedAdapter.OnFunctionButtonClickListener() {

            @Override
            public void onFavoriteClick(VSWatchedVideoListItem itemInfo) {
                if(null != itemInfo){
                    boolean isInterested = itemInfo.isInterested;
                    // The flag is flipped and redrawn before the request. saveOrRemoveVideo
                    // receives the new state, so true saves and false removes.
                    itemInfo.isInterested = !isInterested;
                    videoAdapter.notifyDataSetChanged();
                    saveOrRemoveVideo(itemInfo.videoId, !isInterested);
                }
            }

            @Override
            public void onViewVideo(VSWatchedVideoListItem itemInfo) {
                if(null != itemInfo){
                    VideoShowDetailActivity.launch(mContext, itemInfo.videoId, itemInfo.womanId);
                }
            }
        });

        LinearLayoutManager videosLayoutManager = new LinearLayoutManager(mContext);
        refreshRecyclerView.getRecyclerView().setLayoutManager(videosLayoutManager);
        refreshRecyclerView.getRecyclerView().setHasFixedSize(true);
        refreshRecyclerView.setAdapter(videoAdapter);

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
        // Pull-up is the only path that sets loadMore and advances pageIndex.
        loadPage(true);
    }

    @Override
    protected void onReVisible() {
        super.onReVisible();
        // The null check covers a call made before onActivityCreated has built the adapter.
        // Reloading only when the list is empty keeps the rows already loaded.
        if(null != videoAdapter && videoAdapter.getItemCount() == 0){
            loadPage(false);
        }
    }

}
