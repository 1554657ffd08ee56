/*
 * Holds the name of the preferences file and the key strings under which AppPreferences saves each
 * setting.
 */
package app.prefs;

/**
 * Changing any of these strings makes data saved under the old name unreachable, because readers
 * look values up by the exact key.
 */
public class PreferenceKeys {

	/**
	 * 首选项文件名称
	 */
	public static final String liveShowPrefs = "live_show";

	/**
	 * 第一次启动
	 */
	public static final String appFirstLaunch = "AppFirstLaunch";
	/**
	 * 帐号信息
	 */
	public static final String loginAccountInfo="LoginAccountInFo";
	/**
	 * 默认国家编号
	 */
	public static final String defaultCountryCode = "DefaultCountryCode";
	/**
	 * 状态栏高度
	 */
	public static final String statusBarHeight = "statusBarHeight";

	//邮件
	/**
	 * 是否显示邮件阅读时提醒的提示
	 */
	public static final String mailReadConfirm = "mailReadConfirm";

	/**
	 * 是否已查看过打招呼中"引导半透明"页面
	 */
	public static final String hasShowSayHiGuideDialog = "hasShowSayHiGuideDialog";

	/**
	 * 是否已查看过打招呼"已打招呼回复列表"中"引导半透明"页面
	 */
	public static final String hasShowSayHiListResponseDialog = "hasShowSayHiListResponseDialog";

	/**
	 * 最近打招呼回复列表Tab选择的类型
	 */
	public static final String sayHiListResponseFilterType = "sayHiListResponseFilterType";

	/**
	 * 最近打招呼当前选中的类型id
	 */
	public static final String sayHiThemeSelectedId = "SayHiThemeSelectedId";
	
	/**
	 * 最近打招呼当前笔记id
	 */
	public static final String sayHiNoteSelectedId = "SayHiNoteSelectedId";

}
