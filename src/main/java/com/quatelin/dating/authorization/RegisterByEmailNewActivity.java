/*
 * Runs the email sign-up screen, which collects sex, name, birthday, email and password, checks
 * them on the device, and then registers the account and logs in automatically. onClickContinue
 * validates the fields in a fixed order and calls register. Register and login callbacks are
 * wrapped in a Message and posted to the activity handler, so onHandleMessage does the UI work and
 * the navigation. After a successful registration, checkValidSite must emit before autoLogin runs,
 * and the login result comes back through OnLogin because onCreate registers this activity with
 * LoginManager.
 */
package com.quatelin.dating.authorization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatelin.baselibs.bean.ValidSiteIdItem;
import com.quatelin.baselibs.interfaces.OnGetValidSiteResultListener;
import com.quatelin.baselibs.util.AndroidBug5497Workaround;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.util.Validator;
import com.quatelin.baselibs.view.keyboardLayout.KeyBoardManager;
import com.quatelin.baselibs.view.keyboardLayout.SoftKeyboardSizeWatchLayout;
import com.quatelin.baselibs.view.textView.circularEditText.CircularEditText;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.WebViewActivity;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.login.LoginNoAuthErrorActivity;
import com.quatelin.dating.login.WebSiteUiUtil;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.manager.ConfigManager;
import com.quatelin.request.OnRegisterCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;
import com.quatelin.request.item.RegisterItem;
import com.quatelin.view.MaterialDatePickerDialog;
import com.quatelin.view.RegisterSelectSexyDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Email注册界面
 *
 */
public class RegisterByEmailNewActivity extends BaseFragmentActivity implements MaterialDatePickerDialog.DateSelectCallback, CircularEditText.OnFocuseChangedCallback, LoginManager.OnLoginManagerCallback
, SoftKeyboardSizeWatchLayout.OnResizeListener{

    /**
     * Message.what carries each constant's ordinal, and onHandleMessage maps it back with
     * values(). Reordering the constants is harmless because both sides use ordinal().
     */
    private enum MessageType{
        REGISTER_SUCCESS,
        REGISTER_FAIL,
        LOGIN_SUCCESS,
        LOGIN_FAIL,
    }

    private ImageView backImage;

    //edittext
    private CircularEditText sexyEdit;
    private CircularEditText lastNameEdit;
    private CircularEditText birthdayEdit;
    private CircularEditText emailEdit;
    private CircularEditText passwordEdit;

    /**
     * Starts false, so the user must tap the check box before onClickContinue will register.
     */
    private boolean termsChecked;
    private ImageView termsCheckBox;
    private TextView termsText;

    private ImageView backButton;

    private SoftKeyboardSizeWatchLayout rootLayout;

    /**
     * The editor that last held focus in an ordinary text field. The birthday and sex fields hand
     * focus back to it after opening their dialogs.
     */
    private View focusedView;

    /**
     * Starts true to match the man option that initViews2 writes into sexyEdit. onClickUserSexy
     * updates it.
     */
    private boolean isMale = true;
    private String[] sexyOptions;
    /**
     * Collects the country, birthday, name and sex across the screen's callbacks, and is passed
     * whole to RegisterManager.register.
     */
    private RegisterParam registerParam = new RegisterParam();

    private void exitActivity(){
        finish();
    }

    /**
     * Wraps the callback-based valid-site lookup in an Observable and delivers its result to
     * consumer on the main thread. Both onFailed and onSuccess emit true, so the consumer runs in
     * either case. onNoValidSite opens LoginNoAuthErrorActivity and emits nothing, so the consumer
     * is not called and auto-login does not start.
     */
    private void checkValidSite(String email, String pwd, Consumer<Boolean> consumer) {
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                LiveShowManager.getInstance().getUserValidSite(email, pwd, false, new OnGetValidSiteResultListener() {
                    @Override
                    public void onFailed(String errno, String errmsg) {
                        emitter.onNext(true);
                    }

                    @Override
                    public void onNoValidSite() {
                        LoginNoAuthErrorActivity.start(activity);
                    }

                    @Override
                    public void onSuccess(ArrayList<ValidSiteIdItem> siteIdList) {
                        emitter.onNext(true);
                    }
                });
            }
        });

        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }

    private void register(String email, String pwd) {
        // The callback packs the outcome into a RegisterResult and posts it, so UI work happens in
        // onHandleMessage. Email and password go along in every case because REGISTER_SUCCESS
        // needs them for checkValidSite and autoLogin.
        RegisterManager.getInstance().register(email, pwd, registerParam, new OnRegisterCallback() {
            @Override
            public void OnRegister(boolean success, String errnum, String errmsg, RegisterItem registerItem) {
                Message msg = Message.obtain();
                RegisterResult registerResult = new RegisterResult(errnum, errmsg);
                if (success) {
                    msg.what = MessageType.REGISTER_SUCCESS.ordinal();
                    registerResult.registerItem = registerItem;
                } else {
                    msg.what = MessageType.REGISTER_FAIL.ordinal();
                }
                registerResult.email = email;
                registerResult.password = pwd;
                msg.obj = registerResult;
                sendHandlerMessage(msg);
            }
        });
    }

    private ImageView createArrowIcon() {
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.ic_expand_more_grey600_24dp);
        return imageView;
    }

    /**
     * Ticking the box restores the normal link colour, which undoes the red state that
     * onClickContinue sets when the terms are unticked. Unticking changes only the icon.
     */
    private void initTerms() {
        termsCheckBox = findViewById(R.id.checkBoxTerms);
        termsText = findViewById(R.id.tvTerms);

        termsCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                termsChecked = !termsChecked;
                if (termsChecked) {
                    termsCheckBox.setImageResource(R.drawable.ic_register_grey_check_checked);
                    setTermsSpans(getResources().getColor(R.color.circle_edittext_error_link));
                } else {
                    termsCheckBox.setImageResource(R.drawable.ic_register_grey_check_empty);
                }
            }
        });

        setTermsSpans(getResources().getColor(R.color.circle_edittext_error_link));
    }

    /**
     * Rebuilds the whole terms text in the given colour and makes the terms-of-use and
     * privacy-policy phrases clickable links. Each link text must occur inside the description
     * string, since its first indexOf position sets the span's start and end.
     */
    private void setTermsSpans(int color) {
        String line1 = getResources().getString(R.string.regiseter_terms_policy_desc);
        SpannableString spannableString = new SpannableString(line1);

        String termsOfUse = getResources().getString(R.string.regiseter_span_terms_of_use);
        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The link comes from the current web site's config. When it is empty, the tap
                // does nothing.
                String url = WebSiteConfigManager.getInstance().getCurrentWebSite().getTermsLink();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = WebViewActivity.createIntent(activity,
                            getResources().getString(R.string.regiseter_span_terms_of_use), url);
                    startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The span is drawn in the same colour passed to setTermsSpans, so the links turn
                // red along with the rest of the text.
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        };

        spannableString.setSpan(termsSpan, line1.indexOf(termsOfUse),
                line1.indexOf(termsOfUse) + termsOfUse.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        String privatePolicy = getResources().getString(R.string.regiseter_span_private_policy);

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = WebSiteConfigManager.getInstance().getCurrentWebSite().getPrivacyLink();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = WebViewActivity.createIntent(activity,
                            getResources().getString(R.string.regiseter_span_private_policy), url);
                    startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        };

        spannableString.setSpan(privacySpan, line1.indexOf(privatePolicy),
                line1.indexOf(privatePolicy) + privatePolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what lets the ClickableSpan onClick methods receive taps on the
        // TextView.
        termsText.setText(spannableString);
        termsText.setTextColor(color);
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ConfigManager configManager = ConfigManager.getInstance();
        // The country is set only when the config and its item exist and the IP country is not
        // Other. Otherwise RegisterParam keeps its own default.
        if (configManager != null && configManager.getConfigItem() != null) {
            RequestEnum.Country country = configManager.getConfigItem().pub.ipcountry;
            if (country != RequestEnum.Country.Other) {
                this.registerParam.country = country;
            }
        }
        // Paired with removeListener in onDestroy. While registered, loginByRegister results
        // arrive in OnLogin.
        LoginManager.getInstance().addListener(this);
    }

    @Override
    public void initViews2() {
        setContentView(R.layout.activity_register_by_email_new);
        AndroidBug5497Workaround.assistActivity(this, true);
        setStatusBarColor(R.color.transparent_full);

        String menStr = getString(R.string.I_am_man);
        String womanStr = getString(R.string.I_am_woman);
        // Index 0 is man and index 1 is woman. onClickUserSexy relies on this order, treating
        // index 0 as male.
        sexyOptions = new String[2];
        sexyOptions[0] = menStr;
        sexyOptions[1] = womanStr;

        rootLayout = findViewById(R.id.act_register_by_email_new_root_layout);
        rootLayout.addOnResizeListener(this);

        sexyEdit = findViewById(R.id.editTextSexy);
        sexyEdit.setText(menStr);

        lastNameEdit = findViewById(R.id.editTextLastName);
        birthdayEdit = findViewById(R.id.editTextViewBirthday);
        emailEdit = findViewById(R.id.editTextEmail);
        passwordEdit = findViewById(R.id.editTextPassword);

        lastNameEdit.setNoPredition();
        lastNameEdit.setHint(getString(R.string.name));

        birthdayEdit.setNoPredition();
        birthdayEdit.setHint(getString(R.string.birthday));

        emailEdit.setEmail();
        emailEdit.setHint(getString(R.string.email));

        passwordEdit.setPassword();
        passwordEdit.setHint(getString(R.string.password));
        passwordEdit.setInputActionDone();

        // Email is the starting focus and also the fallback target that onFocuseChanged returns
        // focus to.
        focusedView = emailEdit.getEditor();
        emailEdit.requestFocus();

        lastNameEdit.setOnFocusChangedCallback(this);
        birthdayEdit.setOnFocusChangedCallback(this);
        sexyEdit.setOnFocusChangedCallback(this);
        emailEdit.setOnFocusChangedCallback(this);
        passwordEdit.setOnFocusChangedCallback(this);

        initTerms();

        //set backImage layoutParams
        backImage = findViewById(R.id.act_register_by_email_new_iv_backImage);
        int screenHeight = DisplayUtil.getScreenHeight(this);
        LinearLayout.LayoutParams backImageLayoutParams = (LinearLayout.LayoutParams) backImage.getLayoutParams();
        // The background image is fixed to the full screen height instead of following the layout
        // height.
        backImageLayoutParams.height = screenHeight;
        WebSiteUiUtil.applyWebSiteBackground(backImage);

        //set back button marginTop
        backButton = findViewById(R.id.act_register_by_email_new_iv_back);
        // On KitKat and above, the back button's top margin is set to the status bar height, so it
        // sits below the status bar that was made transparent above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = DisplayUtil.getStatusBarHeight(activity);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
            layoutParams.topMargin = statusBarHeight;
        }


        sexyEdit.addRightView(createArrowIcon());
        birthdayEdit.addRightView(createArrowIcon());
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // The progress dialog from onClickContinue is dismissed for every message type before the
        // message is handled.
        dismissProgressDialogs();

        MessageType type = MessageType.values()[msg.what];

        switch (type) {
            // Auto-login starts only after checkValidSite emits, using the email and password
            // stored in the RegisterResult.
            case REGISTER_SUCCESS: {
                final RegisterResult registerResult = (RegisterResult) msg.obj;
                checkValidSite(registerResult.email, registerResult.password, new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        autoLogin(registerResult.email, registerResult.password, registerResult.registerItem);
                    }
                });

                break;
            }

            case REGISTER_FAIL: {
                RegisterResult result = (RegisterResult) msg.obj;
                switch (result.errorCode) {
                    // This code marks the email field and then falls through into default, so the
                    // server message is shown as a toast as well.
                    case "MBCE2005":
                        emailEdit.showError();
                    default:
                        ToastUtil.showToast(activity, result.errorMessage);
                    break;

                    // This code opens RegisterIsLadyActivity and closes this screen, returning
                    // before the outer break.
                    case "MBCE1004":
                        startActivity(new Intent(activity, RegisterIsLadyActivity.class));
                        finish();
                        return;
                }
                break;
            }

            case LOGIN_SUCCESS:{
                HomeActivity.launch(activity);
                finish();
                break;
            }

            case LOGIN_FAIL:{
                // On login failure, the user goes to the login screen with the email and password
                // fields' current text, and this screen closes.
                LoginByHomeActivity.startWithCredentials(activity, emailEdit.getTextString(), passwordEdit.getTextString(), true);
                finish();
                break;
            }

        }
    }

    @Override
    public void OnLogin(boolean success, String errnum, String errmsg, LoginItem item, LoginErrorItem errorItem) {
        Message message = Message.obtain();
        // A success carries the LoginItem as its body, and a failure carries the LoginErrorItem.
        // The message is posted so that onHandleMessage does the navigation.
        RequestBaseResponse response = new RequestBaseResponse(success, errnum, errmsg, item);
        if (success) {
            message.what = MessageType.LOGIN_SUCCESS.ordinal();
            response.body = item;
        } else {
            message.what = MessageType.LOGIN_FAIL.ordinal();
            response.body = errorItem;
        }
        message.obj = response;
        sendHandlerMessage(message);
    }

    @Override
    public void OnLogout(boolean isManual) {

    }

    /**
     * Opens the date picker at the stored birthday or at 1970-01-01 when none is set. The stored
     * yyyy-MM-dd string is read back at fixed offsets (0–4, 5–7, 8–10), matching the format
     * onDateSelected writes.
     */
    public void onClickBirthday(View v) {

        int year = registerParam.birthday.length() > 0 ? Integer.parseInt(registerParam.birthday.substring(0, 4)) : 1970;
        int month = registerParam.birthday.length() > 0 ? Integer.parseInt(registerParam.birthday.substring(5, 7)) : 1;
        int day = registerParam.birthday.length() > 0 ? Integer.parseInt(registerParam.birthday.substring(8, 10)) : 1;
        MaterialDatePickerDialog datePickerDialog = new MaterialDatePickerDialog(this, this, year, month, day);
        datePickerDialog.setCancleButtonAllCaps(false);
        datePickerDialog.setOKButtonAllCaps(false);

        Calendar minCalendar = Calendar.getInstance();
        // Calendar months are zero-based, so (1921, 0, 1) is 1 January 1921 and (2001, 11, 31)
        // below is 31 December 2001. These are the picker's limits, and the time of day is left at
        // the current time.
        minCalendar.set(1921, 0, 1);
        long min = minCalendar.getTimeInMillis();
        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.set(2001, 11, 31);
        long max = maxCalendar.getTimeInMillis();
        datePickerDialog.setMinDate(min);
        datePickerDialog.setMaxDate(max);
        datePickerDialog.show();
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        String yearStr = String.valueOf(year);
        String monthStr = String.valueOf(month + 1);
        String dayStr = String.valueOf(day);

        if (monthStr.length() == 1)
            monthStr = "0" + monthStr;
        if (dayStr.length() == 1)
            dayStr = "0" + dayStr;
        String birthday = yearStr + "-" + monthStr + "-" + dayStr;
        registerParam.birthday = birthday;

        birthdayEdit.setText(birthday);
    }

    public void onClickCancel(View v) {
        exitActivity();
    }

    /**
     * Error marks are cleared, and then checks run in a fixed order: email format, name present,
     * name letters only, birthday set, password format, terms ticked. The first failure marks its
     * field and returns, so only one error shows at a time.
     */
    public void onClickContinue(View v) {
        emailEdit.resetUI();
        lastNameEdit.resetUI();
        birthdayEdit.resetUI();
        passwordEdit.resetUI();

        registerParam.lastName = lastNameEdit.getText();
        registerParam.firstName = "";

        // The trimmed email is validated here, and register is given the same trimmed text.
        if (!Validator.isEmail(emailEdit.getText().toString().trim())) {
            emailEdit.showError();
            ToastUtil.showToast(activity, R.string.register_mail_format_error);
            return;
        }
        if (lastNameEdit.getText().length() < 1) {
            lastNameEdit.showError();
            return;
        }
        // The name must contain only ASCII letters, one or more. Spaces, hyphens and accented
        // letters are rejected.
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        Matcher matcher = pattern.matcher(lastNameEdit.getText());
        if (!matcher.matches()) {
            lastNameEdit.showError();
            ToastUtil.showToast(activity, R.string.register_Name_format_error);
            return;
        }
        // The birthday field counts as set once its text has at least three characters, which any
        // picked date gives.
        if (birthdayEdit.getText().length() < 3) {
            birthdayEdit.showError();
            return;
        }

        if (isMale) {
            registerParam.isMale = true;
        } else {
            registerParam.isMale = false;
        }


        // The password must be 4 to 12 ASCII letters or digits. "abc" fails on length and shows
        // the length toast, while "ab#1" has a valid length but shows the illegal-characters
        // toast.
        pattern = Pattern.compile("[a-zA-Z0-9]{4,12}");
        matcher = pattern.matcher(passwordEdit.getText());
        if (!matcher.matches()) {
            passwordEdit.showError();
            if (passwordEdit.getText().toString().length() > 12 || passwordEdit.getText().toString().length() < 4) {
                ToastUtil.showToast(activity, R.string.your_password_should_be_4_12_characters_only_numbers_and_english_letters_allowed);
            } else {
                ToastUtil.showToast(activity, R.string.your_password_contain_illegal_characters);
            }
            return;
        }
        if (registerParam == null)
            return;


        // The terms text and check box turn red until the user ticks the box.
        if (!termsChecked) {
            setTermsSpans(getResources().getColor(R.color.red_light));
            termsCheckBox.setImageResource(R.drawable.ic_register_error_check_empty);
            return;
        }

        // The progress dialog stays up until onHandleMessage dismisses it on the register result.
        showProgressDialog("Loading...");
        register(emailEdit.getTextString(), passwordEdit.getText());
    }

    @Override
    public void finish() {
        super.finish();
        WebSiteUiUtil.exitTransition(this);
    }

    @Override
    public void OnSoftClose() {
        emailEdit.getEditor().dismissDropDown();
    }

    @Override
    public void OnSoftPop(int i) {
       KeyBoardManager.saveKeyboardHeight(activity, i);
    }

    @Override
    public void onFocuseChanged(View v, boolean hasFocused) {
        if (hasFocused) {
            if (v.equals(birthdayEdit.getEditor())) {
                onClickBirthday(v);
                focusedView.requestFocus();
            } else if (v.equals(sexyEdit.getEditor())) {
                onClickUserSexy(v);
                focusedView.requestFocus();
            } else {
                focusedView = v;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The LoginManager listener is removed here, matching its registration in onCreate.
        LoginManager.getInstance().removeListener(this);
        if(rootLayout != null){
            rootLayout.removeOnResizeListener(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen through finish, so the exit transition runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void onClickUserSexy(View v) {
        // The dialog opens with the current choice selected. The chosen index sets isMale (0 is
        // male) and picks the label from sexyOptions.
        RegisterSelectSexyDialog dialog = new RegisterSelectSexyDialog(activity, new RegisterSelectSexyDialog.OnClickCallback() {
            @Override
            public void onClick(int i) {
                isMale = i == 0;
                sexyEdit.setText(sexyOptions[i]);
            }
        }, isMale ? 0 : 1);
        dialog.show();
    }

    /**
     * The context must be an Activity, because it is cast to one to run the enter transition.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, RegisterByEmailNewActivity.class);
        context.startActivity(intent);
        WebSiteUiUtil.enterTransition((Activity) context);
    }

    /**
     * The login outcome comes back through OnLogin, since this activity is a LoginManager
     * listener.
     */
    public void autoLogin(String username, String pwd, RegisterItem item) {
        LoginManager.getInstance().loginByRegister(username, pwd, item);
    }

    /**
     * Carries a register outcome from the network callback to onHandleMessage. registerItem is set
     * only on success, while email and password are always filled.
     */
    private class RegisterResult {
        public String errorCode;
        public String errorMessage;
        public String email;
        public String password;
        public RegisterItem registerItem;

        public RegisterResult(String errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }
    }
}
