/*
 * Shows one video from a live chat message as a preview page: its thumbnail, then either its
 * description or a tip, plus a download state on the video item. newInstance packs the message,
 * its position and the total count into the arguments. onActivityCreated registers with the
 * LiveChatManager2 singleton, prefers the manager's stored message item and draws the page. A
 * click requests a missing thumbnail and then plays a cached video, calls getVideo or starts a
 * download. Manager callbacks for the same videoId go through sendUiMessage to handleUiMessage,
 * which redraws the page or handles the fee result; onDestroyView removes the listener.
 */
package com.quatelin.dating.livechat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.QnModule;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.credit.BuyCreditHelper;
import com.quatelin.dating.livechat.video.LiveChatVideoDetailItem;
import com.quatelin.dating.livechat.video.LivechatVideoItem;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.LiveChatManagerVideoListener;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.view.MaterialDialogAlert;

import java.util.ArrayList;

/**
 * livechat 预览视频
 */
public class PrivateVideoPreviewFragment extends BaseFragment implements
        LiveChatManagerVideoListener{

    /**
     * Argument keys written by newInstance and read back in onActivityCreated.
     */
    private static final String MSG_ITEM_KEY = "msgitem";
    private static final String POSITION_KEY = "position";
    private static final String SUM_KEY = "sum";

    /**
     * Codes for handleUiMessage: fee result, thumbnail ready, and a video list that needs the
     * download state redrawn.
     */
    private static final int MSG_VIDEO_FEE = 12;
    private static final int MSG_VIDEO_PHOTO = 13;
    private static final int MSG_VIDEO_LIST = 14;

    //manager
    private LiveChatManager2 liveChatManager;
    //视频消息
    private LCMessageItem messageItem;
    //当前位置
    private int position = 0;
    //共有多少视频
    private int sum = 0;

    //页面元素
    private LiveChatVideoDetailItem videoDetailItem;
    /**
     * Looked up in initViews and switched between visible and gone by refreshVideoState.
     */
    private LinearLayout lockLayout;
    private TextView descriptionView;
    private TextView tipsView;

    /**
     * 初始化fragment
     * @param msgItem 视频消息
     * @param position  当前位置
     * @param sum 一共多少视频
     * @return
     */
    public static PrivateVideoPreviewFragment newInstance(LCMessageItem msgItem, int position, int sum){
        // position and sum are later passed unchanged to VideoPlay2Activity.launch when a cached
        // video is played.
        PrivateVideoPreviewFragment fragment = new PrivateVideoPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(MSG_ITEM_KEY, msgItem);
        bundle.putInt(POSITION_KEY, position);
        bundle.putInt(SUM_KEY, sum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_livechat_private_video, null);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registration is paired with unregisterVideoListener in onDestroyView.
        liveChatManager = LiveChatManager2.getInstance();
        liveChatManager.registerVideoListener(this);

        Bundle bundle = getArguments();
        if(bundle != null){
            if(bundle.containsKey(MSG_ITEM_KEY)){
                LCMessageItem msgItem = (LCMessageItem)bundle.getSerializable(MSG_ITEM_KEY);
                if(msgItem != null && msgItem.getUserItem() != null){
                    // The manager's item, looked up by the sender's userId and msgId, is preferred
                    // over the one in the arguments; if that lookup gives null, or the argument
                    // item has no user item, the argument item is used as is.
                    messageItem = liveChatManager.getMessageWithMsgId(
                            msgItem.getUserItem().userId,
                            msgItem.msgId);
                }

                if(messageItem == null){
                    messageItem = msgItem;
                }
            }

            if(bundle.containsKey(POSITION_KEY)){
                position = bundle.getInt(POSITION_KEY);
            }

            if(bundle.containsKey(SUM_KEY)){
                sum = bundle.getInt(SUM_KEY);
            }
        }

        // With no message item nothing is drawn and the views keep their layout defaults.
        if(messageItem != null){
            refreshVideoState();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // liveChatManager stays null when onActivityCreated never ran, so there is nothing to
        // unregister.
        if(liveChatManager != null){
            liveChatManager.unregisterVideoListener(this);
        }
    }

    /**
     * 刷新界面
     */
    private void refreshVideoState(){

        // An empty thumbnail path means no cached image, and the thumbnail already shown is left
        // unchanged.
        if(messageItem != null){
            //视频缩略图
            String videoThumb = liveChatManager.getVideoPhotoPath(
                    messageItem.getUserItem().userId,
                    messageItem.inviteId,
                    messageItem.getVideoItem().videoId,
                    RequestJniLiveChat.VideoPhotoType.Default
            );
            if (!TextUtils.isEmpty(videoThumb)) {
                videoDetailItem.setVideoThumb(videoThumb);
            }

            //是否收费视频
            if (messageItem.getVideoItem().charget) {
                // When charget is set, the lock layout is hidden and the description replaces the
                // tip; otherwise the tip shows and lockLayout keeps whatever visibility it already
                // has.
                lockLayout.setVisibility(View.GONE);

                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(messageItem.getVideoItem().videoDesc);
                tipsView.setVisibility(View.GONE);
            } else {
                descriptionView.setVisibility(View.GONE);
                tipsView.setVisibility(View.VISIBLE);
            }

            //视频控件状态
            refreshDetailState();
        }
    }

    /**
     * 初始化页面元素
     * @param contentView
     */
    private void initViews(View contentView){
        // The listener reads the messageItem field at click time, so it sees the item assigned
        // later in onActivityCreated.
        videoDetailItem = (LiveChatVideoDetailItem)contentView.findViewById(R.id.videoDetailItem);
        videoDetailItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVideoClicked(messageItem, v);
            }
        });

        lockLayout = (LinearLayout)contentView.findViewById(R.id.ll_video_detail_lock);
        descriptionView = (TextView)contentView.findViewById(R.id.textViewDescription);
        tipsView = (TextView)contentView.findViewById(R.id.textViewTips);

    }

    /**
     * 界面item点击处理
     * @param msgItem
     * @param v
     */
    private void onVideoClicked(LCMessageItem msgItem, View v){
        // Needs a video item; the user item is dereferenced without a check.
        if(msgItem != null && msgItem.getVideoItem() != null){
            //视频缩略图
            String videoThumb = liveChatManager.getVideoPhotoPath(
                    msgItem.getUserItem().userId,
                    msgItem.inviteId,
                    msgItem.getVideoItem().videoId,
                    RequestJniLiveChat.VideoPhotoType.Default
            );
            //如果缩略图没有则请求刷新缩略图
            if (TextUtils.isEmpty(videoThumb)) {
                // The fetched thumbnail comes back through OnGetVideoPhoto, which posts
                // MSG_VIDEO_PHOTO so that the image is set on the UI side.
                liveChatManager.getVideoPhoto(
                        msgItem, RequestJniLiveChat.VideoPhotoType.Default);
            }

            // Download state changes only when the clicked view is a LivechatVideoItem; for other
            // views the click only requests the thumbnail. With charget set, a cached video path
            // launches VideoPlay2Activity with the thumbnail, the description, position and sum.
            if(v instanceof LivechatVideoItem){
                LivechatVideoItem livechatVideoItem = (LivechatVideoItem) v;
                //收费视频处理
                if(msgItem.getVideoItem().charget){
                    //视频缓存
                    String videoPath = liveChatManager.getVideoPath(
                            msgItem.getUserItem().userId,
                            msgItem.inviteId,
                            msgItem.getVideoItem().videoId);
                    //没有视频缓存
                    if(TextUtils.isEmpty(videoPath)){
                        // The item is marked as downloading before the request; if getVideo
                        // returns false, refreshVideoState redraws the page and refreshDetailState
                        // sets the item back to downloaded or default.
                        livechatVideoItem.showDownloading();
                        if (!liveChatManager.getVideo(msgItem)) {
                            refreshVideoState();
                        }
                    }else{
                        //跳转视频播放
                        VideoPlay2Activity.launch(mContext, videoThumb, videoPath , msgItem.getVideoItem().videoDesc, position, sum, false);
                    }
                }else{
                    SharedPreferences share = mContext.getSharedPreferences("video_charge_tips", Context.MODE_PRIVATE);
                    boolean showFreeTips = share.getBoolean("video_charge_no_tips", false);

                    // Without charget, the item is marked as downloading and downloadVideo is
                    // called, whatever the cache holds.
                    livechatVideoItem.showDownloading();
                    //开始视频下载
                    liveChatManager.downloadVideo(msgItem);
                }
            }
        }
    }

    /**
     * 视频元素刷新
     */
    private void refreshDetailState(){

        //视频缓存
        String videoPath = liveChatManager.getVideoPath(
                messageItem.getUserItem().userId,
                messageItem.inviteId,
                messageItem.getVideoItem().videoId);
        //如果视频已下载
        if(!TextUtils.isEmpty(videoPath)){
            // A cached path wins over the manager's downloading flag, which wins over the default
            // look. For example, a video that is cached and still flagged as downloading shows as
            // downloaded.
            videoDetailItem.showDownloaded();
        }else{
            //如果视频下载中
            if(liveChatManager.isVideoDownloading(
                    messageItem.getVideoItem().videoId)){
                videoDetailItem.showDownloading();
            } else{
                videoDetailItem.showDefault();
            }
        }
    }

    @Override
    public void OnRecvVideo(LCMessageItem item) {
    }

    @Override
    public void OnGetVideo(LiveChatClientListener.LiveChatErrType resultCode, String errno, String errmsg,
                           String sendId, String toId, ArrayList<LCMessageItem> items) {
        // Only the first item is compared. For items [other video, this video] the event is
        // dropped; for an empty list it is still posted.
        for(LCMessageItem tmpItem : items){
            if(!tmpItem.getVideoItem().videoId.equals(messageItem.getVideoItem().videoId)){
                return;
            }
            break;
        }

        // Message.obtain takes a pooled message; sendUiMessage moves the work to handleUiMessage,
        // where the views are touched.
        Message msg = Message.obtain();
        msg.what = MSG_VIDEO_LIST;
        msg.obj = items;
        sendUiMessage(msg);
    }

    @Override
    public void OnVideoFee(boolean result, String errno, String errmsg, LCMessageItem msg) {
        // Fee results for other videos are ignored. The result fields and the item are wrapped in
        // a RequestBaseResponse, whose body handleUiMessage casts back to LCMessageItem.
        if(!msg.getVideoItem().videoId.equals(messageItem.getVideoItem().videoId)){
            return;
        }

        Message message = Message.obtain();
        message.what = MSG_VIDEO_FEE;
        message.obj = new RequestBaseResponse(result, errno, errmsg, msg);
        sendUiMessage(message);
    }

    @Override
    public void OnStartGetVideo(String sendId, String userId, String inviteId, String videoId, ArrayList<LCMessageItem> items) {
        // Uses the same first-item filter as OnGetVideo. The start of a fetch also posts
        // MSG_VIDEO_LIST, so refreshDetailState can show the downloading state.
        for(LCMessageItem tmpItem : items){
            if(!tmpItem.getVideoItem().videoId.equals(messageItem.getVideoItem().videoId)){
                return;
            }
            break;
        }

        Message msg = Message.obtain();
        msg.what = MSG_VIDEO_LIST;
        msg.obj = items;
        sendUiMessage(msg);
    }

    @Override
    public void OnGetVideoPhoto(LiveChatClientListener.LiveChatErrType resultCode, String errno, String errmsg,
                                String sendId, String userId, String inviteId, RequestJniLiveChat.VideoPhotoType type, String photoPath,
                                ArrayList<LCMessageItem> items) {
        // Same first-item filter. photoPath is not passed on: the handler reads the thumbnail path
        // from the manager again.
        for(LCMessageItem tmpItem : items){
            if(!tmpItem.getVideoItem().videoId.equals(messageItem.getVideoItem().videoId)){
                return;
            }
            break;
        }

        Message msg = Message.obtain();
        msg.what = MSG_VIDEO_PHOTO;
        msg.obj = items;
        sendUiMessage(msg);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what){
            case MSG_VIDEO_FEE:
            {
                RequestBaseResponse response = (RequestBaseResponse)msg.obj;
                // After a successful fee, getVideo is requested for the item in the response and
                // the whole page is redrawn.
                if(response.isSuccess){
                    liveChatManager.getVideo((LCMessageItem)response.body);
                    //刷新界面状态
                    refreshVideoState();
                }else{
                    //刷新视频控件状态
                    refreshDetailState();
                    //视频扣费失败处理
                    if (response.errno.equals("ERROR00003")) {
                        //无点处理
                        MaterialDialogAlert dialog = new MaterialDialogAlert(mContext);
                        // A failed fee whose errno equals ERROR00003 shows a dialog whose
                        // add-credit button starts a credit purchase through QnModule; any other
                        // failure shows errmsg as a toast, but only when errmsg is not empty.
                        dialog.setMessage(mContext.getString(R.string.livechat_no_money_buy_video));
                        dialog.addButton(dialog.createButton(mContext.getString(R.string.common_btn_add_credit), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        QnModule.getInstance().buyCredit(mContext, BuyCreditHelper.getOrderTypeCode(BuyCreditHelper.OrderType.AddCredit), "", "");
                                    }
                                })
                        );
                        dialog.addButton(dialog.createButton(mContext.getString(R.string.common_btn_cancel), null));
                        dialog.show();
                    } else {
                        if (!TextUtils.isEmpty(response.errmsg)) {
                            ToastUtil.showToast(mContext, response.errmsg);
                        }
                    }
                }
            }
            break;
            case MSG_VIDEO_PHOTO:
            {
                // This path reads messageItem's user and video items without a null check.
                if(videoDetailItem != null){
                    //视频缩略图
                    String videoThumb = liveChatManager.getVideoPhotoPath(
                            messageItem.getUserItem().userId,
                            messageItem.inviteId,
                            messageItem.getVideoItem().videoId,
                            RequestJniLiveChat.VideoPhotoType.Default
                    );
                    if (!TextUtils.isEmpty(videoThumb)) {
                        videoDetailItem.setVideoThumb(videoThumb);
                    }
                }
            }
            break;
            case MSG_VIDEO_LIST:
            {
                //刷新item视频控件状态
                refreshDetailState();
            }
            break;
            default:
                break;
        }
    }
}
