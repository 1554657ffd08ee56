// Stand-in for the q.rorbin BadgeView library's badge interface (no registry serves the library).
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
	Badge bindTarget(View view);

	Badge setBadgeNumber(int number);

	int getBadgeNumber();

	Badge setBadgeText(String text);

	Badge setBadgeGravity(int gravity);

	Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

	Badge setBadgePadding(float padding, boolean isDpValue);

	Badge setBadgeTextSize(float size, boolean isSpValue);

	Badge setBadgeBackgroundColor(int color);

	Badge setShowShadow(boolean showShadow);
}
