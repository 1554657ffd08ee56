/*
 * Shows a row of square attachment thumbnails loaded by URL through Fresco, each sized to the
 * photoSize passed in by the caller. Tapping a thumbnail starts AttachPhotoPreviewActivity with a
 * copy of the whole URL list and the index that was tapped.
 */
package com.quatelin.dating.contactus;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;

import java.util.ArrayList;
import java.util.List;

public class TicketDetailAttachsAdapter extends RecyclerView.Adapter<TicketDetailAttachsAdapter.AttachPhotoViewHolder> {
    protected Context context;
    protected List<String> photoUrls;
    private int photoSize;

    public TicketDetailAttachsAdapter(Context context, int photoSize, List<String> photoUrls) {
        this.context = context;
        this.photoUrls = photoUrls;
        this.photoSize = photoSize;
    }

    @Override
    public void onBindViewHolder(AttachPhotoViewHolder holder, final int position) {
        String photoUrl = photoUrls.get(position);
        // Empty URLs get neither an image load nor a click listener.
        if (!TextUtils.isEmpty(photoUrl)) {
            FrescoLoadUtil.loadUrl(context, holder.photoView, photoUrl,
                    photoSize, R.color.color_999999, false);
                    holder.photoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The copy holds every URL, empty entries included, so the position
                            // captured at bind time points to the same entry in the list the
                            // preview receives.
                            ArrayList<String> mList = new ArrayList<>();
                            mList.addAll(photoUrls);
                            AttachPhotoPreviewActivity.start(context, mList, position);
                        }
                    });

        }
    }

    @Override
    public AttachPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ticket_attach_item, parent, false);
        return new AttachPhotoViewHolder(view);
    }

    /**
     * Calls onDetach on the Fresco controller when the holder is recycled, before the holder is
     * bound to another URL.
     */
    @Override
    public void onViewRecycled(AttachPhotoViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.photoView.getController() != null) {
            holder.photoView.getController().onDetach();
        }
    }

    @Override
    public int getItemCount() {
        return photoUrls.size();
    }

    protected class AttachPhotoViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView photoView;

        public AttachPhotoViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.ivPhoto);
            // Width and height are both set to photoSize once per holder, which makes the
            // thumbnails square. The cast requires the image's parent in
            // adapter_ticket_attach_item to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) photoView.getLayoutParams();
            layoutParams.width = photoSize;
            layoutParams.height = photoSize;
        }
    }
}
