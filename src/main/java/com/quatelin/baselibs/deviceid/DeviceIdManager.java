/*
 * Produces a device identifier, keeps it in private shared preferences and hands it to callers
 * through callbacks. The constructor loads any stored id. getUniqueDeviceId answers at once when
 * an id exists; otherwise it queues the callback and starts one creation pass. That pass tries
 * IMEI, a MAC from the compat object, a hashed serial and then a hashed Android ID. If all are
 * empty, it asks the compat object to create one. Every path ends in
 * onInternalUniqueDeviceIdCreated, which stores a non-empty id and drains the queue.
 */
package com.quatelin.baselibs.deviceid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.MD5Util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DeviceIdManager {

	private static final String TAG = DeviceIdManager.class.getName();
	private static final String DEFAULT_DEVICE_ID = "-";

	/**
	 * Optional helper set through updateDeviceIdCompat. When null, the MAC step yields "" and
	 * asynchronous creation is skipped, so only the local sources can supply an id.
	 */
	private IDeviceIdCompat mIDeviceIdCompat;
	private static final String PREFS_FILE = "device_id_preference_file";
	private static final String PREFS_DEVICE_ID = "device_id";
	private static DeviceIdManager instance;
	private Application mApplication;
	private String mDeviceId;
	private List<IOnGetDeviceCallback> mOnGetDeviceCallbackList;
	/**
	 * Stops a second creation pass from starting while one is pending; callbacks that arrive
	 * meanwhile just join the queue.
	 */
	private boolean mIsDeviceIdCreating = false;


	public DeviceIdManager(Application application) {
		mApplication = application;
		mDeviceId = getDeviceIdSp(mApplication);
		mOnGetDeviceCallbackList = new ArrayList<>();
	}

	/**
	 * Only the first call creates the instance, so later Application arguments are ignored;
	 * getInstance returns null until this has run.
	 */
	public static synchronized DeviceIdManager newInstance(Application application) {
		if(instance == null) {
			instance = new DeviceIdManager(application);
		}
		return instance;
	}

	public static DeviceIdManager getInstance() {
		return instance;
	}

	public void updateDeviceIdCompat(IDeviceIdCompat deviceIdCompat)	{
		mIDeviceIdCompat = deviceIdCompat;
	}

	/**
	 * 获取设备DeviceId
	 * @param callback
	 */
	public void getUniqueDeviceId(IOnGetDeviceCallback callback) {
		Log.i(TAG, "getUniqueDeviceId mDeviceId: " + mDeviceId + " mIsDeviceIdCreating: " + mIsDeviceIdCreating);
		// A stored or already created id answers synchronously; otherwise the callback waits for
		// the pending or newly started pass.
		if(!TextUtils.isEmpty(mDeviceId)) {
			if(callback != null) {
				callback.onGetDeviceId(mDeviceId);
			}
		}
		else {
			addIOnGetDeviceCallback(callback);
			if(!mIsDeviceIdCreating) {
				mIsDeviceIdCreating = true;
				getUniqueDeviceIdInternal();
			}
		}
	}

	/**
	 * Clears the creating flag so a later call can start a new pass. An empty result is neither
	 * cached nor stored, so waiting callbacks receive "-" and the next getUniqueDeviceId call
	 * starts over.
	 */
	private void onInternalUniqueDeviceIdCreated(String deviceId) {
		mIsDeviceIdCreating = false;
		Log.i(TAG, "onInternalUniqueDeviceIdCreated deviceId: " + deviceId);
		if(!TextUtils.isEmpty(deviceId)) {
			mDeviceId = deviceId;
			saveDeviceIdSp(mApplication, deviceId);
		}
		else {
			deviceId = DEFAULT_DEVICE_ID;
		}

		synchronized (mOnGetDeviceCallbackList) {
			List<IOnGetDeviceCallback> callbacks = new ArrayList<>(mOnGetDeviceCallbackList);
			// The list is cleared before notifying, so each queued callback fires only once.
			mOnGetDeviceCallbackList.clear();
			for(IOnGetDeviceCallback onGetDeviceCallback: callbacks) {
				if(onGetDeviceCallback != null) {
					onGetDeviceCallback.onGetDeviceId(deviceId);
				}
			}
		}
	}

	private void addIOnGetDeviceCallback(IOnGetDeviceCallback callback) {
		synchronized (mOnGetDeviceCallbackList) {
			if(callback != null) {
				mOnGetDeviceCallbackList.add(callback);
			}
		}
	}

	private String getDeviceIdSp(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		return preferences.getString(PREFS_DEVICE_ID, "");
	}

	private void saveDeviceIdSp(Context context, String deviceId) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString(PREFS_DEVICE_ID, deviceId);
		// commit writes synchronously and returns once the value is saved, so a restart right
		// after still finds the id.
		editor.commit();
	}

	private boolean checkPermission(Context context, String permission) {
		if(context == null) {
			return false;
		}

		// From API 23 checkSelfPermission is called through reflection, and any reflection failure
		// counts as not granted. Below that, PackageManager reports the install-time grant.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				Method checkSelfMethod = Class.forName("android.content.Context").getMethod("checkSelfPermission", String.class);
				int ret = (Integer)checkSelfMethod.invoke(context, permission);
				return ret == PackageManager.PERMISSION_GRANTED;
			} catch(Throwable e) {
				e.printStackTrace();
				return false;
			}
		}
		else {
			PackageManager pm = context.getPackageManager();
			int granted = pm.checkPermission(permission, context.getPackageName());
			return granted == PackageManager.PERMISSION_GRANTED;
		}
	}

	@SuppressLint("MissingPermission")
	private String getIMEI(Context context) {
        if(context == null) {
            return "";
        }
        String imei = "";
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
			// The id is read only when READ_PHONE_STATE is granted; any exception leaves imei
			// empty.
			if(null != tm && checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                imei = tm.getDeviceId();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return imei;
    }
	
	private String getLoaclMac() {
		return mIDeviceIdCompat != null ? mIDeviceIdCompat.getLoaclMac() : "";
    }

    private String getAndroidID(Context context) {
        if(context == null) {
            return "";
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

	/*
    * android获取设备序列号
    * */
	private String getSerialNo() {
		String serialNo = "";

		// From API 26 the serial comes from Build.getSerial via reflection, Build.UNKNOWN counts
		// as no serial, and failures leave "". Older releases read Build.SERIAL directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			try {
				Class<?> clazz = Class.forName("android.os.Build");
				Method method = clazz.getMethod("getSerial");
				String serialStr = (String) method.invoke(clazz);
				if(!TextUtils.isEmpty(serialStr) && !serialStr.equals(Build.UNKNOWN)) {
					serialNo = serialStr;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		else {
			serialNo = Build.SERIAL;
		}
		return serialNo;
	}

    private String getLocalUniqueDeviceId(Context context) {
		//获取IMEI
		String deviceId = getIMEI(context);
		Log.i(TAG, "getLocalUniqueDeviceId deviceId IMEI: " + deviceId);
		// An all-zero 15-digit value counts as no IMEI, the same as an empty one. Each later
		// source is consulted only while the id is still empty or all zeros.
		if (TextUtils.isEmpty(deviceId) || deviceId.compareTo("000000000000000") == 0) {
			deviceId = getLoaclMac();
			Log.i(TAG, "getLocalUniqueDeviceId deviceId LoaclMac: " + deviceId);
		}

		if (TextUtils.isEmpty(deviceId) || deviceId.compareTo("000000000000000") == 0) {
			String serialNo = getSerialNo();
			Log.i(TAG, "getLocalUniqueDeviceId deviceId serialNo: " + serialNo);
			if (!TextUtils.isEmpty(serialNo)) {
				// The serial and Android ID are stored as MD5 hashes, while IMEI and MAC values
				// are used as returned. For example, with no IMEI, no compat object and serial
				// "ABC", the result is MD5Util.getMD5("ABC").
				deviceId = MD5Util.getMD5(serialNo);
			}
		}

		if (TextUtils.isEmpty(deviceId) || deviceId.compareTo("000000000000000") == 0) {
			String androidId = getAndroidID(context);
			Log.i(TAG, "getLocalUniqueDeviceId deviceId androidId: " + androidId);
			if (!TextUtils.isEmpty(androidId)) {
				deviceId = MD5Util.getMD5(androidId);
			}
		}
		Log.i(TAG, "getLocalUniqueDeviceId deviceId: " + deviceId);
        return deviceId;
    }

    private void createUniqueDeviceId() {
		Log.i(TAG, "createUniqueDeviceId enter mIDeviceIdCompat: " + mIDeviceIdCompat);
		// The compat object reports back through the callback, possibly later. Without one, the
		// pass ends at once with "", so queued callbacks get "-".
		if(mIDeviceIdCompat != null) {
			mIDeviceIdCompat.createUniqueDeviceId(new IOnGetDeviceCallback() {

				@Override
				public void onGetDeviceId(String deviceId) {
					onInternalUniqueDeviceIdCreated(deviceId);
				}
			});
		}
		else {
			onInternalUniqueDeviceIdCreated("");
		}
	}

	private void getUniqueDeviceIdInternal() {
		Log.i(TAG, "getUniqueDeviceIdInternal enter");
		//step1:尝试本地创建deviceId
		String deviceId = getLocalUniqueDeviceId(mApplication);
		// Local sources are tried synchronously first; the compat object is asked only when they
		// all come back empty.
		if(!TextUtils.isEmpty(deviceId)) {
			onInternalUniqueDeviceIdCreated(deviceId);
		}
		else {
			createUniqueDeviceId();
		}
	}
}
