/*
 * Checks LCThemeManager's status for each pair of lady and theme. A payment counts only while its
 * end time, in seconds, is still in the future. Applying a paid theme marks it used. Adding a
 * fresh payment replaces an expired one for the same pair.
 */
package com.quatelin.livechat;

import static org.junit.Assert.assertEquals;

import com.quatelin.livechat.LCThemeManager.ThemeStatus;
import com.quatelin.livechat.jni.LCPaidThemeInfo;

import org.junit.Test;

public class LCThemeManagerTest {

	private static LCPaidThemeInfo paid(String womanId, String themeId, int endTime) {
		LCPaidThemeInfo info = new LCPaidThemeInfo();
		info.womanId = womanId;
		info.themeId = themeId;
		info.endTime = endTime;
		return info;
	}

	@Test
	public void themeIsPaidUntilItsEndAndUsedOnceApplied() {
		// Seconds since the epoch, the unit endTime is set in.
		int now = (int) (System.currentTimeMillis() / 1000);
		LCThemeManager manager = new LCThemeManager();
		// t1 ends ten minutes from now and t2 ended one second ago, so only t1 counts as paid.
		manager.setPaidThemes(new LCPaidThemeInfo[]{paid("lady1", "t1", now + 600), paid("lady1", "t2", now - 1)});

		assertEquals(ThemeStatus.PAID_NO_USED, manager.getThemeStatus("lady1", "t1"));
		assertEquals(ThemeStatus.NO_PAID, manager.getThemeStatus("lady1", "t2"));
		// Status is kept per lady and theme together, so the same theme for another lady is
		// unpaid.
		assertEquals(ThemeStatus.NO_PAID, manager.getThemeStatus("lady2", "t1"));

		manager.applyTheme("lady1", "t1");
		assertEquals(ThemeStatus.USED, manager.getThemeStatus("lady1", "t1"));

		// renewing replaces the expired payment
		manager.addPaidTheme(paid("lady1", "t2", now + 600));
		assertEquals(ThemeStatus.PAID_NO_USED, manager.getThemeStatus("lady1", "t2"));
	}
}
