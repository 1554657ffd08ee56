package com.quatelin.dating.sayhi;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.request.OnGetSayHiResponseListCallback;
import com.quatelin.request.RequestJniSayHi;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.SayHiResponseItem;
import com.quatelin.request.item.SayHiResponseListItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Response-list page: the ladies' replies to all my Say Hi, in the chosen order. Reports the
 * number of unread replies to the host.
 */
public class SayHiListResponseFragment extends SayHiListBastFragment {

    private static final int LOAD_MODE_INIT = 0;
    private static final int LOAD_MODE_REFRESH = 1;
    private static final int LOAD_MODE_PULL_UP = 2;

    private static final int MSG_SUCCESS = 3;
    private static final int MSG_FAILED = 4;

    public interface OnResponseUnreadCountListener {
        void onUnreadCount(int unreadCount);
    }

    private ResponseAdapter adapter;
    private OnResponseUnreadCountListener unreadCountListener;
    private RequestJniSayHi.SayHiResponseOrderType orderType = RequestJniSayHi.SayHiResponseOrderType.UnRead;

    public static SayHiListResponseFragment newInstance() {
        return new SayHiListResponseFragment();
    }

    public void setOnUnreadCountListener(OnResponseUnreadCountListener listener) {
        this.unreadCountListener = listener;
    }

    public void setOrderType(RequestJniSayHi.SayHiResponseOrderType orderType) {
        this.orderType = orderType;
        getListView().smoothScrollToPosition(0);
        loadList(0, LOAD_MODE_REFRESH);
    }

    private void loadList(final int offset, final int mode) {
        if (mode == LOAD_MODE_INIT) {
            showLoadingView();
        }
        final int pageSize = getPageBean().getPageSize();
        // An empty lady id asks for the replies of every Say Hi.
        RequestOperator.getInstance().GetSayHiResponseList(orderType, "", getPageBean().getNextPager(offset), pageSize,
                new OnGetSayHiResponseListCallback() {
                    @Override
                    public void onGetSayHiResponseList(boolean isSuccess, String errno, String errmsg, SayHiResponseListItem item) {
                        Message msg = Message.obtain();
                        msg.arg1 = mode;
                        if (isSuccess) {
                            msg.what = MSG_SUCCESS;
                            List<SayHiResponseItem> list = (item != null && item.responseList != null)
                                    ? Arrays.asList(item.responseList) : new ArrayList<SayHiResponseItem>();
                            // No total comes back: a full page means there may be more.
                            getPageBean().setDataCount(offset + list.size() + (list.size() >= pageSize ? 1 : 0));
                            msg.obj = list;
                        } else {
                            msg.what = MSG_FAILED;
                            msg.obj = errmsg;
                        }
                        sendUiMessage(msg);
                    }
                });
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        if (getActivity() == null) {
            return;
        }
        switch (msg.what) {
            case MSG_SUCCESS: {
                dataReceived = false;
                List<SayHiResponseItem> items = (List<SayHiResponseItem>) msg.obj;
                if (msg.arg1 == LOAD_MODE_PULL_UP) {
                    adapter.appendList(items);
                } else if (ListUtils.isList(items)) {
                    adapter.replaceList(items);
                    if (msg.arg1 == LOAD_MODE_INIT) {
                        showListContentOnly();
                    }
                } else {
                    adapter.replaceList(items);
                    showEmptyView(createEmptyView());
                }
                notifyUnreadCount();
                break;
            }
            case MSG_FAILED: {
                if (msg.arg1 == LOAD_MODE_INIT) {
                    showErrorView();
                } else {
                    ToastUtil.showToast(mContext, (String) msg.obj);
                }
                break;
            }
        }
        finishRefresh();
    }

    private void notifyUnreadCount() {
        if (unreadCountListener != null) {
            int unreadCount = 0;
            for (SayHiResponseItem item : adapter.items) {
                if (!item.isReadFlag) {
                    unreadCount++;
                }
            }
            unreadCountListener.onUnreadCount(unreadCount);
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadList(0, LOAD_MODE_INIT);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        adapter = new ResponseAdapter(new SayHiResponseItemHelper(mContext));
        getListView().setAdapter(adapter);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof SayHiResponseItem) {
                    SayHiResponseItem responseItem = (SayHiResponseItem) item;
                    SayHiDetailActivity.start(mContext, responseItem.sayHiId, responseItem.responseId);
                }
            }
        });
    }

    @Override
    public void finishRefresh() {
        super.finishRefresh();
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
        loadList(adapter.getCount(), LOAD_MODE_PULL_UP);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadList(0, dataReceived ? LOAD_MODE_INIT : LOAD_MODE_REFRESH);
    }

    @Override
    protected SayHiListType getListType() {
        return SayHiListType.REPLY;
    }

    private static class ResponseAdapter extends BaseAdapter {

        private SayHiResponseItemHelper helper;
        private List<SayHiResponseItem> items = new ArrayList<SayHiResponseItem>();

        ResponseAdapter(SayHiResponseItemHelper helper) {
            this.helper = helper;
        }

        void replaceList(List<SayHiResponseItem> list) {
            items.clear();
            appendList(list);
        }

        void appendList(List<SayHiResponseItem> list) {
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public SayHiResponseItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SayHiResponseViewHolder holder;
            if (convertView == null) {
                convertView = helper.createItemView();
                holder = helper.createViewHolder();
                helper.findViews(convertView, holder);
                convertView.setTag(holder);
            } else {
                holder = (SayHiResponseViewHolder) convertView.getTag();
            }
            helper.bindItem(holder, getItem(position));
            return convertView;
        }
    }
}
