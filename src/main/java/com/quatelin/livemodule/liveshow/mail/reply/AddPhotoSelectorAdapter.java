/*
 * Backs the selector grid with two row kinds chosen from each item's viewType: photo tiles and the
 * trailing add button. Tile events (delete, upload success or failure, tap) and add-button taps
 * are forwarded to a single OnAddPhotoEventListener supplied by AddPhotoSelector, which owns the
 * list changes that follow.
 */
package com.quatelin.livemodule.liveshow.mail.reply;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.utils.ButtonUtils;

public class AddPhotoSelectorAdapter extends BaseRecyclerViewAdapter<AddPhotoSelector.PhotoAttachment, AddPhotoSelectorAdapter.ViewHolder> {
    private static final int TYPE_PHOTO = 1;
    private static final int TYPE_ADD_BUTTON = 2;

    private Context context;

    /**
     * Every callback passes the item or its bound position, so the receiver can find the entry in
     * the list.
     */
    public interface OnAddPhotoEventListener {
        void onAddPhotoClicked();

        void onDel(AddPhotoSelector.PhotoAttachment bean);

        void onUploadSuccess(AddPhotoSelector.PhotoAttachment bean, String url, String path);

        void onUploadFail(String errorMsg);

        void onPhotoClicked(int pos);
    }

    private AddPhotoSelectorAdapter.OnAddPhotoEventListener listener;

    public AddPhotoSelectorAdapter(Context context, AddPhotoSelectorAdapter.OnAddPhotoEventListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void convertViewHolder(ViewHolder vh, AddPhotoSelector.PhotoAttachment item, int position) {
        vh.setData(item, position);
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        // Any view type other than TYPE_PHOTO gets an add-button holder, matching getLayoutId's
        // fallback layout.
        if (viewType == TYPE_PHOTO) {
            return new PhotoViewHolder(view);
        } else {
            return new AddButtonViewHolder(view);
        }
    }

    @Override
    public void initViewHolder(ViewHolder holder) {

    }

    @Override
    public int getItemViewType(int position) {
        // Only addBtn items map to the button type; items whose viewType is photo or unset are
        // shown as photo tiles.
        if (getItemBean(position).viewType == AddPhotoSelector.PhotoAttachment.ViewType.addBtn) {
            return TYPE_ADD_BUTTON;
        } else {
            return TYPE_PHOTO;
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == TYPE_PHOTO) {
            return R.layout.view_mail_add_photo_list_item;
        } else {
            return R.layout.view_mail_add_photo_add;
        }
    }

    private class AddButtonViewHolder extends ViewHolder {

        public AddButtonViewHolder(@NonNull View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps repeated too quickly on the same view id are dropped, so one burst of
                    // taps gives at most one add request.
                    if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                        if (listener != null) {
                            listener.onAddPhotoClicked();
                        }
                    }
                }
            });
        }

        @Override
        public void setData(AddPhotoSelector.PhotoAttachment item, int position) {
            super.setData(item, position);
        }
    }

    private class PhotoViewHolder extends ViewHolder {
        public AddPhotoItemView addPhotoView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Runs on each bind, so the listeners are replaced every time and always refer to the item
         * and position of the current bind.
         */
        @Override
        public void setData(AddPhotoSelector.PhotoAttachment item, int position) {
            super.setData(item, position);

            Log.i("Jagger", "AddPhotoSelectorAdapter setData position:" + position + ",path:" + item.path);
            // The item view is handed the local path; upload results come back through the
            // listener set below.
            addPhotoView.bindPhotoPath(item.path);

            addPhotoView.setOnAddPhotoEventListener(new AddPhotoItemView.OnAddPhotoEventListener() {
                @Override
                public void onDel() {
                    if (listener != null) {
                        listener.onDel(item);
                    }
                }

                @Override
                public void onUploadSuccess(String url, String path) {
                    if (listener != null) {
                        listener.onUploadSuccess(item, url, path);
                    }
                }

                @Override
                public void onUploading() {
                }

                @Override
                public void onUploadFail(String errorMsg) {
                    if (listener != null) {
                        listener.onUploadFail(errorMsg);
                    }
                }
            });
            addPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Sends the position captured at bind time, which is why AddPhotoSelector
                        // refreshes the whole list after a delete.
                        listener.onPhotoClicked(position);
                    }
                }
            });

        }

        @Override
        public void bindItemView(View itemView) {
            super.bindItemView(itemView);

            // The tile view is looked up once per holder and reused by setData for every item
            // bound to it.
            addPhotoView = (AddPhotoItemView) findView(R.id.apv);
        }
    }

    /**
     * Base holder with no-op hooks; the photo and add-button holders override only what they need.
     */
    protected class ViewHolder extends BaseViewHolder<AddPhotoSelector.PhotoAttachment> {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(AddPhotoSelector.PhotoAttachment item, int position) {

        }

        @Override
        public void bindItemView(View itemView) {

        }
    }
}
