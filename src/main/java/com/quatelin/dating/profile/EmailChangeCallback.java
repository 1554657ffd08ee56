/*
 * Carries the screen and the submitted email into the request callback, then hands the result to
 * the UI thread so the dialogs are shown there.
 */
package com.quatelin.dating.profile;

import com.quatelin.request.OnRequestCallback;

class EmailChangeCallback implements OnRequestCallback {

	final MyProfileChangeLoginEmailActivity activity;
	final String email;
	
	EmailChangeCallback(MyProfileChangeLoginEmailActivity actiivity, String email) {
		this.activity = actiivity;
		this.email = email;
	}
	
	@Override
	public void OnRequest(boolean isSuccess, String errno, String errmsg) {
		activity.runOnUiThread(new EmailChangeResultRunnable(this, isSuccess, errno, errmsg));
	}
}
