/*
 * Shows a list of schedule duration options, each row with a main text and a description text, and
 * reports row taps by position. The base adapter inflates the fixed row layout, creates holders
 * with getViewHolder and wires each one once in initViewHolder. convertViewHolder then hands each
 * LSScheduleDurationItem to the holder. How a duration turns into text is left entirely to
 * ScheduleDurationDisplay.bindDuration, so this adapter holds no formatting of its own.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.ScheduleDurationDisplay;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSScheduleDurationItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;

public class ScheduleSelectPriceDurationAdapter extends BaseRecyclerViewAdapter<LSScheduleDurationItem, ScheduleSelectPriceDurationAdapter.ScheduleSelectPriceDurationViewHolder> {

    public ScheduleSelectPriceDurationAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertViewHolder(ScheduleSelectPriceDurationViewHolder holder, LSScheduleDurationItem item, int position) {
        holder.setData(item, position);
    }

    @Override
    public ScheduleSelectPriceDurationViewHolder getViewHolder(View itemView, int i) {
        return new ScheduleSelectPriceDurationViewHolder(itemView);
    }

    @Override
    public void initViewHolder(final ScheduleSelectPriceDurationViewHolder viewHolder) {
        // The position is looked up when the tap happens, so the reported index follows the holder
        // even after the list has changed.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(viewHolder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.item_schedule_select_price_duration;
    }

    static class ScheduleSelectPriceDurationViewHolder extends BaseViewHolder<LSScheduleDurationItem> {
        private TextView contentText;
        private TextView descText;

        public ScheduleSelectPriceDurationViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Both text views come from bindItemView, which must have run before this is called. The
         * item and both views go to bindDuration, which fills them.
         */
        @Override
        public void setData(LSScheduleDurationItem item, int position) {
            ScheduleDurationDisplay.bindDuration(item, contentText, descText);
        }

        @Override
        public void bindItemView(View itemView) {
            contentText = (TextView) findView(R.id.tv_content);
            descText = (TextView) findView(R.id.tv_desc);
        }
    }

}
