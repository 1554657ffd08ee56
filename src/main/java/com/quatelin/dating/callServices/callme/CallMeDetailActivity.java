/*
 * Shows one CallMe authorization, identified by the order id in the launch intent, and lets the
 * user modify or remove it. onCreate inflates the layout and binds the views and click handlers
 * before initData reads the extras. If there is no order id the activity finishes; otherwise
 * loadDetail fetches the record. A fetched record is kept in callMeDetail and rendered by
 * bindDetail, and the modify flow and removal dialog text depend on it. After a successful
 * deletion the activity broadcasts the authorization-refresh action so list pages reload, then
 * shows a success dialog whose OK button closes the page. A RESULT_OK result for request code
 * 10001 also closes it.
 */
package com.quatelin.dating.callServices.callme;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.util.DateUtils;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.utils.DateUtil;
import com.quatelin.request.OnDeleteCallMeAuthrizedCallback;
import com.quatelin.request.OnGetCallMeDetailCallback;
import com.quatelin.request.RequestJniLoveCall;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.CallMeDetailItem;
import com.quatelin.view.CallMeRemoveSuccessDialog;
import com.quatelin.view.LadyNormalImageView;
import com.quatelin.view.MaterialAppBar;
import com.quatelin.view.MaterialDialogAlert;

/**
 * CallMe授权详情页
 */
public class CallMeDetailActivity extends BaseActionBarFragmentActivity {
    /**
     * Extra keys written by launch and read back in initData.
     */
    private static final String EXTRA_ORDER_ID = "orderID";
    private static final String EXTRA_LADY_ID = "ladyID";

    private String orderId;
    private String ladyId;
    /**
     * Stays null until loadDetail succeeds; until then the modify button and openEditPage do
     * nothing.
     */
    private CallMeDetailItem callMeDetail;

    /**
     * The content block is made visible only by bindDetail, so it stays hidden if loading fails.
     */
    private LinearLayout contentLayout2;
    private LadyNormalImageView photoView;
    private TextView nameView;
    private TextView idView;
    private TextView ageCountryView;
    private TextView callStatusView;

    private TextView actionTimeView;
    private TextView timePeriodView;
    private TextView weekView;
    private TextView countryCodeView;
    private TextView phoneNumberView;

    private Button modifyButton;
    private Button removeButton;

    /**
     * Only the order id is needed to load the page; the lady id is stored but not used in the
     * request.
     */
    public static void launch(Context context, String orderId, String ladyId){
        Intent intent = new Intent(context, CallMeDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_LADY_ID, ladyId);
        context.startActivity(intent);
    }

    private void initData(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            if (bundle.containsKey(EXTRA_ORDER_ID)) {
                orderId = bundle.getString(EXTRA_ORDER_ID);
            }

            if (bundle.containsKey(EXTRA_LADY_ID)) {
                ladyId = bundle.getString(EXTRA_LADY_ID);
            }
        }

        // A missing bundle or key leaves orderId empty, and the page closes without making a
        // request.
        if(TextUtils.isEmpty(orderId)){
            finish();
        }else{
            loadDetail();
        }
    }

    private void initViews(){
        MaterialAppBar appBar = getAppBar();
        appBar.setTitle(getString(R.string.callme_detail_title), getResources().getColor(R.color.text_color_dark));
        appBar.setAppbarBackgroundColor(Color.WHITE);
        getBackButton().setBackgroundResource(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        appBar.changeIconById(R.id.common_button_back, R.drawable.ic_arrow_back_grey600_24dp);

        contentLayout2 = (LinearLayout)findViewById(R.id.llContent);
        photoView = (LadyNormalImageView)findViewById(R.id.ivPhoto);
        nameView = (TextView)findViewById(R.id.tvName);
        idView = (TextView)findViewById(R.id.tvId);
        ageCountryView = (TextView)findViewById(R.id.tvAgeCountry);
        callStatusView = (TextView)findViewById(R.id.tvCallStatus);
        actionTimeView = (TextView)findViewById(R.id.tv_time_action);
        timePeriodView = (TextView)findViewById(R.id.tvTimePeriod);
        weekView = (TextView)findViewById(R.id.tvWeek);
        countryCodeView = (TextView)findViewById(R.id.tv_country_code);
        phoneNumberView = (TextView)findViewById(R.id.tv_phone_number);

        modifyButton = (Button)findViewById(R.id.btn_modify);
        removeButton = (Button)findViewById(R.id.btn_remove);

        modifyButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
    }

    private void loadDetail(){
        showProgressDialog("Loading...");
        // The order id is sent with an empty string as the second argument.
        RequestOperator.getInstance().GetCallMeDetail(orderId, "", new OnGetCallMeDetailCallback() {
            @Override
            public void onGetCallMeDetail(boolean isSuccess, String errno, String errmsg, final CallMeDetailItem callMeDetailItem) {
                // The result is applied on the UI thread because it touches views and dialogs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialogs();
                        // On failure callMeDetail keeps its earlier value and the content stays as
                        // it was; only a toast appears.
                        if(isSuccess && callMeDetailItem != null){
                            callMeDetail = callMeDetailItem;
                            bindDetail(callMeDetailItem);
                        }else{
                            Toast.makeText(activity, errmsg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    private void openEditPage(){
        if(callMeDetail != null){
            CallMeEditActivity.launchForResult(activity, callMeDetail);
        }
    }

    private void sendRefreshBroadcast(){
        // This action string must match the one registered by CallMeBaseListFragment for its
        // reload to run.
        Intent intent = new Intent("ACTION_AUTHORIZATION_LIST_REFRESH");
        BroadcastManager.sendBroadcast(activity, intent);
    }

    private void bindDetail(CallMeDetailItem callMeDetailItem){
        // The defaults cover the whole day, from 0 to 24 hours.
        int callTimeBegin = 0;
        int callTimeEnd = 24;
        String callWeek = "";

        contentLayout2.setVisibility(View.VISIBLE);
        photoView.loadPhotoUrl(callMeDetailItem.image);
        nameView.setText(callMeDetailItem.firstName);
        idView.setText(getResources().getString(R.string.callme_detail_lady_id_format, callMeDetailItem.womanId));
        ageCountryView.setText(getResources().getString(R.string.callme_detail_lady_age_country_format, String.valueOf(callMeDetailItem.age), callMeDetailItem.country));

        // Pending authorizations show the submit time taken from addTime, while confirmed and
        // declined ones show actionTime. Any other flag leaves both views unchanged.
        if (callMeDetailItem.authFlag == RequestJniLoveCall.CallAuthFlag.ToBeCounfirmed) {
            callStatusView.setText(getResources().getString(R.string.callme_detail_callstatus_tobeconfirmed));
            actionTimeView.setText(getResources().getString(R.string.callme_detail_time_summit_format,
                    DateUtils.formatTime(DateUtil.FORMAT_MMDDyyyyhhmm_24, DateUtils.defaultOffsetId(), callMeDetailItem.addTime)));
        } else if (callMeDetailItem.authFlag == RequestJniLoveCall.CallAuthFlag.Confirmed) {
            callStatusView.setText(getResources().getString(R.string.callme_detail_callstatus_confirmed));
            actionTimeView.setText(getResources().getString(R.string.callme_detail_time_accept_format,
                    DateUtils.formatTime(DateUtil.FORMAT_MMDDyyyyhhmm_24, DateUtils.defaultOffsetId(), callMeDetailItem.actionTime)));

        } else if (callMeDetailItem.authFlag == RequestJniLoveCall.CallAuthFlag.Decline) {
            callStatusView.setText(getResources().getString(R.string.callme_detail_callstatus_declined));
            actionTimeView.setText(getResources().getString(R.string.callme_detail_time_declined_format,
                    DateUtils.formatTime(DateUtil.FORMAT_MMDDyyyyhhmm_24, DateUtils.defaultOffsetId(), callMeDetailItem.actionTime)));

        }

        // Anytime shows every day from 0 to 24. Otherwise the stored seconds are turned into
        // hours, so 32400 becomes 9. A callWeek with 7 or more entries also shows every day
        // instead of joined day names.
        if (callMeDetailItem.callMeTimeType == RequestJniLoveCall.CallMeTimeType.Anytime) {
            callWeek = getResources().getString(R.string.callme_detail_week_everyday);
            callTimeEnd = 24;
            callTimeBegin = 0;
        } else {
            callTimeBegin = Math.round(callMeDetailItem.callTimeBegin / 3600);
            callTimeEnd = Math.round(callMeDetailItem.callTimeEnd / 3600);

            if (callMeDetailItem.callWeek.length >= 7) {
                callWeek = getResources().getString(R.string.callme_detail_week_everyday);
            } else {
                callWeek = CallMeFormatter.joinWeekNames(this, callMeDetailItem.callWeek, R.array.call_me_week_name_normal);
            }
        }

        // The hour range is formatted together with the record's time zone difference.
        timePeriodView.setText(CallMeFormatter.formatCallTimeRange(this, callTimeBegin, callTimeEnd, callMeDetailItem.timeZoneDiffTime));
        weekView.setText(callWeek);
        countryCodeView.setText(callMeDetailItem.phoneCC);
        phoneNumberView.setText(callMeDetailItem.phoneNumber);
    }

    /**
     * The deletion needs only the order id, so it works even before the detail has loaded.
     */
    private void deleteAuthorization(){
        showProgressDialog("");
        RequestOperator.getInstance().DeleteCallMeAuthrized(orderId, new OnDeleteCallMeAuthrizedCallback() {
            @Override
            public void onDeleteCallMeAuthrized(boolean isSuccess, String errno, final String errmsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialogs();
                        if(isSuccess){
                            // The broadcast goes out before the dialog, so list pages refresh
                            // whether or not the user taps OK.
                            sendRefreshBroadcast();
                            showRemoveSuccessDialog();
                        }else{
                            Toast.makeText(activity, errmsg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Used for authorizations that are already confirmed or declined, which must be confirmed
     * before editing.
     */
    private void showModifyDialog(){
        MaterialDialogAlert dialog = new MaterialDialogAlert(activity);
        dialog.setMessage(getResources().getString(R.string.callme_detail_btn_modify_tips));
        dialog.addButton(dialog.createButton(getString(R.string.common_btn_cancel), null));
        dialog.addButton(dialog.createButton(getString(R.string.common_btn_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditPage();
            }
        }));
        // The dialog is shown only while the activity is resumed; otherwise it is dropped.
        if (isActivityResumed()) {
            dialog.show();
        }
    }

    private void showRemoveSuccessDialog() {
        CallMeRemoveSuccessDialog successDialog = new CallMeRemoveSuccessDialog(this);
        // A pending authorization gets its own guide text. Other statuses, or a detail that never
        // loaded, get the general removal text.
        if(callMeDetail != null && callMeDetail.authFlag == RequestJniLoveCall.CallAuthFlag.ToBeCounfirmed) {
            successDialog.setDesc(getResources().getString(R.string.callme_to_detail_remove_success_guide));
        }else{
            successDialog.setDesc(getResources().getString(R.string.callme_authorization_detail_remove_success_guide));
        }
        successDialog.setButtonDesc(getResources().getString(R.string.callme_detail_emove_success_btn));
        successDialog.hideCancelButton();
        successDialog.setOnDialogClickListener(new CallMeRemoveSuccessDialog.OnDialogClickListener() {
            @Override
            public void onButtonOKClick() {
                // OK closes the detail page; the cancel button is hidden, so its handler is empty.
                finish();
            }

            @Override
            public void onButtonCancelClick() {

            }
        });
        if (isActivityResumed()) {
            successDialog.show();
        }
    }

    private void showRemoveDialog(){
        MaterialDialogAlert dialog = new MaterialDialogAlert(activity);
        dialog.setMessage(getResources().getString(R.string.callme_detail_btn_remove_tips));
        dialog.addButton(dialog.createButton(getString(R.string.common_btn_cancel), null));
        dialog.addButton(dialog.createButton(getString(R.string.common_btn_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming the dialog starts the deletion request.
                deleteAuthorization();
            }
        }));
        if (isActivityResumed()) {
            dialog.show();
        }
    }

    @Override
    protected void hideErrorView() {
        super.hideErrorView();
        // Each time the base class hides the error view, the detail is requested again.
        loadDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the edit page returns RESULT_OK for request code 10001, this page closes as well.
        if(requestCode == 10001 && resultCode == RESULT_OK){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.btn_modify:
                // Pending authorizations open the edit page directly, other statuses ask first,
                // and nothing happens before the detail has loaded.
                if(callMeDetail != null){
                    if(callMeDetail.authFlag == RequestJniLoveCall.CallAuthFlag.ToBeCounfirmed){
                        openEditPage();
                    }else {
                        showModifyDialog();
                    }
                }
                break;
            case R.id.btn_remove:
                // Removal is always offered, because it depends only on orderId.
                showRemoveDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_callme_detail);

        // Views are bound first because initData may start loadDetail, whose callback writes to
        // these views.
        initViews();
        initData();
    }
}
