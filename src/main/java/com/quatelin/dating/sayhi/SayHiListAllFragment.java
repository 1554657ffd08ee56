/*
 * Shows the full say-hi list page by page. loadList requests a page for the current order type,
 * and the callback packs the outcome into a Message with the load mode in arg1 and posts it
 * through sendUiMessage. handleUiMessage then replaces or appends adapter data, or shows the empty
 * view, error view or a toast, and finally calls finishRefresh, which sets pull-up from the loaded
 * count versus the server total. Loads start from onResume, pull-down, pull-up, retry and
 * setOrderType.
 */
package com.quatelin.dating.sayhi;

import android.os.Message;
import android.view.View;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.bean.PageBean;
import com.quatelin.request.OnGetSayHiListCallback;
import com.quatelin.request.RequestJniSayHi;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.SayHiItem;
import com.quatelin.request.item.SayHiListItem;

import java.util.Arrays;
import java.util.List;

public class SayHiListAllFragment extends SayHiListBastFragment {

    // First load: shows the loading view, and the error view on failure
    private static final int LOAD_MODE_INIT = 0;
    /**
     * Reload from the first page: data replaces the list, and failures are only toasted.
     */
    private static final int LOAD_MODE_REFRESH = 1;
    /**
     * Next page: data is appended, and failures are only toasted.
     */
    private static final int LOAD_MODE_PULL_UP = 2;

    /**
     * Message what codes; arg1 carries the load mode.
     */
    private static final int MSG_SUCCESS = 3;
    private static final int MSG_FAILED = 4;

    private SayHiListAllAdapter adapter;
    /**
     * Default sort; setOrderType changes it and reloads from the start.
     */
    private RequestJniSayHi.SayHiOrderType orderType = RequestJniSayHi.SayHiOrderType.UnRead;

    /**
     * offset is the number of items already loaded, which the PageBean turns into the page to
     * request; mode only controls the loading view and how the result is applied.
     */
    private void loadList(final int offset, final int mode) {
        PageBean page = getPageBean();
        if (mode == LOAD_MODE_INIT) {
            showLoadingView();
        }

        RequestOperator.getInstance().GetSayHiList(orderType, page.getNextPager(offset), page.getPageSize(), new OnGetSayHiListCallback() {
            @Override
            public void onGetSayHiList(boolean isSuccess, String errCode, String errMsg, SayHiListItem list) {
                // Nothing is applied to views here; the result is handed to handleUiMessage as a
                // message.
                Message msg = Message.obtain();
                msg.arg1 = mode;
                if (isSuccess) {
                    msg.what = MSG_SUCCESS;
                    // If the list or its array is null, the data count becomes 0 and msg.obj stays
                    // null.
                    if (list != null && list.allList != null) {
                        // The server total is stored so finishRefresh can compare it with the
                        // adapter's count.
                        getPageBean().setDataCount(list.totalCount);
                        msg.obj = Arrays.asList(list.allList);
                    } else {
                        getPageBean().setDataCount(0);
                    }
                } else {
                    msg.what = MSG_FAILED;
                    msg.obj = errMsg;
                }
                sendUiMessage(msg);
            }
        });
    }

    public static SayHiListAllFragment newInstance() {
        return new SayHiListAllFragment();
    }

    public void setOrderType(RequestJniSayHi.SayHiOrderType orderType) {
        this.orderType = orderType;
        // Scrolls to the top and reloads in refresh mode, so the loading view is not shown.
        getListView().smoothScrollToPosition(0);
        loadList(0, LOAD_MODE_REFRESH);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // If the activity is gone, the result is dropped and finishRefresh is not reached.
        if (getActivity() == null) {
            return;
        }

        switch (msg.what) {
            case MSG_SUCCESS: {
                // After any success, later onResume calls use refresh mode: dataReceived starts
                // true, so the first resume loads with INIT, and the next one uses REFRESH.
                dataReceived = false;

                List<SayHiItem> items = (List<SayHiItem>) msg.obj;
                switch (msg.arg1) {
                    case LOAD_MODE_INIT:
                    case LOAD_MODE_REFRESH:{
                        if(ListUtils.isList(items)){
                            adapter.replaceList(items);
                            // Only the initial load switches from the loading view to the content;
                            // a refresh already shows the list.
                            if (msg.arg1 == LOAD_MODE_INIT) {
                                isLoading = true;
                                showListContentOnly();
                            }
                        }else{
                            // An init or refresh result that ListUtils.isList rejects replaces the
                            // list with the empty view.
                            isLoading = false;
                            showEmptyView(createEmptyView());
                        }
                        break;
                    }
                    case LOAD_MODE_PULL_UP:{
                        adapter.appendList(items);
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case MSG_FAILED: {
                // Only a failed initial load replaces the screen with the error view; other
                // failures keep the current content and toast errMsg.
                if (msg.arg1 == LOAD_MODE_INIT) {
                    showErrorView();
                } else {
                    String errMsg = (String) msg.obj;
                    ToastUtil.showToast(mContext, errMsg);
                }
                break;
            }
        }
        // Runs after both success and failure, so pull-up state is recomputed each time.
        finishRefresh();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadList(0, LOAD_MODE_INIT);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        adapter = new SayHiListAllAdapter(mContext);
        adapter.setOnSayHiAllClickListener(new SayHiListAllAdapter.OnSayHiAllClickListener() {
            @Override
            public void onItemClick(int position, SayHiItem item) {
                if (item != null) {
                    SayHiDetailActivity.start(mContext, item.sayHiId, "");
                }
            }
        });
        getListView().setAdapter(adapter);
    }

    @Override
    public void finishRefresh() {
        super.finishRefresh();
        // Passes true once the adapter holds at least the server total: 20 of 20 gives true, and
        // 20 of 45 gives false.
        setPullUpEnabled(adapter.getCount() >= getPageBean().getDataCount());
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        loadList(0, LOAD_MODE_REFRESH);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        // The current item count becomes the offset of the next page.
        loadList(adapter.getCount(), LOAD_MODE_PULL_UP);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume shows the loading view; later resumes reload quietly.
        loadList(0, dataReceived ? LOAD_MODE_INIT : LOAD_MODE_REFRESH);
    }

    @Override
    protected SayHiListType getListType() {
        return SayHiListType.ALL;
    }

    /**
     * Scans every item, and each match still marked Unreply becomes Reply, followed by a redraw;
     * matches that are already replied are left as they are.
     */
    public void markReplied(String sayHiId) {
        List<SayHiItem> datas = adapter.getDataList();
        for (int i=0;i<datas.size();i++) {
            if (datas.get(i).sayHiId.equals(sayHiId)) {
                if (datas.get(i).emfReply == RequestJniSayHi.SayHiEmfReplyType.Unreply) {
                    datas.get(i).emfReply = RequestJniSayHi.SayHiEmfReplyType.Reply;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
