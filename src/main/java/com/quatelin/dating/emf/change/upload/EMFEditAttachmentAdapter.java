/*
 * Fills a grid of attachment thumbnails, optionally followed by an add tile. Each bean's view type
 * picks the holder class and the layout, and initViewHolder wires click listeners once per holder,
 * resolving the clicked position only when the click happens. PhotoViewHolder.setData chooses what
 * to load and which overlay to show from the bean's attachment type and upload status. Clicks go
 * to a single OnEventListener that the containing view sets.
 */
package com.quatelin.dating.emf.change.upload;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.CompatAboveQPhotoUtil;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.EMFEditAttachmentBean;
import com.quatelin.framework.util.ImageUtil;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;

/**
 * Photos and the add tile share one list of beans; only mViewType tells them apart.
 */
public class EMFEditAttachmentAdapter extends BaseRecyclerViewAdapter<EMFEditAttachmentBean, EMFEditAttachmentAdapter.ViewHolder> {
    private final static int VIEW_TYPE_ITEM = 1;
    private final static int VIEW_TYPE_ADD = 2;
    private OnEventListener listener;
    private int thumbSize;
    private int padding;

    public EMFEditAttachmentAdapter(Context context) {
        super(context);

        // Each thumbnail is a fifth of the screen width, matching the five-column grid of the
        // containing view; on a 1080-pixel screen that is 216 pixels.
        this.thumbSize = DisplayUtil.getScreenWidth(context) / 5;
        // Pixel value of 8dp, passed as the four trailing arguments of every image load.
        this.padding = DisplayUtil.dip2px(context, 8f);
    }

    @Override
    public void convertViewHolder(ViewHolder holder, EMFEditAttachmentBean data, int position) {
        holder.setData(data, position);
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        if (viewType == VIEW_TYPE_ADD) {
            return new AddViewHolder(view);
        } else {
            return new PhotoViewHolder(view);
        }
    }

    @Override
    public void initViewHolder(ViewHolder holder) {
        // Size and padding are pushed into every holder before binding, because the load methods
        // read them from holder fields.
        holder.setThumbSize(thumbSize);
        holder.setPadding(padding);
        if (holder instanceof PhotoViewHolder) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

            photoHolder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        // The position is looked up at click time rather than captured here, since
                        // one holder is reused for many positions.
                        int position = getPosition(holder);
                        EMFEditAttachmentBean bean = getItemBean(position);
                        listener.onItemClick(position, bean);
                    }
                }
            });

            photoHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        int position = getPosition(holder);
                        EMFEditAttachmentBean bean = getItemBean(position);
                        listener.onItemDelete(position, bean);
                    }
                }
            });
        } else if (holder instanceof AddViewHolder) {
            // The add tile listens on its whole item view and reports no position or bean.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onAddPhotoClick();
                    }
                }
            });
        }
    }

    public void setOnEventListener(OnEventListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        EMFEditAttachmentBean bean = getItemBean(position);
        // Any bean not marked as addBtn, including gifts, gets the photo layout.
        if (bean.mViewType == EMFEditAttachmentBean.ViewType.addBtn) {
            return VIEW_TYPE_ADD;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == VIEW_TYPE_ADD) {
            return R.layout.item_emf_add_attachment;
        } else {
            return R.layout.item_emf_edit_attachment;
        }
    }

    /**
     * Base holder that only stores the size and padding; the subclasses do the view lookup and
     * binding.
     */
    protected class ViewHolder extends BaseViewHolder<EMFEditAttachmentBean> {
        protected int thumbSize;
        protected int padding;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(EMFEditAttachmentBean data, int position) {
        }

        public void setPadding(int padding) {
            this.padding = padding;
        }

        public void setThumbSize(int thumbSize) {
            this.thumbSize = thumbSize;
        }

        @Override
        public void bindItemView(View view) {
        }
    }

    class PhotoViewHolder extends ViewHolder {
        private SimpleDraweeView photoView;
        private ImageView deleteView;
        private ImageView warnView;
        private ImageView playView;
        private View loadingView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Loads from a content Uri at the holder's square size and padding.
         */
        private void loadUriPhoto(Uri uriPath) {
            //存在URI
            FrescoLoadUtil.loadFile(photoView, uriPath,
                    thumbSize, thumbSize,
                    false,
                    0f,
                    -1,
                    padding, padding, padding, padding);
        }

        private void loadLocalPhoto(String localPath) {
            //加载本地照片
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Log.i("Jagger", "EMFEditAttachmentAdapter loadPicLocal URI:" + CompatAboveQPhotoUtil.getInstance().getImageContentUri(localPath));
                //android Q取内容URI
                Uri bitmapUrl = CompatAboveQPhotoUtil.getInstance().getImageContentUri(localPath);
                FrescoLoadUtil.loadFile(photoView, bitmapUrl,
                        thumbSize, thumbSize,
                        false,
                        0f,
                        -1,
                        padding,
                        padding,
                        padding,
                        padding);
            } else {
                FrescoLoadUtil.loadFile(photoView, localPath,
                        thumbSize, thumbSize,
                        false,
                        0f,
                        -1,
                        padding, padding, padding, padding);
            }
        }

        /**
         * 加载网络图片
         */
        private void loadUrlPhoto(String url) {
            // Loads a remote image with the grey colour as placeholder.
            FrescoLoadUtil.loadUrl(context, photoView, url,
                    thumbSize, R.color.tiny_grey_solid, false,
                    padding, padding, padding, padding);
        }

        /**
         * Clears every overlay, so each show*State method starts from a plain thumbnail even in a
         * recycled holder.
         */
        private void resetViews() {
            ImageUtil.setWarningMask(false, photoView);
            playView.setVisibility(View.GONE);
            warnView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void setData(EMFEditAttachmentBean data, int position) {
            super.setData(data, position);
            // Shows the grey colour first, so a recycled holder does not keep the previous item's
            // image while the new one loads.
            FrescoLoadUtil.loadRes(photoView, R.color.tiny_grey_solid);

            // Gift items show the play icon and load mPhotoLocalUrl as a network URL; all other
            // items load photoURI and get an overlay from their upload status.
            if (data.mAttachType == EMFEditAttachmentBean.AttachType.VIRTUAL_GIFT) {
                showVideoState();
                loadUrlPhoto(data.mPhotoLocalUrl);
            } else {
                //加载照片
                loadUriPhoto(data.photoURI);

                // Success shows the bare thumbnail, failure adds the warning mask and icon, and
                // uploading, deleting or any other status shows the loading view.
                switch (data.mPhotoUploadStatus) {
                    case UPLOAD_SUCCESS: {
                        showNormalState();
                    }
                    break;
                    case UPLOAD_FAILED: {
                        showWarningState();
                    }
                    break;
                    case UPLOADING:
                    case DELETING: {
                        showLoadingState();
                    }
                    break;
                    default: {
                        showLoadingState();
                    }
                }
            }
        }

        @Override
        public void bindItemView(View itemView) {
            super.bindItemView(itemView);
            // Looks up the child views once per holder; the click wiring and the show*State
            // methods rely on these fields.
            photoView = (SimpleDraweeView) findView(R.id.iv_photo);
            deleteView = (ImageView) findView(R.id.iv_del);
            warnView = (ImageView) findView(R.id.iv_warn);
            playView = (ImageView) findView(R.id.iv_play);
            loadingView = findView(R.id.view_loading);
        }

        public void showVideoState() {
            resetViews();
            playView.setVisibility(View.VISIBLE);
        }

        public void showLoadingState() {
            resetViews();
            loadingView.setVisibility(View.VISIBLE);
        }

        public void showNormalState() {
            resetViews();
        }

        public void showWarningState() {
            resetViews();
            // The warning state dims the photo through the mask and shows the warning icon;
            // resetViews clears both again.
            ImageUtil.setWarningMask(true, photoView);
            warnView.setVisibility(View.VISIBLE);
        }
    }

    class AddViewHolder extends ViewHolder {

        public AddViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(EMFEditAttachmentBean data, int position) {
            super.setData(data, position);
        }

        @Override
        public void bindItemView(View itemView) {
            super.bindItemView(itemView);
        }
    }

    /**
     * Implemented by the containing view, which forwards these events to its own listener.
     */
    public interface OnEventListener {
        public void onAddPhotoClick();

        public void onItemClick(int position, EMFEditAttachmentBean bean);

        public void onItemDelete(int position, EMFEditAttachmentBean bean);
    }
}
