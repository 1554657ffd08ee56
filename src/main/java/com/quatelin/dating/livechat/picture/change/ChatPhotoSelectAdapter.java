/*
 * Grid adapter for the camera/album picker. Each ImageBean becomes a square picture cell, or an
 * add-more cell when its type is ADD_MORE. The cell size is a quarter of the screen width,
 * computed once in the constructor and pushed into each holder by initViewHolder. Clicks go to the
 * base adapter's listener with the holder's position. Pictures load by Uri or file path depending
 * on OS level, and selected ones get a grey mask and a select icon.
 */
package com.quatelin.dating.livechat.picture.change;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.CompatAboveQPhotoUtil;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.view.camera.ImageBean;
import com.quatelin.dating.R;
import com.quatelin.framework.util.ImageUtil;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;

/**
 * 拍照/相册的列表显示Adapter
 */
public class ChatPhotoSelectAdapter extends BaseRecyclerViewAdapter<ImageBean, ChatPhotoSelectAdapter.PhotoViewHolder> {

    private int imageWidth;

    public ChatPhotoSelectAdapter(Context context) {
        super(context);
        // 每张图片的长度为屏幕的四分之一
        imageWidth = DisplayUtil.getScreenWidth(context) / 4;
    }

    @Override
    public void convertViewHolder(PhotoViewHolder photoViewHolder, ImageBean pictureBean, int position) {
        photoViewHolder.setData(pictureBean, position);
    }

    @Override
    public PhotoViewHolder getViewHolder(View view, int viewType) {
        return new PhotoViewHolder(view);
    }

    @Override
    public void initViewHolder(PhotoViewHolder holder) {
        // setData loads at imageSize × imageSize, so the size must be set before binding.
        // Otherwise it stays 0.
        holder.setImageWH(imageWidth);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The position is read when the click happens rather than when the listener is
                    // attached, so it stays correct after the holder is recycled.
                    mOnItemClickListener.onItemClick(view, getPosition(holder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_chat_photo_select_grid;
    }


    static class PhotoViewHolder extends BaseViewHolder<ImageBean> {
        /**
         * Opaque grey drawn over a picture while it is selected.
         */
        private static final int SELECT_MASK_COLOR = 0xFF666666;
        /**
         * Side length in pixels for both width and height of the loaded image.
         */
        private int imageSize;

        public View addMoreView;
        public View imageFrame;
        public SimpleDraweeView image;
        public ImageView selectIcon;

        public PhotoViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View mRootView) {
            addMoreView = mRootView.findViewById(R.id.ll_image_add_more);
            imageFrame = mRootView.findViewById(R.id.fl_image);
            image = mRootView.findViewById(R.id.item_chat_photo_select_grid_iv);
            selectIcon = mRootView.findViewById(R.id.item_chat_photo_select_grid_iv_select);
        }

        public void setImageWH(int imageSize) {
            this.imageSize = imageSize;
        }

        @Override
        public void setData(ImageBean pictureBean, int position) {
            // 判断是否为添加更多相片按钮
            if (pictureBean.imageType == ImageBean.ImageType.ADD_MORE) {
                addMoreView.setVisibility(View.VISIBLE);
                imageFrame.setVisibility(View.GONE);
            } else {
                addMoreView.setVisibility(View.GONE);
                imageFrame.setVisibility(View.VISIBLE);
                // Android Q and later load by Uri; older versions load by file path. Both use a
                // square target of imageSize.
                if(CompatAboveQPhotoUtil.getInstance().isAndroidQ()){
                    FrescoLoadUtil.loadFile(image, pictureBean.imageUri, imageSize, imageSize, false,
                            0, -1, 0, 0, 0, 0);
                }else{
                    FrescoLoadUtil.loadFile(image, pictureBean.imagePath, imageSize, imageSize);
                }
                // 判断当前相片是否已经被选中
                if (pictureBean.isSelect) {
                    ImageUtil.setDraweeColor(true, image, SELECT_MASK_COLOR);
                    selectIcon.setVisibility(View.VISIBLE);
                } else {
                    ImageUtil.setDraweeColor(false, image, SELECT_MASK_COLOR);
                    selectIcon.setVisibility(View.GONE);
                }
            }
        }
    }
}
