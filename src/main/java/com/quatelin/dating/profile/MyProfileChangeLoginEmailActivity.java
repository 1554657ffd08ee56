/*
 * Lets a logged-in user change their login email. onCreate inflates the layout, styles the app
 * bar, and wires up the fields, the change button and a clickable note that opens the contact
 * ticket list. Pressing the button validates the new email and the password, then sends a
 * change-email request. Its callback reaches back into this activity through EmailChangeCallback
 * and shows either a success dialog or an error dialog on the UI thread.
 */
package com.quatelin.dating.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.quatelin.baselibs.util.Validator;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.dating.contactus.ContactTicketListActivity;
import com.quatelin.dating.profile.dialog.ChangeMailSuccessDialog;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestOperator;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MaterialAppBar;
import com.quatelin.view.MaterialDialogAlert;
import com.quatelin.view.MaterialTextField;

/**
 *	修改loginEmail界面
 */
public class MyProfileChangeLoginEmailActivity extends BaseActionBarFragmentActivity {

	private MaterialTextField newEmailField;
	private MaterialTextField passwordField;
	
	private void submitEmailChange() {
		String email = newEmailField.getText().toString().trim() ;
		if(!Validator.isEmail(email)) {
			newEmailField.showError();
			return;
		}
		
		// Any non-empty password passes here, even a single space, so checking the credential is
		// left to the request.
		if(passwordField.getText().length() < 1) {
			passwordField.showError();
			return;
		}

		// The same trimmed email is stored in the callback, so the success dialog shows exactly
		// the address that was submitted.
		final String emailStr =  email;
		RequestOperator.getInstance().ActivateEmail(RequestEnum.HandleEmailType.SendChangeEmail,
				emailStr, passwordField.getText().toString(), new EmailChangeCallback(this, emailStr));
	}
	
	/**
	 * 标题栏相关初始化
	 */
	private void initAppBar(){
		getAppBar().setTitle(getString(R.string.change_login_email_title), getResources().getColor(R.color.text_color_dark));

		getAppBar().setAppbarBackgroundColor(getResources().getColor(R.color.theme_actionbar_secoundary));
		getAppBar().setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);

		int buttonId = R.id.common_button_back;
		getAppBar().setButtonIconById(buttonId, R.drawable.ic_arrow_back_grey600_24dp);
		getAppBar().getButtonById(buttonId).setBackgroundResource(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
	}
	
	/**
	 * Underlines the first occurrence of the link text inside the note and makes it clickable. The
	 * link string must appear in the note, because its index bounds both spans. For example, in a
	 * 40-character note that ends in a 10-character link, both spans cover characters 30 to 40.
	 */
	private void setupNoteLink() {
		TextView tvNote = (TextView)findViewById(R.id.tvNote);
		String noteText = getResources().getString(R.string.change_login_email_note);
		String linkText = getResources().getString(R.string.change_login_email_note_link);
		final SpannableString spNote = new SpannableString(noteText);
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				// The ticket list opens only if checkLogin reports a logged-in user.
				if(LoginManager.getInstance().checkLogin(activity)){
					Intent intent = new Intent(MyProfileChangeLoginEmailActivity.this, ContactTicketListActivity.class);
					startActivity(intent);
				}
			}
		};
		//下划线
		spNote.setSpan(new UnderlineSpan(), noteText.indexOf(linkText),  noteText.indexOf(linkText)+linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		//点击事件
		spNote.setSpan(clickableSpan, noteText.indexOf(linkText),  noteText.indexOf(linkText)+linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvNote.setText(spNote);
		tvNote.setLinkTextColor(activity.getResources().getColor(R.color.blue_color));
		// Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpan.
		tvNote.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	@SuppressLint("InflateParams")
	private void initViews() {

		final TextView tvCurrentEmail = (TextView)findViewById(R.id.tvCurrentEmail);
		LoginParam loginParam = LoginManager.getInstance().getLoginParam();
		// When no login data is cached, the current-email label keeps its layout default.
		if(loginParam != null && loginParam.item != null){
			tvCurrentEmail.setText(loginParam.item.email);
		}
		
		newEmailField = (MaterialTextField)findViewById(R.id.editNewEmail);
		newEmailField.getEditor().setTextSize(16);
		newEmailField.setHint(getResources().getString(R.string.change_login_email_new_email_hint));

		passwordField = (MaterialTextField)findViewById(R.id.editPassword);
		passwordField.getEditor().setTextSize(16);
		passwordField.setHint(getResources().getString(R.string.change_login_email_password_hint));
		
		ButtonRaisedQN btnChange = (ButtonRaisedQN)findViewById(R.id.btnChange);
		btnChange.setButtonBackground(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
		// Clicks on this button reach onClick below, which calls the parent handler before it
		// checks the id.
		btnChange.setOnClickListener(this);
		
		setupNoteLink();
	}

	/**
	 * Shows the server message with a single OK button. It is called from
	 * EmailChangeResultRunnable on the UI thread.
	 */
	final void showErrorDialog(String errno, String errmsg) {
		MaterialDialogAlert dialog = new MaterialDialogAlert(this);

		dialog.setMessage(errmsg);
		dialog.addButton(dialog.createButton(getResources().getString(R.string.common_btn_ok), null));

		dialog.show();
	}
	
	final void showMessageDialog(String email) {
		ChangeMailSuccessDialog dialog = new ChangeMailSuccessDialog(this, email);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == R.id.btnChange){
			submitEmailChange();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_change_login_email);
		initAppBar();
		initViews();
	}
}
