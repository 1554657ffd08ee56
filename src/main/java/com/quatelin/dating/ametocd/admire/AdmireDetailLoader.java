/*
 * Chooses which admirer block to hand to the listener on a detail page. loadAdmirers first checks
 * the admirer privilege, then either shows a recommendation view at once or requests admirers with
 * a count of three. The response is moved to the main thread. The normal horizontal admirer view
 * is shown only when at least three items come back; otherwise the recommendation view is shown.
 * Every view goes through showView, which passes it to the listener and records event 3014.
 */
package com.quatelin.dating.ametocd.admire;

import android.content.Context;
import android.view.View;

import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.ametocd.AmeCdAdPrivilegeHelper;
import com.quatelin.dating.ametocd.OnAmeCdAdmireModuleListener;
import com.quatelin.dating.ametocd.AmeCdEventTracker;
import com.quatelin.dating.ametocd.ViewAdmirerCDEntrance;
import com.quatelin.dating.ametocd.ViewMailCDEntrance;
import com.quatelin.request.OnGetCDOtherAdmirerCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.CDOtherAdmirerItem;
import com.quatelin.request.item.HttpRespObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;

public class AdmireDetailLoader {

    private final String logTag = AdmireDetailLoader.class.getSimpleName();

    private Context context;
    /**
     * Used both as the requested count and as the minimum number of returned items needed for the
     * normal view; for example, 2 items returned gives 2 >= 3 false, so the recommendation view is
     * shown instead.
     */
    private final int requestCount = 3;//请求数据数量
    private OnAmeCdAdmireModuleListener listener;

    public AdmireDetailLoader(Context context, OnAmeCdAdmireModuleListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The recommendation view starts its own online-list request in its constructor. Passing false
     * makes its clicks tracked as detail-page events rather than list-page events.
     */
    private View createRecommendView(){
        AmeCdAdmireDetailRecommendDataView recommendView = new AmeCdAdmireDetailRecommendDataView(context);
        //点击按详情页埋点
        recommendView.setAdmireList(false);
        recommendView.setUseType(ViewMailCDEntrance.UseType.AdmirerDetail);
        return recommendView;
    }

    /**
     * 显示view的且触发埋点
     * @param view
     */
    private void showView(View view){
        // With a null listener the view is dropped and no event is recorded, so tracking stays
        // tied to an actual display.
        if (listener != null){
            listener.onViewShow(view);

            AmeCdEventTracker.trackEvent3014("");
        }
    }

    public void loadAdmirers(boolean enabledRequest){
        // Without the privilege nothing is requested, shown or tracked.
        if (!AmeCdAdPrivilegeHelper.isAdmirerAdPrivileged()){
            return;
        }

        //不需要请求数据显示直接显示推荐view
        if (!enabledRequest){
            View contentView = createRecommendView();
            showView(contentView);
            return;
        }

        // The request callback is wrapped in an Observable so that observeOn can deliver the
        // result on the Android main thread before any view is built.
        Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(ObservableEmitter<HttpRespObject> emitter) throws Exception {
                RequestOperator.getInstance().GetCDOtherAdmirer(requestCount, new OnGetCDOtherAdmirerCallback() {
                    @Override
                    public void onGetCDOtherAdmirer(boolean isSuccess, String errno, String errmsg, CDOtherAdmirerItem[] items) {
                        HttpRespObject resp = new HttpRespObject(isSuccess, errno, errmsg, items);
                        // One response is emitted per callback, carrying the success flag, error
                        // fields and the item array as data.
                        emitter.onNext(resp);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpRespObject>() {
            @Override
            public void accept(HttpRespObject httpRespObject) throws Exception {
                // A failed response is ignored, so nothing is shown for it.
                if (httpRespObject.isSuccess) {
                    CDOtherAdmirerItem[] itemList = (CDOtherAdmirerItem[]) httpRespObject.data;
                    // A null array counts as length zero and therefore takes the recommendation
                    // branch.
                    int admirerLen = 0;
                    if(itemList!=null){
                        admirerLen = itemList.length;
                    }

                    Log.i(logTag, "----admire data len: " + admirerLen);
                    if(admirerLen >= requestCount){
                        // Arrays.asList gives a fixed-size list backed by the returned array.
                        List<CDOtherAdmirerItem> admireList = Arrays.asList(itemList);

                        AmeCdAdmireDetailNormalView contentView = new AmeCdAdmireDetailNormalView(context);
                        contentView.setData(admireList);
                        contentView.setUseType(ViewAdmirerCDEntrance.UseType.AdmirerDetail);
                        showView(contentView);
                    }else {
                        View contentView = createRecommendView();
                        showView(contentView);
                    }

                }
            }
        });
    }


}
