/*
 * Shows a static warm-tip screen with a close button in the app bar, and always hands off to
 * DefaultNewActivity when it closes.
 */
package com.quatelin.dating.authorization;

import android.os.Bundle;
import android.view.View;

import com.quatelin.dating.DefaultNewActivity;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.view.MaterialAppBar;

public class RegisterIsLadyActivity extends BaseFragmentActivity {

    private MaterialAppBar appBar;

	@Override
	public void finish() {
        // Every close path, including the app-bar close button, goes through here, so
        // DefaultNewActivity is launched with true before this activity ends.
        DefaultNewActivity.launch(activity, true);
        super.finish();
    }

    @Override
    public void initViews2() {
        setContentView(R.layout.activity_register_is_lady);

        appBar = (MaterialAppBar) findViewById(R.id.appbar);
        appBar.setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        appBar.setTitle(getString(R.string.title_warm_tip), getResources().getColor(R.color.text_color_dark));
        // This id is the one onClick checks to close the screen.
        appBar.addButtonToLeft(R.id.common_button_back, "", R.drawable.ic_close_grey600_24dp);
        appBar.setAppbarBackgroundColor(getResources().getColor(R.color.white));
        appBar.setOnButtonClickListener(this);
    }

    @Override protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.common_button_back){
            finish();
        }
    }
}
