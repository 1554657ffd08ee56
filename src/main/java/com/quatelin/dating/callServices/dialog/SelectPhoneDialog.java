/*
 * Shows a bottom sheet with one mobile row and one landline row, built from a list of
 * CallPhoneItem. show fills each row from the last item of that type. A filled number is shown in
 * bold with a verified or unverified marker and an action link to the matching verify screen. A
 * row without a number is marked unavailable, and its link opens that screen empty. Tapping a row
 * passes a verified, non-empty number to the listener and closes the sheet; an unverified one only
 * shows a toast. dismiss and isShowing share the dialog field, and each show replaces it.
 */
package com.quatelin.dating.callServices.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.profile.MyProfilePhoneVerifyLandlineActivity;
import com.quatelin.dating.profile.MyProfilePhoneVerifyMobileActivity;
import com.quatelin.request.RequestJniLoveCall.CallPhoneType;
import com.quatelin.request.RequestJniLoveCall.CallPhoneVerifyStatus;
import com.quatelin.request.item.CallPhoneItem;
import com.quatelin.view.ButtonRaisedQN;

import java.util.ArrayList;

public class SelectPhoneDialog {

    /**
     * Null until the first show; each show closes the previous dialog and assigns a new one.
     */
    private Dialog dialog;

    /**
     * Filled by show's scan of the item list; the action-link listeners read them when tapped.
     */
    private CallPhoneItem mobileItem = null;
    private CallPhoneItem landlineItem = null;

    /**
     * Values for show's defaultSelectType and for updateSelection's checkType; -1 asks show to
     * pick one itself.
     */
    public static final int MOBILE_SELECTED = 1;
    public static final int LANDLINE_SELECTED = 2;

    private TextView titleText;
    private ButtonRaisedQN cancelButton;

    /**
     * Swaps the check images between the two rows. Any other checkType, such as -1, leaves both
     * images as they are.
     */
    private void updateSelection(ImageView mobileCheckImgView, ImageView landlineCheckImgView, int checkType) {
        if(checkType == MOBILE_SELECTED) {
            mobileCheckImgView.setImageResource(R.drawable.ic_call_phone_select);
            landlineCheckImgView.setImageResource(R.drawable.ic_call_phone_unselect);
        }else if(checkType == LANDLINE_SELECTED) {
            mobileCheckImgView.setImageResource(R.drawable.ic_call_phone_unselect);
            landlineCheckImgView.setImageResource(R.drawable.ic_call_phone_select);
        }
    }

    /**
     * Marks a row that has no number: replaces the logo background and sets bold type on the title
     * and italic type on the number text.
     */
    private void disableOption(ImageView logoImgView, TextView typeText, TextView descText){
        logoImgView.setBackgroundResource(R.drawable.ic_call_phone_unable);
        typeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        descText.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
    }

    /**
     * For a filled but unverified number: clears the hint so only the number shows, reveals the
     * given marker and labels the action link as verify.
     */
    private void showVerifyPrompt(Context context, TextView numberText, View verifyIcon, TextView actionText){
        numberText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        numberText.setHint("");
        verifyIcon.setVisibility(View.VISIBLE);
        actionText.setText(context.getString(R.string.call_me_verify_num));
    }

    /**
     * Same as showVerifyPrompt but labels the link as edit; callers pass the verified marker view
     * instead of the unverified one.
     */
    private void showEditPrompt(Context context, TextView numberText, View verifyIcon, TextView actionText){
        numberText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        numberText.setHint("");
        verifyIcon.setVisibility(View.VISIBLE);
        actionText.setText(context.getString(R.string.call_me_edit_num));
    }

    /**
     * Does nothing when no dialog has been created yet or it is already closed.
     */
    public void dismiss(){
        if(null != dialog){
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    public boolean isShowing(){
        if(null == dialog){
            return false;
        }else{
            return dialog.isShowing();
        }
    }

    /**
     * Builds and shows a fresh sheet. defaultSelectType is MOBILE_SELECTED, LANDLINE_SELECTED or
     * -1 to choose from the filled numbers. A null listener still lets rows update their check
     * marks and close the sheet.
     */
    public void show(final Context context, final ArrayList<CallPhoneItem> items, int defaultSelectType, final onSelectPhoneDialogEventListener listener) {
        // Closes a sheet left open by an earlier call before the field is overwritten, so it
        // cannot stay on screen out of reach.
        dismiss();

        dialog = new Dialog(context, R.style.DialogBottom);
        View view = View.inflate(context, R.layout.dialog_call_me_set_phone, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //可以自定义此“Bottom”为屏幕中的任意方位
        window.setWindowAnimations(R.style.dialog_bottom_animStyle);  //添加动画
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);  //设置屏宽
        // The sheet is shown before its views are filled in; every later step works on the
        // inflated view through dialog.findViewById.
        dialog.show();

        dialog.findViewById(R.id.cl_mobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts on the first mobile item that has a number; the break ends the scan whether
                // or not that item is verified.
                for(CallPhoneItem item : items){
                    if(item.phoneType == CallPhoneType.Mobile && !TextUtils.isEmpty(item.number)){
                        // Only a verified number is passed on; an unverified one keeps the sheet
                        // open and shows a toast.
                        if(item.verifiedStatus == CallPhoneVerifyStatus.Verify){
                            if(null != listener){
                                listener.onPhoneSelected(item);
                            }
                            updateSelection((ImageView)dialog.findViewById(R.id.img_mobile), (ImageView) dialog.findViewById(R.id.img_tel), MOBILE_SELECTED);
                            dialog.dismiss();
                        }else{
                            ToastUtil.showToast(context, R.string.call_me_phone_unverified_tips);
                        }
                        break;
                    }
                }
            }
        });

        dialog.findViewById(R.id.cl_tel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the mobile row for the first landline item that has a number.
                for(CallPhoneItem item : items){
                    if(item.phoneType == CallPhoneType.Landline && !TextUtils.isEmpty(item.number)){
                        if(item.verifiedStatus == CallPhoneVerifyStatus.Verify){
                            if(null != listener){
                                listener.onPhoneSelected(item);
                            }
                            updateSelection((ImageView)dialog.findViewById(R.id.img_mobile), (ImageView) dialog.findViewById(R.id.img_tel), LANDLINE_SELECTED);
                            dialog.dismiss();
                        }else{
                            ToastUtil.showToast(context, R.string.call_me_phone_unverified_tips);
                        }
                        break;
                    }
                }
            }
        });

        titleText = (TextView) view.findViewById(R.id.tv_title);
        // An empty list swaps in the add-phone title; otherwise the layout's own title stays.
        if(items.isEmpty()){
            titleText.setText(R.string.instant_call_add_phone_title);
        }

        cancelButton = (ButtonRaisedQN) view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // When a type appears more than once, the later item wins; items of any other type are
        // ignored.
        for(int i = 0; i < items.size(); i ++){
            if(items.get(i).phoneType == CallPhoneType.Mobile){
                mobileItem = items.get(i);
            }else if(items.get(i).phoneType == CallPhoneType.Landline){
                landlineItem = items.get(i);
            }
        }

        //未指定默认选项时，选中已填写号码的选项
        if(defaultSelectType == -1){
            // For -1, mobile is preferred. With both a mobile and a landline number, mobile is
            // checked; with only a landline number, landline is checked. With neither, the value
            // stays -1.
            if(null != mobileItem && !TextUtils.isEmpty(mobileItem.number)){
                defaultSelectType = MOBILE_SELECTED;
            }else if(null != landlineItem && !TextUtils.isEmpty(landlineItem.number)){
                defaultSelectType = LANDLINE_SELECTED;
            }
        }

        // A row counts as filled only when its item is non-null and its number is non-empty, the
        // same test the row tap handlers apply.
        if(null != mobileItem && !TextUtils.isEmpty(mobileItem.number)){
            if(mobileItem.verifiedStatus == CallPhoneVerifyStatus.Verify){
                showEditPrompt(context,(TextView) dialog.findViewById(R.id.tv_mobile_num),
                        dialog.findViewById(R.id.v_mobile_verified),
                        (TextView) dialog.findViewById(R.id.tv_mobile_summit));
                dialog.findViewById(R.id.tv_mobile_summit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the mobile verification screen prefilled with the country's enum
                        // position and the stored number.
                        MyProfilePhoneVerifyMobileActivity.launch(context,
                                mobileItem.country.ordinal(), mobileItem.number);
                    }
                });
            }else{
                //待认证提示
                showVerifyPrompt(context,(TextView) dialog.findViewById(R.id.tv_mobile_num),
                        dialog.findViewById(R.id.v_mobile_unverified),
                        (TextView) dialog.findViewById(R.id.tv_mobile_summit));
                // The unverified branch opens the same screen with the same data.
                dialog.findViewById(R.id.tv_mobile_summit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyProfilePhoneVerifyMobileActivity.launch(context, mobileItem.country.ordinal(), mobileItem.number);
                    }
                });
            }
            ((TextView) dialog.findViewById(R.id.tv_mobile_num)).setText( mobileItem.countryCode + " " + mobileItem.number);
        }else{
            // No usable mobile number: the row is marked unavailable, and its link opens the
            // mobile screen with -1 and an empty number instead of stored data.
            disableOption((ImageView) dialog.findViewById(R.id.img_mobile),
                    (TextView)dialog.findViewById(R.id.tv_mobile_title),
                    (TextView)dialog.findViewById(R.id.tv_mobile_num));

            dialog.findViewById(R.id.tv_mobile_summit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyProfilePhoneVerifyMobileActivity.launch(context, -1, "");
                }
            });
        }


        // Mirrors the mobile branches, except that the area code is also passed to the landline
        // screen and shown between the country code and the number.
        if(null != landlineItem && !TextUtils.isEmpty(landlineItem.number)){
            if(landlineItem.verifiedStatus == CallPhoneVerifyStatus.Verify){
                //已认证提示
                showEditPrompt(context,(TextView) dialog.findViewById(R.id.tv_tel_num),
                        dialog.findViewById(R.id.v_tel_verified),
                        (TextView) dialog.findViewById(R.id.tv_tel_summit));
                dialog.findViewById(R.id.tv_tel_summit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyProfilePhoneVerifyLandlineActivity.launch(context, landlineItem.country.ordinal(), landlineItem.areaCode, landlineItem.number);
                    }
                });
            }else{
                //待认证提示
                showVerifyPrompt(context,(TextView) dialog.findViewById(R.id.tv_tel_num),
                        dialog.findViewById(R.id.v_tel_unverified),
                        (TextView) dialog.findViewById(R.id.tv_tel_summit));
                dialog.findViewById(R.id.tv_tel_summit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyProfilePhoneVerifyLandlineActivity.launch(context, landlineItem.country.ordinal(), landlineItem.areaCode, landlineItem.number);
                    }
                });
            }
            ((TextView) dialog.findViewById(R.id.tv_tel_num)).setText( landlineItem.countryCode + " " + landlineItem.areaCode + " " + landlineItem.number);
        }else{
            // Mirrors the empty mobile case, passing -1 with an empty area code and number.
            disableOption((ImageView) dialog.findViewById(R.id.img_tel),
                    (TextView)dialog.findViewById(R.id.tv_tel_title),
                    (TextView)dialog.findViewById(R.id.tv_tel_num));

            dialog.findViewById(R.id.tv_tel_summit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyProfilePhoneVerifyLandlineActivity.launch(context,-1,"","");
                }
            });
        }

        // Applies the given or derived default; if the value is still -1, the check images stay as
        // inflated.
        updateSelection((ImageView)dialog.findViewById(R.id.img_mobile), (ImageView) dialog.findViewById(R.id.img_tel), defaultSelectType);
    }

    /**
     * Called only from a row tap, with a verified item whose number is non-empty.
     */
    public interface onSelectPhoneDialogEventListener {
        void onPhoneSelected(CallPhoneItem item);
    }

}
