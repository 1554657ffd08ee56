/*
 * Screen for creating or editing a call-me authorization for one anchor: the user picks a country,
 * a time zone, either any time or chosen weekdays with start and end hours, and a phone, then
 * submits it with SetCallMeAuthorization. onCreate reads the intent extras and, if it only has a
 * refNo, fetches the stored authorization before calling initData; otherwise it calls initData at
 * once. initData fills the views from authorizationDetail when present and starts the phone,
 * user-info and country loads. The time-zone list comes from the chosen country, so a country must
 * be picked before a time zone. A send click goes through validateInput and submitAuthorization,
 * and the server reply comes back through uiHandler to handleUiMessage, which shows success or an
 * error.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import app.im.result.ResponseResult;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetCallMeAuthorizationDetailCallback;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.OnSetCallMeAuthorizationCallback;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSCallMeAuthorizationDetailItem;
import com.quatelin.livemodule.httprequest.item.LSCallMeTimeType;
import com.quatelin.livemodule.httprequest.item.LSCountryTimeZoneItem;
import com.quatelin.livemodule.httprequest.item.LSPhoneItem;
import com.quatelin.livemodule.httprequest.item.LSPhoneType;
import com.quatelin.livemodule.httprequest.item.LSTimeZoneItem;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.liveshow.anchor.AnchorProfileActivity;
import com.quatelin.livemodule.liveshow.call.CallTimeFormatter;
import com.quatelin.livemodule.liveshow.call.SelectPhoneManager;
import com.quatelin.livemodule.liveshow.call.errorDialog.AnchorNoAuthDialog;
import com.quatelin.livemodule.liveshow.call.errorDialog.MessageDialog;
import com.quatelin.livemodule.liveshow.call.errorDialog.NoCreditsDialog;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleTimeZoneDialog;
import com.quatelin.livemodule.liveshow.schedule.dialog.ZoneListDialog;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.view.AnchorNormalImageView;
import com.quatelin.livemodule.view.ViewPreBidSelectInput;
import com.quatelin.livemodule.view.dialog.LadyCallmeEditTimePickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 女士编辑 CacllMe
 */
public class LadyCallMeEditActivity extends BaseActionBarFragmentActivity implements SelectPhoneManager.onSelectPhoneEventListener{

    /**
     * Intent extra keys read by readIntentExtras; when the detail extra is present, its anchor
     * fields and refNo override the separate anchor extras.
     */
    private static final String EXTRA_ANCHOR_ID = "anchor_id";
    private static final String EXTRA_ANCHOR_NAME = "anchor_name";
    private static final String EXTRA_ANCHOR_URL = "anchor_url";
    private static final String EXTRA_REF_NO = "RefNo";
    private static final String EXTRA_AUTHORIZATION_DETAIL = "authorization_detail";

    /**
     * Opens the screen on an existing authorization; refNo and the anchor fields come from the
     * detail object, so onCreate skips the network fetch. The detail is read back with
     * getSerializableExtra, so the item must travel as a Serializable.
     */
    public static void launchWithDetail(Context context, LSCallMeAuthorizationDetailItem detail) {
        Intent intent = new Intent(context, LadyCallMeEditActivity.class);
        intent.putExtra(EXTRA_AUTHORIZATION_DETAIL, detail);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for an anchor; a non-empty ref makes onCreate fetch the stored
     * authorization by that number before initData runs.
     */
    public static void launchWithAnchor(Context context, String anchorId, String anchorNickName, String anchorCoverUrl, String ref) {
        Intent intent = new Intent(context, LadyCallMeEditActivity.class);
        intent.putExtra(EXTRA_ANCHOR_ID, anchorId);
        intent.putExtra(EXTRA_ANCHOR_NAME, anchorNickName);
        intent.putExtra(EXTRA_ANCHOR_URL, anchorCoverUrl);
        intent.putExtra(EXTRA_REF_NO, ref);
        context.startActivity(intent);
    }


    /******************************handler message type******************************/
    private static final int MSG_SET_AUTHORIZATION = 12;

    private AnchorNormalImageView anchorIcon;
    private TextView anchorNameText;
    private TextView anchorAgeText;

    private ViewPreBidSelectInput countryInput;
    private ViewPreBidSelectInput timeZoneInput;

    private LinearLayout anyTimeLayout;
    private ImageView anyTimeSelectIcon;
    private TextView anyTimeText;

    private LinearLayout specifyTimeLayout;
    private ImageView specifyTimeSelectIcon;
    private TextView specifyTimeText;

    private LinearLayout specifyAreaLayout;
    private ViewPreBidSelectInput startTimeInput;
    private ViewPreBidSelectInput endTimeInput;
    private RecyclerView weekSelectList;

    private RelativeLayout phoneLayout;
    private TextView phoneNumberText;
    private TextView unverifiedIcon;
    private ImageView verifiedIcon;

    private ButtonRaised sendButton;

    /**
     * Both dialogs are built lazily and kept, so the list data and the selection they hold survive
     * being shown again.
     */
    private ZoneListDialog countryDialog;
    private ScheduleTimeZoneDialog timeZoneDialog;

    // init with anchor
    private String anchorId;
    private String anchorNickName;
    private String anchorCoverUrl;
    private String refNo;

    /**
     * Null when creating a new authorization; when set, it supplies the initial hours, weekdays,
     * time type, phone, country and time zone, and its refNo is what submitAuthorization sends.
     */
    private LSCallMeAuthorizationDetailItem authorizationDetail;
    /**
     * Set from the country dialog; while it is null, the time-zone input refuses to open its
     * dialog.
     */
    private LSCountryTimeZoneItem selectedCountryTimeZone;
    /**
     * Required by validateInput; its zoneId is sent on submit.
     */
    private LSTimeZoneItem selectedTimeZone;
    private WeekSelectAdapter weekAdapter;

    /**
     * Defaults to anyTime; initData replaces it with the detail's dateType when a detail exists.
     */
    private LSCallMeTimeType timeType = LSCallMeTimeType.anyTime;
    /**
     * Hours are indices into the lady_call_me_time_desc array. The pickers allow 0–23 for start
     * and 0–24 for end, and validateInput rejects equal values.
     */
    private int startHour = 0;
    private int endHour = 0;
    private SelectPhoneManager phoneManager;
    /**
     * Filled only by the SelectPhoneManager callbacks; submitting needs a non-null, verified
     * phone.
     */
    private LSPhoneItem selectedPhone;

    /**
     * Fetches the anchor profile. Failures are dropped without any message. On success, age and
     * country are always shown, but the name and avatar are only filled when the launch did not
     * already supply them. The update is posted to uiHandler so the views are changed on the UI
     * thread.
     */
    private void loadUserInfo() {
        LiveRequestOperator.getInstance().GetUserInfo(anchorId, new OnGetUserInfoCallback() {
            @Override
            public void onGetUserInfo(boolean isSuccess, int errCode, String errMsg, UserInfoItem itemObject) {
                if(isSuccess && itemObject != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showAgeAndCountry(itemObject.age, itemObject.country);
                            if(TextUtils.isEmpty(anchorNickName)) {
                                anchorNickName = itemObject.nickName;
                                showNickname(anchorNickName);
                            }
                            if(TextUtils.isEmpty(anchorCoverUrl)) {
                                anchorCoverUrl = itemObject.photoUrl;
                                showAvatar(anchorCoverUrl);
                            }
                        }
                    });
                }
            }
        });
    }

    /*****************************request interface************************************/


    private void loadAuthorizationDetail(String refNo) {
        // On the UI thread, keeps the fetched detail if one came back and then calls initData in
        // every case. A failed fetch therefore leaves the screen as a new authorization with empty
        // defaults.
        LiveRequestOperator.getInstance().GetCallMeAuthorizationDetail(refNo, new OnGetCallMeAuthorizationDetailCallback() {
            @Override
            public void onGetCallMeAuthorizationDetail(boolean isSuccess, int errCode, String errMsg, LSCallMeAuthorizationDetailItem itemObject) {
                LadyCallMeEditActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(itemObject!= null) {
                            authorizationDetail = itemObject;
                        }
                        initData();
                    }
                });
            }
        });
    }

    /**
     * Builds the request from the current selections. For appoint, each selected weekday index is
     * followed by a comma; for example, weekdays 1 and 3 give "1,3,". For anyTime, scheduleDate
     * stays empty and both hours are 0. It relies on validateInput having run first, because it
     * reads selectedTimeZone and selectedPhone without checking them for null.
     */
    private void submitAuthorization() {
        String refNo = authorizationDetail != null ? authorizationDetail.refNo : "";
        String scheduleDate = "";
        int startTime = 0;
        int endTime = 0;
        if(timeType == LSCallMeTimeType.appoint) {
            List<WeekSelectAdapter.WeekItem> selectedItems = weekAdapter.getSelectedItems();
            for(WeekSelectAdapter.WeekItem weekItem: selectedItems) {
                scheduleDate += (String.valueOf(weekItem.weekDay) + ",");
            }
            startTime = startHour;
            endTime = endHour;
        }
        LiveRequestOperator.getInstance().SetCallMeAuthorization(refNo, anchorId, selectedTimeZone.zoneId, selectedPhone.phoneType, timeType, scheduleDate, startTime, endTime, new OnSetCallMeAuthorizationCallback() {
            @Override
            public void onSetCallMeAuthorization(boolean isSuccess, int errCode, String errMsg, String errno, String errdata) {
                // The callback result is wrapped and sent as a message, so handleUiMessage deals
                // with it on the UI thread.
                ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, errno);
                Message msg = Message.obtain();
                msg.what = MSG_SET_AUTHORIZATION;
                msg.obj = result;
                uiHandler.sendMessage(msg);
            }
        });
    }


    /*********************** handler events ************************/
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onContentInflated() {
        // Views bound here are used by initData, which onCreate calls only after inflateContent.
        super.onContentInflated();

        //抬头
        setTitleText(getResources().getString(R.string.lady_callme_edit_title));

        anchorIcon = (AnchorNormalImageView) findViewById(R.id.iv_anchor_icon);
        anchorNameText = (TextView) findViewById(R.id.tv_anchor_name);
        anchorAgeText = (TextView) findViewById(R.id.tv_anchor_age);

        countryInput = (ViewPreBidSelectInput) findViewById(R.id.view_country);
        timeZoneInput = (ViewPreBidSelectInput) findViewById(R.id.view_time_zone);

        countryInput.setTextContent(getResources().getString(R.string.lady_callme_country_select));
        timeZoneInput.setTextContent(getResources().getString(R.string.lady_callme_timezone_select));

        anchorIcon.setOnClickListener(this);
        countryInput.setOnClickListener(this);
        timeZoneInput.setOnClickListener(this);

        // initTimeViews must run before initInputViews, because that method styles startTimeInput
        // and endTimeInput, which are bound here.
        initTimeViews();
        initPhoneViews();

        sendButton = (ButtonRaised) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);

        initInputViews();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // MSG_SET_AUTHORIZATION is the only message this class sends, and its obj is always a
        // ResponseResult. cancelToastImmediately removes the loading toast that onClick showed
        // before submitting.
        ResponseResult result = (ResponseResult) msg.obj;
        cancelToastImmediately();
        switch (msg.what) {
            case MSG_SET_AUTHORIZATION:{
                if(result.success) {
                    // The success dialog cannot be cancelled, so leaving it means pressing its
                    // button, which finishes the activity.
                    showDialog(getResources().getString(R.string.lady_callme_edit_phone_success), false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else {
                    // Two server error codes get their own dialogs (no credits, anchor lacks
                    // permission); every other error is shown as a toast with the server message.
                    HttpLccErrType errType = IntToEnumUtils.intToHttpErrorType(result.errorCode);
                    switch (errType) {
                        case HTTP_LCC_ERR_SCHEDULE_NO_CREDIT:{
                            NoCreditsDialog dialog = new NoCreditsDialog(activity);
                            dialog.show();
                        }break;
                        case HTTP_LCC_ERR_CALLME_ANCHOR_NO_PRIV: {
                            AnchorNoAuthDialog authDialog = new AnchorNoAuthDialog(activity, result.errorMessage, anchorId);
                            authDialog.show();
                        }break;
                        default:{
                            ToastUtil.showToast(activity, result.errorMessage);
                        }break;
                    }
                }
            }break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if(viewId == R.id.btn_send) {
            // The fast-double-click guard stops repeated taps from sending the request more than
            // once.
            if(!ButtonUtils.isFastDoubleClick(viewId)) {
                if(validateInput()) {
                    showProgressToast(activity.getString(R.string.tip_loading));
                    submitAuthorization();
                }
            }
        } else if(viewId == R.id.view_country) {
            getCountryDialog().show();
        } else if (viewId == R.id.view_time_zone) {
            // The time-zone dialog gets its list from the chosen country, so without a country the
            // user is told to pick a time zone first.
            if(selectedCountryTimeZone != null) {
                // Passing null keeps the zones that onCountrySelected already put into the dialog.
                getTimeZoneDialog(null).show();
            } else {
                showDialog(getResources().getString(R.string.lady_callme_edit_timezone_error), true, null);
            }
        } else if (viewId == R.id.rl_phone) {
            phoneManager.showPhoneSelection();
        } else if (viewId == R.id.llAnyTime) {
            setTimeType(LSCallMeTimeType.anyTime);
        } else if (viewId == R.id.llSpecifyTime) {
            setTimeType(LSCallMeTimeType.appoint);
        } else if (viewId == R.id.viewStartTime){
            showStartTimePicker();
        } else if (viewId == R.id.viewEndTime) {
            showEndTimePicker();
        } else if (viewId == R.id.iv_anchor_icon) {
            // The avatar opens the anchor profile only once an anchor id is known.
            if(!TextUtils.isEmpty(anchorId)) {
                AnchorProfileActivity.start(activity, activity.getResources().getString(R.string.live_webview_anchor_profile_title), anchorId, false, AnchorProfileActivity.TagType.Album);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        inflateContent(R.layout.activity_lady_callme_edit);

        // Fetch only when a refNo is known but no detail came with the intent. Launching with a
        // detail fills both fields, so it goes straight to initData.
        if(!TextUtils.isEmpty(refNo) && authorizationDetail == null) {
            loadAuthorizationDetail(refNo);
        } else {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(phoneManager != null) {
            phoneManager.release();
        }
    }

    /******************** init view ****************/
    private void readIntentExtras() {
        // Both launch methods put extras, so getExtras is expected to be non-null here. The detail
        // is read last so that its values win over the separate anchor extras.
        Bundle extras = getIntent().getExtras();
        if(extras.containsKey(EXTRA_ANCHOR_ID)) {
            anchorId = getIntent().getStringExtra(EXTRA_ANCHOR_ID);
        }
        if(extras.containsKey(EXTRA_ANCHOR_NAME)) {
            anchorNickName = getIntent().getStringExtra(EXTRA_ANCHOR_NAME);
        }
        if(extras.containsKey(EXTRA_ANCHOR_URL)) {
            anchorCoverUrl = getIntent().getStringExtra(EXTRA_ANCHOR_URL);
        }
        if(extras.containsKey(EXTRA_REF_NO)) {
            refNo = getIntent().getStringExtra(EXTRA_REF_NO);
        }
        if(extras.containsKey(EXTRA_AUTHORIZATION_DETAIL)) {
            authorizationDetail = (LSCallMeAuthorizationDetailItem) getIntent().getSerializableExtra(EXTRA_AUTHORIZATION_DETAIL);
            if(authorizationDetail != null) {
                anchorId = authorizationDetail.anchorId;
                anchorNickName = authorizationDetail.anchorNickName;
                anchorCoverUrl = authorizationDetail.anchorCoverImg;
                refNo = authorizationDetail.refNo;
            }
        }
    }

    /**
     * Gives the four picker inputs the same look: normal text, grey stroke background, 40dp height
     * and 14dp side padding.
     */
    private void initInputViews() {
        List<ViewPreBidSelectInput> views = new ArrayList<>();
        views.add(countryInput);
        views.add(timeZoneInput);
        views.add(startTimeInput);
        views.add(endTimeInput);

        int viewHeight = getResources().getDimensionPixelSize(R.dimen.dimen_size_40dp);
        int viewPadding = getResources().getDimensionPixelSize(R.dimen.dimen_size_14dp);
        int background = R.drawable.bg_schedule_call_make_grey_stroke;

        for(ViewPreBidSelectInput input: views) {
            input.setContentTextNoBold();
            input.setInputBackground(background);
            input.setContentViewHeight(viewHeight);
            input.setContentPadding(viewPadding, 0, viewPadding, 0);
        }
    }

    private void initPhoneViews() {
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
        phoneNumberText = (TextView) findViewById(R.id.tv_phone_num);
        unverifiedIcon = (TextView) findViewById(R.id.v_unverified);
        verifiedIcon = (ImageView) findViewById(R.id.v_verified);
        phoneLayout.setOnClickListener(this);
    }

    private void initTimeViews() {
        anyTimeLayout = (LinearLayout) findViewById(R.id.llAnyTime);
        anyTimeSelectIcon = (ImageView) findViewById(R.id.ivAnyTimeSelect);
        anyTimeText = (TextView) findViewById(R.id.tvAnyTime);

        specifyTimeLayout = (LinearLayout) findViewById(R.id.llSpecifyTime);
        specifyTimeSelectIcon = (ImageView) findViewById(R.id.ivSpecifyTimeSelect);
        specifyTimeText = (TextView) findViewById(R.id.tvSpecifyTime);

        specifyAreaLayout = (LinearLayout) findViewById(R.id.llSpecifyArea);
        startTimeInput = (ViewPreBidSelectInput) findViewById(R.id.viewStartTime);
        endTimeInput = (ViewPreBidSelectInput) findViewById(R.id.viewEndTime);
        weekSelectList = (RecyclerView) findViewById(R.id.rfWeekSelect);

        anyTimeLayout.setOnClickListener(this);
        specifyTimeLayout.setOnClickListener(this);
        startTimeInput.setOnClickListener(this);
        endTimeInput.setOnClickListener(this);
    }

    /**
     * Takes the hours from the detail when present, shows their labels, then builds a three-column
     * weekday grid with 10dp spacing. Nested scrolling is turned off, so the grid scrolls with the
     * page instead of on its own.
     */
    private void initWeekList() {
        if(authorizationDetail != null) {
            startHour = authorizationDetail.startHour;
            endHour = authorizationDetail.endHour;
        }
        setTimeText(startTimeInput, startHour);
        setTimeText(endTimeInput, endHour);
        weekAdapter = new WeekSelectAdapter(this, buildWeekItems());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
        weekSelectList.setAdapter(weekAdapter);
        weekSelectList.setLayoutManager(gridLayoutManager);
        int verticalSpacing = DisplayUtil.dip2px(activity, 10);
        int horizontalSpacing = DisplayUtil.dip2px(activity, 10);

        SpacingDecoration spacingDecoration = new SpacingDecoration(horizontalSpacing, verticalSpacing, true);
        weekSelectList.addItemDecoration(spacingDecoration);
        weekSelectList.setNestedScrollingEnabled(false);
    }

    /**
     * Matches the detail's dateOn strings against each weekday's index as a string; for example,
     * dateOn ["0","2"] preselects the first and third names. The index is stored as weekDay, and
     * submitAuthorization joins that same value. The map works as a set, so duplicate dates
     * collapse into one.
     */
    private List<WeekSelectAdapter.WeekItem> buildWeekItems() {
        List<WeekSelectAdapter.WeekItem> weekItems = new ArrayList<>();
        Map<String, Boolean> dates = new HashMap<>();
        if(authorizationDetail != null && authorizationDetail.dateOn != null) {
            for(String date: authorizationDetail.dateOn) {
                dates.put(date, true);
            }
        }
        String[] weekNames = getResources().getStringArray(R.array.schedule_call_me_week_name_normal);
        for(int i = 0; i < weekNames.length; i++) {
            boolean selected = dates.containsKey(String.valueOf(i));
            WeekSelectAdapter.WeekItem weekItem = new WeekSelectAdapter.WeekItem(i, weekNames[i], selected);
            weekItems.add(weekItem);
        }

        return weekItems;
    }

    /**
     * Shows the label for an hour index; if the array has no entry at that index, the input keeps
     * its current text.
     */
    private void setTimeText(ViewPreBidSelectInput input, int index) {
        String[] timeDes = getResources().getStringArray(R.array.lady_call_me_time_desc);
        if(index < timeDes.length) {
            input.setTextContent(timeDes[index]);
        }
    }

    /****************** handlers ***************" */
    private ZoneListDialog getCountryDialog() {
        // Created once, preselecting the detail's timezoneCountry if there is one. initData calls
        // loadData on this same instance, so the list the user later opens is already loading.
        if(countryDialog == null) {
            String country = "";
            if(authorizationDetail != null) {
                country = authorizationDetail.timezoneCountry;
            }
            countryDialog = new ZoneListDialog(activity, country) {
                @Override
                public void onValueSelect(int Current, String select, LSCountryTimeZoneItem strSign) {
                    onCountrySelected(select, strSign);
                }
            };
            countryDialog.setReturnDefaultInitData(false);
        }
        return countryDialog;
    }

    /**
     * Created once, preselecting the detail's timeZoneId. A non-null array replaces the dialog's
     * list; null just returns the cached dialog.
     */
    private ScheduleTimeZoneDialog getTimeZoneDialog(LSTimeZoneItem[] timeZones) {
        if(timeZoneDialog == null) {
            String timezoneId = "";
            if(authorizationDetail != null) {
                timezoneId = authorizationDetail.timeZoneId;
            }
            timeZoneDialog = new ScheduleTimeZoneDialog(activity, timezoneId) {
                @Override
                public void onValueSelect(int Current, String select, LSTimeZoneItem strSign) {
                    onTimeZoneSelected(select, strSign);
                }
            };
            timeZoneDialog.setReturnDefaultInitData(false);
        }
        if(timeZones != null) {
            timeZoneDialog.setData(timeZones);
        }
        return timeZoneDialog;
    }

    /**
     * Stores the country, which may be null. A non-null choice shows its name and pushes its
     * timeZoneList into the time-zone dialog, creating that dialog if needed. A null choice puts
     * the placeholder text back.
     */
    private void onCountrySelected(String countryName, LSCountryTimeZoneItem select) {
        selectedCountryTimeZone = select;
        if(select != null ) {
            countryInput.setTextContent(countryName);
            if(selectedCountryTimeZone != null) {
                getTimeZoneDialog(selectedCountryTimeZone.timeZoneList);
            }
        }else {
            countryInput.setTextContent(getResources().getString(R.string.lady_callme_country_select));
        }
    }

    /**
     * selectedTimeZone is always replaced, even when the name is empty and only the placeholder
     * text is shown.
     */
    private void onTimeZoneSelected(String timeZoneName, LSTimeZoneItem select) {
        selectedTimeZone = select;
        if(!TextUtils.isEmpty(timeZoneName)) {
            timeZoneInput.setTextContent(timeZoneName);
        } else {
            timeZoneInput.setTextContent(getResources().getString(R.string.lady_callme_timezone_select));
        }
    }

    /**
     * Checks in a fixed order and shows only the first failure: time zone first, then for appoint
     * the weekday list and equal hours, then that a phone exists and is verified. For example,
     * appoint with start and end both 9 fails with the time error. A false result keeps onClick
     * from submitting.
     */
    private boolean validateInput() {
        boolean valid = true;
        String errorMessage = "";
        if(selectedTimeZone == null) {
            errorMessage = getResources().getString(R.string.lady_callme_edit_timezone_error);
            valid = false;
        }

        if(valid) {
            if(timeType == LSCallMeTimeType.appoint) {
                if(!ListUtils.isList(weekAdapter.getSelectedItems())) {
                    errorMessage = getResources().getString(R.string.lady_callme_edit_week_error);
                    valid = false;
                } else if(startHour == endHour) {
                    errorMessage = getResources().getString(R.string.lady_callme_edit_time_error);
                    valid = false;
                }
            }
        }

        if(valid) {
            if (selectedPhone == null) {
                errorMessage = getResources().getString(R.string.lady_callme_edit_no_phone_error);
                valid = false;
            } else if (!selectedPhone.isVerified) {
                errorMessage = getResources().getString(R.string.lady_callme_edit_phone_unverified_error);
                valid = false;
            }
        }

        if(!valid) {
            showDialog(errorMessage, true, null);
        }

        return valid;
    }

    /**
     * Formats age and country into a single localized string.
     */
    private void showAgeAndCountry(int age, String country) {
        anchorAgeText.setText(getString(R.string.scheduled_call_make_age_and_country_des, age, country));
    }

    private void showNickname(String nickname) {
        if(!TextUtils.isEmpty(nickname)) {
            anchorNameText.setText(nickname);
        }
    }

    private void showAvatar(String url) {
        if(!TextUtils.isEmpty(url)) {
            int width = getResources().getDimensionPixelSize(R.dimen.dimen_size_80dp);
            anchorIcon.loadPhotoUrl(url, width);
        }
    }

    /**
     * Expects a non-null phone, and shows exactly one of the verified and unverified badges.
     */
    private void showPhone(LSPhoneItem phone) {
        phoneNumberText.setText(CallTimeFormatter.formatPhoneNumber(phone));
        if(phone.isVerified) {
            verifiedIcon.setVisibility(View.VISIBLE);
            unverifiedIcon.setVisibility(View.GONE);
        } else {
            verifiedIcon.setVisibility(View.GONE);
            unverifiedIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Styles the two segments so the chosen one is highlighted and bold, shows the weekday and
     * hour area only for appoint, and records the type last; submitAuthorization and validateInput
     * branch on that stored type.
     */
    private void setTimeType(LSCallMeTimeType type) {
        if(type == LSCallMeTimeType.anyTime) {
            anyTimeLayout.setBackgroundResource(R.drawable.rectangle_left_topbottom_radius_2_solid_ea4e87);
            anyTimeSelectIcon.setVisibility(View.VISIBLE);
            anyTimeText.setTextColor(getResources().getColor(R.color.white));
            anyTimeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            specifyTimeLayout.setBackgroundResource(R.drawable.rectangle_right_topbottom_radius_2_solid_white_stroke_cd0c1);
            specifyTimeSelectIcon.setVisibility(View.GONE);
            specifyTimeText.setTextColor(getResources().getColor(R.color.dark_gray));
            specifyTimeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            specifyAreaLayout.setVisibility(View.GONE);

        } else {
            anyTimeLayout.setBackgroundResource(R.drawable.rectangle_left_topbottom_radius_2_solid_white_stroke_cd0c1);
            anyTimeSelectIcon.setVisibility(View.GONE);
            anyTimeText.setTextColor(getResources().getColor(R.color.dark_gray));
            anyTimeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            specifyTimeLayout.setBackgroundResource(R.drawable.rectangle_right_topbottom_radius_2_solid_ea4e87);
            specifyTimeSelectIcon.setVisibility(View.VISIBLE);
            specifyTimeText.setTextColor(getResources().getColor(R.color.white));
            specifyTimeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            specifyAreaLayout.setVisibility(View.VISIBLE);
        }
        timeType = type;
    }

    /**
     * Order matters: initWeekList creates weekAdapter, which validateInput and submitAuthorization
     * use, before the time type is applied. phoneManager is created here, which is why onDestroy
     * checks it for null.
     */
    private void initData() {
        showNickname(anchorNickName);
        showAvatar(anchorCoverUrl);
        initWeekList();
        if(authorizationDetail != null) {
            timeType = authorizationDetail.dateType;
        }
        setTimeType(timeType);
        phoneManager = new SelectPhoneManager(activity, this);
        if(authorizationDetail != null) {
            LSPhoneItem historyPhone = new LSPhoneItem();
            // A stored area code is taken to mean a landline; without one, the phone is treated as
            // mobile.
            if(!TextUtils.isEmpty(authorizationDetail.phoneAC)) {
                historyPhone.phoneType = LSPhoneType.landLine;
            } else {
                historyPhone.phoneType = LSPhoneType.mobile;
            }
            historyPhone.phoneAC = authorizationDetail.phoneAC;
            historyPhone.phoneCN = authorizationDetail.phoneCN;
            historyPhone.phone = authorizationDetail.phoneNumber;
            // The saved phone is marked verified, so it passes validateInput without being
            // verified again.
            historyPhone.isVerified = true;
            phoneManager.setSelectedPhone(historyPhone);
        }
        phoneManager.start();
        loadUserInfo();
        getCountryDialog().loadData();
    }

    /**
     * Start hour picker allows 0 to 23; the choice updates startHour and its label at once.
     */
    private void showStartTimePicker() {
        LadyCallmeEditTimePickerDialog timePickerDialog = new LadyCallmeEditTimePickerDialog(this);
        timePickerDialog.setMaxVaue(23);
        timePickerDialog.setValue(startHour);
        timePickerDialog.setCallback(new LadyCallmeEditTimePickerDialog.TimeSelectCallback() {
            @Override
            public void onTimeSelected(int hour) {
                startHour = hour;
                setTimeText(startTimeInput, hour);
            }

        });
        timePickerDialog.show();
    }

    private void showEndTimePicker() {
        LadyCallmeEditTimePickerDialog timePickerDialog = new LadyCallmeEditTimePickerDialog(this);
        // The end picker allows one more than the start picker, so 24 can be chosen as the end
        // hour.
        timePickerDialog.setMaxVaue(24);
        timePickerDialog.setValue(endHour);
        timePickerDialog.setCallback(new LadyCallmeEditTimePickerDialog.TimeSelectCallback() {
            @Override
            public void onTimeSelected(int hour) {
                endHour = hour;
                setTimeText(endTimeInput, hour);
            }

        });
        timePickerDialog.show();
    }

    /**
     * A non-cancelable dialog blocks both the back key and taps outside it, so the only way out is
     * its button. A null listener is allowed, as validateInput and onClick pass.
     */
    private void showDialog(String message, boolean cancelable, View.OnClickListener listener) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage(message);
        dialog.setButtonListener(listener);
        if(!cancelable) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }

    /**
     * Called when the user picks a phone; it replaces the selection and refreshes the badges.
     */
    @Override
    public void onChoosePhone(LSPhoneItem phone) {
        selectedPhone = phone;
        showPhone(phone);
    }

    /**
     * Does nothing, so selectedPhone keeps its value; if it is null, validateInput will report
     * that no phone is set.
     */
    @Override
    public void onGetPhoneListEmpty() {

    }

    /**
     * The manager's default phone replaces whatever was selected, including a phone taken from the
     * detail.
     */
    @Override
    public void onGetPhoneListSuccess(LSPhoneItem defaultPhone) {
        selectedPhone = defaultPhone;
        showPhone(defaultPhone);
    }

}
