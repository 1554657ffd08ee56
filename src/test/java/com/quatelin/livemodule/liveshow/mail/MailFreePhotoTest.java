/*
 * Covers a received letter's free photo, its private photo and a full reply with a camera photo.
 * Each test starts with openHerLetter, which goes from the hub to the mail list, taps the first
 * inbox row and confirms reading. layOut must run on a screen before its RecyclerView rows are
 * read, because rows exist only after measure and layout. Balances live in LiveState: tests change
 * them before tapping and read them afterwards to check what was charged.
 */
package com.quatelin.livemodule.liveshow.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveHub;
import com.quatelin.livemodule.liveshow.LiveTestSupport;
import com.quatelin.livemodule.liveshow.mail.reply.AddPhotoSelector;
import com.quatelin.livemodule.liveshow.mail.video.MailPhotoAndVideoPreviewActivity;
import com.quatelin.livemodule.liveshow.mail.video.MailPhotoPreviewFragment;
import com.quatelin.livemodule.liveshow.pay.GPBuyStampActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.util.List;

import serverstub.live.LiveState;

@RunWith(RobolectricTestRunner.class)
public class MailFreePhotoTest {

	/** Her newest letter (with a free photo), opened from the hub's mail box. */
	private static Activity openHerLetter() {
		Activity hub = LiveHub.open();
		hub.findViewById(R.id.btnMail).performClick();
		Activity mails = LauncherFlow.openNext(hub);
		// Laying out the mail list makes the inbox's first row exist so it can be clicked.
		layOut(mails);
		RecyclerView inbox = LiveTestSupport.findList(LiveHub.fragmentView(mails, MailInboxFragment.class));
		inbox.getChildAt(0).performClick();
		// Tapping a letter first shows a read confirmation. Its tv_bt1 confirms, and the letter
		// screen is then taken as the one the mail list started.
		Dialog readConfirm = ShadowDialog.getLatestDialog();
		readConfirm.findViewById(R.id.tv_bt1).performClick();
		return LauncherFlow.openNext(mails);
	}

	/** In her letter, a tap on the free photo opens it in the preview. */
	@Test
	public void theFreePhotoOfALetterOpensItsPreview() {
		Activity letter = openHerLetter();
		layOut(letter);
		View freePhoto = ((RecyclerView) letter.findViewById(R.id.rv_photo_free)).getChildAt(0).findViewById(R.id.iv_send_img);
		// 48 is the smallest height the test accepts for the thumbnail at a 1080x1920 layout.
		assertTrue(freePhoto.getHeight() >= 48); // big enough to tap
		freePhoto.performClick();
		Activity preview = LauncherFlow.openNext(letter);
		assertEquals(MailPhotoAndVideoPreviewActivity.class, preview.getClass());
	}

	/** Her private photo, paid in stamps with none left, opens the stamp store. */
	@Test
	public void herPrivatePhotoWithNoStampsLeftOpensTheStampStore() {
		Activity letter = openHerLetter();
		// Stamps are set to 0 after the letter has opened, so the private photo is paid from an
		// empty balance.
		LiveState.get().member().stamps = 0;
		layOut(letter);
		((RecyclerView) letter.findViewById(R.id.rv_photo_private)).getChildAt(0).findViewById(R.id.iv_img).performClick();
		FragmentActivity preview = (FragmentActivity) LauncherFlow.openNext(letter);
		layOut(preview);
		// The preview can hold several fragments. Only a MailPhotoPreviewFragment whose stamp
		// button is shown gets the click.
		for (Fragment page : preview.getSupportFragmentManager().getFragments()) {
			View stamps = page.getView().findViewById(R.id.btn_view_by_stamps);
			if (page instanceof MailPhotoPreviewFragment && stamps.isShown()) {
				stamps.performClick();
			}
		}
		// One idle step lets the click start the stamp store before it is checked.
		LauncherFlow.idle(1);
		assertEquals(GPBuyStampActivity.class, LauncherFlow.openNext(preview).getClass());
	}

	/**
	 * The full reply with a photo taken by the camera: it is uploaded, sent with the letter and paid in stamps. Its tip
	 * for paying in credits tells the photo's credit price.
	 */
	@Test
	public void aFullReplyWithAPhotoIsSentAndPaidInStamps() throws Exception {
		Activity letter = openHerLetter();
		// The camera permission is granted before the photo dialog is used, so the take-photo
		// choice can start the camera intent.
		shadowOf(letter.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		letter.findViewById(R.id.tv_full).performClick();
		Activity reply = LauncherFlow.openNext(letter);
		TextView tips = reply.findViewById(R.id.tv_cost_tips);
		((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class)[0].onClick(tips); // pay in credits
		assertTrue(tips.getText().toString().startsWith("Each photo costs " + LiveState.get().price("sendPhotoCredit") + " credit."));
		((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class)[0].onClick(tips); // back to stamps
		layOut(reply);
		((RecyclerView) reply.findViewById(R.id.rcv_photos)).getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_bt1).performClick(); // take a photo
		// The camera intent is taken from the activities started for a result, and its
		// EXTRA_OUTPUT uri is where the app expects the photo.
		Intent camera = shadowOf(reply).getNextStartedActivityForResult().intent;
		try (OutputStream out = reply.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class))) {
			// Writes a real 60x60 JPEG to that uri, so the app finds an image once the result
			// arrives.
			Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(reply).receiveResult(camera, Activity.RESULT_OK, new Intent());
		// Polls the upload for at most 40 idle passes, stopping as soon as AddPhotoSelector
		// reports all photos uploaded. After 40 passes the loop simply ends and the send goes
		// ahead.
		for (int i = 0; i < 40 && !((AddPhotoSelector) reply.findViewById(R.id.aps)).isAllUploaded(); i++) {
			LauncherFlow.idle(0);
		}
		((EditText) reply.findViewById(R.id.edt_content)).setText("Here is my photo.");
		reply.findViewById(R.id.btn_send).performClick();
		LauncherFlow.idle(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 2.0 stamps
		LauncherFlow.idle(1);

		// The latest alert must carry the send-success message.
		assertEquals(reply.getString(R.string.mail_send_success), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		List<LiveState.Letter> letters = LiveState.get().account().letters;
		// The newest stored letter must hold the single uploaded image. Starting from 2 stamps,
		// paying 2.0 stamps leaves 0.
		assertEquals(1, letters.get(letters.size() - 1).images.size());
		assertEquals(0, LiveState.get().member().stamps);
	}

	/**
	 * Measures the decor view exactly at 1080x1920 and lays it out at that size, so RecyclerViews
	 * create their rows and views report real heights.
	 */
	private static void layOut(Activity screen) {
		View root = screen.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
	}
}
