/*
 * Lists the member's support tickets and opens a ticket's messages when a row is tapped. initView
 * sets up the list and asks for page one. The request callback wraps its reply in a
 * RequestBaseResponse and posts it with sendUiMessage, and handleUiMessage then replaces the
 * adapter's items or shows the error. refreshTickets runs the same request again, for example
 * after a ticket's details have been read.
 */
package com.quatelin.dating.contactus;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.util.DateUtils;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.framework.util.StringUtil2;
import com.quatelin.request.OnGetTicketListCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.TicketListItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 工单列表: the member's open support tickets, newest first; a row opens the ticket's messages.
 */
public class ContactTicketListFragment extends BaseFragment {

    /**
     * Identifies the list reply among the messages handleUiMessage receives.
     */
    private static final int MSG_LIST = 1;
    /**
     * Only page 1 is requested, so at most 50 tickets are listed.
     */
    private static final int PAGE_SIZE = 50;

    private ListView listView;
    private TextView emptyView;
    private TicketAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_contact_ticket_list;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        listView = view.findViewById(R.id.lvTickets);
        emptyView = view.findViewById(R.id.tvTicketsEmpty);
        // The empty view shows while the adapter has no rows, including before the first reply
        // arrives.
        listView.setEmptyView(emptyView);
        adapter = new TicketAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TicketDetailListActivity.start(mContext, adapter.getItem(position).ticketId);
            }
        });
        refreshTickets();
    }

    /**
     * 刷新工单列表(新建工单后)
     */
    public void refreshTickets() {
        // The reply is not applied here but posted as a message, so the adapter only changes
        // inside handleUiMessage.
        RequestOperator.getInstance().GetTicketList(1, PAGE_SIZE, new OnGetTicketListCallback() {
            @Override
            public void OnGetTicketList(boolean isSuccess, String errno, String errmsg, int pageIndex, int pageSize, int dataCount, TicketListItem[] list) {
                Message msg = Message.obtain();
                msg.what = MSG_LIST;
                msg.obj = new RequestBaseResponse(isSuccess, errno, errmsg, list);
                sendUiMessage(msg);
            }
        });
    }

    /**
     * 工单详情已读取: its new messages are read now
     */
    public void onGetDetailSuccess(String ticketId) {
        refreshTickets();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // A reply that arrives after the fragment has left its activity is dropped.
        if (msg.what != MSG_LIST || getActivity() == null) {
            return;
        }
        RequestBaseResponse response = (RequestBaseResponse) msg.obj;
        if (response.isSuccess) {
            TicketListItem[] list = (TicketListItem[]) response.body;
            // A null array becomes an empty list; Arrays.asList wraps the array in a fixed-size
            // list, which the adapter only reads.
            adapter.items = list == null ? new ArrayList<TicketListItem>() : Arrays.asList(list);
            adapter.notifyDataSetChanged();
        } else {
            // On failure the old rows stay and the server's error message is shown.
            ToastUtil.showToast(mContext, response.errmsg);
        }
    }

    private class TicketAdapter extends BaseAdapter {

        private List<TicketListItem> items = new ArrayList<TicketListItem>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public TicketListItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; every field is set again below, so no values from an
            // earlier ticket remain.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_ticket_list_item, parent, false);
            }
            TicketListItem item = getItem(position);
            ((TextView) convertView.findViewById(R.id.tvTicketTitle)).setText(item.title);
            ((TextView) convertView.findViewById(R.id.tvTicketDate)).setText(DateUtils.formatTime(StringUtil2.FORMAT_YYYY_MM_DD_HH_MM_DASH, DateUtils.defaultOffsetId(), item.addDate));
            TextView unreadText = convertView.findViewById(R.id.tvTicketUnread);
            // The badge shows only when there are unread messages: unreadNum 3 shows it with the
            // count, while 0 hides it.
            unreadText.setVisibility(item.unreadNum > 0 ? View.VISIBLE : View.GONE);
            unreadText.setText(getString(R.string.ticket_list_unread, item.unreadNum));
            return convertView;
        }
    }
}
