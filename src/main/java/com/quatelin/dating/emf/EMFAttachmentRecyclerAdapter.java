/*
 * Shows attachment thumbnails for a letter or admirer mail. There are four attachment kinds:
 * normal picture, private photo, short video and virtual gift. onCreateViewHolder sizes each item
 * for the current ShowType and stores picWidth and picHeight. onBindViewHolder then picks a URL
 * and a local cache path by attachment kind and hands them, with those sizes, to ImageViewLoader.
 * Tapping a thumbnail opens EMFAttachmentPreviewNewActivity with the whole list and the tapped
 * position, so context must be an Activity.
 */
package com.quatelin.dating.emf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.EMFAttachmentBean;
import com.quatelin.dating.bean.EMFBean;
import com.quatelin.dating.emf.change.preview.EMFAttachmentPreviewNewActivity;
import com.quatelin.dating.emf.change.preview.EMFAttachmentPrivatePhotoNewFragment;
import com.quatelin.framework.widget.roundedImageView.RoundedImageView;
import com.quatelin.manager.VirtualGiftManager;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.tool.ImageViewLoader;

import java.util.ArrayList;

/**
 * EMF信件、招呼信箱中的附件列表
 */
public class EMFAttachmentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Selects one of two item layouts in onCreateViewHolder, and the height that onBindViewHolder
     * passes to the image loader.
     */
    public enum ShowType{
        Admire,
        EMF
    }

    private Context context;
    private ArrayList<EMFAttachmentBean> attachments;
    /**
     * Read only when a thumbnail is tapped. Outbox sends direction MW; every other type sends WM.
     */
    private EMFBean.EMFType emfType = EMFBean.EMFType.AdmirerInbox;

    /**
     * Supplies the local thumbnail path for short-video attachments.
     */
    private EMFVideoManager videoManager;

    /**
     * Written in onCreateViewHolder and read in onBindViewHolder, so both stay 0 until the first
     * holder is created.
     */
    private int picWidth = 0;
    private int picHeight = 0;

    /**
     * Defaults to Admire. setShowType changes the layout only for holders created after the call;
     * existing holders keep their layout params.
     */
    private ShowType showType = ShowType.Admire;
    /**
     * Keeps the caller's list reference. Its size is read on every getItemCount and the same list
     * is passed to the preview activity, so it must not be null.
     */
    public EMFAttachmentRecyclerAdapter(Context context, ArrayList<EMFAttachmentBean> attachments, EMFBean.EMFType emfType) {
        this.context = context;
        this.attachments = attachments;
        this.emfType = emfType;
        this.videoManager = EMFVideoManager.getInstance(context);
    }

    public void setShowType(ShowType showType){
        this.showType = showType;
    }


    @Override
    public int getItemCount() {
        return attachments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        AttachmentViewHolder holder = (AttachmentViewHolder) viewHolder;
        final EMFAttachmentBean bean = attachments.get(position);

        // Both values start empty and are overwritten by whichever kind branch matches. Private
        // photos and short videos set only cachePath, so the loader gets an empty URL for them.
        String photoUrl = "";
        String cachePath = "";

        FileCacheManager.getInstance().CacheImagePathFromUrl(bean.photoUrl);

        //显示预览图
        if(bean.type.equals(EMFAttachmentBean.AttachType.NORAML_PICTURE)){
            // For a normal picture, the cache path is derived from the same URL that is loaded.
            photoUrl = bean.photoUrl;
            cachePath = FileCacheManager.getInstance().CacheImagePathFromUrl(photoUrl);
        }

        //是否为私密照
        if(bean.type.equals(EMFAttachmentBean.AttachType.PRIVATE_PHOTO)){
            // Private photos get the lock overlay. When photoFee is true, the distinct large image
            // is shown with an open lock; otherwise the blurred large image is shown with a closed
            // lock.
            holder.privateLayout.setVisibility(View.VISIBLE);

            //显示私密照预览
            if(bean.privatePhoto.photoFee){
                //私密照收费了
                cachePath = FileCacheManager.getInstance().CachePrivatePhotoImagePath(bean.privatePhoto.sendId,bean.privatePhoto.photoId,
                        RequestJniEMF.PrivatePhotoType.LARGE.name(),
                        RequestJniEMF.PrivatePhotoMode.MODE_DISTINCT.name());
                holder.privateIcon.setImageResource(R.drawable.ic_lock_open_white_18dp);
            }else{
                //显示模糊图
                cachePath = FileCacheManager.getInstance().CachePrivatePhotoImagePath(bean.privatePhoto.sendId,bean.privatePhoto.photoId,
                        RequestJniEMF.PrivatePhotoType.LARGE.name(),
                        RequestJniEMF.PrivatePhotoMode.MODE_BLUR.name());
                holder.privateIcon.setImageResource(R.drawable.ic_lock_outline_white_18dp);
            }
        }else {
            // Holders are recycled, so the overlay must be hidden explicitly. Otherwise an item
            // reused from a private photo would keep showing it.
            holder.privateLayout.setVisibility(View.GONE);
        }

        //是否为小视频
        if(bean.type.equals(EMFAttachmentBean.AttachType.SHORT_VIDEO)){
            // Video thumbnails are center-cropped, which overrides the scale type set when the
            // holder was created.
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            //显示小视频截图
            cachePath = videoManager.getVideoPhotoPath(bean.shortVideo.womanid,
                    bean.shortVideo.sendId,
                    bean.shortVideo.videoId,
                    bean.shortVideo.messageid,
                    RequestJniLiveChat.VideoPhotoType.Big);
        }else{
            // Cleared for the same recycling reason as the private overlay.
            holder.playIcon.setVisibility(View.GONE);
        }

        //是否为虚拟礼物
        if(bean.type.equals(EMFAttachmentBean.AttachType.VIRTUAL_GIFT)){
            holder.virtualIcon.setVisibility(View.VISIBLE);
            // The gift image URL and its cache path both come from VirtualGiftManager, keyed by
            // vgId.
            photoUrl = VirtualGiftManager.getInstance().getVirtualGiftImageUrl(bean.vgId);
            cachePath = VirtualGiftManager.getInstance().getVirtualGiftImageCachePath(bean.vgId);
        }else{
            // Cleared for the same recycling reason as the private overlay.
            holder.virtualIcon.setVisibility(View.GONE);
        }

        //显示图片
        if(showType == ShowType.EMF){
            // EMF mode requests the fixed width and height read from resources. Admire mode passes
            // the width and -1 for the height.
            new ImageViewLoader(context)
                    .displayImage(holder.previewImage,photoUrl,cachePath,picWidth,picHeight,null);
        }else{
            new ImageViewLoader(context)
                    .displayImage(holder.previewImage,photoUrl,cachePath,picWidth,-1,null);
        }

        //大图预览
        holder.previewImage.setClickable(true);
        // Captures the bind-time position. The cast to Activity throws ClassCastException if the
        // adapter was built with a non-Activity context. The result comes back with request code
        // 1.
        holder.previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = EMFAttachmentPreviewNewActivity.createIntent(context,
                        attachments,
                        position);
                intent.putExtra("virtual_tips",false);
                intent.putExtra("attachment_direction", emfType == EMFBean.EMFType.Outbox ? EMFAttachmentPrivatePhotoNewFragment.PrivatePhotoDirection.MW.name() : EMFAttachmentPrivatePhotoNewFragment.PrivatePhotoDirection.WM.name());
                ((Activity)context).startActivityForResult(intent,1);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflates without attaching to the parent, as RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_emf_attachment, viewGroup, false);
        AttachmentViewHolder holder = new AttachmentViewHolder(view);

        // EMF mode gives the image and its root the same fixed size from emf_pic_width and
        // emf_pic_height, a 1.0 corner radius and FIT_START. The else branch uses admire_pic_width
        // with wrap-content height, a 20.0 radius and FIT_END.
        if(showType == ShowType.EMF){
            picWidth = context.getResources().getDimensionPixelSize(R.dimen.emf_pic_width);
            picHeight = context.getResources().getDimensionPixelSize(R.dimen.emf_pic_height);
            holder.previewImage.setCornerRadius(1.0f);
            holder.previewImage.setScaleType(ImageView.ScaleType.FIT_START);
            RelativeLayout.LayoutParams previewImageParam = new RelativeLayout.LayoutParams(picWidth,picHeight);
            holder.previewImage.setLayoutParams(previewImageParam);
            RelativeLayout.LayoutParams rootLayoutParam = new RelativeLayout.LayoutParams(picWidth,picHeight);
            holder.rootLayout.setLayoutParams(rootLayoutParam);
        }else{
            picWidth = context.getResources().getDimensionPixelSize(R.dimen.admire_pic_width);
            // Stored as WRAP_CONTENT, but onBindViewHolder passes -1 rather than this field in
            // Admire mode.
            picHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;
            holder.previewImage.setCornerRadius(20.0f);
            holder.previewImage.setScaleType(ImageView.ScaleType.FIT_END);
            RelativeLayout.LayoutParams previewImageParam = new RelativeLayout.LayoutParams(picWidth,RelativeLayout.LayoutParams.WRAP_CONTENT);
            holder.previewImage.setLayoutParams(previewImageParam);
            RelativeLayout.LayoutParams rootLayoutParam = new RelativeLayout.LayoutParams(picWidth,RelativeLayout.LayoutParams.WRAP_CONTENT);
            holder.rootLayout.setLayoutParams(rootLayoutParam);
        }

        return holder;
    }

    /**
     * Caches the views of adapter_emf_attachment. Each cast must match the view type declared for
     * that id in the layout.
     */
    class AttachmentViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout rootLayout;
        RoundedImageView previewImage;
        LinearLayout privateLayout;
        ImageView privateIcon;
        ImageView playIcon;
        ImageView virtualIcon;
        public AttachmentViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rlayout_root);
            previewImage = (RoundedImageView) itemView.findViewById(R.id.ivPreview);
            privateLayout = (LinearLayout) itemView.findViewById(R.id.llPrivate);
            privateIcon = (ImageView) itemView.findViewById(R.id.ivPrivate);
            playIcon = (ImageView)itemView.findViewById(R.id.ivPlay);
            virtualIcon = (ImageView)itemView.findViewById(R.id.ivVirtual);
        }
    }
}
