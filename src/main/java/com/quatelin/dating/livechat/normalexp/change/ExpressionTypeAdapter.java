/*
 * Adapter for the expression category bar: each row shows a category icon, a free badge and a
 * background that marks the selected category. The constructor reads the icon size and both
 * background colors once. initViewHolder passes them to each holder and attaches a click listener.
 * setData applies the bean's flags and picks how its icon is loaded.
 */
package com.quatelin.dating.livechat.normalexp.change;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;

/**
 * <p>Title:聊天表情类型</p>
 */
public class ExpressionTypeAdapter extends BaseRecyclerViewAdapter<ExpressionTypeBean, ExpressionTypeAdapter.TypeViewHolder>{

    private int iconSize;
    private int selectedColor;
    private int unselectedColor;

    public ExpressionTypeAdapter(Context context) {
        super(context);
        // Pixel size handed to FrescoLoadUtil when category icons are loaded from URLs.
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.chat_expression_type_wh);
        selectedColor = ContextCompat.getColor(context, R.color.light_gray);
        // Unselected rows get a fully transparent background, so only the selected category is
        // shaded light gray.
        unselectedColor = ContextCompat.getColor(context, R.color.transparent_full);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_chat_expression_type;
    }

    @Override
    public void convertViewHolder(TypeViewHolder holder, ExpressionTypeBean itemBean, int position) {
        holder.setData(itemBean, position);
    }

    @Override
    public TypeViewHolder getViewHolder(View itemView, int viewType) {
        return new TypeViewHolder(itemView);
    }

    @Override
    public void initViewHolder(TypeViewHolder holder) {
        holder.setIconSize(iconSize);
        holder.setColors(selectedColor, unselectedColor);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    // The position is looked up when the tap happens, so a recycled row reports
                    // the category it currently shows.
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    static class TypeViewHolder extends BaseViewHolder<ExpressionTypeBean>{

        private SimpleDraweeView iconView;
        private ImageView freeBadge;
        private View iconBg;

        private int iconSize;
        /**
         * These values are copied from the adapter in initViewHolder, because the static holder
         * class can't read the adapter's fields.
         */
        private int selectedColor;
        private int unselectedColor;

        public TypeViewHolder(View itemView) {
            super(itemView);
        }

        public void setColors(int selectedColor, int unselectedColor){
            this.selectedColor = selectedColor;
            this.unselectedColor = unselectedColor;
        }

        @Override
        public void setData(ExpressionTypeBean data, int position) {
            //设置免费标签显示
            freeBadge.setVisibility(data.isFree?View.VISIBLE:View.GONE);

            //设置背影层的显示
            iconBg.setBackgroundColor(data.isSelected?selectedColor:unselectedColor);

            //设置图标样式
            if(data.emotionType == ExpressionTypeBean.EmotionType.MagicIcon
                && data.isFree){
                // Free magic icon categories carry a local resource id, set by
                // ChatMagicIconFragment's free bean. Every other bean loads iconUrl at iconSize,
                // with the grey default emotion drawable passed along.
                FrescoLoadUtil.loadRes(iconView, data.iconResId);
            }else{
                FrescoLoadUtil.loadUrl(context, iconView, data.iconUrl, iconSize, R.drawable.ic_default_preminum_emotion_grey_56dp, false);
            }
        }

        @Override
        public void bindItemView(View convertView) {
            // Views are looked up once per holder here; setData only updates them.
            iconView = (SimpleDraweeView) findView(R.id.item_expression_type_iv_icon);
            iconBg = findView(R.id.item_expression_type_icon_bg);
            freeBadge = (ImageView) findView(R.id.item_expression_type_iv_free);
        }

        public void setIconSize(int iconSize) {
            this.iconSize = iconSize;
        }
    }
}
