/*
 * Bound service that keeps a small floating cam-share notice window over other apps and leads back
 * into the cam-share screens when it is tapped. onBind reads the target id and name from the
 * intent extras, adds the window and fills in its message. Clients reach the service through
 * LocalBinder to change the target with setTarget or take the window down with removeWindow. The
 * message text and the tap destination are both chosen from LiveChatManager2's cam-share status
 * for targetId. A tap removes the window before starting the next activity, and the window is
 * added again only from onBind.
 */
package com.quatelin.dating.cam;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.util.CompatUtil;
import com.quatelin.dating.R;
import com.quatelin.framework.util.ActivityDisplayUtil;
import com.quatelin.livechat.LCCamShareClient;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.view.ButtonFloat;

/**
 * Cam Share窗口化
 */
public class FloatingWindowService extends Service {
    private static final String TAG = FloatingWindowService.class.getName();

    //extra key
    public static final String EXTRA_TARGET_ID = "camshareTargetId";
    public static final String EXTRA_TARGET_NAME = "camshareTargetName";

    private LinearLayout rootLayout;
    private TextView notifyMsgView;
    private ButtonFloat floatButton;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    /**
     * Empty until onBind or setTarget supplies values; the status lookups and the launch extras
     * use whatever is stored here.
     */
    private String targetId = "";
    private String targetName  = "";

    private LiveChatManager2 clientManager;

    //bind
    private LocalBinder binder = new LocalBinder();
    /**
     * True while rootLayout is in the WindowManager; removeWindow clears it first, so repeated
     * calls do nothing.
     */
    private boolean attached = false;

    public class LocalBinder extends Binder {

        public FloatingWindowService getService() {
            // 返回当前的Service包含类，以便客户端使用公共方法
            return FloatingWindowService.this;
        }
    }

    /**
     * Refreshes the message at once; before the window exists notifyMsgView is null, so only the
     * fields change.
     */
    public void setTarget(String targetId, String targetName) {
        this.targetId = targetId;
        this.targetName = targetName;

        refreshNotifyMessage();
    }

    public void removeWindow() {
        if (rootLayout != null && attached) {
            attached = false;
            windowManager.removeView(rootLayout);
        }
    }

    /**
     * Uses the same drag-versus-click rule as FloatWindowView: a release after more than 200 ms
     * with over 20 px of travel on either axis returns true and suppresses the click, and anything
     * else is a click. Positions here go to the WindowManager without clamping.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        long startRawTime;
        float DownPrevRawX;
        float DownPrevRawY;
        float prevRawX;
        float prevRawY;
        float prevX;
        float prevY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    prevRawX = event.getRawX();
                    prevRawY = event.getRawY();
                    DownPrevRawX = 0f;
                    DownPrevRawY = 0f;
                    prevX = event.getX();
                    prevY = event.getY();
                    startRawTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    DownPrevRawX += Math.abs(event.getRawX() - prevRawX);
                    DownPrevRawY += Math.abs(event.getRawY() - prevRawY);
                    prevRawX = event.getRawX();
                    prevRawY = event.getRawY();

                    // The finger's screen position minus its offset inside the window keeps the
                    // grabbed point under the finger; for example, raw (500, 900) with local (60,
                    // 20) puts the window at (440, 880).
                    layoutParams.x = (int) (prevRawX - prevX);
                    layoutParams.y = (int) (prevRawY - prevY);
                    windowManager.updateViewLayout(rootLayout, layoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    //按下弹起点距离不超过一定距离则执行点击效果
                    long pressDuration = System.currentTimeMillis() - startRawTime;
                    startRawTime = 0;
                    prevRawX = 0f;
                    prevRawY = 0f;
                    prevX = 0f;
                    prevY = 0f;
                    if (pressDuration > 200 && (DownPrevRawX > 20 || DownPrevRawY > 20)) {
                        DownPrevRawX = 0f;
                        DownPrevRawY = 0f;
                        return true;
                    }
                    DownPrevRawX = 0f;
                    DownPrevRawY = 0f;
                    break;
            }
            return false;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        clientManager = LiveChatManager2.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Android normally calls onBind only for the first bind with an equal intent and then
        // reuses the binder, so extras on later binds are not read here; setTarget changes the
        // target instead.
        Bundle extra = intent.getExtras();
        if (extra != null) {
            if (extra.containsKey(EXTRA_TARGET_ID)) {
                targetId = extra.getString(EXTRA_TARGET_ID);
            }
            if (extra.containsKey(EXTRA_TARGET_NAME)) {
                targetName = extra.getString(EXTRA_TARGET_NAME);
            }
        }
        addWindow();
        refreshNotifyMessage();
        return binder;
    }

    private void addWindow() {
        layoutParams = new WindowManager.LayoutParams();

        // The overlay type depends on the platform: TYPE_APPLICATION_OVERLAY is required from
        // Android 8, and older systems fall back to TYPE_PHONE when the MIUI float-window check
        // passes, otherwise TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 安卓8及以上版本
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (CompatUtil.isMiuiFloatWindowOpAllowed(FloatingWindowService.this)) {
            // MIUI已允许悬浮窗
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Starts at the top-left corner; the top-left gravity makes x and y absolute offsets.
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 获取浮动窗口视图所在布局
        rootLayout = (LinearLayout) LayoutInflater.from(getApplication()).inflate(R.layout.view_floating_window, null);
        floatButton = (ButtonFloat) rootLayout.findViewById(R.id.floatButton);
        // The button is made non-clickable; taps are handled by the listener on rootLayout.
        floatButton.setClickable(false);
        notifyMsgView = rootLayout.findViewById(R.id.tvNotifyMsg);

        int statusBarHeight = ActivityDisplayUtil.getStatusBarHeight(FloatingWindowService.this);
        // The notice is made as tall as the status bar when that height is known; a zero or
        // negative value leaves the layout's own height.
        if (statusBarHeight > 0) {
            ViewGroup.LayoutParams msgLps = notifyMsgView.getLayoutParams();
            ((LinearLayout.LayoutParams) msgLps).height = statusBarHeight;
        }

        rootLayout.setOnTouchListener(touchListener);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read before the window is removed and then picks the page: the
                // not-yet-connected states open AnswerCallActivity, and any other status,
                // including a null result, opens CamShareActivity2020 with the invite id.
                LCCamShareClient.CamShareClientStatus status = clientManager.getCamShareStatus(targetId);
                removeWindow();
                //跳转Cam Share或接听邀请页
                if (status == LCCamShareClient.CamShareClientStatus.Idle ||
                        status == LCCamShareClient.CamShareClientStatus.Inviting ||
                        status == LCCamShareClient.CamShareClientStatus.Answering ||
                        status == LCCamShareClient.CamShareClientStatus.InviteAnswerError) {
                    //空闲、邀请中、应答中等状态，进入接听邀请页面
                    Intent intent = new Intent(FloatingWindowService.this, AnswerCallActivity.class);
                    intent.putExtra("targetId", targetId);
                    intent.putExtra("targetName", targetName);
                    // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    //正常播放状态
                    String inviteId = clientManager.getCamShareInviteId(targetId);
                    Intent intent = new Intent(FloatingWindowService.this, CamShareActivity2020.class);
                    intent.putExtra("targetId", targetId);
                    intent.putExtra("targetName", targetName);
                    intent.putExtra("inviteId", inviteId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });

        // 添加悬浮窗布局
        windowManager.addView(rootLayout, layoutParams);
        attached = true;
    }

    private void refreshNotifyMessage() {
        // Inviting shows the invite text, the connected or connecting states show the video text,
        // and every other status shows the finished text; Answering counts as video here, even
        // though a tap in that state opens the answer page.
        LCCamShareClient.CamShareClientStatus status = clientManager.getCamShareStatus(targetId);
        //更新状态框状态
        String message;
        if (status == LCCamShareClient.CamShareClientStatus.Inviting) {
            message = String.format(getApplication().getString(R.string.camshare_floating_invite_tips), targetName);
        } else if (status == LCCamShareClient.CamShareClientStatus.Videoing ||
                status == LCCamShareClient.CamShareClientStatus.Connecting ||
                status == LCCamShareClient.CamShareClientStatus.Reconnecting ||
                status == LCCamShareClient.CamShareClientStatus.Answering) {
            message = String.format(getApplication().getString(R.string.camshare_floating_video_tips), targetName);
        } else {
            message = getApplication().getString(R.string.camshare_floating_video_finish_tips);
        }

        if (notifyMsgView != null) {
            notifyMsgView.setText(message);
        }
    }
}
