/*
 * Shows virtual gift categories as text tags, each a BaseSelectBean around a VirtualGiftTypeItem.
 * The selected tag is drawn with a different colour and background. Clicks are reported by
 * position to the base adapter's item click listener, and the selection flags are only read here,
 * never changed.
 */
package com.quatelin.dating.emf.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.dating.R;
import com.quatelin.dating.bean.BaseSelectBean;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.item.VirtualGiftTypeItem;

/**
 * 虚拟礼物 Tag adapter
 */
public class EMFVGiftTagAdapter extends BaseRecyclerViewAdapter<BaseSelectBean<VirtualGiftTypeItem>, EMFVGiftTagAdapter.VGiftTagViewHolder>{

    public EMFVGiftTagAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertViewHolder(VGiftTagViewHolder viewHolder, BaseSelectBean<VirtualGiftTypeItem> item, int position) {
        viewHolder.setData(item, position);
    }

    @Override
    public VGiftTagViewHolder getViewHolder(View view, int viewType) {
        return new VGiftTagViewHolder(view);
    }

    @Override
    public void initViewHolder(VGiftTagViewHolder viewHolder) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is resolved from the holder when the click happens, so it
                    // follows the row after rebinding.
                    mOnItemClickListener.onItemClick(v, EMFVGiftTagAdapter.this.getPosition(viewHolder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_theme_store_tag;
    }

    static class VGiftTagViewHolder extends BaseViewHolder<BaseSelectBean<VirtualGiftTypeItem>> {

        private TextView textView;

        public VGiftTagViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(BaseSelectBean<VirtualGiftTypeItem> item, int position) {
            // item.data must not be null here, since its typeTitle and isBirthDay are read
            // directly.
            textView.setText(item.data.typeTitle);

            // Colour and background are both chosen from isSelect on each bind, so a recycled tag
            // never keeps an earlier selection look.
            textView.setTextColor(item.isSelect ? ContextCompat.getColor(context, R.color.white) :
                    ContextCompat.getColor(context, R.color.black1));
            textView.setBackgroundResource(item.isSelect ?
                    R.drawable.bg_theme_store_tag_select : R.drawable.bg_theme_store_tag_normal);
            // A birthday category gets a cake icon on the left at its intrinsic size. Other
            // categories get null, which clears any icon left on a recycled view.
            Drawable leftDrawable = item.data.isBirthDay ? ContextCompat.getDrawable(context,
                    R.drawable.ic_birthday_cake) : null;
            textView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        }

        @Override
        public void bindItemView(View view) {
            // The root view of the layout is itself the TextView, so the bound view is cast
            // directly instead of searched.
            textView = (TextView) view;
        }
    }
}
