/*
 * Supplies the granted variant of the shared paged request list. It reports the Granted request
 * type, builds a header view set to the Granted page type, and fetches pages whose reply type is
 * reply. Each response is wrapped in a ResponseResult and posted as message 1 through
 * sendUiMessage. arg1 in that message marks whether the load was a load-more.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.request;

import android.os.Message;
import android.view.View;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetPremiumVideoKeyRequestListCallback;
import com.quatelin.livemodule.httprequest.item.LSAccessKeyRepyType;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoAccessKeyItem;
import com.quatelin.livemodule.liveshow.premiumvideo.adapter.PremiumVideoRequestAdapter;
import com.quatelin.livemodule.liveshow.premiumvideo.view.PremiumVideoRequestEmptyView;

import app.im.result.ResponseResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PremiumVideoGrantedRequestsFragment extends BasePremiumVideoRequestsFragment {

    @Override
    protected PremiumVideoRequestAdapter.RequestType getRequestType(){
        return PremiumVideoRequestAdapter.RequestType.Granted;
    }

    /**
     * Builds a new view on every call. Nothing is cached here.
     */
    @Override
    protected View getHeaderView() {
        PremiumVideoRequestEmptyView headerView = new PremiumVideoRequestEmptyView(getActivity());
        headerView.setPageType(PremiumVideoRequestEmptyView.EmptyPageType.Granted);
        return headerView;
    }

    @Override
    protected void loadPage(final int pageIndex, final int pageSize){
        // The base-class bookkeeping runs before the network request is issued.
        super.loadPage(pageIndex, pageSize);
        LiveRequestOperator.getInstance().GetPremiumVideoKeyRequestList(
                LSAccessKeyRepyType.reply,
                pageIndex,
                pageSize,
                new OnGetPremiumVideoKeyRequestListCallback() {
                    @Override
                    public void onGetPremiumVideoKeyRequestList(boolean isSuccess, int errCode, String errMsg, int totalCount, LSPremiumVideoAccessKeyItem[] itemList) {
                        // A null itemList becomes an empty list, so the message always carries a
                        // non-null list.
                        List<LSPremiumVideoAccessKeyItem> requestList = new ArrayList<LSPremiumVideoAccessKeyItem>();
                        if(itemList!=null){
                            requestList.addAll(Arrays.asList(itemList));
                        }
                        ResponseResult response = new ResponseResult(isSuccess, errCode, errMsg, requestList);
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = response;
                        // loadingMore is read when this callback fires, not when the request was
                        // sent. If another load starts in between, the flag reflects that newer
                        // load.
                        msg.arg1 = loadingMore?1:0;
                        sendUiMessage(msg);
                    }
                }
        );
    }
}
