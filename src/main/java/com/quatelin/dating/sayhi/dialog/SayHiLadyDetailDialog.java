/*
 * Dialog that shows the profile of the lady a Say Hi went to. The constructor keeps her id.
 * bindContentView looks up the photo, name and info views and wires the close icon. setLadyDetail
 * fills those views once the detail is at hand. Callers subclass it to supply onClose, which runs
 * after the close icon has dismissed the dialog.
 */
package com.quatelin.dating.sayhi.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.dialog.BaseCustomDialog;
import com.quatelin.request.item.LadyDetail;

/**
 * Shown after a Say Hi was sent: the lady it went to, and a close action.
 */
public abstract class SayHiLadyDetailDialog extends BaseCustomDialog {

    private String anchorId;
    private SimpleDraweeView photoView;
    private TextView nameView;
    private TextView infoView;

    public SayHiLadyDetailDialog(Context context, String anchorId) {
        super(context, R.layout.dialog_say_hi_lady_detail);
        this.anchorId = anchorId;
    }

    public abstract void onClose();

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams layoutParams) {
        layoutParams.gravity = Gravity.CENTER;
        // Integer division runs before the multiply, so a 1080 px screen gives 108 * 8 = 864 px,
        // and a 1085 px screen gives the same 864 px.
        layoutParams.width = (DisplayUtil.getScreenWidth(context) / 10) * 8;
        setWindowParams(layoutParams);
        setCancelableAndOutside(false);
    }

    @Override
    public void bindContentView(View contentView) {
        photoView = contentView.findViewById(R.id.iv_lady_photo);
        nameView = contentView.findViewById(R.id.tv_lady_name);
        infoView = contentView.findViewById(R.id.tv_lady_info);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                onClose();
            }
        });
    }

    /**
     * A null detail shows just the lady id.
     */
    public void setLadyDetail(LadyDetail ladyDetail) {
        // Expects bindContentView to have run, since the three views written here are only
        // assigned there.
        if (ladyDetail != null) {
            nameView.setText(ladyDetail.firstname);
            // The info line formats age, country and the id passed to the constructor, not an id
            // taken from the detail.
            infoView.setText(context.getString(R.string.say_hi_lady_detail_info, ladyDetail.age, ladyDetail.country, anchorId));
            FrescoLoadUtil.loadUrl(context, photoView, ladyDetail.photoURL, DisplayUtil.dip2px(context, 80),
                    R.drawable.female_default_profile_photo_40dp, true);
        } else {
            nameView.setText(anchorId);
            // Cleared so that info text from an earlier detail does not stay on screen.
            infoView.setText("");
        }
    }
}
