/*
 * Renders each consumption history row from a LSConsumptionHistoryItem whose typeText, amount,
 * addTimeStr and desc are already prepared by the list fragment. The adapter only maps holders to
 * one layout, and the view holder finds its four TextViews in bindItemView and fills them in
 * setData.
 */
package com.quatelin.livemodule.liveshow.personal.mypackage.history;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSConsumptionHistoryItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;

public class MyPackageHistoryAdapter extends BaseRecyclerViewAdapter<LSConsumptionHistoryItem, MyPackageHistoryAdapter.MyPackageHistoryViewHolder> {

    public MyPackageHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertViewHolder(MyPackageHistoryViewHolder viewHolder, LSConsumptionHistoryItem value, int position) {
        viewHolder.setData(value, position);
    }

    @Override
    public MyPackageHistoryViewHolder getViewHolder(View view, int viewType) {
        return new MyPackageHistoryViewHolder(view);
    }

    /**
     * No listeners are attached per holder here, unlike adapters that wire clicks in this hook.
     */
    @Override
    public void initViewHolder(MyPackageHistoryViewHolder viewHolder) {
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every row uses this one layout, which must contain the four view ids looked up in
        // bindItemView.
        return R.layout.item_backpack_history;
    }

    static class MyPackageHistoryViewHolder extends BaseViewHolder<LSConsumptionHistoryItem> {

        private TextView nameText;
        private TextView amountText;
        private TextView descText;
        private TextView timeText;

        public MyPackageHistoryViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * 数据;
         */
        @Override
        public void setData(LSConsumptionHistoryItem value, int position) {
            // amount is set as given, and addTimeStr is the date string the fragment formatted
            // from the item's seconds-based addTime.
            nameText.setText(value.typeText);
            amountText.setText(value.amount);
            timeText.setText(value.addTimeStr);

            // desc is the empty string for every non-post-stamp row, so the line is hidden with
            // GONE, which also frees its space; the else branch must set VISIBLE again because a
            // recycled holder may have been hidden for an earlier row.
            if(TextUtils.isEmpty(value.desc)){
                descText.setVisibility(View.GONE);
            }else{
                descText.setVisibility(View.VISIBLE);
                descText.setText(value.desc);
            }
        }

        /**
         * 初始化Item;
         */
        @Override
        public void bindItemView(View itemView) {
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            amountText = (TextView) itemView.findViewById(R.id.tv_account);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
