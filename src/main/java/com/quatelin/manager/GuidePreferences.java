/*
 * Persists one-time guide, tip and flag state in a single private SharedPreferences file named by
 * PREFS_NAME. Private typed put and get helpers wrap the Editor, commit synchronously, and fall
 * back to defaults (false, -1 or an empty string) when a key is absent. The public setters and
 * getters pair up over the same keys. Several keys are scoped by appending the logged-in user's
 * manid from LoginManager, or the current site type name, so a read only finds what was written
 * under the same login or site. Lists and arrays are stored as Java-serialized bytes held in
 * Base64 strings through putSerializable and getSerializable.
 */
package com.quatelin.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Base64;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager.WebSiteType;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.request.item.CookiesItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class GuidePreferences {

	/**
	 * Opened with MODE_PRIVATE in the constructor; every key below lives in this one file.
	 */
	public static final String PREFS_NAME = "qn";
	
	private Context context;
	/**
	 * Each private helper checks this for null and then does nothing or returns its default.
	 */
	private SharedPreferences preferences;

	/**
	 * The per-site guide keys hold the count last saved by setSiteGuideCount, and isSiteGuideShown
	 * compares a caller's count against it.
	 */
	private final String charmDateGuideKey = "SP_KYE_CD_GUIDE";
	private final String asiaMeGuideKey = "SP_KYE_AME_GUIDE";
	private final String latamDateGuideKey = "SP_KYE_LD_GUIDE";
	private final String sayHiGuideKey = "KYE_SAYHI_GUIDE";
	private final String callGuideKey = "KYE_CALL_GUIDE";
	/**
	 * These keys get "_" + manid appended, so each logged-in user has a separate serialized
	 * CookiesItem array per site.
	 */
	private final String cdVouchersTipsKey = "KYE_CD_VOUCHERS_TIPS";
	private final String ameVouchersTipsKey = "KYE_AME_VOUCHERS_TIPS";
	private final String ldVouchersTipsKey = "KYE_LD_VOUCHERS_TIPS";
	/**
	 * Suffixed with "_" + manid when a user is logged in, otherwise used bare.
	 */
	private final String verifyMailTimestampKey = "KEY_VERIFY_MAIL_TIEMSTAMP";
	// 视频红点新手引导
	private final String videoShowGuideKey = "KYE_VIDEO_SHOW_GUIDE";
	/**
	 * Suffixed with "_" + the current site type name, or used bare when no site type is set.
	 */
	private final String chatCamshareOnlineKey = "KYE_CHAT_CAMSHARE_ONLINE";
	private final String mailVideoShowGuideKey = "KYE_MAIL_VIDEOSHOW_GUIDE";
	//call method 弹窗已经多少次以弹出时的日期进行记录
	private final String callMethodGuideShowDateKey = "KYE_CALL_METHOD_GUIDE_SHOW_DATE";
	//call method 弹窗已经显示多少次
	private final String callMethodGuideShowTimesKey = "KYE_CALL_METHOD_GUIDE_SHOW_TIMES";
	//call method 是否已使用过
	private final String callMethodGuideManUsedKey = "KYE_CALL_METHOD_GUIDE_MAN_USED";
	//call me弹窗已经多少次以弹出时的日期进行记录
	private final String callMeGuideShowDateKey = "KYE_CALL_ME_GUIDE_SHOW_DATE";
	//call me弹窗已经显示多少次
	private final String callMeGuideShowTimesKey = "KYE_CALL_ME_GUIDE_SHOW_TIMES";
	
	//本地登录储存的block list
	private final String localBlockListKey = "KYE_LOCAL_BLOCK_LIST";

	//判断site是否开通
	public static final String SITE_IS_ACTIVATED_KEY = "siteIsActivated";//默认-1

	// 判断广告跳转Url(新手引导)
	public static final String AD_OVERVIEW_URL_KEY = "AdOverViewUrl";
	
	//判断public
	public static final String LIVE_PERMISSION_KEY = "livePermission";
	
	public static final String CURRENT_MODULE_LIVE_FLAG_KEY = "CurrentModuleLiveFlag";
	
	public GuidePreferences(Context context) {
		this.context = context;
		this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * Each put helper opens a fresh Editor and commits synchronously on the caller's thread; when
	 * preferences is null the write is dropped without notice.
	 */
	private void putString (String key, String value) {
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}
	
	private void putBoolean(String key, boolean value){
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}
	
	/**
	 * A missing key and a null preferences both give false, so "never set" and "set to false" read
	 * the same.
	 */
	private boolean getBoolean(String key){
		boolean result = false;
		if(preferences != null){
			result = preferences.getBoolean(key, false);
		}
		return result;
	}

	/**
	 * -1 marks a missing int; the show-times getters clamp it to 0, while getSiteActivated returns
	 * it unchanged.
	 */
	private int getInt(String key){
		int result = -1;
		if(preferences != null){
			result = preferences.getInt(key, -1);
		}
		return result;
	}

	private long getLong(String key){
		long result = -1;
		if(preferences != null){
			result = preferences.getLong(key, -1);
		}
		return result;
	}
	
	/**
	 * Returns "" for a missing key but null when preferences is null.
	 */
	private String getString (String key) {
		String result = null;
		if(preferences != null){
			result = preferences.getString(key, "");
		}
		return result;
	}
	
	private void putInt(String key, int value){
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}

	private void putLong(String key, long value){
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}


	/**
	 * 设置广告跳转Url
	 * @param url
	 */
	public void setAdOverViewUrl(String url) {
		// Key example: manid "M1" gives "AdOverViewUrl_M1". Nothing is stored when no user is
		// logged in.
		try {
			if (LoginManager.getInstance().getLoginParam() != null && LoginManager.getInstance().getLoginParam().item != null) {
				putString(AD_OVERVIEW_URL_KEY + "_" + LoginManager.getInstance().getLoginParam().item.manid, url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Save set flag
	 * @param flagKey class constant KEY
	 * @param isSet 
	 */
	public void saveFlag(String flagKey, boolean isSet){
		// flagKey is used as the raw key with no user or site suffix, so a flag is shared by every
		// login.
		putBoolean(flagKey, isSet);
	}


	public void setCallMeGuideShowDate(long showDate) {
		putLong(callMeGuideShowDateKey, showDate);
	}

	/**
	 * The getter turns the missing-key -1 into 0, so the first call stores 1, the next 2, and so
	 * on.
	 */
	public void incrementCallMeGuideShowTimes() {
		int showTimes = getCallMeGuideShowTimes();
		putInt(callMeGuideShowTimesKey, showTimes+1);
	}

	public void setCallMethodGuideShowDate(long showDate) {
		putLong(callMethodGuideShowDateKey, showDate);
	}

	/**
	 * Same counting as the call-me counter: a missing key reads as 0, and the first call stores 1.
	 */
	public void incrementCallMethodGuideShowTimes() {
		int showTimes = getCallMethodGuideShowTimes();
		putInt(callMethodGuideShowTimesKey, showTimes+1);
	}

	public void setCallMethodGuideManUsed(){
		putBoolean(callMethodGuideManUsedKey, true);
	}

	public void setCallGuideShown(){
		putBoolean(callGuideKey, true);
	}

	public void setChatCamshareOnlineTime(long onlineTime) {
		// Key example: site CharmDate gives "KYE_CHAT_CAMSHARE_ONLINE_CharmDate". The getter
		// rebuilds the key from the site current at read time, so a site switch between write and
		// read finds a different key.
		WebSiteType webSiteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
		String key = chatCamshareOnlineKey + (webSiteType != null? "_" + webSiteType.name() :"");
		putLong(key, onlineTime);
	}
	
	public void setSiteGuideCount(WebSiteType siteType, int siteCount) {
		// Any other site type, including null, stores nothing.
		try {
			if(siteType == WebSiteType.CharmDate){
				putInt(charmDateGuideKey, siteCount);
			}else if(siteType == WebSiteType.AsiaMe){
				putInt(asiaMeGuideKey, siteCount);
			}else if(siteType == WebSiteType.LatamDate){
				putInt(latamDateGuideKey, siteCount);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setLivePermission(boolean isPublic) {
		try {
			putBoolean(LIVE_PERMISSION_KEY, isPublic);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public  void setLocalBlockList(List<String> blocklList) {
		if (LoginManager.getInstance().getLoginParam() != null && LoginManager.getInstance().getLoginParam().item != null) {
			try {
				// putSerializable throws when the list is null or not Serializable; that exception
				// is caught and logged here, and nothing is written.
				putSerializable(localBlockListKey + "_" + LoginManager.getInstance().getLoginParam().item.manid, blocklList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置空邮件界面升级视频消息提示展示
	 * @param mailVideoShowGuide
     */
	public void setMailVideoShowGuide(boolean mailVideoShowGuide) {
		putBoolean(mailVideoShowGuideKey, mailVideoShowGuide);
	}

	public void setSayHiGuideShown() {
		putBoolean(sayHiGuideKey, true);
	}
	
	public void setSiteActivated(int siteActivated) {
		try {
			putInt(SITE_IS_ACTIVATED_KEY, siteActivated);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setVerifyMailTimestamp(long timestamp){
		LoginParam mLoginParam = LoginManager.getInstance().getLoginParam();
		String key = verifyMailTimestampKey;
		if(mLoginParam != null && mLoginParam.item != null){
			key = key + "_" + mLoginParam.item.manid;
		}
		putLong(key, timestamp);
	}

	public void setVideoShowGuideShown() {
		putBoolean(videoShowGuideKey, true);
	}
	
	/**
	 * Nothing is stored with no login or for any other site type. A null array fails the
	 * Serializable check inside putSerializable and is only logged.
	 */
	public void setVouchersTips(WebSiteType siteType, CookiesItem[] cookiesItems) {
		if (LoginManager.getInstance().getLoginParam() != null && LoginManager.getInstance().getLoginParam().item != null) {
			try {
				if(siteType == WebSiteType.CharmDate){
						putSerializable(cdVouchersTipsKey + "_" + LoginManager.getInstance().getLoginParam().item.manid, cookiesItems);
				}else if(siteType == WebSiteType.AsiaMe){
						putSerializable(ameVouchersTipsKey + "_" + LoginManager.getInstance().getLoginParam().item.manid, cookiesItems);
				}else if(siteType == WebSiteType.LatamDate){
						putSerializable(ldVouchersTipsKey + "_" + LoginManager.getInstance().getLoginParam().item.manid, cookiesItems);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getAdOverViewUrl(){
		// Returns "" both when no user is logged in and when nothing was stored, since getString
		// defaults to "".
		if (LoginManager.getInstance().getLoginParam() != null && LoginManager.getInstance().getLoginParam().item != null) {
			return getString(AD_OVERVIEW_URL_KEY + "_" + LoginManager.getInstance().getLoginParam().item.manid);
		}
		return "";
	}
	
	public long getCallMeGuideShowDate() {
		return getLong(callMeGuideShowDateKey);
	}

	public int getCallMeGuideShowTimes() {
		// A missing key reads as -1 and is reported as 0.
		int times = 0;
		times = getInt(callMeGuideShowTimesKey);
		if(times < 0){
			times = 0;
		}
		return times;
	}
	public  long getCallMethodGuideShowDate(){
		return getLong(callMethodGuideShowDateKey);
	}

	public int getCallMethodGuideShowTimes() {
		int times = 0;
		times = getInt(callMethodGuideShowTimesKey);
		if(times < 0){
			times = 0;
		}
		return times;
	}

	public boolean isCallGuideShown(){ return getBoolean(callGuideKey); }
	
	public long getChatCamshareOnlineTime() {
		WebSiteType webSiteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
		String key = chatCamshareOnlineKey + (webSiteType != null? "_" + webSiteType.name() :"");
		return getLong(key);
	}
	/**
	 * 判断是否显示过新手引导
	 * @param siteType
	 * @param siteCount
	 * @return
	 */
	public boolean isSiteGuideShown(WebSiteType siteType, int siteCount) {
		// Starts at true, so site types other than the three listed count as already shown. For a
		// listed site a missing key reads as -1. Example: stored 3 and siteCount 3 gives true;
		// stored 3 and siteCount 4 gives false.
		boolean isGuideShown = true;
		if (siteType == WebSiteType.CharmDate) {
			isGuideShown = (siteCount == getInt(charmDateGuideKey));
		} else if (siteType == WebSiteType.AsiaMe) {
			isGuideShown = (siteCount == getInt(asiaMeGuideKey));
		} else if (siteType == WebSiteType.LatamDate) {
			isGuideShown = (siteCount == getInt(latamDateGuideKey));
		}
		return isGuideShown;
	}

	public boolean isCallMethodGuideManUsed(){
		return getBoolean(callMethodGuideManUsedKey);
	}

	public boolean isLivePermission() {
		return getBoolean(LIVE_PERMISSION_KEY);
		
	}

	public  List<String> getLocalBlockList() {
		if (LoginManager.getInstance().getLoginParam() != null && LoginManager.getInstance().getLoginParam().item != null) {
			// Unchecked cast. Returns null with no login, with nothing stored, or when the read
			// fails.
			return (List<String>) getSerializable(localBlockListKey + "_" + LoginManager.getInstance().getLoginParam().item.manid);
		}
		return null;
	}

	/**
	 * 判断空邮件界面升级视频消息提示展示
	 * @return
     */
	public boolean isMailVideoShowGuide() {
		return getBoolean(mailVideoShowGuideKey);
	}
	/**
	 * Reverses putSerializable: it Base64-decodes the stored string and reads one object. A
	 * missing or empty value returns null, and read errors are logged and also leave null.
	 */
	public Object getSerializable  (String key){
		Object obj = null;
		if(preferences != null){
			String temp = preferences.getString(key, "");
			if(TextUtils.isEmpty(temp)){
				return obj;
			}
			ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(temp.getBytes(), Base64.DEFAULT));
			ObjectInputStream ois =null;
			try {
				ois =       new ObjectInputStream(bais);
				obj = ois.readObject();
			} catch (EOFException e) {
				e.printStackTrace();
			}  catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally{
				// ois stays null if its constructor threw, hence the check before closing it.
				try {
					bais.close();
					if(ois!=null){
						ois.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

	public boolean isSayHiGuideShown() {
		return getBoolean(sayHiGuideKey);
	}
	
	public int getSiteActivated() {
		return getInt(SITE_IS_ACTIVATED_KEY);
	}
	
	public long getVerifyMailTimestamp(){
		// Builds the same key as setVerifyMailTimestamp, so logging in or out between the two
		// calls changes which key is read.
		LoginParam mLoginParam = LoginManager.getInstance().getLoginParam();
		String key = verifyMailTimestampKey;
		if(mLoginParam != null && mLoginParam.item != null){
			key = key + "_" + mLoginParam.item.manid;
		}
		return getLong(key);
	}

	public boolean isVideoShowGuideShown() {
		return getBoolean(videoShowGuideKey);
	}

	/**
	 * Returns null with no login, for an unlisted site type, when nothing is stored, or when the
	 * read fails.
	 */
	public CookiesItem[] getVouchersTips(WebSiteType siteType) {
		if (LoginManager.getInstance().getLoginParam() != null && LoginManager.getInstance().getLoginParam().item != null) {
			if (siteType == WebSiteType.CharmDate) {
				return (CookiesItem[]) getSerializable(cdVouchersTipsKey + "_" + LoginManager.getInstance().getLoginParam().item.manid);
			} else if (siteType == WebSiteType.AsiaMe) {
				return (CookiesItem[]) getSerializable(ameVouchersTipsKey + "_" + LoginManager.getInstance().getLoginParam().item.manid);
			} else if (siteType == WebSiteType.LatamDate) {
				return (CookiesItem[]) getSerializable(ldVouchersTipsKey + "_" + LoginManager.getInstance().getLoginParam().item.manid);
			}
		}
		return null;
	}
	
	public boolean isFlagSet(String flagKey) {
		// Uses the same raw key as saveFlag; an unset flag reads false.
		return getBoolean(flagKey);		
	}

	public void putSerializable(String key, Object obj) throws Exception {
		// A null obj fails the instanceof test too. A null preferences throws with the same
		// message.
		if(!(obj instanceof Serializable) || preferences == null){
			throw new Exception("User must implements Serializable");
		}
		Editor editor = preferences.edit();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Created before the try, so an IOException from this constructor reaches the caller
		// through the throws clause.
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		try {
			oos.writeObject(obj);
			// Base64.DEFAULT inserts line breaks, and decoding with DEFAULT in getSerializable
			// accepts them.
			String temp = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			editor.putString(key, temp);
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			baos.close();
			oos.close();
		}
	}
	
	

}
