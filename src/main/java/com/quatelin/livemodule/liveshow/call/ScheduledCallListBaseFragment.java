/*
 * Loads scheduled calls page by page into a pull-to-refresh list, where a tap opens the call's
 * detail screen. Subclasses choose the list type and send the request for an offset. The result
 * arrives in onGetScheduledCallList, which saves the total count and passes a ResponseResult to
 * handleUiMessage through sendUiMessage. The page index, the total count and the loadingMore flag
 * are shared between the request side and the result side. Each result is therefore read as a
 * refresh or a page append according to the most recent request. After each refresh, the listener
 * gets the total for the left tab if the list type is TO_CALL, or for the right tab otherwise.
 */
package com.quatelin.livemodule.liveshow.call;

import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.im.result.ResponseResult;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.OnGetScheduledCallListCallback;
import com.quatelin.livemodule.httprequest.item.LSScheduledCallItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base for the scheduled-call lists. Subclasses pick the list type and send the request;
 * a row opens the call detail.
 */
abstract public class ScheduledCallListBaseFragment extends BaseRecyclerViewFragment implements OnGetScheduledCallListCallback {

    /**
     * Page length; the request offset is pageIndex * PAGE_SIZE.
     */
    protected static final int PAGE_SIZE = 20;

    private static final int MSG_LIST_RESULT = 11;

    public interface OnScheduleCallListListener {
        //切换至请求列表tab
        public void onToCallTabChange();
        //更新左标签
        public void onUpdateTabLeft(int count);
        //更新右标签
        public void onUpdateTabRight(int count);
    }

    protected ScheduledCallListAdapter adapter;
    private OnScheduleCallListListener listener;

    /**
     * Set after the first non-empty refresh of the REQUEST list, so onToCallTabChange fires only
     * once per fragment.
     */
    private boolean tabNotified = false;
    private boolean loadingMore = false;
    private int pageIndex = 0;
    private int totalCount = 0;

    public void setListener(OnScheduleCallListListener listener) {
        this.listener = listener;
    }

    abstract protected ScheduledCallListType getListType();

    abstract protected void requestCallList(int offset);

    @Override
    protected void initView(View view) {
        super.initView(view);
        setContainerBackgroundColor(R.color.white);

        adapter = new ScheduledCallListAdapter(context, getListType());
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LSScheduledCallItem item = adapter.getItemBean(position);
                if (item != null) {
                    ScheduledCallDetailActivity.start(context, item.refNo);
                }
            }
        });
        refreshRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(context));
        refreshRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the first page and replaces what was shown.
        loadCallList(false);
    }

    @Override
    protected void onRetryClicked() {
        super.onRetryClicked();
        beginRefresh();
        loadCallList(false);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        loadCallList(false);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        loadCallList(true);
    }

    protected void loadCallList(boolean isPullToUp) {
        // Kept until the result arrives, where it chooses between appending and replacing.
        loadingMore = isPullToUp;
        if (isPullToUp) {
            pageIndex++;
        } else {
            pageIndex = 0;
        }
        // Paging stops once the next offset reaches the known total. With totalCount 45, pulls ask
        // for offsets 20 and 40; the next pull gives 60 >= 45, so the index steps back to 2 and
        // nothing is requested. Before any result, totalCount is 0, so loading more requests
        // nothing.
        if (isPullToUp && pageIndex * PAGE_SIZE >= totalCount) {
            pageIndex--;
            stopRefreshing();
        } else {
            requestCallList(pageIndex * PAGE_SIZE);
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        if (msg.what != MSG_LIST_RESULT) {
            return;
        }
        ResponseResult result = (ResponseResult) msg.obj;
        List<LSScheduledCallItem> items = (List<LSScheduledCallItem>) result.data;
        if (result.success) {
            if (ListUtils.isList(items)) {
                hideEmptyView();
                hideErrorView();
                for (LSScheduledCallItem item : items) {
                    // Each item gets its display time string, built from its scheduled time and
                    // time zone, before the adapter sees it.
                    item.scheduledTimeAndTimeZoneString = CallTimeFormatter.formatScheduledTime(context, item.scheduledTime, item.timeZone);
                }
                if (loadingMore) {
                    // A new list holding the shown items plus the new page replaces the adapter
                    // data.
                    List<LSScheduledCallItem> all = new ArrayList<>(adapter.getList());
                    all.addAll(items);
                    adapter.setData(all);
                } else {
                    adapter.setData(items);
                    if (!tabNotified && getListType() == ScheduledCallListType.REQUEST) {
                        tabNotified = true;
                        if (listener != null) {
                            listener.onToCallTabChange();
                        }
                    }
                }
            } else if (!loadingMore) {
                // An empty refresh clears the list and shows the empty view; an empty load-more
                // page changes nothing.
                adapter.setData(null);
                showEmptyView();
            }
        } else {
            // A failed load-more gives back its page step, so the next pull asks for the same
            // offset.
            if (loadingMore && pageIndex > 0) {
                pageIndex--;
            }
            // The error view appears only when nothing is listed; otherwise the list stays and the
            // error is toasted.
            if (adapter.getItemCount() == 0) {
                showErrorView();
            } else {
                ToastUtil.showToast(getContext(), result.errorMessage);
            }
        }
        stopRefreshing();

        // Tab counts come from totalCount, which the callback sets even when the request failed.
        if (!loadingMore && listener != null) {
            if (getListType() == ScheduledCallListType.TO_CALL) {
                listener.onUpdateTabLeft(totalCount);
            } else {
                listener.onUpdateTabRight(totalCount);
            }
        }
    }

    @Override
    public void onGetScheduledCallList(boolean isSuccess, int errCode, String errMsg, int totalCount, LSScheduledCallItem[] items) {
        // Stored in the callback, before the UI message is sent, so paging and tab counts use the
        // latest total.
        this.totalCount = totalCount;
        List<LSScheduledCallItem> listItems = null;
        // A null or empty array becomes null data.
        if (items != null && items.length > 0) {
            listItems = new ArrayList<>(Arrays.asList(items));
        }
        Message msg = Message.obtain();
        msg.what = MSG_LIST_RESULT;
        msg.obj = new ResponseResult(isSuccess, errCode, errMsg, listItems);
        sendUiMessage(msg);
    }
}
