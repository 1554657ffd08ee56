/*
 * Loads one say-hi and the response to show with it, chaining up to three asynchronous requests
 * and reporting one combined result to a listener. start records the ids and fetches the detail.
 * Each request callback wraps its result in a RequestBaseResponse and posts it to a Handler on the
 * main looper, so every field change and listener call happens on the main thread. The handler
 * picks the next step: the detail, then the response list if there are responses, then a read-fee
 * request for an unread response, after which the chain starts again from the detail. The
 * requesting flag blocks a second start until notifyListener ends the chain.
 */
package com.quatelin.dating.sayhi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.request.OnGetSayHiDetailCallback;
import com.quatelin.request.OnGetSayHiResponseListCallback;
import com.quatelin.request.OnReadFeeSayHiCallback;
import com.quatelin.request.RequestJniSayHi;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.SayHiDetailItem;
import com.quatelin.request.item.SayHiReadFeeItem;
import com.quatelin.request.item.SayHiResponseItem;
import com.quatelin.request.item.SayHiResponseListItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SayHiDetailDataHandler {
    /**
     * Only the first page of at most 100 responses is fetched, so a response outside that page is
     * never found by findResponseInArray.
     */
    public static final int PAGE_SIZE = 100, PAGE_INDEX = 1;
    /**
     * Message codes that tell the handler which request a posted RequestBaseResponse came from.
     */
    private static final int MSG_DETAIL = 10, MSG_RESPONSE_LIST = 20, MSG_READ_FEE = 30;

    private String sayHiId;
    /**
     * Empty means "take the first read-free response". After a list lookup it is filled in from
     * the found item, so a restarted chain targets the same response.
     */
    private String responseId;
    private SayHiDetailItem detailItem;
    private SayHiResponseListItem responseListItem;
    /**
     * Set by start and cleared only by notifyListener; while it is true, further start calls are
     * ignored.
     */
    private boolean requesting;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Every message carries a RequestBaseResponse built by one of the request methods
            // below.
            RequestBaseResponse baseResponse = (RequestBaseResponse) msg.obj;
            switch (msg.what) {
                case MSG_DETAIL: {
                    detailItem = (SayHiDetailItem) baseResponse.body;
                    if (baseResponse.isSuccess && detailItem != null) {
                        // A detail with no responses ends the chain here, with no list and no
                        // selected response.
                        if (detailItem.responseNum > 0) {
                            requestResponseList(sayHiId);
                        } else {
                            notifyListener(true, baseResponse.errno, baseResponse.errmsg, detailItem, null, null);
                        }
                    } else {
                        // A failed detail request or a null body ends the chain with no data at
                        // all.
                        notifyListener(false, baseResponse.errno, baseResponse.errmsg, null, null, null);
                    }
                }
                break;
                case MSG_RESPONSE_LIST: {
                    responseListItem = (SayHiResponseListItem) baseResponse.body;
                    if (baseResponse.isSuccess && responseListItem != null) {
                        // For example, if responseId is empty and the second item is the first one
                        // with isReadFree set, result is that second item, and its id is kept for
                        // the rest of the chain.
                        SayHiResponseItem result = findResponseInArray(responseId, responseListItem.responseList);
                        if (TextUtils.isEmpty(responseId) && result != null) {
                            responseId = result.responseId;
                        }
                        // An unread result triggers the read-fee request instead of a
                        // notification, so the listener hears only after that request and a fresh
                        // pass that starts from the detail.
                        if (SayHiUtils.isUnread(result)) {
                            requestReadFee(result.sayHiId, result.responseId);
                        } else {
                            notifyListener(true, baseResponse.errno, baseResponse.errmsg, detailItem, responseListItem, result);
                        }
                    } else {
                        notifyListener(false, baseResponse.errno, baseResponse.errmsg, detailItem, null, null);
                    }
                }
                break;
                case MSG_READ_FEE:
                    if (baseResponse.isSuccess) {
                        // Restarts from the detail so the detail, list and result that are
                        // reported are fetched again after the read-fee call; requesting stays
                        // true the whole time.
                        requestDetail(sayHiId);
                    } else {
                        notifyListener(false, baseResponse.errno, baseResponse.errmsg, detailItem, responseListItem, null);
                    }
                    break;
            }
        }
    };

    private void requestDetail(String sayHiId) {
        RequestOperator.getInstance().GetSayHiDetail(sayHiId, new OnGetSayHiDetailCallback() {
            @Override
            public void onGetSayHiDetail(boolean isSuccess, String errno, String errmsg, SayHiDetailItem item) {
                RequestBaseResponse baseResponse = new RequestBaseResponse(isSuccess, errno, errmsg, item);
                Message msg = Message.obtain();
                msg.what = MSG_DETAIL;
                msg.obj = baseResponse;
                handler.sendMessage(msg);
            }
        });
    }

    private void requestReadFee(String sayHiId, String responseId) {
        RequestOperator.getInstance().ReadFeeSayHi(sayHiId, responseId, new OnReadFeeSayHiCallback() {
            @Override
            public void onReadFeeSayHi(boolean isSuccess, String errno, String errmsg, SayHiReadFeeItem item) {
                RequestBaseResponse baseResponse = new RequestBaseResponse(isSuccess, errno, errmsg, item);
                Message msg = Message.obtain();
                msg.what = MSG_READ_FEE;
                msg.obj = baseResponse;
                handler.sendMessage(msg);
            }
        });
    }

    private void requestResponseList(String sayHiId) {
        RequestOperator.getInstance().GetSayHiResponseList(RequestJniSayHi.SayHiResponseOrderType.UnRead, sayHiId, PAGE_INDEX, PAGE_SIZE, new OnGetSayHiResponseListCallback() {
            @Override
            public void onGetSayHiResponseList(boolean isSuccess, String errno, String errmsg, SayHiResponseListItem itemList) {
                RequestBaseResponse baseResponse = new RequestBaseResponse(isSuccess, errno, errmsg, itemList);
                Message msg = Message.obtain();
                msg.what = MSG_RESPONSE_LIST;
                msg.obj = baseResponse;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Returns the first non-null item that matches. When responseId is empty, an item with
     * isReadFree set is accepted; otherwise the responseIds must be equal. Returns null for a null
     * or empty list, or when nothing matches.
     */
    public SayHiResponseItem findResponseInList(String responseId, List<SayHiResponseItem> list){
        boolean isEmpty = TextUtils.isEmpty(responseId);
        int size = 0;
        if(list != null){
            size = list.size();
        }
        if(size > 0){
            for(SayHiResponseItem item : list){
                if(item != null){
                    if(isEmpty && item.isReadFree){
                        return item;
                    }
                    if(item.responseId.equals(responseId)){
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Copies the array into a list, treating a null array as empty, then delegates to
     * findResponseInList.
     */
    public SayHiResponseItem findResponseInArray(String responseId, SayHiResponseItem[] array){
        List<SayHiResponseItem> list = new ArrayList<>();
        if(array != null){
            list.addAll(Arrays.asList(array));
        }
        return findResponseInList(responseId, list);
    }

    public void start(String sayHiId, String responseId) {
        if (requesting) {
            return;
        }
        requesting = true;
        this.sayHiId = sayHiId;
        this.responseId = responseId;
        requestDetail(sayHiId);
    }

    private void notifyListener(boolean isSuccess, String errno, String errmsg, SayHiDetailItem detailItem, SayHiResponseListItem responseListItem, SayHiResponseItem result) {
        // Cleared before the listener runs, so the listener may call start again to begin a new
        // chain; it is cleared even when no listener is set.
        requesting = false;
        if (listener != null) {
            listener.onDetailData(isSuccess, errno, errmsg, detailItem, responseListItem, result);
        }
    }

    private OnDetailDataListener listener;

    public void setListener(OnDetailDataListener listener) {
        this.listener = listener;
    }

    public interface OnDetailDataListener {
        void onDetailData(boolean isSuccess, String errno, String errmsg, SayHiDetailItem detailItem, SayHiResponseListItem responseListItem, SayHiResponseItem result);
    }
}
