package com.quatelin.dating.lady;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quatelin.request.RequestJniLady;
import com.quatelin.request.item.LadyHomeRecommendItem;

/**
 * 女士列表按钮设置: how the operation buttons of a lady row share its width
 */
public class LadyListSettingHelper {

	public enum ButtonType {
		/**
		 * one button, the full row width
		 */
		SINGLE,
		/**
		 * two buttons, half the width each
		 */
		DOUBLE
	}

	private Context context;

	public LadyListSettingHelper(Context context) {
		this.context = context;
	}

	/**
	 * A phone search shows the call button beside another one, and a lady in cam shows cam share
	 * beside chat; other rows show one button
	 */
	public ButtonType getButtonType(LadyHomeRecommendItem item, RequestJniLady.SearchType searchType) {
		if (searchType == RequestJniLady.SearchType.WITHPHONE || item.isCamStatus) {
			return ButtonType.DOUBLE;
		}
		return ButtonType.SINGLE;
	}

	public void showButton(View button, ButtonType buttonType) {
		button.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams params = button.getLayoutParams();
		if (params instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) params;
			if (buttonType == ButtonType.DOUBLE) {
				lp.width = 0;
				lp.weight = 1;
			} else {
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				lp.weight = 0;
			}
			button.setLayoutParams(lp);
		}
	}
}
