/*
 * Landline screen of the add/edit phone flow. It collects a country, an area code and a number,
 * and hands them to the base class's sendPhoneCode. The base class calls initViews during
 * onCreate, before initData, so the fields and preset values are ready when the country list
 * arrives and onCountryCodeSelected fills countryItem and the label. Tapping the country row opens
 * CountryCodeActivity for a result, which the base class routes back to onCountryCodeSelected.
 * After a successful send, openVerifyPage passes the same values on to VerifyPhoneActivity.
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

public class AddLandLineActivity extends BaseAddPhoneActivity {

    private RelativeLayout countryCodeLayout;
    private TextView countryCodeText;
    private EditText areaCodeEdit;
    private EditText phoneNumEdit;
    private TextView errorText;
    private ButtonRaised getCodeButton;

    /**
     * areaCode becomes the preset area code, and initViews shows it only when it is non-empty.
     */
    public static void start(Context context, LSPhoneActionType actionType, String countryCode, String areaCode, String phoneNum) {
        launchPhoneActivity(context, actionType, countryCode, areaCode, phoneNum, AddLandLineActivity.class);
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_call_add_landline;
    }

    @Override
    int getTitleResId() {
        // actionType stays null when the intent had no extras. In that case this returns the edit
        // title, as it does for any non-add action.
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
        areaCodeEdit = findViewById(R.id.ed_area_code);
        if(!TextUtils.isEmpty(presetAreaCode)) {
            areaCodeEdit.setText(presetAreaCode);
        }
        phoneNumEdit = findViewById(R.id.ed_phone_num);
        phoneNumEdit.setText(presetPhoneNum);
        errorText = findViewById(R.id.tv_error_tips);
        getCodeButton = findViewById(R.id.btn_get_v_code);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The old error is hidden first, so each tap shows at most one message, from the
                // first failing check: the area code is checked before the number.
                errorText.setVisibility(View.GONE);
                // ButtonUtils.isFastDoubleClick is keyed by the view id. A tap it flags does
                // nothing beyond hiding the error.
                if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                    if (TextUtils.isEmpty(areaCodeEdit.getText().toString())) {
                        errorText.setText(R.string.instant_call_enter_no_area_code_tips);
                        errorText.setVisibility(View.VISIBLE);
                        return;
                    }

                    if (TextUtils.isEmpty(phoneNumEdit.getText().toString())) {
                        errorText.setText(R.string.instant_call_enter_no_landline_tips);
                        errorText.setVisibility(View.VISIBLE);
                        return;
                    }

                    // countryItem is null until the country list has loaded and a country was
                    // chosen. Until then a tap sends nothing and shows no error.
                    if (countryItem != null) {
                        sendPhoneCode(LSPhoneType.landLine, countryItem.countryCode, areaCodeEdit.getText().toString(), phoneNumEdit.getText().toString());
                    }
                }
            }
        });
    }

    @Override
    void onCountryCodeSelected(LSCountryPhoneCodeItem item) {
        countryItem = item;
        // The label is the name followed by the phone code in parentheses. For example, a name X
        // with phone code 44 gives "X(44)".
        countryCodeText.setText(item.countryName + "(" + item.countryPhoneCode + ")");
    }

    @Override
    void onSendPhoneCodeError(int errorCode, String dataText, String errorMessage) {
        // dataText is never null here, because the base class turns a missing data field into an
        // empty string. Only the data value "60009" gets the inline message; every other failure
        // shows the server message as a toast.
        if(dataText.equals("60009")) {
            errorText.setText(R.string.instant_call_enter_not_available_tips);
            errorText.setVisibility(View.VISIBLE);
        }else{
            ToastUtil.showToast(activity, errorMessage);
        }
    }

    @Override
    void openVerifyPage() {
        // countryItem is read without a null check. This runs only after sendPhoneCode, which the
        // tap handler calls only when countryItem is non-null.
        VerifyPhoneActivity.start(activity, actionType, LSPhoneType.landLine
                , countryItem.countryCode, areaCodeEdit.getText().toString(), phoneNumEdit.getText().toString());
    }


}
