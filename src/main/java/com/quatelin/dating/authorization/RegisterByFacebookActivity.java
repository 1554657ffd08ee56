package com.quatelin.dating.authorization;

import android.os.Bundle;

import com.quatelin.framework.base.BaseFragmentActivity;

/**
 * The Facebook account is not a member yet: the member signs up with its email instead
 */
public class RegisterByFacebookActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RegisterByEmailNewActivity.launch(this);
		finish();
	}

	@Override
	public void initViews2() {
	}
}
