/*
 * Runs on the UI thread with one request result: success shows the confirmation dialog for the
 * submitted email, and failure shows the server's error message.
 */
package com.quatelin.dating.profile;

class EmailChangeResultRunnable implements Runnable {

	final boolean success;
	final String errno;
	final String errmsg;
	final EmailChangeCallback callback;
	
	EmailChangeResultRunnable(EmailChangeCallback callback, boolean success, String errno, String errmsg) {
		this.callback = callback;
		this.success = success;
		this.errno = errno;
		this.errmsg = errmsg;
	}
	
	@Override
	public void run() {
		if (success) {
			callback.activity.showMessageDialog(callback.email);
		} else {
			callback.activity.showErrorDialog(errno, errmsg);
		}
	}
}
