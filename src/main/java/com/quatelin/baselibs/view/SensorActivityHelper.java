/*
 * Turns gravity-sensor readings into screen orientation requests for one Activity, which must
 * forward its lifecycle calls: onActivityCreate looks up the sensor, onActivityResume and
 * onActivityPause register and unregister this listener, and onActivityConfigurationChanged passes
 * the resulting orientation to the callback. Each event is sorted by its x and y values into
 * mOrientation, and unless a forced orientation is pending, setScreenAsSensor then requests that
 * orientation when it differs from the current configuration. The force methods set flags that
 * hold their orientation until a sensor reading agrees with it.
 */
package com.quatelin.baselibs.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.provider.Settings;

import com.quatelin.baselibs.util.Log;

/**
 * android横竖屏自适应方法
 * 需要在Activity中调用：
 * onCreate中调用onActivityCreate，
 * onResume中调用onActivityResume，
 * onPause中调用onActivityPause，
 * onConfigurationChanged中调用onActivityConfigurationChanged
 */
public class SensorActivityHelper implements SensorEventListener 
{
	/**
	 * Orientation sorted from the last sensor event; the two landscape values are told apart by
	 * the sign of the x component.
	 */
	public static enum DeviceOrientation
	{
		ORIENTATION_UNKNOWN,
		ORIENTATION_LANDSCAPE_R,
		ORIENTATION_LANDSCAPE_L,
		ORIENTATION_PORTRAIT,
	}
	/**
	 * 屏幕事件监听接口
	 */
	public interface onScreenEventListener
	{
		/**
		 * 传感器监听到横屏方向
		 */
		public void onSensorChangeToLandscape();
		
		/**
		 * 传感器监听到竖屏方向
		 */
		public void onSensorChangeToPortrait();
	}
	
	/**
	 * 重力传感器管理
	 */
	private SensorManager mSensorManager;
	
	/**
	 * Activity
	 */
	private Activity mActivity;
	
	/**
	 * 重力传感器
	 */
	private Sensor	mSensor;
	
	/**
	 * 是否处于强制竖排状态
	 */
	private boolean mIsForcePortrait = false;
	
	/**
	 * 是否处于强制横排状态
	 */
	private boolean mIsForceLandscape = false;
	
	/**
	 * 传感器事件监听
	 */
	private onScreenEventListener mOnScreenEventListener;
	
	/**
	 * Null until the first event that passes the auto-rotate check; reset to ORIENTATION_UNKNOWN
	 * at the start of each such event and left there when the reading falls in no band.
	 */
	private DeviceOrientation mOrientation;
	
	/**
	 * When false, sensor events are ignored and the screen is locked to portrait by
	 * setUseSystemScreenRotate.
	 */
	private boolean mUseSystemScreenRotate = true;
	
	public SensorActivityHelper(Activity act, onScreenEventListener l)
	{
		mActivity = act;
		mOnScreenEventListener = l;
	}
	
	
	/**
	 * Only landscape and portrait configurations reach the listener; any other orientation value
	 * is ignored, as is a null listener.
	 */
	public void onActivityConfigurationChanged(Configuration newConfig)
	{
		if ( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE )
		{
			Log.i("Jagger"," 屏幕横排");
			if ( mOnScreenEventListener != null )
			{
				mOnScreenEventListener.onSensorChangeToLandscape();
			}
		}
		else if ( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT )
		{
			Log.i("Jagger"," 屏幕竖排");
			if ( mOnScreenEventListener != null )
			{
				mOnScreenEventListener.onSensorChangeToPortrait();
			}
		}
	}
	
	public void onActivityCreate()
	{
		// Must run before onActivityResume and onActivityPause, which use mSensorManager. The
		// gravity sensor is taken only when a rotation-vector sensor is present; otherwise mSensor
		// stays null and no events arrive.
		mSensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
		
		if (mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null )
		{
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
		}
		else
		{
			Log.i("Jagger", " 设备不支持你需要的sensor");
		}
	}
	
	@SuppressLint("SourceLockedOrientationActivity")
	public void onActivityResume()
	{
		if ( mSensor != null )
		{
			mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}
	
	public void onActivityPause()
	{
		mSensorManager.unregisterListener(this);
	}
	
	/**
	 * Returns null before any qualifying sensor event.
	 */
	public DeviceOrientation getCurrentDeviceOrientation()
	{
		return mOrientation;
	}

	@Override
	public final void onSensorChanged(SensorEvent event) 
	{
		//是否方向传感器生效且当前是自动旋转状态下
		if(mUseSystemScreenRotate&&isScreenAutoRotate())
		{		
			// Events are handled only while sensor control is on and the system auto-rotate
			// setting is enabled; the setting is read again on every event.
			mOrientation = DeviceOrientation.ORIENTATION_UNKNOWN;
			
			// sensor参数检测,只取 x,y参数
			float dirX = event.values[0];
			// Values are gravity components in m/s², so a device held upright reads about x=0,
			// y=9.8, and one on its side reads x near ±9.8.
			float dirY = event.values[1];
			
			/**
			 * 1.竖排检测
			 */
			if( ( -4.0f < dirX  && dirX < 4.0f )
				&& ( -1.2 < dirY && dirY < 1.2 ) )	// 排除屏幕朝上或下放置的情况
			{
				// Both x and y near zero means the screen faces up or down, e.g. x=0.5, y=0.3; the
				// event is dropped with mOrientation already reset to ORIENTATION_UNKNOWN.
				Log.i("Jagger", "====================== 手机水平放置，不处理 =======================");
				return ;
			}
			else if( -4.0f < dirX && dirX < 4.0f )
			{
				// Reached when |x| < 4 but |y| ≥ 1.2, e.g. x=0.5, y=9.6.
				mOrientation = DeviceOrientation.ORIENTATION_PORTRAIT;
				Log.i("Jagger"," 传感器测得手机方向: 竖向, "
							+ " mIsForcePortrait:" + mIsForcePortrait
							+ ",dirX:" + dirX
							+ ",dirY:" + dirY);
				
				// While landscape is forced nothing happens here, so the screen stays landscape
				// until a landscape reading clears that flag.
				if ( mIsForcePortrait )
				{
					//强制竖屏
					checkIsNeedCancelForcePortrait();
				}
				else if ( !mIsForceLandscape )
				{
					//未强制设定屏幕方向
					setScreenAsSensor();
				}
			}
			/**
			 * 2.横排检测
			 */
			else if ( -10.0f < dirX && dirX < -5.0f )
			{
				// x between -10 and -5, e.g. x=-8; readings with |x| from 4 to 5 inclusive, or 10
				// and above, fall to the last branch.
				mOrientation = DeviceOrientation.ORIENTATION_LANDSCAPE_R;
				Log.i("Jagger"," 传感器测得手机方向: 右横向, " 
							+ " mIsForceLandscape:" + mIsForceLandscape);
				
				if ( mIsForceLandscape )
				{
					//强制屏幕横向
					checkIsNeedCancelForceLandscape();
				}
				else if ( !mIsForcePortrait )
				{
					//未强制设定屏幕方向
					setScreenAsSensor();
				}
			}
			else if ( 5.f < dirX && dirX < 10.0f )
			{
				mOrientation = DeviceOrientation.ORIENTATION_LANDSCAPE_L;
				Log.i("Jagger"," 传感器测得手机方向: 左横向, "
							+ " mIsForceLandscape:" + mIsForceLandscape);
				
				if ( mIsForceLandscape )
				{
					//强制屏幕横向
					checkIsNeedCancelForceLandscape();
				}
				else if ( !mIsForcePortrait )
				{
					//未强制设定屏幕方向
					setScreenAsSensor();
				}
			}
			else
			{
				// mOrientation stays ORIENTATION_UNKNOWN and no orientation is requested.
				Log.i("Jagger", " 传感器测得手机 dirX:" + dirX + ",dirY:" + dirY );
			}
		}
        
	}
	
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) 
	{
		
	}
	
	/**
	 * 强制横向后，根据传感器检测，是否解除强制屏幕
	 */
	private void	checkIsNeedCancelForceLandscape()
	{
		// The forced landscape flag clears only once the configuration is already landscape and
		// the sensor reads either landscape side.
		if ( mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
		{
			if ( mOrientation == DeviceOrientation.ORIENTATION_LANDSCAPE_R 
					|| mOrientation == DeviceOrientation.ORIENTATION_LANDSCAPE_L )
			{
				mIsForceLandscape = false;
			}
		}
	}	
	
	/**
	 * 强制竖排后，根据传感器检测，是否解除强制屏幕
	 */
	private void	checkIsNeedCancelForcePortrait()
	{
		// Clears the forced portrait flag once both reading and configuration are portrait, so
		// later readings can rotate the screen again.
		if ( mOrientation == DeviceOrientation.ORIENTATION_PORTRAIT
				&& mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
		{
			mIsForcePortrait = false;
		}
	}
	
	/**
	 * 是否开启自动旋转功能
	 * @return
	 */
	private boolean isScreenAutoRotate()
	{
		boolean value = false;
		try
		{
			// ACCELEROMETER_ROTATION is 1 when auto-rotate is on; a missing setting counts as off.
			int rotate = Settings.System.getInt(mActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
			if ( rotate == 1 )
			{
				value = true;
			}
		}
		catch(Settings.SettingNotFoundException e)
		{
			Log.i("Jagger", "isScreenAutoRotate：" + e.toString() );
			value = false;
		}
		Log.i("Jagger", "屏幕自动旋转是否开启："+value);
		return value;
	}
	
	@SuppressLint("SourceLockedOrientationActivity")
	private void setScreenAsSensor()
	{
		// A change is requested only when the sensed orientation differs from the current
		// configuration; moving from one landscape side to the other while already landscape
		// requests nothing.
		if (  mOrientation == DeviceOrientation.ORIENTATION_PORTRAIT
				&& mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
		{
			//设置为竖排
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			Log.i("Jagger", " -----------------> 屏幕方向为: 横向， 转为竖向" );
		}
		else if ( mOrientation == DeviceOrientation.ORIENTATION_LANDSCAPE_R
				&& mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
		{
			//设置为Landscape反横向
        	mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        	Log.i("Jagger", " -----------------> 屏幕方向为: 竖向， 转为右横向" );
		}
		else if ( mOrientation == DeviceOrientation.ORIENTATION_LANDSCAPE_L
				&& mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
		{
			//设置为左横向
        	mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        	Log.i("Jagger", " -----------------> 屏幕方向为: 竖向， 转为左横向" );
		}
		
		// Both flags are cleared even when no request was made, so calling this ends any forced
		// orientation.
		mIsForcePortrait = false;
		mIsForceLandscape = false;
	}
	
	/**
	 * 强制竖屏
	 */
	@SuppressLint("SourceLockedOrientationActivity")
	public void setScreenForcePortrait()
	{
		mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mIsForcePortrait = true;
		mIsForceLandscape = false;
	}
	
	/**
	 * 强制横向
	 */
	@SuppressLint("SourceLockedOrientationActivity")
	public void setScreenForceLandscape()
	{
		//设置为Landscape横向
		mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		mIsForceLandscape = true;
		mIsForcePortrait = false;
	}
	
	/**
	 * 是否生效系统传感器
	 * @param flag
	 */
	@SuppressLint("SourceLockedOrientationActivity")
	public void setUseSystemScreenRotate(boolean flag)
	{
		Log.i("Jagger", "设置传感器能否生效：" + flag);
		mUseSystemScreenRotate = flag;
	    if(mUseSystemScreenRotate)
	    {
	    	// Re-enabling applies the last sensed orientation at once if nothing is forced and
	    	// auto-rotate is on; with nothing sensed yet no request is made.
	    	if(!mIsForcePortrait&&!mIsForceLandscape&&isScreenAutoRotate())
	    	{
	    		setScreenAsSensor();
	    	}
	    }
	    else
	    {
	    	mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
	}
	
	public boolean getSensorEnable()
	{
		return mUseSystemScreenRotate;
	}
}
