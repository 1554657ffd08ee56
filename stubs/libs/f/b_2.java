// Stand-in for the NewbieGuide library's entry point, under the obfuscated name the app calls (no registry serves the library).
package f;

import android.app.Activity;

import com.app.hubert.guide.core.a_2;

public class b_2 {
	/**
	 * A guide builder for the activity.
	 */
	public static a_2 b(Activity activity) {
		return new a_2(activity);
	}
}
