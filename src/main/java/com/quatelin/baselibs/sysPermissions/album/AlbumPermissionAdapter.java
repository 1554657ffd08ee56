/*
 * Binds ImageBean items into a fixed four-column grid of square cells, each showing either a
 * loaded thumbnail or an add-more tile. The constructor computes the cell side once from the
 * screen width. initViewHolder passes that size to each new holder and wires the item click, and
 * setData later uses it as the target size when loading the image.
 */
package com.quatelin.baselibs.sysPermissions.album;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.R;
import com.quatelin.baselibs.util.BaseRecyclerViewAdapter;
import com.quatelin.baselibs.util.BaseViewHolder;
import com.quatelin.baselibs.util.CompatAboveQPhotoUtil;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.view.camera.ImageBean;

public class AlbumPermissionAdapter extends BaseRecyclerViewAdapter<ImageBean, AlbumPermissionAdapter.AlbumPermissionViewHolder> {

    /**
     * Column count shared with the activity's GridLayoutManager; both must use the same value so
     * the computed cell side fits one column.
     */
    public static final int GRID_COUNT = 4;
    private int IMAGE_WH;
    public AlbumPermissionAdapter(Context context) {
        super(context);
        int mScreenWidth = DisplayUtil.getScreenWidth(context);
        // Cell side is screen width divided by GRID_COUNT. For example, a 1080 px screen gives
        // 270 px squares.
        IMAGE_WH = mScreenWidth / GRID_COUNT;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_album_permission_grid_base;
    }

    @Override
    public void convertViewHolder(AlbumPermissionAdapter.AlbumPermissionViewHolder holder, ImageBean item, int position) {
        holder.setData(item, position);
    }

    @Override
    public AlbumPermissionAdapter.AlbumPermissionViewHolder getViewHolder(View view, int viewType) {
        return new AlbumPermissionAdapter.AlbumPermissionViewHolder(view);
    }

    @Override
    public void initViewHolder(final AlbumPermissionViewHolder holder) {
        holder.setImageWH(IMAGE_WH);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read when the click happens, not when the holder is created,
                    // because one holder is rebound to many items.
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    static class AlbumPermissionViewHolder extends BaseViewHolder<ImageBean> {

        public View mLlImageAddMore;
        public View mFlImage;
        public SimpleDraweeView mIvBg;
        /**
         * Target width and height for image loading; it stays 0 until setImageWH is called.
         */
        private int imageWH;

        public AlbumPermissionViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View view) {
            mLlImageAddMore = view.findViewById(R.id.ll_image_add_more);
            mFlImage = view.findViewById(R.id.fl_image);
            mIvBg = view.findViewById(R.id.item_chat_photo_select_grid_iv);
        }

        public void setImageWH(int imageWH) {
            this.imageWH = imageWH;
        }

        @Override
        public void setData(ImageBean info, int position) {
            // ADD_MORE items show only the add tile and load nothing; every other type hides the
            // tile and loads a thumbnail.
            if (info.imageType == ImageBean.ImageType.ADD_MORE) {
                mLlImageAddMore.setVisibility(View.VISIBLE);
                mFlImage.setVisibility(View.GONE);
            } else {
                mLlImageAddMore.setVisibility(View.GONE);
                mFlImage.setVisibility(View.VISIBLE);
                // On Android Q and above the image loads from its content Uri, otherwise from its
                // file path, so an ImageBean needs the field that matches the running device.
                if(CompatAboveQPhotoUtil.getInstance().isAndroidQ()){
                    FrescoLoadUtil.loadFile(mIvBg, info.imageUri, imageWH, imageWH,false,0,-1,0,0,0,0);

                }else{
                    FrescoLoadUtil.loadFile(mIvBg, info.imagePath, imageWH, imageWH);
                }
            }
        }
    }
}
