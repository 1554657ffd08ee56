package com.quatelin.dating.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.manager.UrlManager;

/**
 * 首页: opens the url it was started with and asks for a login when started with needLogin or
 * after a kick-off
 */
public class HomeActivity extends Activity {

	private static final String EXTRA_URL = "url";
	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_NEED_LOGIN = "needLogin";
	/**
	 * set by KickOffTransitionActivity after the account was logged in elsewhere
	 */
	private static final String EXTRA_KICKOFF = "kickoff";

	public static void launch(Context context) {
		launchWithUrl(context, "", "");
	}

	public static void launchWithUrl(Context context, String url, String title) {
		Intent intent = new Intent(context, HomeActivity.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_TITLE, title);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		String url = intent.getStringExtra(EXTRA_URL);
		String title = intent.getStringExtra(EXTRA_TITLE);
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}
		if (!TextUtils.isEmpty(url)) {
			// The host already routed this url to the module, so it is opened here directly
			if (!UrlManager.needLogin(url) || LoginManager.getInstance().checkLogin(this, true, url)) {
				new UrlRouter(this).openLink(url);
			}
		} else if (intent.getBooleanExtra(EXTRA_NEED_LOGIN, false) || intent.hasExtra(EXTRA_KICKOFF)) {
			LoginManager.getInstance().checkLogin(this);
		}
	}
}
