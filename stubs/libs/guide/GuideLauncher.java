// Stand-in for the NewbieGuide library's entry point, under the package the app imports (no registry serves the library).
package guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class GuideLauncher {
	public static Builder with(Activity activity) {
		return new Builder(activity);
	}
}
