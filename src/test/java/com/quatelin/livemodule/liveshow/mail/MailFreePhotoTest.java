package com.quatelin.livemodule.liveshow.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveHub;
import com.quatelin.livemodule.liveshow.LiveTestSupport;
import com.quatelin.livemodule.liveshow.mail.video.MailPhotoAndVideoPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MailFreePhotoTest {

	/** In her letter, a tap on the free photo opens it in the preview. */
	@Test
	public void theFreePhotoOfALetterOpensItsPreview() {
		Activity hub = LiveHub.open();
		hub.findViewById(R.id.btnMail).performClick();
		Activity mails = LauncherFlow.openNext(hub);
		layOut(mails);
		RecyclerView inbox = LiveTestSupport.findList(LiveHub.fragmentView(mails, MailInboxFragment.class));
		inbox.getChildAt(0).performClick(); // her newest letter, with a free photo
		Dialog readConfirm = ShadowDialog.getLatestDialog();
		readConfirm.findViewById(R.id.tv_bt1).performClick();
		Activity letter = LauncherFlow.openNext(mails);

		layOut(letter);
		View freePhoto = ((RecyclerView) letter.findViewById(R.id.rv_photo_free)).getChildAt(0).findViewById(R.id.iv_send_img);
		assertTrue(freePhoto.getHeight() >= 48); // big enough to tap
		freePhoto.performClick();
		Activity preview = LauncherFlow.openNext(letter);
		assertEquals(MailPhotoAndVideoPreviewActivity.class, preview.getClass());
	}

	private static void layOut(Activity screen) {
		View root = screen.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
	}
}
