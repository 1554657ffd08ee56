/*
 * Lets a member whose Facebook email already has an account log in with email and password.
 * initViews2 builds the app bar and the two fields and adds the activity as a LoginManager
 * listener. A tap on the login button checks both fields, shows a progress dialog and starts the
 * login. OnLogin does not touch views: it packs the outcome into a Message, and onHandleMessage
 * closes the dialog and then either opens Home or marks the password field and shows the error.
 * onDestroy removes the listener.
 */
package com.quatelin.dating.authorization;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.quatelin.baselibs.view.textView.circularEditText.CircularEditText;
import com.quatelin.dating.R;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;
import com.quatelin.view.MaterialAppBar;

/**
 * The Facebook account's email is already a member: the member logs in with its password
 */
public class RegisterFacebookPasswordActivity extends BaseFragmentActivity implements LoginManager.OnLoginManagerCallback {

	/**
	 * the LoginErrorItem of the Facebook login
	 */
	public static final String EXTRA_PASSWORD = "loginErrorItem";

	/**
	 * Values for msg.what passed from OnLogin to onHandleMessage.
	 */
	private static final int WHAT_SUCCESS = 1;
	private static final int WHAT_FAILURE = 2;

	private CircularEditText emailEdit;
	private CircularEditText passwordEdit;

	@Override
	public void initViews2() {
		setContentView(R.layout.activity_register_facebook_password);
		MaterialAppBar appBar = (MaterialAppBar) findViewById(R.id.appbar);
		appBar.setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
		appBar.setTitle(getString(R.string.register_facebook_password_title), getResources().getColor(R.color.text_color_dark));
		appBar.addButtonToLeft(R.id.common_button_back, "", R.drawable.ic_close_grey600_24dp);
		appBar.setAppbarBackgroundColor(getResources().getColor(R.color.white));
		appBar.setOnButtonClickListener(this);

		emailEdit = (CircularEditText) findViewById(R.id.cdt_account);
		emailEdit.setHint(getString(R.string.email));
		passwordEdit = (CircularEditText) findViewById(R.id.cdt_pw);
		passwordEdit.setHint(getString(R.string.password));
		passwordEdit.setPassword();
		findViewById(R.id.btn_login).setOnClickListener(this);
		// Added here and removed in onDestroy. Until then the manager holds a reference to this
		// activity.
		LoginManager.getInstance().addListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_button_back) {
			finish();
		} else if (v.getId() == R.id.btn_login) {
			// Email is checked before password, so only the first empty field shows an error. The
			// check code goes to login as an empty string.
			if (TextUtils.isEmpty(emailEdit.getTextString())) {
				emailEdit.showError();
			} else if (TextUtils.isEmpty(passwordEdit.getTextString())) {
				passwordEdit.showError();
			} else {
				showProgressDialog(getString(R.string.register_facebook_password_logging_in));
				LoginManager.getInstance().login(emailEdit.getTextString(), passwordEdit.getTextString(), "");
			}
		}
	}

	/**
	 * Only isSuccess and errmsg are used. errmsg rides in msg.obj and is read only on failure.
	 */
	@Override
	public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem item, LoginErrorItem errItem) {
		Message msg = Message.obtain();
		msg.what = isSuccess ? WHAT_SUCCESS : WHAT_FAILURE;
		msg.obj = errmsg;
		sendHandlerMessage(msg);
	}

	@Override
	public void OnLogout(boolean isSuccess) {
	}

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		// The dialog is closed for both outcomes before the branch.
		dismissProgressDialogs();
		if (msg.what == WHAT_SUCCESS) {
			HomeActivity.launch(this);
			finish();
		} else {
			passwordEdit.showError();
			showFailedToast((String) msg.obj);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoginManager.getInstance().removeListener(this);
	}
}
