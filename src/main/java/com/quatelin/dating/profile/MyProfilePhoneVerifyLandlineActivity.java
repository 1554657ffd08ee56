package com.quatelin.dating.profile;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.quatelin.dating.R;

/**
 * Verifies my landline number the same way as the mobile one; the code goes to the area code and
 * number together, the area code marked off ("202-5550177") so that the number is taken as a landline.
 */
public class MyProfilePhoneVerifyLandlineActivity extends MyProfilePhoneVerifyMobileActivity {

	private static final String EXTRA_AREA_CODE = "areaCode";

	private EditText areaCodeEdit;

	/**
	 * @param country a RequestEnum.Country ordinal, -1 when no number is known yet
	 */
	public static void launch(Context context, int country, String areaCode, String number) {
		Intent intent = new Intent(context, MyProfilePhoneVerifyLandlineActivity.class);
		intent.putExtra(EXTRA_COUNTRY, country);
		intent.putExtra(EXTRA_AREA_CODE, areaCode);
		intent.putExtra(EXTRA_NUMBER, number);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_profile_phone_verify_landline;
	}

	@Override
	public void initViews2() {
		super.initViews2();
		areaCodeEdit = (EditText) findViewById(R.id.et_area_code);
		areaCodeEdit.setText(getIntent().getStringExtra(EXTRA_AREA_CODE));
	}

	@Override
	protected String getPhoneNumber() {
		String number = super.getPhoneNumber();
		return number.isEmpty() ? number : areaCodeEdit.getText().toString().trim() + "-" + number;
	}
}
