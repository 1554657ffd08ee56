/*
 * Saved-videos tab built on the shared video list paging. Each page of the full video list is
 * fetched and reduced to the entries flagged isInterested. The result is handed to the base class
 * on the main thread as a VideoListPage wrapped in an HttpRespObject. Its empty view uses the
 * fav-empty title and description and loads recommendations.
 */
package com.quatelin.dating.videoshow;

import android.view.View;
import android.widget.LinearLayout;

import com.quatelin.dating.R;
import com.quatelin.request.OnVSVideoListCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.VSVideoListItem;
import com.quatelin.dating.videoshow.view.VideoShowEmptyView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Saved videos tab: the videos of the list that I marked as interested.
 */
public class FavVideoFragment extends BaseVideoShowFragment {

    public static FavVideoFragment newInstance() {
        return new FavVideoFragment();
    }

    @Override
    protected View createEmptyView() {
        VideoShowEmptyView emptyView = new VideoShowEmptyView(mContext);
        emptyView.setTitle(R.string.video_show_fav_empty_title);
        emptyView.setDesc(R.string.video_show_fav_empty_des);
        emptyView.loadRecommends();
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return emptyView;
    }

    /**
     * Pages through the whole list and keeps the saved videos of each page; the total stays the
     * server's, so load-more goes on until every page was seen.
     */
    @Override
    protected Disposable requestPage(final int page, final int pageSize, Consumer<HttpRespObject> consumer) {
        // Emits one result per server answer and never completes. The returned Disposable lets the
        // caller stop a pending answer from reaching the consumer.
        return Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpRespObject> e) throws Exception {
                RequestOperator.getInstance().VideoList(page, pageSize, "", "", new OnVSVideoListCallback() {
                    @Override
                    public void OnVSVideoList(boolean isSuccess, String errno, String errmsg, int iNextStart, int iCurrentStart, int iTotalCount, VSVideoListItem[] itemInfos) {
                        // On failure or a null array, the page stays as constructed with none of
                        // the fields below set, and isSuccess tells the consumer the call failed.
                        VideoListPage listPage = new VideoListPage();
                        if (isSuccess && itemInfos != null) {
                            List<VSVideoListItem> saved = new ArrayList<VSVideoListItem>();
                            for (VSVideoListItem item : itemInfos) {
                                // A page may shrink to nothing. For example, 20 fetched entries
                                // with 3 saved give 3 rows, while itemTotal and nextPage still
                                // describe the unfiltered list.
                                if (item.isInterested) {
                                    saved.add(item);
                                }
                            }
                            listPage.itemTotal = iTotalCount;
                            listPage.nextPage = iNextStart;
                            listPage.items = saved;
                        }
                        // observeOn below moves delivery to the main thread, so the consumer may
                        // touch views.
                        e.onNext(new HttpRespObject(isSuccess, errno, errmsg, listPage));
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }

    @Override
    protected boolean isLockedMode() {
        return false;
    }
}
