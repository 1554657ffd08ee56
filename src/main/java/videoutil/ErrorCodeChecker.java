package videoutil;

/**
 * Error codes of the video requests.
 */
public class ErrorCodeChecker {

	/** The server's code for a video that does not exist (any more). */
	private static final String VIDEO_NOT_EXIST = "MBCE0004";

	public static boolean isVideoNotExistError(String errno) {
		return VIDEO_NOT_EXIST.equals(errno);
	}
}
