package videoutil;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.quatelin.livemodule.httprequest.item.LSVideoDirectionType;
import com.quatelin.request.RequestJniVideoShow;
import com.quatelin.request.item.VSVideoListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the video detail screen: lock state, the lady's other videos and the video's
 * orientation.
 */
public class HelpPageOpener {

	/** A video plays in full once its unlock code was used. */
	public static boolean isUnlockedStatus(RequestJniVideoShow.VideoUsedStatus status) {
		return status == RequestJniVideoShow.VideoUsedStatus.UNLOCKCODEUSED;
	}

	/**
	 * The first max videos other than the one shown, in list order.
	 */
	public static List<VSVideoListItem> pickAnchorVideos(String currentVideoId, int max, VSVideoListItem[] items) {
		List<VSVideoListItem> list = new ArrayList<>();
		if (items == null) {
			return list;
		}
		for (VSVideoListItem item : items) {
			if (list.size() >= max) {
				break;
			}
			if (item != null && !TextUtils.equals(item.videoId, currentVideoId)) {
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * Reads the frame size (and rotation) of the video; unknown when it cannot be read. Blocks:
	 * call off the main thread.
	 */
	public static LSVideoDirectionType fetchVideoDirection(String url, Map<String, String> header) {
		if (TextUtils.isEmpty(url)) {
			return LSVideoDirectionType.unknown;
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(url, header);
			int width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			int height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
			int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
			if (rotation == 90 || rotation == 270) {
				int swap = width;
				width = height;
				height = swap;
			}
			if (width <= 0 || height <= 0) {
				return LSVideoDirectionType.unknown;
			}
			return height > width ? LSVideoDirectionType.vertical : LSVideoDirectionType.horizontal;
		} catch (Exception e) {
			return LSVideoDirectionType.unknown;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static int parse(String value) {
		try {
			return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
