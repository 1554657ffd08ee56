/*
 * Lists admirer mails. onCreate styles the app bar, sets up the list adapter and lets
 * AdmireListLoader add a CharmDate admirer block into its own frame. Each onResume requests the
 * first page of admirers; the callback posts the result as MSG_LIST. onHandleMessage then rebuilds
 * the whole list with the Welcome item from GuidePreferences first, followed by the loaded mails.
 */
package com.quatelin.dating.admirer;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.admirer.welcome.WelcomeInfoHelper;
import com.quatelin.dating.ametocd.OnAmeCdAdmireModuleListener;
import com.quatelin.dating.ametocd.admire.AdmireListLoader;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.manager.GuidePreferences;
import com.quatelin.request.OnEMFAdmirerListCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.EMFAdmirerListItem;
import com.quatelin.view.MaterialAppBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Mails from ladies who admire me, below the local Welcome letter; each row opens its mail.
 */
public class AdmirersListActivity2021 extends BaseActionBarFragmentActivity {

	private static final int MSG_LIST = 1;
	/**
	 * Only page 1 is requested, so at most this many mails are listed besides the Welcome item.
	 */
	private static final int PAGE_SIZE = 50;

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
		// The adapter gets the same GuidePreferences that the Welcome item is built from.
		adapter.setEmfManager(preferences);
		ListView listView = (ListView) findViewById(R.id.lv_admirers);
		listView.setAdapter(adapter);

		// an AsiaMe member's admirers on CharmDate, above his own
		final FrameLayout cdAdmirers = (FrameLayout) findViewById(R.id.fl_ametocd);
		new AdmireListLoader(this, new OnAmeCdAdmireModuleListener() {
			@Override
			public void onViewShow(View view) {
				// The frame stays empty unless the loader hands over a view through onViewShow.
				cdAdmirers.addView(view);
			}
		}).loadAdmirers();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every return, so the Welcome letter and a mail opened meanwhile show as read.
		RequestOperator.getInstance().AdmirerList(1, PAGE_SIZE, new OnEMFAdmirerListCallback() {
			@Override
			public void OnEMFAdmirerList(boolean isSuccess, String errno, String errmsg, int pageIndex, int pageSize, int dataCount, EMFAdmirerListItem[] listArray) {
				Message msg = Message.obtain();
				msg.what = MSG_LIST;
				msg.obj = new RequestBaseResponse(isSuccess, errno, errmsg, listArray);
				sendHandlerMessage(msg);
			}
		});
	}

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		if (msg.what != MSG_LIST) {
			return;
		}
		RequestBaseResponse response = (RequestBaseResponse) msg.obj;
		List<EMFAdmirerListItem> items = new ArrayList<>();
		// The Welcome item is added before the response is checked, so it shows even when the
		// request fails.
		items.add(WelcomeInfoHelper.createWelcomeItem(preferences));
		// A success with a null array shows only the Welcome item and no toast; a failure shows
		// errmsg as a toast.
		if (response.isSuccess && response.body != null) {
			items.addAll(Arrays.asList((EMFAdmirerListItem[]) response.body));
		} else if (!response.isSuccess) {
			ToastUtil.showToast(this, response.errmsg);
		}
		// The list is replaced rather than appended to, so repeated reloads from onResume do not
		// duplicate rows.
		adapter.replaceList(items);
	}
}
