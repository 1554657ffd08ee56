/*
 * Pops up a menu with three actions above an anchor view: decline and send a mail, decline only,
 * or send a mail only. Each button routes to onClick, which closes the popup and then calls the
 * matching OnBtnOperaListener method when a listener was given. UIType changes only the caption of
 * the combined button: reply wording for MAIL, send wording otherwise. The content is measured in
 * the constructor, so showAboveAnchor can use its size before the popup is shown.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;

public class ScheduleOOODetailDeclinePopWindow extends PopupWindow implements View.OnClickListener {

    public enum UIType {
        SCHEDULE_OOO,
        MAIL;
    }

    private Context context;
    private View contentView;
    private UIType uiType;

    private OnBtnOperaListener listener;

    public ScheduleOOODetailDeclinePopWindow(Context context, UIType uiType, OnBtnOperaListener listener) {
        super(context);
        this.context = context;
        this.uiType = uiType;
        this.listener = listener;

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(true);
        setFocusable(true);
        setContentView(createContentView());
        // Unspecified measure gives the wrap-content size that showAboveAnchor reads.
        contentView.measure(0, 0);
    }

    private View createContentView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_schedule_ooo_decline_pop, null);

        ButtonRaised btnDeclineAndSendMail = (ButtonRaised) contentView.findViewById(R.id.btn_decline_and_send_mail);
        ButtonRaised btnDecline = (ButtonRaised) contentView.findViewById(R.id.btn_decline);
        ButtonRaised btnSendMail = (ButtonRaised) contentView.findViewById(R.id.btn_send_mail);

        btnDeclineAndSendMail.setOnClickListener(this);
        btnDecline.setOnClickListener(this);
        btnSendMail.setOnClickListener(this);

        if (uiType == UIType.MAIL) {
            btnDeclineAndSendMail.setButtonTitle(context.getString(R.string.decline_request_and_reply_a_mail));
        } else {
            btnDeclineAndSendMail.setButtonTitle(context.getString(R.string.decline_request_and_send_a_mail));
        }

        return contentView;
    }

    /**
     * The y position puts the popup's bottom edge on the anchor's top edge. The x position shifts
     * left by half the popup width and half the anchor width, then right by 12dp. Example: anchor
     * at (600, 800), 100 wide, popup 400 × 300, 12dp = 36px: x = 600 − 200 − 50 + 36 = 386, y =
     * 800 − 300 = 500.
     */
    public void showAboveAnchor(View anchor) {

        int xOffset = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_12dp);

        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);

        int contentWidth = contentView.getMeasuredWidth();
        int contentHeight = contentView.getMeasuredHeight();
        int anchorWidth = anchor.getWidth();

        showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0] - contentWidth / 2 - anchorWidth / 2 + xOffset, loc[1] - contentHeight);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the callback, so the popup is closed even with a null listener, and is
        // already gone when the callback opens other UI.
        dismiss();
        int vId = v.getId();
        if (vId == R.id.btn_decline_and_send_mail) {
            if (listener != null) {
                listener.onDeclineSendMail();
            }
        } else if (vId == R.id.btn_decline) {
            if (listener != null) {
                listener.onDecline();
            }
        } else if (vId == R.id.btn_send_mail) {
            if (listener != null) {
                listener.onSendMail();
            }
        }
    }

    public interface OnBtnOperaListener {
        void onDeclineSendMail();

        void onDecline();

        void onSendMail();
    }
}
