package com.quatelin.livechat;

import com.quatelin.livechat.jni.LCPaidThemeInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The themes the man paid for with each lady, the one in use with each lady, and the downloaded
 * theme packages.
 */
public class LCThemeManager {

	public enum ThemeStatus {
		NO_PAID,		// 未购买或已过期
		PAID_NO_USED,	// 已购买未使用
		USED			// 使用中
	}

	private ArrayList<LCPaidThemeInfo> paidThemes = new ArrayList<LCPaidThemeInfo>();
	private HashMap<String, String> usedThemes = new HashMap<String, String>();
	private HashMap<String, String> themePaths = new HashMap<String, String>();

	public synchronized void setPaidThemes(LCPaidThemeInfo[] themeList) {
		paidThemes.clear();
		for (LCPaidThemeInfo info : themeList) {
			paidThemes.add(info);
		}
	}

	/**
	 * A renewed theme replaces the one paid before
	 */
	public synchronized void addPaidTheme(LCPaidThemeInfo info) {
		if (info == null) {
			return;
		}
		for (int i = paidThemes.size() - 1; i >= 0; i--) {
			LCPaidThemeInfo old = paidThemes.get(i);
			if (old.womanId.equals(info.womanId) && old.themeId.equals(info.themeId)) {
				paidThemes.remove(i);
			}
		}
		paidThemes.add(info);
	}

	public synchronized void applyTheme(String womanId, String themeId) {
		usedThemes.put(womanId, themeId);
	}

	public synchronized void setThemePath(String themeId, String path) {
		themePaths.put(themeId, path);
	}

	public synchronized String getThemePath(String themeId) {
		return themePaths.get(themeId);
	}

	/**
	 * A theme counts as paid until its endTime (local seconds)
	 */
	public synchronized ThemeStatus getThemeStatus(String womanId, String themeId) {
		int now = (int)(System.currentTimeMillis() / 1000);
		boolean isPaid = false;
		for (LCPaidThemeInfo info : paidThemes) {
			if (info.womanId.equals(womanId) && info.themeId.equals(themeId) && info.endTime > now) {
				isPaid = true;
				break;
			}
		}
		if (!isPaid) {
			return ThemeStatus.NO_PAID;
		}
		return themeId.equals(usedThemes.get(womanId)) ? ThemeStatus.USED : ThemeStatus.PAID_NO_USED;
	}
}
