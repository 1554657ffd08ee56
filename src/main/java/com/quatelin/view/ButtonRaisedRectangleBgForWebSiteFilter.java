/*
 * Returns the rectangle button background resource for the current site type from
 * WebSiteConfigManager, matching the circle filter case for case. A null type, CharmDate and every
 * type without its own case fall back to the charmdate drawable.
 */
package com.quatelin.view;

import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;

/**
 * 按当前站点给出方形按钮背景
 */
public class ButtonRaisedRectangleBgForWebSiteFilter implements ButtonRaised.BgResFilter {

	@Override
	public int getBgRes() {
		WebSiteConfigManager.WebSiteType type = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
		if (type == null) {
			return R.drawable.button_rectangle_bg_charmdate;
		}
		switch (type) {
			case LatamDate:
				return R.drawable.button_rectangle_bg_latamdate;
			case AsiaMe:
				return R.drawable.button_rectangle_bg_asiame;
			case CharmLive:
				return R.drawable.button_rectangle_bg_charmlive;
			case CharmDate:
			default:
				return R.drawable.button_rectangle_bg_charmdate;
		}
	}
}
