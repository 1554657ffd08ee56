/*
 * Ties screen-orientation handling to the activity lifecycle through one SensorActivityHelper.
 * onCreate builds the helper with a listener that forwards landscape and portrait changes to the
 * two abstract hooks. Pause, resume and configuration changes are passed to the helper after the
 * base handling. The helper exists only from onCreate on, so the getters and force methods must
 * not be called earlier.
 */
package com.quatelin.livemodule.framework.base;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.view.SensorActivityHelper;

public abstract class BaseVideoSensorActionBarFragmentActivity extends BaseActionBarFragmentActivity {

	private SensorActivityHelper sensorHelper;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		sensorHelper.onActivityConfigurationChanged(newConfig);
	}

	protected abstract void onSensorLandscape();

	protected abstract void onSensorPortrait();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created after super.onCreate, so the base activity setup is complete before the helper
		// starts.
		sensorHelper = new SensorActivityHelper(this, new SensorActivityHelper.onScreenEventListener() {
			@Override
			public void onSensorChangeToLandscape() {
				onSensorLandscape();
			}

			@Override
			public void onSensorChangeToPortrait() {
				onSensorPortrait();
			}
		});
		sensorHelper.onActivityCreate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorHelper.onActivityPause();
	}

	@SuppressLint("SourceLockedOrientationActivity")
	@Override
	protected void onResume() {
		super.onResume();
		sensorHelper.onActivityResume();
	}

	public SensorActivityHelper.DeviceOrientation getDeviceOrientation() {
		return sensorHelper.getCurrentDeviceOrientation();
	}

	public boolean isSensorEnabled() {
		return sensorHelper.getSensorEnable();
	}

	@SuppressLint("SourceLockedOrientationActivity")
	protected void forceLandscape() {
		sensorHelper.setScreenForceLandscape();
	}

	@SuppressLint("SourceLockedOrientationActivity")
	protected void forcePortrait() {
		sensorHelper.setScreenForcePortrait();
	}
	
	@SuppressLint("SourceLockedOrientationActivity")
	public void setUseSystemRotate(boolean enable){
		Log.i("Morgan", "设置传感器能否生效：" + enable);
		// Passes the flag straight to the helper after logging it.
		sensorHelper.setUseSystemScreenRotate(enable);
	}
}
