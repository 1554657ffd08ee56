/*
 * Mobile variant of the add/edit phone screen. It collects a country and a number and hands them
 * to the base class's sendPhoneCode, with the same country selection, error handling and verify
 * hand-off as the landline screen. There is no area code field: the selected country's phone code
 * is sent in its place, both when requesting the code and when opening VerifyPhoneActivity.
 */
package com.quatelin.livemodule.liveshow.call.addPhone;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSCountryPhoneCodeItem;
import com.quatelin.livemodule.httprequest.item.LSPhoneActionType;
import com.quatelin.livemodule.httprequest.item.LSPhoneType;
import com.quatelin.livemodule.utils.ButtonUtils;

public class AddMobileActivity extends BaseAddPhoneActivity {

    private RelativeLayout countryCodeLayout;
    private TextView countryCodeText;
    private EditText phoneNumEdit;
    private TextView errorText;
    private ButtonRaised getCodeButton;

    /**
     * The area code extra is always the empty string, so presetAreaCode plays no part on this
     * screen.
     */
    public static void start(Context context, LSPhoneActionType actionType, String countryCode, String phoneNum) {
        launchPhoneActivity(context, actionType, countryCode, "", phoneNum, AddMobileActivity.class);
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_call_add_mobile;
    }

    @Override
    int getTitleResId() {
        if(actionType == LSPhoneActionType.add) {
            return R.string.instant_call_add_phone_title;
        } else {
            return R.string.instant_call_edit_phone_title;
        }
    }

    @Override
    void initViews() {
        countryCodeLayout = findViewById(R.id.rl_country_phone_code);
        countryCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CountryCodeActivity.start(activity, CountryCodeActivity.REQUEST_CODE_COUNTRY);
            }
        });
        countryCodeText = findViewById(R.id.tv_country_phone_code);
        phoneNumEdit = findViewById(R.id.ed_phone_num);
        phoneNumEdit.setText(presetPhoneNum);
        errorText = findViewById(R.id.tv_error_tips);
        getCodeButton = findViewById(R.id.btn_get_v_code);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorText.setVisibility(View.GONE);
                if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                    // An empty number only makes the error view visible. Its text is whatever the
                    // layout gives it, since nothing sets it here.
                    if(TextUtils.isEmpty(phoneNumEdit.getText().toString())){
                        errorText.setVisibility(View.VISIBLE);
                        return;
                    }

                    if(countryItem != null) {
                        // The country's phone code fills the areaCode argument. For example, an
                        // item with phone code 86 sends areaCode "86".
                        sendPhoneCode(LSPhoneType.mobile, countryItem.countryCode, countryItem.countryPhoneCode, phoneNumEdit.getText().toString());
                    }
                }
            }
        });
    }

    @Override
    void onCountryCodeSelected(LSCountryPhoneCodeItem item) {
        countryItem = item;
        countryCodeText.setText(item.countryName + "(" + item.countryPhoneCode + ")");
    }

    @Override
    void onSendPhoneCodeError(int errorCode, String dataText, String errorMessage) {
        // Only the data value "60009" gets the inline message; any other failure shows the server
        // message as a toast.
        if(dataText.equals("60009")) {
            errorText.setText(R.string.instant_call_enter_not_available_tips);
            errorText.setVisibility(View.VISIBLE);
        }else{
            ToastUtil.showToast(activity, errorMessage);
        }
    }

    @Override
    void openVerifyPage() {
        // The country phone code is used again as the area code, so the verify page receives the
        // same values that were sent.
        VerifyPhoneActivity.start(activity, actionType, LSPhoneType.mobile
                , countryItem.countryCode, countryItem.countryPhoneCode, phoneNumEdit.getText().toString());
    }
}
