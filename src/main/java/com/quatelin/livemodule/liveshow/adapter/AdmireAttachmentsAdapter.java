/*
 * Shows a list of attachment thumbnails, each marked as video or photo, and reports taps to the
 * item click listener. The adapter supplies the item layout and a holder, and attaches one click
 * listener to each holder when it is initialised. It forwards each bind to the holder's setData,
 * which picks the overlay and placeholder from the item's flag.
 */
package com.quatelin.livemodule.liveshow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.utils.PicassoLoadUtil;

import app.state.StateHolder;

public class AdmireAttachmentsAdapter extends BaseRecyclerViewAdapter<StateHolder, AdmireAttachmentsAdapter.AdmireAttachmentViewHolder> {
    public AdmireAttachmentsAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void convertViewHolder(AdmireAttachmentViewHolder viewHolder, StateHolder data, int position) {
        viewHolder.setData(data, position);
    }

    @Override
    public AdmireAttachmentViewHolder getViewHolder(View root, int viewType) {
        return new AdmireAttachmentViewHolder(root);
    }

    @Override
    public void initViewHolder(final AdmireAttachmentViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    // The position is looked up when the click happens, not when the listener is
                    // attached, so a reused holder reports the item it currently shows.
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.adapter_admire_attachment_item;
    }

    static class AdmireAttachmentViewHolder extends BaseViewHolder<StateHolder>{
        private ImageView photoView;
        private ImageView playView;

        public AdmireAttachmentViewHolder(View root) {
            super(root);
        }

        @Override
        public void setData(StateHolder data, int position) {
            // When flag is true the play icon is shown and the video placeholder is used while the
            // URL in text loads; otherwise the play icon is removed from layout and the photo
            // placeholder is used.
            if(data.flag){
                //视频
                playView.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(data.text)){
                    PicassoLoadUtil.loadUrl(photoView, data.text, R.drawable.ic_admire_video_default);
                }
            } else{
                //非视频
                playView.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(data.text)){
                    PicassoLoadUtil.loadUrl(photoView, data.text, R.drawable.ic_admire_photo_default);
                }
            }//end if
        }

        @Override
        public void bindItemView(View itemView) {
            photoView = findView(R.id.ivPhoto);
            playView = findView(R.id.ivPlay);
        }
    }
}
