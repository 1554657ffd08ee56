/*
 * Completes login once a device id is available: the man id, session id and video flag from the
 * SiteConfigCallback's login item go to the manager's live chat login together with that device
 * id.
 */
package com.quatelin.livechat;

import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;

class LoginDeviceIdCallback implements IOnGetDeviceCallback {

    final SiteConfigCallback callback;

    LoginDeviceIdCallback(SiteConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onGetDeviceId(String deviceId) {
        callback.manager.loginLiveChat(callback.loginItem.manid,
                callback.loginItem.sessionid,
                deviceId,
                callback.loginItem.videoreceived);
    }
}
