/*
 * Shows the ladies blocked from the user's mailbox and lets the user unblock each one. initView
 * builds the list and requests it. Each request callback wraps its result in a
 * RequestBaseResponse, tags it MSG_LIST or MSG_UNBLOCK and posts it with sendUiMessage.
 * handleUiMessage then either fills the adapter, or, after a successful unblock, requests the
 * whole list again. The adapter's items list is the only data the screen keeps between answers.
 */
package com.quatelin.dating.emf;

import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.request.OnEMFBlockListCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.EMFBlockListItem;
import com.quatelin.view.LadyCircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ladies blocked from my mailbox, each with an unblock button; the empty text shows when there
 * are none.
 */
public class EMFBlockListFragment extends BaseFragment {

	/**
	 * These what codes tell handleUiMessage which request answered. Both codes share the same
	 * failure handling before they are told apart.
	 */
	private static final int MSG_LIST = 1;
	private static final int MSG_UNBLOCK = 2;

	private BlockAdapter adapter;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_emf_block_list;
	}

	@Override
	protected void initView(View view) {
		TextView emptyText = view.findViewById(R.id.tv_block_list_empty);
		emptyText.setText(R.string.emf_block_list_empty);
		ListView listView = view.findViewById(R.id.lv_block_list);
		// The ListView shows the empty text whenever the adapter count is 0, which includes the
		// time before the first answer arrives.
		listView.setEmptyView(emptyText);
		adapter = new BlockAdapter();
		listView.setAdapter(adapter);
		// The list is fetched once each time the view is built. Later refreshes come only after an
		// unblock.
		loadList();
	}

	private void loadList() {
		RequestOperator.getInstance().BlockList(new OnEMFBlockListCallback() {
			@Override
			public void OnEMFBlockList(boolean isSuccess, String errno, String errmsg, EMFBlockListItem[] listArray) {
				// The result is not applied to the adapter here. It is handed over as a message,
				// so that handleUiMessage applies it.
				Message msg = Message.obtain();
				msg.what = MSG_LIST;
				msg.obj = new RequestBaseResponse(isSuccess, errno, errmsg, listArray);
				sendUiMessage(msg);
			}
		});
	}

	private void unblock(EMFBlockListItem item) {
		// The row is not removed here. It goes away when the list reloaded after a successful
		// unblock arrives.
		RequestOperator.getInstance().Unblock(item.womanid, new OnRequestCallback() {
			@Override
			public void OnRequest(boolean isSuccess, String errno, String errmsg) {
				Message msg = Message.obtain();
				msg.what = MSG_UNBLOCK;
				msg.obj = new RequestBaseResponse(isSuccess, errno, errmsg, null);
				sendUiMessage(msg);
			}
		});
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		// An answer that arrives after the fragment has left its activity is dropped, because
		// getString and the toast below need it.
		if (getActivity() == null) {
			return;
		}
		RequestBaseResponse response = (RequestBaseResponse) msg.obj;
		if (!response.isSuccess) {
			// A failure with an empty errmsg falls back to a generic error string.
			ToastUtil.showToast(mContext, TextUtils.isEmpty(response.errmsg) ? getString(R.string.emf_all_other_error) : response.errmsg);
			return;
		}
		if (msg.what == MSG_LIST) {
			EMFBlockListItem[] items = (EMFBlockListItem[]) response.body;
			// A null array becomes an empty list, so getCount never sees null and the empty text
			// shows.
			adapter.items = items == null ? new ArrayList<EMFBlockListItem>() : new ArrayList<EMFBlockListItem>(Arrays.asList(items));
			adapter.notifyDataSetChanged();
		} else if (msg.what == MSG_UNBLOCK) {
			// The list is fetched again rather than edited locally, so it always matches what the
			// server returned.
			loadList();
		}
	}

	private class BlockAdapter extends BaseAdapter {

		private List<EMFBlockListItem> items = new ArrayList<EMFBlockListItem>();

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public EMFBlockListItem getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, so ids do not stay with a lady when the list reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is. Every field below is set again, so nothing from its
			// old lady remains.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_emf_block_item, parent, false);
			}
			final EMFBlockListItem item = getItem(position);
			((LadyCircleImageView) convertView.findViewById(R.id.iv_photo)).loadPhotoUrl(item.photoURL, DisplayUtil.dip2px(mContext, 48));
			((TextView) convertView.findViewById(R.id.tv_name)).setText(item.firstname);
			((TextView) convertView.findViewById(R.id.tv_desc)).setText(getString(R.string.emf_block_list_lady_desc, item.age, item.country));
			// The listener is replaced on each bind, so a recycled row unblocks the lady it now
			// shows, not the one it showed before.
			convertView.findViewById(R.id.tv_unblock).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					unblock(item);
				}
			});
			return convertView;
		}
	}
}
