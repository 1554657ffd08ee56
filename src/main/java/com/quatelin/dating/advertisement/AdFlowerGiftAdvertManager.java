/*
 * Stores advert items in the private preferences file advert_items, one entry per key. Each item
 * is Java-serialized and saved as Base64 text. Each public method pairs a fixed key with an item
 * type, and woman-list items get one key per advert space. Reads go through
 * ProfileCache.loadObject on the same file and key, and the caller casts the result to the type
 * saved under that key.
 */
package com.quatelin.dating.advertisement;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.quatelin.dating.livechat.invite.AdInviteListAdvertItem;
import com.quatelin.livemodule.liveshow.personal.ProfileCache;
import com.quatelin.request.RequestJniAdvert;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 广告本地存储: keeps the adverts of each place with their show and click counts, which go with
 * the next advert request.
 */
public class AdFlowerGiftAdvertManager {

	private static final String PREFS_NAME = "advert_items";
	private static final String KEY_MAIN = "main";
	private static final String KEY_FLOWER_GIFT_LIST = "flower_gift_list";
	private static final String KEY_ADMIRE_LIST = "admire_list";
	private static final String KEY_INVITE_LIST = "invite_list";
	private static final String KEY_WOMAN_LIST = "woman_list_";

	public static void saveMainAdvertItem(Context context, AdMainAdvertItem item) {
		save(context, KEY_MAIN, item);
	}

	public static AdMainAdvertItem getMainAdvertItem(Context context) {
		return (AdMainAdvertItem) load(context, KEY_MAIN);
	}

	public static void saveFlowerGiftListAdvertItem(Context context, AdFlowerGiftListAdvertItem item) {
		save(context, KEY_FLOWER_GIFT_LIST, item);
	}

	public static AdFlowerGiftListAdvertItem getFlowerGiftListAdvertItem(Context context) {
		return (AdFlowerGiftListAdvertItem) load(context, KEY_FLOWER_GIFT_LIST);
	}

	public static void saveAdmireListAdvertItem(Context context, AdAdmireListAdvertItem item) {
		save(context, KEY_ADMIRE_LIST, item);
	}

	public static void saveInviteListAdvertItem(Context context, AdInviteListAdvertItem item) {
		save(context, KEY_INVITE_LIST, item);
	}

	public static AdInviteListAdvertItem loadInviteListAdvertItem(Context context) {
		return (AdInviteListAdvertItem) load(context, KEY_INVITE_LIST);
	}

	public static AdWomanListRangAdvertItem getWomanListRangAdvertItem(Context context, RequestJniAdvert.AdvertSpaceType spaceType) {
		// The key is woman_list_ plus the enum name, so the Unknow space reads woman_list_Unknow
		// and each space keeps its own item.
		return (AdWomanListRangAdvertItem) load(context, KEY_WOMAN_LIST + spaceType.name());
	}

	/**
	 * Stores the item's counts for its space, to be sent with the next request of that space.
	 */
	public static void reportAdvertEvent(Context context, AdWomanListRangAdvertItem item) {
		// Written under the key of the item's own space, the same key getWomanListRangAdvertItem
		// reads; a later report for that space overwrites it.
		save(context, KEY_WOMAN_LIST + item.advertSpaceType.name(), item);
	}

	/**
	 * Static synchronized like load, so within this class a read never overlaps a write.
	 */
	private static synchronized void save(Context context, String key, Serializable item) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		// Saving null removes the key, so a later load finds nothing under it.
		if (item == null) {
			editor.remove(key);
		} else {
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(bytes);
				out.writeObject(item);
				out.close();
				editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		// commit writes synchronously before save returns.
		editor.commit();
	}

	/** The stored item, or null when there is none or it cannot be read back. */
	private static synchronized Object load(Context context, String key) {
		return ProfileCache.loadObject(context, PREFS_NAME, key);
	}
}
