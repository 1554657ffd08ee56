/*
 * Loads the user's contacts page by page and shows them as broadcasters to choose from. loadData
 * wraps the contact request in an Observable that turns each contact into a BaseUserInfo. showPage
 * subscribes to it, moves results to the main thread, and then fills the list, appends to it,
 * shows the empty text or shows the error page.
 */
package com.quatelin.livemodule.liveshow.schedule.fragments;

import com.quatelin.baselibs.bean.BaseUserInfo;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetMyContactListCallback;
import com.quatelin.livemodule.httprequest.item.ContactItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Broadcasters from my contact list
 */
public class ScheduleContactBroadcastersFragment extends BaseScheduleBroadcastersFragment {

	/**
	 * Page n asks from offset n times 20, so page 2 starts at contact 40.
	 */
	private static final int PAGE_SIZE = 20;

	@Override
	protected void loadData(final int page) {
		// The subscription is kept in the inherited disposable field.
		disposable = showPage(this, page, Observable.create(new ObservableOnSubscribe<List<BaseUserInfo>>() {
			@Override
			public void subscribe(final ObservableEmitter<List<BaseUserInfo>> emitter) throws Exception {
				LiveRequestOperator.getInstance().GetMyContactList(page * PAGE_SIZE, PAGE_SIZE, new OnGetMyContactListCallback() {
					@Override
					public void onGetMyContactList(boolean isSuccess, int errCode, String errMsg, ContactItem[] items, int totalCount) {
						// A failure goes to the error consumer in showPage, and onNext is then
						// never called.
						if (!isSuccess) {
							emitter.onError(new Exception(errMsg));
							return;
						}
						List<BaseUserInfo> list = new ArrayList<>();
						// A null array becomes an empty list, which on the first page shows the
						// no-contacts message.
						if (items != null) {
							for (ContactItem item : items) {
								BaseUserInfo info = new BaseUserInfo();
								info.userId = item.anchorId;
								info.userName = item.nickName;
								info.photoUrl = item.avatarImg;
								list.add(info);
							}
						}
						emitter.onNext(list);
						emitter.onComplete();
					}
				});
			}
		}), R.string.call_add_auth_no_contacts);
	}

	/**
	 * Shows a loaded page on the main thread; also used by ScheduleFollowBroadcastersFragment.
	 */
	static Disposable showPage(final BaseScheduleBroadcastersFragment fragment, final int page,
			Observable<List<BaseUserInfo>> source, final int emptyMessageRes) {
		return source.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<BaseUserInfo>>() {
					@Override
					public void accept(List<BaseUserInfo> list) throws Exception {
						// A later page is appended even when it is empty; only page 0 chooses
						// between the empty message and a fresh list.
						if (page > 0) {
							fragment.appendBroadcasters(list);
						} else if (list.isEmpty()) {
							fragment.showEmptyMessage(fragment.getString(emptyMessageRes));
						} else {
							fragment.showBroadcasters(list);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						if (page == 0) {
							fragment.showErrorPage();
						} else {
							// the failed page is asked for again by the next load-more
							fragment.pageIndex--;
						}
					}
				});
	}
}
