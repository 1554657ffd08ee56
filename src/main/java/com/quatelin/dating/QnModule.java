/*
 * Connects the dating module to a host through IModule. Construction configures the native request
 * layer (version, device id, app id, cookie folder) and creates the login, live chat, gift, quick
 * match, lady detail and contact managers, registering each of them with LoginManager as a
 * listener. Login, logout and token calls go to LoginManager. Login results return through
 * OnLogin, which maps raw error codes to common codes and passes them to the IModuleListener. Most
 * host-facing actions (site change, notifications, URL handling, valid sites) forward to that
 * listener and do nothing until setOnMoudleListener has been called.
 */
package com.quatelin.dating;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;

import com.quatelin.baselibs.bean.NotificationTypeEnum;
import com.quatelin.baselibs.bean.ServiceConflictStatusEnum;
import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.fa.FirebaseCamshareHelper.CamshareDisconnectEvent;
import com.quatelin.baselibs.fcm.push.send.PushSendBean;
import com.quatelin.baselibs.interfaces.IAppLogoutSuccessCallback;
import com.quatelin.baselibs.interfaces.IModule;
import com.quatelin.baselibs.interfaces.IModuleListener;
import com.quatelin.baselibs.interfaces.OnGetTokenCallback;
import com.quatelin.baselibs.interfaces.OnGetValidSiteResultListener;
import com.quatelin.baselibs.interfaces.OnGetVerifyCodeCallback;
import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager.WebSiteType;
import com.quatelin.dating.advertisement.AdvertClickHandler;
import com.quatelin.dating.analysis.AdAnakysisManager;
import com.quatelin.dating.authorization.KickOffTransitionActivity;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginManagerProxy;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.dating.cam.CamShareFloatManager;
import com.quatelin.dating.contacts.ContactsManager;
import com.quatelin.dating.credit.BuyCreditActivity;
import com.quatelin.dating.credit.BuyCreditHelper;
import com.quatelin.dating.credit.BuyCreditHelper.OrderType;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.lady.LadyDetailManager;
import com.quatelin.dating.pay.GPBuyCreditActivity;
import com.quatelin.dating.quickmatch.QuickMatchManager;
import com.quatelin.framework.util.ActivityDisplayUtil;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.manager.ChatHistoryCache;
import com.quatelin.manager.ConfigManager;
import com.quatelin.manager.LiveEmotionManager;
import com.quatelin.manager.LiveInviteManager;
import com.quatelin.manager.MonthlyFeeManager;
import com.quatelin.manager.QNInviteManager;
import com.quatelin.manager.VirtualGiftManager;
import com.quatelin.request.OnGetWebsiteUrlTokenCallback;
import com.quatelin.request.OnRequestOriginalCallback;
import com.quatelin.request.RequestEnum.PayType;
import com.quatelin.request.RequestJni;
import com.quatelin.request.RequestJniAuthorization;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;
import com.quatelin.view.notify.QNNotifySendManager;

import java.util.ArrayList;
import java.util.List;

import startup.StartupManager;

public class QnModule implements IModule, LoginManager.OnLoginManagerCallback{
	/**
	 * Kept for string resources and as the context for launching activities.
	 */
	private Application application;
	/**
	 * True from startChangeWebSite until the next OnLogin callback, whether that login succeeded
	 * or failed; read through isChangingWebSite.
	 */
	private boolean changingWebSite;

	/**
	 * Null until setOnMoudleListener is called; every forwarding method checks it, so calls made
	 * before then are dropped.
	 */
	private IModuleListener listener;
	
	/**
	 * Only stored and returned here, through setTimestamp and getTimestamp.
	 */
	private long timestamp = 0;
	/**
	 * Shared instance; getInstance returns null until initInstance has run.
	 */
	private static QnModule instance;
	/**
	 * The constructor is public, so direct construction runs the full service setup without
	 * touching the shared instance.
	 */
	public QnModule(final Application application){
		this.application = application;
		initServices(application);
	}
	
	/**
	 * Later calls return the existing instance and ignore the application they pass.
	 */
	public static QnModule initInstance(final Application application){
		if(instance == null){
			instance = new QnModule(application);
		}
		return instance;
	}
	
	public static QnModule getInstance(){
		return instance;
	}
	
	/**
	 * Order matters: the native request layer is configured and RequestOperator created before
	 * cookies are set up, and LoginManager exists before the managers that register with it as
	 * listeners.
	 */
	private void initServices(final Application application) {
		try {
			// If the package lookup throws, the exception is printed and setup goes on without
			// setting the version code, device id or app id.
			PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
			if (info != null){
				info.versionName.matches(".*[a-zA-Z].*");
				//设置版本号
				RequestJni.SetVersionCode(String.valueOf(info.versionCode));
				//设置设备id
				RequestJni.SetDeviceId(application);
				// The package name is used as the app id for the native request layer.
				RequestJni.SetAppId(application.getPackageName());
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// 初始化各个模块的服务.
		RequestOperator.newInstance(application);
		MonthlyFeeManager.init(application);
		// 1. 初始化Cookie保存目录
		final String cookieFolder = FileCacheManager.getInstance().getFileCacheHomePath();
		// The cookie folder is the file cache home path, and it is set before the CleanCookies
		// call that follows.
		RequestJni.SetCookiesDirectory(cookieFolder);

		// call CleanCookies 每次clean Cookies
		RequestJni.CleanCookies();

		// 2. 用户登陆登出管理
		LoginManager loginManager = LoginManager.newInstance(QpidApplication.app);
		// Registering here is what makes LoginManager call OnLogin and OnLogout on this module.
		loginManager.addListener(this);

		// 2.1初始化LoginManager代理类
		LoginManagerProxy.init(QpidApplication.app);
		// 3.直播邀聊管理(在线邀聊,私密邀聊,直播登陆登出状态管理)
        LiveChatManager2 liveChatManager = LiveChatManager2.newInstance(QpidApplication.app);
		// The live chat manager gets login and logout events from the same LoginManager.
		loginManager.addListener(liveChatManager);
		// 3.1 聊天记录缓存（附件对话框读取）
		ChatHistoryCache.getInstance();

		// 3. 2 虚拟礼物管理（绑定直播登录状态变化）
		VirtualGiftManager giftManager = VirtualGiftManager.newInstance(QpidApplication.app);
		// The gift manager registers for login state changes, as the quick match manager does
		// next.
		loginManager.addListener(giftManager);

		// 3.3 quickMatch
		QuickMatchManager quickMatchManager = QuickMatchManager.newInstance(QpidApplication.app);
		loginManager.addListener(quickMatchManager);

		// 4.配置管理
		ConfigManager.getInstance();
		
		// 5.女士详情管理
		LadyDetailManager ladyDetailManager = LadyDetailManager.newInstance(QpidApplication.app);
		// The lady detail manager is handed to the chat manager and also registered for login
		// events.
		liveChatManager.setLadyDetailManager(ladyDetailManager);
		loginManager.addListener(ladyDetailManager);

		// 6.联系人列表管理器
		ContactsManager contactsManager = ContactsManager.newInstance(QpidApplication.app);
		// Contacts are the last manager registered with LoginManager in this setup.
		loginManager.addListener(contactsManager);
		
		StartupManager.init(QpidApplication.app);

		// Creates the invite manager up front instead of on first use.
		QNInviteManager.getOrCreateInstance();

		// 3.1 注册在线/私密邀聊管理
		LiveInviteManager.getInstance();

		// 广告相关初始化（Google广告分析、点击计费上报处理）
		AdAnakysisManager.init(QpidApplication.app);
		// Ad analysis and ad click handling are both set up with the application context.
		AdvertClickHandler.init(QpidApplication.app);
	
		// CamShare float view manager
		CamShareFloatManager.initInstance(QpidApplication.app);

		// 初始化直播表情
		LiveEmotionManager.getInstance().requestEmotionList(null);
	}
	
	public void setForTest(boolean isTest){

	}

	@Override
	public void startChangeWebSite() {
		// Only raises the flag; the site switch itself is carried out elsewhere, and OnLogin
		// clears the flag.
		changingWebSite = true;
	}

	@Override
	public boolean stopFunctions() {
		// Disconnects every CamShare session with the ExternSiteChange reason and then reports
		// true.
		LiveChatManager2 liveChatManager2 = LiveChatManager2.getInstance();
		for(String sessionId : liveChatManager2.getCamShareSessionIds()){
			liveChatManager2.disconnectCamShare(sessionId, CamshareDisconnectEvent.ExternSiteChange);
		}
		return true;
	}

	@Override
	public ServiceConflictStatusEnum checkServiceConflictStatus(final String newSiteDomain) {
		// A conflict needs two things: the new domain resolves to a known site different from the
		// current one, and CamShare is active. Example: CamShare active and the domain maps to
		// another known site gives NormalConflict; a domain whose site id cannot be parsed gives
		// NoConflict.
		ServiceConflictStatusEnum status = ServiceConflictStatusEnum.NoConflict;
		boolean isChatting = LiveChatManager2.getInstance().isCamShareActive();
		if(!isCurrentWebSite(newSiteDomain) && isChatting){
			status = ServiceConflictStatusEnum.NormalConflict;
		}
		return status;
	}

	@Override
	public String getServiceConflictTips(String newSiteDomain) {
		// The formatted tip names the current site when that name is non-empty; otherwise the
		// default tip string is returned.
		String currentWebName = LiveChatManager2.getInstance().getCurrentWebName();
		return !TextUtils.isEmpty(currentWebName) 
				? String.format(application.getResources().getString(R.string.camshare_service_switch_site_tips_normal), currentWebName) 
						: application.getResources().getString(R.string.camshare_service_switch_site_tips_default);
	}

	public void changeWebSiteAndLogin(final String email,
			final String password, final boolean rememberPwd) {

		if(null != listener){
			// The site type passed is the constant CharmLive; the listener switches site and then
			// logs in with the given credentials.
			listener.doChangeWebSiteAndToLogin(WebSiteType.CharmLive, email, password, rememberPwd);
		}
	}

	@Override
	public void login(String email, String password, String token) {
		// The outcome comes back through OnLogin, which this module receives as a registered
		// LoginManager listener.
		LoginManager.getInstance().login(email, password, token);
	}

	@Override
	public void loginByToken(String manId, String token) {
		LoginManager.getInstance().loginByToken(manId, token);
	}

	@Override
	public void logout() {
		LoginManager.getInstance().logout(true, false);
	}

	public void changeWebSite(WebSiteType type) {
		if(null != listener){
			listener.doChangeWebSite(type);
		}
	}

	public void buyCredit(Context context, int orderType, String u, String productId) {
		// Passes an empty winkIds string, which only the FlowerGift branch of buyCreditWithExtra
		// uses.
		this.buyCreditWithExtra(context, orderType, u, productId, "");
	}
	
	public void buyCreditWithExtra(Context context, int orderType, String u, String productId, String winkIds){
		// QNPlay is the default when there are no login parameters or no login item; otherwise the
		// pay type comes from the login item.
		PayType type = PayType.QNPlay; 
		LoginParam param = LoginManager.getInstance().getLoginParam();
		if(param != null && param.item != null){
			type = param.item.payType;
		}
		// FlowerGift orders always go to launchWithExtra with the winkIds, whatever the pay type.
		// Example: a non-flower order with pay type GooglePlay opens GPBuyCreditActivity, and
		// orderType, u and productId are not passed to it.
		if (orderType != BuyCreditHelper.getOrderTypeCode(OrderType.FlowerGift)) {
			// A null pay type on the login item falls through to BuyCreditActivity.
			if (type != null && type == PayType.GooglePlay) {
				GPBuyCreditActivity.start(context);
			} else {
				BuyCreditActivity.launch(context, orderType, u, productId);
			}
		} else {
			BuyCreditActivity.launchWithExtra(context, orderType, u, productId, winkIds);
		}
	}
	
	/**
	 * 返回当前登陆用户可用的站点列表
	 * @param isPay 是否为充值使用
	 * @return 站点列表
	 */
	public List<WebSiteType> getValidSiteList(boolean isPay) {
		// Without a listener an empty list is returned; with one, whatever the listener returns is
		// passed back as is.
		List<WebSiteType> siteList = new ArrayList<WebSiteConfigManager.WebSiteType>();
		if(null != listener){
			siteList = listener.getCurrentValidSiteList(isPay); 
		}
		return siteList;
	}
	
	@Override
	public void getVerifyCode(final OnGetVerifyCodeCallback verifyCodeCallback) {
		RequestJniAuthorization.GetCheckCode(false,
				new OnRequestOriginalCallback() {
					@Override
					public void OnRequestData(boolean isOK, String errno,
							String errmsg, byte[] data) {
						// The raw response bytes go to the callback unchanged; a null callback
						// drops the result.
						if(verifyCodeCallback != null){
							verifyCodeCallback.onGetVerifyCode(isOK, errno, errmsg, data);
						}
					}
				});
	}

	@Override
	public void OnLogin(boolean isSuccess, String errno, String errmsg,
			LoginItem item, LoginErrorItem errItem) {
		// Falls back to an empty man id when no login item is given, for example on a failed
		// login.
		String manid = (item != null) ? item.manid : "";
		if(null != listener){
			// The raw errno is translated to a common code before the host sees it.
			listener.onLogin(isSuccess, mapErrorCode(errno), errmsg, manid);
		}
		// Cleared after the listener call, whether the login succeeded or failed.
		changingWebSite = false;
	}
	
	/**
	 * Maps known login error codes to common codes; any other value, including an unknown server
	 * code, becomes COMMON_LOCAL_ERROR_CODE_PARSEFAIL. A null errorCode makes the string switch
	 * throw NullPointerException.
	 */
	private String mapErrorCode(String errorCode){
		String code = errorCode;
		switch (errorCode) {
		case "LOCAL_ERROR_CODE_TIMEOUT":
			code = "COMMON_LOCAL_ERROR_CODE_TIMEOUT";
			break;
		case "MBCE1001":// wrong user name or password
			code = "COMMON_USERNAME_PASSWORD_ERROR";
			break;
		case "MBCE1002":// login unable
			code = "COMMON_LOGIN_UNABLE_ERROR";
			break;
		case "MBCE1003":// freeze account
			code = "COMMON_ACCOUNT_FROZEN";
			break;
		case "MBCE1004":// login forbidden
			code = "COMMON_SUBSTATION_LOGIN_PROHIBITED";
			break;
		// Both codes map to the same invalid verify code result.
		case "MBCE1012":
		case "MBCE1013":
			code = "COMMON_VERIFYCODE_INVALID";
			break;
		// Example: "MBCE1005" matches no case and maps to the parse-fail code.
		default:
			code = "COMMON_LOCAL_ERROR_CODE_PARSEFAIL";
			break;
		}
		return code;
	}

	@Override
	public void OnLogout(boolean isSuccess) {
		//do nothing;
	}

	public boolean isChangingWebSite() {
		return changingWebSite;
	}

	@Override
	public void getUserValidSite(final String email, final String password,final boolean rememberPwd, OnGetValidSiteResultListener resultListener) {
		if(null != listener){
			listener.getUserValidSite(email, password,rememberPwd, resultListener);
		}
	}

	@Override
	public void getWebSiteToken(WebSiteType webSiteType, final OnGetTokenCallback callback) {
		// When the site type has no configured bean, the callback gets an empty url and man id and
		// no request is made.
		WebSiteBean webSiteBean = WebSiteConfigManager.getInstance().getWebsiteByWebType(webSiteType);
		if(null != webSiteBean){
			RequestOperator.getInstance().GetWebsiteUrlToken(webSiteBean.getSiteId(), new OnGetWebsiteUrlTokenCallback() {
				
				@Override
				public void OnGetWebsiteUrlToken(boolean isSuccess, String errno,
						String errmsg, String url) {
					// The man id is read when the response arrives, not when the request was sent,
					// and stays empty when there is no login item or its man id is empty.
					LoginParam param = LoginManager.getInstance().getLoginParam();
					String manid = "";
					if (null != param && null != param.item && !TextUtils.isEmpty(param.item.manid)) {
						manid = param.item.manid;
					}
					// The url is passed on whatever isSuccess and errno say.
					callback.onGetToken(url, manid);
				}
			});
		}else{
			callback.onGetToken("", "");
		}
	}

	@Override
	public String getModuleServiceName() {
		// The service name "qn" identifies this module to the host.
		return "qn";
	}

	@Override
	public void initOrResetModule(WebSiteBean site) {
		// Private photo and video caches are cleared before the native layer is pointed at the new
		// site.
		clearFileCaches();
		// 日志输出路径
		final String logFolder = FileCacheManager.getInstance().GetLogPath();
		RequestJni.SetLogDirectory(logFolder);
		// The native layer gets the web host, app host and site id of the new site.
		RequestJni.SetWebSite(site.getWebSiteHost(), site.getAppSiteHost(), site.getSiteId());
		RequestJni.SetGooglePlaySite(site.getGooglePayDomain());
		// The numeric site id is turned into a string and parsed into a local id for quick match.
		QuickMatchManager.getInstance().setWebSiteId(WebSiteConfigManager.ParsingWebSiteLocalId(String.valueOf(site.getSiteId())));
	}

	/**
	 * 清除所有文件缓存
	 */
	private void clearFileCaches() {
		FileCacheManager.getInstance().clearAllPrivatePhotoCache();
		FileCacheManager.getInstance().clearAllVideoCache();
	}

	/**
	 * 判断是否与当前模块站点一致
	 * @param pDomain 新站点对应的链接
	 * @return 站点未知或与当前站点一致时返回true
	 */
	private boolean isCurrentWebSite(String pDomain){
		// Starts as true, so a domain whose site id does not parse to a known type counts as the
		// current site. It becomes false only for a known type that differs from the current one.
		boolean equal = true;
		String siteId = CoreUrlHelper.getUrlSiteId(pDomain);
		WebSiteType type = WebSiteConfigManager.ParsingWebSite(siteId);
		if (type != null) {
			if(type != WebSiteConfigManager.getInstance().getCurrentWebSiteType()){
				equal = false;
			}
		}
		return equal;
	}

	@Override
	public boolean isModuleLogined() {
		// Any status other than NONE, not just LOGINED, counts as logged in.
		boolean isOnline = false;
		LoginManager.LoginStatus loginStatus = LoginManager.getInstance().getLoginStatus();
		if(loginStatus != LoginManager.LoginStatus.NONE){
			isOnline = true;
		}
		return isOnline;
	}

	@Override
	public void launchModuleWithUrl(String pUrl, String pTitle, boolean isHttps) {
		// The URL and title go to HomeActivity, launched from the application context.
		HomeActivity.launchWithUrl(application, pUrl, pTitle);
	}

	@Override
	public void setProxy(String proxyUrl) {
		
	}

	@Override
	public void onModuleGAEvent(String category, String action, String label) {
		// Module analytics events are sent to AnalyticsManager unchanged.
		AnalyticsManager.getInstance().sendEvent(category, action, label);
	}

	public void notifyPushNotification(NotificationTypeEnum notificationType,
			PushSendBean data) {
		if(null != listener){
			listener.onPushNotification(notificationType, data);
		}
	}

	public void notifyAppsFlyerEvent(String eventName) {
		if(null != listener){
			listener.onAppsFlyerEventNotify(eventName);
		}
	}

	public void notifyManualLogout() {
		if(null != listener){
			listener.onManualLogout();
		}
	}
	
	public void showChangeWebsiteDialog(Activity activity){
		if(null != listener){
			// The login state is read at call time and passed to the host along with the activity.
			boolean isLogined = LoginManager.getInstance().isLogined();
			listener.onChangeWebsiteDialogShow(activity, isLogined);
		}
	}

	public boolean handleModuleUrl(String url) {
		boolean handled = false;
		if(null != listener){
			// Returns false when no listener is set, so the caller treats the URL as unhandled.
			handled = listener.onMoudleUrlHandle(url);
		}
		return handled;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public void setOnMoudleListener(IModuleListener moduleListener) {
		// Replaces any earlier listener; passing null turns every forwarding method back into a
		// no-op.
		this.listener = moduleListener;
	}

	public void cancelNotification(NotificationTypeEnum notificationType) {
		if(null != listener){
			listener.cancelNotification(notificationType);
		}
	}
	
	public void cancelAllNotifications() {
		if(null != listener){
			listener.cancelAllNotification();
		}
	}

	@Override
	public void onPushClickGAReport(String trackerScreenName) {
	}

	public void kickOff(final String reason) {
		LoginManager loginManager = LoginManager.getInstance();
		// Acts only when the user is exactly LOGINED and QpidApplication.debugEnabled is false;
		// setting it true below blocks repeated kick-off handling.
		if ((loginManager != null) && (!(QpidApplication.debugEnabled)) && (loginManager.getLoginStatus() == LoginManager.LoginStatus.LOGINED)) {
			QpidApplication.debugEnabled = true;
			QpidApplication.extraInfo = reason;
			// Stores the current time in whole seconds, cast to int.
			QpidApplication.unusedCount = (int) (System.currentTimeMillis()/1000);
			// A notification is shown only when the app is in the background.
			if(ActivityDisplayUtil.isAppInBackground(application.getApplicationContext())){
				QNNotifySendManager.getInstance().showKickOffNotification(reason);
			}
			// The transition screen starts only after logout reports success.
			// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from an application
			// context and not from an Activity.
			loginManager.logout(true, false, new IAppLogoutSuccessCallback() {
				@Override
				public void onAppLogoutSuccess() {
					Intent intent = new Intent(application.getApplicationContext(), KickOffTransitionActivity.class);
					// The kick-off reason reaches the transition screen under the "kickoff" extra.
					intent.putExtra("kickoff", reason);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					QpidApplication.getContext().startActivity(intent);
				}
			});
		}
	}
}
