/*
 * Places a phone call that dials a center number, pauses, then enters a call id followed by "#".
 * It prefers the activity in the com.android.phone package when one handles the ACTION_CALL
 * intent. Otherwise it sends the same intent unaddressed, letting the system pick a handler.
 */
package com.quatelin.dating.lovecall;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class PhoneCallLauncher {

    private Context context;

    public PhoneCallLauncher(Context context) {
        this.context = context;
    }

    public void call(String centerNumber, String callId) {
        String callNo = buildCallNumber(centerNumber, callId);

        // The query uses an intent without a component, so it lists every activity that can handle
        // the call.
        ResolveInfo phoneResolveInfo = findPhoneResolveInfo(queryCallActivities(context.getPackageManager(), callNo));
        if (phoneResolveInfo != null) {
            Intent callIntent = createCallIntent(callNo, phoneResolveInfo);
            context.startActivity(callIntent);
        } else {
            // With no phone-package match, the intent carries no component, and the system
            // resolves it.
            context.startActivity(createCallIntent(callNo, null));
        }
    }

    private List<ResolveInfo> queryCallActivities(PackageManager packageManager, String callNo) {
        return packageManager.queryIntentActivities(createCallIntent(callNo, null), 0);
    }

    private ResolveInfo findPhoneResolveInfo(List<ResolveInfo> resolveInfos) {
        if (resolveInfos != null) {
            for (ResolveInfo info : resolveInfos) {
                if (isPhoneApp(info)) {
                    return info;
                }
            }
        }

        return null;
    }

    private boolean isPhoneApp(ResolveInfo info) {
        ActivityInfo activityInfo = info.activityInfo;
        return activityInfo != null && activityInfo.packageName.equals("com.android.phone");
    }

    private Intent createCallIntent(String callNo, ResolveInfo info) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + callNo));

        if (info != null && info.activityInfo != null) {
            ActivityInfo activityInfo = info.activityInfo;
            callIntent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
        }

        return callIntent;
    }

    /**
     * Example: center "123" and id "45" give "123%2C45#", which becomes "123%2C45%23". The comma
     * serves as the dialer pause, and both it and "#" are percent-encoded for the tel URI. Any "#"
     * already inside the inputs is encoded too.
     */
    private String buildCallNumber(String centerNumber, String callId) {
        String poundKey = "#";
        String separator = ",";
        String pauseSequence = Uri.encode(String.valueOf(separator));
        String callNum = centerNumber + pauseSequence + callId + poundKey;
        return callNum.replace(poundKey, Uri.encode(poundKey));
    }

}
