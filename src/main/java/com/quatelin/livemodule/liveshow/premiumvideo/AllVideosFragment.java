/*
 * Lists premium videos of the type chosen in a type selector, using BasePVideosFragment for the
 * paged grid. On start it fetches the type list into the selector; picking a type stores it and
 * calls refresh(), which reloads from the first page. loadPage wraps the callback request in an
 * Observable delivered on the main thread. Once a page arrives, it reloads if the chosen type
 * changed during the load, because the base class drops load requests while one is running.
 */
package com.quatelin.livemodule.liveshow.premiumvideo;

import android.os.Bundle;
import android.view.View;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetPremiumVideoListCallback;
import com.quatelin.livemodule.httprequest.OnGetPremiumVideoTypeListCallback;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoTypeItem;
import com.quatelin.livemodule.view.ViewPVTypesSelector;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AllVideosFragment extends BasePVideosFragment {
    private ViewPVTypesSelector typeSelector;

    /**
     * Type sent with every page request; it starts empty and is replaced by the selector's value
     * on each pick.
     */
    private String selectedType = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_premium_all_video;
    }

    @Override
    protected void loadPage(final int start, final int size, final Consumer<VideoPageResults.PageResult> consumer) {
        // Snapshot of the type this load started with, compared with the current selection once
        // the page arrives.
        final String type = selectedType;
        Observable.create(new ObservableOnSubscribe<VideoPageResults.PageResult>() {

            @Override
            public void subscribe(final ObservableEmitter<VideoPageResults.PageResult> emitter) throws Exception {
                // Each callback emits exactly one result and never completes. A failure is passed
                // on as a result with an empty list rather than as an error, so the consumer runs
                // either way.
                LiveRequestOperator.getInstance().GetPremiumVideoList(selectedType, start, size, new OnGetPremiumVideoListCallback() {
                    @Override
                    public void onGetPremiumVideoList(boolean success, int errCode, String errMsg, int vidCount, LSPremiumVideoInfoItem[] arVideos) {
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
                .doAfterNext(new Consumer<VideoPageResults.PageResult>() {
                    // doAfterNext runs after the consumer, and by then the base class has cleared
                    // its loading flag, so the refresh() below is not dropped.
                    @Override
                    public void accept(VideoPageResults.PageResult pageResult) throws Exception {
                        // A type picked while this page loaded found the load running and was not
                        // requested: reload with it now.
                        if(!type.equals(selectedType)){
                            refresh();
                        }
                    }
                })
                .subscribe(consumer);
    }

    /**
     * No empty-state handling beyond the base class's own empty view.
     */
    @Override
    protected void showEmptyView2() {

    }

    @Override
    protected void initData() {
        super.initData();
        // The type list is requested after super.initData() has started the first video load; a
        // failed or null type list gives the selector an empty list.
        loadVideoTypes(new Consumer<List<LSPremiumVideoTypeItem>>() {
            @Override
            public void accept(List<LSPremiumVideoTypeItem> lsPremiumVideoTypeItem) throws Exception {
                typeSelector.setTypeItemList(lsPremiumVideoTypeItem);
            }
        });
    }

    private void loadVideoTypes(final Consumer<List<LSPremiumVideoTypeItem>> consumer) {
        Observable.create(new ObservableOnSubscribe<List<LSPremiumVideoTypeItem>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<LSPremiumVideoTypeItem>> emitter) throws Exception {
                LiveRequestOperator.getInstance().GetPremiumVideoTypeList(new OnGetPremiumVideoTypeListCallback() {
                    @Override
                    public void onGetPremiumVideoTypeList(boolean success, int errCode, String errMsg, LSPremiumVideoTypeItem[] arTypes) {
                        if(success&&arTypes!=null){
                            List<LSPremiumVideoTypeItem> types = Arrays.asList(arTypes);
                            emitter.onNext(types);
                        }else{
                            emitter.onNext(new ArrayList<LSPremiumVideoTypeItem>());
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        typeSelector = v.findViewById(R.id.pv_type_selector);

        setEmptyDesc(getString(R.string.premium_video_list_empty));
        setGuideButtonVisible(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on typeSelector having been looked up in initView.
        typeSelector.setOnSelectorEventListener(new ViewPVTypesSelector.OnSelectorEventListener() {
            @Override
            public void onTypeSelected(String type) {
                Log.i("Robin","PV分类:"+type);
                // Stored before refresh(), so either the new load or the reload check of a load
                // already running sees this type.
                selectedType = type;
                refresh();
            }
        });
    }
}
