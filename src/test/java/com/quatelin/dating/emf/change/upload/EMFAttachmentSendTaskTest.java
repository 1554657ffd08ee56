/*
 * Writes a small PNG to the cache directory, hands its path to EMFAttachmentSendTask and waits for
 * the upload callback while pumping the main looper. The callback records each result as
 * "success:errorno" in the shared uploads list, which the tests then compare with the expected
 * outcome. After a successful upload, the attach id is passed to EMFSendMailRequest, and the
 * newest stored message and the member's credits show the photo going with the mail. Without a
 * login the same upload reports the backend's no-session error.
 */
package com.quatelin.dating.emf.change.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.dating.emf.EMFSendMailRequest;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import serverstub.Backend;

/**
 * Writing a mail with a photo: the photo is converted and uploaded, and the mail sent with the
 * uploaded id is stored with the photo and charged for the mail and the photo. Without a session
 * the upload is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EMFAttachmentSendTaskTest {

	/**
	 * JUnit makes a new test instance for each test method, so this list starts empty in every
	 * test and holds only that test's callback results.
	 */
	private final List<String> uploads = new ArrayList<>();

	/**
	 * Sets up the file cache and request singletons that the task uses, then starts the upload and
	 * returns once a result arrives or the wait runs out.
	 */
	private EMFAttachmentSendTask upload(String womanId) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		FileCacheManager.newInstance(app);
		RequestOperator.newInstance(app);
		File photo = new File(app.getCacheDir(), "photo.png");
		// A 20 by 20 ARGB bitmap is enough to produce a real PNG file for the conversion step.
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The third argument is a one-element array holding an empty string.
		EMFAttachmentSendTask task = new EMFAttachmentSendTask(photo.getAbsolutePath(), womanId, new String[]{""},
				new EMFAttachmentSendTask.EMFAttachmentUploaderCallback() {
					@Override
					public void OnUploadFinish(boolean isSuccess, String errorno, String errnoMsg, String url, String thumbUrl,
							EMFAttachmentSendTask uploader) {
						// An empty error number prints as nothing, so a success with no error is
						// recorded as "true:".
						uploads.add(isSuccess + ":" + errorno);
					}

					@Override
					public void onDeleteFinish(boolean isSuccess, String errorno, String errmsg, EMFAttachmentSendTask uploader) {
					}
				});
		// startUpload returns whether the upload began; the result itself arrives later through
		// the callback.
		assertTrue(task.startUpload());
		// The conversion runs on its own thread and posts back to the main looper.
		for (int i = 0; i < 100 && uploads.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The wait makes at most 100 rounds of 20 ms, about two seconds, and ends early once the
		// callback has recorded a result; if none arrives the list stays empty and the caller's
		// assertion fails.
		return task;
	}

	@Test
	public void uploadedPhotoGoesWithTheMailAndIsCharged() throws Exception {
		Backend.reset();
		Backend backend = Backend.get();
		// Logging in straight on the backend, with no login screen, gives the session that the
		// upload and the mail request need.
		backend.login("member@example.com", "secret1", "device");
		Backend.Member member = backend.currentMember();
		String womanId = backend.ladies.get(0).id;
		double credits = member.credits;

		EMFAttachmentSendTask task = upload(womanId);
		// Exactly one callback, successful and with an empty error number, so the task now holds
		// an attach id from the server.
		assertEquals(List.of("true:"), uploads);
		assertTrue(task.isUploaded());
		String attachId = task.getAttachId();

		final List<Boolean> sent = new ArrayList<>();
		// The attach id goes in the attachments array; the other id arrays and strings are left
		// empty, and the lambda records only the success flag.
		new EMFSendMailRequest().send(womanId, "Hello", false, RequestJniEMF.ReplyType.EMF, "", new String[0],
				new String[]{attachId}, "", "", "", (success, errno, errmsg, item, errorItem) -> sent.add(success));
		// The send result is posted to the main looper, so idling delivers it to the lambda before
		// sent is read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(List.of(true), sent);
		// The newest stored message is taken as the mail just sent, because the backend appends it
		// last.
		Backend.Message mail = backend.messages.get(backend.messages.size() - 1);
		assertEquals(womanId, mail.toId);
		assertEquals("Hello", mail.body);
		assertEquals(1, mail.attachments.size());
		// The charge adds both prices: with 50 credits, a mail at 10 and a photo at 5, 35 remain.
		assertEquals(credits - backend.price("mail") - backend.price("mailPhoto"), member.credits, 0.001);
	}

	@Test
	public void uploadWithoutSessionFails() throws Exception {
		// reset clears the backend and no login follows, so the upload runs with no session.
		Backend.reset();
		EMFAttachmentSendTask task = upload(Backend.get().ladies.get(0).id);
		// The callback reports failure with the backend's ERR_NO_SESSION code, and the task is not
		// marked uploaded.
		assertEquals(List.of("false:" + Backend.ERR_NO_SESSION), uploads);
		assertFalse(task.isUploaded());
	}
}
