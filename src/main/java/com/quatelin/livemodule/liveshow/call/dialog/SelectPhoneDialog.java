/*
 * Builds a bottom sheet with a mobile section and a landline section, each with a verify, change
 * or add button, and reports which number the user picks. show closes any previous sheet, inflates
 * a new one and wires the two row taps. It then styles each section from mobilePhone and telPhone,
 * and finally marks the current choice from phoneNotificationType. The row taps and the buttons
 * draw on different inputs: a row picks the first non-empty number of its type from phones, while
 * a button acts on mobilePhone or telPhone. The dialog field is the only state, and dismiss and
 * isShowing reuse it.
 */
package com.quatelin.livemodule.liveshow.call.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSPhoneActionType;
import com.quatelin.livemodule.httprequest.item.LSPhoneItem;
import com.quatelin.livemodule.httprequest.item.LSPhoneType;
import com.quatelin.livemodule.liveshow.call.CallTimeFormatter;
import com.quatelin.livemodule.liveshow.call.addPhone.AddLandLineActivity;
import com.quatelin.livemodule.liveshow.call.addPhone.AddMobileActivity;

import java.util.ArrayList;

public class SelectPhoneDialog {
    /**
     * These are the values for phoneNotificationType and updateSelection; any other value leaves
     * both icons as the layout draws them.
     */
    public static final int SELECT_MOBILE = 1;
    public static final int SELECT_TEL = 2;

    /**
     * Null until the first show; each call to show replaces it.
     */
    private Dialog dialog = null;

    /**
     * Does nothing before the first show or when the sheet is already closed.
     */
    public void dismiss(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public boolean isShowing(){
        if (dialog == null) {
            return false;
        }

        return dialog.isShowing();
    }

    /**
     * 选择显示手机或电话
     * @param context
     * @param phones
     * @param mobilePhone
     * @param telPhone
     * @param phoneNotificationType
     * @param listener
     */
    public void show(final Context context,
                     final ArrayList<LSPhoneItem> phones,
                     final LSPhoneItem mobilePhone,
                     final LSPhoneItem telPhone,
                     int phoneNotificationType,
                     final onSelectPhoneDialogEventListener listener){

        dismiss();

        // The DialogBottom style and the window settings below together give a full-width sheet
        // with its own enter and exit animation.
        dialog = new Dialog(context, R.style.DialogBottom);
        View contentView = View.inflate(context, R.layout.dialog_set_phone_layout, null);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); //设置弹出底部显示
        window.setWindowAnimations(R.style.dialog_bottom_animStyle);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); //设置窗口宽度为充满全屏
        dialog.show();

        // A tap on the mobile row scans phones in order and takes the first mobile entry with a
        // non-empty number. If there is none, the tap does nothing and the sheet stays open.
        dialog.findViewById(R.id.cl_mobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (LSPhoneItem phone:phones) {
                    if (phone.phoneType == LSPhoneType.mobile && !TextUtils.isEmpty(phone.phone)) {
                        if (null != listener){
                            // The listener hears of the choice before the icons flip and the sheet
                            // closes. With a null listener the icons still update and the sheet
                            // still closes.
                            listener.onPhoneSelected(phone);
                        }
                        updateSelection(dialog.findViewById(R.id.img_mobile),
                                dialog.findViewById(R.id.img_tel), SELECT_MOBILE);
                        dialog.dismiss();
                        break;
                    }
                }
            }
        });

        // Mirrors the mobile row for landline entries and marks SELECT_TEL.
        dialog.findViewById(R.id.cl_tel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (LSPhoneItem phone:phones) {
                    if (phone.phoneType == LSPhoneType.landLine && !TextUtils.isEmpty(phone.phone)) {
                        if (null != listener){
                            listener.onPhoneSelected(phone);
                        }
                        updateSelection(dialog.findViewById(R.id.img_mobile),
                                dialog.findViewById(R.id.img_tel), SELECT_TEL);
                        dialog.dismiss();
                        break;
                    }
                }
            }
        });

        // mobile
        if (mobilePhone != null && (!TextUtils.isEmpty(mobilePhone.phone))) {
            // A verified number gets the edit title and a change action, and an unverified one
            // gets the verify title and a verify action; both pass the stored country code and
            // number.
            if ( mobilePhone.isVerified) {
                setVerifiedStyle(context,
                        dialog.findViewById(R.id.tv_mobile_num),
                        dialog.findViewById(R.id.v_mobile_verified),
                        dialog.findViewById(R.id.btn_mobile_summit));

                dialog.findViewById(R.id.btn_mobile_summit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet stays open while the mobile screen starts.
                        AddMobileActivity.start(context, LSPhoneActionType.change, mobilePhone.phoneCC, mobilePhone.phone);
                    }
                });
            } else {
                setUnverifiedStyle(context,
                        dialog.findViewById(R.id.tv_mobile_num),
                        dialog.findViewById(R.id.v_mobile_unverified),
                        dialog.findViewById(R.id.btn_mobile_summit));

                dialog.findViewById(R.id.btn_mobile_summit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddMobileActivity.start(context, LSPhoneActionType.verify, mobilePhone.phoneCC, mobilePhone.phone);
                    }
                });
            }
            ((TextView)dialog.findViewById(R.id.tv_mobile_num)).setText(CallTimeFormatter.formatPhoneNumber(mobilePhone));
        } else {
            // With no usable mobile number (null or empty), the section is reset and the button
            // opens the add screen with an empty country code and number.
            resetPhoneSection(
                    dialog.findViewById(R.id.img_mobile),
                    dialog.findViewById(R.id.tv_mobile_title),
                    dialog.findViewById(R.id.tv_mobile_num));

            dialog.findViewById(R.id.btn_mobile_summit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddMobileActivity.start(context, LSPhoneActionType.add, "", "");
                }
            });
        }

        // tel
        if (telPhone != null && (!TextUtils.isEmpty(telPhone.phone))) {
            // The landline section follows the mobile logic but also passes the area code phoneAC
            // to the landline screen.
            if (telPhone.isVerified) {
                setVerifiedStyle(context,
                        dialog.findViewById(R.id.tv_tel_num),
                        dialog.findViewById(R.id.v_tel_verified),
                        dialog.findViewById(R.id.btn_tel_summit));

                dialog.findViewById(R.id.btn_tel_summit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddLandLineActivity.start(context, LSPhoneActionType.change, telPhone.phoneCC, telPhone.phoneAC, telPhone.phone);
                    }
                });
            } else {
                setUnverifiedStyle(context,
                        dialog.findViewById(R.id.tv_tel_num),
                        dialog.findViewById(R.id.v_tel_unverified),
                        dialog.findViewById(R.id.btn_tel_summit));

                dialog.findViewById(R.id.btn_tel_summit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddLandLineActivity.start(context, LSPhoneActionType.verify, telPhone.phoneCC, telPhone.phoneAC, telPhone.phone);
                    }
                });
            }
            ((TextView)dialog.findViewById(R.id.tv_tel_num)).setText(CallTimeFormatter.formatPhoneNumber(telPhone));
        } else {
            // With no usable landline number, the add screen opens with all three fields empty.
            resetPhoneSection(
                    dialog.findViewById(R.id.img_tel),
                    dialog.findViewById(R.id.tv_tel_title),
                    dialog.findViewById(R.id.tv_tel_num));

            dialog.findViewById(R.id.btn_tel_summit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddLandLineActivity.start(context, LSPhoneActionType.add, "", "", "");
                }
            });
        }

        // Runs last so the first marks reflect phoneNotificationType. For example, SELECT_TEL (2)
        // marks the landline icon selected and the mobile one unselected.
        updateSelection(dialog.findViewById(R.id.img_mobile), dialog.findViewById(R.id.img_tel),
                phoneNotificationType);
    }

    /**
     * Only 1 and 2 change anything; 0 or any other value leaves both icons untouched.
     */
    private void updateSelection(ImageView ivMobile, ImageView ivTel, int phoneNotificationType) {
        if (phoneNotificationType == SELECT_MOBILE) {
            ivMobile.setImageResource(R.drawable.ic_phone_select);
            ivTel.setImageResource(R.drawable.ic_phone_unselect);
        } else if (phoneNotificationType == SELECT_TEL) {
            ivMobile.setImageResource(R.drawable.ic_phone_unselect);
            ivTel.setImageResource(R.drawable.ic_phone_select);
        }
    }

    /**
     * 重置电话显示
     * @param ivSelected 未选中
     * @param tvTitle
     * @param tvNumber
     */
    private void resetPhoneSection(ImageView ivSelected, TextView tvTitle, TextView tvNumber) {
        // The unselect drawable goes on the image view's background, while updateSelection sets
        // the image itself. The title becomes bold and the number text italic.
        ivSelected.setBackgroundResource(R.drawable.ic_phone_unselect);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvNumber.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
    }

    /**
     * 未验证显示
     * @param context
     * @param tvPhoneNumber
     * @param vVerified
     * @param btnAction
     */
    private void setUnverifiedStyle(Context context, TextView tvPhoneNumber, View vVerified, ButtonRaised btnAction) {
        // Matches setVerifiedStyle except for the button title, which here comes from
        // instant_call_verify_phone. The callers pass the unverified marker as vVerified.
        tvPhoneNumber.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvPhoneNumber.setHint("");

        vVerified.setVisibility(View.VISIBLE);
        btnAction.setButtonTitle(context.getString(R.string.instant_call_verify_phone));
    }

    /**
     * 已验证显示
     * @param context
     * @param tvPhoneNumber
     * @param vVerified
     * @param btnAction
     */
    private void setVerifiedStyle(Context context, TextView tvPhoneNumber, View vVerified, ButtonRaised btnAction) {
        // Makes the passed verified marker visible and clears the number's hint; the caller sets
        // the number text after this returns.
        tvPhoneNumber.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvPhoneNumber.setHint("");

        vVerified.setVisibility(View.VISIBLE);
        btnAction.setButtonTitle(context.getString(R.string.instant_call_edit_phone));
    }

    /**
     * 选择电话事件
     */
    public interface onSelectPhoneDialogEventListener{
        /**
         * Called from a row tap with the first matching entry from the phones list, not with
         * mobilePhone or telPhone.
         */
        void onPhoneSelected(LSPhoneItem item);
    }
}
