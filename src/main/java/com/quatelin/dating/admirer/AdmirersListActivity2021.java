package com.quatelin.dating.admirer;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;

import com.quatelin.dating.R;
import com.quatelin.dating.admirer.welcome.WelcomeInfoHelper;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.manager.GuidePreferences;
import com.quatelin.request.item.EMFAdmirerListItem;
import com.quatelin.view.MaterialAppBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Mails from ladies who admire me. The request layer offers no admirer mail list, so the list
 * holds the local Welcome letter.
 */
public class AdmirersListActivity2021 extends BaseActionBarFragmentActivity {

	private AdmirerListAdapter adapter;
	private GuidePreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_admirers_list);
		getAppBar().setAppbarBackgroundColor(Color.WHITE);
		getAppBar().setButtonIconById(R.id.common_button_back, R.drawable.ic_arrow_back_grey600_24dp);
		getAppBar().setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
		getAppBar().setTitle(getString(R.string.admirers_list_title), getResources().getColor(R.color.text_color_dark));

		preferences = new GuidePreferences(this);
		adapter = new AdmirerListAdapter(this);
		adapter.setEmfManager(preferences);
		ListView listView = (ListView) findViewById(R.id.lv_admirers);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every return, so the Welcome letter shows as read once opened.
		List<EMFAdmirerListItem> items = new ArrayList<>();
		items.add(WelcomeInfoHelper.createWelcomeItem(preferences));
		adapter.replaceList(items);
	}
}
