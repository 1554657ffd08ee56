/*
 * Opens the device's mail apps through intents from the stored context, and reports false instead
 * of throwing when no app can handle the intent.
 */
package com.quatelin.tool;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 调用系统邮件应用
 */
public class MailSender {

	private Context context;

	public MailSender(Context context) {
		this.context = context;
	}

	/**
	 * 打开邮件应用写信给recipient
	 */
	public boolean sendMail(String recipient) {
		// A null recipient becomes a bare mailto: URI, so the mail app opens with no recipient
		// filled in.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (recipient == null ? "" : recipient)));
		return start(intent);
	}

	/**
	 * 打开邮件应用的收件箱
	 */
	public boolean openMailbox(String email) {
		Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL);
		return start(intent);
	}

	private boolean start(Intent intent) {
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
		// without it, startActivity throws.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
}
