/*
 * Static helpers for the live-chat theme screens. They fill an empty-list hint, set a theme
 * button's title, colors and enabled state from its status, split a theme keyword string, look up
 * a woman's first name and photo URL, and build the list of her paid themes. The name and photo
 * lookups try ContactsManager's recent contact first and then LadyDetailManager. The paid-theme
 * list is filtered by woman id, resolved through ThemeItemManager and reset so that only its first
 * item is selected. The helpers keep no state of their own.
 */
package com.quatelin.dating.livechat.theme.change;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.contacts.ContactsManager;
import com.quatelin.dating.lady.LadyDetailManager;
import com.quatelin.livechat.LCThemeManager;
import com.quatelin.livechat.jni.LCPaidThemeInfo;
import com.quatelin.manager.ThemeItemManager;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.request.item.LadyRecentContactItem;
import com.quatelin.request.item.ThemeItem;
import com.quatelin.view.ButtonRaisedQN;

import java.util.ArrayList;
import java.util.List;

public class ThemeUtil {
    private ThemeUtil(){

    }
    /**
     * 当我的主题为空时，设置空提示文案
     * @param keyword
     */
    public static void setNoDataTipText(Context context, TextView tipView, String keyword) {
        String tipText = context.getResources().getString(R.string.livechat_theme_mine_no_data_tip, keyword);
        // The keyword is first inserted into the string resource. The text goes to
        // TextViewUtil.formatTextBold together with the keyword only when the keyword is
        // non-empty, so an empty keyword leaves the view unchanged.
        if (!TextUtils.isEmpty(keyword)) {
            TextViewUtil.formatTextBold(tipView, tipText, keyword);
        }
    }

    /**
     * 更新购买按钮
     * @param buttonRaisedQN
     * @param themeStatus
     */
    public static void updateThemeButton(ButtonRaisedQN buttonRaisedQN, LCThemeManager.ThemeStatus themeStatus) {
        // A null status throws NullPointerException at the switch. NO_PAID and PAID_NO_USED differ
        // only in the title: both give an enabled button with white text on the current website's
        // site color.
        switch (themeStatus) {
            case NO_PAID://未购买
                buttonRaisedQN.setButtonTitle(buttonRaisedQN.getContext().getString(R.string.theme_store_btn_buy));
                buttonRaisedQN.setEnabled(true);
                buttonRaisedQN.setButtonTitleColor(ContextCompat.getColor(buttonRaisedQN.getContext(), R.color.white));
                buttonRaisedQN.setButtonBackground(ContextCompat.getColor(buttonRaisedQN.getContext(),
                        WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
                break;
            case PAID_NO_USED://已购买未使用
                buttonRaisedQN.setButtonTitle(buttonRaisedQN.getContext().getString(R.string.theme_store_btn_activate));
                buttonRaisedQN.setEnabled(true);
                buttonRaisedQN.setButtonTitleColor(ContextCompat.getColor(buttonRaisedQN.getContext(), R.color.white));
                buttonRaisedQN.setButtonBackground(ContextCompat.getColor(buttonRaisedQN.getContext(),
                        WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
                break;
            // Every other status, including the in-use one, gives a disabled button with grey text
            // on the in-use background.
            default://正在使用
                buttonRaisedQN.setButtonTitle(buttonRaisedQN.getContext().getString(R.string.theme_store_btn_in_use));
                buttonRaisedQN.setEnabled(false);
                buttonRaisedQN.setButtonTitleColor(ContextCompat.getColor(buttonRaisedQN.getContext(), R.color.color_999999));
                buttonRaisedQN.setButtonBackground(ContextCompat.getColor(buttonRaisedQN.getContext(), R.color.chat_theme_in_use));
                break;
        }
    }

    private static final String UPPER_KEYWORD_PREFIX = "Keyword:";
    private static final String LOWER_KEYWORD_PREFIX = "keyword:";

    public static String[] splitByKeyword(String themeKeyword) {
        if (TextUtils.isEmpty(themeKeyword) ) {
            // Null or empty input returns null rather than an empty array, so callers must check
            // for null.
            return null;
        }

        // The lowercase prefix is used whenever it appears anywhere in the string, so a string
        // holding both forms is split only on the lowercase one. Neither prefix contains regex
        // metacharacters, so split matches it literally. "Love Keyword:rose" gives ["Love ",
        // "rose"]. A string with neither prefix gives a one-element array holding the whole
        // string. Trailing empty parts are dropped, so "Love keyword:" gives ["Love "].
        String keyword = themeKeyword.contains(LOWER_KEYWORD_PREFIX) ? LOWER_KEYWORD_PREFIX : UPPER_KEYWORD_PREFIX;
        String[] themes = null;
        try {
            themes = themeKeyword.split(keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return themes;
    }

    /**
     * 从联系人接口或者女士详情接口获取女士名字
     * @param womanId
     * @return
     */
    public static String getLadyFirstName(String womanId) {
        LadyRecentContactItem recentContactItem = ContactsManager.getInstance().getRecentContact(womanId);
        String ladyFirstName = "";
        if (null != recentContactItem) {
            ladyFirstName = recentContactItem.firstname;
        }
        // Each fallback runs only while the name is still empty. A name from the recent contact
        // therefore wins over the lady detail, and the woman id itself is the last resort.
        if (TextUtils.isEmpty(ladyFirstName)) {
            LadyDetail ladyDetail = LadyDetailManager.getInstance().getLadyDetail(womanId);
            if (null != ladyDetail) {
                ladyFirstName = ladyDetail.firstname;
            }
        }
        if (TextUtils.isEmpty(ladyFirstName)) {
            ladyFirstName = womanId;
        }
        return ladyFirstName;
    }

    /**
     * 从联系人接口或者女士详情接口获取女士头像url
     * @param womanId
     * @return
     */
    public static String getLadyPhotoUrl(String womanId) {
        LadyRecentContactItem recentContactItem = ContactsManager.getInstance().getRecentContact(womanId);
        String photoUrl = "";
        if (null != recentContactItem) {
            photoUrl = recentContactItem.photoURL;
        }
        // The lookup order matches getLadyFirstName but has no id fallback. The result can be
        // empty, or null when a contact is found with a null URL and no lady detail exists.
        if (TextUtils.isEmpty(photoUrl)) {
            LadyDetail ladyDetail = LadyDetailManager.getInstance().getLadyDetail(womanId);
            if (null != ladyDetail) {
                photoUrl = ladyDetail.photoURL;
            }
        }
        return photoUrl;
    }

    /**
     * 拿到女士的付费主题对应的主题列表
     * @param womanId
     * @param paidThemes
     * @return
     */
    public static List<ThemeItem> getPaidThemeItems(String womanId, LCPaidThemeInfo[] paidThemes) {
        List<LCPaidThemeInfo> paidThemeInfos = new ArrayList<>();
        List<ThemeItem> paidThemeItems = new ArrayList<>();
        // A null or empty array returns an empty list, never null. When the array has entries,
        // womanId must not be null, because equals is called on it.
        if (null != paidThemes && paidThemes.length > 0) {
            for (LCPaidThemeInfo paidThemeInfo : paidThemes) {
                if (womanId.equals(paidThemeInfo.womanId)) {
                    paidThemeInfos.add(paidThemeInfo);
                }
            }

            for (LCPaidThemeInfo paidThemeInfo : paidThemeInfos) {
                // Theme ids that ThemeItemManager does not return an item for are skipped, so the
                // result can be shorter than the number of matching entries.
                ThemeItem themeItem = ThemeItemManager.getInstance().getThemeItem(paidThemeInfo.themeId);
                if (null != themeItem) {
                    paidThemeItems.add(themeItem);
                }
            }

            // Selection is set on the returned items so that only the first is selected. For
            // example, entries for themes A, B and an unknown id give [A selected, B not
            // selected].
            int size = paidThemeItems.size();
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    paidThemeItems.get(0).isSelect= true;
                } else {
                    paidThemeItems.get(i).isSelect = false;
                }
            }
        }
        return paidThemeItems;
    }
}
