/*
 * Base activity that lets a sensor helper drive screen orientation. onCreate creates the helper
 * with a listener that passes sensor portrait and landscape changes to the two abstract hooks. The
 * create, pause, resume and configuration-change lifecycle calls are each forwarded to it after
 * the base class runs. Every other method uses the helper, so none may be called before onCreate.
 */
package com.quatelin.framework.base;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.view.SensorActivityHelper;

public abstract class BaseVideoSensorActionBarFragmentActivity extends BaseActionBarFragmentActivity{
    //传感器初始化
    private SensorActivityHelper sensorHelper;

    public SensorActivityHelper.DeviceOrientation getDeviceOrientation(){
        return sensorHelper.getCurrentDeviceOrientation();
    }

    public boolean isSensorEnabled(){
        return sensorHelper.getSensorEnable();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    protected void setForceLandscape(){
        sensorHelper.setScreenForceLandscape();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    protected void setForcePortrait(){
        sensorHelper.setScreenForcePortrait();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public void setSensorEnabled(boolean enabler){
        Log.i("Kestrel" , "设置传感器能否生效：" + enabler);
        // Passes the flag to the helper as whether system screen rotation is used.
        sensorHelper.setUseSystemScreenRotate(enabler);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The helper sees each configuration change after the base class has handled it.
        sensorHelper.onActivityConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sensorHelper = new SensorActivityHelper(this, new SensorActivityHelper.onScreenEventListener() {
            @Override
            public void onSensorChangeToPortrait() {
                onSensorPortrait();
            }
            @Override
            public void onSensorChangeToLandscape() {
                onSensorLandscape();
            }
        });
        // Notified right after construction, so the helper starts along with the activity's
        // lifecycle.
        sensorHelper.onActivityCreate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorHelper.onActivityPause();
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onResume() {
        super.onResume();
        sensorHelper.onActivityResume();
    }

    protected abstract void onSensorPortrait();
    protected abstract void onSensorLandscape();
}
