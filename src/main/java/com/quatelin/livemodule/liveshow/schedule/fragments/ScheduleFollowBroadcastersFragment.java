/*
 * Loads followed broadcasters page by page through the same showPage path as the contact list, so
 * append, empty and error handling match. Only the request and the field mapping differ.
 */
package com.quatelin.livemodule.liveshow.schedule.fragments;

import com.quatelin.baselibs.bean.BaseUserInfo;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetFollowingListCallback;
import com.quatelin.livemodule.httprequest.item.FollowingListItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Broadcasters I follow
 */
public class ScheduleFollowBroadcastersFragment extends BaseScheduleBroadcastersFragment {

	private static final int PAGE_SIZE = 20;

	@Override
	protected void loadData(final int page) {
		// Page n asks from offset n times 20, so page 1 starts at 20.
		disposable = ScheduleContactBroadcastersFragment.showPage(this, page, Observable.create(new ObservableOnSubscribe<List<BaseUserInfo>>() {
			@Override
			public void subscribe(final ObservableEmitter<List<BaseUserInfo>> emitter) throws Exception {
				LiveRequestOperator.getInstance().GetFollowingLiveList(page * PAGE_SIZE, PAGE_SIZE, new OnGetFollowingListCallback() {
					@Override
					public void onGetFollowingList(boolean isSuccess, int errCode, String errMsg, FollowingListItem[] items) {
						// Errors reach showPage's error consumer. It shows the error page for page
						// 0 and steps pageIndex back for any later page.
						if (!isSuccess) {
							emitter.onError(new Exception(errMsg));
							return;
						}
						List<BaseUserInfo> list = new ArrayList<>();
						if (items != null) {
							for (FollowingListItem item : items) {
								BaseUserInfo info = new BaseUserInfo();
								// A followed item's userId fills the same field that a contact's
								// anchorId fills in the contact list.
								info.userId = item.userId;
								info.userName = item.nickName;
								info.photoUrl = item.photoUrl;
								list.add(info);
							}
						}
						emitter.onNext(list);
						emitter.onComplete();
					}
				});
			}
		}), R.string.call_add_auth_no_follows);
	}
}
