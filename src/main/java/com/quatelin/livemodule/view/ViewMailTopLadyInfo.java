/*
 * Header view for a mail screen that shows an anchor's photo, a name line and an online indicator.
 * The constructor inflates the layout and looks up the views, and a separate setter fills each
 * part afterwards.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;

/**
 * Email顶部的主播信息(头像,名字等)
 */

public class ViewMailTopLadyInfo extends FrameLayout {
    private Context mContext;
    private SimpleDraweeView img_bg;
    private SimpleDraweeView img_lady_photo;
    private ImageView img_online;
    private TextView tv_name;

    /**
     * Chooses the label prefix that setAnchorName puts before the name.
     */
    public enum Type {
        From,
        To,
        SendTo
    }

    public ViewMailTopLadyInfo(Context context){
        super(context);
        init(context);
        createView();
    }

    public ViewMailTopLadyInfo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        createView();
    }

    private void createView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_mail_top_lady_info, this, false);
        addView(view);

        img_lady_photo = view.findViewById(R.id.img_lady_photo);
        img_online = view.findViewById(R.id.img_online);
        tv_name = view.findViewById(R.id.tv_name);
    }

    private void init(Context context) {
        this.mContext = context;
    }

    /**
     * For example, type To with name "abc" gives "To: abc". A null type matches no branch and
     * leaves the previous text.
     */
    public void setAnchorName(Type type, String name) {
        if (type == Type.From) {
            tv_name.setText("From: " + name);
        } else if (type == Type.To) {
            tv_name.setText("To: " + name);
        } else if (type == Type.SendTo) {
            tv_name.setText("Send Mail to " + name);
        }

    }

    public void setAnchorOnlineStatus(boolean isOnline) {
        // GONE is used rather than INVISIBLE, so the indicator takes no layout space when the
        // anchor is offline.
        img_online.setVisibility(isOnline ? VISIBLE : GONE);
    }


    public void setAnchorPic(String picUrl) {
        // The height passed on is the view's laid-out height, which is 0 if this runs before the
        // first layout pass.
        FrescoLoadUtil.loadUrl(mContext, img_lady_photo, picUrl, img_lady_photo.getHeight(), R.drawable.ic_default_photo_woman_rect, true);
    }



}
