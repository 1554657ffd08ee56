package com.quatelin.dating.contactus;

import android.content.Context;

import java.util.ArrayList;

/**
 * Opens the photo preview on a single attachment photo.
 */
public class AttachmentPhotoPreview {

	public static void launch(Context context, String photoUrl) {
		ArrayList<String> photos = new ArrayList<String>();
		photos.add(photoUrl);
		AttachPhotoPreviewActivity.start(context, photos, 0);
	}
}
