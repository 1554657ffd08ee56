/*
 * Binds a list of report reason strings to rows of item_anchor_report, one TextView per row. Row
 * taps are forwarded to the adapter's item click listener along with the row position.
 */
package com.quatelin.livemodule.liveshow.anchor.report;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;

public class AnchorReportAdapter extends BaseRecyclerViewAdapter<String,AnchorReportAdapter.ReportViewHolder> {

    public AnchorReportAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertViewHolder(ReportViewHolder holder, String data, int position) {
        holder.setData(data, position);
    }

    @Override
    public ReportViewHolder getViewHolder(View itemView, int viewType) {
        return new ReportViewHolder(itemView);
    }

    @Override
    public void initViewHolder(final ReportViewHolder holder) {
        // The listener is attached once per holder and looks up the position only when tapped, so
        // a reused row reports the position it currently holds. Taps are ignored while no item
        // click listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, getPosition(holder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_anchor_report;
    }

    static class ReportViewHolder extends BaseViewHolder<String> {

        private TextView nameView;

        public ReportViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(String data, int position) {
            // nameView is assigned in bindItemView, so that must have run before any setData call.
            nameView.setText(data);
        }

        @Override
        public void bindItemView(View itemView) {
            nameView = findView(R.id.tv_name);
        }
    }
}
