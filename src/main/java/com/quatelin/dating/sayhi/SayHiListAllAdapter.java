/*
 * Binds say-hi entries to list rows showing photo, first name, response count, a reply marker and
 * an unread count, with unread rows tinted. Row views are recycled through a ViewHolder stored in
 * the view's tag. A tap on the photo opens the lady detail screen for the item's womanId, while a
 * tap on the row body is passed to the registered listener along with its position and item.
 */
package com.quatelin.dating.sayhi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.framework.base.BaseListAdapter;
import com.quatelin.request.RequestJniSayHi;
import com.quatelin.request.item.SayHiItem;

public class SayHiListAllAdapter extends BaseListAdapter<SayHiItem> {

    private int imageSize;
    private Context context;

    private OnSayHiAllClickListener itemClickListener;

    public SayHiListAllAdapter(Context context) {
        this.context = context;
        // Pixel size of a 50dp dimension, passed to Fresco as the target image size.
        imageSize = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_50dp);
    }

    public void setOnSayHiAllClickListener(OnSayHiAllClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder = null;
        if (v == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_say_hi_all, null);
            holder.rootLayout = v.findViewById(R.id.fl_root);
            holder.containerLayout = v.findViewById(R.id.ll_container);
            holder.photoView = v.findViewById(R.id.iv_icon);
            holder.nameText = v.findViewById(R.id.tv_name);
            holder.replyIcon = v.findViewById(R.id.iv_reply);
            holder.totalText = v.findViewById(R.id.tv_num_total);
            holder.unreadText = v.findViewById(R.id.tv_num_unread);
            // Storing the holder lets recycled rows skip the findViewById lookups.
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        SayHiItem item = getItem(position);

        holder.nameText.setText(item.firstName);
        FrescoLoadUtil.loadUrl(context, holder.photoView, item.photoURL, imageSize, R.drawable.female_default_profile_photo_40dp, true);
        // Counts of zero or below show "--"; for example, responseNum 3 shows "3".
        holder.totalText.setText(item.responseNum > 0 ? (item.responseNum+"") : "--");
        // Only Unreply hides the marker; every other reply type shows it.
        if (item.emfReply == RequestJniSayHi.SayHiEmfReplyType.Unreply) {
            holder.replyIcon.setVisibility(View.GONE);
        } else {
            holder.replyIcon.setVisibility(View.VISIBLE);
        }
        // Both branches set visibility and background because a recycled row keeps the previous
        // item's state; unreadNum 2 shows the formatted unread string and the unread tint.
        if (item.unreadNum > 0) {
            holder.unreadText.setVisibility(View.VISIBLE);
            holder.unreadText.setText(context.getString(R.string.say_hi_list_all_unread_str, item.unreadNum));
            holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.emf_inbox_unread_bg_color));
        } else {
            holder.unreadText.setVisibility(View.GONE);
            holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        final SayHiItem finalitem = item;
        // Listeners are rebuilt on every bind so they capture this position's item, not the item
        // the recycled view first showed.
        holder.photoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LadyDetailActivity.launch(context, finalitem.womanId, true);
            }
        });

        final int finalPosition = position;
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(finalPosition, finalitem);
                }
            }
        });

        return v;
    }

    /**
     * Caches the row's child views for reuse.
     */
    private class ViewHolder {
        public FrameLayout rootLayout;
        public LinearLayout containerLayout;
        public SimpleDraweeView photoView;
        public TextView nameText;
        public ImageView replyIcon;
        public TextView totalText;
        public TextView unreadText;
    }

    public interface OnSayHiAllClickListener {
        void onItemClick(int position, SayHiItem item);
    }

}
