/*
 * Forwards an optional "kickoff" extra to HomeActivity and closes itself at once. The extra is
 * copied only when it is non-empty. CLEAR_TOP removes any activities above an existing
 * HomeActivity in the task.
 */
package com.quatelin.dating.authorization;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.quatelin.dating.R;
import com.quatelin.dating.home.HomeActivity;

public class KickOffTransitionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must be called before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kickoff_transition);

		String kickoff = "";
		Bundle bundle = getIntent().getExtras();
		if(bundle != null && bundle.containsKey("kickoff")){
			kickoff = bundle.getString("kickoff");
		}

		Intent homeIntent = new Intent(this, HomeActivity.class);
		if (!TextUtils.isEmpty(kickoff)) {
			homeIntent.putExtra("kickoff", kickoff);
		}
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(homeIntent);
		finish();
	}

}
