// Stand-in for the NewbieGuide library's entry point, under the obfuscated name the app calls (no registry serves the library).
package f;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class b_2 {
	/**
	 * A guide builder for the activity.
	 */
	public static Builder b(Activity activity) {
		return new Builder(activity);
	}
}
