/*
 * Shared paging and display logic for the consumption history lists: subclasses say which type
 * they are and issue the request, while this class tracks the page, receives the result through
 * OnGetConsumptionHistoryCallback, prepares each item's text, and posts it as a message so
 * handleUiMessage updates the adapter and empty or error views. The first load, retry, pull-down
 * and onLoadData all restart at page 0, while pull-up asks for the next page.
 */
package com.quatelin.livemodule.liveshow.personal.mypackage.history;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.OnGetConsumptionHistoryCallback;
import com.quatelin.livemodule.httprequest.item.LSConsumptionHistoryItem;
import com.quatelin.livemodule.liveshow.home.MainFragmentActivity;
import com.quatelin.livemodule.liveshow.home.MainFragmentPagerAdapter4Top;
import com.quatelin.livemodule.utils.DateUtil;

import app.im.result.ResponseResult;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class MyPackageHistoryListBaseFragment extends BaseRecyclerViewFragment implements
        OnGetConsumptionHistoryCallback {

    protected static final int PAGE_SIZE = 20;
    protected static final int MSG_HISTORY_LOADED = 11;

    protected MyPackageHistoryAdapter historyAdapter;

    /**
     * Zero-based page counter; totalCount holds the item count from the latest response and
     * decides whether another page exists.
     */
    private int pageIndex;
    private int totalCount;

    /**
     * Remembers the mode of the last request so the result handler knows whether it answers a
     * load-more.
     */
    private boolean isLoadMore;

    /**
     * With totalCount 45, pages 0, 1 and 2 start at 0, 20 and 40; a fourth pull-up computes start
     * 60, which is not below 45, so the page is rolled back and refreshing stops without a
     * request.
     */
    protected void requestHistory(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        if (isLoadMore) {
            pageIndex++;
        } else {
            pageIndex = 0;
        }

        int startIndex = pageIndex * PAGE_SIZE;
        // Before any response totalCount is 0, but a first-page request ignores this check because
        // only load-more is refused.
        boolean canLoadMore = startIndex < totalCount;

        if (isLoadMore && !canLoadMore) {
            pageIndex--;
            if (pageIndex < 0) {
                pageIndex = 0;
            }
            stopRefreshing();
            return;
        }

        loadHistory(isLoadMore, startIndex);
    }

    protected abstract void loadHistory(boolean isLoadMore, int startIndex);

    protected abstract MyPackageHistoryListEnum getHistoryListEnum();

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);

        ResponseResult result = (ResponseResult) msg.obj;
        switch (msg.what) {
            case MSG_HISTORY_LOADED: {
                // data is null when the response held no items.
                List<LSConsumptionHistoryItem> data = (List<LSConsumptionHistoryItem>) result.data;
                if (result.success) {
                    if (ListUtils.isList(data)) {
                        hideEmptyView();
                        hideErrorView();

                        // Passing isLoadMore lets the adapter tell a later page from a first page.
                        historyAdapter.updateData(data, isLoadMore);
                    } else if (historyAdapter.getItemCount() == 0) {
                        historyAdapter.setData(null);
                        showEmptyView();
                    }
                } else {
                    // A failed load-more rolls back the page so the next pull-up asks for the same
                    // page again.
                    if (isLoadMore && pageIndex > 0) {
                        pageIndex--;
                    }
                    // The error view is used only when there is nothing to show; otherwise rows
                    // stay and the message is toasted.
                    if (historyAdapter.getItemCount() == 0) {
                        showErrorView();
                    }else {
                        ToastUtil.showToast(getContext(), result.errorMessage);
                    }
                }
                // Refreshing stops after both success and failure.
                stopRefreshing();
            }
            break;
        }
    }

    @Override
    protected void initData() {
        super.initData();

        beginRefresh();
        requestHistory(false);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        setContainerBackgroundColor(R.color.white);

        setEmptyDescBottom(getString(R.string.my_package_history_list_empty_tip));
        setGuideButtonVisible(false);

        historyAdapter = new MyPackageHistoryAdapter(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        refreshRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        refreshRecyclerView.getRecyclerView().setHasFixedSize(true);
        refreshRecyclerView.setAdapter(historyAdapter);
    }

    @Override
    protected void onRetryClicked() {
        super.onRetryClicked();
        beginRefresh();
        requestHistory(false);
    }

    @Override
    protected void onGuideClicked() {
        super.onGuideClicked();

        // The guide button is hidden in initView, so this navigation to the discover tab only runs
        // if something makes it visible.
        MainFragmentActivity.launchWithTab(getActivity(), MainFragmentPagerAdapter4Top.TABS.TAB_INDEX_DISCOVER);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onLoadData() {
        super.onLoadData();

        requestHistory(false);
    }

    @Override
    public void onGetConsumptionHistory(boolean isSuccess, int errCode, String errMsg,
                                        LSConsumptionHistoryItem[] historyArray, int itemCount) {
        // totalCount is updated even on failure, from whatever itemCount the callback reports.
        totalCount = itemCount;

        List<LSConsumptionHistoryItem> data = null;
        // A null array counts as empty and leaves data null.
        int length = historyArray != null ? historyArray.length : 0;
        if (length > 0) {
            data = new ArrayList<>();
            for (LSConsumptionHistoryItem item : historyArray) {
                // Only post-stamp rows with both parts set get a description, for example refKey
                // "A" and refValue "B" give "A:B"; all others get the empty string that the
                // adapter hides.
                if(getHistoryListEnum() == MyPackageHistoryListEnum.POST_STAMP && !TextUtils.isEmpty(item.refKey) && !TextUtils.isEmpty(item.refValue)){
                    item.desc = item.refKey + ":" + item.refValue;
                }else{
                    item.desc = "";
                }

                // addTime is in seconds and is converted to milliseconds before formatting.
                item.addTimeStr = DateUtil.getCurYearDateString(DateUtils.secondsToMillis(item.addTime));
                data.add(item);
            }
        }
        ResponseResult result = new ResponseResult(
                isSuccess,
                errCode,
                errMsg,
                data
        );

        // Results are posted as a message so the list and views are changed only in
        // handleUiMessage.
        Message msg = Message.obtain();
        msg.what = MSG_HISTORY_LOADED;
        msg.obj = result;
        sendUiMessage(msg);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        requestHistory(false);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        // Pull-up is the only path that requests a further page.
        requestHistory(true);
    }

}
