/*
 * Checks that RequestJni.SetDeviceId, given a context, passes the device's
 * Settings.Secure.ANDROID_ID to the shadowed native SetDeviceId. The id is first written into
 * Robolectric's settings so its value is known. The shadow's lastArgs then shows the single
 * argument that reached the native call.
 */
package com.quatelin.request;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"com.quatelin.request"}, shadows = {CapturingRequestShadows.ShadowRequestJni.class})
public class RequestJniTest {

	@Test
	public void deviceIdSetFromTheContextIsTheAndroidIdOfTheDevice() {
		Application application = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

		RequestJni.SetDeviceId(application);

		assertArrayEquals(new Object[]{"a1b2c3"}, CapturingRequestShadows.lastArgs);
	}
}
