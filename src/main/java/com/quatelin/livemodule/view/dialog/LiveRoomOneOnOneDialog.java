/*
 * Invitation dialog for a one-on-one session, left abstract so callers supply onDeclineClick and
 * onOneOnOneClick. setData fills in the photo, the invite text and the free badge. show starts a
 * countdown that writes the remaining seconds into the timer text and dismisses the dialog when it
 * ends. Each dismissal, whether from a button, the countdown or destroy, reaches onDlgDismiss,
 * which stops the timer, so the next show restarts it from 30s.
 */
package com.quatelin.livemodule.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.baselibs.util.SmsCodeCountDownTimer;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.AnchorImageView;

public abstract class LiveRoomOneOnOneDialog extends BaseCommonDialog {

    /**
     * Like the other view fields, assigned in initView during the superclass constructor, so none
     * of them may have an initializer.
     */
    private AnchorImageView mIvIcon;
    private TextView mTvName;
    private ImageView mIvFree;
    private ButtonRaised mBtnOneOnOne;
    private View mLLDecline; //事件要加到 Layout 上
    private TextView mTvDeclineLeft;
    private TextView mTvTimer;

    /**
     * Created on the first show and kept afterwards; destroyTimer stops it but does not clear the
     * reference.
     */
    private SmsCodeCountDownTimer mDownTimer;

    public LiveRoomOneOnOneDialog(Context context) {
        super(context, R.layout.dialog_live_room_one_on_one, R.style.themeDialog);
    }

    private void destroyTimer() {
        if (mDownTimer != null) {
            mDownTimer.onDestroy();
        }
    }

    private void showTimer() {
        if (mDownTimer == null) {
            // Created once, bound to mTvTimer; later shows reuse this instance and only reset and
            // restart it.
            mDownTimer = new SmsCodeCountDownTimer(mTvTimer, 31) {

                @Override
                public void onChangeUI(String second) {
                    super.onChangeUI(second);
                    // Adds the seconds suffix after the base update, e.g. "12" becomes "12s".
                    LiveRoomOneOnOneDialog.this.mTvTimer.setText(second + "s");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Reaching the end closes the dialog, which in turn runs onDlgDismiss and
                    // stops the timer.
                    LiveRoomOneOnOneDialog.this.dismiss();
                }
            };
        }
        // Resets the visible text before each start so that a reopened dialog does not show the
        // last value.
        mDownTimer.resetEditText("30s");
        mDownTimer.onStart();
    }

    @Override
    public void destroy() {
        super.destroy();
        // super.destroy already dismisses; stopping the timer here as well covers the case where
        // the dialog was not showing and so no dismiss callback ran.
        destroyTimer();
    }

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER;
        // Full width and content height, unlike the dialogs that use getDialogNormalWidth.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        setDialogParams(params);
    }

    @Override
    public void initView(View view) {
        mIvIcon = (AnchorImageView) view.findViewById(R.id.civPhoto);
        mTvName = (TextView) view.findViewById(R.id.tv_anchor_name);
        mIvFree = (ImageView) view.findViewById(R.id.img_free_private);
        mBtnOneOnOne = (ButtonRaised) view.findViewById(R.id.btn_private);
        mLLDecline = view.findViewById(R.id.dialog_live_room_one_on_one_ll_decline);
        mTvDeclineLeft = (TextView) view.findViewById(R.id.dialog_live_room_one_on_one_tv_decline_left);
        mTvTimer = (TextView) view.findViewById(R.id.dialog_live_room_one_on_one_tv_decline_timer);
        TextViewUtil.formatUnderLineText(mTvDeclineLeft);

        mLLDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons close the dialog before running the subclass callback, and the
                // dismissal also stops the countdown.
                dismiss();
                onDeclineClick();
            }
        });
        mBtnOneOnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onOneOnOneClick();
            }
        });
    }

    @Override
    public void onDlgDismiss() {
        super.onDlgDismiss();
        destroyTimer();
    }

    public void setData(String url, String userName, boolean isFree) {
        // An empty or null url skips loading and leaves the layout's default image.
        if (!TextUtils.isEmpty(url)) {
            mIvIcon.loadPhotoUrl(url, mContext.getResources().getDimensionPixelSize(R.dimen.dimen_size_70dp));
        }
        mTvName.setText(mContext.getString(R.string.live_room_public_one_on_one_invite_tip, userName));
        // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift.
        mIvFree.setVisibility(isFree ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void show() {
        super.show();
        // Runs on every show, so a dialog that is shown again restarts its countdown.
        showTimer();
    }

    /**
     * 拒绝邀请
     */
    public abstract void onDeclineClick();

    /**
     * 接受邀请的点击回调
     */
    public abstract void onOneOnOneClick();
}
