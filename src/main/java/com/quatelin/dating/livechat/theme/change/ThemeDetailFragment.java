/*
 * Shows one theme's detail page, with title, description, keyword and background image, plus a
 * single button whose style and tip follow the theme's status for the woman. Tapping it pays for
 * an unpaid theme or applies a paid one through a ThemeFeeHelper. The helper's success hooks
 * re-read the status and redraw the button. setWomanId and setThemeItem must be called before the
 * view is created, because initView passes the woman id to the helper and initData reads the item.
 * When the page becomes visible again in a pager, the status is checked again and the button is
 * redrawn only if it changed.
 */
package com.quatelin.dating.livechat.theme.change;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.livechat.LCThemeManager;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.manager.ThemeItemManager;
import com.quatelin.request.item.ThemeItem;
import com.quatelin.view.ButtonRaisedQN;

public class ThemeDetailFragment extends BaseFragment {
    private ThemeItem themeItem;
    private String womanId;
    private String magicKeyword;
    private TextView titleText, keywordText, descText, tipsText;
    private SimpleDraweeView backgroundImage;
    private ButtonRaisedQN buyButton;
    private LiveChatManager2 liveChatManager;
    private ThemeFeeHelper feeHelper;

    /**
     * True until the first onResume, and again after the view is destroyed. While it is true,
     * visibility hints are ignored.
     */
    private boolean isFirstResume = true;

    /**
     * Last status drawn or checked, which applyStatus compares against when check is true.
     */
    private LCThemeManager.ThemeStatus lastStatus = LCThemeManager.ThemeStatus.NO_PAID;

    public void setThemeItem(ThemeItem item) {
        this.themeItem = item;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_theme_detail;
    }

    public void setWomanId(String womanId) {
        this.womanId = womanId;
    }

    /**
     * An unpaid tip includes the price as text and the keyword, so a price of 5.0 becomes "5.0".
     * Every other status gets the tip that carries only the keyword.
     */
    private void updateBuyButton(LCThemeManager.ThemeStatus status) {
        ThemeUtil.updateThemeButton(buyButton, status);

        if (status == LCThemeManager.ThemeStatus.NO_PAID) {

            String creditStr = "" + themeItem.price;
            String hint = getString(R.string.theme_store_detail_no_buy_tip, creditStr, magicKeyword);
            tipsText.setText(hint);

        } else {

            String hint = getString(R.string.theme_store_detail_buy_tip, magicKeyword);
            tipsText.setText(hint);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Must be set before applyStatus below, because both tip strings include it.
        this.magicKeyword = ThemeUtil.getLadyFirstName(womanId);

        titleText.setText(themeItem.title);
        descText.setText(themeItem.desc);
        keywordText.setText(getString(R.string.theme_store_detail_scenes_magic_keyword, themeItem.keyword));

        String url = ThemeItemManager.getInstance().getThemeImageUrl(themeItem.themeId);

        // The image is requested at the full screen width, with a grey colour resource passed
        // alongside it.
        int width = DisplayUtil.getScreenWidth(mContext);
        FrescoLoadUtil.loadUrl(mContext, backgroundImage, url, width, R.color.tiny_grey_solid, false);

        LCThemeManager.ThemeStatus status = getCurrentStatus();
        // The first draw is unconditional, so the button matches the status from the start.
        applyStatus(status, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        liveChatManager = LiveChatManager2.getInstance();

        // Subclass of the helper whose success hooks redraw this page after the base handling,
        // without comparing against the last status.
        feeHelper = new ThemeFeeHelper((BaseFragmentActivity) mContext, womanId, liveChatManager) {
            @Override
            public void onApplySuccess(String themeId) {
                super.onApplySuccess(themeId);
                LCThemeManager.ThemeStatus status = getCurrentStatus();
                applyStatus(status, false);
            }

            @Override
            public void onFeeSuccess(String themeId) {
                super.onFeeSuccess(themeId);
                LCThemeManager.ThemeStatus status = getCurrentStatus();
                applyStatus(status, false);
            }
        };

        titleText = view.findViewById(R.id.tv_name);
        descText = view.findViewById(R.id.tv_desc);
        keywordText = view.findViewById(R.id.tv_keyword);
        tipsText = view.findViewById(R.id.tv_tips);
        backgroundImage = view.findViewById(R.id.fg_theme_detail_bg);
        buyButton = view.findViewById(R.id.btn_buy);
        buyButton.setOnClickListener(this);
    }

    private LCThemeManager.ThemeStatus getCurrentStatus() {
        return liveChatManager.getThemeStatus(womanId, themeItem.themeId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_buy) {
            LCThemeManager.ThemeStatus status = getCurrentStatus();
            onBuyClick(status);
        }
    }

    /**
     * Unpaid themes are bought and paid unused themes are applied. A used theme, or any other
     * status, does nothing.
     */
    private void onBuyClick(LCThemeManager.ThemeStatus status) {
        switch (status) {
            case NO_PAID: {
                if (feeHelper != null) {
                    feeHelper.renewTheme(themeItem.themeId);
                }
                AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking", "11116");
                break;
            }
            case PAID_NO_USED: {
                if (feeHelper != null) {
                    feeHelper.applyTheme(themeItem.themeId);
                }
                AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking", "11117");
                break;
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (feeHelper != null) {
            feeHelper.unregisterListener();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that visibility hints are ignored again until the next view has resumed.
        isFirstResume = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isFirstResume) {
            return;
        }

        if (isVisibleToUser) {
            LCThemeManager.ThemeStatus status = getCurrentStatus();
            applyStatus(status, true);
        }
    }

    /**
     * With check false the button is always redrawn; with check true it is redrawn only when the
     * status differs from lastStatus. lastStatus is updated in both cases.
     */
    private void applyStatus(LCThemeManager.ThemeStatus status, boolean check) {
        if (!check) {
            updateBuyButton(status);
        } else {
            if (status != lastStatus) {
                updateBuyButton(status);
            }
        }
        lastStatus = status;
    }
}
