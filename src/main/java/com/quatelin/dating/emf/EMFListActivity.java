package com.quatelin.dating.emf;

import android.graphics.Color;
import android.os.Bundle;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.view.MaterialAppBar;

/**
 * My mailbox. The request layer offers no mailbox list, so the page shows the empty mailbox with
 * ladies recommended to write to.
 */
public class EMFListActivity extends BaseActionBarFragmentActivity {

	private EMFEmptyView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_emf_list);
		getAppBar().setAppbarBackgroundColor(Color.WHITE);
		getAppBar().setButtonIconById(R.id.common_button_back, R.drawable.ic_arrow_back_grey600_24dp);
		getAppBar().setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
		getAppBar().setTitle(getString(R.string.emf_mail_viewer), getResources().getColor(R.color.text_color_dark));

		emptyView = (EMFEmptyView) findViewById(R.id.emf_empty_view);
		emptyView.setTitle(R.string.emf_list_empty_title);
		emptyView.setDesc(R.string.emf_list_empty_desc);
		emptyView.refreshRecommends();
	}
}
