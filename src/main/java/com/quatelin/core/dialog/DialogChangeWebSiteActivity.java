/*
 * Shows a dialog-style activity that lists the sites the user can switch to, one inflated row per
 * available site, with the current site highlighted. Tapping another site closes the dialog,
 * reports a site-change event and hands a site-change link to AppLinkUrlHandler. Tapping the
 * background only closes it. Callers open it through start, which passes whether the live site may
 * be offered, and every close returns RESULT_CODE.
 */
package com.quatelin.core.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.interfaces.IModule;
import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager.WebSiteType;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.core.urlhandle.AppLinkUrlHandler;
import com.quatelin.dating.R;
import com.quatelin.dating.googleanalytics.AnalyticsManager;

/**
 * 切换站点浮层
 *
 */
public class DialogChangeWebSiteActivity extends Activity {

	/**
	 * Request code used by start; RESULT_CODE is set on every finish, whichever way the dialog
	 * closes.
	 */
	public static int REQUEST_CODE = 10;
	public static int RESULT_CODE = 3001;

	/**
	 * Intent extra carrying liveAvailable; when it is absent the field keeps its default of false.
	 */
	private static String EXTRA_CURRENT_LIVE_AVAILABLE = "PARAM_CURRENT_LIVE_AVALIABLE";
	private boolean liveAvailable;

	//外层背景
	private LinearLayout backgroundLayout;
	private LinearLayout contentLayout;
	private Context context;
	/**
	 * Holds the live row's animation so onDestroy can stop it; only one CharmLive row is ever
	 * added.
	 */
	private AnimationDrawable siteAnimation;

	/**
	 * Inflates with no parent and then appends to contentLayout, so rows appear in the order they
	 * are added. A selected row gets a pale yellow background and a visible indicator, and other
	 * rows get none.
	 */
	@SuppressLint("InflateParams")
	private View addWebSiteItem(int imgResId, String siteName, String siteDesc, boolean isSelected, boolean showTwoLine){
		View root = LayoutInflater.from(context).inflate(R.layout.layout_website_item, null);
		contentLayout.addView(root);

		//站点/直播
		ImageView imgSite = (ImageView)root.findViewById(R.id.imageView);
		imgSite.setImageResource(imgResId);

		TextView textViewName = (TextView)root.findViewById(R.id.textViewName);
		textViewName.setText(Html.fromHtml(siteName));

		TextView textViewDesc = (TextView)root.findViewById(R.id.textViewDesc);
		textViewDesc.setText(Html.fromHtml(siteDesc));

		ImageView img = (ImageView)root.findViewById(R.id.select_indicator);
		if(isSelected){
			root.setBackgroundColor(Color.parseColor("#FFF9E1"));
			img.setVisibility(View.VISIBLE);
		}else{
			root.setBackground(null);
			img.setVisibility(View.GONE);
		}
		return root;
	}

	/**
	 * The icon defaults to the CharmDate image for any type not matched in the switch. A row
	 * counts as selected when its site id equals the current site's id.
	 */
	private void addWebSiteOption(final WebSiteBean siteCurrent, WebSiteType siteType){
		final WebSiteBean siteBean = WebSiteConfigManager.getInstance().getWebsiteByWebType(siteType);
		int imgResId = R.drawable.img_cd_selection_40dp;
		switch(siteType){
			case CharmLive:{
				imgResId = R.drawable.img_clive_selection_40dp;
				break;
			}
			case CharmDate:{
				imgResId = R.drawable.img_cd_selection_40dp;
				break;
			}
			case LatamDate:{
				imgResId = R.drawable.img_ld_selection_40dp;
				break;
			}
			case AsiaMe:{
				imgResId = R.drawable.img_cl_selection_40dp;
				break;
			}
		}

		View ll = addWebSiteItem(imgResId, siteBean.getSiteSpannedName() ,
								siteBean.getSiteSpannedDesc(), (siteCurrent.getSiteId() == siteBean.getSiteId()), false);
		//切换站点
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog closes on every tap, and a switch happens only when the tapped site
				// differs from the current one.
				finish();
                if (siteCurrent.getSiteId() != siteBean.getSiteId()) {
                    switchWebSite(siteBean);
                }
			}
		});

		// Only the live row shows the animated view, and it starts only if the view's drawable is
		// an AnimationDrawable.
		if(siteType == WebSiteType.CharmLive){
			ImageView imgView = (ImageView)ll.findViewById(R.id.siteAnim);
			imgView.setVisibility(View.VISIBLE);
			//添加动画
			Drawable mDrawable = imgView.getDrawable();
			if (mDrawable!= null && mDrawable instanceof AnimationDrawable) {
				siteAnimation = (AnimationDrawable) mDrawable;
				siteAnimation.start();
			}
		}
	}

	/**
	 * The copied bean is only used for its site id, which is mapped back to a site type before
	 * switching.
	 */
	private void switchWebSite(WebSiteBean siteBean){
		WebSiteBean bean = new WebSiteBean(siteBean.getSiteId(),siteBean.getAppSiteHost(),siteBean.getSiteShortName(),siteBean.getSiteKey(),
				siteBean.getSiteName(),siteBean.getSiteSpannedName(),siteBean.getSiteDesc(),siteBean.getSiteSpannedDesc(),
				siteBean.getWebSiteHost(),siteBean.getSiteTheme(),siteBean.getSiteColor(),siteBean.getCachePath(),siteBean.getDatabaseName(),
				siteBean.getFacebookLink(),siteBean.getHelpLink(),siteBean.getBounsLink(),siteBean.getTermsLink(),siteBean.getPrivacyLink(),
				siteBean.getMembershipLink(),siteBean.getContactusLink(),siteBean.getGooglePayDomain(),siteBean.getSiteDrawable());

		WebSiteType webSiteType = WebSiteConfigManager.getInstance().ParsingWebSiteLocalId(String.valueOf(bean.getSiteId()));
		changeWebSiteByType(webSiteType);
	}
	/**
	 * The analytics event is sent only when both the current module and the target site bean
	 * exist; prefix and suffix wrap the action and label strings. The link is then built for the
	 * target type and handled with this activity as context.
	 */
	private void changeWebSiteByType(WebSiteType websiteType){

		AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
		//打点切站点
		IModule iModule = WebSiteConfigManager.getInstance().getCurrentWebsiteModule();
		WebSiteBean webSiteBean = WebSiteConfigManager.getInstance().getWebsiteByWebType(websiteType);

		String prefix = analyticsManager.getSitePrefix();
		String suffix = analyticsManager.getSiteName(webSiteBean);
		if(webSiteBean != null && iModule != null){
			iModule.onModuleGAEvent(context.getResources().getString(R.string.ChooseSite_Category),
					prefix + context.getResources().getString(R.string.ChooseSite_Action) + suffix
					, prefix + context.getResources().getString(R.string.ChooseSite_Label) + suffix);
		}
		String dpUrl = CoreUrlHelper.createWebSiteChangeUrl(websiteType);
		AppLinkUrlHandler handler = new AppLinkUrlHandler(this);
		handler.handleLinkUrl(dpUrl);
	}

	/**
	 * Rows are added in a fixed order: CharmDate, LatamDate, AsiaMe, then CharmLive. The live site
	 * also needs liveAvailable.
	 */
	private void addWebSiteOptions(){
		WebSiteBean siteCurrent = WebSiteConfigManager.getInstance().getCurrentWebSite();
		if(isWebSiteAvailable(WebSiteType.CharmDate)){
			addWebSiteOption(siteCurrent, WebSiteType.CharmDate);
		}
		if(isWebSiteAvailable(WebSiteType.LatamDate)){
			addWebSiteOption(siteCurrent, WebSiteType.LatamDate);
		}
		if(isWebSiteAvailable(WebSiteType.AsiaMe)){
			addWebSiteOption(siteCurrent, WebSiteType.AsiaMe);
		}
		if(isWebSiteAvailable(WebSiteType.CharmLive) && liveAvailable){
			addWebSiteOption(siteCurrent, WebSiteType.CharmLive);
		}
	}

	/**
	 * Rebuilds the valid-type list from WebSiteManager on each call and does a linear search for
	 * the given type.
	 */
	private boolean isWebSiteAvailable(WebSiteType webSiteType){
		WebSiteType[] webSiteTypes = WebSiteManager.getInstance().getValidWebSiteTypes(liveAvailable).toArray(new WebSiteType[0]);
		boolean b = false;
		for(WebSiteType webSiteType1: webSiteTypes){
			if(webSiteType1 == webSiteType){
				b = true;
				break;
			}
		}
		return b;
	}

	public static void start(Activity activity, boolean liveAvailable){
		Intent intent = new Intent(activity, DialogChangeWebSiteActivity.class);
		intent.putExtra(EXTRA_CURRENT_LIVE_AVAILABLE, liveAvailable);
		activity.startActivityForResult(intent,REQUEST_CODE);
		activity.overridePendingTransition(R.anim.anim_change_website_fade_in, R.anim.anim_change_website_fade_out);
	}

	/**
	 * Sets RESULT_CODE before closing, so the caller receives the same code whether a site was
	 * picked or the dialog was dismissed.
	 */
	@Override
	public void finish(){
		setResult(RESULT_CODE);
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // Android requires window features to be requested before content is added, so this must
	    // run ahead of setContentView.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_dialog_change_web_site);
		this.context = this;

		backgroundLayout = (LinearLayout)findViewById(R.id.ll_dialog_change_website_bg);
		backgroundLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		contentLayout = (LinearLayout) findViewById(R.id.layoutContent);

		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			if (bundle.containsKey(EXTRA_CURRENT_LIVE_AVAILABLE)) {
				liveAvailable = bundle.getBoolean(EXTRA_CURRENT_LIVE_AVAILABLE);
			}
		}

		// Runs after liveAvailable is read from the extras, because both the live-row check and
		// the valid-type list depend on it.
		addWebSiteOptions();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 动画停止
		if(siteAnimation != null){
			siteAnimation.stop();
		}
	}
}
