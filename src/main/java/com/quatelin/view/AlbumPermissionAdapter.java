/*
 * Shows album images in a four-column grid, each cell a quarter of the screen width. The adapter
 * fills the base adapter's layout, holder-creation, setup and binding hooks: initViewHolder gives
 * each new holder the cell size and one click listener. Binding hands each ImageBean to the
 * holder, which either shows an add-more tile or loads the picture at that size.
 */
package com.quatelin.view;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.baselibs.util.CompatAboveQPhotoUtil;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.view.camera.ImageBean;
import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;

public class AlbumPermissionAdapter extends BaseRecyclerViewAdapter<ImageBean, AlbumPermissionAdapter.AlbumPermissionViewHolder> {
    public static final int GRID_COUNT = 4;
    /**
     * Cell edge in pixels, fixed at construction; integer division truncates, so a 1080 px screen
     * gives 270 and a 1081 px screen also gives 270.
     */
    private int IMAGE_WH;

    public AlbumPermissionAdapter(Context context) {
        super(context);
        IMAGE_WH = DisplayUtil.getScreenWidth(context)/GRID_COUNT;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_album_permission_grid;
    }

    @Override
    public void convertViewHolder(AlbumPermissionViewHolder holder, ImageBean data, int position) {
        holder.setData(data, position);
    }

    @Override
    public AlbumPermissionViewHolder getViewHolder(View itemView, int type) {
        return new AlbumPermissionViewHolder(itemView);
    }

    @Override
    public void initViewHolder(final AlbumPermissionViewHolder holder) {
        // Stored on the holder once here so setData can request an image of exactly one cell per
        // side.
        holder.setImageWH(IMAGE_WH);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClickListener != null){
                    // The position is read when the click happens, not when the listener is
                    // attached, because this one listener stays with the holder while it is
                    // rebound to other items.
                    mOnItemClickListener.onItemClick(view , getPosition(holder));
                }
            }
        });
    }

    static class AlbumPermissionViewHolder extends BaseViewHolder<ImageBean>{

        public View mLlImageAddMore;
        public View mFlImage;
        public SimpleDraweeView mIvBg;

        private int imageWH;

        public AlbumPermissionViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View v) {
            mLlImageAddMore = v.findViewById(R.id.ll_image_add_more);
            mFlImage = v.findViewById(R.id.fl_image);
            mIvBg = (SimpleDraweeView) v.findViewById(R.id.item_chat_photo_select_grid_iv);
        }

        public void setImageWH(int wh){
            this.imageWH = wh;
        }

        @Override
        public void setData(ImageBean bean, int position){
            // Both branches set both views' visibility, so a reused holder never keeps the tile
            // state of the item it showed before.
            if(bean.imageType == ImageBean.ImageType.ADD_MORE){
                mLlImageAddMore.setVisibility(View.VISIBLE);
                mFlImage.setVisibility(View.GONE);
            }else{
                mLlImageAddMore.setVisibility(View.GONE);
                mFlImage.setVisibility(View.VISIBLE);
                // When this check is true the image is loaded from imageUri, otherwise from
                // imagePath; both requests use the square cell size.
                if(CompatAboveQPhotoUtil.getInstance().isAndroidQ()){
                    FrescoLoadUtil.loadFile(mIvBg, bean.imageUri,
                            imageWH, imageWH,
                            false, 0, -1, 0,
                            0, 0, 0);
                }else{
                    FrescoLoadUtil.loadFile(mIvBg, bean.imagePath, imageWH, imageWH);
                }
            }
        }

    }
}
