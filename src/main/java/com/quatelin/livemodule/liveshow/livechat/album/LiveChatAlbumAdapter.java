/*
 * Feeds album thumbnails to an AdapterView from a private copy of the caller's list. The cell side
 * length is computed once in the constructor, and one shared LayoutParams object sizes every
 * cell's touch region and image. getView inflates a LiveChatAlbumItemView only when no recycled
 * view is given and keeps its parts in a ViewHolder tag. On every call it rebinds position, path
 * tag, selection, add-more state and image. setImages swaps the contents and asks the view to
 * redraw.
 */
package com.quatelin.livemodule.liveshow.livechat.album;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.CompatAboveQPhotoUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.view.camera.ImageBean;
import com.quatelin.livemodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册数据Adapter
 */

public class LiveChatAlbumAdapter extends BaseAdapter {
    final String simpleName = getClass().getSimpleName();

    Activity activity;
    /**
     * Never null after construction. It holds a copy, so later changes to the caller's list show
     * only after setImages.
     */
    private List<ImageBean> images;
    private int imageSize;
    private RelativeLayout.LayoutParams itemLayoutParams;

    private LiveChatAlbumItemView.OnImageOperaListener onImageOperaListener;

    public LiveChatAlbumAdapter(Activity context, List<ImageBean> images) {
        this.activity = context;
        this.images = new ArrayList<>();
        if(ListUtils.isList(images)) {
            this.images.addAll(images);
        }
        // Computed once and used as both width and height of each cell, and as the decode size
        // passed to FrescoLoadUtil.
        imageSize = AlbumLayoutHelper.getItemSize(activity, 2);
        itemLayoutParams = AlbumLayoutHelper.createLayoutParams(imageSize);
    }

    @Override
    public int getCount() {
        return images != null ? images.size() : 0;
    }

    @Override
    public ImageBean getItem(int position) {
        return images.get(position);
    }

    public void setImages(List<ImageBean> images) {
        this.images.clear();
        if (ListUtils.isList(images)) {
            this.images.addAll(images);
        }
        notifyDataSetChanged();
    }

    /**
     * The listener is handed only to views inflated in getView, so it must be set before the first
     * cells are created to reach all of them.
     */
    public void setOnImageOperaListener(LiveChatAlbumItemView.OnImageOperaListener onImageOperaListener) {
        this.onImageOperaListener = onImageOperaListener;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift whenever setImages changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the cell size comes from itemLayoutParams below. The
            // cast needs the layout's root to be a LiveChatAlbumItemView.
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_album_item_live_chat_live, null);
            viewHolder.itemView = (LiveChatAlbumItemView) convertView;
            viewHolder.touchRegion = convertView.findViewById(R.id.touch_region);
            viewHolder.touchRegion.setLayoutParams(itemLayoutParams);
            viewHolder.itemView.setImageLayoutParam(itemLayoutParams);
            viewHolder.itemView.setOnImageOperaListener(onImageOperaListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Recycled views keep the previous item's state, so every field is set on each call,
        // including add-more set back to false.
        ImageBean imageBean = images.get(position);
        viewHolder.itemView.setPosition(position);
        viewHolder.itemView.setImagePathTag(imageBean.imagePath);

        viewHolder.itemView.setSelectState(imageBean.isSelect);
        if (imageBean.imageType == ImageBean.ImageType.ADD_MORE) {
            viewHolder.itemView.setAddMore(true);
        }else{
            viewHolder.itemView.setAddMore(false);
        }

        // When the Q check passes, the image loads from its content Uri; otherwise it loads from
        // its file path. Both cases decode at imageSize by imageSize.
        if (CompatAboveQPhotoUtil.getInstance().isAndroidQ()) {
            FrescoLoadUtil.loadFile(viewHolder.itemView.getIvImage(), imageBean.imageUri, imageSize, imageSize,
                    false, 0f, -1,
                    0f, 0f, 0f, 0f);
        } else {
            FrescoLoadUtil.loadFile(viewHolder.itemView.getIvImage(), imageBean.imagePath, imageSize, imageSize);
        }
        return convertView;
    }

    static class ViewHolder{
        private LiveChatAlbumItemView itemView;

        private View touchRegion;
    }
}
