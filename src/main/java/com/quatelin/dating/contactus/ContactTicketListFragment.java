package com.quatelin.dating.contactus;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragment;

/**
 * 工单列表: the member's support tickets. The request layer has no ticket list request, so the
 * list stays empty and shows its empty message.
 */
public class ContactTicketListFragment extends BaseFragment {

    private ListView listView;
    private TextView emptyView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_contact_ticket_list;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        listView = view.findViewById(R.id.lvTickets);
        emptyView = view.findViewById(R.id.tvTicketsEmpty);
        listView.setEmptyView(emptyView);
    }

    /**
     * 刷新工单列表(新建工单后)
     */
    public void refreshTickets() {
        if (listView != null && listView.getAdapter() == null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 工单详情已读取
     */
    public void onGetDetailSuccess(String ticketId) {
        refreshTickets();
    }
}
