/*
 * Wraps the recommendation view and feeds it online items. Construction adds the inner view and
 * immediately starts one request with a page size of nine. Items pass through markMoreItem in the
 * request callback. On the main thread, a successful, non-null result is handed to the inner view.
 * The two setters only forward to the inner view, so callers may set them right after construction
 * while the request is still in flight.
 */
package com.quatelin.dating.ametocd.admire;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.dating.ametocd.AmeCdAdPrivilegeHelper;
import com.quatelin.dating.ametocd.ViewMailCDEntrance;
import com.quatelin.request.OnGetCDOtherOnlineCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.CDOtherOnlineItem;
import com.quatelin.request.item.HttpRespObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;

public class AmeCdAdmireDetailRecommendDataView extends FrameLayout {

    /**
     * Requested size of the online list. The number of items actually shown is whatever the marked
     * array holds.
     */
    private final int pageSize = 9;
    private AmeCdAdmireDetailRecommendView recommendView;

    public AmeCdAdmireDetailRecommendDataView(@NonNull Context context) {
        this(context, null);
    }

    public AmeCdAdmireDetailRecommendDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AmeCdAdmireDetailRecommendDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The inner view is created and attached before loadData, so a response can never arrive
        // while recommendView is still null.
        recommendView = new AmeCdAdmireDetailRecommendView(context);
        addView(recommendView);
        
        // Every instance fires a request as soon as it is built, so loaders never call loadData
        // themselves. A later call makes a fresh request and passes the new list on when it
        // succeeds.
        loadData();
    }

    public void loadData(){
        Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(ObservableEmitter<HttpRespObject> emitter) throws Exception {
                RequestOperator.getInstance().GetCDOtherOnline(pageSize, new OnGetCDOtherOnlineCallback() {
                    @Override
                    public void onGetCDOtherOnline(boolean isSuccess, String errno, String errmsg, CDOtherOnlineItem[] items) {
                        // markMoreItem runs on the callback side. Its result is the data that the
                        // main-thread handler casts back to CDOtherOnlineItem[].
                        HttpRespObject resp = new HttpRespObject(isSuccess, errno, errmsg, AmeCdAdPrivilegeHelper.markMoreItem(items));
                        emitter.onNext(resp);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<HttpRespObject>() {
            @Override
            public void accept(HttpRespObject httpRespObject) throws Exception {
                // On failure or null data the inner view gets no setData call and keeps whatever
                // it already had.
                if (httpRespObject.isSuccess && httpRespObject.data != null) {
                    CDOtherOnlineItem[] itemArr = (CDOtherOnlineItem[]) httpRespObject.data;
                    List<CDOtherOnlineItem> itemList = Arrays.asList(itemArr);
                    recommendView.setData(itemList);
                }
            }
        });
    }


    public void setAdmireList(boolean admireList){
        recommendView.setAdmireList(admireList);
    }

    public void setUseType(ViewMailCDEntrance.UseType useType){
        recommendView.setUseType(useType);
    }

}
