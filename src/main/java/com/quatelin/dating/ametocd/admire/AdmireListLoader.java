/*
 * Chooses which admirer block to hand to the listener on the admirer list page. loadAdmirers
 * checks the privilege, requests admirers with a count of two and handles the response on the main
 * thread. Any non-empty result becomes a vertical admirer list. An empty or null result becomes a
 * recommendation view flagged for list-page tracking. Each shown view passes through showView,
 * which hands it to the listener and records event 3005.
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

public class AdmireListLoader {

    private final String logTag = AdmireListLoader.class.getSimpleName();
    /**
     * Only sizes the request; the display threshold below is just more than zero, so a single
     * returned admirer still shows the list.
     */
    private final int requestCount = 2;//请求ametocd数据数量

    private Context context;

    private OnAmeCdAdmireModuleListener listener;

    public AdmireListLoader(Context context, OnAmeCdAdmireModuleListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 显示ametocd view并触发埋点
     * @param view
     */
    private void showView(View view){
        // Event 3005 is recorded only when a listener receives the view.
        if (listener != null){
            listener.onViewShow(view);

            AmeCdEventTracker.trackEvent3005();
        }
    }

    /**
     * Exposes the same privilege check that loadAdmirers uses, so callers can test it before
     * loading.
     */
    public static boolean isAdmireEnabled(){
        return AmeCdAdPrivilegeHelper.isAdmirerAdPrivileged();
    }

    public void loadAdmirers(){
        // Without the privilege no request is made and nothing is shown.
        if (!AmeCdAdPrivilegeHelper.isAdmirerAdPrivileged()){
            return;
        }

        // Wraps the callback-based request so the result is observed on the main thread, where the
        // views are created.
        Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(ObservableEmitter<HttpRespObject> emitter) throws Exception {
                RequestOperator.getInstance().GetCDOtherAdmirer(requestCount, new OnGetCDOtherAdmirerCallback() {
                    @Override
                    public void onGetCDOtherAdmirer(boolean isSuccess, String errno, String errmsg, CDOtherAdmirerItem[] items) {
                        HttpRespObject resp = new HttpRespObject(isSuccess, errno, errmsg, items);
                        emitter.onNext(resp);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpRespObject>() {
            @Override
            public void accept(HttpRespObject httpRespObject) throws Exception {
                // Failed responses are dropped with no fallback view.
                if (httpRespObject.isSuccess) {
                    CDOtherAdmirerItem[] itemList = (CDOtherAdmirerItem[]) httpRespObject.data;
                    // A null array is treated as zero admirers and leads to the recommendation
                    // view.
                    int admirerLen = 0;
                    if(itemList!=null){
                        admirerLen = itemList.length;
                    }

                    Log.i(logTag, "----admire data len: " + admirerLen);
                    // For example, 0 items, or null data, goes to the else branch. 1 or 2 items go
                    // to the admirer list.
                    if(admirerLen > 0){
                        List<CDOtherAdmirerItem> admireList = Arrays.asList(itemList);

                        //显示被女士喜欢的信息
                        AmeCdAdmireListView contentView = new AmeCdAdmireListView(context);
                        contentView.setData(admireList);
                        contentView.setUseType(ViewAdmirerCDEntrance.UseType.AdmirerList);
                        showView(contentView);
                    }else {
                        //显示推荐列表
                        AmeCdAdmireDetailRecommendDataView recommendView = new AmeCdAdmireDetailRecommendDataView(context);
                        //点击按列表页埋点
                        recommendView.setAdmireList(true);
                        // List-page use type and setAdmireList(true) keep both the entrance and
                        // the click tracking consistent with the list page.
                        recommendView.setUseType(ViewMailCDEntrance.UseType.AdmirerList);
                        showView(recommendView);
                    }

                }
            }
        });
    }

}
