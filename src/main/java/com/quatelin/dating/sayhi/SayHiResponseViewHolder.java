/*
 * Plain holder of public view references for one reply row, with no logic of its own; its fields
 * are unassigned here, so code outside the class must set them before anything reads them.
 */
package com.quatelin.dating.sayhi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Views of one Say Hi reply row, filled by SayHiResponseItemHelper.findViews.
 */
public class SayHiResponseViewHolder {
    public View rootLayout;
    public View clickArea;
    public SimpleDraweeView avatarImage;
    public TextView titleText;
    public ImageView flagIcon;
    public ImageView onlineIcon;
    public TextView priceText;
    public ImageView chatIcon;
    public TextView timeText;
    public View badgeLayout;
}
