/*
 * Shared base for the premium video grids. It holds the loaded videos, shows them in a two-column
 * grid and fetches them page by page through the abstract loadPage. Initial data, load data, pull
 * down, becoming visible again and refresh each load the first page and replace the list; pull up
 * appends the next page. A loading flag allows one request at a time, and a call made while it is
 * set only stops the refresh indicator.
 */
package com.quatelin.livemodule.liveshow.premiumvideo;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.liveshow.premiumvideo.adapter.PVideosAdapter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePVideosFragment extends BaseRecyclerViewFragment {
    /**
     * Number of videos asked for per request.
     */
    private final int pageSize = 24;

    private List<LSPremiumVideoInfoItem> videoList;
    private PVideosAdapter adapter;
    private GridLayoutManager layoutManager;

    /**
     * Set while a page request is out and cleared only inside the page consumer.
     */
    private boolean loading = false;

    protected abstract void loadPage(int offset, int size, Consumer<VideoPageResults.PageResult> consumer);

    protected abstract void showEmptyView2();

    private void loadVideos(final boolean nextPage) {
        if(!loading){
            loading = true;

            // A next page starts after the items already held; for example, with 48 videos loaded
            // the request asks for 24 starting at offset 48.
            int offset = nextPage ? videoList.size() : 0;

            // Stale error or empty views are hidden before every request, including appends.
            hideErrorView(); hideEmptyView();
            loadPage(offset, pageSize, new Consumer<VideoPageResults.PageResult>() {
                @Override
                public void accept(VideoPageResults.PageResult pageResult) throws Exception {
                    List<LSPremiumVideoInfoItem> data = (List<LSPremiumVideoInfoItem>) pageResult.data;
                    if(pageResult.success){
                        if(!nextPage){
                            videoList.clear();
                        }
                        videoList.addAll(data);

                        // The list is empty after a first page with no items; both the base empty
                        // view and the subclass hook are shown then.
                        if(videoList.size()==0){
                            showEmptyView();

                            showEmptyView2();
                        }
                    }else{
                        // A failed next page keeps the items already shown and shows no error;
                        // only a failed first page clears the list and shows the error view.
                        if(!nextPage){
                            videoList.clear();

                            showErrorView();
                        }
                    }

                    stopRefreshing();

                    adapter.notifyDataSetChanged();

                    loading = false;
                }
            });
        }else{
            // A load is already running, so this request is dropped and only the refresh indicator
            // is stopped.
            stopRefreshing();
        }
    }

    public void refresh() {
        // Jumps to the top and shows the refresh indicator before loading the first page again.
        refreshRecyclerView.getRecyclerView().scrollToPosition(0);
        beginRefresh();
        loadVideos(false);
    }

    public void scrollToTop() {
        // When the first visible item is past position 10, the list jumps to 10 first, so the
        // smooth scroll posted 100 ms later covers at most 10 positions.
        if(layoutManager.findFirstVisibleItemPosition()>10) {
            refreshRecyclerView.getRecyclerView().scrollToPosition(10);
        }
        refreshRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshRecyclerView.getRecyclerView().smoothScrollToPosition(0);
            }
        },100);
    }

    @Override
    protected void initData() {
        super.initData();
        loadVideos(false);
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        loadVideos(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // videoList is created here and passed to the adapter; loadVideos changes this list in
        // place and then notifies that adapter.
        videoList = new ArrayList<>();

        layoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        refreshRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        adapter = new PVideosAdapter(getContext(), videoList);
        refreshRecyclerView.getRecyclerView().setAdapter(adapter);
        refreshRecyclerView.getRecyclerView().setBackgroundResource(R.color.white);
        final int bottom = DisplayUtil.dip2px(mContext, 2f);
        final int rightLeft = DisplayUtil.dip2px(mContext, 4f);
        SpacingDecoration spacingDecoration = new SpacingDecoration(rightLeft,bottom, true);
        refreshRecyclerView.getRecyclerView().addItemDecoration(spacingDecoration);
        refreshRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fresco's image pipeline is paused while the grid scrolls and resumed when
                // scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Fresco.getImagePipeline().resume();

                } else {
                    Fresco.getImagePipeline().pause();
                }
            }
        });
        refreshRecyclerView.getSwipeRefreshLayout().setBackgroundResource(R.color.white);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        loadVideos(false);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        loadVideos(true);
    }

    @Override
    protected void onReVisible() {
        super.onReVisible();
        loadVideos(false);
    }
}
