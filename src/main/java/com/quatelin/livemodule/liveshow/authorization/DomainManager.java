/*
 * Runs a two-step domain login and reports the outcome to registered listeners. requestAuthToken
 * fetches a sid and auth token for the current website and stores them, then posts its result to
 * the handler as MSG_AUTH. On success the handler calls requestDomainLogin, which gets the device
 * id, reads the app version code and passes the stored token, sid and device details to
 * RequestJniAuthorization.DoLogin. That result returns as MSG_DOMAIN and goes to each
 * IDomainListener through onDomainHandle. A failed MSG_AUTH is forwarded to listeners too.
 */
package com.quatelin.livemodule.liveshow.authorization;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.OnRequestSidCallback;
import com.quatelin.livemodule.httprequest.RequestJniAuthorization;

import app.im.result.ResponseResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DomainManager {

    private static final String TAG = DomainManager.class.getName();

    public enum DomainRequestStatus{
        Default, //默认状态
        Requesting,
        Requested,
    }

    /**
     * Created lazily by getInstance; peekInstance returns null until then.
     */
    private static DomainManager instance;

    private Context context;

    /**
     * Apart from the Default set in the constructor, only setRequestStatus changes this field.
     * requestAuthToken does nothing while it is Requesting.
     */
    private DomainRequestStatus requestStatus;
    private boolean requestFlag = false;
    private List<IDomainListener> listeners;
    private String sid;
    private String authToken;

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * first calls getInstance. That thread must have a Looper, and every result message is handled
     * on it.
     */
    private Handler handler;

    private final static int MSG_AUTH = 1;
    private final static int MSG_DOMAIN = 2;

    public static DomainManager peekInstance(){
        return instance;
    }

    /**
     * 单例模式
     */
    public static DomainManager getInstance(Context context) {
        if (instance == null) {
            instance = new DomainManager(context);
        }
        return instance;
    }

    @SuppressLint("HandlerLeak")
    private DomainManager(Context context) {
        // The application context is kept, so the singleton does not hold on to the Activity or
        // other context passed in.
        this.context = context.getApplicationContext();
        listeners = new CopyOnWriteArrayList<>();
        requestStatus = DomainRequestStatus.Default;

        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ResponseResult response = (ResponseResult) msg.obj;
                switch (msg.what) {
                    case MSG_AUTH:{
                        // Success alone is not enough to go on; the result must also carry data.
                        // Otherwise listeners receive the auth step's success flag, code and
                        // message.
                        if (response.success && response.data != null) {
                            requestDomainLogin();
                        }else{
                            notifyDomainListeners(response.success, response.errorCode, response.errorMessage);
                        }
                    }break;
                    case MSG_DOMAIN:{
                        boolean isSuccess = response.success;
                        notifyDomainListeners(isSuccess, response.errorCode, response.errorMessage);
                    }break;
                }
            }
        };
    }

    private void notifyDomainListeners(boolean isSuccess, int errCode, String errMsg) {
        synchronized (listeners) {
            // Iterating a CopyOnWriteArrayList walks a snapshot, so a listener that adds or
            // removes listeners during the callback does not disturb this loop.
            for (IDomainListener listener : listeners) {
                listener.onDomainHandle(isSuccess, errCode, errMsg);
            }
        }
    }

    public void requestDomainLogin(){
        /**
         * 获取DomainInfo
         */
        DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
            @Override
            public void onGetDeviceId(String deviceId) {
                // Sent as "-1" if the package cannot be found.
                String clientVersion = "-1";
                try {
                    //获取客户端版本号
                    PackageInfo packageInfo = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                    clientVersion = String.valueOf(packageInfo.versionCode);
                }catch (PackageManager.NameNotFoundException e){
                }

                // Uses whatever sid and authToken were last stored; if no auth request has
                // succeeded yet, both are still null.
                RequestJniAuthorization.DoLogin(authToken,
                        sid,
                        deviceId,
                        clientVersion,
                        Build.MODEL,
                        Build.MANUFACTURER,
                        new OnRequestCallback() {
                            @Override
                            public void onRequest(boolean isSuccess, int errCode, String errMsg) {
                                // The result is posted to the handler rather than handled here, so
                                // listeners are notified on the handler's thread.
                                Message msg = Message.obtain();
                                msg.what = MSG_DOMAIN;
                                msg.obj = new ResponseResult(isSuccess, errCode, errMsg, "");
                                handler.sendMessage(msg);
                            }
                        });
            }
        });
    }

    public void requestAuthToken(){
        if(requestStatus != DomainRequestStatus.Requesting) {
            WebSiteBean webSiteBean = WebSiteConfigManager.getInstance().getCurrentWebSite();
            if(webSiteBean != null){
                LiveRequestOperator.getInstance().GetAuthToken(webSiteBean.getSiteId(),
                        new OnRequestSidCallback() {
                            @Override
                            public void onRequestSid(boolean isSuccess, int errCode, String errMsg, String sid, String authToken) {
                                if (isSuccess) {
                                    // Stored only on success, so a failed request keeps the
                                    // previous sid and token.
                                    DomainManager.this.sid = sid;
                                    DomainManager.this.authToken = authToken;
                                }

                                Message msg = Message.obtain();
                                msg.what = MSG_AUTH;
                                msg.obj = new ResponseResult(isSuccess, errCode, errMsg, authToken);
                                handler.sendMessage(msg);
                            }
                        });
            }else{
                // Without a current website, the failure goes through the same MSG_AUTH path, so
                // listeners still hear about it with code 0 and an empty message.
                Message msg = Message.obtain();
                msg.what = MSG_AUTH;
                msg.obj = new ResponseResult(false, 0, "", "");
                handler.sendMessage(msg);
            }
        }
    }

    public boolean addListener(IDomainListener listener){
        synchronized (listeners) {
            boolean result = false;
            if(listener != null) {
                boolean isExist = false;
                for(IDomainListener iLoginListener : listeners) {
                    // Duplicates are matched by reference, not equals. A null or already
                    // registered listener returns false.
                    if(iLoginListener == listener) {
                        isExist = true;
                        break;
                    }
                }

                if(!isExist) {
                    result = listeners.add(listener);
                }
            }
            return result;
        }
    }

    public void setRequestStatus(DomainRequestStatus status){
        this.requestStatus = status;
    }

    public boolean removeListener(IDomainListener listener){
        synchronized (listeners) {
            return listeners.remove(listener);
        }
    }

    class DomainInfo {
        public String sid;
        public String authToken;
    }
}
