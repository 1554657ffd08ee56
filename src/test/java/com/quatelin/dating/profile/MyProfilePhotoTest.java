package com.quatelin.dating.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.sysPermissions.album.SelectPhotoEventHandler;
import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import serverstub.Backend;

/**
 * My profile from Home's drawer: the upload button takes a photo with the camera, the crop screen
 * crops it and the cropped photo is uploaded as the member's profile photo, which then opens full size;
 * choosing from the album asks for the photo permissions the manifest declares and opens the album.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MyProfilePhotoTest {

	/** What the phone's camera or crop screen leaves at the path it was given. */
	static void writePhoto(String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	public static Button button(View root, String text) {
		if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
			return (Button) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				Button found = button(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void photoTakenWithTheCameraIsUploaded() throws Exception {
		Activity home = LauncherFlow.logInToHome();
		shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		String oldPhoto = Backend.get().session.member.photoUrl;
		Activity profile = LauncherFlow.openFromDrawer(home, R.string.home_menu_my_profile);

		profile.findViewById(R.id.my_profile_iv_upload).performClick();
		Dialog source = ShadowDialog.getLatestDialog();
		button(source.getWindow().getDecorView(), profile.getString(R.string.three_button_dialog_take_photo)).performClick();
		LauncherFlow.idle(1);
		Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		writePhoto(FileCacheManager.getInstance().GetTempCameraImageUrl());
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent());

		Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		writePhoto(FileCacheManager.getInstance().GetCutImagePath());
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
		LauncherFlow.idle(2);

		assertEquals(FileCacheManager.getInstance().GetCutImagePath(), Backend.get().profile(Backend.get().session.member).photoPath);
		assertNotEquals(oldPhoto, Backend.get().session.member.photoUrl);
		LauncherFlow.draw(profile, "my_profile");

		// the photo under review opens full size
		profile.findViewById(R.id.imageViewHeader).performClick();
		Activity photo = LauncherFlow.openNext(profile);
		assertTrue(String.valueOf(photo), photo instanceof MyProfilePhotoActivity);
		LauncherFlow.draw(photo, "my_profile_photo");
	}

	@Test
	public void albumAsksForDeclaredPermissionsAndOpens() throws Exception {
		Activity home = LauncherFlow.logInToHome();
		// on Android 13 and later the phone grants no storage permission: the photos are asked for by type
		shadowOf(home.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		Activity profile = LauncherFlow.openFromDrawer(home, R.string.home_menu_my_profile);
		profile.findViewById(R.id.my_profile_iv_upload).performClick();
		button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.three_button_dialog_choose_photo)).performClick();
		LauncherFlow.idle(1);

		// a permission the manifest does not declare is refused by the phone without asking
		ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
		List<String> declared = Arrays.asList(profile.getPackageManager()
				.getPackageInfo(profile.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		assertTrue(Arrays.toString(asked.requestedPermissions), declared.containsAll(Arrays.asList(asked.requestedPermissions)));
		shadowOf(home.getApplication()).grantPermissions(asked.requestedPermissions);
		profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
		LauncherFlow.idle(1);
		assertEquals(SelectPhotoEventHandler.REQUEST_CODE_ALBUM, shadowOf(profile).getNextStartedActivityForResult().requestCode);
	}
}
