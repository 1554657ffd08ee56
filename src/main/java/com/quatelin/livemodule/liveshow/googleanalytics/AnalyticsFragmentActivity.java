/*
 * Activity base that reports its lifecycle to the AnalyticsManager singleton and exposes helpers
 * for events, page ids and fragment screens. Each lifecycle override calls super first and then
 * the matching manager hook. It also keeps the last non-empty screen name that callers set, and it
 * finishes any open action mode when paused.
 */
package com.quatelin.livemodule.liveshow.googleanalytics;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;

import androidx.fragment.app.Fragment;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.SysCompatActivity;

public class AnalyticsFragmentActivity extends SysCompatActivity {
    private static final String logTag = AnalyticsFragmentActivity.class.getName();

    /**
     * Starts empty and only ever changes to a non-empty name, so getCurrentScreenName returns ""
     * until a name is set.
     */
    private String currentScreenName = "";

    private ActionMode actionMode;

    private void finishActionMode() {
        // The field is cleared in onActionModeFinished, so it is null whenever no action mode is
        // open.
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    private void trackFragmentScreen(String screenName, int hostId) {
        if (screenName != null && !screenName.isEmpty()) {
            AnalyticsManager.getInstance().trackFragmentScreen(this, screenName, hostId);
        }
    }

    protected void setTrackingEnabled(boolean enabled){
        AnalyticsManager.getInstance().setTrackingEnabled(this, enabled);
    }

    public String getCurrentScreenName(){
        Log.i(logTag,"getCurrentScreenName screenName: " + currentScreenName);
        return currentScreenName;
    }

    public void sendEvent(String category, String action, String label){
        AnalyticsManager.getInstance().sendEvent(category, action, label);
    }

    public void trackPageId(int pageId){
        AnalyticsManager.getInstance().trackPageId(this, pageId);
    }

    public void trackPageAction(int pageId, int actionId){
        AnalyticsManager.getInstance().trackPageAction(this, pageId, actionId);
    }

    public void trackPageDetail(int pageId, int actionId, int detailId){
        AnalyticsManager.getInstance().trackPageDetail(this, pageId, actionId, detailId);
    }

    public void trackFragment(Fragment fragment, int hostId) {
        if (null != fragment) {
            // Only the simple class name is reported: "com.app.GiftFragment" becomes
            // "GiftFragment", and a nested class keeps its "Outer$Inner" form. A name with no dot,
            // as for a class in the default package, is not tracked at all.
            String fragmentName = fragment.getClass().getName();
            if (fragmentName.lastIndexOf(".") > 0) {
                fragmentName = fragmentName.substring(fragmentName.lastIndexOf(".") + 1);
                trackFragmentScreen(fragmentName, hostId);
            }
        }
    }

    public void setCurrentScreenName(String screenName){
        Log.i(logTag,"setCurrentScreenName screenName: " + screenName);
        // Null or empty names are ignored and the previous name is kept, although the log line
        // above still records the attempt.
        if(!TextUtils.isEmpty(screenName)) {
            currentScreenName = screenName;
        }
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        actionMode = null;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        actionMode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsManager.getInstance().onActivityCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyticsManager.getInstance().onActivityDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        finishActionMode();
        AnalyticsManager.getInstance().onActivityPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the activity returns from being stopped, Android calls onStart right after
        // onRestart, so the manager gets onActivityStart from both methods.
        AnalyticsManager.getInstance().onActivityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().onActivityResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsManager.getInstance().onActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsManager.getInstance().onActivityStop(this);
    }
}
