package serverstub.chat;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's microphone for voice messages: a recording, when stopped, leaves its file at the
 * output path, as a recorder on a phone does.
 */
@Implements(MediaRecorder.class)
public class ShadowRecordingMediaRecorder extends ShadowMediaRecorder {

	@Implementation
	@Override
	protected void stop() {
		super.stop();
		if (getOutputPath() != null) {
			try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
				out.write("ADTS AAC".getBytes());
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
