/*
 * Supplies the pending request type and the page call for the shared request list. Each server
 * answer becomes a MSG_REQUEST_LIST message that the base class turns into rows.
 */
package com.quatelin.dating.videoshow;

import android.os.Message;

import com.quatelin.dating.videoshow.adapter.VideoShowRequestAdapter;
import com.quatelin.request.OnGetVideoShowUnlockRequestListCallback;
import com.quatelin.request.RequestJniVideoShow;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.VSUnlockVideoListItem;

/**
 * Pending tab: lists unlock requests the ladies have not answered yet.
 */
public class PendingFragment extends BaseVideoShowRequestsFragment {

    @Override
    protected VideoShowRequestAdapter.RequestType getRequestType() {
        return VideoShowRequestAdapter.RequestType.Pending;
    }

    @Override
    protected void requestPage(int pageIndex, int pageSize) {
        // Called first, as the base method's contract asks, although that method does nothing.
        super.requestPage(pageIndex, pageSize);

        RequestOperator.getInstance().GetVideoShowUnlockRequestList(RequestJniVideoShow.UnlockRequestReplyType.UNREPLY, pageIndex, pageSize, new OnGetVideoShowUnlockRequestListCallback() {
            @Override
            public void onGetVideoShowUnlockRequestList(boolean isSuccess, String errno, String errmsg, VSUnlockVideoListItem item) {
                Message msg = Message.obtain();
                msg.what = MSG_REQUEST_LIST;
                msg.obj = new HttpRespObject(isSuccess, errno, errmsg, item);
                // refreshing is read when the answer arrives, and arg1 carries it so
                // handleUiMessage knows whether to replace or append.
                msg.arg1 = refreshing ? 1 : 0;
                sendUiMessage(msg);
            }
        });
    }
}
