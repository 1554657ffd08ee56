/*
 * Checks whether the user's balance covers one more photo attachment. startCheck stores the free
 * flag, attachment list, removed count, tag and listener in fields, then requests the balance. The
 * callback wraps the reply in a RequestBaseResponse and posts it to a handler on the main looper.
 * The handler computes the cost from those fields and calls the listener with the outcome, an
 * error text and the tag. A new startCheck made before a reply arrives overwrites the fields that
 * the earlier reply will read.
 */
package com.quatelin.dating.emf.change.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.EMFEditAttachmentBean;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.request.OnOtherGetCountCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.OtherGetCountItem;

import java.util.List;

public class EMFPhotoUploadCreditsChecker {

    private static final int MSG_CHECK_RESULT = 10;

    private boolean isFree;
    private String callbackTag;
    private List<EMFEditAttachmentBean> attachments;
    private int removedCount;

    private Context context;
    private Handler handler;
    private OnUploadCheckListener listener;

    public EMFPhotoUploadCreditsChecker(Context context){
        this.context = context;
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Only MSG_CHECK_RESULT messages are posted here, and each carries a
                // RequestBaseResponse.
                RequestBaseResponse response = (RequestBaseResponse)msg.obj;
                if(msg.what == MSG_CHECK_RESULT){
                    OtherGetCountItem item = (OtherGetCountItem)response.body;
                    boolean success = false;
                    String errMsg = "";
                    // A failed request or a null body gives the connection-failure text. A low
                    // balance gives the no-credit text, and success leaves errMsg empty.
                    if(response.isSuccess && item != null){
                        success = hasEnoughCredits(item.money);
                        if(!success){
                            errMsg = EMFPhotoUploadCreditsChecker.this.context.getString(R.string.emf_upload_photo_no_credit_tip);
                        }
                    }else{
                        errMsg = EMFPhotoUploadCreditsChecker.this.context.getString(R.string.end_chat_normal_connect_fail_tips);
                    }

                    if(listener != null){
                        listener.onCheckResult(success, errMsg, callbackTag);
                    }
                }
            }
        };
    }

    private boolean hasEnoughCredits(double money){
        // Example: not free, one gift and two photos, nothing removed. otherCount becomes 2+1=3
        // and total is 3+1+1=5, so a balance of 5 passes and 4.9 fails. When otherCount drops to
        // zero or below, as with no photos and one removed (0+1-1=0), total is otherCount alone
        // and the gift and base parts are not added.
        CreditsTally creditsTally = new CreditsTally(isFree, attachments);
        creditsTally.otherCount += 1.0; //当前添加的照片数量
        creditsTally.otherCount -= removedCount; //移除照片数量
        double total;
        if(creditsTally.otherCount <= 0){
            total = creditsTally.otherCount;
        }else{
            total = creditsTally.otherCount + creditsTally.virtualGiftCount + creditsTally.baseCredit;
        }
        return total <= money;
    }

    private void requestCount(){
        //请求剩余金额
        RequestOperator.getInstance().GetCount(true, false, false, false, false,
                true, false,false, false, false, false, false,
                false, false, false, false,
                new OnOtherGetCountCallback() {
                    @Override
                    public void OnOtherGetCount(boolean isSuccess, String errno, String errmsg, OtherGetCountItem item) {
                        RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, item);
                        Message msg = Message.obtain();
                        msg.what = MSG_CHECK_RESULT;
                        msg.obj = response;
                        // Posting through the main-looper handler makes the result handling and
                        // the listener run on the main thread.
                        handler.sendMessage(msg);
                    }
                });
    }

    public void startCheck(boolean isFree, String callbackTag, List<EMFEditAttachmentBean> attachments,
                              int removeCount, OnUploadCheckListener listener){
        this.isFree = isFree;
        this.callbackTag = callbackTag;
        this.attachments = attachments;
        this.removedCount = removeCount;
        this.listener = listener;
        requestCount();
    }

    public static class CreditsTally {
        public double baseCredit;
        public double virtualGiftCount;
        public double otherCount;

        /**
         * baseCredit is 1 unless the mail is free. Virtual gifts count toward virtualGiftCount and
         * every other attachment type toward otherCount. If ListUtils.isList rejects the list,
         * both counts stay 0.
         */
        public CreditsTally(boolean isFree, List<EMFEditAttachmentBean> attachments){
            this.baseCredit = isFree?0:1;
            virtualGiftCount = 0;
            otherCount = 0;
            if(ListUtils.isList(attachments)){
                for(EMFEditAttachmentBean item : attachments){
                    if(item.mAttachType == EMFEditAttachmentBean.AttachType.VIRTUAL_GIFT){
                        virtualGiftCount += 1.0;
                    }else{
                        otherCount += 1.0;
                    }
                }
            }
        }
    }

    public interface OnUploadCheckListener{
        void onCheckResult(boolean success, String errMsg, String callbackTag);
    }
}
