/*
 * Logs into Home and opens the say-hi editor from a lady's card. It picks the second theme in the
 * Theme tab's dialog and sends. The stub must then hold one say-hi whose first attachment is its
 * second background. The editor is opened again for the same lady and sent without choosing a
 * theme. The refusal dialog must show the server's message and the link to view the say-hi, and
 * the stub must still hold one say-hi.
 */
package com.quatelin.dating.sayhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import serverstub.Backend;

/**
 * Saying hi to a lady with a theme picked on the Theme tab, then once more to the same lady, which the server
 * refuses and the screen tells.
 */
@RunWith(RobolectricTestRunner.class)
public class SayHiSendTest {

	/** Taps Say Hi on Anna's card in Home's lady list (which loads a moment after Home opens). */
	private static Activity openSayHi(Activity home) throws InterruptedException {
		RecyclerView ladies = home.findViewById(R.id.ladylist);
		// Home's lady list fills asynchronously, so this sleeps and idles up to 30 times of 200
		// ms, about six seconds, until the adapter has items.
		for (int i = 0; i < 30 && ladies.getAdapter().getItemCount() == 0; i++) {
			Thread.sleep(200);
			LauncherFlow.idle(1);
		}
		// Only rows already laid out are searched, so the card must be among the visible children;
		// every matching card gets its Say Hi clicked.
		for (int i = 0; i < ladies.getChildCount(); i++) {
			TextView name = ladies.getChildAt(i).findViewById(R.id.tvName);
			// Rows without a tvName view give null and are skipped.
			if (name != null && name.getText().toString().startsWith("Anna")) {
				ladies.getChildAt(i).findViewById(R.id.flSayHi).performClick();
			}
		}
		Activity edit = LauncherFlow.openNext(home);
		LauncherFlow.idle(1);
		return edit;
	}

	@Test
	public void themePickedOnTheThemeTabIsSentAndASecondSayHiIsRefused() throws InterruptedException {
		Activity home = LauncherFlow.logInToHome();
		Activity edit = openSayHi(home);
		edit.findViewById(R.id.tab_layout).findViewById(R.id.ll_theme).performClick();
		LauncherFlow.idle(1);
		RecyclerView themes = ShadowDialog.getLatestDialog().findViewById(R.id.rv_theme);
		// The theme dialog must offer exactly three themes.
		assertEquals(3, themes.getAdapter().getItemCount());
		// Child 1 is the second theme, matching index 1 of the stub's background list checked
		// below.
		themes.getChildAt(1).performClick();
		edit.findViewById(R.id.btn_send).performClick();
		LauncherFlow.idle(1);
		List<Backend.Message> sent = Backend.get().messages("sayHi", "CM100001", "P580001");
		assertEquals(1, sent.size());
		assertEquals(Backend.get().lists.get("sayHiBackgrounds").get(1), sent.get(0).attachments.get(0));

		Activity again = openSayHi(home);
		// No theme is picked this time; the refusal rests only on the lady having been greeted
		// already.
		again.findViewById(R.id.btn_send).performClick();
		LauncherFlow.idle(1);
		Dialog refusal = ShadowDialog.getLatestDialog();
		assertTrue(refusal.isShowing());
		assertEquals("You have already said hi to this lady.", ((TextView) refusal.findViewById(R.id.tv_content)).getText().toString());
		assertEquals(View.VISIBLE, refusal.findViewById(R.id.tv_view_say_hi).getVisibility());
		// Still one stored say-hi, so the refused send added nothing to the stub.
		assertEquals(1, Backend.get().messages("sayHi", "CM100001", "P580001").size());
	}
}
