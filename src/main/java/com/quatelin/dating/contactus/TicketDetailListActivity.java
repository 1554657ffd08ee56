package com.quatelin.dating.contactus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.request.item.TicketContentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单详情: the messages of one ticket. The request layer has no ticket detail request, so the
 * conversation starts empty.
 */
public class TicketDetailListActivity extends BaseActionBarFragmentActivity {

    private static final String EXTRA_TICKET_ID = "ticket_id";

    private String ticketId;
    private final List<TicketContentItem> contents = new ArrayList<TicketContentItem>();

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

        RecyclerView recyclerView = findViewById(R.id.rvTicketDetail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new TicketDetailAdapter(this, contents));
    }
}
