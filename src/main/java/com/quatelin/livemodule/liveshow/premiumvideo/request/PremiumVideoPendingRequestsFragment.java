/*
 * Supplies the pending variant of the shared paged request list. It reports the Pending request
 * type, shows a header view set to the Pending page type, and fetches pages whose reply type is
 * unreply. Results are packed into a ResponseResult and posted as message 1 via sendUiMessage.
 * arg1 tells the handler whether this was a load-more.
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

public class PremiumVideoPendingRequestsFragment extends BasePremiumVideoRequestsFragment {

    @Override
    protected PremiumVideoRequestAdapter.RequestType getRequestType(){
        return PremiumVideoRequestAdapter.RequestType.Pending;
    }

    /**
     * A fresh view is made each time this is called.
     */
    @Override
    protected View getHeaderView() {
        PremiumVideoRequestEmptyView headerView = new PremiumVideoRequestEmptyView(getActivity());
        headerView.setPageType(PremiumVideoRequestEmptyView.EmptyPageType.Pending);
        return headerView;
    }

    @Override
    protected void loadPage(final int pageIndex, final int pageSize){
        // The base bookkeeping runs first, and then the unreply page is requested.
        super.loadPage(pageIndex, pageSize);
        LiveRequestOperator.getInstance().GetPremiumVideoKeyRequestList(
                LSAccessKeyRepyType.unreply,
                pageIndex,
                pageSize,
                new OnGetPremiumVideoKeyRequestListCallback() {
                    @Override
                    public void onGetPremiumVideoKeyRequestList(boolean isSuccess, int errCode, String errMsg, int totalCount, LSPremiumVideoAccessKeyItem[] itemList) {
                        // A null array from the server becomes an empty list, so the handler never
                        // sees null data.
                        List<LSPremiumVideoAccessKeyItem> requestList = new ArrayList<LSPremiumVideoAccessKeyItem>();
                        if(itemList!=null){
                            requestList.addAll(Arrays.asList(itemList));
                        }
                        ResponseResult response = new ResponseResult(isSuccess, errCode, errMsg, requestList);
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = response;
                        // The flag is sampled at callback time. If a refresh and a load-more
                        // overlap, both responses carry whichever value is current then.
                        msg.arg1 = loadingMore?1:0;
                        sendUiMessage(msg);
                    }
                }
        );
    }
}
