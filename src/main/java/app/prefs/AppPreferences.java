/*
 * Stores the app's settings in one private SharedPreferences file named by
 * PreferenceKeys.liveShowPrefs, which the constructor opens once. Each public accessor pairs a
 * PreferenceKeys constant with a private typed read or write helper. Every write opens an editor
 * and commits it synchronously. Reads fall back to fixed defaults: false, -1, or "" for a missing
 * key. Arbitrary objects are kept as Base64 text of Java serialization through writeSerializable
 * and readSerializable, and loadPoint and writeIntPair store two ints under keys the caller
 * chooses.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Base64;

import com.quatelin.livemodule.httprequest.RequestJniSayHi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AppPreferences {

	private Context context;
	// SharedPreference,用于在不同界面之间传递值
	private SharedPreferences preferences;

	public AppPreferences(Context context) {
		this.context = context;
		// MODE_PRIVATE limits the file to this app, and every instance built with the same name
		// sees the same stored values.
		preferences = context.getSharedPreferences(
				PreferenceKeys.liveShowPrefs, Context.MODE_PRIVATE);
	}
	
	/**
	 * 写入整型数据
	 */
	private void writeInt(String key, int value) {
		if (preferences != null) {
			Editor editor = preferences.edit();
			editor.putInt(key, value);
			// commit() writes to storage before returning, so a read right after this call sees
			// the new value; its success result is ignored.
			editor.commit();
		}
	}

	/**
	 * 写入字符串
	 */
	private void writeString(String key, String value) {
		if (preferences != null) {
			Editor editor = preferences.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	/**
	 * 读取字符串
	 */
	private String readString(String key) {
		if (preferences != null) {
			// A missing key reads as "", so callers get null only when no preferences object is
			// held.
			return preferences.getString(key, "");
		}
		return null;
	}


	/**
	 * 写布尔值
	 */
	private void writeBoolean(String key, boolean value) {
		if (preferences != null) {
			Editor editor = preferences.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}


	/**
	 * 读取布尔值
	 */
	private boolean readBoolean(String key) {
		if (preferences != null) {
			return preferences.getBoolean(key, false);
		}

		return false;
	}

	/**
	 * 读取整型数据
	 */
	private int readInt(String key) {
		if (preferences != null) {
			// -1 marks an unset key; getSayHiListResponseFilterType relies on this value to fall
			// back to its default.
			return preferences.getInt(key, -1);
		}

		return -1;
	}
	/**
	 * 是否第一次开启app
	 */
	public boolean isAppFirstLaunch() {
		return readBoolean(PreferenceKeys.appFirstLaunch);
	}

	/**
	 * 设置app第一次开启重置
	 */
	public void setAppFirstLaunch(boolean firstLaunch) {
		writeBoolean(PreferenceKeys.appFirstLaunch, firstLaunch);
	}


	/**
	 * 默认的国码
	 */
	public void setDefaultCountryCode(String DefaultCountryCode) {
		writeString(PreferenceKeys.defaultCountryCode, DefaultCountryCode);
	}

	/**
	 * 默认的国码
	 */
	public String getDefaultCountryCode() {
		return readString(PreferenceKeys.defaultCountryCode);
	}

	/**
	 * 读取所保存的Point
	 */
	public Point loadPoint(String keyX, String keyY, int defaultValue) {
		// Each coordinate falls back on its own: loadPoint("x", "y", 0) with only "x"=5 stored
		// gives (5, 0).
		Point point = new Point(defaultValue, defaultValue);
		if (preferences != null) {
			point.set(preferences.getInt(keyX, defaultValue),
					preferences.getInt(keyY, defaultValue));
		}
		return point;
	}

	public void setStatusBarHeight(int height){
		writeInt(PreferenceKeys.statusBarHeight, height);
	}

	public int getStatusBarHeight(){
		return readInt(PreferenceKeys.statusBarHeight);
	}

	//邮件阅读确认标记
	public boolean isMailReadConfirm() {
		return readBoolean(PreferenceKeys.mailReadConfirm);
	}

	public void setMailReadConfirm(boolean clickAlbumConfirm) {
		writeBoolean(PreferenceKeys.mailReadConfirm, clickAlbumConfirm);
	}

	/**
	 * 读取保存的Object对象
	 */
	public Object readSerializable(String key) {
		Object obj = null;
		ByteArrayInputStream bais = null;
		ObjectInputStream objectInputStream = null;
		if (preferences != null) {
			// Reverses writeSerializable: Base64 text is decoded to bytes, and those bytes are fed
			// to an ObjectInputStream.
			String str = preferences.getString(key, "");
			if (TextUtils.isEmpty(str)) {
				return null;
			}
			byte[] base64 = Base64.decode(str.getBytes(), Base64.DEFAULT);
			bais = new ByteArrayInputStream(base64);
			try {
				objectInputStream = new ObjectInputStream(bais);
				// Any IOException or ClassNotFoundException is only printed and leaves obj null,
				// so null means missing, empty or unreadable data.
				obj = objectInputStream.readObject();
			} catch (EOFException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (bais != null) {
						bais.close();
					}
					if (objectInputStream != null) {
						objectInputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

	/**
	 * 将Object对象持久化，便于程序重载入时使用。前提是传入的值必须实现Serializable接口且首选项可用，否则抛出Exception
	 */
	public void writeSerializable(String key, Object value) throws Exception {
		// This check runs before the preferences check, so a non-serializable value throws even
		// when nothing could be stored.
		if (!(value instanceof Serializable)) {
			throw new Exception("User must implements Serializable");
		}
		if (preferences != null) {
			ByteArrayOutputStream out = null;
			ObjectOutputStream oos = null;
			Editor editor = preferences.edit();
			out = new ByteArrayOutputStream();
			// The ObjectOutputStream constructor writes a stream header and sits outside the try,
			// so an IOException here goes to the caller.
			oos = new ObjectOutputStream(out);
			try {
				oos.writeObject(value);
				// Base64.DEFAULT may insert line breaks; readSerializable decodes with the same
				// flag, so the text round-trips.
				String result = new String(Base64.encode(out.toByteArray(),
						Base64.DEFAULT));
				editor.putString(key, result);
				editor.commit();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				out.close();
				oos.close();
			}
			return;
		}
		// Reached only when no preferences object is held, and it throws with the same message as
		// the type check.
		throw new Exception("User must implements Serializable");
	}

	/**
	 * 写坐标
	 */
	public void writeIntPair(String key1, int value1, String key2, int value2) {
		// Both ints go through one editor and one commit, so the pair is saved together; loadPoint
		// reads such a pair back.
		if (preferences != null) {
			Editor editor = preferences.edit();
			editor.putInt(key1, value1);
			editor.putInt(key2, value2);
			editor.commit();
		}
	}

	/**
	 * 设置Say hi弹出提示框是否查看过
	 */
	public void setSayHiGuideDialogShown(boolean hasTrue) {
		writeBoolean(PreferenceKeys.hasShowSayHiGuideDialog, hasTrue);
	}
	/**
	 * Say hi弹出提示框是否查看过
	 */
	public boolean isSayHiGuideDialogShown() {
		return readBoolean(PreferenceKeys.hasShowSayHiGuideDialog);
	}

	/**
	 * 设置已打招呼回复列表"引导半透明"中是否查看过
	 */
	public void setSayHiListResponseDialogShown(boolean hasTrue) {
		writeBoolean(PreferenceKeys.hasShowSayHiListResponseDialog, hasTrue);
	}
	/**
	 * 查看已打招呼回复列表"引导半透明"是否查看过
	 */
	public boolean isSayHiListResponseDialogShown() {
		return readBoolean(PreferenceKeys.hasShowSayHiListResponseDialog);
	}

	/**
	 * 记录Say hi当前选中的类型id
	 */
	public void setSayHiThemeSelectedId(String selectedId) {
		writeString(PreferenceKeys.sayHiThemeSelectedId, selectedId);
	}

	/**
	 * 读取Say hi选中的类型id
	 */
	public String getSayHiThemeSelectedId() {
		return readString(PreferenceKeys.sayHiThemeSelectedId);
	}

	/**
	 * 记录Say hi当前选中的笔记id
	 */
	public void setSayHiNoteSelectedId(String selectedId) {
		writeString(PreferenceKeys.sayHiNoteSelectedId, selectedId);
	}

	/**
	 * 读取Say hi选中的笔记id
	 */
	public String getSayHiNoteSelectedId() {
		return readString(PreferenceKeys.sayHiNoteSelectedId);
	}


	/**
	 * 记录已打招呼回复列表当前选中的类型(SayHiListOperateType)
	 */
	public void setSayHiListResponseFilterType(RequestJniSayHi.SayHiListOperateType filterType) {
		// The enum's ordinal is stored, so reordering the SayHiListOperateType constants changes
		// what saved values mean.
		writeInt(PreferenceKeys.sayHiListResponseFilterType, filterType.ordinal());
	}

	/**
	 * 读取已打招呼回复Tab选择的类型(SayHiListOperateType)
	 */
	public RequestJniSayHi.SayHiListOperateType getSayHiListResponseFilterType() {
		int intType = readInt(PreferenceKeys.sayHiListResponseFilterType);
		// A missing key reads as -1 and a stored 0 is also caught here, so both give UnRead; any
		// positive number indexes values() directly, so 2 gives the third constant.
		if (intType <= 0) {
			return RequestJniSayHi.SayHiListOperateType.UnRead;
		}else{
			return RequestJniSayHi.SayHiListOperateType.values()[intType];
		}
	}
}
