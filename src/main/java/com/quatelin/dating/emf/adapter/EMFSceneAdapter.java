/*
 * Shows EMFPaperItem images as rounded thumbnails and marks the items whose isDefault flag is set.
 * Clicks are passed by position to the base adapter's item click listener. The adapter itself
 * never changes isDefault, so the mark only follows the beans it is given.
 */
package com.quatelin.dating.emf.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.item.EMFPaperItem;

/**
 * EMF Scene adapter
 */
public class EMFSceneAdapter extends BaseRecyclerViewAdapter<EMFPaperItem, EMFSceneAdapter.SceneViewHolder>{

    public EMFSceneAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertViewHolder(SceneViewHolder viewHolder, EMFPaperItem item, int position) {
        viewHolder.setData(item, position);
    }

    @Override
    public SceneViewHolder getViewHolder(View view, int viewType) {
        return new SceneViewHolder(view);
    }

    @Override
    public void initViewHolder(SceneViewHolder viewHolder) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position comes from the holder at click time, not from the bind call, so
                    // it stays right after items move.
                    mOnItemClickListener.onItemClick(v, EMFSceneAdapter.this.getPosition(viewHolder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_emf_scene;
    }

    static class SceneViewHolder extends BaseViewHolder<EMFPaperItem> {

        private SimpleDraweeView imageView;
        private View selectView;
        private ImageView selectIcon;

        public SceneViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View view) {
            imageView = (SimpleDraweeView) findView(R.id.iv_pic);
            selectView = findView(R.id.view_select);
            selectIcon = (ImageView) findView(R.id.iv_select);
        }

        @Override
        public void setData(EMFPaperItem item, int position) {
            // The corner radius is 4 dp in pixels. The requested image size is a third of the
            // screen width, for example 360 px on a screen 1080 px wide, with the tiny_grey_solid
            // colour as placeholder.
            int radius = DisplayUtil.dip2px(context, 4);
            FrescoLoadUtil.loadUrlCenterCrop(context, imageView, item.url,
                    DisplayUtil.getScreenWidth(context) / 3,
                    R.color.tiny_grey_solid,
                    radius, radius, radius, radius);
            // The overlay and the select icon follow the same flag and are set on every bind, so a
            // recycled holder shows the mark only when its current item is a default one.
            selectView.setVisibility(item.isDefault ? View.VISIBLE : View.GONE);
            selectIcon.setVisibility(item.isDefault ? View.VISIBLE : View.GONE);
        }
    }
}
