/*
 * Lists the user's inbox or sent mails, one page of up to 50, with two tabs to switch box and an
 * app bar button that opens the block list. loadBox colours the tabs and then calls InboxList or
 * OutboxList. Each callback converts the items to EMFBean and hands them, with the box they were
 * asked for, to sendList, which posts a message. onHandleMessage applies an answer only while that
 * box is still the one in the box field. The box field ties together the request, the tab colours
 * and this filter.
 */
package com.quatelin.dating.emf;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.EMFBean;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.request.OnEMFInboxListCallback;
import com.quatelin.request.OnEMFOutboxListCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.EMFInboxListItem;
import com.quatelin.request.item.EMFOutboxListItem;
import com.quatelin.view.MaterialAppBar;

import java.util.ArrayList;
import java.util.List;

/**
 * My mailbox: the inbox or the sent mails, newest first. An empty box shows the empty view with
 * ladies recommended to write to.
 */
public class EMFListActivity extends BaseActionBarFragmentActivity {

	private static final int MSG_LIST = 1;
	/**
	 * Only page 1 is ever requested, so a box holding more than 50 mails shows just the first 50.
	 */
	private static final int PAGE_SIZE = 50;

	private EMFEmptyView emptyView;
	private TextView inboxTab;
	private TextView outboxTab;
	private EMFListAdapter adapter;
	private EMFBean.EMFType box = EMFBean.EMFType.Inbox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_emf_list);
		getAppBar().setAppbarBackgroundColor(Color.WHITE);
		getAppBar().setButtonIconById(R.id.common_button_back, R.drawable.ic_arrow_back_grey600_24dp);
		getAppBar().setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
		getAppBar().setTitle(getString(R.string.emf_mail_viewer), getResources().getColor(R.color.text_color_dark));
		// This button's id is the one that onClick matches to open the block list.
		getAppBar().addButtonToRight(R.id.emf_button_block_list, "", getString(R.string.emf_block_list), 16, getResources().getColor(R.color.color_0099FF));

		inboxTab = (TextView) findViewById(R.id.tv_emf_inbox);
		outboxTab = (TextView) findViewById(R.id.tv_emf_outbox);
		inboxTab.setOnClickListener(this);
		outboxTab.setOnClickListener(this);
		adapter = new EMFListAdapter(this);
		ListView listView = (ListView) findViewById(R.id.lv_emf);
		listView.setAdapter(adapter);

		emptyView = (EMFEmptyView) findViewById(R.id.emf_empty_view);
		emptyView.setTitle(R.string.emf_list_empty_title);
		emptyView.setDesc(R.string.emf_list_empty_desc);
		// Recommendations are fetched once, at creation, not on each reload. The ListView shows
		// this view whenever the adapter has no rows.
		emptyView.refreshRecommends();
		listView.setEmptyView(emptyView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every return, so a mail read or sent meanwhile shows.
		loadBox();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tv_emf_inbox) {
			box = EMFBean.EMFType.Inbox;
			// Switching tabs starts a new request at once. Any answer still pending for the other
			// box is filtered out later.
			loadBox();
		} else if (v.getId() == R.id.tv_emf_outbox) {
			box = EMFBean.EMFType.Outbox;
			loadBox();
		} else if (v.getId() == R.id.emf_button_block_list) {
			EMFBlockedListActivity.start(this);
		}
	}

	private void loadBox() {
		int selected = getResources().getColor(R.color.text_color_dark);
		int normal = getResources().getColor(R.color.text_color_grey);
		// The tab for the current box gets the dark colour and the other tab gets grey.
		inboxTab.setTextColor(box == EMFBean.EMFType.Inbox ? selected : normal);
		outboxTab.setTextColor(box == EMFBean.EMFType.Outbox ? selected : normal);
		// The box is captured before the request, so the callback reports the box it was asked for
		// even if a tab is tapped meanwhile.
		final EMFBean.EMFType requested = box;
		if (box == EMFBean.EMFType.Inbox) {
			RequestOperator.getInstance().InboxList(1, PAGE_SIZE, new OnEMFInboxListCallback() {
				@Override
				public void OnEMFInboxList(boolean isSuccess, String errno, String errmsg, int pageIndex, int pageSize, int dataCount, EMFInboxListItem[] listArray) {
					List<EMFBean> beans = new ArrayList<EMFBean>();
					// The loop condition also covers a null array, which yields an empty list.
					for (int i = 0; listArray != null && i < listArray.length; i++) {
						beans.add(new EMFBean(listArray[i]));
					}
					sendList(requested, new RequestBaseResponse(isSuccess, errno, errmsg, beans));
				}
			});
		} else {
			RequestOperator.getInstance().OutboxList(1, PAGE_SIZE, new OnEMFOutboxListCallback() {
				@Override
				public void OnEMFOutboxList(boolean isSuccess, String errno, String errmsg, int pageIndex, int pageSize, int dataCount, EMFOutboxListItem[] listArray) {
					List<EMFBean> beans = new ArrayList<EMFBean>();
					// This is the same conversion as for the inbox; sent mails become EMFBean too,
					// so one adapter serves both boxes.
					for (int i = 0; listArray != null && i < listArray.length; i++) {
						beans.add(new EMFBean(listArray[i]));
					}
					sendList(requested, new RequestBaseResponse(isSuccess, errno, errmsg, beans));
				}
			});
		}
	}

	private void sendList(EMFBean.EMFType requested, RequestBaseResponse response) {
		Message msg = Message.obtain();
		msg.what = MSG_LIST;
		// The box travels as its ordinal. For example, if Inbox is requested and Outbox is tapped
		// before the answer, arg1 holds the Inbox ordinal while box is Outbox, so the answer is
		// ignored.
		msg.arg1 = requested.ordinal();
		msg.obj = response;
		sendHandlerMessage(msg);
	}

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		// An answer for the box no longer shown is dropped.
		if (msg.what != MSG_LIST || msg.arg1 != box.ordinal()) {
			return;
		}
		RequestBaseResponse response = (RequestBaseResponse) msg.obj;
		// On failure the list keeps its previous rows and only a toast shows.
		if (response.isSuccess) {
			adapter.replaceList((List<EMFBean>) response.body);
		} else {
			ToastUtil.showToast(this, response.errmsg);
		}
	}
}
