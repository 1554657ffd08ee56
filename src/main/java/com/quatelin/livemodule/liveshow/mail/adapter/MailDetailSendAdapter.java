/*
 * Shows a grid of the images attached to a sent letter, one cell per LetterImgListItem. Unlike the
 * received-mail grid it has no lock or expiry state and always loads the item's small image. Taps
 * on an image report the holder's current position to the adapter's item click listener.
 */
package com.quatelin.livemodule.liveshow.mail.adapter;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LetterImgListItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.liveshow.mail.util.MailLayoutUtil;

public class MailDetailSendAdapter extends BaseRecyclerViewAdapter<LetterImgListItem, MailDetailSendAdapter.SendImageViewHolder>{

    public MailDetailSendAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_mail_detail_send_img;
    }

    @Override
    public void convertViewHolder(SendImageViewHolder holder, LetterImgListItem item, int position) {
        holder.setData(item, position);
    }

    @Override
    public SendImageViewHolder getViewHolder(View view, int viewType) {
        return new SendImageViewHolder(view);
    }

    @Override
    public void initViewHolder(final SendImageViewHolder holder) {
        // Bound once per holder; the position is read at tap time because the same holder is
        // reused for different items as the grid scrolls.
        holder.sendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(view, getPosition(holder));
                }
            }
        });
    }

    static class SendImageViewHolder extends BaseViewHolder<LetterImgListItem>{

        private SimpleDraweeView sendImage;

        public SendImageViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindItemView(View view) {
            sendImage = findView(R.id.iv_send_img);
        }

        @Override
        public void setData(LetterImgListItem item, int pos) {
            // Each bind reloads the image, using the grid cell width from MailLayoutUtil as target
            // size and a placeholder colour resource. This also replaces whatever image the
            // recycled view showed before.
            FrescoLoadUtil.loadUrlCenterCrop(context, sendImage, item.smallImg, MailLayoutUtil.getGridItemWidth(context), R.color.color_D8D8D8, false);
        }
    }
}
