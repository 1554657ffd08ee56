/*
 * Provides a base activity that wraps subclass content in a shared frame holding an app bar, a
 * content area, a floating button, a footer slot and an error panel. onCreate inflates that frame
 * and colours the app bar, status bar and floating button from the current website's colour.
 * Subclasses then add their own views through inflateContent or addContent, and change the title
 * and style through the protected helpers. Back and retry clicks are handled in onClick after the
 * superclass has handled them.
 */
package com.quatelin.framework.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.view.ButtonFloat;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MaterialAppBar;

import java.lang.ref.WeakReference;

/**
 * activity基类模版，带ActionBar
 *
 */
public class BaseActionBarFragmentActivity extends BaseFragmentActivity{
	/**
	 * All of these are looked up in onCreate, so the helpers that use them must not run before
	 * onCreate has finished.
	 */
	private FrameLayout footLayout;
	private View errorView;
	private TextView errorMsgView;
	private ButtonRaisedQN retryButton;
	private LinearLayout contentLayout;
	/**
	 * appbar控制类
	 */
	private MaterialAppBar appBar;

	/**
	 * float button
	 */
	private ButtonFloat floatButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the findViewById calls below, which search this layout.
		setContentView(R.layout.activity_base_actionbar);
		
		//获取contentview
		contentLayout = (LinearLayout)findViewById(R.id.llContainer);
		//获取appbar
		appBar = (MaterialAppBar)findViewById(R.id.appbar);
		floatButton = (ButtonFloat)findViewById(R.id.floatButton);
		footLayout = (FrameLayout)findViewById(R.id.fl_foot);
		errorView = findViewById(R.id.includeError);
		errorMsgView = (TextView)findViewById(R.id.tvErrorMsg);
		retryButton = (ButtonRaisedQN)findViewById(R.id.btnRetry);
		// Routed to this class's onClick, where btnRetry only hides the error panel; subclasses
		// that want to reload must override onClick as well.
		retryButton.setOnClickListener(this);
		//设置左边按钮
		appBar.addButtonToLeft(R.id.common_button_back, "", R.drawable.ic_arrow_back_white_24dp);
		// The site colour is a colour resource id resolved through getResources, the same id given
		// to setStatusBarColor below.
		appBar.setAppbarBackgroundColor(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
		appBar.setOnButtonClickListener(this);
		
		setStatusBarColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor());
		floatButton.setButtonBackground(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
	}
	
	/**
	 * 恢复默认主题背景色
	 */
	@Override
	protected void setThemeStatusBar(){
		//实现修改业务
		super.setThemeStatusBar();
		//修改背景色
		appBar.setAppbarBackgroundColor(getResources().getColor(R.color.theme_actionbar_bg_default));
	}
	
	
	protected void setWhiteAppBarStyle(){
		setStatusBarColor(R.color.transparent_7);//设置状态栏色彩
		appBar.setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
		// Reads the current title text and sets it again with a dark text colour, because setTitle
		// takes the text and colour together. If there is no title view, an empty title is set.
		String title = "";
		if(appBar.getTitileView()!=null){
			title = appBar.getTitileView().getText().toString();
		}
		appBar.setTitle(title, getResources().getColor(R.color.text_color_dark));
		appBar.changeIconById(R.id.common_button_back, R.drawable.ic_arrow_back_grey600_24dp);
		// Uses the same light touch-feedback resource as the app bar so that the back icon matches
		// the white background.
		appBar.getButtonById(R.id.common_button_back).setBackgroundResource(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
		appBar.setAppbarBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}
	
	/**
	 * 获取返回按钮
	 * @return
	 */
	protected View getBackButton(){
		return appBar.getButtonById(R.id.common_button_back);
	}
	/**
	 * 获取APPbar对象
	 * @return
     */
	public MaterialAppBar getAppBar(){
		return appBar;
	}

	/**
	 * 获取悬浮按钮
	 * @return
     */
	public ButtonFloat getFloatButton(){
		// Makes the button visible as a side effect, so merely calling this getter shows it.
		floatButton.setVisibility(View.VISIBLE);
		return floatButton;
	}
	
	
	protected LinearLayout getContentLayout(){
		return contentLayout;
	}
	
	
	@Override
	public void initViews2(){
	}

	@Override
	public void onClick(View v) {
		// The superclass gets the click first, then the ids known here are handled; other ids fall
		// through to default with no action.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_button_back:
			finish();
			break;
		case R.id.btnRetry:
			hideErrorView();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 隐藏错误界面
	 */
	protected void hideErrorView(){
		errorView.setVisibility(View.GONE);
	}
	
	/**
	 * 显示错误界面
	 */
	public void showErrorView(){
		errorView.setVisibility(View.VISIBLE);
	}
	
	/*
	 * 设置contentlayout颜色
	 * **/
	protected void setContentBackgroundColor(@ColorRes int colorId){
		contentLayout.setBackgroundColor(ContextCompat.getColor(activity,colorId));
	}

	/**
	 * 用模板填充content布局
	 *
	 * @param layoutid
	 */
	protected void inflateContent(int layoutid){

		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflates the layout and attaches it as a child of contentLayout, so several calls stack
		// in the LinearLayout.
		inflater.inflate(layoutid, contentLayout);
	}


	/**
	 * 填充view到content布局
	 *
	 * @param view
	 */
	protected void addContent(View view){

		// Uses MATCH_PARENT on both axes, so a single added view fills the content area.
		LinearLayout.LayoutParams paramsView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		contentLayout.addView(view, paramsView);
	}
	
	/**
	 * 设置title
	 * @param titleid
	 */
	protected void setTitleText(String titleid){
		// Does nothing if the app bar has no title view, so the title is silently lost in that
		// case.
		if(appBar.getTitileView()!=null){
			appBar.getTitileView().setText(titleid);
		}
	}

	protected void setSpannedTitle(Spanned spanned){
		if(appBar.getTitileView() != null){
			appBar.getTitileView().setText(spanned);
		}
	}
	
	/**
	 * 添加底部layout
	 * @param view
	 */
	public void addFootView(View view){
		// The view's layout params are replaced with MATCH_PARENT width and WRAP_CONTENT height
		// regardless of what the caller set.
		view.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		footLayout.addView(view);
	}
	
	public static class ActivityHandler extends Handler {
		/**
		 * Holds the activity only weakly so that queued messages do not keep a finished activity
		 * alive.
		 */
		private final WeakReference<Activity> activityRef;
				
		public ActivityHandler(Activity activity){
			activityRef = new WeakReference<Activity>(activity);
		}
				
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}		
	}
}
