/*
 * Builds the help page URL from the current site's app host plus a path string and opens it in
 * WebViewActivity under a localised title.
 */
package navigation;

import android.content.Context;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.WebViewActivity;

/**
 * Opens the video show help page of the current site.
 */
public class HelpPageOpener {

	public static void open(Context context) {
		// The path is appended as is, so host and path must join correctly on their own, for
		// example with exactly one slash between them.
		String url = WebSiteConfigManager.getInstance().getCurrentWebSite().getAppSiteHost()
				+ context.getString(R.string.video_show_help_path);
		context.startActivity(WebViewActivity.createIntent(context, context.getString(R.string.video_show_help_title), url, true));
	}
}
