/*
 * Shows the messages of one ticket in a list. start() passes the ticket id. onCreate styles the
 * app bar, binds the adapter to the contents list and requests the ticket's details, whose reply
 * comes back as a handler message. On success the title and contents are replaced, and a broadcast
 * carrying the ticket id tells the ticket list to refresh.
 */
package com.quatelin.dating.contactus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.request.OnGetTicketDetailCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.TicketContentItem;
import com.quatelin.request.item.TicketDetailItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 工单详情: the messages of one ticket. Once they are read the ticket list is told, so it
 * refreshes.
 */
public class TicketDetailListActivity extends BaseActionBarFragmentActivity {

    /**
     * Intent key for the ticket id; the broadcast below uses the same text as its extra key.
     */
    private static final String EXTRA_TICKET_ID = "ticket_id";
    private static final int MSG_DETAIL = 1;

    private String ticketId;
    /**
     * The adapter holds this same list, so changes made here show after notifyDataSetChanged.
     */
    private final List<TicketContentItem> contents = new ArrayList<TicketContentItem>();
    private TicketDetailAdapter adapter;

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so callers pass an activity context.
     */
    public static void start(Context context, String ticketId) {
        Intent intent = new Intent(context, TicketDetailListActivity.class);
        intent.putExtra(EXTRA_TICKET_ID, ticketId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_ticket_detail_list);
        ticketId = getIntent().getStringExtra(EXTRA_TICKET_ID);
        getAppBar().setTitle(getString(R.string.title_ticket_detail), getResources().getColor(R.color.text_color_dark));
        getAppBar().setAppbarBackgroundColor(getResources().getColor(R.color.theme_actionbar_secoundary));
        getAppBar().setButtonIconById(R.id.common_button_back, R.drawable.ic_arrow_back_grey600_24dp);

        RecyclerView recyclerView = findViewById(R.id.rvTicketDetail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TicketDetailAdapter(this, contents);
        recyclerView.setAdapter(adapter);

        // The reply is posted to the handler instead of touching views from inside the callback.
        RequestOperator.getInstance().GetTicketDetail(ticketId, new OnGetTicketDetailCallback() {
            @Override
            public void OnGetTicketDetail(boolean isSuccess, String errno, String errmsg, TicketDetailItem item) {
                Message msg = Message.obtain();
                msg.what = MSG_DETAIL;
                msg.obj = new RequestBaseResponse(isSuccess, errno, errmsg, item);
                sendHandlerMessage(msg);
            }
        });
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what != MSG_DETAIL) {
            return;
        }
        RequestBaseResponse response = (RequestBaseResponse) msg.obj;
        TicketDetailItem item = (TicketDetailItem) response.body;
        // A failure or an empty reply leaves the list as it was, shows the error and sends no
        // broadcast.
        if (!response.isSuccess || item == null) {
            ToastUtil.showToast(this, response.errmsg);
            return;
        }
        setTitleText(item.title);
        // Cleared first, so a repeat load replaces the contents rather than appending; a null
        // contentList leaves the list empty.
        contents.clear();
        if (item.contentList != null) {
            contents.addAll(Arrays.asList(item.contentList));
        }
        adapter.notifyDataSetChanged();
        // Sent only after a successful load, so the ticket list refreshes only once the messages
        // have been shown.
        Intent intent = new Intent(ContactTicketListActivity.ACTION_GET_DETAIL_SUCCESS);
        intent.putExtra("ticket_id", ticketId);
        BroadcastManager.sendBroadcast(this, intent);
    }
}
