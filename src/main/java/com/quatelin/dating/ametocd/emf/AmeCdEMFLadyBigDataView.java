/*
 * Shows the large horizontal list of online profiles for the empty mail page by wrapping an
 * AmeCdEMFLadyBigView and filling it from one server request. The constructor builds the inner
 * view, sets its use type to EMFList and starts loadData right away, so each instance sends a
 * request as soon as it is created. The request callback is turned into an RxJava Observable, and
 * the result is delivered on the main thread, where a successful, non-null array is passed to the
 * inner view as a list.
 */
package com.quatelin.dating.ametocd.emf;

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

/**
 *
 * @Description:空邮件页大美女大图数据 View
 *
 */
public class AmeCdEMFLadyBigDataView extends FrameLayout {

    private AmeCdEMFLadyBigView bigView;
    /**
     * Sent as the request type on every load. The small data view sends 8 instead.
     */
    private final int onlineType = 9;

    public AmeCdEMFLadyBigDataView(@NonNull Context context) {
        this(context, null);
    }

    public AmeCdEMFLadyBigDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AmeCdEMFLadyBigDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The inner view must be created and added before loadData, because the subscriber writes into
     * bigView.
     */
    private void initView(Context context) {
        bigView = new AmeCdEMFLadyBigView(context);
        bigView.setUseType(ViewMailCDEntrance.UseType.EMFList);
        addView(bigView);
        loadData();
    }

    /**
     * Each call sends a new request and makes a new subscription, so calling it again reloads and
     * replaces the adapter data. The Disposable is not kept, so a request cannot be cancelled from
     * here.
     */
    public void loadData() {
        Observable
                .create(new ObservableOnSubscribe<HttpRespObject>() {
                    @Override
                    public void subscribe(final ObservableEmitter<HttpRespObject> emitter) throws Exception {
                        RequestOperator.getInstance().GetCDOtherOnline(onlineType, new OnGetCDOtherOnlineCallback(){
                            @Override
                            public void onGetCDOtherOnline(boolean isSuccess, String errno, String errmsg, CDOtherOnlineItem[] onlineItemArr) {
                                // The array passed on is the return value of markMoreItem, not the
                                // raw server array. AmeCdEMFLadyBigView's click handler branches
                                // on each item's isMoreItem flag.
                                HttpRespObject object = new HttpRespObject(isSuccess, errno, errmsg,
                                        AmeCdAdPrivilegeHelper.markMoreItem(onlineItemArr));
                                // Only onNext is called, so the stream never completes or errors,
                                // and a failed request reaches the subscriber as an object whose
                                // isSuccess is false.
                                emitter.onNext(object);
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpRespObject>() {
                    @Override
                    public void accept(HttpRespObject object) throws Exception {
                        // On failure or a null array nothing changes, so the view keeps whatever
                        // it showed before.
                        if (object.isSuccess && object.data != null) {
                            // Arrays.asList gives a fixed-size list backed by the array, so the
                            // adapter cannot add or remove items through it.
                            List<CDOtherOnlineItem> onlineItemList = Arrays.asList((CDOtherOnlineItem[]) object.data);
                            bigView.setData(onlineItemList);
                        }
                    }
                });
    }
}
