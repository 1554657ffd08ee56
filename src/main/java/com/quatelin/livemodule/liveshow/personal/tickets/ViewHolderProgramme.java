/*
 * Holds the views of one programme row, looked up once from the inflated row layout so an adapter
 * can bind each show's data without searching the view tree again. The constructor is the only
 * place these fields are set, and later binding just writes through them.
 */
package com.quatelin.livemodule.liveshow.personal.tickets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;

/**
 * Row of a programme (show): cover, anchor, time, duration, ticket price, follow and status
 */
public class ViewHolderProgramme extends RecyclerView.ViewHolder {
    public View itemLayout;
    public SimpleDraweeView coverImage;
    public SimpleDraweeView anchorAvatarImage;
    public TextView timeText;
    public TextView durationText;
    public TextView priceText;
    public TextView titleText;
    public TextView anchorNameText;
    public ImageView followIcon;
    /**
     * These three are kept as plain View because the holder needs no more than their common type,
     * so callers can show, hide or click them without a cast.
     */
    public View extraInfoView;
    public View extraActionView;
    public View extraTagView;
    public ButtonRaised statusButton;

    /**
     * Each lookup expects the row layout to contain the matching id. A missing id leaves that
     * field null, and a view of another type under that id makes the cast throw when the holder is
     * created.
     */
    public ViewHolderProgramme(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.ll_programme_item);
        coverImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_programme_cover);
        anchorAvatarImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_programme_anchor_avatar);
        timeText = (TextView) itemView.findViewById(R.id.tv_programme_time);
        durationText = (TextView) itemView.findViewById(R.id.tv_programme_duration);
        priceText = (TextView) itemView.findViewById(R.id.tv_programme_price);
        titleText = (TextView) itemView.findViewById(R.id.tv_programme_title);
        anchorNameText = (TextView) itemView.findViewById(R.id.tv_programme_anchor_name);
        followIcon = (ImageView) itemView.findViewById(R.id.iv_programme_follow);
        extraInfoView = itemView.findViewById(R.id.ll_programme_extra_info);
        extraActionView = itemView.findViewById(R.id.ll_programme_extra_action);
        extraTagView = itemView.findViewById(R.id.tv_programme_extra_tag);
        statusButton = (ButtonRaised) itemView.findViewById(R.id.btn_programme_status);
    }
}
