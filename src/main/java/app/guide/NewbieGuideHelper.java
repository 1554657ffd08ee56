/*
 * Entry points for the newbie guide: the three with overloads wrap an activity or either kind of
 * fragment in a new Builder, and resetGuide stores zero for a key in the private preference file
 * named by PREFS_NAME.
 */
package app.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.app.hubert.guide.core.Builder;

public class NewbieGuideHelper {
    public static final String PREFS_NAME = "NewbieGuide";

    public static final int FLAG_ONE = 1;
    public static final int FLAG_NONE = -1;

    /**
     * apply() writes to disk asynchronously but updates the in-memory preferences at once.
     */
    public static void resetGuide(Context context, String class_name){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        settings.edit().putInt(class_name, 0).apply();
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static Builder with(android.app.Fragment fragment) {
        return new Builder(fragment);
    }

    public static Builder with(androidx.fragment.app.Fragment fragment) {
        return new Builder(fragment);
    }
}
