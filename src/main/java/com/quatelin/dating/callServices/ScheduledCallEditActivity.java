/*
 * Lets the user compose a scheduled call request to one lady and send it as a message through
 * RequestOperator. onCreate reads the launch extras and binds and styles the views. It then shows
 * what the intent supplied and fills any missing name, photo, age and country from
 * LadyDetailManager. Country, city, date and time are picked in dialogs whose callbacks store
 * indexes and numbers in fields that start at -1 for unset, and validateAndSend checks those
 * fields plus the visible text before building the body. The send result comes back as a handler
 * message, which either closes the page after a short delay or shows a purchase dialog or an error
 * toast.
 */
package com.quatelin.dating.callServices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.callServices.dialog.CityChoiceDialog;
import com.quatelin.dating.callServices.dialog.CountryChoiceDialog;
import com.quatelin.dating.contacts.ContactsManager;
import com.quatelin.dating.lady.LadyDetailManager;
import com.quatelin.dating.livechat.dialog.ChatCreditsPurchaseDialog;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.view.ViewPreBidSelectInput;
import com.quatelin.request.OnEMFSendMsgCallback;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.EMFSendMsgErrorItem;
import com.quatelin.request.item.EMFSendMsgItem;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.LadyNormalImageView;
import com.quatelin.view.MaterialDatePickerDialog;
import com.quatelin.view.MaterialTimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Love Call Scheduled Edit Page
 */
public class ScheduledCallEditActivity extends BaseActionBarFragmentActivity {

    /**
     * Intent extra keys written by startWithTopTip and read back by readIntentExtras, so both
     * sides must use the same constants.
     */
    private static final String EXTRA_SHOW_TOP_TIP = "is_show_top_tip";
    private static final String EXTRA_ANCHOR_ID = "anchor_id";
    private static final String EXTRA_ANCHOR_NAME = "anchor_name";
    private static final String EXTRA_ANCHOR_URL = "anchor_url";

    /**
     * Message what code that ties the send callback's message to its branch in onHandleMessage.
     */
    private static final int SEND_MSG_WHAT = 12;

    private boolean showTopTip;
    private String anchorId;
    private String anchorName;
    private String anchorUrl;

    /**
     * Selection state where -1 means not chosen yet, which makes validateAndSend reject the
     * matching field. month holds 1 to 12, not the zero-based Calendar month, and year, month and
     * day are preset to today in findViews.
     */
    private int countryIndex = -1;
    private int timeZoneIndex = -1;
    private int year = -1;
    private int month = -1;
    private int day = -1;
    private int hour = -1;
    private int minute = -1;

    //views
    private TextView topTipText;

    private LadyNormalImageView anchorIcon;
    private TextView anchorNameText;
    private TextView anchorAgeText;
    private TextView anchorIdText;

    private ViewPreBidSelectInput countryInput;
    private ViewPreBidSelectInput timeZoneInput;
    private ViewPreBidSelectInput dateInput;
    private ViewPreBidSelectInput timeInput;

    private EditText contentEdit;

    private TextView bottomTipText;

    /**
     * Build email body content.
     */
    private String buildEmailBody() {
        // Joins the country and city display texts, so this should only run after validateAndSend
        // has checked that both are non-empty.
        String cityAndCountry = countryInput.getContentVal() + ", " + timeZoneInput.getContentVal();
        // The deprecated Date constructor counts years from 1900 and months from 0, hence the two
        // offsets; a stored month of 3 becomes 2, which MMM prints as Mar because the locale is
        // English.
        String selectTime = new SimpleDateFormat("yyyy/MMM/dd HH:mm", Locale.ENGLISH)
                .format(new Date(year - 1900, month - 1, day, hour, minute));
        String content = contentEdit.getText().toString().trim();
        String body = "";
        // The four template strings are appended in a fixed order: title, timezone line, date-time
        // line, then the greeting that carries the lady's name and the user's trimmed text.
        body += getString(R.string.lovecall_mail_schedule_body_title);
        body += String.format(getString(R.string.lovecall_mail_schedule_body_timezone), cityAndCountry);
        body += String.format(getString(R.string.lovecall_mail_schedule_body_datetime), selectTime);
        body += String.format(getString(R.string.lovecall_mail_schedule_body_body), anchorName, content);
        return body;
    }

    private void initInputViews() {
        countryInput.setTextContentHint(getString(R.string.lovecall_mail_schedule_edit_selectcountry));
        timeZoneInput.setTextContentHint(getString(R.string.lovecall_mail_schedule_edit_selectcity));
        dateInput.setTextContentHint(getString(R.string.lovecall_mail_schedule_edit_selectdate));
        timeInput.setTextContentHint(getString(R.string.lovecall_mail_schedule_edit_selecttime));

        // All four inputs report clicks to this activity's onClick, which dispatches on the view
        // id.
        countryInput.setOnClickListener(this);
        timeZoneInput.setOnClickListener(this);
        dateInput.setOnClickListener(this);
        timeInput.setOnClickListener(this);
        // City stays disabled until a country is picked, because CityChoiceDialog is built from
        // countryIndex; onCountrySelected turns it back on.
        timeZoneInput.setClickable(false);

        List<ViewPreBidSelectInput> inputViews = new ArrayList<>();
        inputViews.add(countryInput);
        inputViews.add(timeZoneInput);
        inputViews.add(dateInput);
        inputViews.add(timeInput);
        // Sizes are converted from dp so the boxes keep the same physical size on every density:
        // 46 dp tall with 10 dp of side padding.
        int height = DisplayUtil.dip2px(activity, 46);
        int padding = DisplayUtil.dip2px(activity, 10);
        for (ViewPreBidSelectInput input : inputViews) {
            input.setContentTextNoBold();
            input.setInputBackground(R.drawable.bg_call_schedule_edit_content_small);
            input.setContentViewHeight(height);
            input.setContentPadding(padding, 0, padding, 0);
        }
    }

    private void findViews() {
        topTipText = (TextView) findViewById(R.id.tv_top_tip);

        anchorIcon = (LadyNormalImageView) findViewById(R.id.iv_anchor_icon);
        anchorNameText = (TextView) findViewById(R.id.tv_anchor_name);
        anchorAgeText = (TextView) findViewById(R.id.tv_anchor_age);
        anchorIdText = (TextView) findViewById(R.id.tv_id);

        countryInput = (ViewPreBidSelectInput) findViewById(R.id.view_country);
        timeZoneInput = (ViewPreBidSelectInput) findViewById(R.id.view_time_zone);
        dateInput = (ViewPreBidSelectInput) findViewById(R.id.view_date);
        timeInput = (ViewPreBidSelectInput) findViewById(R.id.view_time);
        initInputViews();

        contentEdit = (EditText) findViewById(R.id.et_content);

        bottomTipText = (TextView) findViewById(R.id.tv_bottom_tip_format);


        ButtonRaisedQN sendButton = (ButtonRaisedQN) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);

        //keep the parent from intercepting touches so the content can scroll
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false lets the EditText still handle the event itself, so typing,
                // cursor moves and its own scrolling keep working.
                return false;
            }
        });
        setupTermsLink();

        //date init
        year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to match the 1-based month field. Presetting
        // today makes the date picker open on it, while dateInput stays empty, so validation still
        // asks the user to pick a date.
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Show anchor age and country.
     */
    private void showAgeAndCountry(int age, String country) {
        // Age and country are filled into one formatted resource string.
        anchorAgeText.setText(getString(R.string.scheduled_call_edit_age_and_country_des, age, country));
    }

    /**
     * Show anchor id.
     */
    private void showAnchorId(String anchorId) {
        // An empty or null id leaves the label's existing text in place.
        if (!TextUtils.isEmpty(anchorId)) {
            anchorIdText.setText(getString(R.string.lady_id_format, anchorId));
        }
    }

    /**
     * Show anchor name.
     */
    private void showAnchorName(String anchorName) {
        // Skipped when empty so a later call from queryLadyDetail can fill both the top tip and
        // the name label.
        if (!TextUtils.isEmpty(anchorName)) {
            topTipText.setText(getString(R.string.scheduled_call_edit_top_tip, anchorName));
            anchorNameText.setText(anchorName);
        }
    }

    /**
     * Load anchor icon.
     */
    private void loadAnchorIcon(String anchorUrl) {
        if (!TextUtils.isEmpty(anchorUrl)) {
            // Asks for the photo at no more than 80 dp wide, converted to pixels.
            int maxWidth = DisplayUtil.dip2px(activity, 80);
            anchorIcon.loadPhotoUrl(anchorUrl, maxWidth);
        }
    }

    /**
     * Set up Terms Link
     */
    private void setupTermsLink() {
        String text = activity.getResources().getString(R.string.lovecall_mail_schedule_tips_terms2);
        // Only the four characters of the first "Open" in the text become a link, which opens the
        // call list page and is drawn blue and underlined.
        int start = text.indexOf("Open");
        int len = 4;
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CallListMainActivity.start(ScheduledCallEditActivity.this.activity);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(ScheduledCallEditActivity.this.activity, R.color.blue_color));
                ds.setUnderlineText(true);
            }
        }, start, start + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bottomTipText.setText(ss);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the text
        // shows but does not respond.
        bottomTipText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Start scheduled call edit page with top tip showing.
     */
    public static void start(Context context, String anchorId, String anchorName, String anchorUrl) {
        // Shortcut that always shows the top tip.
        startWithTopTip(context, anchorId, anchorName, anchorUrl, true);
    }

    /**
     * Start scheduled call edit page.
     *
     * @param showTopTip whether we should show top tips at the top of activity.
     */
    public static void startWithTopTip(Context context, String anchorId, String anchorName, String anchorUrl, boolean showTopTip) {
        Intent intent = new Intent(context, ScheduledCallEditActivity.class);
        intent.putExtra(EXTRA_SHOW_TOP_TIP, showTopTip);
        intent.putExtra(EXTRA_ANCHOR_ID, anchorId);
        intent.putExtra(EXTRA_ANCHOR_NAME, anchorName);
        intent.putExtra(EXTRA_ANCHOR_URL, anchorUrl);
        context.startActivity(intent);
    }

    private void readIntentExtras() {
        // The top tip defaults to shown when the extra is missing, the same as start.
        showTopTip = getIntent().getBooleanExtra(EXTRA_SHOW_TOP_TIP, true);
        anchorId = getIntent().getStringExtra(EXTRA_ANCHOR_ID);
        anchorName = getIntent().getStringExtra(EXTRA_ANCHOR_NAME);
        anchorUrl = getIntent().getStringExtra(EXTRA_ANCHOR_URL);
    }

    private void initData() {
        int topTipVisibility = showTopTip ? View.VISIBLE : View.GONE;
        topTipText.setVisibility(topTipVisibility);

        // Shows what the intent carried right away, then queryLadyDetail fills anything missing
        // once the detail arrives.
        showAnchorId(anchorId);
        showAnchorName(anchorName);
        loadAnchorIcon(anchorUrl);
        queryLadyDetail();
    }

    private void queryLadyDetail() {
        LadyDetailManager.getInstance().getLadyDetail(anchorId, new LadyDetailManager.OnLadyDetailManagerQueryLadyDetailCallback() {
            @Override
            public void OnQueryLadyDetailCallback(boolean isSuccess, String errno, String errmsg, final LadyDetail ladyDetail) {
                // A failed query or a null detail changes nothing, and the page keeps what the
                // intent supplied.
                if (isSuccess && ladyDetail != null) {
                    // View updates are posted to the activity's handler rather than run directly
                    // inside the manager's callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showAgeAndCountry(ladyDetail.age, ladyDetail.country);

                            // Intent values win: the detail's name and photo are used only when
                            // the launcher passed none. anchorName is also stored because
                            // buildEmailBody and the purchase dialog read it.
                            if (TextUtils.isEmpty(anchorName)) {
                                anchorName = ladyDetail.firstname;
                                showAnchorName(anchorName);
                            }

                            if (TextUtils.isEmpty(anchorUrl)) {
                                anchorUrl = ladyDetail.photoMinURL;
                                loadAnchorIcon(anchorUrl);
                            }
                        }
                    });
                }
            }
        });
    }

    private void validateAndSend() {
        // Checks run in screen order and stop at the first failure, so only one field shakes and
        // one toast shows per tap. Both the stored index or number and the visible text must be
        // set.
        if (countryIndex < 0 || TextUtils.isEmpty(countryInput.getContentVal())) {
            shakeViewWithVibrate(countryInput, true);
            ToastUtil.showToast(activity, "Please select your country");
        } else if (timeZoneIndex < 0 || TextUtils.isEmpty(timeZoneInput.getContentVal())) {
            shakeViewWithVibrate(timeZoneInput, true);
            ToastUtil.showToast(activity, "Please select your timezone");
        } else if (year < 0 || month < 0 || day < 0 || TextUtils.isEmpty(dateInput.getContentVal())) {
            shakeViewWithVibrate(dateInput, true);
            ToastUtil.showToast(activity, "Please select your date");
        } else if (hour < 0 || minute < 0 || TextUtils.isEmpty(timeInput.getContentVal())) {
            shakeViewWithVibrate(timeInput, true);
            ToastUtil.showToast(activity, "Please select your time");
        } else if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            shakeViewWithVibrate(contentEdit, true);
        } else {
            String body = buildEmailBody();

            Log.i("info", "body---> " + body);

            // The progress toast stays up until onHandleMessage replaces it with the done text or
            // dismisses it.
            showProgressToast(getResources().getString(R.string.common_toast_sending));
            // Sent with the default reply type and empty attachment arrays and strings; only the
            // recipient id and the body vary.
            RequestOperator.getInstance().SendLoveCallMsg(anchorId, body, false, RequestJniEMF.ReplyType.DEFAULT, "", new String[0], new String[0], "", "", new OnEMFSendMsgCallback() {
                @Override
                public void OnEMFSendMsg(boolean isSuccess, String errno, String errmsg, EMFSendMsgItem item, EMFSendMsgErrorItem errorItem) {
                    // The result is wrapped in a RequestBaseResponse and routed through
                    // sendHandlerMessage, so onHandleMessage handles it under SEND_MSG_WHAT.
                    Message msg = Message.obtain();
                    msg.what = SEND_MSG_WHAT;
                    msg.obj = new RequestBaseResponse(isSuccess, errno, errmsg, errorItem);
                    sendHandlerMessage(msg);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must be inflated before findViews looks up views, and the
        // extras must be read before initData uses them.
        inflateContent(R.layout.activity_scheduled_call_edit);
        setWhiteAppBarStyle();

        setTitleText(getString(R.string.lovecall_mail_schedule_title_new));

        readIntentExtras();
        findViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops pending detail updates and the delayed finish so none of them run after the
            // activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);

        if (msg.what == SEND_MSG_WHAT) {
            RequestBaseResponse response = (RequestBaseResponse) msg.obj;
            if (response.isSuccess) {
                updateToastDone(getResources().getString(R.string.common_btn_send));
                // On success the lady is added to contacts, and the page closes one second later
                // so the done toast can be seen.
                ContactsManager.getInstance().addContact(anchorId);
                //close activity delay
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            } else {
                dismissToastImmediately();

                // Two error codes get their own handling. One opens the credits purchase dialog
                // with the terms text as its digest, and the other shows the content-length tip.
                // Any other failure shows the server message, or a generic send failure when that
                // message is empty.
                if ("MBCE10003".equals(response.errno)) {
                    //show purchase credit dialog
                    String digestStr = getString(R.string.lovecall_mail_schedule_tips_terms1);
                    ChatCreditsPurchaseDialog.showCreditsPurchase(activity, anchorId, anchorUrl, anchorName, digestStr);
                } else if ("MBCE10022".equals(response.errno)) {
                    ToastUtil.showToast(activity, getString(R.string.scheduled_call_edit_max_content_tip));
                } else {
                    String errMsg = !TextUtils.isEmpty(response.errmsg) ? response.errmsg : getString(R.string.send_fail);
                    ToastUtil.showToast(activity, errMsg);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_send) {
            // Rapid repeat taps on send are ignored, so one burst of taps sends only one request.
            if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                validateAndSend();
            }
        } else if (id == R.id.view_country) { //select country
            CountryChoiceDialog countryChoiceDialog = new CountryChoiceDialog(activity, countryIndex) {
                @Override
                public void onCountrySelected(int countryIndexSelected, String countryName) {
                    countryInput.setTextContent(countryName);
                    timeZoneInput.setClickable(true);
                    // Re-picking the same country keeps the chosen city. A different country
                    // clears the city index and text, because the old city index belongs to the
                    // previous country's list.
                    if (countryIndex != countryIndexSelected) {
                        countryIndex = countryIndexSelected;
                        //reset city
                        timeZoneIndex = -1;
                        timeZoneInput.setTextContent("");
                    }
                }
            };
            countryChoiceDialog.show();
        } else if (id == R.id.view_time_zone) { //select city
            // Passes the current country and city indexes; timeZoneIndex is -1 when no city has
            // been chosen for this country.
            CityChoiceDialog cityChoiceDialog = new CityChoiceDialog(activity, countryIndex, timeZoneIndex) {
                @Override
                public void onCitySelected(int cityIndexSelected, String cityName) {
                    timeZoneIndex = cityIndexSelected;
                    timeZoneInput.setTextContent(cityName);
                }
            };
            cityChoiceDialog.show();
        } else if (id == R.id.view_date) { //select date
            MaterialDatePickerDialog materialDatePickerDialog = new MaterialDatePickerDialog(this, new MaterialDatePickerDialog.DateSelectCallback() {
                @Override
                public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                    ScheduledCallEditActivity.this.year = year;
                    // The picker gives a zero-based month, which is stored 1-based here and passed
                    // back as month - 1 when the picker is opened again.
                    month = monthOfYear + 1;
                    day = dayOfMonth;
                    // Shown as day/month/year without zero padding.
                    dateInput.setTextContent(day + "/" + month + "/" + year);
                }
            }, year, month - 1, day);
            materialDatePickerDialog.show();
        } else if (id == R.id.view_time) { //select time
            // An unset time opens the picker at 12:00: an hour of -1 becomes 12, and Math.max
            // turns a minute of -1 into 0.
            int selectHour = hour >= 0 ? hour : 12;
            int selectMinute = Math.max(minute, 0);
            MaterialTimePickerDialog materialTimePickerDialog = new MaterialTimePickerDialog(this, new MaterialTimePickerDialog.TimeSelectCallback() {
                @Override
                public void onTimeSelected(int hourOfDay, int minuteOfHour) {
                    hour = hourOfDay;
                    minute = minuteOfHour;
                    // Both parts are zero-padded to two digits, so hour 9 and minute 5 display as
                    // 09:05.
                    String minuteStr = minuteOfHour < 10 ? "0" + minuteOfHour : String.valueOf(minuteOfHour);
                    String hourStr = hourOfDay < 10 ? "0" + hourOfDay : String.valueOf(hourOfDay);
                    timeInput.setTextContent(hourStr + ":" + minuteStr);
                }
            }, selectHour, selectMinute);
            materialTimePickerDialog.show();
        }
    }
}
