/*
 * Shows a single call-me authorization, identified by a reference number passed in the launching
 * intent. From this screen the user can edit it, remove it, start a new one for the same anchor,
 * or open the anchor's profile. Each network request wraps its callback arguments in a
 * ResponseResult and posts it as a Message through sendUiMessage. handleUiMessage then dispatches
 * on the message's what code, so the views are changed only there. The detail is requested again
 * on every resume. bindDetail caches the detail item and the anchor fields, which the click
 * handlers later read; before the first successful load those fields are null.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnCheckAddCallMeAuthorizationCallback;
import com.quatelin.livemodule.httprequest.OnGetCallMeAuthorizationDetailCallback;
import com.quatelin.livemodule.httprequest.OnRemoveCallMeAuthorizationCallback;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSCallMeAuthorizationDetailItem;
import com.quatelin.livemodule.httprequest.item.LSCallMeTimeType;
import com.quatelin.livemodule.liveshow.anchor.AnchorProfileActivity;
import com.quatelin.livemodule.liveshow.call.CallTimeFormatter;
import com.quatelin.livemodule.liveshow.call.errorDialog.AnchorNoAuthDialog;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.view.AnchorNormalImageView;
import com.quatelin.livemodule.view.MaterialDialogAlert;
import app.im.result.ResponseResult;

public class ScheduledCallAuthorizationDetailActivity extends BaseActionBarFragmentActivity {
    /**
     * Intent extra key, written by start and read by loadRefNoFromIntent.
     */
    private static final String REF_NO_KEY = "ref_no";
    /**
     * Message what codes that tell handleUiMessage which of the three requests produced a result.
     */
    private static final int WHAT_LOAD_DETAIL = 11;
    private static final int WHAT_REMOVE = 12;
    private static final int WHAT_CHECK_ADD = 13;

    private TextView refNoText;
    private AnchorNormalImageView anchorIcon;
    private TextView anchorNameText;
    private TextView anchorIdText;
    private TextView anchorAgeText;
    private TextView callStatusText;
    private TextView timeActionText;
    private TextView countryCodeText;
    private TextView phoneNumberText;
    private TextView timeZoneText;
    private TextView fromText;
    private TextView onText;//日期星期
    private TextView anyTimeText;
    private View translationLayout;
    private TextView translationTipText;

    private View rootContentView;
    private View emptyView;

    /**
     * Reference number read from the intent in onCreate; the detail and remove requests both use
     * it.
     */
    private String refNo;
    /**
     * These anchor fields are filled only by bindDetail. They stay null until a detail loads, yet
     * the add-new, modify and avatar clicks all pass them on.
     */
    private String anchorId;
    private String anchorNickName;
    private String anchorCoverImg;

    /**
     * Last detail bound on screen. The edit screen is opened from the modify path only while this
     * is non-null.
     */
    private LSCallMeAuthorizationDetailItem authDetailItem;

    /**
     * A null or empty reference number starts nothing, so this screen is never opened without one
     * through this method.
     */
    public static void start(Context context, String refNo) {
        if(TextUtils.isEmpty(refNo)){
            return;
        }

        Intent intent = new Intent(context, ScheduledCallAuthorizationDetailActivity.class);
        intent.putExtra(REF_NO_KEY, refNo);
        context.startActivity(intent);
    }

    private void loadRefNoFromIntent() {
        Intent intent = getIntent();
        // Null if the activity was started without the extra.
        refNo = intent.getStringExtra(REF_NO_KEY);
    }

    private void setCallStatus(String status) {
        // The status text is inserted into a format string instead of being shown alone.
        callStatusText.setText(getString(R.string.scheduled_call_authorization_details_status_format, status));
    }

    private void initViews() {
        setTitleText(getString(R.string.call_me_authorization));
        emptyView = findViewById(R.id.root_view_empty);
        rootContentView = findViewById(R.id.root_view_content);
        refNoText = findViewById(R.id.tv_ref_no);
        anchorIcon = findViewById(R.id.iv_anchor_icon);
        anchorNameText = findViewById(R.id.tv_anchor_name);
        anchorIdText = findViewById(R.id.tv_anchor_id);
        anchorAgeText = findViewById(R.id.tv_anchor_age);
        callStatusText = findViewById(R.id.tv_call_status);
        timeActionText = findViewById(R.id.tv_time_action);
        translationTipText = findViewById(R.id.tv_translation_tip);
        translationLayout = findViewById(R.id.ll_translation);

        countryCodeText = findViewById(R.id.tv_country_code);
        phoneNumberText = findViewById(R.id.tv_phone_number);

        timeZoneText = findViewById(R.id.tv_time_zone);

        fromText = findViewById(R.id.tv_from);
        onText = findViewById(R.id.tv_on);
        anyTimeText = findViewById(R.id.tv_any_time);

        ButtonRaised addNew = findViewById(R.id.btn_add_new);
        ButtonRaised btnModify = findViewById(R.id.btn_modify);
        TextView removeText = findViewById(R.id.btn_remove);

        // All four views share this activity's onClick, which tells them apart by view id.
        addNew.setOnClickListener(this);
        btnModify.setOnClickListener(this);
        removeText.setOnClickListener(this);
        anchorIcon.setOnClickListener(this);

        TextViewUtil.formatUnderLineText(removeText);
    }

    /**
     * Empty, but onCreate still calls it after initViews.
     */
    private void initData() {

    }

    private void bindDetail(LSCallMeAuthorizationDetailItem item) {

        // A null item returns early and leaves whatever was shown before.
        if (item == null) {
            return;
        }

        authDetailItem = item;

        refNoText.setText(item.refNo);
        anchorId = item.anchorId;
        anchorNickName = item.anchorNickName;
        anchorCoverImg = item.anchorCoverImg;
        anchorIcon.loadPhotoUrl(anchorCoverImg);
        anchorNameText.setText(item.anchorNickName);
        anchorIdText.setText(getString(R.string.anchor_id_format, item.anchorId));
        // Age is concatenated with an empty string to turn it into a string for the format; for
        // example 25 becomes "25".
        anchorAgeText.setText(getString(
                R.string.schedule_details_anchor_age_desc_tips, item.anchorAge + "", item.anchorCountry));

        timeActionText.setText(CallTimeFormatter.formatAuthFlagTime(activity, item.authStatus, item.actionTime, item.addTime));

        timeZoneText.setText(getString(R.string.scheduled_call_authorization_details_timezone_format,
                item.timezoneCity, item.timeZone));


        // The any-time type shows one sentence naming the anchor and hides the from and on rows.
        // Every other type hides that sentence and shows the hour range and the available days
        // instead.
        if (item.dateType == LSCallMeTimeType.anyTime) {
            anyTimeText.setVisibility(View.VISIBLE);
            anyTimeText.setText(getString(R.string.expected_time_of_call_any_time, anchorNickName));

            fromText.setVisibility(View.GONE);
            onText.setVisibility(View.GONE);
        } else {
            anyTimeText.setVisibility(View.GONE);

            fromText.setVisibility(View.VISIBLE);
            onText.setVisibility(View.VISIBLE);

            fromText.setText(getString(R.string.scheduled_call_authorization_details_from_format,
                    CallTimeFormatter.formatHourRange(item.startHour, item.endHour)));
            // The available days are formatted with the week-name string array.
            onText.setText(CallTimeFormatter.formatAvailableDays(activity, item.dateOn,
                    R.array.schedule_call_me_week_name_normal));
        }

        translationTipText.setText(getString(item.isNeedTransaction ?
                R.string.schedule_call_authorization_details_translation_need_tip :
                R.string.schedule_call_authorization_details_translation_normal_tip));
        countryCodeText.setText(getString(R.string.scheduled_call_authorization_details_country_code_format,
                item.phoneCN));
        // The area code is prefixed when present with no separator, so area code "20" and number
        // "5551234" display as "205551234". The country code is shown in its own view.
        phoneNumberText.setText(TextUtils.isEmpty(item.phoneAC) ? item.phoneNumber : item.phoneAC + item.phoneNumber);

        // The default branch comes first but is taken only when the status matches none of the
        // named cases, and it shows the revoked text. The translation section is visible for
        // confirmed and unmatched statuses, and hidden for to-be-confirmed and declined.
        switch (item.authStatus){
            default:
                setCallStatus(getString(R.string.successful_revoked));
                translationLayout.setVisibility(View.VISIBLE);
                break;
            case toBeConfirmed:
                //待确认
                setCallStatus(getString(R.string.awaiting_confirmation));
                translationLayout.setVisibility(View.GONE);
                break;
            case confirmed:
                //已确认
                setCallStatus(getString(R.string.successful_authorization));
                translationLayout.setVisibility(View.VISIBLE);
                break;
            case decline:
                //已拒绝
                setCallStatus(getString(R.string.successful_declined));
                translationLayout.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * showContent and showEmpty each keep exactly one of the content view and the empty view
     * visible.
     */
    private void showContent() {
        rootContentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        rootContentView.setVisibility(View.GONE);
    }

    private void showLoading(){
        // The progress toast is dismissed in handleUiMessage by cancelToastImmediately when any
        // result arrives.
        showProgressToast(getString(R.string.tip_loading));
    }

    /**
     * Checks whether an authorization may be changed for the anchor from the loaded detail. The
     * returned anchor id travels as the result's data, but the handler does not read it.
     */
    private void checkAddAuthorization() {
        showLoading();
        LiveRequestOperator.getInstance().CheckAddCallMeAuthorization(anchorId,
                new OnCheckAddCallMeAuthorizationCallback() {
                    @Override
                    public void onCheckAddCallMeAuthorization(
                            boolean isSuccess, int errCode, String errMsg, String anchorid, String refNo) {
                        ResponseResult result
                                = new ResponseResult(isSuccess, errCode, errMsg, anchorid);

                        Message message = Message.obtain();
                        message.what = WHAT_CHECK_ADD;
                        message.obj = result;
                        sendUiMessage(message);

                    }
                });
    }

    /**
     * Unlike the modify and remove paths, no loading toast is shown here, so a reload on resume
     * runs without an indicator.
     */
    private void requestDetail() {
        LiveRequestOperator.getInstance().GetCallMeAuthorizationDetail(refNo,
                new OnGetCallMeAuthorizationDetailCallback() {
                    @Override
                    public void onGetCallMeAuthorizationDetail(boolean isSuccess, int errCode, String errMsg,
                                                               LSCallMeAuthorizationDetailItem detailItem) {
                        ResponseResult result
                                = new ResponseResult(isSuccess, errCode, errMsg, detailItem);

                        Message message = Message.obtain();
                        message.what = WHAT_LOAD_DETAIL;
                        message.obj = result;
                        sendUiMessage(message);

                    }
                });
    }

    /**
     * Removes the authorization by its reference number; on success the handler closes the screen.
     */
    private void removeAuthorization() {
        showLoading();
        LiveRequestOperator.getInstance().RemoveCallMeAuthorization(refNo,
                new OnRemoveCallMeAuthorizationCallback() {
                    @Override
                    public void onRemoveCallMeAuthorization(boolean isSuccess, int errCode, String errMsg, String ref) {
                        ResponseResult result
                                = new ResponseResult(isSuccess, errCode, errMsg, ref);

                        Message message = Message.obtain();
                        message.what = WHAT_REMOVE;
                        message.obj = result;
                        sendUiMessage(message);

                    }
                });
    }

    /**
     * The No button has no listener and only dismisses; Yes starts the removal.
     */
    private void confirmRemove() {
        MaterialDialogAlert dialog = new MaterialDialogAlert(this);
        dialog.setMessage("Are you sure you want to remove this authorization?");
        dialog.addButton(dialog.createButton(getString(R.string.live_common_btn_no), null));
        dialog.addButton(dialog.createButton(getString(R.string.live_common_btn_yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAuthorization();
            }
        }));

        // The dialog is shown only while isActive reports true.
        if (isActive()) {
            dialog.show();
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // The cast assumes every message carries a ResponseResult, which holds for all three
        // senders in this class. The base handler runs first.
        ResponseResult result = (ResponseResult) msg.obj;

        // Any result clears the loading toast, whichever request produced it.
        cancelToastImmediately();

        switch (msg.what) {
            case WHAT_CHECK_ADD: {
                if (result.success) {
                    //权限校验，成功，跳转授权编辑界面
                    if (authDetailItem != null) {
                        LadyCallMeEditActivity.launchWithDetail(activity, authDetailItem);
                    }

                } else {

                    // Only the anchor-has-no-privilege error shows a dialog. Every other failure
                    // opens the editor exactly as a success does.
                    if(IntToEnumUtils.intToHttpErrorType(result.errorCode) == HttpLccErrType.HTTP_LCC_ERR_CALLME_ANCHOR_NO_PRIV){
                        AnchorNoAuthDialog anchorNoAuthDialog = new AnchorNoAuthDialog(activity, result.errorMessage, anchorId);
                        anchorNoAuthDialog.show();
                    }else{
                        //权限校验，失败，仍直接跳转授权编辑界面
                        if (authDetailItem != null) {
                            LadyCallMeEditActivity.launchWithDetail(activity, authDetailItem);
                        }
                    }
                }
            }
            break;
            case WHAT_REMOVE: {
                // A successful removal closes the screen; a failure keeps it open and shows the
                // server's message.
                if (result.success) {
                    finish();
                } else {
                    ToastUtil.showToast(activity, result.errorMessage);
                }
            }
            break;
            case WHAT_LOAD_DETAIL: {
                // A success counts only if it also carries a non-null item; otherwise the error
                // path is taken.
                LSCallMeAuthorizationDetailItem detailItem = (LSCallMeAuthorizationDetailItem) result.data;
                if (result.success && detailItem != null) {
                    showContent();
                    bindDetail(detailItem);
                } else {
                    HttpLccErrType errorType = IntToEnumUtils.intToHttpErrorType(result.errorCode);
                    // The not-found error switches to the empty view. Other errors only show a
                    // toast and leave the current visibility as it is.
                    if(errorType == HttpLccErrType.HTTP_LCC_ERR_CALLME_AUTHORIZATION_NO_FOUND){
                        showEmpty();
                    }else{
                        ToastUtil.showToast(activity, result.errorMessage);
                    }
                }
            }
            break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int vid = v.getId();

        // The base onClick runs first; repeated fast taps on the same view id are then dropped, so
        // a double tap cannot fire two requests or dialogs.
        if(ButtonUtils.isFastDoubleClick(vid)){
            return;
        }

        if(vid == R.id.btn_modify){
            checkAddAuthorization();
        }else if(vid == R.id.btn_remove){
            confirmRemove();
        }else if(vid == R.id.btn_add_new){
            // Opens the editor prefilled with this anchor and an empty string as the last
            // argument, then finishes this screen so it is not left underneath.
            LadyCallMeEditActivity.launchWithAnchor(activity, anchorId, anchorNickName, anchorCoverImg, "");
            finish();
        }else if(vid == R.id.iv_anchor_icon){
            AnchorProfileActivity.start(activity, activity.getResources().getString(R.string.live_webview_anchor_profile_title),
                    anchorId, false, AnchorProfileActivity.TagType.Album);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews looks up views, and refNo is read here
        // before onResume first requests the detail.
        inflateContent(R.layout.activity_scheduled_call_authorization_detail);
        loadRefNoFromIntent();
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the detail is reloaded after returning
        // from the edit screen or any other screen.
        requestDetail();
    }
}
