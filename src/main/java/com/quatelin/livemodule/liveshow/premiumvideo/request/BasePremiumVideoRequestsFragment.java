/*
 * Fragment base class that pages a list of premium video access-key requests into a
 * PremiumVideoRequestAdapter and handles the actions on its rows. requestPage turns pageIndex into
 * an offset and calls loadPage, which subclasses override to issue the request. The result comes
 * back to handleUiMessage as message what 1, which replaces or extends the rows or shows the empty
 * or error state. Row callbacks toggle favorites locally and on the server, send reminders subject
 * to a cooldown, and open the mail holding a key, asking first about the read cost when that mail
 * is unread. The adapter is created in onActivityCreated, and the methods that use it expect that
 * to have run.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.util.UIUtils;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnAddInterestedPremiumVideoCallback;
import com.quatelin.livemodule.httprequest.OnDeleteInterestedPremiumVideoCallback;
import com.quatelin.livemodule.httprequest.OnRemindeSendPremiumVideoKeyRequestCallback;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoAccessKeyItem;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.mail.MailDetailRecvActivity;
import com.quatelin.livemodule.liveshow.premiumvideo.PremiumVideoReminderDialog;
import com.quatelin.livemodule.liveshow.premiumvideo.adapter.PremiumVideoRequestAdapter;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;

import app.premium.video.PremiumVideoUtils;
import app.im.result.ResponseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共逻辑脚手架
 */
public abstract class BasePremiumVideoRequestsFragment extends BaseRecyclerViewFragment {

    /**
     * Number of rows per request; the offset is pageIndex * PAGE_SIZE.
     */
    protected static final int PAGE_SIZE = 20;
    /**
     * Compared with msg.arg1 in handleUiMessage to decide how a page result is merged.
     */
    protected static final int FIRST_PAGE_INDEX = 1;

    /**
     * Records whether the most recent requestPage call was a load-more.
     */
    protected boolean loadingMore;
    /**
     * Zero-based page counter, advanced by load-more and reset to 0 by a fresh load.
     */
    private int pageIndex;
    private PremiumVideoRequestAdapter adapter;

    /**
     * The default does nothing; subclasses override it to start the request and post the result to
     * handleUiMessage.
     */
    protected void loadPage(int start, int limit) {}
    protected abstract PremiumVideoRequestAdapter.RequestType getRequestType();
    protected abstract View getHeaderView();

    protected void showEmptyList() {
        showEmptyView();
    }

    /**
     * For example, a fresh load sets pageIndex to 0 and calls loadPage(0, 20), and two later
     * load-mores call loadPage(40, 20).
     */
    protected void requestPage(boolean loadMore){
        loadingMore = loadMore;
        if(loadMore){
            pageIndex++;
        }else{
            pageIndex = 0;
        }
        loadPage(pageIndex * PAGE_SIZE, PAGE_SIZE);
    }

    protected void refreshAdapter(){
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the first item whose emfId matches is marked read, and the adapter is refreshed. An
     * empty emfId or no match leaves the list as it is. The adapter is used without a null check,
     * so this must run after onActivityCreated.
     */
    public void markMailAsRead(String emfId){
        if(!TextUtils.isEmpty(emfId)){
            List<LSPremiumVideoAccessKeyItem> list = adapter.getList();
            if(ListUtils.isList(list)){
                for(LSPremiumVideoAccessKeyItem item: list){
                    if(!TextUtils.isEmpty(item.emfId) && item.emfId.equals(emfId)){
                        item.emfReadStatus = true;
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /*************************UI线程******************************/
    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Only message what 1 is handled. Its obj must be a ResponseResult whose data is a list of
        // access-key items, and arg1 is compared with FIRST_PAGE_INDEX.
        switch (msg.what){
            case 1:
                ResponseResult keyRequestResponse = (ResponseResult)msg.obj;
                List<LSPremiumVideoAccessKeyItem> keyList = (List<LSPremiumVideoAccessKeyItem>)keyRequestResponse.data;

                stopRefreshing();
                if(keyRequestResponse.success){
                    if(ListUtils.isList(keyList)){
                        //成功并有数据
                        hideEmptyView();
                        hideErrorView();
                        // The second argument is true when arg1 differs from FIRST_PAGE_INDEX,
                        // which replaces the adapter data. When arg1 equals it, the new rows are
                        // inserted before the existing footer.
                        addKeyItems(keyList, msg.arg1 != FIRST_PAGE_INDEX);
                    }else if(adapter.getItemCount() == 0){ //并且没有数据
                        adapter.setData(null);
                        showEmptyList();
                    }
                }else{
                    // On failure, an empty list gets the full error view, while a non-empty list
                    // keeps its rows and shows a toast instead.
                    if(adapter.getItemCount() == 0){
                        showErrorView();
                    }else{
                        ToastUtil.showToast(getContext(), keyRequestResponse.errorMessage);
                    }
                    // When arg1 is 1 and pageIndex is above zero, the counter steps back one, so
                    // the next load-more asks for the same offset again.
                    if(msg.arg1 == 1 && pageIndex > 0){
                        pageIndex--;
                    }
                }
                stopRefreshing();
                break;
        }
    }


    /************************************Util****************************************/
    private void updateInterestedPremiumVideo(String videoId, boolean interested){
        // interested true adds the video to the interested list and false removes it. The
        // callbacks do nothing with the result, so the local state set in onFavoriteClick stays as
        // it is.
        if(interested){
            LiveRequestOperator.getInstance().AddInterestedPremiumVideo(videoId, new OnAddInterestedPremiumVideoCallback() {
                @Override
                public void onAddInterestedPremiumVideo(boolean isSuccess, int errCode, String errMsg, String taskId) {

                }
            });
        }else{
            LiveRequestOperator.getInstance().DeleteInterestedPremiumVideo(videoId, new OnDeleteInterestedPremiumVideoCallback() {
                @Override
                public void onDeleteInterestedPremiumVideo(boolean isSuccess, int errCode, String errMsg, String taskId) {

                }
            });
        }
    }

    /**
     * 判断是否能发送邮件，并发送提醒邮件
     */
    private void remindSendKeyRequest(LSPremiumVideoAccessKeyItem item){
        // A reminder may be sent only when more than limitSeconds has passed since lastSendTime,
        // all in the item's own units. For example, 1000 - 900 = 100 > 60 allows sending, but with
        // a limit of 100 the difference 100 > 100 is false.
        boolean canSend = (item.currentTime - item.lastSendTime) > item.limitSeconds;
        if(canSend){
            //发送邮件
            sendReminderRequest(item.requestId);
        }else{
            String Message = getResources().getString(R.string.reminder_sent_later_tip
                    , PremiumVideoUtils.formatRemainingTime(item.currentTime, item.lastSendTime,item.limitSeconds));
            // While the cooldown runs, a toast shows the remaining time. If the formatted text is
            // empty, the reminder is sent anyway.
            if(!TextUtils.isEmpty(Message)){
                ToastUtil.showToast(getActivity(), Message);
            }else{
                sendReminderRequest(item.requestId);
            }

        }
    }

    private void sendReminderRequest(String requestId){
        // The result is handled on the activity's UI thread. If the fragment has no activity when
        // the callback arrives, the result is dropped.
        LiveRequestOperator.getInstance().RemindeSendPremiumVideoKeyRequest(requestId, new OnRemindeSendPremiumVideoKeyRequestCallback() {
            @Override
            public void onRemindeSendPremiumVideoKeyRequest(boolean isSuccess, int errCode, String errMsg, final String requestId
                    , final int currentTimeStamp, final int hasTimeStamp, final int nextSendTimeStamp) {
                Activity act = BasePremiumVideoRequestsFragment.this.getActivity();
                if(act != null){
                   act.runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           if(!isSuccess){
                               HttpLccErrType errType = IntToEnumUtils.intToHttpErrorType(errCode);
                               // The "sent less than a day ago" error is still treated as sent:
                               // the dialog shows, and the server's next send timestamp is stored
                               // as lastSendTime.
                               if(errType == HttpLccErrType.HTTP_LCC_ERR_PREMIUMVIDEO_REQUEST_LESS_ONEDAY_SEND){ //距离上次发送邮件间隔小/不到1天
                                   //显示邮件已发送弹层
                                   showReminderSentDialog();
                                   updateSendTime(requestId, currentTimeStamp, nextSendTimeStamp);
                               }else{
                                   ToastUtil.showToast(getActivity(), errMsg);
                               }
                           }else{
                               showReminderSentDialog();
                               // On success, currentTimeStamp is stored both as now and as the
                               // last send time, so the cooldown restarts from the present.
                               updateSendTime(requestId, currentTimeStamp, currentTimeStamp);
                           }
                       }
                   });
                }
            }
        });
    }

    private void showReadMailDialog(final LSPremiumVideoAccessKeyItem accessItem){
        // The read-mail prices come from the login config. If the config, its tariff or its read
        // base is null, fixed fallback strings are used.
        ConfigItem configItem = LoginManager.getInstance().getConfigItem();
        String stampPrice;
        String creditPrice;
        if(configItem != null && configItem.mailTariff != null && configItem.mailTariff.mailReadBase != null){
            stampPrice = ApplicationSettingUtil.formatCoinValueNoZero(configItem.mailTariff.mailReadBase.stampPrice);
            creditPrice = ApplicationSettingUtil.formatCoinValueNoZero(configItem.mailTariff.mailReadBase.creditPrice);
        }else{
            stampPrice = "1";
            creditPrice = "0.8";
        }

        String message = context.getResources().getString(R.string.schedule_ooo_go_to_mail_detail_tip2,stampPrice , creditPrice);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(context.getResources().getString(R.string.txt_continue)
                        , new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MailDetailRecvActivity.start(getActivity(), accessItem.emfId, accessItem.premiumVideoInfo.anchorId
                                        , accessItem.emfReadStatus, 1100);
                            }
                        })
                .setNegativeButton(context.getResources().getString(R.string.common_btn_later)
                        , new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create();
        // The dialog is built first but shown only if the activity still exists; otherwise this
        // returns without showing it.
        dialog.setCanceledOnTouchOutside(false);

        if(!UIUtils.isActExist(context)){
            return;
        }
        dialog.show();
        // getButton returns the buttons only after show() has created the dialog's views, which is
        // why this comes after show().
        TextView negativeBtn = (TextView) dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        TextView positiveBtn = (TextView) dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        negativeBtn.setAllCaps(false);
        positiveBtn.setAllCaps(false);
    }

    /**
     * 发送提醒弹层
     */
    private void showReminderSentDialog(){
        PremiumVideoReminderDialog dialog = new PremiumVideoReminderDialog(getActivity());
        dialog.setMessage(getResources().getString(R.string.premium_video_request_reminder_sent_tips));
        dialog.show();
    }

    /**
     * The footer is an empty item kept as the last row. When replacing, it is appended to the
     * incoming list, which is modified. When appending, the new rows go in at size - 1, before the
     * existing footer; for example, 20 rows plus the footer gives index 20. If the adapter list is
     * empty, this falls back to replacing.
     */
    private void addKeyItems(List<LSPremiumVideoAccessKeyItem> list, boolean isReload){
        LSPremiumVideoAccessKeyItem footer = new LSPremiumVideoAccessKeyItem();
        if(isReload){
            list.add(footer);
            adapter.setData(list);
        }else{
            List<LSPremiumVideoAccessKeyItem> accessItems = adapter.getList();
            if(ListUtils.isList(accessItems)){
                adapter.addData(accessItems.size() - 1, list);
            }else{
                list.add(footer);
                adapter.setData(list);
            }
        }
    }

    /**
     * Empty ids and non-positive timestamps are ignored; otherwise the first item with a matching
     * requestId gets the new times and the list is redrawn.
     */
    private void updateSendTime(String requestId, int currentTimeStamp, int nextSendTimeStamp){
        if(!TextUtils.isEmpty(requestId) && currentTimeStamp > 0 && nextSendTimeStamp > 0){
            List<LSPremiumVideoAccessKeyItem> accessItems = adapter.getList();
            if(ListUtils.isList(accessItems)){
                for(LSPremiumVideoAccessKeyItem item: accessItems){
                    if(item.requestId.equals(requestId)){
                        item.lastSendTime = nextSendTimeStamp;
                        item.currentTime = currentTimeStamp;
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }


    /***************************************生命周期****************************************/
    @Override
    protected void onRetryClicked() {
        // A retry shows the refresh indicator and reloads from the first page.
        super.onRetryClicked();
        beginRefresh();
        requestPage(false);
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        requestPage(false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //初始化数据
        List<LSPremiumVideoAccessKeyItem> keyRequestList = new ArrayList<>();
        // The request type comes from the subclass, and an empty list is set so the adapter never
        // starts with null data.
        adapter = new PremiumVideoRequestAdapter(getActivity(), getRequestType());
        adapter.setData(keyRequestList);
        adapter.setOnFunctionButtonClickListener(new PremiumVideoRequestAdapter.OnFunctionButtonClickListener() {
            @Override
            public void onFavoriteClick(LSPremiumVideoAccessKeyItem item) {
                // The favorite flag is flipped and redrawn locally before the server request is
                // sent with the new value.
                if(item != null){
                    //change list status
                    boolean isFavorite = item.premiumVideoInfo.isInterested;
                    item.premiumVideoInfo.isInterested = ! isFavorite;
                    adapter.notifyDataSetChanged();
                    //change interest...
                    updateInterestedPremiumVideo(item.premiumVideoInfo.videoId, !isFavorite);
                }
            }

            @Override
            public void onSendReminderClick(LSPremiumVideoAccessKeyItem item) {
                remindSendKeyRequest(item);
            }

            @Override
            public void onViewKeyClick(LSPremiumVideoAccessKeyItem item) {
                // A mail already read opens directly; an unread one first goes through the cost
                // dialog.
                if(item.emfReadStatus){
                    MailDetailRecvActivity.start(getActivity(), item.emfId, item.premiumVideoInfo.anchorId
                            , item.emfReadStatus, 1100);
                }else{
                    showReadMailDialog(item);
                }
            }
        });

        LinearLayoutManager layoutMgr = new LinearLayoutManager(context);
        refreshRecyclerView.getRecyclerView().setLayoutManager(layoutMgr);
        refreshRecyclerView.getRecyclerView().setHasFixedSize(true);
        refreshRecyclerView.setAdapter(adapter);

        // The subclass header view becomes the empty-state root and stays hidden until a response
        // shows it.
        setEmptyRootView(getHeaderView());
        hideEmptyView();

        // The first page is requested once the adapter and list are ready.
        requestPage(false);

    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        // Pull-down reloads from offset 0.
        requestPage(false);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        // Pull-up requests the next page offset.
        requestPage(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
