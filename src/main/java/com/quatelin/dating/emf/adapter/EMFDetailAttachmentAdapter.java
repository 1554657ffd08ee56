/*
 * Shows the attachments of a mail detail screen as thumbnails, one holder per EMFAttachmentBean.
 * The adapter fills in the hooks of BaseRecyclerViewAdapter: getLayoutId names the row layout,
 * getViewHolder wraps the view, and initViewHolder gives each holder the shared EMFVideoManager
 * and a click listener. convertViewHolder forwards each item to the holder's setData. setData
 * picks the thumbnail source by attachment type: cached private photo files, virtual gift image
 * URLs, short video cover files from the video manager, or the bean's own photo URL.
 */
package com.quatelin.dating.emf.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.EMFAttachmentBean;
import com.quatelin.dating.bean.ShortVideoBean;
import com.quatelin.dating.emf.EMFVideoManager;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.manager.VirtualGiftManager;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.item.EMFPrivatePhotoItem;

/**
 * EMF detail attachment adapter
 */
public class EMFDetailAttachmentAdapter extends BaseRecyclerViewAdapter<EMFAttachmentBean, EMFDetailAttachmentAdapter.AttachmentViewHolder>{

    private EMFVideoManager videoManager;

    public EMFDetailAttachmentAdapter(Context context) {
        super(context);
        // One EMFVideoManager instance, obtained here, is shared by every holder this adapter sets
        // up.
        this.videoManager = EMFVideoManager.getInstance(mContext);
    }

    @Override
    public void convertViewHolder(AttachmentViewHolder viewHolder, EMFAttachmentBean item, int position) {
        viewHolder.setData(item, position);
    }

    @Override
    public AttachmentViewHolder getViewHolder(View view, int viewType) {
        return new AttachmentViewHolder(view);
    }

    @Override
    public void initViewHolder(AttachmentViewHolder viewHolder) {
        // The holder must get the manager here, before any setData call for a short video, because
        // the SHORT_VIDEO branch of setData calls it.
        viewHolder.setVideoManager(videoManager);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EMFDetailAttachmentAdapter.this.mOnItemClickListener != null) {
                    EMFDetailAttachmentAdapter.this.mOnItemClickListener.onItemClick(v, getPosition(viewHolder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_emf_detail_attachment;
    }

    static class AttachmentViewHolder extends BaseViewHolder<EMFAttachmentBean> {

        private EMFVideoManager videoManager;
        private SimpleDraweeView picView;
        private SimpleDraweeView lockView;
        private ImageView playIcon;

        /**
         * Field initializers run after the BaseViewHolder constructor returns, so the inherited
         * context is already available here. Both sizes are in pixels.
         */
        private int imageSize = context.getResources().getDimensionPixelSize(R.dimen.emf_detail_attachment_item_wh);
        private int imagePadding = DisplayUtil.dip2px(context, 4);

        public AttachmentViewHolder(View itemView) {
            super(itemView);
        }

        public void setVideoManager(EMFVideoManager videoManager) {
            this.videoManager = videoManager;
        }

        @Override
        public void bindItemView(View view) {
            // These views must be found before setData runs, since every branch of setData uses
            // them.
            picView = (SimpleDraweeView) findView(R.id.iv_pic);
            lockView = (SimpleDraweeView) findView(R.id.iv_lock);
            playIcon = (ImageView) findView(R.id.iv_play);
        }

        @Override
        public void setData(EMFAttachmentBean item, int position) {
            String imagePath;
            // Every branch sets the visibility of both lockView and playIcon, so a recycled holder
            // never keeps the icons of the previous item.
            switch (item.type) {
                case PRIVATE_PHOTO:
                    playIcon.setVisibility(View.GONE);

                    EMFPrivatePhotoItem privatePhotoItem = item.privatePhoto;
                    // A placeholder drawable is set first, before the cached file is requested
                    // through FrescoLoadUtil.
                    picView.setActualImageResource(R.drawable.emf_detail_attachment_photo);
                    // When photoFee is true the photo is treated as unlocked: the lock overlay is
                    // hidden and the MODE_DISTINCT cache path is used. When it is false the lock
                    // is shown and the MODE_BLUR path is used. Both cases use the LARGE type.
                    if (privatePhotoItem.photoFee) {
                        //unlock
                        lockView.setVisibility(View.GONE);
                        imagePath = FileCacheManager.getInstance().CachePrivatePhotoImagePath(
                                privatePhotoItem.sendId, privatePhotoItem.photoId,
                                RequestJniEMF.PrivatePhotoType.LARGE.name(), RequestJniEMF.PrivatePhotoMode.MODE_DISTINCT.name());
                    } else {
                        //lock
                        lockView.setVisibility(View.VISIBLE);
                        imagePath = FileCacheManager.getInstance().CachePrivatePhotoImagePath(
                                privatePhotoItem.sendId, privatePhotoItem.photoId,
                                RequestJniEMF.PrivatePhotoType.LARGE.name(), RequestJniEMF.PrivatePhotoMode.MODE_BLUR.name());
                    }
                    FrescoLoadUtil.loadFile(picView, imagePath, imageSize, imageSize, false, 0, -1,
                            imagePadding, imagePadding, imagePadding, imagePadding);
                    break;
                case VIRTUAL_GIFT:
                    lockView.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);

                    // The gift thumbnail comes from a URL resolved by vgId and is loaded
                    // center-cropped, with the unloaded gift drawable as placeholder.
                    imagePath = VirtualGiftManager.getInstance().getGiftImageUrl(item.vgId);
                    FrescoLoadUtil.loadUrlCenterCrop(context, picView, imagePath, imageSize,
                            R.drawable.attachment_gift_unloaded_110_150dp,
                            imagePadding, imagePadding, imagePadding, imagePadding);
                    break;
                case SHORT_VIDEO:
                    playIcon.setVisibility(View.VISIBLE);

                    ShortVideoBean videoBean = item.shortVideo;
                    picView.setActualImageResource(R.drawable.private_video_unviewed);
                    // videoFee only toggles the lock overlay. The cover path is the same either
                    // way and is requested from the video manager in the Big type.
                    if (videoBean.videoFee) {
                        //unlock
                        lockView.setVisibility(View.GONE);
                    } else {
                        lockView.setVisibility(View.VISIBLE);
                    }
                    imagePath = videoManager.getVideoPhotoPath(videoBean.womanid, videoBean.sendId, videoBean.videoId,
                            videoBean.messageid, RequestJniLiveChat.VideoPhotoType.Big);
                    FrescoLoadUtil.loadFile(picView, imagePath, imageSize, imageSize, false, 0, -1,
                            imagePadding, imagePadding, imagePadding, imagePadding);
                    break;
                // Any other attachment type falls back to the bean's photoUrl.
                default:
                    lockView.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);

                    FrescoLoadUtil.loadUrlCenterCrop(context, picView, item.photoUrl, imageSize,
                            R.drawable.emf_detail_attachment_photo,
                            imagePadding, imagePadding, imagePadding, imagePadding);
                    break;
            }
        }
    }
}
