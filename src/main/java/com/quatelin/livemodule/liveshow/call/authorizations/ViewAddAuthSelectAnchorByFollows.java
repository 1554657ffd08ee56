/*
 * Fills the add-authorization anchor picker from the user's following list. initData wraps the
 * callback-based GetFollowingLiveList request, offset 0 with up to maxAnchorCount items, in an
 * Observable that emits one ResponseResult and completes. Each following item is converted to a
 * ContactItem so the base view can show followings and contacts alike. The result is handled on
 * the Android main thread: a successful non-empty list goes to setAnchors, anything else shows the
 * no-follows tip.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.im.result.ResponseResult;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetFollowingListCallback;
import com.quatelin.livemodule.httprequest.item.ContactItem;
import com.quatelin.livemodule.httprequest.item.FollowingListItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ViewAddAuthSelectAnchorByFollows extends BaseAddAuthSelectAnchorView {

    public ViewAddAuthSelectAnchorByFollows(@NonNull Context context) {
        this(context, null);
    }

    public ViewAddAuthSelectAnchorByFollows(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initData(final Context context) {
        super.initData(context);
        Observable.create(new ObservableOnSubscribe<ResponseResult>() {
            @Override
            public void subscribe(final ObservableEmitter<ResponseResult> emitter) throws Exception {
                // The request starts on subscription, and the callback feeds the emitter.
                LiveRequestOperator.getInstance().GetFollowingLiveList(0, maxAnchorCount, new OnGetFollowingListCallback() {
                    @Override
                    public void onGetFollowingList(boolean isSuccess, int errorCode, String errorMsg, FollowingListItem[] items) {
                        // Always a list, never null, so a null items array arrives as an empty
                        // list and leads to the empty tip.
                        List<ContactItem> followings = new ArrayList<ContactItem>();
                        if(items != null){
                            for (int i=0; i < items.length; i++) {
                                // Fields with a ContactItem counterpart are copied; the online
                                // status is stored as its enum ordinal, so the number depends on
                                // the enum's declaration order, and the positions with no
                                // counterpart get fixed values.
                                followings.add(new ContactItem(
                                        items[i].userId,
                                        items[i].nickName,
                                        items[i].photoUrl,
                                        items[i].roomPhotoUrl,
                                        items[i].onlineStatus.ordinal(),
                                        "-1",
                                        -1,
                                        0,
                                        items[i].priv,
                                        items[i].country,
                                        items[i].age
                                ));
                            }
                        }

                        // isSuccess is passed through as given, so a failure with no items still
                        // yields an empty list.
                        ResponseResult result = new ResponseResult(isSuccess, errorCode, errorMsg, followings);
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        // Failure or no followings both end in the same empty tip.
                        if(result.success
                                && result.data != null
                                && ((List<ContactItem>)result.data).size() > 0){
                            setAnchors((List<ContactItem>)result.data);
                        }else{
                            showEmptyTips(context.getString(R.string.call_add_auth_no_follows));
                        }
                    }
                });
    }
}
