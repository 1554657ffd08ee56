/*
 * Static helpers shared by the say-hi screens. The per-site minimum fee is looked up from
 * ConfigManager's synced config item, using WebSiteConfigManager's current site type, and both are
 * read on every call. That fee is turned into plain text, put into the no-money tip, and shown by
 * showSayHiDialog through the credits purchase dialog. The remaining helpers test the current
 * site, classify a message's read and free flags, reformat send dates, load photos at screen
 * width, and fill the from/to name labels from the logged-in user.
 */
package com.quatelin.dating.sayhi;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.StringUtil;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.dating.livechat.dialog.ChatCreditsPurchaseDialog;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.utils.DateUtil;
import com.quatelin.manager.ConfigManager;
import com.quatelin.request.item.OtherSynConfigItem;
import com.quatelin.request.item.SayHiResponseItem;

public class SayHiUtils {

    /**
     * The constructor is private so no instance is ever created; every member is static.
     */
    private SayHiUtils(){

    }

    /**
     * 获取SayHi次请费用
     * @return
     */
    public static double getMinSayHiFee(){
        // The result is 0 when the config item is still null, when the site type is null, or when
        // the site is none of the three cases below. Each site reads its own config block: ch, la
        // or ad.
        OtherSynConfigItem configItem = ConfigManager.getInstance().getConfigItem();
        if(configItem != null) {
            WebSiteConfigManager.WebSiteType webSiteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
            if(webSiteType != null) {
                switch (webSiteType) {
                    case CharmDate://Charm
                        return configItem.ch.minSayHi;
                    case LatamDate://Latam
                        return configItem.la.minSayHi;
                    case AsiaMe://AG
                        return configItem.ad.minSayHi;
                }
            }
        }
        return 0;
    }

    /**
     * 获取SayHi次请费用
     * @return
     */
    public static String getMinSayHiFeeText(){
        // The fee is converted with StringUtil so the double is not printed in scientific
        // notation.
        return StringUtil.doubleNoScientificNotation(SayHiUtils.getMinSayHiFee());
    }

    private static String getReadFeeNoMoneyTip(Context context) {
        // The fee text fills the argument of the say_hi_read_fee_no_money_tip format string. This
        // is the tip passed to the purchase dialog.
        return context.getString(R.string.say_hi_read_fee_no_money_tip,getMinSayHiFeeText());
    }

    public static String formatSendDate(String sendDate) {
        // A null or empty input returns "" without parsing. Any other input is parsed as
        // "yyyy-MM-dd HH:mm:ss" and re-rendered with DateUtil's month-year display format.
        return TextUtils.isEmpty(sendDate) ? "" : DateUtil.getDateStr(DateUtil.parseDateStr(sendDate, "yyyy-MM-dd HH:mm:ss"), DateUtil.FORMAT_SHOW_DATE_MONTH_YEAR);
    }

    /**
     * 判断是否为亚洲和Latam
     * @return
     */
    public static boolean isAsiaMeOrLatamSite(){
        WebSiteConfigManager.WebSiteType webSiteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
        // A null site type gives false, and so does CharmDate.
        return webSiteType == WebSiteConfigManager.WebSiteType.AsiaMe || webSiteType == WebSiteConfigManager.WebSiteType.LatamDate;
    }

    /**
     * 判断信件是否未读
     * @param item
     * @return
     */
    public static boolean isUnread(SayHiResponseItem item){
        // A null item counts as not unread. The ternary simply returns the condition's value.
        return item != null && !item.isReadFlag? true : false;
    }

    /**
     * 判断信件是否未读未免费
     * @param item
     * @return
     */
    public static boolean isUnreadNotFree(SayHiResponseItem item){
        // This is true only for a non-null item whose read flag and read-free flag are both false.
        // A free message that is unread therefore gives false here but true in isUnread.
        return item != null && !item.isReadFlag && !item.isReadFree ? true : false;
    }

    /**
     * 加载图片
     * @param context
     * @param simpleDraweeView
     * @param url
     */
    public static void loadPhoto(Context context, SimpleDraweeView simpleDraweeView, String url){
        // The screen width is passed to the Fresco loader as the size argument.
        FrescoLoadUtil.loadUrl(simpleDraweeView,url,DisplayUtil.getScreenWidth(context));
    }

    /**
     * 设置发件人姓名TextView
     * @param context
     * @param womanName         女士名字
     * @param womanNameTextView 用于展示女士名字的TextView
     * @param manNameTextView   用于展示当前用户名字的TextView
     */
    public static void setFromToNames(Context context, String womanName, TextView womanNameTextView, TextView manNameTextView) {
        // 女士名字，颜色为 R.color.text_color_dark
        TextViewUtil.formatColorText(womanNameTextView, context.getString(R.string.say_hi_edit_to_name, womanName), womanName,
                ContextCompat.getColor(context, R.color.text_color_dark));
        // 当前用户名字，颜色为 R.color.text_color_dark
        LoginParam loginParam = LoginManager.getInstance().getLoginParam();
        // When there is no login param, or it has no item, the from name falls back to "". The
        // label is then still formatted, with an empty span to colour.
        String from = loginParam != null && loginParam.item != null ? loginParam.item.firstname : "";
        TextViewUtil.formatColorText(manNameTextView, context.getString(R.string.say_hi_edit_from_name, from), from,
                ContextCompat.getColor(context, R.color.text_color_dark));
    }

    public static void showSayHiDialog(BaseFragmentActivity activity, String ladyId, String ladyPhoto, String ladyName) {
        // The activity also serves as the Context used to build the fee tip text.
        ChatCreditsPurchaseDialog.showCreditsPurchase(activity, ladyId, ladyPhoto, ladyName, SayHiUtils.getReadFeeNoMoneyTip(activity));
    }
}
