/*
 * Supplies the Access list for the base requests fragment. Each page request asks for unlock
 * requests of the REPLY type and posts the result to the UI as a message.
 */
package com.quatelin.dating.videoshow;

import android.os.Message;

import com.quatelin.dating.videoshow.adapter.VideoShowRequestAdapter;
import com.quatelin.request.OnGetVideoShowUnlockRequestListCallback;
import com.quatelin.request.RequestJniVideoShow;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.VSUnlockVideoListItem;

public class AccessKeyGrantedFragment extends BaseVideoShowRequestsFragment {

    @Override
    protected VideoShowRequestAdapter.RequestType getRequestType() {
        return VideoShowRequestAdapter.RequestType.Access;
    }

    @Override
    protected void requestPage(int pageIndex, int pageSize) {
        super.requestPage(pageIndex, pageSize);

        RequestOperator.getInstance().GetVideoShowUnlockRequestList(RequestJniVideoShow.UnlockRequestReplyType.REPLY, pageIndex, pageSize, new OnGetVideoShowUnlockRequestListCallback() {
            @Override
            public void onGetVideoShowUnlockRequestList(boolean isSuccess, String errno, String errmsg, VSUnlockVideoListItem item) {
                HttpRespObject data = new HttpRespObject(isSuccess, errno, errmsg, item);
                // The reply is wrapped with its success flag, error code and message so the UI
                // side gets one object; what is 1, and arg1 is 1 when refreshing is true at the
                // time the callback runs, not at the time the request was sent.
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = data;
                msg.arg1 = refreshing? 1: 0;
                sendUiMessage(msg);
            }
        });
    }

}
