/*
 * Picker screen that hosts CountryCodeListFragment in its content container. It is opened for a
 * result; the fragment sets that result and finishes the activity.
 */
package com.quatelin.livemodule.liveshow.call.addPhone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quatelin.baselibs.util.FragmentUtils;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;

public class CountryCodeActivity extends BaseActionBarFragmentActivity {

    /**
     * Request code passed to startActivityForResult and checked in
     * BaseAddPhoneActivity.onActivityResult. EXTRA_COUNTRY_CODE is the key for the chosen item in
     * the result intent.
     */
    public static final int REQUEST_CODE_COUNTRY = 1001;
    public static final String EXTRA_COUNTRY_CODE = "REQUEST_KEY_COUNTRY_CODE";

    private void initData() {

    }

    private void setupViews() {
        setTitleText("Country Code");
        CountryCodeListFragment countryCodeListFragment = new CountryCodeListFragment();
        FragmentUtils.addFragment(getSupportFragmentManager(), countryCodeListFragment, R.id.activity_fl_content);
    }

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CountryCodeActivity.class);
        // startActivityForResult makes the selection come back through the caller's
        // onActivityResult.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_call_service_country_code);
        setupViews();
        initData();
    }

}
