package com.quatelin.livechat;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

/**
 * A voice message: its file, type and length in seconds. Whether it was played is kept in the
 * preferences by voice id.
 */
public class LCVoiceItem implements Serializable {

	private static final long serialVersionUID = 1936185372961403312L;
	private static final String PREFS_NAME = "livechat_voice_read";

	public String voiceId = "";
	public String filePath = "";
	public String fileType = "";
	public int timeLength;

	public LCVoiceItem(String voiceId, String filePath, String fileType, int timeLength) {
		this.voiceId = voiceId;
		this.filePath = filePath;
		this.fileType = fileType;
		this.timeLength = timeLength;
	}

	public boolean isRead(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(voiceId, false);
	}

	public void setRead(Context context, boolean isRead) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(voiceId, isRead);
		editor.apply();
	}
}
