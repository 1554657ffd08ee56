package helper;

import android.content.Context;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.request.item.VSUnlockVideoItem;

/**
 * Small helpers of the video screens: the help page, cover images, the favourite icon and the
 * reminder rule.
 */
public class HelpPageOpener {

	/** A new reminder for one unlock request may be sent once a day. */
	private static final long REMINDER_INTERVAL_SECONDS = 24 * 3600;

	public static void openHelpPage(Context context) {
		navigation.HelpPageOpener.open(context);
	}

	public static void loadImage(Context context, SimpleDraweeView imageView, String url) {
		FrescoLoadUtil.loadUrlCenterCrop(context, imageView, url, imageView.getWidth(), R.drawable.ic_default_photo_woman_rect, false);
	}

	public static void loadThumbnail(Context context, SimpleDraweeView imageView, String url) {
		loadImage(context, imageView, url);
	}

	public static void loadThumbImage(Context context, SimpleDraweeView imageView, String url) {
		loadImage(context, imageView, url);
	}

	public static void setFavIcon(ImageView favView, boolean fav) {
		favView.setImageResource(fav ? R.drawable.ic_vs_fav : R.drawable.ic_vs_unfav);
	}

	public static void updateFavIcon(ImageView favView, boolean fav) {
		setFavIcon(favView, fav);
	}

	/**
	 * lastSendTime is in seconds; 0 means no reminder was sent yet.
	 */
	public static boolean canSendReminder(VSUnlockVideoItem item) {
		long now = System.currentTimeMillis() / 1000;
		return item.lastSendTime <= 0 || now - item.lastSendTime >= REMINDER_INTERVAL_SECONDS;
	}
}
