/*
 * Base for two-column video grids that load in pages through a request supplied by a subclass.
 * Pull-down, retry, refresh and re-showing an empty list reload from page 1, while pull-up loads
 * the next page. A loading flag lets only one load run at a time, and each request's disposable is
 * kept in a composite so refresh can cancel it. Subclasses supply the request, the empty view and
 * the locked mode passed to the adapter, and their consumer must receive a VideoListPage in the
 * response data.
 */
package com.quatelin.dating.videoshow;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.dating.R;
import com.quatelin.dating.videoshow.adapter.VideoShowAdapter;
import com.quatelin.framework.base.BaseRecyclerViewFragment;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.VSVideoListItem;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseVideoShowFragment extends BaseRecyclerViewFragment {
    /**
     * Page numbers start from 1 here.
     */
    private final int initialPageIndex = 1;
    private GridLayoutManager layoutManager;
    private final float itemSpacing = 24f;
    private VideoShowAdapter adapter;
    private List<VSVideoListItem> videoItems;
    private Disposable requestDisposable;
    private CompositeDisposable disposables = new CompositeDisposable();
    private boolean loading = false;
    private int pageIndex = 1;
    private int totalCount = 0;

    /**
     * A call made while another load is running is dropped, not queued.
     */
    private void loadList(boolean isMore) {
        if (loading) {
            return;
        }

        loading = true;
        Log.i("Rowan" ,"BaseVideoShowFragment getList--> isMore:" + isMore);
        if (isMore) {
            // No request is sent once the list holds totalCount items. For example, with 24 of 50
            // loaded, pageIndex goes from 1 to 2 and page 2 of size 24 is requested; with 50 of 50
            // loaded, the pull-up only stops refreshing.
            if (videoItems.size() >= totalCount) {
                Log.i("Rowan" ,"BaseVideoShowFragment 没有更多");
                stopRefreshing();
                loading = false;
                return;
            } else {
                ++pageIndex;
            }
        } else {
            pageIndex = initialPageIndex;
        }
        Log.i("Rowan" ,"BaseVideoShowFragment mPageIndex:" + pageIndex);

        showContentView();
        requestDisposable = requestPage(pageIndex, 24, new Consumer<HttpRespObject>() {
            @Override
            public void accept(HttpRespObject httpRespObject) throws Exception {
                VideoListPage data = (VideoListPage) httpRespObject.data;
                if (httpRespObject.isSuccess) {
                    // The next page number comes from the response and replaces the value
                    // incremented above.
                    pageIndex = data.nextPage;
                    totalCount = data.itemTotal;
                    if (!isMore) {
                        videoItems.clear();
                    }

                    if (data.items != null) {
                        videoItems.addAll(data.items);
                    }
                    if (videoItems.size() == 0) {
                        showEmptyView(createEmptyView());
                    }
                } else {
                    // A failed pull-up undoes its increment so the same page is requested next
                    // time; a failed reload clears the list and shows the error view.
                    if (isMore) {
                        --pageIndex;
                    }
                    if (!isMore) {
                        videoItems.clear();
                        showErrorView();
                    }
                }
                stopRefreshing();
                adapter.notifyDataSetChanged();

                // The flag is cleared only inside the consumer, so the next load is blocked until
                // a response arrives or cancelListRequest runs.
                loading = false;
            }
        });
        if (requestDisposable != null) {
            disposables.add(requestDisposable);
        }
    }

    private void cancelListRequest() {
        Log.i("Rowan", "BaseVideoShowFragment 停止列表数据请求");
        // clear disposes every pending request, and loading is reset so the next loadList is not
        // dropped.
        disposables.clear();
        loading = false;
    }

    protected abstract View createEmptyView();

    protected abstract Disposable requestPage(int pageIndex, int pageSize, Consumer<HttpRespObject> consumer);

    protected abstract boolean isLockedMode();

    public void refresh() {
        cancelListRequest();
        refreshRecyclerView.getRecyclerView().scrollToPosition(0);
        loadList(false);
    }

    protected void scrollToTop() {
        // Jumping to position 10 first keeps the smooth scroll short, and the 100 ms delay lets
        // the jump take effect before the smooth scroll starts.
        if (layoutManager.findFirstVisibleItemPosition() > 10) {
            refreshRecyclerView.getRecyclerView().scrollToPosition(10);
        }
        refreshRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshRecyclerView.getRecyclerView().smoothScrollToPosition(0);
            }
        }, 100);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        videoItems = new ArrayList<>();
        layoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        refreshRecyclerView.getRecyclerView().setLayoutManager(layoutManager);

        adapter = new VideoShowAdapter(getContext(), videoItems, isLockedMode());
        refreshRecyclerView.getRecyclerView().setAdapter(adapter);
        refreshRecyclerView.getRecyclerView().setBackgroundResource(R.color.white);

        int centerSpacing = DisplayUtil.dip2px(mContext, 2.0f);
        int edgingSpacing = DisplayUtil.dip2px(mContext, 4.0f);
        SpacingDecoration decoration = new SpacingDecoration(edgingSpacing, centerSpacing, true);
        refreshRecyclerView.getRecyclerView().addItemDecoration(decoration);
        refreshRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading is paused while the grid moves and resumed when it stops, so
                // images load only while the grid is idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    Fresco.getImagePipeline().resume();
                else
                    Fresco.getImagePipeline().pause();
            }
        });

        refreshRecyclerView.getSwipeRefreshLayout().setBackgroundResource(R.color.white);
        refreshRecyclerView.getRecyclerView().setBackgroundResource(R.color.white);

        setContentBackground(R.color.white);
    }

    @Override
    protected void onRetryClick() {
        super.onRetryClick();
        loadList(false);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        loadList(false);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        loadList(true);
    }

    @Override
    protected void onReVisible() {
        super.onReVisible();
        if(adapter != null){
            // Reloads only when the list is empty, so a filled list keeps its position when shown
            // again.
            if(adapter.getItemCount() == 0){
                loadList(false);
            }
        }
    }

    /**
     * The type that the consumer in loadList casts the response data to: nextPage becomes
     * pageIndex, itemTotal becomes totalCount, and items are appended.
     */
    public class VideoListPage {
        public int nextPage;
        public int itemTotal;
        public List<VSVideoListItem> items;
    }
}
