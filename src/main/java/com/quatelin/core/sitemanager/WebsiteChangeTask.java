/*
 * Carries out one site switch. start asks the outgoing site's module for a token for the target
 * site when that module is logged in; otherwise it runs the change at once with empty strings.
 * performChange calls startChangeWebSite and logout on the outgoing module, then passes the target
 * type, token and user id to the callback. setCallback has to be called before start, or the
 * change finishes without notifying anyone.
 */
package com.quatelin.core.sitemanager;

import android.os.Handler;
import android.os.Message;

import com.quatelin.baselibs.interfaces.IModule;
import com.quatelin.baselibs.interfaces.OnGetTokenCallback;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager.WebSiteType;

public class WebsiteChangeTask {
	private static final int MSG_CHANGE = 0;
	
	public interface OnWebsiteChangeTaskCallback{
		void OnWebsiteChange(WebSiteType webSite, String token, String uid); //handled in WebsiteManager
	}

	private WebSiteType fromType;
	private WebSiteType toType;
	
	private OnWebsiteChangeTaskCallback callback;
	private Handler handler;

	private class ChangeTaskToken{
		public String token = "";
		public String userId = "";
		
		public ChangeTaskToken(String token, String userId){
			this.token = token;
			this.userId = userId;
		}
	}
	
	/**
	 * 创建从from站点切换到to站点的任务
	 * @param from
	 * @param to
	 */
	public WebsiteChangeTask(WebSiteType from, WebSiteType to){
		fromType = from;
		toType = to;
		// The no-argument Handler binds to the Looper of the thread that builds the task, so that
		// thread needs a Looper.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == MSG_CHANGE){
					// Only MSG_CHANGE messages are sent, always with a ChangeTaskToken in obj.
					ChangeTaskToken token = (ChangeTaskToken)msg.obj;
					performChange(token.token, token.userId);
				}
			}
		};
	}
	
	/******************************私有方法*************************************/
	private void performChange(String token, String uid){
		// The outgoing module is looked up again here rather than reused from start.
		IModule curModule = WebSiteConfigManager.getInstance().getWebSiteModuleByType(fromType);
		if(curModule != null){
			curModule.startChangeWebSite();
			curModule.logout();
		}

		if(callback != null) {
			callback.OnWebsiteChange(toType, token, uid); //handled in WebsiteManager
		}
	}
	/******************************setter/getter*************************************/
	public void setCallback(OnWebsiteChangeTaskCallback callback) {
		this.callback = callback;
	}
	
	/******************************公有方法*************************************/
	/**
	 * 启动切换站点动作
	 */
	public void start(){
		IModule curModule = WebSiteConfigManager.getInstance().getWebSiteModuleByType(fromType);
		if(curModule != null && curModule.isModuleLogined()){
			//获取uid/token
			curModule.getWebSiteToken(toType, new OnGetTokenCallback() {
				
				@Override
				public void onGetToken(String token, String userId) {
					//切回Handler所在线程处理
					Message msg = Message.obtain();
					msg.what = MSG_CHANGE;
					msg.obj = new ChangeTaskToken(token, userId);
					// Posting through the handler makes performChange run on the handler's thread,
					// whichever thread delivers the token.
					handler.sendMessage(msg);
				}
			});
		}else{
			performChange("", "");
		}	
	}
	
}
