/*
 * Lists flower type tabs, each row showing the type name, a tag for free-card types and the
 * selection state as bold text plus a bottom line. Clicks go to the base class's
 * mOnItemClickListener with the holder's current position. The adapter never changes item.selected
 * itself, so a selection shows only after the caller updates the items and rebinds them.
 */
package com.quatelin.dating.flowergift.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;

import com.quatelin.dating.flowergift.FlowersTypeData.FlowerTypeItem;

public class FlowersType2024Adapter extends BaseRecyclerViewAdapter<FlowerTypeItem, FlowersType2024Adapter.FlowerTypeViewHolder> {

    public FlowersType2024Adapter(Context context) {
        super(context);
    }

    @Override
    public void convertViewHolder(FlowerTypeViewHolder holder, FlowerTypeItem flowerTypeItem, int position) {
        holder.setData(flowerTypeItem, position);
    }

    @Override
    public FlowerTypeViewHolder getViewHolder(View view, int viewType) {
        return new FlowerTypeViewHolder(view);
    }

    @Override
    public void initViewHolder(FlowerTypeViewHolder holder) {
        // The handler is attached once per holder, the position is read at click time, and a click
        // with no listener set is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }


    @Override
    public int getLayoutId(int viewType) {
        // All rows use this one layout, whatever the view type.
        return R.layout.layout_flowers_type_name_item_qn_2024;
    }


    static class FlowerTypeViewHolder extends BaseViewHolder<FlowerTypeItem> {

        private TextView nameText;
        private TextView tagText;
        private View bottomLine;

        public FlowerTypeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View itemView) {
            nameText = findView(R.id.tv_name);
            tagText = findView(R.id.tv_tag);
            bottomLine = findView(R.id.line_bottom);
        }

        @Override
        public void setData(FlowerTypeItem item, int position) {
            nameText.setText(item.name);

            // Set both ways so a reused row does not keep the tag of a free-card type.
            tagText.setVisibility(item.isFreeCard ? View.VISIBLE : View.GONE);
            //是否选中
            TextViewUtil.setTextBold(nameText, item.selected);
            // The bottom line follows item.selected, as the bold text does, so only selected tabs
            // show it.
            if(item.selected){
                bottomLine.setVisibility(View.VISIBLE);
            }else{
                bottomLine.setVisibility(View.GONE);
            }
        }
    }
}
