/*
 * Fills the add-authorization anchor picker from the user's contact list. initData wraps the
 * callback-based GetMyContactList request, from offset 0 up to maxAnchorCount items, in an
 * Observable that emits one ResponseResult and completes. The result is observed on the Android
 * main thread, where a successful non-empty list goes to setAnchors and anything else shows the
 * no-contacts tip.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.im.result.ResponseResult;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetMyContactListCallback;
import com.quatelin.livemodule.httprequest.item.ContactItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;

public class ViewAddAuthSelectAnchorByContact extends BaseAddAuthSelectAnchorView {

    public ViewAddAuthSelectAnchorByContact(@NonNull Context context) {
        this(context, null);
    }

    public ViewAddAuthSelectAnchorByContact(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initData(final Context context) {
        super.initData(context);
        Observable.create(new ObservableOnSubscribe<ResponseResult>() {
            @Override
            public void subscribe(final ObservableEmitter<ResponseResult> emitter) throws Exception {
                // The request starts on subscription; the emitter is fed from the callback,
                // whichever thread that runs on.
                LiveRequestOperator.getInstance().GetMyContactList(0, maxAnchorCount, new OnGetMyContactListCallback() {
                    @Override
                    public void onGetMyContactList(boolean isSuccess, int errCode, String errMsg, ContactItem[] items, int itemCount) {
                        List<ContactItem> list = null;
                        if(items != null){
                            // Arrays.asList wraps the array in a fixed-size list without copying;
                            // a null array leaves the list null.
                            list = Arrays.asList(items);
                        }
                        ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, list);
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        // Failure, a null list and an empty list all end in the same empty tip.
                        if(result.success
                                && result.data != null
                                && ((List<ContactItem>)result.data).size() > 0){
                            setAnchors((List<ContactItem>)result.data);
                        }else{
                            showEmptyTips(context.getString(R.string.call_add_auth_no_contacts));
                        }
                    }
                });
    }
}
