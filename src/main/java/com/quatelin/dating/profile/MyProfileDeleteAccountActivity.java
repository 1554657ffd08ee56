/*
 * Lets a logged-in user delete their account after confirming. initViews2 builds the screen, reads
 * the member ID from the cached login data and shows it in the description. Continue opens a
 * confirmation dialog, and its delete button validates the password and sends the deletion
 * request. The request callback returns to the UI thread, hides the progress dialog, and either
 * opens the success screen or shows the error in a toast. A soft-keyboard listener scrolls the
 * page when the keyboard opens or closes.
 */
package com.quatelin.dating.profile;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quatelin.baselibs.view.keyboardLayout.SoftKeyboardSizeWatchLayout;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MaterialAppBar;
import com.quatelin.view.MaterialDialogAlert;
import com.quatelin.view.MaterialTextField;

public class MyProfileDeleteAccountActivity extends BaseFragmentActivity implements View.OnClickListener, SoftKeyboardSizeWatchLayout.OnResizeListener {

	private MaterialTextField passwordField;
	private LoginParam loginParam;
	/**
	 * Stays empty when no login data is cached, so the description and the confirmation dialog
	 * then show an empty ID.
	 */
	private String manId = "";  //会员ID
	private SoftKeyboardSizeWatchLayout keyboardLayout;
	private ScrollView scrollView;
	
	private void requestDeleteAccount(){
		String passwordStr = passwordField.getText().toString();
		// The password is not trimmed, so only a field with no characters at all is rejected here.
		if(TextUtils.isEmpty(passwordStr)){
			passwordField.showError();
			return;
		}
		// The callback dismisses this progress dialog on both success and failure.
		showProgressDialog("Loading...");
		RequestOperator.getInstance().DeleteTicketAccount(passwordStr, new OnRequestCallback() {
			@Override
			public void OnRequest(final boolean isSuccess, final String errno, final String errmsg) {
				// Dismissing dialogs, showing toasts and navigating are posted to the UI thread,
				// because view work must run there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialogs();
						if(isSuccess){
							openSuccessPage();
						}else{
							Toast.makeText(activity, errmsg, Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
	}

	private void openSuccessPage() {
		Intent i = new Intent(this, MyProfileDeleteAccountSuccessActivity.class);
		startActivity(i);
		// Finishing removes this screen, so pressing back on the success page does not return to
		// the delete form.
		finish();
	}

	@Override
	public void initViews2() {
		setContentView(R.layout.activity_my_profile_delete_account);
		MaterialAppBar appbar = (MaterialAppBar) findViewById(R.id.appbar);
		appbar.setAppbarBackgroundColor(getResources().getColor(R.color.theme_actionbar_secoundary));
		appbar.setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
		appbar.addButtonToLeft(R.id.common_button_back, "", R.drawable.ic_arrow_back_grey600_24dp);
		appbar.setTitle(getString(R.string.my_profile_delete_account), getResources().getColor(R.color.text_color_dark));
		appbar.setOnButtonClickListener(this);

		keyboardLayout = (SoftKeyboardSizeWatchLayout) findViewById(R.id.sl_root);
		keyboardLayout.addOnResizeListener(this);

		scrollView = (ScrollView) findViewById(R.id.scrollViewMain);

		loginParam = LoginManager.getInstance().getLoginParam();
		if(loginParam != null && loginParam.item != null){
			manId = loginParam.item.manid;
		}
		TextView tvDesc = (TextView) findViewById(R.id.tvDeleteDesc);
		tvDesc.setText(getResources().getString(R.string.my_profile_delete_account_desc, manId));

		passwordField = (MaterialTextField)findViewById(R.id.editPassword);
		passwordField.setPassword();
		passwordField.getEditor().setTextSize(16);
		passwordField.setHint(getResources().getString(R.string.change_login_email_password_hint));
		passwordField.setFocusedStateColor(getResources().getColor(R.color.color_e4e4e4));
		passwordField.setNormalStateColor(getResources().getColor(R.color.color_e4e4e4));

		ButtonRaisedQN btnLogin = (ButtonRaisedQN) findViewById(R.id.btnContinue);
		btnLogin.setButtonBackground(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
		btnLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.common_button_back){
			finish();
		}else if(v.getId() == R.id.btnContinue){
			showDeleteConfirmDialog(v);
		}
	}

	private void showDeleteConfirmDialog(View v){
		MaterialDialogAlert dialog = new MaterialDialogAlert(this);
		TextView tvTitle = dialog.getTitle();
		tvTitle.setGravity(Gravity.LEFT);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(getResources().getString(R.string.my_profile_delete_account));
		TextView tvDesc = dialog.getMessage();
		tvDesc.setGravity(Gravity.LEFT);
		tvDesc.setVisibility(View.VISIBLE);
		// The member ID is filled into the string first, and the result is then parsed as HTML for
		// the dialog body.
		tvDesc.setText(Html.fromHtml(getResources().getString(R.string.delete_account_dialog_desc, manId)));
		dialog.addButton(dialog.createButton(getResources().getString(R.string.common_btn_delete), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestDeleteAccount();
			}
		}));
		dialog.addButton(dialog.createButton(getResources().getString(R.string.common_btn_cancel), null));
		dialog.show();
	}

	@Override
	public void OnSoftClose() {
		// Scrolls to the top when the keyboard hides, and to the bottom when it appears.
		scrollView.fullScroll(ScrollView.FOCUS_UP);
	}

	@Override
	public void OnSoftPop(int height) {
		scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The resize listener is detached here, because initViews2 registered this activity with
		// the layout.
		keyboardLayout.removeOnResizeListener(this);
	}
}
