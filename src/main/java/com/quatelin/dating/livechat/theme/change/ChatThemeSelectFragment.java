/*
 * Hosts the theme picker inside the chat screen, where a two-tab bar swaps between a list of new
 * themes and a list of the user's own themes. A bottom bar of buttons reflects the status of
 * whichever item is selected in the visible list. The root view starts hidden and appears once the
 * mine list reports its first load. The new list's first load selects the new tab and triggers a
 * reload of the mine list. Button taps go to ThemeFeeHelper, whose result comes back through
 * onThemePaidAplly to refresh the buttons, and the mine list too when a theme becomes paid but
 * unused.
 */
package com.quatelin.dating.livechat.theme.change;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.livechat.LCThemeManager;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livemodule.view.indicator.CommonStringTabEntity;
import com.quatelin.request.item.ThemeItem;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MaterialDialogAlert;

import java.util.ArrayList;

public class ChatThemeSelectFragment extends BaseFragment implements ThemeFeeHelper.OnThemePaidApplyListenr {

    private View rootView;
    private String womenId;
    private String emptyMsg;

    private View bottomBar;
    private View playSceneButton;
    private TextView creditsText;
    private TextView previewButton;
    private ButtonRaisedQN usedButton;
    private ButtonRaisedQN activeButton;
    private ButtonRaisedQN buyButton;

    private CommonTabLayout tabLayout;
    private ChatThemeNewView newView;
    private ChatThemeMineView mineView;

    private LiveChatManager2 liveChatManager;
    private ThemeFeeHelper feeHelper;

    /**
     * Last shown state seen by onHiddenChanged. It starts at true, so the mine list can only be
     * reloaded by a shown call that follows a hidden one.
     */
    private boolean visible = true;

    /**
     * These indices must match the order in initTabs, which adds the new tab first and the mine
     * tab second.
     */
    public static final int TAB_NEW = 0;
    public static final int TAB_MINE = 1;

    /**
     * Handles user taps on the tab bar, which has already moved its indicator, so only the lists
     * and buttons are switched. Positions other than the two tabs, and reselects, are ignored.
     */
    OnTabSelectListener tabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            switch (position) {
                case TAB_NEW:
                    switchTab(TAB_NEW, true);
                    break;
                case TAB_MINE:
                    switchTab(TAB_MINE, true);
                    break;
            }
        }

        @Override
        public void onTabReselect(int position) {
        }
    };

    /**
     * One listener shared by both list views, which report their first load, item taps and the
     * trailing more entry through it.
     */
    ChatThemeSelectBaseView.OnThemeItemEventListener themeItemListener = new ChatThemeSelectBaseView.OnThemeItemEventListener() {
        @Override
        public void firstShowThemeNewTab() {
            // Goes through setTab rather than switchTab because this change comes from code, so
            // the tab bar must be moved as well.
            setTab(TAB_NEW, true);
            // 刷新选中状态数据
            // 主动刷新一下我的主题列表
            mineView.loadThemes();
        }

        @Override
        public void firstShowThemeMineTab(boolean hasData) {
            // With no data the tab bar keeps its current tab. The root is shown either way, so the
            // picker only becomes visible after the mine list has answered once.
            if (hasData) {
                setTab(TAB_MINE, true);
            }
            rootView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClickTheme(ThemeItem themeItem) {
            updateButtons(themeItem);
        }

        @Override
        public void onClickMore() {
            ThemeStoreActivity.start(mContext, womenId);
            AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking", "11115");
        }
    };

    /**
     * Paid but not yet in use: offers preview and activate, and clears the price line.
     */
    private void showActiveState() {
        previewButton.setVisibility(View.VISIBLE);
        activeButton.setVisibility(View.VISIBLE);
        playSceneButton.setVisibility(View.GONE);
        usedButton.setVisibility(View.GONE);
        buyButton.setVisibility(View.GONE);
        creditsText.setText("");
    }

    /**
     * Unpaid: offers preview and buy. The price is turned into text by concatenation, so a price
     * of 3.0 is shown as "3.0" inside the formatted string.
     */
    private void showNoPaidState(double theme_price) {
        previewButton.setVisibility(View.VISIBLE);
        buyButton.setVisibility(View.VISIBLE);
        playSceneButton.setVisibility(View.GONE);
        usedButton.setVisibility(View.GONE);
        activeButton.setVisibility(View.GONE);
        creditsText.setText(String.format(getString(R.string.livechat_emotion_preview_price), theme_price + ""));
    }

    /**
     * Currently in use: offers play scene and shows the in-use button, with no price line.
     */
    private void showUsedState() {
        playSceneButton.setVisibility(View.VISIBLE);
        usedButton.setVisibility(View.VISIBLE);
        previewButton.setVisibility(View.GONE);
        buyButton.setVisibility(View.GONE);
        activeButton.setVisibility(View.GONE);
        creditsText.setText("");
    }

    /**
     * Builds a fresh list for the details pager from the visible tab's data. In the new tab, a
     * trailing more entry is removed so only real themes are paged. Removing only the last entry
     * leaves every earlier index unchanged, so getSelectedPos still points at the same theme.
     */
    private ArrayList<ThemeItem> getPreviewList() {
        ArrayList<ThemeItem> previewThemes = new ArrayList<>();
        int currentTab = tabLayout.getCurrentTab();
        if (currentTab == TAB_NEW) {
            previewThemes.addAll(newView.getData());
            int pos = previewThemes.size() - 1;
            // On an empty list pos is -1, and this check stops the lookup.
            if (ListUtils.isValidPosition(previewThemes, pos)) {
                ThemeItem lastItem = previewThemes.get(pos);
                if (lastItem.isMore) {
                    previewThemes.remove(pos);
                }
            }
        } else {
            previewThemes.addAll(mineView.getData());
        }
        return previewThemes;
    }

    /**
     * Reads the selection from whichever view matches the tab bar's current tab, so the tab bar
     * must already be set, as setTab does.
     */
    private ThemeItem getSelectedItem() {
        ThemeItem selectedItem = null;
        int currenTab = tabLayout.getCurrentTab();
        if (currenTab == TAB_NEW) {
            selectedItem = newView.getSelectThemeItem();
        } else {
            selectedItem = mineView.getSelectThemeItem();
        }
        return selectedItem;
    }

    private int getSelectedPos() {
        // Falls back to 0 only if neither branch runs; each branch overwrites it with the view's
        // own position.
        int pos = 0;
        int currenTab = tabLayout.getCurrentTab();
        if (currenTab == TAB_NEW) {
            pos = newView.getSelectPos();
        } else {
            pos = mineView.getSelectPos();
        }
        return pos;
    }

    private LCThemeManager.ThemeStatus getThemeStatus(String themeId) {
        return liveChatManager.getThemeStatus(womenId, themeId);
    }

    /**
     * A null selection hides the whole bar. Otherwise the status from LiveChatManager2 for this
     * woman and theme picks one of the three button sets. Any other status leaves the buttons as
     * they were.
     */
    private void updateButtons(ThemeItem selectedItem) {
        if (selectedItem == null) {
            bottomBar.setVisibility(View.GONE);
            return;
        }
        bottomBar.setVisibility(View.VISIBLE);
        LCThemeManager.ThemeStatus status = getThemeStatus(selectedItem.themeId);
        switch (status) {
            case NO_PAID:
                showNoPaidState(selectedItem.price);
                break;
            case USED:
                showUsedState();
                break;
            case PAID_NO_USED:
                showActiveState();
                break;
            default:
                break;
        }
    }

    private void initTabs() {
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        tabEntities.add(new CommonStringTabEntity(getString(R.string.livechat_theme_new_Scene)));
        tabEntities.add(new CommonStringTabEntity(getString(R.string.livechat_theme_my_Scene)));
        tabLayout.setTabData(tabEntities);
    }

    /**
     * Shows one list, hides the other and fades the shown one in from alpha 0 over 400 ms. The
     * running animation is cancelled first, so quick repeated switches restart the fade cleanly.
     * The tab bar itself is not touched here.
     */
    private void switchTab(int index, boolean needUpdateBtn) {
        if (index == TAB_NEW) {
            mineView.setVisibility(View.GONE);
            newView.setVisibility(View.VISIBLE);
            newView.animate().cancel();
            newView.setAlpha(0);
            newView.animate().alpha(1).setDuration(400).start();
        } else {
            newView.setVisibility(View.GONE);
            mineView.setVisibility(View.VISIBLE);
            mineView.animate().cancel();
            mineView.setAlpha(0);
            mineView.animate().alpha(1).setDuration(400).start();
        }

        if (needUpdateBtn) {
            updateButtons(getSelectedItem());
        }
    }

    private void setTab(int index, boolean needUpdateBtn) {
        tabLayout.setCurrentTab(index);
        switchTab(index, needUpdateBtn);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_chat_theme_select;
    }

    @Override
    protected void initData() {
        super.initData();

        // Nothing is selected yet, so the buttons are not updated at this point.
        setTab(TAB_NEW, false);
        // View 初始化后再加载数据
        newView.loadThemes();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        liveChatManager = LiveChatManager2.getInstance();

        rootView = view.findViewById(R.id.fg_chat_theme_select_root_view);
        // Kept hidden until firstShowThemeMineTab shows it.
        rootView.setVisibility(View.GONE);

        bottomBar = view.findViewById(R.id.ll_bottom_btn);

        tabLayout = view.findViewById(R.id.theme_tab);
        tabLayout.setOnTabSelectListener(tabSelectListener);
        // The tab indicator takes its colour from the current site's colour resource.
        int siteColorResId = WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor();
        int color = ContextCompat.getColor(mContext, siteColorResId);
        tabLayout.setIndicatorColor(color);
        initTabs();

        creditsText = view.findViewById(R.id.tv_credits);
        playSceneButton = view.findViewById(R.id.btn_play_scene);
        previewButton = view.findViewById(R.id.btn_preview);
        usedButton = view.findViewById(R.id.btn_in_used);
        activeButton = view.findViewById(R.id.btn_active);
        buyButton = view.findViewById(R.id.btn_buy);

        // The in-use button gets no click listener, so only these four ids reach onClick.
        playSceneButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        activeButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        // Each button is styled once for the single status it stands for. Later state changes only
        // toggle which buttons are visible.
        ThemeUtil.updateThemeButton(buyButton, LCThemeManager.ThemeStatus.NO_PAID);
        ThemeUtil.updateThemeButton(activeButton, LCThemeManager.ThemeStatus.PAID_NO_USED);
        ThemeUtil.updateThemeButton(usedButton, LCThemeManager.ThemeStatus.USED);

        // Starting button set before any item is selected. Whether the bar is shown is decided
        // later by updateButtons.
        showUsedState();

        newView = view.findViewById(R.id.layout_chat_theme_select_new);
        mineView = view.findViewById(R.id.layout_chat_theme_select_mine);

        // Both lists need the woman id, empty message and manager before initData starts loading,
        // which happens after initView.
        newView.setWomenId(womenId);
        mineView.setWomenId(womenId);

        newView.setEmptyMsg(emptyMsg);
        mineView.setEmptyMsg(emptyMsg);

        newView.setLiveChatManager(liveChatManager);
        mineView.setLiveChatManager(liveChatManager);

        newView.setOnThemeItemEventListener(themeItemListener);
        mineView.setOnThemeItemEventListener(themeItemListener);

        // 费用回调帮助类
        feeHelper = new ThemeFeeHelper((BaseFragmentActivity) mContext, womenId, liveChatManager);
        // Purchase and apply results come back to this fragment through onThemePaidAplly.
        feeHelper.setPaidApplyListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

        if (id == R.id.btn_play_scene) {

            // A scene can only be played when the helper reports the man as available. Otherwise
            // an error dialog is shown, with emptyMsg put into the message. The cast means this
            // fragment must be hosted by ChatActivity.
            if(feeHelper != null && feeHelper.isManAvailable()){
                ChatActivity activity = ((ChatActivity)mContext);
                activity.playScene();
            }else{
                showErrorDialog(getString(R.string.livechat_theme_send_magic_failed_noconversion, emptyMsg));
            }
            AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking", "11113");
        }else if(id == R.id.btn_preview){
            // Opens the details pager at the selected index over the list from getPreviewList,
            // which has any more entry removed.
            int pos = getSelectedPos();
            ThemeDetailsVPActivity.start(mContext, womenId, getPreviewList(), pos);
            AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking", "11111");
        }else if(id == R.id.btn_active){
            // Activating and buying both need a selected item; with none, only the analytics event
            // is sent.
            if (feeHelper != null) {
                ThemeItem item = getSelectedItem();
                if(item != null) {
                    feeHelper.applyTheme(item.themeId);
                }
            }
            AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking", "11114");
        }else if(id == R.id.btn_buy){
            if (feeHelper != null) {
                ThemeItem item = getSelectedItem();
                if(item != null) {
                    feeHelper.renewTheme(item.themeId);
                }
            }
            AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking", "11112");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both lists and the fee helper hold listeners, and these are released here.
        if (newView != null) {
            newView.unregisterListener();
        }

        if (mineView != null) {
            mineView.unregisterListener();
        }

        if (feeHelper != null) {
            feeHelper.unregisterListener();
        }
    }

    /**
     * A theme that becomes paid but unused can now appear in the mine list, so that list is
     * reloaded. A theme that becomes used only needs the buttons redrawn. A null status or any
     * other status is ignored.
     */
    @Override
    public void onThemePaidAplly(LCThemeManager.ThemeStatus status) {
        if (status != null) {
            if (status == LCThemeManager.ThemeStatus.PAID_NO_USED) {
                refreshMine();
            } else if (status == LCThemeManager.ThemeStatus.USED) {
                refreshSelected();
            }
        }
    }

    public void refreshSelected() {
        // Skips the update once the fragment is detached from its activity.
        if (isDetached()) {
            return;
        }
        updateButtons(getSelectedItem());
    }

    public void refreshMine() {
        if (isDetached()) {
            return;
        }
        updateButtons(getSelectedItem());
        if (mineView != null) {
            // 主动刷新我的主题列表
            mineView.loadThemes();
        }
    }

    /**
     * Both lists are told whether the picker is shown. When it is shown again after being hidden
     * and the mine data has changed, the mine list is reloaded.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (newView != null) {
            newView.setActive(!hidden);
        }
        if (mineView != null) {
            mineView.setActive(!hidden);
        }

        // Mine数据改变,从新数据中自动加载
        if (mineView != null && !hidden && !visible) {
            if (mineView.dataChanged) {
                mineView.loadThemes();
            } else if (mineView.dataChanged) {
                mineView.loadThemes();
            }
        }
        visible = !hidden;
    }

    /**
     * The value is copied into the lists and the fee helper in initView, so it must be set before
     * the view is created; a later call does not reach them.
     */
    public void setWomanId(String womanId) {
        this.womenId = womanId;
    }

    public void setEmptyMsg(String emptyMsg) {
        this.emptyMsg = emptyMsg;
    }

    /**
     * Simple alert with a single OK button that has no action of its own.
     */
    private void showErrorDialog(String errorMsg) {
        MaterialDialogAlert alert = new MaterialDialogAlert(mContext);
        alert.setMessage(errorMsg);
        alert.addButton(alert.createButton(getString(R.string.common_btn_ok), null));
        alert.show();
    }

}
