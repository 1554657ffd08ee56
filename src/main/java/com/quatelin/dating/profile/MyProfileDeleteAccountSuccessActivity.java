/*
 * Confirms that the account was deleted. onCreate inflates the layout and styles the app bar with
 * a back icon. It then picks the result icon for the current site and tints the close button with
 * the site color. The close button only finishes this screen.
 */
package com.quatelin.dating.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MaterialAppBar;

public class MyProfileDeleteAccountSuccessActivity extends BaseActionBarFragmentActivity {

	/**
	 * The back button gets the grey arrow icon and the same light touch feedback as the bar.
	 */
	private void initAppBar(){
		getAppBar().setTitle(getString(R.string.my_profile_delete_account), getResources().getColor(R.color.text_color_dark));

		getAppBar().setAppbarBackgroundColor(getResources().getColor(R.color.theme_actionbar_secoundary));
		getAppBar().setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);

		int buttonId = R.id.common_button_back;
		getAppBar().setButtonIconById(buttonId, R.drawable.ic_arrow_back_grey600_24dp);
		getAppBar().getButtonById(buttonId).setBackgroundResource(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
	}

	@SuppressLint("InflateParams")
	private void initViews() {

		ImageView ivImg = (ImageView)findViewById(R.id.ivSuccess);
		// AsiaMe and LatamDate each get their own icon, and every other site type falls back to
		// the _c icon.
		WebSiteConfigManager.WebSiteType webSiteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
		if(webSiteType == WebSiteConfigManager.WebSiteType.AsiaMe){
			ivImg.setImageResource(R.drawable.icon_exclamation_a);
		}else if(webSiteType == WebSiteConfigManager.WebSiteType.LatamDate){
			ivImg.setImageResource(R.drawable.icon_exclamation_l);
		}else{
			ivImg.setImageResource(R.drawable.icon_exclamation_c);
		}

		ButtonRaisedQN btnOk = (ButtonRaisedQN)findViewById(R.id.btnClose);
		btnOk.setButtonBackground(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this screen finishes here, because the delete form already finished itself
				// before opening this one.
				MyProfileDeleteAccountSuccessActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_delete_account_success);
		initAppBar();
		initViews();
	}
}
