/*
 * Shows a list of plain strings, one text row each, and reports row taps by position. The base
 * adapter inflates the fixed row layout, creates the holder with getViewHolder and calls
 * initViewHolder once per holder. convertViewHolder then passes each string to the holder's
 * setData. The click listener reads the holder's position at tap time instead of keeping a
 * position from binding, so it stays correct after rows move.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;

public class ScheduleSelectInputListAdapter extends BaseRecyclerViewAdapter<String, ScheduleSelectInputListAdapter.ScheduleSelectInputListViewHolder> {

    public ScheduleSelectInputListAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertViewHolder(ScheduleSelectInputListViewHolder holder, String item, int position) {
        holder.setData(item, position);
    }

    @Override
    public ScheduleSelectInputListViewHolder getViewHolder(View itemView, int i) {
        return new ScheduleSelectInputListViewHolder(itemView);
    }

    @Override
    public void initViewHolder(final ScheduleSelectInputListViewHolder viewHolder) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no item-click listener is set on the base adapter.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(viewHolder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.item_schedule_select_input_list;
    }

    static class ScheduleSelectInputListViewHolder extends BaseViewHolder<String> {
        private TextView nameText;

        public ScheduleSelectInputListViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Uses nameText, which is assigned only in bindItemView, so bindItemView must have run
         * before any setData call.
         */
        @Override
        public void setData(String item, int position) {
            nameText.setText(item);
        }

        @Override
        public void bindItemView(View itemView) {
            nameText = (TextView) findView(R.id.tv_name);
        }
    }

}
