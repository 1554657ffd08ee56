/*
 * Keeps one floating overlay window in step with the cam share session for a single target. open
 * stores the target, registers this object as a cam share listener, builds or refreshes the
 * window, and loads the target's photo and video preview. Listener callbacks for the current
 * target become Handler messages, so window updates run on the thread that built the manager. The
 * handlers refresh the status text, attach the preview and recording surface, or show a tip. The
 * shared fields showing, targetId, floatWindow and surfaceHolder steer each step. getInstance
 * returns null until initInstance has run.
 */
package com.quatelin.dating.cam;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quatelin.baselibs.sysPermissions.AndPermission;
import com.quatelin.baselibs.sysPermissions.Permission;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.lady.LadyDetailManager;
import com.quatelin.livechat.LCCamShareClient;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.request.item.LadyDetail;

/**
 * Cam Share Demo活动管理类
 * 职责：负责触发和管理悬浮框的创建
 */
public class CamShareFloatManager implements LCCamShareClient.OnLCCamShareClientListener{

    private static final String TAG = "com.quatelin.dating.cam.c";

    /**
     * Created by the first initInstance call. Until then getInstance returns null.
     */
    private static CamShareFloatManager instance;

    private Context context;
    private LiveChatManager2 liveClient;

    // 悬浮窗
    private FloatWindowView floatWindow;
    // 是否已显示
    private boolean showing = false;
    // 当前女士ID
    private String targetId = "";
    // 当前女士名称
    private String targetName = "";
    // 当前女士头像url
    private String photoUrl = "";

    // 悬浮窗录制画面的holder
    private SurfaceHolder surfaceHolder;

    private static final int MSG_REFRESH = 1; // 刷新界面
    private static final int MSG_INVITE_FINISH = 2; // 邀请结果返回
    private static final int MSG_FAILED = 3; // Cam Share失败返回
    private static final int MSG_OVER_TWO_MINUTES = 4; // 最小化到后台后2分钟未恢复提示
    private static final int MSG_DETAIL_LOADED = 5; // 加载女士逻辑
    private static final int MSG_STREAM_CONNECTED = 6; // 连接成功

    /**
     * Built without a Looper, so it runs on the thread that constructs the manager. Each listener
     * callback posts here instead of touching the window directly.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_REFRESH:
                // A failure only refreshes the window. updateFloatStatus reads the status and
                // error type from liveClient and picks the text, a delayed hide, or an immediate
                // stop.
                case MSG_FAILED:{
                    // 刷新界面
                    updateFloatStatus();
                }
                break;
                // The order is status text, then preview, then recording surface. The surface is
                // set only if onRecordSurfaceCreated has already saved one.
                case MSG_INVITE_FINISH:{
                    // 邀请结果返回
                    updateFloatStatus();
                    // 展示背景预览
                    attachPreview();
                    // 设置录制画面
                    if(null != surfaceHolder){
                        liveClient.setRecordSurface(surfaceHolder);
                    }
                }
                break;
                case MSG_OVER_TWO_MINUTES:
                    // 最小化到后台后2分钟未恢复提示
                    showOver2MinutesTips();
                    break;
                case MSG_DETAIL_LOADED:{
                    // 加载女士详细返回
                    RequestBaseResponse response = (RequestBaseResponse)msg.obj;
                    // msg.obj is the RequestBaseResponse built in loadPhoto's query callback. The
                    // URL is kept in photoUrl so later refreshes skip the query.
                    if(response.isSuccess && null != response.body){
                        LadyDetail detail = (LadyDetail) response.body;
                        photoUrl = detail.photoURL;
                        floatWindow.loadPhoto(detail.photoURL);
                    }
                }
                break;
                // Once media is connected, showWindow hides the target's photo on the window.
                case MSG_STREAM_CONNECTED:{
                    // 连接成功展示视频窗口
                    showWindow();
                }
                break;
            }
        }
    };

    public static CamShareFloatManager getInstance(){
        return instance;
    }

    /**
     * Later calls return the existing manager and ignore their context.
     */
    public static CamShareFloatManager initInstance(Context context){
        if(null == instance){
            instance = new CamShareFloatManager(context);
        }
        return instance;
    }

    // 构造方法
    private CamShareFloatManager(Context context){
        // The application context keeps the singleton off any Activity. Starting activities from
        // it is why the intents below add FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
        liveClient = LiveChatManager2.getInstance();
    }

    /**
     * 初始化并显示悬浮窗
     */
    private void startFloatWindow() {
        // When the window is already up, only its status text is refreshed. Otherwise a new window
        // is built, wired, shown and given its first status.
        if (showing) {
            if (null != floatWindow) {
                updateFloatStatus();
            }
        } else {
            showing = true;
            floatWindow = new FloatWindowView(context);
            floatWindow.setClickListener(new FloatWindowView.OnFloatWindowClickListener() {
                @Override
                public void onFloatWindowClick() {
                    // 点击悬浮窗跳转到相关界面
                    LCCamShareClient.CamShareClientStatus status = liveClient.getCamShareStatus(targetId);
                    // Statuses before a call is under way open the answer screen. Any other status
                    // opens the cam share screen with the invite id from liveClient.
                    if(status == LCCamShareClient.CamShareClientStatus.Idle
                            || status == LCCamShareClient.CamShareClientStatus.Inviting
                            || status == LCCamShareClient.CamShareClientStatus.Answering
                            || status == LCCamShareClient.CamShareClientStatus.InviteAnswerError){
                        // 跳转到ANSWER界面
                        Intent intent = new Intent(context, AnswerCallActivity.class);
                        intent.putExtra("targetId", targetId);
                        intent.putExtra("targetName", targetName);
                        // Android requires a new task when startActivity is called from a
                        // non-Activity context such as the application context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }else{
                        // 跳转到Cam Share界面
                        String inviteId = liveClient.getCamShareInviteId(targetId);
                        Intent intent = new Intent(context, CamShareActivity2020.class);
                        intent.putExtra("targetId", targetId);
                        intent.putExtra("targetName", targetName);
                        intent.putExtra("inviteId", inviteId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    // 隐藏小窗
                    if (null != floatWindow) {
                        floatWindow.hide();
                    }
                    // The reopened room takes the session over, so its next minimize shows a new window.
                    showing = false;
                    // Unlike stopFloatWindow, a click keeps the session running. It drops the
                    // preview and listener but does not remove the recording surface or call
                    // stopCamShare.
                    detachPreview();
                    liveClient.unregisterCamShareListener(CamShareFloatManager.this);
                }

                @Override
                public void onRecordSurfaceCreated(SurfaceHolder holder) {
                    // 保存录制画面holder
                    surfaceHolder = holder;
                    // 当Floating window展示完成后，设置录制画面
                    LCCamShareClient.CamShareClientStatus status = liveClient.getCamShareStatus(targetId);
                    if(status == LCCamShareClient.CamShareClientStatus.Connecting
                            || status == LCCamShareClient.CamShareClientStatus.Videoing){
                        liveClient.setRecordSurface(holder);
                    }
                }
            });
            floatWindow.show();

            updateFloatStatus();
        }
    }

    // 背景窗口相关方法
    private void showWindow(){
        // 显示悬浮窗
        if(null != floatWindow){
            // Hiding the photo is the state used while video is connected. destroyWindow restores
            // it with showPhoto.
            floatWindow.hidePhoto();
        }
    }

    private void destroyWindow(){
        // 恢复悬浮窗
        if(null != floatWindow){
            floatWindow.showPhoto();
        }
    }

    /**
     * 加载用户头像
     */
    private void loadPhoto(){
        // 1. 检测本地是否有缓存女士头像
        if(TextUtils.isEmpty(photoUrl)){
            // With no URL held, the detail cached by LadyDetailManager is tried first. Only if
            // none is cached is a query sent, and its answer comes back through MSG_DETAIL_LOADED.
            LadyDetailManager manager = LadyDetailManager.getInstance();
            LadyDetail detail = manager.getLadyDetail(targetId);
            if(null != detail){
                this.photoUrl = detail.photoURL;
                floatWindow.loadPhoto(detail.photoURL);
            }else{
                // 2. 主动查询女士详细信息
                manager.queryLadyDetail(targetId, new LadyDetailManager.OnLadyDetailManagerQueryLadyDetailCallback() {
                    @Override
                    public void OnQueryLadyDetailCallback(boolean isSuccess, String errno, String errmsg, LadyDetail detail) {
                        // 切换至主线程
                        Message message = Message.obtain();
                        message.what = MSG_DETAIL_LOADED;
                        message.obj = new RequestBaseResponse(isSuccess, errno, errmsg, detail);
                        handler.sendMessage(message);
                    }
                });
            }
        }else{
            // open clears photoUrl whenever it takes a new target, so a held URL is reused only
            // for repeat opens of the same target.
            floatWindow.loadPhoto(photoUrl);
        }
    }

    /**
     * 刷新界面图像的方法
     */
    private void refreshContent(){
        // 加载用户头像
        loadPhoto();

        // 是否显示Preview
        attachPreview();
    }

    /**
     * 展示背景的预览视频画面
     */
    private void attachPreview(){
        if(null != floatWindow){
            LCCamShareClient.CamShareClientStatus status = liveClient.getCamShareStatus(targetId);
            // Before a call connects there is no stream to show. MSG_INVITE_FINISH calls this
            // again once the status may have changed.
            if(status == LCCamShareClient.CamShareClientStatus.Connecting
                    || status == LCCamShareClient.CamShareClientStatus.Videoing){
                SurfaceView backgroundSurface = floatWindow.getBackgroundSurface();
                // The size is given as 160 by 120 dp in pixels, for example 320 by 240 at a
                // density of 2.
                liveClient.addCamShareSurface(targetId,
                        backgroundSurface,
                        DisplayUtil.dip2px(context, 160),
                        DisplayUtil.dip2px(context, 120));
            }
        }
    }

    /**
     * 取消展示背景的预览视频画面
     */
    private void detachPreview(){
        // The surface is removed for the current targetId. That is why open calls this before it
        // overwrites targetId.
        SurfaceView backgroundSurface = floatWindow.getBackgroundSurface();
        liveClient.removeCamShareSurface(targetId, backgroundSurface);
    }

    /**
     * 刷新悬浮窗口显示状态
     */
    private void updateFloatStatus(){
        // Statuses not matched below, such as Idle, Connecting or Videoing, leave this empty,
        // which clears any earlier text on the window.
        String displayMsg = "";

        LCCamShareClient.CamShareClientStatus status = liveClient.getCamShareStatus( targetId);
        LCCamShareClient.CamShareClientErrorType errorType = liveClient.getCamShareErrorType( targetId);

        if(status == LCCamShareClient.CamShareClientStatus.Inviting){
            // 邀请中
            displayMsg = String.format(context.getString(R.string.camshare_floating_invite_tips), targetName);
        }else if(status == LCCamShareClient.CamShareClientStatus.InviteAnswerError){
            // 邀请结果失败
            if(errorType == LCCamShareClient.CamShareClientErrorType.CamshareInviteOverTime
                    || errorType == LCCamShareClient.CamShareClientErrorType.CamshareInviteRefuse){
                // A timeout or a refusal shows a message and closes the window after three
                // seconds. Any other invite error closes it at once, and stopFloatWindow also ends
                // the session.
                displayMsg = context.getResources().getString(R.string.camshare_float_invite_failed);
                scheduleHide();
            }else{
                // 其他错误直接清除悬浮窗
                stopFloatWindow();
            }
        }else if(status == LCCamShareClient.CamShareClientStatus.CamshareError){
            // cam share过程失败
            displayMsg = context.getResources().getString(R.string.camshare_float_finished);
            // A session error also shows its message for three seconds before the window is
            // closed.
            scheduleHide();
        }else if(status == LCCamShareClient.CamShareClientStatus.Videoing
                || status == LCCamShareClient.CamShareClientStatus.Connecting ){
            // 聊天中或者链接中的状态
            // 刷新界面
            showWindow();
        }

        if(null != floatWindow){
            floatWindow.setNotifyMessage(displayMsg);
        }
    }

    private void showOver2MinutesTips(){
        if(null != floatWindow){
            floatWindow.setNotifyMessage(context.getResources().getString(R.string.camshare_float_over2minutes));
        }
    }

    /**
     * A single instance, so removeCallbacks in scheduleHide and open can cancel a pending hide.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // 隐藏悬浮窗
            stopFloatWindow();
        }
    };

    private void scheduleHide(){
        // 3 * 1000 = 3000 milliseconds.
        final long HIDE_DELAY = 3*1000;
        // Removing first means a second failure restarts the three-second countdown instead of
        // queuing two hides.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, HIDE_DELAY);
    }

    // 当前是否在显示
    public boolean isShowing(){
        return showing;
    }

    /**
     * 显示悬浮框
     */
    public void open(final String targetId, final String targetName){
        // 校验权限
        if (!AndPermission.hasPermission(context, Permission.OVERLAYWINDOW)) {
            // Without overlay permission nothing is stored or registered, and the call has no
            // effect.
            return;
        }
        // Cancels a pending automatic hide so that reopening within three seconds is not undone.
        handler.removeCallbacks(hideRunnable);

        if (showing) {
            // targetId must not be null. Opening the same target while showing keeps the held
            // photo URL.
            if (!targetId.equals(this.targetId)) {
                // 移除Preview
                detachPreview();
                this.targetId = targetId;
                this.targetName = targetName;
                this.photoUrl = "";
            }
        } else {
            this.targetId = targetId;
            this.targetName = targetName;
            this.photoUrl = "";
            // Registration happens only when the window was not showing. stopFloatWindow and a
            // window click undo it, so the listener is added once for each showing period.
            liveClient.registerCamShareListener(this);
        }

        // 创建悬浮框
        startFloatWindow();
        // 刷新界面内容
        refreshContent();
    }

    /**
     * 停止展示悬浮框
     */
    public void stopFloatWindow(){
        // The showing guard makes a second call do nothing. After a window click has cleared
        // showing, this call also leaves the session running.
        if(showing){
            showing = false;

            // 隐藏悬浮框
            if (null != floatWindow) {
                floatWindow.hide();
            }
            // 取消预览
            detachPreview();

            // 移除录制画面
            if (null != surfaceHolder) {
                // Releases the recording surface before stopCamShare ends the session.
                liveClient.removeRecordSurface(surfaceHolder);
            }
            liveClient.stopCamShare();
            // 取消监听
            liveClient.unregisterCamShareListener(this);
        }
    }

    @Override
    public void onCamShareInviteStart(String targetId) {
        Log.i(TAG, "onCamShareInviteStart userId： " + targetId);
    }

    @Override
    public void onCamShareClientFailed(String targetId, LCCamShareClient.CamShareClientErrorType type) {
        Log.i(TAG, "onCamShareClientFailed userId： " + targetId + " errType: " + type);
        // Callbacks about any other target are ignored. The targetId argument must not be null.
        if(targetId.equals(this.targetId)){
            // 更新界面，显示相关文案后等待3秒进行移除
            Message msg = Message.obtain();
            msg.what = MSG_FAILED;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onCamShareInviteFinish(boolean isSuccess, boolean isAnchor,
                                       LCCamShareClient.CamShareClientErrorType errType,
                                       String targetId, String inviteId) {
        Log.i(TAG, "onCamShareInviteFinish isSuccess： " + isSuccess + " errorType: " + errType + " userId: " + targetId + " inviteId: " + inviteId);
        if(targetId.equals(this.targetId)){
            Message msg = Message.obtain();
            msg.what = MSG_INVITE_FINISH;
            // Carries the success flag as 1 or 0. The handler decides from liveClient's status
            // instead.
            msg.arg1 = isSuccess?1:0;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onCamRecLag(String targetId) {

    }

    @Override
    public void onCamRecAgain(String targetId) {

    }

    @Override
    public void onCamshareBackgroudOver2Minutes(String targetId) {
        // 已缩小到后台2分钟
        Log.i(TAG, "onCamshareBackgroudOver2Minutes userId： " + targetId);
        // The tip only replaces the window's text and leaves the window open.
        if(targetId.equals(this.targetId)){
            Message msg = Message.obtain();
            msg.what = MSG_OVER_TWO_MINUTES;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onStreamMediaConnected(String targetId) {
        // 连接成功
        // 当前Waiting窗口消失，女士视频窗口展示
        Log.i(TAG, "onStreamMediaConnected userId： " + targetId);
        if(targetId.equals(this.targetId)){
            Message msg = Message.obtain();
            msg.what = MSG_STREAM_CONNECTED;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onStreamMediaReconnect(String targetId) {
        // 进入重连
        Log.i(TAG, "onStreamMediaReconnect userId： " + targetId );
    }
}
