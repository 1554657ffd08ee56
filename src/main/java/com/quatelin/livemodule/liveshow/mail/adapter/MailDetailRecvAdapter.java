/*
 * Shows a grid of received letter images, each cell loading a thumbnail and one overlay picked
 * from the item's status. Paid items show the clear small image with an unlock icon. OverTime
 * items show the blurred image with the expired overlay, and every other status shows the blurred
 * image with the lock overlay. Taps on the image report the holder's current position to the
 * adapter's item click listener, and the image size comes from MailLayoutUtil's grid item width.
 */
package com.quatelin.livemodule.liveshow.mail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LetterImgListItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.liveshow.mail.util.MailLayoutUtil;

public class MailDetailRecvAdapter extends BaseRecyclerViewAdapter<LetterImgListItem, MailDetailRecvAdapter.RecvImageViewHolder> {


    public MailDetailRecvAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_mail_detail_recv_img;
    }

    @Override
    public void convertViewHolder(RecvImageViewHolder holder, LetterImgListItem item, int position) {
        holder.setData(item, position);
    }

    @Override
    public RecvImageViewHolder getViewHolder(View view, int viewType) {
        return new RecvImageViewHolder(view);
    }

    @Override
    public void initViewHolder(final RecvImageViewHolder holder) {
        // Bound once per holder, so the position is looked up when the tap happens rather than
        // when the listener is created.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(view, getPosition(holder));
                }
            }
        });
    }

    static class RecvImageViewHolder extends BaseViewHolder<LetterImgListItem>{

        private SimpleDraweeView image;

        private TextView descText;
        private View expiredView;
        private View lockView;
        private ImageView unlockIcon;

        public RecvImageViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindItemView(View view) {
            image = findView(R.id.iv_img);
            descText = findView(R.id.tv_desc);
            expiredView = findView(R.id.ll_expired);
            lockView = findView(R.id.ll_lock);
            unlockIcon = findView(R.id.iv_unLock);
        }

        /**
         * Each branch sets all three overlay views explicitly, so a recycled cell never keeps an
         * overlay from the item it showed before.
         */
        @Override
        public void setData(LetterImgListItem item, int pos) {
            descText.setText(item.describe);
            // Only Paid reveals smallImg. OverTime and the default case both load blurImg, so any
            // other status value, including one added later, is shown as locked.
            switch (item.status){
                case Paid://已解锁
                    unlockIcon.setVisibility(View.VISIBLE);
                    expiredView.setVisibility(View.GONE);
                    lockView.setVisibility(View.GONE);
                    loadImage(item.smallImg);
                    break;
                case OverTime://已过期
                    expiredView.setVisibility(View.VISIBLE);
                    unlockIcon.setVisibility(View.GONE);
                    lockView.setVisibility(View.GONE);
                    loadImage(item.blurImg);
                    break;
                default://锁定
                    lockView.setVisibility(View.VISIBLE);
                    expiredView.setVisibility(View.GONE);
                    unlockIcon.setVisibility(View.GONE);
                    loadImage(item.blurImg);
                    break;
            }
        }

        /**
         * Shared by all three branches: center-crop load into the single image view, with a
         * placeholder colour resource and the grid item width as target size, so every cell
         * requests the same size.
         */
        private void loadImage(String url){
            FrescoLoadUtil.loadUrlCenterCrop(context, image, url, MailLayoutUtil.getGridItemWidth(context), R.color.color_D8D8D8, false);
        }
    }
}
