/*
 * Shows the cam share floating window through a bound FloatingWindowService instead of drawing it
 * directly. open stores the target and registers this object as a cam share listener the first
 * time. It then either binds the service with the target as extras or, if already bound, pushes
 * the target through setTarget. Failure and invite-finish callbacks for the current target go
 * through the Handler and send setTarget again. bound records that a binding was requested, while
 * service is set only when onServiceConnected delivers it. unbindFloatService and
 * onServiceConnected therefore share the work of releasing a binding.
 */
package com.quatelin.dating.cam;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.quatelin.baselibs.sysPermissions.AndPermission;
import com.quatelin.baselibs.sysPermissions.Permission;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livechat.LCCamShareClient;
import com.quatelin.livechat.LiveChatManager2;

public class CamShareFloatServiceManager implements LCCamShareClient.OnLCCamShareClientListener{

    private static final String TAG = "com.quatelin.dating.cam.d";

    private static CamShareFloatServiceManager instance;

    private Context context;
    private LiveChatManager2 liveClient;

    // 各个服务bound标识
    private boolean bound = false;
    // Cam Share 女士ID
    private String targetId = "";
    // Cam Share 女士Name
    private String targetName = "";

    // 悬浮窗相关Service引用
    private FloatingWindowService service;

    private static final int MSG_REFRESH = 1; // 刷新界面
    private static final int MSG_INVITE_FINISH = 2; // 邀请结果返回
    private static final int MSG_FAILED = 3; // Cam Share失败返回

    /**
     * Every handled message does the same thing: it resends the current target, so the service
     * refreshes its content. While the binding is still pending, service is null and nothing is
     * sent.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_REFRESH:
                case MSG_INVITE_FINISH:
                case MSG_FAILED: {
                    // 刷新界面
                    if(null != service){
                        service.setTarget(targetId, targetName);
                    }
                }
                break;
            }
        }
    };

    public static CamShareFloatServiceManager getInstance(){
        return instance;
    }

    public static CamShareFloatServiceManager initInstance(Context context){
        if(null == instance){
            instance = new CamShareFloatServiceManager(context);
        }
        return instance;
    }

    // 构造方法
    private CamShareFloatServiceManager(Context context){
        this.context = context.getApplicationContext();
        liveClient = LiveChatManager2.getInstance();
    }

    /**
     * bound is set before bindService, so another open while the connection is pending does not
     * bind a second time.
     */
    private void bindFloatService(){
        if(bound){
            // 改变显示内容
            if(service != null){
                service.setTarget(targetId, targetName);
            }
        }else{
            bound = true;
            // bind service
            Intent intent = new Intent(context, FloatingWindowService.class);
            intent.putExtra("camshareTargetId", targetId);
            intent.putExtra("camshareTargetName", targetName);
            // BIND_AUTO_CREATE creates the service if it is not running. The target also travels
            // in the extras, because service stays null until the connection arrives.
            context.getApplicationContext().bindService(intent,  connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 解除observer及listener注册
     */
    public void unbindFloatService(){
        if(bound){
            // Clearing bound first lets an onServiceConnected that arrives later see the cancel
            // and release the binding itself.
            bound = false;
            // unbindService runs here only when a service was delivered; one still on its way is
            // released in onServiceConnected. The listener is unregistered either way.
            if(service != null){
                service.removeWindow();
                context.getApplicationContext().unbindService(connection);
                service = null;
            }
            // 取消监听
            liveClient.unregisterCamShareListener(this);
        }
    }

    // 当前是否在显示
    public boolean isBound(){
        return bound;
    }

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "onServiceDisconnected");
            // Only the reference is cleared. bound keeps its value, so open goes on calling
            // setTarget, which has no effect while service is null.
            service = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.i(TAG, "onServiceConnected");
            FloatingWindowService.LocalBinder localBinder = (FloatingWindowService.LocalBinder) binder;
            // unbindFloatService has already run, so the window and the binding are released at
            // once and the service is not kept.
            if(!bound){
                // unbindFloatService ran before the service came: its window and binding go now
                localBinder.getService().removeWindow();
                context.getApplicationContext().unbindService(connection);
                return;
            }
            service = localBinder.getService();
            //工作在主线程中
        }
    };

    /**
     * 显示悬浮框
     */
    public void open(final String targetId, final String targetName){
        // 校验权限
        if (!AndPermission.hasPermission(context, Permission.OVERLAYWINDOW)) {
            // Without overlay permission nothing is stored, registered or bound.
            return;
        }

        // While bound, a new target only replaces the fields. bindFloatService then sends it to the
        // service through setTarget.
        if (bound) {
            // targetId must not be null. Opening the same target again keeps the stored name.
            if (!targetId.equals(this.targetId)) {
                this.targetId = targetId;
                this.targetName = targetName;
            }
        } else {
            this.targetId = targetId;
            this.targetName = targetName;
            // 监听Camshare回调
            liveClient.registerCamShareListener(this);
        }

        // 创建悬浮框
        bindFloatService();
    }

    @Override
    public void onCamShareInviteStart(String targetId) {

    }

    @Override
    public void onCamShareClientFailed(String targetId, LCCamShareClient.CamShareClientErrorType type) {
        // Callbacks for other targets are ignored. Only failure and invite-finish trigger a
        // refresh, and the other callbacks do nothing.
        if(targetId.equals(this.targetId)){
            // 更新界面
            Message msg = Message.obtain();
            msg.what = MSG_FAILED;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onCamShareInviteFinish(boolean isSuccess, boolean isAnchor,
                                       LCCamShareClient.CamShareClientErrorType errType,
                                       String targetId, String inviteId) {
        if(targetId.equals(this.targetId)){
            Message msg = Message.obtain();
            msg.what = MSG_INVITE_FINISH;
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

    }

    @Override
    public void onStreamMediaConnected(String targetId) {

    }

    @Override
    public void onStreamMediaReconnect(String targetId) {

    }
}
