/*
 * RecyclerView adapter for scheduled-call lists, where one adapter instance serves one list type
 * fixed at construction. Every row uses the same layout. initViewHolder gives each new holder the
 * list type and a click listener that passes the holder's position to the adapter's item listener.
 * setData then picks between the request row, with its status badge, and the other rows, which
 * show the call id.
 */
package com.quatelin.dating.callServices.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.ScheduledCallItemBean;
import com.quatelin.dating.callServices.bean.ScheduledCallListType;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.view.LadyCircleImageView;

public class ScheduledCallListAdapter extends BaseRecyclerViewAdapter<ScheduledCallItemBean, ScheduledCallListAdapter.ScheduledCallViewHolder> {
    private ScheduledCallListType listType;
    public ScheduledCallListAdapter(Context context, ScheduledCallListType listType) {
        super(context);
        this.listType = listType;
    }

    @Override
    public void convertViewHolder(ScheduledCallViewHolder scheduledCallViewHolder, ScheduledCallItemBean scheduledCallItemBean, int i) {
        scheduledCallViewHolder.setData(scheduledCallItemBean, i);
    }

    @Override
    public ScheduledCallViewHolder getViewHolder(View view, int i) {
        return new ScheduledCallViewHolder(view);
    }

    /**
     * getPosition is called at click time, not when the listener is attached, so one listener
     * serves every item the holder is later bound to.
     */
    @Override
    public void initViewHolder(ScheduledCallViewHolder viewHolder) {
        viewHolder.setListType(listType);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, getPosition(viewHolder));
                }


            }
        });
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.item_schedule_call_list_qn;
    }

    /**
     * Holds the row views found in bindItemView and the list type that decides which of them are
     * shown.
     */
    static class ScheduledCallViewHolder extends BaseViewHolder<ScheduledCallItemBean> {
        private ScheduledCallListType listType;
        private LadyCircleImageView avatarImage;
        private TextView nameText;
        private TextView timeText;
        private TextView idText;
        private View statusLayout;
        private TextView newBadge;
        private TextView declinedText;

        public ScheduledCallViewHolder(View v) {
            super(v);
        }

        public void setListType(ScheduledCallListType listType) {
            this.listType = listType;
        }

        @Override
        public void bindItemView(View root) {
            avatarImage = findView(R.id.iv_icon);
            nameText = findView(R.id.tv_name);
            statusLayout = findView(R.id.fl_status);
            newBadge = findView(R.id.iv_new);
            declinedText = findView(R.id.tv_declined);
            timeText = findView(R.id.tv_schedule_call_time_desc);
            idText = findView(R.id.tv_schedule_call_id);
        }

        /**
         * Rows are recycled, so each branch sets the visibility of every view it toggles. A null
         * listType takes the non-request branch.
         */
        @Override
        public void setData(ScheduledCallItemBean data, int position) {
            avatarImage.loadPhotoUrl(data.image);
            nameText.setText(data.firstname);
            timeText.setText(data.scheduledTimeAndTimeZoneString);
            // Request rows hide the call id and show either the declined label or the new badge,
            // never both.
            if(listType == ScheduledCallListType.REQUEST) {
                idText.setVisibility(View.GONE);
                statusLayout.setVisibility(View.VISIBLE);
                if (data.isDecline) {
                    declinedText.setVisibility(View.VISIBLE);
                    newBadge.setVisibility(View.GONE);
                } else {
                    declinedText.setVisibility(View.GONE);
                    newBadge.setVisibility(View.VISIBLE);
                }
            } else {
                // Other list types show the formatted call id and hide the whole status area.
                idText.setVisibility(View.VISIBLE);
                idText.setText(context.getString(R.string.scheduled_call_ID,data.callid));
                statusLayout.setVisibility(View.GONE);
            }
        }
    }
}
