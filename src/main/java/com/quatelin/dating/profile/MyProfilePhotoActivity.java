/*
 * Shows a member's profile photo full screen from a ProfileItem passed as a serializable extra,
 * and closes on the close button.
 */
package com.quatelin.dating.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.item.ProfileItem;

/**
 * My profile photo, full screen.
 */
public class MyProfilePhotoActivity extends BaseFragmentActivity {

	private static final String EXTRA_PROFILE = "profileItem";

	public static void launch(Activity activity, ProfileItem profileItem) {
		Intent intent = new Intent(activity, MyProfilePhotoActivity.class);
		// ProfileItem must be Serializable for this putExtra and for getSerializableExtra below.
		intent.putExtra(EXTRA_PROFILE, profileItem);
		activity.startActivity(intent);
	}

	@Override
	public void initViews2() {
		setContentView(R.layout.activity_my_profile_photo);
		findViewById(R.id.iv_close).setOnClickListener(this);
		SimpleDraweeView photoView = (SimpleDraweeView) findViewById(R.id.iv_photo);
		// A missing extra gives null, which leaves the photo view empty rather than failing.
		ProfileItem profileItem = (ProfileItem) getIntent().getSerializableExtra(EXTRA_PROFILE);
		if (profileItem != null) {
			// Loaded at the screen width in pixels so it fills the screen across.
			FrescoLoadUtil.loadUrl(photoView, profileItem.photoURL, DisplayUtil.getScreenWidth(this));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.iv_close) {
			finish();
		}
	}
}
