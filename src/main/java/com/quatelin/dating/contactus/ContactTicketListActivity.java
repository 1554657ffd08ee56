/*
 * Hosts a ContactTicketListFragment showing tickets, with an app bar button on the right that
 * opens TicketCreateActivity for a result. A successful creation result calls refreshTickets on
 * the fragment. A receiver registered in onCreate and unregistered in onDestroy passes the
 * ticket_id of each ACTION_GET_DETAIL_SUCCESS broadcast to onGetDetailSuccess. ticketListFragment
 * is assigned in onCreate before the receiver is registered, so both paths find it set.
 */
package com.quatelin.dating.contactus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.view.MaterialAppBar;

/**
 * 工单信息列表界面
 */
public class ContactTicketListActivity extends BaseActionBarFragmentActivity {

    private BroadcastReceiver ticketReceiver;

    /**
     * 打开创建新工单界面
     */
    public void openCreateTicket() {
        // Starting it with REQUEST_CREATE_TICKET lets onActivityResult recognise this reply.
        Intent Intent = new Intent(this, TicketCreateActivity.class);
        this.startActivityForResult(Intent, REQUEST_CREATE_TICKET);
    }

    private void registerTicketReceiver() {
        ticketReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                // Reads the ticket id from the "ticket_id" string extra and hands it to the list
                // fragment.
                if(intent.getAction().equals(ACTION_GET_DETAIL_SUCCESS)) {
                    String ticket_id = intent.getExtras().getString("ticket_id");
                    ticketListFragment.onGetDetailSuccess(ticket_id);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_GET_DETAIL_SUCCESS);
        // Registered through BroadcastManager; onDestroy unregisters this same receiver object
        // through it.
        BroadcastManager.registerReceiver(ContactTicketListActivity.this, ticketReceiver, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled creation leaves the list unchanged; only RESULT_OK triggers a refresh.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CREATE_TICKET:
                    ticketListFragment.refreshTickets();
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.contactus_new_ticket:
                //创建新工单
                openCreateTicket();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_ticket_list_activity);
        //工单列表
        ticketListFragment = new ContactTicketListFragment();
        // Replace keeps a single list fragment in flTicketList.
        getSupportFragmentManager().beginTransaction().replace(R.id.flTicketList, ticketListFragment).commit();
        getAppBar().setTitle(getString(R.string.title_open_tickets), getResources().getColor(R.color.text_color_dark));
        getAppBar().setAppbarBackgroundColor(getResources().getColor(R.color.theme_actionbar_secoundary));
        getAppBar().setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        getAppBar().setButtonIconById(R.id.common_button_back, R.drawable.ic_arrow_back_grey600_24dp);
        getAppBar().getButtonById(R.id.common_button_back).setBackgroundResource(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        // The button gets id contactus_new_ticket, which onClick matches to open ticket creation.
        getAppBar().addButtonToRight(R.id.contactus_new_ticket, "", getString(R.string.menu_more_add_new_ticket), 18, getResources().getColor(R.color.color_0099FF));
        registerTicketReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastManager.unregisterReceiver(ContactTicketListActivity.this, ticketReceiver);
    }
    public final static int REQUEST_CREATE_TICKET = 1;//创建新工单

    /**
     * Senders of this action are expected to put the ticket id in a "ticket_id" string extra.
     */
    public final static String ACTION_GET_DETAIL_SUCCESS = "getDetailSuccess";//获取工单详情成功

    public ContactTicketListFragment ticketListFragment;
}
