/*
 * Lets the user request a scheduled call with one anchor by choosing country, timezone, date and
 * time plus an optional note, then sends that request as a letter. onCreate reads the intent
 * extras, binds the views and starts two loads: anchor profile details and the server's activity
 * time. A successful time load fills the country list; picking a country loads its timezone list
 * and clears the timezone and date, and picking a timezone rebuilds the date picker. Sending runs
 * a chain: input and mail-privilege checks, a balance lookup that picks stamp or credit payment,
 * the send request, and finally handleUiMessage.
 */
package com.quatelin.livemodule.liveshow.call;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.OnGetActivityTimeCallback;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.OnSendEmfCallback;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSCountryTimeZoneItem;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.LSTimeZoneItem;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.call.authorizations.ScheduledCallListMainActivity;
import com.quatelin.livemodule.liveshow.manager.LiveConfigManager;
import com.quatelin.livemodule.liveshow.schedule.ScheduleZoneAndPriceDataManager;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleTimeZoneDialog;
import com.quatelin.livemodule.liveshow.schedule.dialog.ZoneListDialog;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.utils.DateUtil;
import com.quatelin.livemodule.view.AnchorNormalImageView;
import com.quatelin.livemodule.view.MaterialDatePickerDialog;
import com.quatelin.livemodule.view.ViewPreBidSelectInput;
import com.quatelin.livemodule.view.dialog.ScheduleCallMakeTimePickerDialog;
import com.quatelin.livemodule.view.dialog.TwoBtnRaisedDialog;

import app.mail.dialog.NoMoneyDialog;
import app.im.model.PaymentOrder;
import app.im.result.ResponseResult;
import app.util.DateUtils;
import app.util.ScheduleDurationDisplay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Uses the base activity's activity reference, uiHandler, progress toast, click dispatch and UI
 * message hook; every view click registered here arrives in onClick below.
 */
public class ScheduledCallMakeActivity extends BaseActionBarFragmentActivity {
    //Intent Key
    private static final String KEY_IS_SHOW_TOP_TIP = "is_show_top_tip";
    /**
     * The extra keys are shared by startWithTopTip, which writes them, and readIntentExtras, which
     * reads them back.
     */
    private static final String KEY_ANCHOR_ID = "anchor_id";
    private static final String KEY_ANCHOR_NAME = "anchor_name";
    private static final String KEY_ANCHOR_URL = "anchor_url";

    //Message
    private static final int SEND_EMF_MSG_WHAT = 12;

    //View
    private TextView topTipView;
    private AnchorNormalImageView anchorImageView;
    private TextView anchorNameView;
    private TextView anchorAgeView;

    /**
     * The four select inputs open the country, timezone, date and time dialogs; their text shows
     * either the current choice or a placeholder.
     */
    private ViewPreBidSelectInput countryInput;
    private ViewPreBidSelectInput timeZoneInput;
    private ViewPreBidSelectInput dateInput;
    private ViewPreBidSelectInput timeInput;
    private EditText contentInput;
    private TextView bottomTipView;

    //Child View
    private ZoneListDialog countryDialog;
    /**
     * Each dialog is built lazily by its getter; the date picker is also rebuilt whenever a
     * timezone is chosen.
     */
    private ScheduleTimeZoneDialog timeZoneDialog;
    private MaterialDatePickerDialog datePickerDialog;
    private ScheduleCallMakeTimePickerDialog timePickerDialog;

    //Param
    private boolean showTopTip;
    /**
     * Sent as the recipient of the letter and used to fetch the anchor's profile.
     */
    private String anchorId;
    private String anchorName;
    private String anchorUrl;
    //发送信件消耗方式
    private RequestJniLoiLetter.LetterCommsumeType commsumeType;

    //用户选择的国家，时区，日期，时间
    private LSCountryTimeZoneItem countryItem;
    /**
     * Set only from the timezone dialog and cleared back to null whenever a different country is
     * picked.
     */
    private LSTimeZoneItem timeZoneItem;
    private String selectedDate; // MMM dd, yyyy
    /**
     * Stored in DateUtil.FORMAT_SHOW_TIME_12_NO_SPACE form for the letter text, separately from
     * the hour-and-minute text shown in timeInput.
     */
    private String selectedTime;

    /**
     * Server time in seconds, as converted by DateUtils.secondsToMillis. It stays 0 until
     * loadActivityTime succeeds, and it gates every picker click.
     */
    private int activityTime;

    /**
     * 检查用户选择的数据是否合法
     * @return
     */
    private boolean checkInputs() {
        // Checks run in order and stop at the first missing value, so only one toast appears.
        // sendLetter dereferences countryItem and timeZoneItem, so a send must not start unless
        // this passes.
        if (countryItem == null) {
            ToastUtil.showToast(activity, "Please select your country");
            return false;
        }
        if (timeZoneItem == null) {
            ToastUtil.showToast(activity, "Please select your timezone");
            return false;
        }
        if (TextUtils.isEmpty(selectedDate)) {
            ToastUtil.showToast(activity, "Please select your date");
            return false;
        }
        if (TextUtils.isEmpty(selectedTime)) {
            ToastUtil.showToast(activity, "Please select your time");
            return false;
        }
        return true;
    }

    /**
     * 检查邮件权限
     */
    private void checkMailPrivAndSend(){
        // Privilege defaults to false, so a missing login item, privilege block or mail block all
        // count as no permission.
        boolean isHasMailPriv = false;
        LoginItem loginItem = LoginManager.getInstance().getLoginItem();
        if(loginItem != null && loginItem.userPriv != null && loginItem.userPriv.mailPriv != null){
            isHasMailPriv = loginItem.userPriv.mailPriv.userSendMailPriv;
        }
        //获取到发送邮件权限
        if(isHasMailPriv){
            // With permission, sending continues asynchronously through the balance lookup before
            // the letter goes out.
            fetchBalanceAndSend();
        }else{
            //没有权限
            showAlertDialogWithDismiss(getString(R.string.mail_no_auth), null, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
    }

    //region 国家、时区、日期、时间选择弹窗及选择逻辑
    private ZoneListDialog getCountryDialog() {
        // Created once; each selection is forwarded to onCountrySelected.
        if (countryDialog == null) {
            countryDialog = new ZoneListDialog(activity) {
                @Override
                public void onValueSelect(int position, String country, LSCountryTimeZoneItem item) {
                    onCountrySelected(country, item);
                }
            };
        }
        return countryDialog;
    }

    /**
     * A null timezone reuses an existing picker, which is what onClick and a country change rely
     * on. A non-null timezone always builds a new picker, so its minimum date follows that zone.
     */
    private MaterialDatePickerDialog getDatePickerDialog(LSTimeZoneItem timeZone) {
        if (timeZone == null && datePickerDialog != null) {
            return datePickerDialog;
        }

        // Falls back to the default offset when no timezone is chosen and no picker exists yet.
        String timeZoneValue = timeZone != null ? timeZone.zoneValue : DateUtils.defaultOffsetId();
        TimeZone timeZonePickerSelected = DateUtils.getTimeZone(timeZoneValue);
        // 在接口返回时间的基础上+1天
        long currentTime = DateUtils.secondsToMillis(activityTime);
        long firstDayTime = DateUtils.addDays(currentTime, 1, timeZonePickerSelected);

        // The month is zero-based here (the log adds 1), which matches the Calendar.MONTH field
        // that toDateMillis sets.
        int yearNew = DateUtils.getYear(firstDayTime, timeZonePickerSelected);
        int monthNew = DateUtils.getMonth(firstDayTime, timeZonePickerSelected);
        int dayNew = DateUtils.getDayOfMonth(firstDayTime, timeZonePickerSelected);

        Log.i("info", "yearNew: " + yearNew + " monthNew: " + (monthNew + 1) + " dayNew: " + dayNew + "----firstDayTimeL: " + firstDayTime);

        // The callback keeps two formats: "MMM dd, yyyy" in selectedDate for the letter, and
        // "yyyy/MM/dd" for the date input's text.
        datePickerDialog = new MaterialDatePickerDialog(activity, new MaterialDatePickerDialog.DateSelectCallback() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                Log.i("info", "year: " + year + " month: " + monthOfYear + " day: " + dayOfMonth + "----onDateSelected");
                long result = toDateMillis(year, monthOfYear, dayOfMonth);
                selectedDate = DateUtil.getDateStr(result, "MMM dd, yyyy");
                Log.i("info", "curDate: " + selectedDate + "----onDateSelected");
                //UI
                String dateValUI = DateUtil.getDateStr(result, "yyyy/MM/dd");
                setDateText(dateValUI);
                Log.i("info", "dateValUI: " + dateValUI + "----onDateSelected");
            }
        }, -1, -1,-1);
        // toDateMillis reads the year, month and day in the device's default calendar with the
        // current time of day, so the zone's calendar date is applied as a device-local date.
        datePickerDialog.setMinDate(toDateMillis(yearNew,monthNew,dayNew));

        return datePickerDialog;
    }

    /**
     * Created once and kept for the activity's lifetime, unlike the date picker.
     */
    private ScheduleCallMakeTimePickerDialog getTimePickerDialog() {
        if (timePickerDialog == null) {
            timePickerDialog = new ScheduleCallMakeTimePickerDialog(activity, new ScheduleCallMakeTimePickerDialog.TimeSelectCallback() {
                @Override
                public void onTimeSelected(int hour, int minute, String time) {
                    Log.i("info", "hour: " + hour + " min: " + minute + "----getTimeDialog");
                    // The hour and minute are put onto today's date only so they can be formatted;
                    // the date part of the result is ignored.
                    long result = toTimeMillis(hour, minute);
                    selectedTime = DateUtil.getDateStr(result, DateUtil.FORMAT_SHOW_TIME_12_NO_SPACE);
                    Log.i("info", "timeStr: " + selectedTime + "----getTimeDialog");
                    // The displayed text joins the raw hour with the time string supplied by the
                    // dialog, not with the formatted selectedTime.
                    String timeStr = hour + ":" + time;
                    timeInput.setTextContent(timeStr);
                }
            });
        }
        return timePickerDialog;
    }

    /**
     * Uses the device's default zone and current date, zeroes the seconds and keeps the current
     * milliseconds.
     */
    private long toTimeMillis(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Only year, month and day are replaced; the hour and minute of the current moment remain in
     * the result.
     */
    private long toDateMillis(int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return calendar.getTimeInMillis();
    }
    
    /**
     * Created once. The list is replaced only when a non-null array is passed, so onClick's null
     * call shows the list from the last selected country.
     */
    private ScheduleTimeZoneDialog getTimeZoneDialog(LSTimeZoneItem[] timeZoneList) {
        if (timeZoneDialog == null) {
            timeZoneDialog = new ScheduleTimeZoneDialog(activity) {
                @Override
                public void onValueSelect(int position, String timeZoneDes, LSTimeZoneItem item) {
                    onTimeZoneSelected(timeZoneDes, item);
                }
            };
        }
        if (timeZoneList != null) {
            timeZoneDialog.setData(timeZoneList);
        }
        return timeZoneDialog;
    }

    /**
     * Stores the country before refreshing the timezone dialog with that country's timeZoneList.
     */
    private void onCountrySelected(String countryDes, LSCountryTimeZoneItem item) {
        countryItem = item;
        countryInput.setTextContent(countryDes);
        // 选择国家后更新时区列表
        getTimeZoneDialog(item.timeZoneList);
        // 清除之前选择的时区和日期
        timeZoneItem = null;
        // timeZoneItem is cleared before resetDateAndPicker runs, so the reset takes the null
        // branch of getDatePickerDialog and builds a picker only if none exists yet.
        timeZoneInput.setTextContent("Select your timezone");
        resetDateAndPicker();
    }

    /**
     * Clearing selectedDate makes checkInputs demand a new date after any country or timezone
     * change; selectedTime is kept.
     */
    private void resetDateAndPicker() {
        // 重置日期
        selectedDate = "";
        setDateText("");
        // 重置日期选择器
        getDatePickerDialog(timeZoneItem);
    }

    /**
     * Because item is set first, resetDateAndPicker builds a fresh picker whose minimum date is
     * computed in this zone.
     */
    private void onTimeZoneSelected(String timeZoneDes, LSTimeZoneItem item) {
        timeZoneItem = item;
        timeZoneInput.setTextContent(timeZoneDes);
        // 重置日期和日期选择器
        resetDateAndPicker();
    }

    //endregion

    private void initInputViews() {
        // selectedDate is still null at this point, so setDateText shows the "Date" placeholder.
        countryInput.setTextContent("Select your country");
        timeZoneInput.setTextContent("Select your timezone");
        timeInput.setTextContent("Time");
        setDateText(selectedDate);

        // All four inputs route to this activity's onClick, which tells them apart by view id.
        countryInput.setOnClickListener(this);
        timeZoneInput.setOnClickListener(this);
        dateInput.setOnClickListener(this);
        timeInput.setOnClickListener(this);

        List<ViewPreBidSelectInput> inputList = new ArrayList<>();
        inputList.add(countryInput);
        inputList.add(timeZoneInput);
        inputList.add(dateInput);
        inputList.add(timeInput);

        int height = getResources().getDimensionPixelSize(R.dimen.dimen_size_40dp);
        int inputPadding = getResources().getDimensionPixelSize(R.dimen.dimen_size_14dp);
        int selectInputBgId = R.drawable.bg_schedule_call_make_grey_stroke;
        // Gives each select input the same grey-stroke background, 40dp height, 14dp horizontal
        // padding and non-bold text.
        for (ViewPreBidSelectInput input : inputList) {
            input.setContentTextNoBold();
            input.setInputBackground(selectInputBgId);
            input.setContentViewHeight(height);
            input.setContentPadding(inputPadding, 0, inputPadding, 0);
        }
    }

    /**
     * Decided by ScheduleDurationDisplay.isPositive on activityTime; onClick uses it to choose
     * between opening a picker and reloading the time.
     */
    private boolean isTimeSelectable() {
        return ScheduleDurationDisplay.isPositive(activityTime);
    }

    private void initData() {
        // Credit is only the starting value; fetchBalanceAndSend sets the payment type again
        // before every send.
        commsumeType = RequestJniLoiLetter.LetterCommsumeType.Credit;

        // 是否显示头部提示
        topTipView.setVisibility(showTopTip ? View.VISIBLE : View.GONE);
        // Values from the intent are shown right away; loadUserInfo fills in any that were empty.
        setAnchorName(anchorName);
        loadAnchorPhoto(anchorUrl);

        // 底部提示
        setBottomTipLink();
        // Both requests are issued together, and each callback updates the screen on its own.
        loadUserInfo();
        loadActivityTime();
    }

    /**
     * 请求账号余额
     */
    private void fetchBalanceAndSend(){
        // The callback work is posted to uiHandler before it touches fields or sends.
        LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
            @Override
            public void onGetAccountBalance(final boolean success, final int errCode, final String errMsg, final LSLeftCreditItem item) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //默认使用Credit
                        commsumeType = RequestJniLoiLetter.LetterCommsumeType.Credit;

                        if(success && item != null) {
                            ConfigItem configItem = LiveConfigManager.getInstance().getConfigItem();
                            if( configItem != null ){
                                // Stamps are used only when the balance covers the configured
                                // stamp price; for example, postStamp 2 with stampPrice 1 picks
                                // Stamp and postStamp 0 keeps Credit.
                                if( item.postStamp >= configItem.mailTariff.mailSendBase.stampPrice){
                                    commsumeType = RequestJniLoiLetter.LetterCommsumeType.Stamp;
                                }
                            }
                        }

                        // Runs even when the balance call fails, in which case the letter is sent
                        // on credit.
                        sendLetter();
                    }
                });
            }
        });
    }

    /**
     * 加载时间
     */
    private void loadActivityTime() {
        // Country data is requested only after the server time arrives, because the date picker's
        // minimum date depends on activityTime.
        ScheduleZoneAndPriceDataManager.getInstance().requestActivityTime(new OnGetActivityTimeCallback() {
            @Override
            public void onGetActivityTime(boolean success, int errCode, String errMsg, int activityTime) {
                if (success) {
                    ScheduledCallMakeActivity.this.activityTime = activityTime;
                    getCountryDialog().loadData();
                } else {
                    // On failure activityTime keeps its old value, and the next picker click calls
                    // this method again.
                    ToastUtil.showToast(activity, R.string.common_connect_error_description);
                }
            }
        });
    }

    private void loadUserInfo(){
        // Loads the anchor's profile by anchorId; failures are ignored and the intent values stay
        // on screen.
        LiveRequestOperator.getInstance().GetUserInfo(anchorId, new OnGetUserInfoCallback() {
            @Override
            public void onGetUserInfo(boolean success, int errCode, String errMsg, final UserInfoItem userInfo) {
                if (success && userInfo != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Age and country always come from this response, while name and photo
                            // replace only values the intent left empty.
                            setAgeAndCountry(userInfo.age,userInfo.country);
                            if(TextUtils.isEmpty(anchorName)){
                                anchorName = userInfo.nickName;
                                setAnchorName(anchorName);
                            }
                            if(TextUtils.isEmpty(anchorUrl)){
                                anchorUrl = userInfo.photoUrl;
                                loadAnchorPhoto(anchorUrl);
                            }
                        }
                    });
                }
            }
        });
    }
    
    private void readIntentExtras() {
        Intent intent = getIntent();
        // When the extra is absent the top tip is shown.
        showTopTip = intent.getBooleanExtra(KEY_IS_SHOW_TOP_TIP, true);
        anchorId = intent.getStringExtra(KEY_ANCHOR_ID);
        anchorName = intent.getStringExtra(KEY_ANCHOR_NAME);
        anchorUrl = intent.getStringExtra(KEY_ANCHOR_URL);
    }

    private void setDateText(String date) {
        // An empty or null date shows the "Date" placeholder instead of blank text.
        if (TextUtils.isEmpty(date)) {
            date = "Date";
        }
        dateInput.setTextContent(date);
    }

    /**
     * 发送信件
     */
    private void sendLetter() {
        // 拼接发送信件的内容格式
        String inputContent = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(inputContent)) {
            inputContent = "";
        }
        // Fills the letter template in this order: country name, timezone city, zone value,
        // selected date, selected time, then the note.
        String sendContent = getString(R.string.scheduled_call_make_send_content_format, countryItem.countryName, timeZoneItem.city, timeZoneItem.zoneValue, selectedDate, selectedTime, inputContent);
        Log.i("info", "sendContent: " + sendContent);

        // The payment type chosen in fetchBalanceAndSend is passed along with the fixed remaining
        // arguments.
        LiveRequestOperator.getInstance().SendEmf(anchorId, "", "", sendContent, new String[0], commsumeType, "", false, "", "", 0, true, new OnSendEmfCallback() {
            @Override
            public void onSendEmf(boolean success, int errCode, String errMsg, String inviteId) {
                // The outcome is wrapped in a ResponseResult under SEND_EMF_MSG_WHAT and handled
                // in handleUiMessage.
                ResponseResult result = new ResponseResult(success, errCode, errMsg, inviteId);
                Message msg = Message.obtain();
                msg.what = SEND_EMF_MSG_WHAT;
                msg.obj = result;
                uiHandler.sendMessage(msg);
            }
        });
    }
    
    private void setAgeAndCountry(int age, String country) {
        // Age and country are formatted together into a single line of text.
        String ageAndCountryStr = getString(R.string.scheduled_call_make_age_and_country_des, age, country);
        anchorAgeView.setText(ageAndCountryStr);
    }

    private void setAnchorName(String name) {
        // An empty name leaves both the top tip and the name view unchanged.
        if (!TextUtils.isEmpty(name)) {
            topTipView.setText(getString(R.string.scheduled_call_make_top_tip, name));
            anchorNameView.setText(name);
        }
    }

    private void loadAnchorPhoto(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The photo is loaded at the 80dp dimension size.
            int imageSize = getResources().getDimensionPixelSize(R.dimen.dimen_size_80dp);
            anchorImageView.loadPhotoUrl(url, imageSize);
        }
    }

    private void setBottomTipLink() {
        String tip4 = activity.getResources().getString(R.string.scheduled_call_make_bottom_tip_4);
        // The link covers four characters from the first "Open", matching that word's length, so
        // the resource text must contain it.
        int index4 = tip4.indexOf("Open");
        SpannableString spannableString = new SpannableString(tip4);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping the link opens the scheduled call list screen.
                ScheduledCallListMainActivity.start(activity);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(activity, R.color.color_1E9EFB));
                ds.setUnderlineText(true);
            }
        };
        spannableString.setSpan(clickableSpan, index4, index4 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bottomTipView.setText(spannableString);
        // LinkMovementMethod is what delivers taps to the ClickableSpan.
        bottomTipView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showNoCreditDialog() {
        // The first and second buttons each start a payment with a different PaymentOrder; the
        // third does nothing.
        NoMoneyDialog.showNoMoney(activity, new TwoBtnRaisedDialog.OnClickCallback(){
            @Override
            public void OnFirstButtonClick(View view) {
                PaymentOrder paymentOrder = new PaymentOrder(String.valueOf(7), "B11", "");
                LiveShowManager.getInstance().startPayment(activity, paymentOrder);
            }

            @Override
            public void OnSecondButtonClick(View view) {
                PaymentOrder paymentOrder = new PaymentOrder(String.valueOf(0), "B10", "");
                LiveShowManager.getInstance().startPayment(activity, paymentOrder);
            }

            @Override
            public void OnThirdButtonClick(View view) {
            }
        });
    }
    
    /**
     * Same as startWithTopTip with the top tip shown.
     */
    public static void start(Context context, String anchorId, String anchorName, String anchorUrl) {
        startWithTopTip(context, anchorId, anchorName, anchorUrl, true);
    }

    /**
     * Packs the four values under the keys that readIntentExtras reads back.
     */
    public static void startWithTopTip(Context context, String anchorId, String anchorName, String anchorUrl, boolean isShowTopTip) {
        Intent intent = new Intent(context, ScheduledCallMakeActivity.class);
        intent.putExtra(KEY_IS_SHOW_TOP_TIP, isShowTopTip);
        intent.putExtra(KEY_ANCHOR_ID, anchorId);
        intent.putExtra(KEY_ANCHOR_NAME, anchorName);
        intent.putExtra(KEY_ANCHOR_URL, anchorUrl);
        context.startActivity(intent);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onContentInflated() {
        super.onContentInflated();
        // The views are bound here, and initInputViews must run after the four select inputs are
        // found.
        setTitleText("Make Scheduled Call");

        topTipView = findViewById(R.id.tv_top_tip);
        anchorImageView = findViewById(R.id.iv_anchor_icon);
        anchorNameView = findViewById(R.id.tv_anchor_name);
        anchorAgeView = findViewById(R.id.tv_anchor_age);

        countryInput = findViewById(R.id.view_country);
        timeZoneInput = findViewById(R.id.view_time_zone);
        dateInput = findViewById(R.id.view_date);
        timeInput = findViewById(R.id.view_time);
        initInputViews();

        contentInput = findViewById(R.id.et_content);
        bottomTipView = findViewById(R.id.tv_bottom_tip_format);

        ButtonRaised sendBtn = findViewById(R.id.btn_send);
        sendBtn.setOnClickListener(this);

        // Stops parent views from taking touches while the note box is touched, so the note
        // scrolls itself. Returning false lets the EditText still handle the event.
        contentInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 禁止EditText滚动执行其父View的滚动
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before inflating, and initData runs after it because it writes to the
        // bound views.
        super.onCreate(savedInstanceState);
        readIntentExtras();
        inflateContent(R.layout.activity_scheduled_call_make);
        initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Sends only when the tap is not a fast double click and every choice is filled. The
        // progress toast stays up until handleUiMessage cancels it.
        if (id == R.id.btn_send) {
            if( !ButtonUtils.isFastDoubleClick(id) && checkInputs() ){
                // Show Progress Toast
                showProgressToast(activity.getString(R.string.tip_loading));
                checkMailPrivAndSend();
            }
        } else {
            // 优先判断时间是否可选
            if (isTimeSelectable()) {
                if (id == R.id.view_country) {
                    getCountryDialog().show();
                } else if (id == R.id.view_time_zone) {
                    // A null list keeps the timezones from the last selected country.
                    getTimeZoneDialog(null).show();
                } else if (id == R.id.view_date) {
                    // A null timezone reuses the picker built at the last reset, keeping its
                    // minimum date.
                    getDatePickerDialog(null).show();
                } else if (id == R.id.view_time) {
                    getTimePickerDialog().show();
                }
            } else {
                // 再次加载一下时间
                loadActivityTime();
            }
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        ResponseResult result = (ResponseResult) msg.obj;
        // The progress toast is cancelled for every UI message before the message type is checked.
        cancelToastImmediately();
        if (msg.what == SEND_EMF_MSG_WHAT) {
            if (result.success) {
                // A successful send closes the screen.
                finish();
            } else {
                HttpLccErrType errType = IntToEnumUtils.intToHttpErrorType(result.errorCode);
                switch (errType) {
                    // Both no-credit and no-credit-or-stamp errors open the purchase dialog; any
                    // other error shows the server message as a toast.
                    case HTTP_LCC_ERR_NO_CREDIT:
                    case HTTP_LCC_ERR_LETTER_NO_CREDIT_OR_NO_STAMP:{
                        showNoCreditDialog();
                    }break;
                    default:{
                        ToastUtil.showToast(activity, result.errorMessage);
                    }break;
                }
            }
        }
    }
}
