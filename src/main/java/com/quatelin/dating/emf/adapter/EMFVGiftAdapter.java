/*
 * Shows virtual gifts as rounded thumbnails and reports two different clicks through its own
 * OnGiftEventListener. A tap on the row selects the gift, and a tap on the bottom preview area
 * asks for a preview. Each holder uses the gift's locally stored file when it exists, and
 * otherwise loads the gift image from its URL. Both are resolved by vgid through
 * VirtualGiftManager.
 */
package com.quatelin.dating.emf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.manager.VirtualGiftManager;
import com.quatelin.request.item.Gift;

import java.io.File;

/**
 * EMF 虚拟礼物 adapter
 */
public class EMFVGiftAdapter extends BaseRecyclerViewAdapter<Gift, EMFVGiftAdapter.VGiftViewHolder>{

    /**
     * This listener, not the base adapter's item click listener, receives both kinds of click.
     * While it is null, clicks do nothing.
     */
    private OnGiftEventListener listener;

    public EMFVGiftAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertViewHolder(VGiftViewHolder viewHolder, Gift item, int position) {
        viewHolder.setData(item, position);
    }

    @Override
    public VGiftViewHolder getViewHolder(View view, int viewType) {
        return new VGiftViewHolder(view);
    }

    @Override
    public void initViewHolder(VGiftViewHolder viewHolder) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position and item are looked up at click time, so the callback gets the
                    // bean currently bound to this holder.
                    int position = getPosition(viewHolder);
                    Gift item = getItemBean(position);
                    listener.onItemSelect(position, item);
                }
            }
        });
        // previewView is a private field of the nested holder, which the enclosing adapter may
        // read directly.
        viewHolder.previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int position = getPosition(viewHolder);
                    Gift item = getItemBean(position);
                    listener.onItemPreview(position, item);
                }
            }
        });
    }

    /**
     * 设置监听
     */
    public void setListener(OnGiftEventListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_emf_virtual_gift_select;
    }

    static class VGiftViewHolder extends BaseViewHolder<Gift> {

        private SimpleDraweeView imageView;
        private View previewView;
        public VGiftViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View view) {
            imageView = (SimpleDraweeView) findView(R.id.iv_pic);
            previewView = findView(R.id.view_bottom_preview);
        }

        @Override
        public void setData(Gift item, int position) {
            int radius = DisplayUtil.dip2px(context, 4);
            // The requested size is half the screen width, for example 540 px on a screen 1080 px
            // wide, and the corners are rounded by 4 dp.
            int size = DisplayUtil.getScreenWidth(context) / 2;
            String imagePath = VirtualGiftManager.getInstance().getGiftImageUrl(item.vgid);
            String videoPath = VirtualGiftManager.getInstance().getGiftFilePath(item.vgid);
            File videoFile = null;
            // TextUtils.isEmpty covers both null and empty paths, so no File is built from them
            // and the remote image is used instead.
            if (!TextUtils.isEmpty(videoPath)) {
                videoFile = new File(videoPath);
            }
            // The local file is used only if it exists and is a regular file, not a directory. The
            // unloaded gift drawable is set first, and the file at that path is then loaded into
            // the same view.
            if (videoFile != null && videoFile.exists() && videoFile.isFile()) {
                FrescoLoadUtil.loadRes(context, imageView, R.drawable.attachment_gift_unloaded_110_150dp,
                        R.drawable.attachment_gift_unloaded_110_150dp,
                        false, 0, -1, radius, radius, radius, radius);
                FrescoLoadUtil.loadFile(imageView, videoPath, size, size, false, 0, -1,
                        radius, radius, radius, radius);
            } else {
                FrescoLoadUtil.loadUrlCenterCrop(context, imageView, imagePath, size,
                        R.drawable.attachment_gift_unloaded_110_150dp,
                        radius, radius, radius, radius);
            }

        }
    }

    public interface OnGiftEventListener {
        void onItemSelect(int pos, Gift gift);
        void onItemPreview(int pos, Gift gift);
    }
}
