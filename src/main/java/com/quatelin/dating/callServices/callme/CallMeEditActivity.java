/*
 * Screen that creates or edits a call-me authorization for one lady, then sends an add or a modify
 * request. onCreate loads time zones, binds the views, then calls initData. initData reads the
 * lady id, an order id and a preloaded detail from the launch intent. When there is no detail but
 * there is an order id, it first fetches the detail. Every path ends in refreshAfterLoad, which
 * fills the week grid, time zone and phone. The form state is kept in fields that the picker
 * callbacks update. After each change the submit button is re-evaluated through canSubmit, and
 * results are shown by SubmitResultDialogTask on the UI thread.
 */
package com.quatelin.dating.callServices.callme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.TimezoneManager;
import com.quatelin.dating.callServices.bean.TimeZoneItem;
import com.quatelin.dating.callServices.dial.SelectPhoneManager;
import com.quatelin.dating.callServices.dialog.CityChoiceDialog;
import com.quatelin.dating.callServices.dialog.CountryChoiceDialog;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.dating.lady.LadyDetailManager;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.view.ViewPreBidSelectInput;
import com.quatelin.livemodule.view.dialog.LadyCallmeEditTimePickerDialog;
import com.quatelin.request.OnAddCallMeAuthrizedCallback;
import com.quatelin.request.OnGetCallMeDetailCallback;
import com.quatelin.request.OnModifyCallMeAuthrizedCallback;
import com.quatelin.request.RequestJniLoveCall;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.CallMeDetailItem;
import com.quatelin.request.item.CallPhoneItem;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.view.LadyNormalImageView;
import com.quatelin.view.MaterialAppBar;
import com.quatelin.view.MaterialDialogAlert;
import com.quatelin.view.MaterialDialogSingleChoice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the phone-selection listener so SelectPhoneManager can report the chosen phone or the
 * default phone back to this screen. Every clickable field is routed through the overridden
 * onClick.
 */
public class CallMeEditActivity extends BaseActionBarFragmentActivity implements SelectPhoneManager.onSelectPhoneEventListener {
    /**
     * Intent extra keys, written by the three launch methods and read back in initData.
     */
    private static final String WOMAN_ID_KEY = "womanId";
    private static final String ORDER_ID_KEY = "orderId";
    private static final String AUTHORIZATION_DETAIL_KEY = "authorization_detail";

    private LadyNormalImageView photoView;
    /**
     * Package-private because SubmitResultDialogTask reads its displayed text for the
     * no-permission message.
     */
    TextView nameText;
    private TextView idText;
    private TextView ageText;
    private ViewPreBidSelectInput countryInput;
    private ViewPreBidSelectInput timeZoneInput;
    private ViewPreBidSelectInput timeTypeInput;
    private LinearLayout specifyAreaLayout;
    private ViewPreBidSelectInput startTimeInput;
    private ViewPreBidSelectInput endTimeInput;
    private RecyclerView weekRecyclerView;
    private TextView phoneNumText;
    private TextView unverifiedText;
    private ImageView verifiedIcon;
    private Button submitButton;

    /**
     * Package-private so SubmitResultDialogTask can put it in its message; initData overrides it
     * with the detail's womanId when a detail is passed.
     */
    String ladyId;
    private String orderId;
    /**
     * When non-null the screen is in edit mode, and submit sends a modify request using its
     * orderId instead of an add request.
     */
    private CallMeDetailItem callMeDetail;

    private WeekSelectAdapter weekAdapter;
    private TimezoneManager callServiceManager;
    private SelectPhoneManager phoneManager;
    private CallPhoneItem selectedPhone;

    /**
     * Times are seconds from midnight, set in whole hours by the pickers; the defaults span 0 to
     * 86400, a full day.
     */
    private RequestJniLoveCall.CallMeTimeType timeType = RequestJniLoveCall.CallMeTimeType.Anytime;
    private int startTime = 0;
    private int endTime = 24 * 3600;
    /**
     * -1 means no country chosen yet; an empty timeZone keeps canSubmit false.
     */
    private int timeZoneIndex = -1;
    private String timeZone = "";

    /**
     * Requires a time zone and a phone whose status is Verify; Appoint mode also needs at least
     * one weekday ticked. For example, Appoint with no days gives false even with a verified
     * phone.
     */
    private boolean canSubmit() {
        // weekAdapter is only dereferenced in Appoint mode, and it exists after setupWeekList has
        // run.
        boolean enabled = !TextUtils.isEmpty(timeZone)
                && selectedPhone != null
                && selectedPhone.verifiedStatus == RequestJniLoveCall.CallPhoneVerifyStatus.Verify;
        if (enabled
                && timeType == RequestJniLoveCall.CallMeTimeType.Appoint) {
            enabled = weekAdapter.getSelectedDays().size() > 0;
        }
        return enabled;
    }

    /**
     * Compares exact second values, so two times count as equal only when they are identical.
     */
    private boolean isSameHour(int i, int i2) {
        return i == i2;
    }

    /**
     * callWeek holds weekday indices as strings, and the map serves as a set, so duplicates
     * collapse. With callWeek {"0","3"}, the first and fourth names from the resource array start
     * selected.
     */
    private List<WeekSelectAdapter.WeekDayItem> buildWeekItems() {
        List<WeekSelectAdapter.WeekDayItem> list = new ArrayList<>();
        Map<String, Boolean> selectedMap = new HashMap<>();
        if (callMeDetail != null && callMeDetail.callWeek != null) {
            for (String day : callMeDetail.callWeek) {
                selectedMap.put(day, true);
            }
        }
        String[] dayNames = getResources().getStringArray(R.array.call_me_week_name_normal);
        for (int i = 0; i < dayNames.length; i++) {
            boolean selected = selectedMap.containsKey(String.valueOf(i));
            list.add(new WeekSelectAdapter.WeekDayItem(i, dayNames[i], selected));
        }
        return list;
    }

    /**
     * The time zone field stays unclickable until a zone is known, either from the detail here or
     * after a country is picked. A detail whose zone is not found still sets timeZone and makes
     * the field clickable, but the labels keep their hints.
     */
    private void loadTimeZone() {
        timeZoneInput.setClickable(false);
        if (callMeDetail != null) {
            timeZone = callMeDetail.manTimeZone;
            TimeZoneItem item = callServiceManager.getTimezone(timeZone);
            if (item != null) {
                timeZoneIndex = callServiceManager.getCountryShortIndex(this, item.countryCode);
                countryInput.setTextContent(item.country);
                timeZoneInput.setTextContent(getResources()
                        .getString(R.string.callme_edit_timezone_format, item.city, item.diffTime));
            }
            timeZoneInput.setClickable(true);
        }
    }

    /**
     * Rebuilds the phone from the detail: it is a landline when an area code is present, otherwise
     * a mobile, and it is marked default and verified. refresh then loads the phone list, and
     * onGetPhoneListSuccess may replace this selection.
     */
    private void initPhone() {
        phoneManager = new SelectPhoneManager(activity, this);
        if (callMeDetail != null) {
            CallPhoneItem item = new CallPhoneItem();
            if (!TextUtils.isEmpty(callMeDetail.phoneAC)) {
                item.phoneType = RequestJniLoveCall.CallPhoneType.Landline;
            } else {
                item.phoneType = RequestJniLoveCall.CallPhoneType.Mobile;
            }
            item.countryCode = callMeDetail.phoneCC;
            item.areaCode = callMeDetail.phoneAC;
            item.number = callMeDetail.phoneNumber;
            item.isDefault = true;
            item.verifiedStatus = RequestJniLoveCall.CallPhoneVerifyStatus.Verify;
            selectedPhone = item;
            showPhone(selectedPhone);
            phoneManager.setSelectedItem(selectedPhone);
        }
        phoneManager.refresh();
    }

    /**
     * Start and end are taken from the detail only for Appoint; other types keep the 0 to 86400
     * defaults. The type is applied before the adapter is created because setTimeType only touches
     * labels and layout visibility.
     */
    private void setupWeekList() {
        if (callMeDetail != null) {
            if (callMeDetail.callMeTimeType != null
                    && callMeDetail.callMeTimeType == RequestJniLoveCall.CallMeTimeType.Appoint) {
                startTime = callMeDetail.callTimeBegin;
                endTime = callMeDetail.callTimeEnd;
            }
            if (callMeDetail.callMeTimeType != null) {
                timeType = callMeDetail.callMeTimeType;
            }
        }
        setTimeType(timeType);
        weekAdapter = new WeekSelectAdapter(this, buildWeekItems());
        weekAdapter.setOnWeekSelectedChangeListener(new WeekSelectAdapter.OnWeekSelectedChangeListener() {
            @Override
            public void onWeekSelectChange() {
                setSubmitEnabled(canSubmit());
            }
        });
        // Three columns with 10dp gaps; nested scrolling is off so the grid scrolls with the page.
        GridLayoutManager manager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
        weekRecyclerView.setAdapter(weekAdapter);
        weekRecyclerView.setLayoutManager(manager);
        int horizontalSpace = DisplayUtil.dip2px(activity, 10f);
        int verticalSpace = DisplayUtil.dip2px(activity, 10f);
        weekRecyclerView.addItemDecoration(new SpacingDecoration(verticalSpace, horizontalSpace, false));
        weekRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Uses the cached detail when present, otherwise queries it and posts the result to the UI
     * thread. A failed query leaves the header empty and shows no message.
     */
    private void loadLadyDetail() {
        LadyDetailManager manager = LadyDetailManager.getInstance();
        LadyDetail detail = manager.getLadyDetail(ladyId);
        if (detail != null) {
            showLadyDetail(detail);
        } else {
            manager.queryLadyDetail(ladyId, new LadyDetailManager.OnLadyDetailManagerQueryLadyDetailCallback() {
                @Override
                public void OnQueryLadyDetailCallback(final boolean isSuccess, final String errno, final String errmsg, final LadyDetail ladyDetail) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isSuccess && null != ladyDetail) {
                                showLadyDetail(ladyDetail);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * The second request argument is passed empty. On failure a toast shows the error, but
     * refreshAfterLoad still runs with callMeDetail null, so the form continues as a new entry.
     */
    private void fetchCallMeDetail() {
        showProgressDialog("Loading...");
        RequestOperator.getInstance().GetCallMeDetail(orderId, "", new OnGetCallMeDetailCallback() {
            @Override
            public void onGetCallMeDetail(final boolean isSuccess, String errno, final String errmsg, final CallMeDetailItem item) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialogs();
                        if (isSuccess) {
                            callMeDetail = item;
                        } else {
                            Toast.makeText(activity, errmsg, Toast.LENGTH_SHORT).show();
                        }
                        refreshAfterLoad();
                    }
                });
            }
        });
    }

    /**
     * Sent only after a successful submit is confirmed, so listeners of this action reload their
     * list.
     */
    final void sendAuthRefreshBroadcast() {
        Intent intent = new Intent("ACTION_AUTHORIZATION_LIST_REFRESH");
        BroadcastManager.sendBroadcast(activity, intent);
    }

    /**
     * Shows the formatted number, shows the verified icon or the unverified label, then
     * re-evaluates the submit button.
     */
    private void showPhone(CallPhoneItem item) {
        phoneNumText.setText(CallMeFormatter.formatPhoneNumber(item));
        if (item.verifiedStatus == RequestJniLoveCall.CallPhoneVerifyStatus.Verify) {
            verifiedIcon.setVisibility(View.VISIBLE);
            unverifiedText.setVisibility(View.GONE);
        } else {
            verifiedIcon.setVisibility(View.GONE);
            unverifiedText.setVisibility(View.VISIBLE);
        }
        setSubmitEnabled(canSubmit());
    }

    /**
     * Request callbacks are posted to the UI thread before any dialog or toast is built; the
     * reason argument is not forwarded.
     */
    private void onSubmitResult(boolean success, String errno, String errmsg, String reason) {
        runOnUiThread(new SubmitResultDialogTask(this, success, errno, errmsg));
    }

    /**
     * Gives every selector the same look: a 46dp height and 10dp horizontal padding.
     */
    private void styleInputs() {
        List<ViewPreBidSelectInput> list = new ArrayList<>();
        list.add(countryInput);
        list.add(timeZoneInput);
        list.add(timeTypeInput);
        list.add(startTimeInput);
        list.add(endTimeInput);
        int height = DisplayUtil.dip2px(activity, 46);
        int padding = DisplayUtil.dip2px(activity, 10);
        for (ViewPreBidSelectInput input : list) {
            input.setContentTextNoBold();
            input.setInputBackground(R.drawable.rectangle_conner_4_stroke_cccccc_bg);
            input.setContentViewHeight(height);
            input.setContentPadding(padding, 0, padding, 0);
        }
    }

    private void showLadyDetail(LadyDetail detail) {
        nameText.setText(detail.firstname);
        idText.setText(getResources().getString(R.string.callme_detail_lady_id_format, detail.womanid));
        ageText.setText(getResources().getString(R.string.callme_detail_lady_age_country_format, String.valueOf(detail.age), detail.country));
        photoView.loadPhotoUrl(detail.photoURL, DisplayUtil.dip2px(activity, 80));
    }

    /**
     * Order matters: the week adapter must exist before initPhone, because initPhone calls
     * showPhone, which calls canSubmit. The final line overrides that result, so an edit starts
     * enabled and a new entry stays disabled until a picker or phone callback re-runs canSubmit.
     */
    private void refreshAfterLoad() {
        setupWeekList();
        loadTimeZone();
        initPhone();
        setSubmitEnabled(callMeDetail != null);
    }

    /**
     * Only a change of country has an effect. It clears timeZone and resets the zone label, so
     * submit stays disabled until a city is chosen.
     */
    private void showCountryPicker() {
        CountryChoiceDialog dialog = new CountryChoiceDialog(this, timeZoneIndex) {
            @Override
            public void onCountrySelected(int i, String name) {
                if (timeZoneIndex != i) {
                    timeZoneIndex = i;
                    countryInput.setTextContent(name);
                    timeZone = "";
                    timeZoneInput.setTextContent(getResources().getString(R.string.callme_edit_timezone_hint));
                    timeZoneInput.setClickable(true);
                    setSubmitEnabled(canSubmit());
                }
            }
        };
        // Shown only while resumed; otherwise the tap does nothing.
        if (isActivityResumed()) {
            dialog.show();
        }
    }

    /**
     * The hour range goes up to 24 so the end can be midnight at the close of the day. Only an
     * hour equal to the start is rejected: with a start of 32400 (9h), picking 9 gives 32400 and
     * shows the error, and endTime is left unchanged.
     */
    private void showEndTimePicker() {
        LadyCallmeEditTimePickerDialog dialog = new LadyCallmeEditTimePickerDialog(this);
        dialog.setMaxVaue(24);
        dialog.setValue(endTime / 3600);
        dialog.setCallback(new LadyCallmeEditTimePickerDialog.TimeSelectCallback() {
            @Override
            public void onTimeSelected(int i) {
                int second = i * 3600;
                if (isSameHour(startTime, second)) {
                    showTimeError();
                } else {
                    endTime = second;
                    setTimeText(endTimeInput, i);
                }
            }
        });
        dialog.show();
    }

    private void showTimeError() {
        MaterialDialogAlert alert = new MaterialDialogAlert(activity);
        alert.setMessage(getResources().getString(R.string.callme_edit_error_startend_same));
        alert.addButton(alert.createButton(activity.getString(R.string.common_btn_ok), null));
        if (isActivityResumed()) {
            alert.show();
        }
    }

    /**
     * The hour range goes up to 23 because a start of 24 would equal the full-day end. The same
     * equality check against endTime is applied here.
     */
    private void showStartTimePicker() {
        LadyCallmeEditTimePickerDialog dialog = new LadyCallmeEditTimePickerDialog(this);
        dialog.setMaxVaue(23);
        dialog.setValue(startTime / 3600);
        dialog.setCallback(new LadyCallmeEditTimePickerDialog.TimeSelectCallback() {
            @Override
            public void onTimeSelected(int i) {
                int second = i * 3600;
                if (isSameHour(second, endTime)) {
                    showTimeError();
                } else {
                    startTime = second;
                    setTimeText(startTimeInput, i);
                }
            }
        });
        dialog.show();
    }

    /**
     * Position 0 maps to Appoint and 1 to Anytime; the current type is pre-checked.
     */
    private void showTimeTypeDialog() {
        String[] items = {"Specify time", "AnyTime"};
        int selectIndex = timeType == RequestJniLoveCall.CallMeTimeType.Appoint ? 0 : 1;
        MaterialDialogSingleChoice choice = new MaterialDialogSingleChoice(this, items, new MaterialDialogSingleChoice.OnClickCallback() {
            @Override
            public void onClick(AdapterView<?> adapterView, View view, int position) {
                setTimeType(position == 0 ? RequestJniLoveCall.CallMeTimeType.Appoint : RequestJniLoveCall.CallMeTimeType.Anytime);
                setSubmitEnabled(canSubmit());
            }
        }, selectIndex);
        choice.setCanceledOnTouchOutside(true);
        choice.show();
    }

    /**
     * The country index and the current zone's index set the dialog's starting state. The picked
     * city is resolved to a zone id by combining the displayed country text with the city name.
     */
    private void showTimeZonePicker() {
        int timezoneIndex = callServiceManager.getTimezoneIndex(timeZone);
        CityChoiceDialog dialog = new CityChoiceDialog(this, timeZoneIndex, timezoneIndex) {
            @Override
            public void onCitySelected(int i, String name) {
                timeZone = callServiceManager.getTimezoneId(countryInput.getTvContent().getText().toString(), name);
                timeZoneInput.setTextContent(name);
                setSubmitEnabled(canSubmit());
            }
        };
        if (isActivityResumed()) {
            dialog.show();
        }
    }

    /**
     * Edit mode: the detail travels serialized in the intent, and the caller receives RESULT_OK
     * under request code 10001 after a confirmed success.
     */
    public static void launchForResult(Activity activity, CallMeDetailItem item) {
        Intent intent = new Intent(activity, CallMeEditActivity.class);
        intent.putExtra(AUTHORIZATION_DETAIL_KEY, item);
        activity.startActivityForResult(intent, 10001);
    }

    /**
     * New entry for the given lady, with no detail and no order id.
     */
    public static void launch(Context context, String ladyId) {
        Intent intent = new Intent(context, CallMeEditActivity.class);
        intent.putExtra(WOMAN_ID_KEY, ladyId);
        context.startActivity(intent);
    }

    /**
     * The order id makes initData fetch the existing detail before the form is filled.
     */
    public static void launchWithOrder(Context context, String ladyId, String orderId) {
        Intent intent = new Intent(context, CallMeEditActivity.class);
        intent.putExtra(WOMAN_ID_KEY, ladyId);
        intent.putExtra(ORDER_ID_KEY, orderId);
        context.startActivity(intent);
    }

    /**
     * Anytime sends a null week and 0/0 times. Appoint sends each selected dayIndex as a string,
     * the same form that buildWeekItems reads back, plus the stored seconds.
     */
    private void submit() {
        String[] week = null;
        int start = 0;
        int end = 0;
        if (timeType == RequestJniLoveCall.CallMeTimeType.Appoint) {
            List<WeekSelectAdapter.WeekDayItem> selected = weekAdapter.getSelectedDays();
            week = new String[selected.size()];
            for (int i = 0; i < selected.size(); i++) {
                week[i] = String.valueOf(selected.get(i).dayIndex);
            }
            start = startTime;
            end = endTime;
        }
        // A fetched detail also counts here, so an order opened through launchWithOrder is
        // modified rather than added.
        if (callMeDetail != null) {
            RequestOperator.getInstance().ModifyCallMeAuthrized(
                    callMeDetail.orderId, timeZone, timeType, start, end, week,
                    selectedPhone.phoneType, new OnModifyCallMeAuthrizedCallback() {
                        @Override
                        public void onModifyCallMeAuthrized(boolean success, String errno, String errmsg, String reason) {
                            onSubmitResult(success, errno, errmsg, reason);
                        }
                    });
        } else {
            RequestOperator.getInstance().AddCallMeAuthrized(
                    timeZone, timeType, start, end, week, selectedPhone.phoneType,
                    ladyId, new OnAddCallMeAuthrizedCallback() {
                        @Override
                        public void onAddCallMeAuthrized(boolean success, String errno, String errmsg, String reason) {
                            onSubmitResult(success, errno, errmsg, reason);
                        }
                    });
        }
    }

    /**
     * Appoint refreshes the start and end labels from the stored seconds and reveals the specify
     * area. Anytime hides that area but keeps startTime and endTime for later.
     */
    private void setTimeType(RequestJniLoveCall.CallMeTimeType type) {
        if (type == RequestJniLoveCall.CallMeTimeType.Anytime) {
            timeTypeInput.setTextContent(getResources().getString(R.string.callme_edit_any_time));
            specifyAreaLayout.setVisibility(View.GONE);
        } else {
            timeTypeInput.setTextContent(getResources().getString(R.string.callme_edit_specify_time));
            specifyAreaLayout.setVisibility(View.VISIBLE);
            setTimeText(startTimeInput, startTime / 3600);
            setTimeText(endTimeInput, endTime / 3600);
        }
        timeType = type;
    }

    private void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    /**
     * index is an hour. Out-of-range values leave the label unchanged; for example, an end of
     * 86400 gives index 24, which needs at least 25 entries in the array.
     */
    private void setTimeText(ViewPreBidSelectInput input, int index) {
        String[] times = getResources().getStringArray(R.array.call_me_time_desc);
        if (index < times.length) {
            input.setTextContent(times[index]);
        }
    }

    /**
     * The detail's womanId wins over the womanId extra. A fetch happens only when there is no
     * detail and the order id is non-empty; every other case fills the form at once.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey(WOMAN_ID_KEY)) {
            ladyId = getIntent().getStringExtra(WOMAN_ID_KEY);
        }
        if (bundle.containsKey(AUTHORIZATION_DETAIL_KEY)) {
            callMeDetail = (CallMeDetailItem) getIntent().getSerializableExtra(AUTHORIZATION_DETAIL_KEY);
            if (callMeDetail != null) {
                ladyId = callMeDetail.womanId;
            }
        }
        if (bundle.containsKey(ORDER_ID_KEY)) {
            orderId = getIntent().getStringExtra(ORDER_ID_KEY);
        }
        loadLadyDetail();
        if (callMeDetail == null && !TextUtils.isEmpty(orderId)) {
            fetchCallMeDetail();
        } else {
            refreshAfterLoad();
        }
    }

    /**
     * All clickable views share this activity as their listener, and onClick dispatches them by
     * id.
     */
    private void initViews() {
        getAppBar().setTitle(getString(R.string.callme_detail_title), getResources().getColor(R.color.text_color_dark));
        getAppBar().setAppbarBackgroundColor(Color.WHITE);
        getBackButton().setBackgroundResource(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        getAppBar().changeIconById(R.id.common_button_back, R.drawable.ic_arrow_back_grey600_24dp);

        photoView = findViewById(R.id.ivPhoto);
        nameText = findViewById(R.id.tvName);
        idText = findViewById(R.id.tvId);
        ageText = findViewById(R.id.tvAge);
        countryInput = findViewById(R.id.viewCountry);
        timeZoneInput = findViewById(R.id.viewTimeZone);
        countryInput.setTextContent(getResources().getString(R.string.callme_edit_country_hint));
        timeZoneInput.setTextContent(getResources().getString(R.string.callme_edit_timezone_hint));
        timeTypeInput = findViewById(R.id.viewTimeType);
        specifyAreaLayout = findViewById(R.id.llSpecifyArea);
        startTimeInput = findViewById(R.id.viewStartTime);
        endTimeInput = findViewById(R.id.viewEndTime);
        weekRecyclerView = findViewById(R.id.rfWeekSelect);
        RelativeLayout phoneLayout = findViewById(R.id.rl_phone);
        phoneNumText = findViewById(R.id.tv_phone_num);
        unverifiedText = findViewById(R.id.v_unverified);
        verifiedIcon = findViewById(R.id.v_verified);
        submitButton = findViewById(R.id.btnSubmit);

        photoView.setOnClickListener(this);
        countryInput.setOnClickListener(this);
        timeZoneInput.setOnClickListener(this);
        timeTypeInput.setOnClickListener(this);
        startTimeInput.setOnClickListener(this);
        endTimeInput.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        styleInputs();
    }

    /**
     * A user choice replaces the current phone and re-evaluates submit through showPhone.
     */
    @Override
    public void onChoosePhone(CallPhoneItem item) {
        selectedPhone = item;
        showPhone(item);
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first, before the id dispatch.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.ivPhoto) {
            LadyDetailActivity.launch(activity, ladyId, true);
        } else if (id == R.id.viewCountry) {
            showCountryPicker();
        } else if (id == R.id.viewTimeZone) {
            showTimeZonePicker();
        } else if (id == R.id.viewTimeType) {
            showTimeTypeDialog();
        } else if (id == R.id.viewStartTime) {
            showStartTimePicker();
        } else if (id == R.id.viewEndTime) {
            showEndTimePicker();
        } else if (id == R.id.rl_phone) {
            // phoneManager is created in initPhone, which runs only once the form has been filled.
            phoneManager.showPhoneChooser();
        } else if (id == R.id.btnSubmit) {
            submit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_call_edit);
        callServiceManager = TimezoneManager.getInstance();
        // Time zones are loaded before initData, because loadTimeZone and the pickers look zones
        // up in this manager.
        callServiceManager.loadTimezones(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // phoneManager is still null if the screen closes before refreshAfterLoad has run.
        if (phoneManager != null) {
            phoneManager.release();
        }
    }

    @Override
    public void onGetPhoneListSuccess(CallPhoneItem defaultItem) {
        selectedPhone = defaultItem;
        showPhone(selectedPhone);
    }

    @Override
    public void onGetPhoneListEmpty() {
    }
}
