/*
 * Static helpers for push tokens: getFCMToken reads the current token from FirebaseInstanceId,
 * logs it and returns it, while getGcmToken returns an empty string for every input.
 */
package com.quatelin.baselibs.fcm;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.quatelin.baselibs.util.Log;

public class InstanceIDUtil {

    /**
     * Private constructor keeps the class static-only.
     */
    private InstanceIDUtil(){
    }

    public static String getGcmToken(final Context mContext, String senderId) {
        String authorizedEntity = senderId;
        if (TextUtils.isEmpty(authorizedEntity)) {
            return "";
        }
        return "";
    }

    public static String getFCMToken(){
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.i("info","------------getFCMToken--------refreshedToken: "+refreshedToken);
        return refreshedToken;
    }

}
