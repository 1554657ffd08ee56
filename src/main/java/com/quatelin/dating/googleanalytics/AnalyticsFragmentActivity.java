/*
 * Base activity that reports each of its lifecycle callbacks to the AnalyticsManager singleton and
 * offers helpers that pass screen, event and page tracking calls to it with this activity as
 * context. It keeps the open action mode, captured in onActionModeStarted and cleared in
 * onActionModeFinished, so that onPause can close it before reporting the pause. Fragment tracking
 * turns the fragment's class name into a screen name before reporting it.
 */
package com.quatelin.dating.googleanalytics;

import android.os.Bundle;
import android.view.ActionMode;

import androidx.fragment.app.Fragment;

import com.quatelin.baselibs.util.SysCompatActivity;

public class AnalyticsFragmentActivity extends SysCompatActivity {
    /**
     * Non-null only between onActionModeStarted and onActionModeFinished.
     */
    private ActionMode actionMode;

    private void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    private void trackScreen(String screenName, int screenNameResId) {
        // Null or empty names stop here and never reach the manager.
        if (screenName == null || screenName.isEmpty()) {
            return;
        }

        AnalyticsManager.getInstance().trackScreen(this, screenName, screenNameResId);
    }

    protected void setSessionActive(boolean z) {
        AnalyticsManager.getInstance().setSessionActive(this, z);
    }

    public void trackEvent(String category, String action, String label) {
        AnalyticsManager.getInstance().sendEvent(category, action, label);
    }

    public void trackPageView(int pageId) {
        AnalyticsManager.getInstance().trackPageView(this, pageId);
    }

    public void trackPageAction(int pageId, int actionId) {
        AnalyticsManager.getInstance().trackPageAction(this, pageId, actionId);
    }

    public void trackPageResult(int pageId, int actionId, int result) {
        AnalyticsManager.getInstance().trackPageResult(this, pageId, actionId, result);
    }

    // Reports the fragment's simple class name as the screen name.
    public void trackFragment(Fragment fragment, int screenNameResId) {
        if (fragment != null) {
            String className = fragment.getClass().getName();
            // A class name without a dot gives -1 and is not tracked. For
            // "com.app.ProfileFragment" the text after the last dot is "ProfileFragment". A nested
            // class such as "com.app.Outer$Inner" yields "Outer$Inner".
            if (className.lastIndexOf(".") > 0) {
                String screenName = className.substring(className.lastIndexOf(".") + 1);
                trackScreen(screenName, screenNameResId);
            }
        }
    }

    @Override
    public void onActionModeFinished(ActionMode actionMode) {
        super.onActionModeFinished(actionMode);
        // Cleared so that a later onPause does not finish a mode that is already closed.
        this.actionMode = null;
    }

    @Override
    public void onActionModeStarted(ActionMode actionMode) {
        super.onActionModeStarted(actionMode);
        this.actionMode = actionMode;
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
        // The action mode is closed before the pause is reported to the manager.
        finishActionMode();
        AnalyticsManager.getInstance().onActivityPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Android calls onStart right after onRestart, so a restart reports onActivityStart to the
        // manager twice.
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
