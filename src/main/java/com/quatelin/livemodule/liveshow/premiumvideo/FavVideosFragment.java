/*
 * Lists the premium videos the user is interested in, using BasePVideosFragment for paging and the
 * grid. loadPage wraps the interested-video request in an Observable delivered on the main thread.
 * A FavVideosEmptyView, installed in initView, is reloaded whenever the list comes back empty.
 */
package com.quatelin.livemodule.liveshow.premiumvideo;

import android.view.View;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetInterestedPremiumVideoListCallback;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.liveshow.premiumvideo.view.FavVideosEmptyView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 收藏的PV列表
 */
public class FavVideosFragment extends BasePVideosFragment {
    private FavVideosEmptyView emptyView;

    @Override
    protected void loadPage(final int start, final int size, final Consumer<VideoPageResults.PageResult> consumer) {
        Observable.create(new ObservableOnSubscribe<VideoPageResults.PageResult>() {

            @Override
            public void subscribe(final ObservableEmitter<VideoPageResults.PageResult> emitter) throws Exception {
                LiveRequestOperator.getInstance().GetInterestedPremiumVideoList(start, size, new OnGetInterestedPremiumVideoListCallback() {
                    @Override
                    public void onGetInterestedPremiumVideoList(boolean success, int errCode, String errMsg, int vidCount, LSPremiumVideoInfoItem[] arVideos) {
                        // A failure or a null array is passed on as a result with an empty list,
                        // so the base class always receives a page; a success with a null array
                        // counts as a successful empty page.
                        if(success&&arVideos!=null){
                            List<LSPremiumVideoInfoItem> data = Arrays.asList(arVideos);
                            VideoPageResults.PageResult pageResult = new VideoPageResults.PageResult(true, errCode, errMsg, data);
                            emitter.onNext(pageResult);
                        }else{
                            VideoPageResults.PageResult pageResult = new VideoPageResults.PageResult(success, errCode, errMsg, new ArrayList<LSPremiumVideoInfoItem>());
                            emitter.onNext(pageResult);
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    @Override
    protected void showEmptyView2() {
        // The base class calls this right after its own showEmptyView when the list is empty.
        emptyView.reload();
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // Created here because showEmptyView2 reloads it.
        emptyView = new FavVideosEmptyView(getContext());
        setEmptyView(emptyView);
    }

    @Override
    protected void onReVisible() {
        super.onReVisible();
        // Besides the first-page load started by super.onReVisible(), refresh() scrolls to the
        // top; its own load is dropped if that earlier load is still running.
        refresh();
    }
}
