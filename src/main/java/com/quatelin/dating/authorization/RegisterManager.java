/*
 * Sends a new member's sign-up form. register first asks DeviceIdManager for the unique device id.
 * It then passes the email, the password, the RegisterParam fields and that id to the native
 * Register request, whose result reaches the caller's callback.
 */
package com.quatelin.dating.authorization;

import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.request.OnRegisterCallback;
import com.quatelin.request.RequestJniAuthorization;

/**
 * 注册: sends the sign-up form with the device id
 */
public class RegisterManager {

	private static RegisterManager gManager;

	public static synchronized RegisterManager getInstance() {
		if (gManager == null) {
			gManager = new RegisterManager();
		}
		return gManager;
	}

	/**
	 * Returns at once. The request goes out only when the device id callback runs, so the callback
	 * fires later. param is read inside that callback, so it must not be null.
	 */
	public void register(final String email, final String password, final RegisterParam param, final OnRegisterCallback callback) {
		DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
			@Override
			public void onGetDeviceId(String deviceId) {
				RequestJniAuthorization.Register(email, password, param.isMale, param.firstName, param.lastName, param.country,
						param.birthday, param.postCode, param.phone, param.referralCode, deviceId, callback);
			}
		});
	}
}
