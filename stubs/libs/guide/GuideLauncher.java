// Stand-in for the NewbieGuide library's entry point, under the package the app imports (no registry serves the library).
package guide;

import android.app.Activity;

import com.app.hubert.guide.core.a_2;

public class GuideLauncher {
	public static a_2 with(Activity activity) {
		return new a_2(activity);
	}
}
