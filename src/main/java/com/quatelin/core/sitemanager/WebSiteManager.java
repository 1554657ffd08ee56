/*
 * Holds the app-wide site setup: initInstance creates the single instance, and initWebsites loads
 * per-site beans from resource arrays into WebSiteConfigManager and then applies the saved or
 * default site. switchWebsite runs a WebsiteChangeTask, which logs out the current site's module
 * and calls back into OnWebsiteChange. changeWebsite then moves the cache, crash and config paths,
 * saves the site's enum ordinal, resets that site's module and notifies listeners. Server-reported
 * site ids are kept in a ValidSiteIdCache, and getInstance returns null until initInstance has
 * run.
 */
package com.quatelin.core.sitemanager;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.datacache.LocalCorePreferenceManager;
import com.quatelin.baselibs.interfaces.IModule;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager.WebSiteType;
import com.quatelin.core.sitemanager.WebsiteChangeTask.OnWebsiteChangeTaskCallback;
import com.quatelin.dating.R;
import com.quatelin.manager.ConfigManager;
import com.quatelin.request.OnGetValidSiteIdCallback;
import com.quatelin.request.RequestJniAuthorization;
import com.quatelin.request.item.ValidSiteIdItem;
import com.quatelin.tool.AppConfigHelper;
import com.quatelin.tool.CrashHandlerJni;

import java.util.ArrayList;
import java.util.List;

public class WebSiteManager implements OnWebsiteChangeTaskCallback {
	private final String tag = WebSiteManager.class.getName();

    /**
     * Set only by initInstance; getInstance hands it back as is, so it is null before that first
     * call.
     */
    private static WebSiteManager instance;
	/**
	 * Holds the application context rather than the Context passed in, so the long-lived singleton
	 * does not keep a caller's Context alive.
	 */
	private Context context = null;

	private WebSiteConfigManager configManager;
    /**
     * Separate from the site applied by changeWebsite; only its getter and setter read or write
     * it.
     */
    private WebSiteType selectedType;
	/**
	 * Set by initWebsites when no saved selection exists, and cleared by markUserSelected.
	 */
	private boolean usingDefaultSite = false;

	/**
	 * 站点有效性
	 */
	private ValidSiteIdCache validSiteIdCache;

	public interface OnChangeWebsiteCallback{
		void OnChangeWebsite(WebSiteType toSiteType, String fromWebSiteToken, String fromWebSiteUserId);
	}

	/**
	 * Every read and write of this list synchronizes on the list itself.
	 */
	private List<OnChangeWebsiteCallback> callbacks = new ArrayList<>();

    private WebSiteManager(Context context) {
    	this.context = context.getApplicationContext();

    	configManager = WebSiteConfigManager.newInstance(context);
    	validSiteIdCache = new ValidSiteIdCache();
    }

    /****************************公有方法********************************/
	public static WebSiteManager getInstance() {
		return instance;
	}

	/**
	 * Links a module to a site type; getModuleByType and the change task look it up later.
	 */
	public void registerModule(WebSiteType type, IModule module){
		configManager.configWebsiteModule(type, module);
	}

	/**
	 * Always three entries in this fixed order; CharmLive is not included.
	 */
	public List<WebSiteBean> getAllWebsites(){
		List<WebSiteBean> webSites = new ArrayList<>();
		webSites.add(configManager.getWebsiteByWebType(WebSiteType.AsiaMe));
		webSites.add(configManager.getWebsiteByWebType(WebSiteType.CharmDate));
		webSites.add(configManager.getWebsiteByWebType(WebSiteType.LatamDate));
		return webSites;
	}
	
	public WebSiteType getCurrentWebSiteType(){
		// CharmDate is returned when nothing is saved and the defaultSiteId resource is -1.
		WebSiteType type = WebSiteType.CharmDate;
		LocalCorePreferenceManager preferenceManager = new LocalCorePreferenceManager(context);
		// -1 means no site ordinal has been saved yet.
		int selectedTypeOrdinal = preferenceManager.getCurrentSelectedWebSiteTypeOrdinal();
		if(selectedTypeOrdinal == -1){
			 int defaultSiteId = context.getResources().getInteger(R.integer.defaultSiteId);
			 if(defaultSiteId==-1){
				 return type;
			 }
			 // The resource default is only resolved here, not saved; saveDefaultWebSiteIfNeeded
			 // does the saving.
			 type = WebSiteConfigManager.getInstance().ParsingWebSiteLocalId(String.valueOf(defaultSiteId));
		}else{
			// An ordinal past the end of the enum leaves the CharmDate fallback.
			if(selectedTypeOrdinal < WebSiteType.values().length){
				type = WebSiteType.values()[selectedTypeOrdinal];
			}
		}
		return type;
	}
	
	public List<WebSiteType> getValidWebSiteTypes(boolean isWithCharmLive){
		return validSiteIdCache.getWebSiteTypes(isWithCharmLive);
	}
	
	public WebSiteType getSelectedType() {
		return selectedType;
	}
	
	public void setSelectedType(WebSiteType selectedType) {
		this.selectedType = selectedType;
	}

	/**
	 * Writes the resource default only when nothing is saved yet, so an existing selection is
	 * never overwritten.
	 */
	public void saveDefaultWebSiteIfNeeded(){
		LocalCorePreferenceManager preferenceManager = new LocalCorePreferenceManager(context);
		int selectedTypeOrdinal = preferenceManager.getCurrentSelectedWebSiteTypeOrdinal();
		if(selectedTypeOrdinal == -1){
			int defaultSiteId = context.getResources().getInteger(R.integer.defaultSiteId);
			if(defaultSiteId == -1){
				return;
			}
			WebSiteType type = WebSiteConfigManager.getInstance().ParsingWebSiteLocalId(String.valueOf(defaultSiteId));
			// The enum ordinal is stored, so the saved value depends on the declaration order of
			// WebSiteType.
			preferenceManager.saveCurrentSelectedWebSiteTypeOrdinal(type.ordinal());
		}

	}

	/**
	 * Reads parallel resource arrays by index: entry i of every array describes the site whose id
	 * is siteIdArray[i]. The loop runs to siteIdArray's length, so each other array needs at least
	 * that many entries.
	 */
	private void loadWebsiteConfigs(String basePath){
		int i;
		Resources resources = context.getResources();
		TypedArray siteIdArray = resources.obtainTypedArray(R.array.siteIdArray);  
		TypedArray webHostArray = resources.obtainTypedArray(R.array.webHostArray);  
		TypedArray webShortNameArray = resources.obtainTypedArray(R.array.webShortNameArray); 
		TypedArray webKeyArray = resources.obtainTypedArray(R.array.webKeyArray);
		TypedArray webNameArray = resources.obtainTypedArray(R.array.webNameArray);  
		TypedArray webSpannedNameArray = resources.obtainTypedArray(R.array.webSpannedNameArray);  
		TypedArray webDescArray = resources.obtainTypedArray(R.array.webDescArray);
		TypedArray webSpannedDescArray = resources.obtainTypedArray(R.array.webSpannedDescArray);
		TypedArray wwwHostArray = resources.obtainTypedArray(R.array.wwwHostArray);  
		TypedArray appThemeArray = resources.obtainTypedArray(R.array.appThemeArray);
		TypedArray appColorArray = resources.obtainTypedArray(R.array.appColorArray);

		TypedArray facebookArray = resources.obtainTypedArray(R.array.facebookArray);
		TypedArray helpArray = resources.obtainTypedArray(R.array.helpArray);
		TypedArray bounsArray = resources.obtainTypedArray(R.array.bounsArray);
		TypedArray termsArray = resources.obtainTypedArray(R.array.termsArray);
		TypedArray ptivacyArray = resources.obtainTypedArray(R.array.ptivacyArray);
		TypedArray membershipArray = resources.obtainTypedArray(R.array.membershipArray);
		TypedArray contactuspArray = resources.obtainTypedArray(R.array.contactuspArray);
		
		int size = siteIdArray.length();
		for (i = 0; i < size; i++) {
			// A missing id entry reads as 0.
			int siteId = siteIdArray.getInteger(i, 0);
			String host = webHostArray.getString(i);
			String shortName = webShortNameArray.getString(i);
			String key = webKeyArray.getString(i);
			String name = webNameArray.getString(i);
			String spannedName = webSpannedNameArray.getString(i);
			String desc = webDescArray.getString(i);
			String spannedDesc = webSpannedDescArray.getString(i);
			String wwwHost = wwwHostArray.getString(i);
			// A missing theme or colour entry falls back to AppTheme or blue_color.
			int appTheme = appThemeArray.getResourceId(i, R.style.AppTheme);
			int appColor = appColorArray.getResourceId(i, R.color.blue_color);
			// The per-site cache path is basePath plus the site name; for example, basePath
			// "/cache/" and name "Site" give "/cache/Site".
			String cbasePath = basePath + name;

			String facebook = facebookArray.getString(i);
			String help = helpArray.getString(i);
			String bouns = bounsArray.getString(i);
			String terms = termsArray.getString(i);
			String ptivacy = ptivacyArray.getString(i);
			String membership = membershipArray.getString(i);
			String contactusp = contactuspArray.getString(i);
			String googlePayVerifyDomain = resources.getString(R.string.public_googlepay_verify_domain);

			WebSiteBean bean = new WebSiteBean(siteId, host, shortName, key, name,
					spannedName, desc, spannedDesc, wwwHost, appTheme, appColor,cbasePath, name,
					facebook,help,bouns,terms,ptivacy,membership,contactusp
					, googlePayVerifyDomain,getWebsiteDrawable(siteId));
			// Beans are stored under the site key string, one for each array index.
			configManager.configWebsiteInfo(key, bean);
		}
		// After recycle a TypedArray must not be read, so this comes only after the loop has
		// finished.
		siteIdArray.recycle();
		if (webHostArray != null) {  
			webHostArray.recycle();  
        }
		if (webNameArray != null) {  
			webNameArray.recycle();  
        }
		if (webDescArray != null) {
			webDescArray.recycle();
		}
		if (wwwHostArray != null) {
			wwwHostArray.recycle();
		}
		if (appThemeArray != null) {
			appThemeArray.recycle();
		}
		if(facebookArray!=null){
			facebookArray.recycle();
		}
		if (helpArray != null) {
			helpArray.recycle();
		}
		if (bounsArray != null) {
			bounsArray.recycle();
		}
		if(termsArray!=null){
			termsArray.recycle();
		}
		if(ptivacyArray!=null){
			ptivacyArray.recycle();
		}
		if(membershipArray!=null){
			membershipArray.recycle();
		}
		if (contactuspArray != null) {
			contactuspArray.recycle();
		}
	}

	/**
	 * 根据配置获取默认站点
	 */
	private WebSiteType getDefaultWebSiteType(){
		//默认使用聊天站点
		WebSiteType type = WebSiteType.CharmDate;
		// Moves off CharmDate only when the config item is loaded and ch is unavailable. ad is
		// then preferred over la, and if neither is available CharmDate stays.
		if(ConfigManager.getInstance().getConfigItem()!=null
				&&!ConfigManager.getInstance().getConfigItem().ch.isAvailble){
			if(ConfigManager.getInstance().getConfigItem().ad.isAvailble){
				//使用亚洲婚恋
				type = WebSiteType.AsiaMe;
			}else if(ConfigManager.getInstance().getConfigItem().la.isAvailble){
				//使用拉美
				type = WebSiteType.LatamDate;
			}
		}
		return type;
	}

	/**
	 * 根据预定顺序制定站点
	 * @param validSiteIdItems
	 * @return
	 */
	public List<ValidSiteIdItem> pickValidSites(ValidSiteIdItem[] validSiteIdItems){
		// Builds the list in the fixed priority CharmDate, LatamDate, AsiaMe, CharmLive, taking at
		// most the first match of each and ignoring other types. For example, [AsiaMe, CharmDate,
		// AsiaMe] gives [CharmDate, AsiaMe], and null input gives an empty list.
		List<ValidSiteIdItem> results = new ArrayList<>();
		if(validSiteIdItems != null){
			//查看是否有聊天网站
			for(ValidSiteIdItem iem : validSiteIdItems){
				if(WebSiteConfigManager.ParsingWebSiteLocalId(String.valueOf(iem.siteId)) == WebSiteType.CharmDate){
					results.add(iem);
					break;
				}
			}

			//查看是否有拉美婚恋
			for(ValidSiteIdItem iem : validSiteIdItems){
				if(WebSiteConfigManager.ParsingWebSiteLocalId(String.valueOf(iem.siteId)) == WebSiteType.LatamDate){
					results.add(iem);
					break;
				}
			}

			//查看是否有亚洲婚恋
			for(ValidSiteIdItem iem : validSiteIdItems){
				if(WebSiteConfigManager.ParsingWebSiteLocalId(String.valueOf(iem.siteId)) == WebSiteType.AsiaMe){
					results.add(iem);
					break;
				}
			}

			//查看是否有邀请LiveChat
			for(ValidSiteIdItem iem : validSiteIdItems){
				if(WebSiteConfigManager.ParsingWebSiteLocalId(String.valueOf(iem.siteId)) == WebSiteType.CharmLive){
					results.add(iem);
					break;
				}
			}
		}
		return results;
	}

	public void saveValidSiteIds(ValidSiteIdItem[] validSiteIdItems){
		// Null or empty input leaves the cache as it was, so earlier ids or the fallback list stay
		// in effect.
		if(validSiteIdItems!=null && validSiteIdItems.length>0) {
			List<Integer> ids = new ArrayList<>();
			for(ValidSiteIdItem item : validSiteIdItems){
				ids.add(item.siteId);
			}
			validSiteIdCache.setValidSiteIds(ids);
		}
	}

	/**
	 * 站点切换任务完成回调
	 * @param webSite
	 * @param token
	 * @param userId
	 */
	@Override
	public void OnWebsiteChange(WebSiteType webSite, String token, String userId){
		// Reached from WebsiteChangeTask once the outgoing module has been told to log out.
		changeWebsite(webSite, token, userId);
	}

	/**
	 * 切换站点并持久化设置网站
	 * @param webSite
	 * @param token
	 * @param userId
	 */
	private void changeWebsite(WebSiteType webSite, String token, String userId){
    	// Order matters: the current site is set first so the lookups below refer to the new site.
    	// The cache main path changes before the crash directory is read back from
    	// FileCacheManager.
    	configManager.setCurrentWebSite(webSite);
		WebSiteBean currentWebSite = configManager.getWebsiteByWebType(webSite);

		FileCacheManager.getInstance().ChangeMainPath(currentWebSite.getCachePath());
		//关联crash信息存储，必须根据类型重新设置缓存路经
		CrashHandlerJni.SetCrashLogDirectory(FileCacheManager.getInstance().GetCrashInfoPath());
		//关联错误提交到本地库，必须根据类型重新设置缓存路经
		AppConfigHelper.getInstance().resetCachePath();
    	//保存本地
		LocalCorePreferenceManager preferenceManager = new LocalCorePreferenceManager(context);
		// Saving the ordinal makes the next initWebsites start on this site.
		preferenceManager.saveCurrentSelectedWebSiteTypeOrdinal(webSite.ordinal());

    	IModule module = this.getModuleByType(webSite);
    	// A site without a registered module skips the reset; otherwise the module is rebuilt with
    	// the new site's bean.
    	if(module!=null) module.initOrResetModule(currentWebSite);

		//广播站点切换
		notifyWebsiteChanged(webSite, token, userId);
	}

	/**
	 * 从当前站点启动切换到目标站点的任务
	 * @param to
	 * @param callback
	 */
	private void startChangeTask(WebSiteType to, OnWebsiteChangeTaskCallback callback){
		// The source site is whatever configManager reports as current at the moment the task is
		// created.
		WebsiteChangeTask changeTask = new WebsiteChangeTask(configManager.getCurrentWebSiteType(), to);
		changeTask.setCallback(callback);
		changeTask.start();
	}

	/****************************私有方法********************************/
	public static WebSiteManager initInstance(Context context) {
		// Later calls return the existing instance and ignore their context argument.
		if (instance == null) {
			instance = new WebSiteManager(context);
		}
		return instance;
	}

	/**
	 * 广播站点切换
	 * @param toSite
	 * @param userId
	 * @param sid
	 */
	private void notifyWebsiteChanged(WebSiteType toSite, String userId, String sid){
		// Listeners run while the lock is held, so addCallback or removeCallback on another thread
		// waits until every listener has been called.
		synchronized (callbacks) {
			for(OnChangeWebsiteCallback callback: callbacks){
				// Null entries are skipped; each listener gets the target type, then the token,
				// then the user id from the change task.
				if(callback!=null) callback.OnChangeWebsite(toSite, userId, sid);
			}
		}
	}

	/**
	 * 重置站点logo
	 * @param siteId
	 * @return
	 */
	private Drawable getWebsiteDrawable(int siteId){
		Drawable drawable = null;
		// A type with no case here gets a null drawable, which is then stored in that site's bean.
		WebSiteType websiteType = WebSiteConfigManager.ParsingWebSiteLocalId(String.valueOf(siteId));
		switch (websiteType){
			case CharmDate:
				drawable = context.getResources().getDrawable(R.drawable.img_cd_selection_40dp);
				break;
			case LatamDate:
				drawable = context.getResources().getDrawable(R.drawable.img_ld_selection_40dp);
				break;
			case AsiaMe:
				drawable = context.getResources().getDrawable(R.drawable.img_cl_selection_40dp);
				break;
			case CharmLive:
				drawable = context.getResources().getDrawable(R.drawable.img_clive_selection_40dp);
				break;
			default:
				drawable = null;
				break;
		}
		return drawable;
	}
	/***************************getter/setter*****************************/
	public void addCallback(OnChangeWebsiteCallback callback){
		Log.i(tag, "AddListenner callback: "+callback);
		synchronized (callbacks) {
			// The same callback can be added twice and is then notified twice; removeCallback
			// takes out one occurrence per call.
			callbacks.add(callback);
		}
	}

	public void removeCallback(OnChangeWebsiteCallback callback){
		Log.i(tag, "RemoveListenner callback: "+callback);
		synchronized (callbacks) {
			callbacks.remove(callback);
		}
	}

	/**
	 * get validIds from server
	 * @param sid
	 * @param userId
	 */
	@Deprecated
	public void fetchValidSiteIds(String sid, String userId){
		// The request is sent only when both sid and userId are non-empty. The reply updates the
		// cache only when it carries at least one id, whatever the success flag says.
		if(!TextUtils.isEmpty(sid) && !TextUtils.isEmpty(userId)){
			//send request to get valid siteIds from server
			RequestJniAuthorization.GetValidSiteId(sid, userId, new OnGetValidSiteIdCallback() {

				@Override
				public void OnGetValidSiteId(boolean success, String errno,
											 String errmsg, ValidSiteIdItem[] ids) {
					if(ids != null && ids.length > 0){
						List<Integer> validIds = new ArrayList<>();
						for(ValidSiteIdItem item:ids){
							validIds.add(item.siteId);
						}
						validSiteIdCache.setValidSiteIds(validIds);
					}
				}
			});
		}
	}
	
	/**
	 * 判别是否使用默认站点
	 * @return
	 */
	public boolean isUsingDefaultSite(){
		return usingDefaultSite;
	}

	/**
	 * 清空有效站点
	 */
	public void clearValidSiteIds(){
		// After clearing, getValidWebSiteTypes returns the fallback list.
		validSiteIdCache.clear();
	}

	/**
	 * 根据siteId获取模块
	 * @param type
	 * @return
	 */
	public IModule getModuleByType(WebSiteType type){
		return configManager.getWebSiteModuleByType(type);
	}

	/**
	 * Configs must load before changeWebsite, which reads the site bean. The resource default is
	 * saved before the preference is read, so a defaultSiteId other than -1 counts as a saved
	 * selection and leaves usingDefaultSite false. getDefaultWebSiteType decides only when nothing
	 * is saved and defaultSiteId is -1.
	 */
	public void initWebsites(String basePath){
		//载入默认网站配置
    	loadWebsiteConfigs(basePath);
		//handle default webSite
		WebSiteType type = getDefaultWebSiteType();

		saveDefaultWebSiteIfNeeded();
		//get selected/default webSite from preferences
		int selectedTypeOrdinal = new LocalCorePreferenceManager(context).getCurrentSelectedWebSiteTypeOrdinal();
		if(selectedTypeOrdinal>-1 && selectedTypeOrdinal<WebSiteType.values().length){
			type = WebSiteType.values()[selectedTypeOrdinal];
			usingDefaultSite = false;
		}else{ //没有选择网站,设置默认网站
			usingDefaultSite = true;
		}
		//change Website
		changeWebsite(type, "", "");
	}

	public void switchWebsite(WebSiteType toWebSiteType){
		// The manager is its own task callback, so the switch finishes in OnWebsiteChange,
		// possibly after the outgoing module's token reply arrives.
		startChangeTask(toWebSiteType, this);
	}

	public void applyWebsite(WebSiteType type){
		// Unlike switchWebsite, this skips the change task, so the current module is neither
		// logged out nor asked for a token.
		changeWebsite(type, "", "");
	}

	public void markUserSelected(){
		usingDefaultSite = false;
	}

}
