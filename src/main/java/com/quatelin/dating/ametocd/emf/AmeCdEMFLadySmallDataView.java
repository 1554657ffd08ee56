/*
 * Loads online profiles with request type 8 and shows them in a wrapped AmeCdEMFLadySmallView. It
 * builds the inner view and starts loadData in its constructor. Unlike the big data view, it
 * passes the server array through unchanged and sets no use type itself. AmeCdEMFModuleHelper
 * therefore calls setEMFList and setUseType after construction, and those calls are forwarded to
 * the inner view.
 */
package com.quatelin.dating.ametocd.emf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
 * @Description:邮件页小美女图片数据 View
 *
 */
public class AmeCdEMFLadySmallDataView extends FrameLayout {

    private AmeCdEMFLadySmallView smallView;
    private final int onlineType = 8;

    public AmeCdEMFLadySmallDataView(@NonNull Context context) {
        this(context, null);
    }

    public AmeCdEMFLadySmallDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AmeCdEMFLadySmallDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        smallView = new AmeCdEMFLadySmallView(context);
        addView(smallView);
        loadData();
    }

    /**
     * Sends a new request on each call. A failed result or a null array leaves the current data in
     * place.
     */
    public void loadData() {
        Observable
                .create(new ObservableOnSubscribe<HttpRespObject>() {
                    @Override
                    public void subscribe(final ObservableEmitter<HttpRespObject> emitter) throws Exception {
                        RequestOperator.getInstance().GetCDOtherOnline(onlineType, new OnGetCDOtherOnlineCallback(){
                            @Override
                            public void onGetCDOtherOnline(boolean isSuccess, String errno, String errmsg, CDOtherOnlineItem[] onlineItemArr) {
                                // The raw array is used, with no marking of a "more" item, so
                                // every cell opens a single profile.
                                HttpRespObject object = new HttpRespObject(isSuccess, errno, errmsg, onlineItemArr);
                                // Only onNext is ever called, so failures arrive as isSuccess
                                // false rather than as stream errors.
                                emitter.onNext(object);
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpRespObject>() {
                    @Override
                    public void accept(HttpRespObject object) throws Exception {
                        if (object.isSuccess && object.data != null) {
                            List<CDOtherOnlineItem> onlineItemList = Arrays.asList((CDOtherOnlineItem[]) object.data);
                            // Delivered on the main thread because of observeOn, so the adapter is
                            // updated there.
                            smallView.setData(onlineItemList);
                        }
                    }
                });
    }

    /**
     * Controls which tracking event the inner view logs when an item is clicked.
     */
    public void setEMFList(boolean isEMFList){
        smallView.setEMFList(isEMFList);
    }

    public void setUseType(ViewMailCDEntrance.UseType useType) {
        smallView.setUseType(useType);
    }
}
