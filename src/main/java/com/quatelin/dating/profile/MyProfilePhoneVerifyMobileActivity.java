/*
 * Verifies a phone number by SMS code: the number and a country from a spinner go to the server,
 * which texts a code, and the typed code is then checked. Both requests fetch the device id
 * asynchronously first. Their callbacks wrap the result in a RequestBaseResponse and send it as a
 * Message to onHandleMessage, which closes the progress dialog and shows the outcome. A successful
 * check broadcasts the verified action, sets RESULT_OK and finishes.
 * MyProfilePhoneVerifyLandlineActivity overrides the layout and number building.
 */
package com.quatelin.dating.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestJniAuthorization;
import com.quatelin.request.item.LoginItem;

/**
 * Verifies my mobile number: the server texts a code to the number, and the code typed back
 * verifies it.
 */
public class MyProfilePhoneVerifyMobileActivity extends BaseFragmentActivity {

	/**
	 * Protected so the landline subclass can put the same extras in its own launch.
	 */
	protected static final String EXTRA_COUNTRY = "country";
	protected static final String EXTRA_NUMBER = "number";

	private static final int MSG_CODE_SENT = 1;
	private static final int MSG_CODE_CHECKED = 2;

	protected Spinner countrySpinner;
	protected EditText numberEdit;
	private EditText codeEdit;

	/**
	 * @param country a RequestEnum.Country ordinal, -1 when no number is known yet
	 */
	public static void launch(Context context, int country, String number) {
		Intent intent = new Intent(context, MyProfilePhoneVerifyMobileActivity.class);
		intent.putExtra(EXTRA_COUNTRY, country);
		intent.putExtra(EXTRA_NUMBER, number);
		context.startActivity(intent);
	}

	/**
	 * Must give a layout with the sp_country, et_number, et_code, iv_back, btn_get_code and
	 * btn_verify ids, since initViews2 looks them all up.
	 */
	protected int getLayoutId() {
		return R.layout.activity_my_profile_phone_verify_mobile;
	}

	@Override
	public void initViews2() {
		setContentView(getLayoutId());
		countrySpinner = (Spinner) findViewById(R.id.sp_country);
		numberEdit = (EditText) findViewById(R.id.et_number);
		codeEdit = (EditText) findViewById(R.id.et_code);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.btn_get_code).setOnClickListener(this);
		findViewById(R.id.btn_verify).setOnClickListener(this);

		ArrayAdapter<RequestEnum.Country> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, RequestEnum.Country.values());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		countrySpinner.setAdapter(adapter);
		int country = getIntent().getIntExtra(EXTRA_COUNTRY, -1);
		// An ordinal of -1 or one past the list leaves the spinner on its default first country.
		if (country >= 0 && country < RequestEnum.Country.values().length) {
			countrySpinner.setSelection(country);
		}
		numberEdit.setText(getIntent().getStringExtra(EXTRA_NUMBER));
	}

	/** The number the code goes to. */
	protected String getPhoneNumber() {
		// Trimmed; the landline subclass prefixes its area code, so "021" and "1234567" give
		// "021-1234567".
		return numberEdit.getText().toString().trim();
	}

	private void requestCode() {
		final String number = getPhoneNumber();
		if (TextUtils.isEmpty(number)) {
			// An empty number sends nothing; the field is shaken with vibration instead.
			shakeViewWithVibrate(numberEdit, true);
			return;
		}
		// The spinner lists Country.values() in order, so its position is the country's ordinal.
		final int country = countrySpinner.getSelectedItemPosition();
		final LoginItem loginItem = LoginManager.getInstance().getLoginItem();
		showProgressDialog(getString(R.string.common_loading_tips));
		DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
			@Override
			public void onGetDeviceId(String deviceId) {
				// With no login item, the member and session ids go as empty strings.
				RequestJniAuthorization.GetPhoneVerifyCode(loginItem == null ? "" : loginItem.manid, loginItem == null ? "" : loginItem.sessionid,
						deviceId, number, country, RequestJniAuthorization.PhoneVCodeType.PhoneVerify.ordinal(), new ResultCallback(MSG_CODE_SENT));
			}
		});
	}

	private void checkCode() {
		final String number = getPhoneNumber();
		final String code = codeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			shakeViewWithVibrate(codeEdit, true);
			return;
		}
		showProgressDialog(getString(R.string.common_loading_tips));
		DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
			@Override
			public void onGetDeviceId(String deviceId) {
				// The number is read from the fields when verify is tapped, and the code is
				// checked against that number.
				RequestJniAuthorization.CheckPhoneVerifyCode(number, code, deviceId, RequestJniAuthorization.PhoneVCodeType.PhoneVerify,
						new ResultCallback(MSG_CODE_CHECKED));
			}
		});
	}

	private class ResultCallback implements OnRequestCallback {
		private final int what;

		ResultCallback(int what) {
			this.what = what;
		}

		@Override
		public void OnRequest(boolean isSuccess, String errno, String errmsg) {
			Message msg = Message.obtain();
			msg.what = what;
			msg.obj = new RequestBaseResponse(isSuccess, errno, errmsg, null);
			sendHandlerMessage(msg);
		}
	}

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		dismissProgressDialogs();
		RequestBaseResponse response = (RequestBaseResponse) msg.obj;
		if (!response.isSuccess) {
			// A failure with no text shows the generic error string instead.
			ToastUtil.showToast(this, TextUtils.isEmpty(response.errmsg) ? getString(R.string.emf_all_other_error) : response.errmsg);
			return;
		}
		if (msg.what == MSG_CODE_SENT) {
			ToastUtil.showToast(this, R.string.phone_verify_code_sent);
		} else if (msg.what == MSG_CODE_CHECKED) {
			ToastUtil.showToast(this, R.string.phone_verify_success);
			// The success broadcast goes out only after a check, never after sending a code.
			BroadcastManager.sendBroadcast(this, new Intent("qn.ACTION_PHONE_NUM_VERIFY_SUCCEED"));
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.iv_back) {
			finish();
		} else if (id == R.id.btn_get_code) {
			requestCode();
		} else if (id == R.id.btn_verify) {
			checkCode();
		}
	}
}
