/*
 * Checks Home's Admirers screen against admirer mails stored on the server after login. Each test
 * logs in through the launcher, stores a mail with Backend, opens Admirers from Home and lets the
 * looper run so the list loads. It then reads the list rows and taps one to follow it. The
 * member's list is a ListView, and the AsiaMe member's CharmDate admirers are a RecyclerView whose
 * tap goes through a site switch to the lady's profile.
 */
package com.quatelin.dating.admirer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.R;
import com.quatelin.dating.home.HomeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import serverstub.Backend;

/**
 * Home's "Admirers": the admirer mails the server holds, below the Welcome letter, each opening its mail; an AsiaMe
 * member's admirers on CharmDate above them, each opening her on CD.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdmirersListTest {

	@Test
	public void admirerMailsAreListedAndOpen() {
		Activity home = LauncherFlow.logInToHome();
		// The mail is stored after login and before Admirers opens, so the list's request finds
		// it; the gift id set on the stored record is what makes the gift icon show.
		Backend.get().store("admire", "P580002", "CM100001", "I like your smile.", 0).giftId = "VG01";

		home.findViewById(R.id.llAdmirers).performClick();
		Activity admirers = LauncherFlow.openNext(home);
		LauncherFlow.idle(1);
		ListView list = admirers.findViewById(R.id.lv_admirers);
		// Two rows: the Welcome letter at position 0 and the stored mail at position 1, so the
		// mail's row is read with getChildAt(1).
		assertEquals(2, list.getAdapter().getCount());
		// The name shown is the sender's, looked up from the server's record for P580002.
		assertEquals("Olga", ((TextView) list.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
		assertEquals(android.view.View.VISIBLE, list.getChildAt(1).findViewById(R.id.ivGift).getVisibility());

		list.getChildAt(1).findViewById(R.id.llContainer).performClick();
		Activity detail = LauncherFlow.openNext(admirers);
		LauncherFlow.idle(1);
		assertTrue(detail instanceof AdmireVirtualGiftDetailActivity);
		assertEquals("I like your smile.", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void asiaMeMembersCharmDateAdmirerOpensOnCharmDate() throws Exception {
		Activity home = LauncherFlow.logInToHome("asiame@example.com", "secret13");
		// CM100013 is the AsiaMe member's id, so this mail lands in his CharmDate admirers rather
		// than in the ListView.
		Backend.get().store("admire", "P580001", "CM100013", "I would like to know you.", 0);
		home.findViewById(R.id.llAdmirers).performClick();
		Activity admirers = LauncherFlow.openNext(home);
		LauncherFlow.idle(1);
		LauncherFlow.draw(admirers, "admirers_cd");
		RecyclerView cdAdmirers = admirers.findViewById(R.id.rv_admire);
		assertEquals("Anna", ((TextView) cdAdmirers.getChildAt(0).findViewById(R.id.tvName)).getText().toString());

		cdAdmirers.getChildAt(0).findViewById(R.id.btn_read).performClick();
		// ladyOnOtherSite asserts the site-switch screen opens first, then the lady's profile on
		// the other site.
		Activity lady = LauncherFlow.ladyOnOtherSite(admirers);
		assertTrue(HomeActivityTest.hasText(lady.getWindow().getDecorView(), "Anna"));
	}

	@Test
	public void unreadCharmDateAdmirerIsTaggedNew() {
		Activity home = LauncherFlow.logInToHome("asiame@example.com", "secret13");
		Backend.get().store("admire", "P580001", "CM100013", "I would like to know you.", 0);
		home.findViewById(R.id.llAdmirers).performClick();
		Activity admirers = LauncherFlow.openNext(home);
		LauncherFlow.idle(1);
		RecyclerView cdAdmirers = admirers.findViewById(R.id.rv_admire);
		// The stored mail has not been opened, so its row shows the "new" tag.
		assertEquals(android.view.View.VISIBLE, cdAdmirers.getChildAt(0).findViewById(R.id.tv_new_tag).getVisibility());
	}
}
