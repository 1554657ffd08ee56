// Stand-in for the NewbieGuide library's entry point (no registry serves the library).
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {
	public static Builder with(Activity activity) {
		return new Builder(activity);
	}
}
