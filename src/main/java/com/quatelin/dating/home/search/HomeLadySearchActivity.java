/*
 * Edits the filter for a lady search and hands it back to the screen that opened it. onCreate
 * loads the saved condition from the SearchConditionManager singleton into searchCondition and
 * picks one of three layouts: ID search, the full form, or the short form. refreshConditionViews
 * then copies every field of the bean into the views. Clicks on the fields open sheet dialogs
 * whose callbacks write both the bean and the matching label. The search button turns the radio
 * group or the ID box into the final search type, stores the bean back in the manager and returns
 * it in the result intent with RESULT_OK.
 */
package com.quatelin.dating.home.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.home.HomeUtils;
import com.quatelin.dating.util.InterestLabelHelper;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.manager.ConfigManager;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestJniLady;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MaterialAppBar;

import java.util.ArrayList;
import java.util.List;

import app.dialog.DialogHelper;

/**
 * Both the app bar buttons and the form views send clicks here, and each one is dispatched by view
 * ID in onClick.
 */
public class HomeLadySearchActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Request code callers can pass to start so they can spot this screen's result in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_SEARCH = 2001;

    /**
     * Key under which submitSearch puts searchCondition in the result intent.
     */
    public static String EXTRA_SEARCH_CONDITION = "KEY_SEARCH_CONDITION";

    /**
     * Working copy of the filter. The dialog callbacks change it in place, and resetCondition in
     * standard mode swaps in a new instance, so code must always read the field again and never
     * keep the old reference.
     */
    private SearchLadyConditionBean searchCondition;

    private MaterialAppBar appBar;
    private LinearLayout conditionLayout, sampleLayout;
    private TextView ageFromText, ageToText, countryText, range18To25Text, range26To35Text, range36To45Text, range46Text;
    private RadioGroup searchTypeGroup;
    private RadioButton onlineRadio, camOnlineRadio, newJoinRadio, callableRadio, withVideoRadio;
    private LinearLayout detailLayout;
    private TextView heightFromText, heightToText, weightFromText, weightToText, drinkText, smokeText, educationText, englishText
            , relationshipText, childrenText, interestText;
    private TextView drinkTitleText, smokeTitleText, educationTitleText, englishTitleText
            , relationshipTitleText, childrenTitleText, interestTitleText;
    private LinearLayout idSearchLayout;
    private EditText ladyIdEdit;
    private LinearLayout moreOrLessLayout;
    private TextView moreText, lessText;
    private ButtonRaisedQN searchButton;
    private TextView sIdText, standardSText;

    /**
     * Binds every view field and registers the listeners. initData and refreshConditionViews
     * dereference these fields, so this must have run before they do.
     */
    @Override
    public void initViews2() {
        setContentView(R.layout.activity_home_lady_search);

        appBar = (MaterialAppBar) findViewById(R.id.appbar);
        appBar.setAppbarBackgroundColor(getResources().getColor(R.color.theme_actionbar_secoundary));
        appBar.setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        appBar.addButtonToLeft(R.id.common_button_back, "", R.drawable.ic_close_grey600_24dp);
        appBar.addButtonToRight(R.id.common_button_reset, "", "Set as default", 12, getResources().getColor(R.color.blue_color));
        appBar.setTitle(getString(R.string.search_title), getResources().getColor(R.color.text_color_dark));
        // Back finishes without calling setResult, so the caller receives RESULT_CANCELED and the
        // manager keeps whatever it held before. Reset only rebuilds the bean and the views, and
        // nothing is stored until search is pressed.
        appBar.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.common_button_back) {
                    finish();
                } else if (v.getId() == R.id.common_button_reset) {
                    resetCondition();
                }
            }
        });

        conditionLayout = (LinearLayout) findViewById(R.id.ll_condition_search);
        sampleLayout = (LinearLayout) findViewById(R.id.ll_sample_search);

        ageFromText = (TextView) findViewById(R.id.tv_age_from);
        ageFromText.setOnClickListener(this);

        ageToText = (TextView) findViewById(R.id.tv_age_to);
        ageToText.setOnClickListener(this);

        // The four preset range labels fill both age fields at once. They get no dialog and are
        // handled directly in onClick.
        range18To25Text = (TextView) findViewById(R.id.tv_18_25);
        range18To25Text.setOnClickListener(this);

        range26To35Text = (TextView) findViewById(R.id.tv_26_35);
        range26To35Text.setOnClickListener(this);
        range36To45Text = (TextView) findViewById(R.id.tv_36_45);
        range36To45Text.setOnClickListener(this);

        range46Text = (TextView) findViewById(R.id.tv_46);
        range46Text.setOnClickListener(this);

        countryText = (TextView) findViewById(R.id.tv_country);
        countryText.setOnClickListener(this);

        // Its change listener is added at the end of this method, after all five radio buttons are
        // bound, because readSearchTypeSelection reads each of them.
        searchTypeGroup = (RadioGroup) findViewById(R.id.rg_search_type);


        onlineRadio = (RadioButton) findViewById(R.id.rb_online);
        camOnlineRadio = (RadioButton) findViewById(R.id.rb_cam_online);
        newJoinRadio = (RadioButton) findViewById(R.id.rb_new_join);
        callableRadio = (RadioButton) findViewById(R.id.rb_callable);
        withVideoRadio = (RadioButton) findViewById(R.id.rb_with_video);

        detailLayout = (LinearLayout) findViewById(R.id.ll_detail_search);

        heightFromText = (TextView) findViewById(R.id.tv_height_from);
        heightFromText.setOnClickListener(this);
        heightToText = (TextView) findViewById(R.id.tv_height_to);
        heightToText.setOnClickListener(this);
        weightFromText = (TextView) findViewById(R.id.tv_weight_from);
        weightFromText.setOnClickListener(this);
        weightToText = (TextView) findViewById(R.id.tv_weight_to);
        weightToText.setOnClickListener(this);
        drinkText = (TextView) findViewById(R.id.tv_drinks);
        drinkText.setOnClickListener(this);
        smokeText = (TextView) findViewById(R.id.tv_smokes);
        smokeText.setOnClickListener(this);
        educationText = (TextView) findViewById(R.id.tv_education);
        educationText.setOnClickListener(this);
        englishText = (TextView) findViewById(R.id.tv_english);
        englishText.setOnClickListener(this);
        relationshipText = (TextView) findViewById(R.id.tv_relationship);
        relationshipText.setOnClickListener(this);
        childrenText = (TextView) findViewById(R.id.tv_children);
        childrenText.setOnClickListener(this);
        interestText = (TextView) findViewById(R.id.tv_interests);
        interestText.setOnClickListener(this);

        idSearchLayout = (LinearLayout) findViewById(R.id.ll_id_search);
        ladyIdEdit = (EditText) findViewById(R.id.ed_lady_id);

        moreOrLessLayout = (LinearLayout) findViewById(R.id.ll_more_or_less);
        moreText = (TextView) findViewById(R.id.tv_more);
        moreText.setOnClickListener(this);
        lessText = (TextView) findViewById(R.id.tv_less);
        lessText.setOnClickListener(this);

        searchButton = (ButtonRaisedQN) findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);

        sIdText = (TextView) findViewById(R.id.tv_s_id);
        sIdText.setOnClickListener(this);
        standardSText = (TextView) findViewById(R.id.tv_standard_s);
        standardSText.setOnClickListener(this);

        drinkTitleText = (TextView) findViewById(R.id.tv_drinks_title);
        smokeTitleText = (TextView) findViewById(R.id.tv_smokes_title);
        educationTitleText = (TextView) findViewById(R.id.tv_education_title);
        englishTitleText = (TextView) findViewById(R.id.tv_english_title);
        relationshipTitleText = (TextView) findViewById(R.id.tv_relationship_title);
        childrenTitleText = (TextView) findViewById(R.id.tv_children_title);
        interestTitleText = (TextView) findViewById(R.id.tv_interests_title);

        // Underlines the preset age ranges so they read as links.
        TextViewUtil.formatUnderLineText(range18To25Text);
        TextViewUtil.formatUnderLineText(range26To35Text);
        TextViewUtil.formatUnderLineText(range36To45Text);
        TextViewUtil.formatUnderLineText(range46Text);


        // This fires on any change of the checked button, including the setChecked calls in
        // refreshConditionViews. Restoring the views can therefore rewrite searchType and isOnline
        // from the radio state.
        searchTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                readSearchTypeSelection();
            }
        });
    }

    /**
     * Takes the stored condition and chooses the starting layout. ID mode comes first, so a saved
     * BYID search opens the ID box even when the manager's more flag is true.
     */
    private void initData() {
        searchCondition = SearchConditionManager.getInstance().getCondition();
        // Debug log of the restored layout flag and search type.
        Log.i("Morgan", "initData-->isMoreShown:"+SearchConditionManager.getInstance().isMoreShown()
            +"-->searchType:"+searchCondition.searchType.name());
        if (searchCondition.searchType == RequestJniLady.SearchType.BYID) {
            showIdSearchLayout();
        } else if (SearchConditionManager.getInstance().isMoreShown()){
            showMoreLayout();
        } else {
            showLessLayout();
        }
        // On the Latam site the search type radios are hidden. refreshConditionViews skips
        // restoring them there, and readSearchTypeSelection forces UNKNOW and OFFLINE for that
        // site.
        if (HomeUtils.isLatamSite()) {
            searchTypeGroup.setVisibility(View.GONE);
        } else {
            searchTypeGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tints the status bar with the current site's color, the same color applyThemeToViews
        // uses for the links and the search button.
        setStatusBarColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor());

        // initData must come first because refreshConditionViews reads searchCondition, which
        // initData sets.
        initData();
        refreshConditionViews();
    }

    /**
     * 根据站点更改UI
     */
    private void applyThemeToViews(){
        // getSiteColor returns a color resource ID, so it is resolved through
        // getResources().getColor each time it is used.
        moreText.setTextColor(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
        lessText.setTextColor(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
        sIdText.setTextColor(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
        standardSText.setTextColor(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
        searchButton.setButtonBackground(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
        // Each radio gets its own Drawable instance, so each selector can track the checked state
        // of its own button. The same selector resource is loaded five times.
        Drawable onlineDrawable = getResources().getDrawable(R.drawable.search_radiobtn_cd_selector);
        Drawable camOnlineDrawable = getResources().getDrawable(R.drawable.search_radiobtn_cd_selector);
        Drawable callableDrawable = getResources().getDrawable(R.drawable.search_radiobtn_cd_selector);
        Drawable withVideoDrawable = getResources().getDrawable(R.drawable.search_radiobtn_cd_selector);
        Drawable newJoinDrawable = getResources().getDrawable(R.drawable.search_radiobtn_cd_selector);
        // AsiaMe and LatamDate swap in their own selectors. Every other site keeps the default one
        // loaded above.
        if (WebSiteConfigManager.getInstance().getCurrentWebSiteType() == WebSiteConfigManager.WebSiteType.AsiaMe) {
            onlineDrawable = getResources().getDrawable(R.drawable.search_radiobtn_ame_selector);
            camOnlineDrawable = getResources().getDrawable(R.drawable.search_radiobtn_ame_selector);
            callableDrawable = getResources().getDrawable(R.drawable.search_radiobtn_ame_selector);
            withVideoDrawable = getResources().getDrawable(R.drawable.search_radiobtn_ame_selector);
            newJoinDrawable = getResources().getDrawable(R.drawable.search_radiobtn_ame_selector);
        } else if (WebSiteConfigManager.getInstance().getCurrentWebSiteType() == WebSiteConfigManager.WebSiteType.LatamDate) {
            onlineDrawable = getResources().getDrawable(R.drawable.search_radiobtn_ld_selector);
            camOnlineDrawable = getResources().getDrawable(R.drawable.search_radiobtn_ld_selector);
            callableDrawable = getResources().getDrawable(R.drawable.search_radiobtn_ld_selector);
            withVideoDrawable = getResources().getDrawable(R.drawable.search_radiobtn_ld_selector);
            newJoinDrawable = getResources().getDrawable(R.drawable.search_radiobtn_ld_selector);
        }
        // 这一步必须要做,否则不会显示.
        onlineDrawable.setBounds(0, 0, onlineDrawable.getMinimumWidth(), onlineDrawable.getMinimumHeight());
        // setCompoundDrawables draws with each drawable's current bounds, which start out empty.
        // Like the first one, every drawable is therefore sized to its minimum width and height
        // before it is attached.
        camOnlineDrawable.setBounds(0, 0, camOnlineDrawable.getMinimumWidth(), camOnlineDrawable.getMinimumHeight());
        callableDrawable.setBounds(0, 0, callableDrawable.getMinimumWidth(), callableDrawable.getMinimumHeight());
        withVideoDrawable.setBounds(0, 0, withVideoDrawable.getMinimumWidth(), withVideoDrawable.getMinimumHeight());
        newJoinDrawable.setBounds(0, 0, newJoinDrawable.getMinimumWidth(), newJoinDrawable.getMinimumHeight());
        // 设置位置
        onlineRadio.setCompoundDrawables(null, null, onlineDrawable, null);
        // The selector goes in the right-hand compound slot, so the check mark sits after the
        // label.
        camOnlineRadio.setCompoundDrawables(null, null, camOnlineDrawable, null);
        callableRadio.setCompoundDrawables(null, null, callableDrawable, null);
        withVideoRadio.setCompoundDrawables(null, null, withVideoDrawable, null);
        newJoinRadio.setCompoundDrawables(null, null, newJoinDrawable, null);
    }

    /**
     * 刷新UI
     */
    private void refreshConditionViews(){
        // The theme is applied again on every refresh, including the one after a reset.
        applyThemeToViews();
        // ageNull is the bean's marker for no bound. In that case the field shows the From or To
        // placeholder instead of a number.
        ageFromText.setText(searchCondition.ageRangeFrom == SearchLadyConditionBean.ageNull?
                getString(R.string.search_from): String.valueOf(searchCondition.ageRangeFrom));
        ageToText.setText(searchCondition.ageRangeTo == SearchLadyConditionBean.ageNull?
                getString(R.string.search_to): String.valueOf(searchCondition.ageRangeTo));

        // An empty country means all countries, the same value the country dialog stores when its
        // first entry, All, is picked.
        countryText.setText(TextUtils.isEmpty(searchCondition.country)?
                getString(R.string.search_all):searchCondition.country);

        if (!HomeUtils.isLatamSite()) {
            // The bean is mapped to a radio in a fixed order: phone, newest, video, cam-online,
            // then online. A bean with any other combination, including BYID, ends up with the
            // online radio checked.
            if (searchCondition.searchType == RequestJniLady.SearchType.WITHPHONE) {
                callableRadio.setChecked(true);
            } else if (searchCondition.searchType == RequestJniLady.SearchType.NEWEST) {
                newJoinRadio.setChecked(true);
            } else if (searchCondition.searchType == RequestJniLady.SearchType.WITHVIDEO) {
                withVideoRadio.setChecked(true);
            } else if (searchCondition.isOnline == RequestJniLady.OnlineType.CamShareOnline) {
                camOnlineRadio.setChecked(true);
            } else {
                // This fallback writes back into the bean. If the online radio was not already
                // checked, the group listener also sets searchType to DEFAULT. For example, a
                // restored BYID condition leaves here as DEFAULT plus LiveChatOnline, and
                // applyIdSearchCondition sets BYID again on submit.
                searchCondition.isOnline = RequestJniLady.OnlineType.LiveChatOnline;
                onlineRadio.setChecked(true);
            }
        }


        // The label is looked up by enum ordinal in the matching string array, so array position n
        // must describe the enum constant with ordinal n. The height dialog relies on the same
        // mapping in reverse through Height.values()[index].
        heightFromText.setText(searchCondition.heightRandeFrom == RequestEnum.Height.Unknow?
                getString(R.string.search_from):
                getResources().getStringArray(R.array.height)[searchCondition.heightRandeFrom.ordinal()]);
        heightToText.setText(searchCondition.heightRangeTo == RequestEnum.Height.Unknow?
                getString(R.string.search_to):
                getResources().getStringArray(R.array.height)[searchCondition.heightRangeTo.ordinal()]);

        weightFromText.setText(searchCondition.weightRangeFrom == RequestEnum.Weight.Unknow?
                getString(R.string.search_from):
                getResources().getStringArray(R.array.weight)[searchCondition.weightRangeFrom.ordinal()]);
        weightToText.setText(searchCondition.weightRangeTo == RequestEnum.Weight.Unknow?
                getString(R.string.search_to):
                getResources().getStringArray(R.array.weight)[searchCondition.weightRangeTo.ordinal()]);

        // For the detail fields only the Unknow constant shows the no-matter text. The dialogs
        // assign values()[0] for the first row, so that row has to be Unknow for this to show up
        // again after a refresh.
        drinkText.setText(searchCondition.drink == RequestEnum.Drink.Unknow?
                getString(R.string.search_no_matter):
                getResources().getStringArray(R.array.drink)[searchCondition.drink.ordinal()]);

        smokeText.setText(searchCondition.smoke == RequestEnum.Smoke.Unknow?
                getString(R.string.search_no_matter):
                getResources().getStringArray(R.array.smoke)[searchCondition.smoke.ordinal()]);

        educationText.setText(searchCondition.education == RequestEnum.Education.Unknow?
                getString(R.string.search_no_matter):
                getResources().getStringArray(R.array.education)[searchCondition.education.ordinal()]);

        englishText.setText(searchCondition.english == RequestEnum.English.Unknow?
                getString(R.string.search_no_matter):
                getResources().getStringArray(R.array.english_skills)[searchCondition.english.ordinal()]);

        relationshipText.setText(searchCondition.marry == RequestEnum.Marry.Unknow?
                getString(R.string.search_no_matter):
                getResources().getStringArray(R.array.marry)[searchCondition.marry.ordinal()]);

        childrenText.setText(searchCondition.children == RequestEnum.Children.Unknow?
                getString(R.string.search_no_matter):
                getResources().getStringArray(R.array.children)[searchCondition.children.ordinal()]);

        // Only the first stored interest is shown, and an empty array means no filter. The bean
        // keeps the raw name from the interest array, and the visible label is derived from it by
        // InterestLabelHelper.
        interestText.setText(searchCondition.interest.length == 0 ?
                getString(R.string.search_no_matter):
                InterestLabelHelper.getInterestLabelText(activity, searchCondition.interest[0]));

        // Restores the last entered lady ID into the ID box in every mode, so switching to ID
        // search shows it.
        ladyIdEdit.setText(searchCondition.womanId);
    }

    /**
     * 重置搜索条件
     */
    private void resetCondition(){

        // In ID mode only the ID is cleared, and the other filters stay as they are. In standard
        // mode a fresh bean replaces every filter, but the ID is carried over.
        if(idSearchLayout.getVisibility() == View.VISIBLE) {
            //byId
            searchCondition.womanId = "";
        }else{
            String womanId = searchCondition.womanId;
            searchCondition = new SearchLadyConditionBean();
            searchCondition.womanId = womanId;
        }

        // Redraws every field from the new bean. This can also re-run readSearchTypeSelection
        // through the radio listener.
        refreshConditionViews();
    }

    /**
     * 提交搜索
     */
    private void submitSearch(){

        // The visible layout decides the kind of search. The standard form takes its type from the
        // radios, and the ID box uses applyIdSearchCondition.
        if (conditionLayout.getVisibility() == View.VISIBLE) {
            syncSearchTypeSelection();
        } else {
            applyIdSearchCondition();
        }

        // Storing the bean in the manager means the next opening of this screen, through initData,
        // starts from the submitted filter.
        SearchConditionManager.getInstance().setCondition(searchCondition);

        //返回结果
        Intent result = new Intent();
        // The bean travels in the intent, so its class has to be a type Intent.putExtra accepts.
        result.putExtra(EXTRA_SEARCH_CONDITION, searchCondition);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Turns the checked radio into searchType and, for the online radios, isOnline. Example: with
     * cam-online checked, non-Latam, the result is DEFAULT plus CamShareOnline. New join also sets
     * orderType to NEWST but leaves isOnline alone. Video and phone change searchType only. With
     * no radio checked the bean is left unchanged.
     */
    private void readSearchTypeSelection() {
        // The Latam check comes before the radios, because the radio group is hidden on that site
        // and its checked state is ignored.
        if(HomeUtils.isLatamSite()){
            searchCondition.searchType = RequestJniLady.SearchType.UNKNOW;
            searchCondition.isOnline = RequestJniLady.OnlineType.OFFLINE;
        }else{
            if(onlineRadio.isChecked()){
                searchCondition.searchType = RequestJniLady.SearchType.DEFAULT;
                searchCondition.isOnline = RequestJniLady.OnlineType.LiveChatOnline;
            }else if(camOnlineRadio.isChecked()){
                searchCondition.searchType = RequestJniLady.SearchType.DEFAULT;
                searchCondition.isOnline = RequestJniLady.OnlineType.CamShareOnline;
            }else if(newJoinRadio.isChecked()){
                searchCondition.searchType = RequestJniLady.SearchType.NEWEST;
                searchCondition.orderType = RequestJniLady.OrderType.NEWST;
            }else if(withVideoRadio.isChecked()){
                searchCondition.searchType = RequestJniLady.SearchType.WITHVIDEO;
            }else if(callableRadio.isChecked()){
                searchCondition.searchType = RequestJniLady.SearchType.WITHPHONE;
            }
        }
    }

    /**
     * Called from submitSearch and applyIdSearchCondition. It currently does exactly what
     * readSearchTypeSelection does.
     */
    private void syncSearchTypeSelection() {
        readSearchTypeSelection();
    }

    /**
     * Clears the online and order options so an ID search carries only the ID.
     */
    private void applyIdSearchCondition() {
        searchCondition.searchType = RequestJniLady.SearchType.BYID;
        searchCondition.isOnline = RequestJniLady.OnlineType.DEFAULT;
        searchCondition.orderType = RequestJniLady.OrderType.DEFAULT;
        searchCondition.womanId = ladyIdEdit.getText().toString();
        // An empty ID does not submit a BYID search. The radios decide the type instead. Example:
        // empty box with cam-online checked gives DEFAULT plus CamShareOnline, with orderType
        // still DEFAULT and womanId empty.
        if (TextUtils.isEmpty(ladyIdEdit.getText().toString())) {
           syncSearchTypeSelection();
        }
    }

    @Override
    public void onClick(View v) {
        // The base activity sees every click before the screen's own ID dispatch below.
        super.onClick(v);
        if (v.getId() == R.id.tv_age_from) {
            // Row 0 of the age sheet clears the bound. Every other row's text is parsed as an
            // integer, so the age array must hold plain numbers after its first entry, or parseInt
            // throws NumberFormatException.
            final List<TieBean> itemList = toTieBeans(getResources().getStringArray(R.array.age));
            DialogHelper.createSheetDefault(activity, getString(R.string.search_Age_title), itemList, "", Gravity.CENTER, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence s, int index) {
                    // Row 0 stores ageNull and shows the placeholder instead of the row text.
                    if(index == 0){
                        searchCondition.ageRangeFrom = SearchLadyConditionBean.ageNull;
                        ageFromText.setText(getString(R.string.search_from));
                    }else{
                        searchCondition.ageRangeFrom = Integer.parseInt(s.toString());
                        ageFromText.setText(s);
                    }
                }
            }).show();
        } else if (v.getId() == R.id.tv_age_to) {
            final List<TieBean> itemList = toTieBeans(getResources().getStringArray(R.array.age));
            DialogHelper.createSheetDefault(activity, getString(R.string.search_Age_title), itemList, "", Gravity.CENTER, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence s, int index) {
                    if(index == 0){
                        searchCondition.ageRangeTo = SearchLadyConditionBean.ageNull;
                        ageToText.setText(getString(R.string.search_to));
                    }else{
                        searchCondition.ageRangeTo = Integer.parseInt(s.toString());
                        ageToText.setText(s);
                    }
                }
            }).show();
        } else if (v.getId() == R.id.tv_18_25) {
            // The presets set both bounds directly. Nothing here checks that the From age is below
            // the To age, for presets or for dialog picks.
            searchCondition.ageRangeFrom = 18;
            ageFromText.setText(String.valueOf(18));
            searchCondition.ageRangeTo = 25;
            ageToText.setText(String.valueOf(25));
        } else if (v.getId() == R.id.tv_26_35) {
            searchCondition.ageRangeFrom = 26;
            ageFromText.setText(String.valueOf(26));
            searchCondition.ageRangeTo = 35;
            ageToText.setText(String.valueOf(35));
        } else if (v.getId() == R.id.tv_36_45) {
            searchCondition.ageRangeFrom = 36;
            ageFromText.setText(String.valueOf(36));
            searchCondition.ageRangeTo = 45;
            ageToText.setText(String.valueOf(45));
        } else if (v.getId() == R.id.tv_46) {
            // The last preset is open-ended: from 46 with no upper bound.
            searchCondition.ageRangeFrom = 46;
            ageFromText.setText(String.valueOf(46));
            searchCondition.ageRangeTo = SearchLadyConditionBean.ageNull;
            ageToText.setText(getString(R.string.search_to));
        } else if (v.getId() == R.id.tv_country) {
            List<TieBean> countryList = new ArrayList<TieBean>();
            WebSiteConfigManager.WebSiteType siteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
            // The switch is guarded because switching on a null enum throws NullPointerException.
            if(null != siteType){
                switch (siteType) {
                    case CharmDate: {
                        // toTieBeans returns a new list, so inserting All below does not touch the
                        // config's own array.
                        countryList = toTieBeans(ConfigManager.getInstance().getConfigItem().ch.countryList);
                    }
                    break;
                    case LatamDate: {
                        countryList = toTieBeans(ConfigManager.getInstance().getConfigItem().la.countryList);
                    }
                    break;
                    case AsiaMe: {
                        countryList = toTieBeans(ConfigManager.getInstance().getConfigItem().ad.countryList);
                    }
                    break;
                    default:
                        break;
                }
            }
            //添加all
            countryList.add(0, new TieBean(getString(R.string.search_all)));

            // Row 0 is the inserted All entry and is stored as an empty country. Other rows store
            // the country text exactly as shown.
            DialogHelper.createSheetDefault(activity, getString(R.string.search_region_title), countryList, "", Gravity.CENTER, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence s, int index) {
                    countryText.setText(s);
                    if(index == 0){
                        searchCondition.country = "";
                    }else{
                        searchCondition.country = s.toString();
                    }
                }
            }).show();

        } else if (v.getId() == R.id.tv_height_from) {
            // The height sheet uses the same array that refreshConditionViews indexes by ordinal.
            // Row n becomes Height.values()[n], and row 0 becomes Unknow.
            final List<TieBean> itemList = toTieBeans(getResources().getStringArray(R.array.height));
            DialogHelper.createSheetDefault(activity, getString(R.string.search_Height_title), itemList, "", Gravity.CENTER, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence s, int index) {
                    if(index == 0){
                        searchCondition.heightRandeFrom = RequestEnum.Height.Unknow;
                        heightFromText.setText(getString(R.string.search_from));
                    }else{
                        searchCondition.heightRandeFrom = RequestEnum.Height.values()[index];
                        heightFromText.setText(s);
                    }
                }
            }).show();
        } else if (v.getId() == R.id.tv_height_to) {
            final List<TieBean> itemList = toTieBeans(getResources().getStringArray(R.array.height));
            DialogHelper.createSheetDefault(activity, getString(R.string.search_Height_title), itemList, "", Gravity.CENTER, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence s, int index) {
                    if(index == 0){
                        searchCondition.heightRangeTo = RequestEnum.Height.Unknow;
                        heightToText.setText(getString(R.string.search_to));
                    }else{
                        searchCondition.heightRangeTo = RequestEnum.Height.values()[index];
                        heightToText.setText(s);
                    }
                }
            }).show();
        } else if (v.getId() == R.id.tv_weight_from) {
            // Weight follows the same row-to-ordinal rule as height, using the weight array and
            // the Weight enum.
            final List<TieBean> itemList = toTieBeans(getResources().getStringArray(R.array.weight));
            DialogHelper.createSheetDefault(activity, getString(R.string.search_Weight_title), itemList, "", Gravity.CENTER, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence s, int index) {
                    if(index == 0){
                        searchCondition.weightRangeFrom = RequestEnum.Weight.Unknow;
                        weightFromText.setText(getString(R.string.search_from));
                    }else{
                        searchCondition.weightRangeFrom = RequestEnum.Weight.values()[index];
                        weightFromText.setText(s);
                    }
                }
            }).show();
        } else if (v.getId() == R.id.tv_weight_to) {
            final List<TieBean> itemList = toTieBeans(getResources().getStringArray(R.array.weight));
            DialogHelper.createSheetDefault(activity, getString(R.string.search_Weight_title), itemList, "", Gravity.CENTER, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence s, int index) {
                    if(index == 0){
                        searchCondition.weightRangeTo = RequestEnum.Weight.Unknow;
                        weightToText.setText(getString(R.string.search_to));
                    }else{
                        searchCondition.weightRangeTo = RequestEnum.Weight.values()[index];
                        weightToText.setText(s);
                    }
                }
            }).show();
        } else if (v.getId() == R.id.tv_drinks) {
            // The sheet title is the on-screen field title, so the dialog always matches the
            // layout's wording.
            final List<TieBean> itemList = toTieBeans(getResources().getStringArray(R.array.drink));
            DialogHelper.createSheetDefault(activity, drinkTitleText.getText().toString(), itemList, "", Gravity.CENTER, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence s, int index) {
                    // Any row, row 0 included, is converted with values()[index]. Only the label
                    // differs for the first row.
                    searchCondition.drink = RequestEnum.Drink.values()[index];
                    if(index == 0){
                        drinkText.setText(getString(R.string.search_no_matter));
                    }else{
                        drinkText.setText(s);
                    }
                }
            }).show();
        } else if (v.getId() == R.id.tv_smokes) {
            // Smoke, education, English, relationship and children repeat the drink pattern, each
            // with its own string array and enum.
            final List<TieBean> itemList = toTieBeans(getResources().getStringArray(R.array.smoke));
            DialogHelper.createSheetDefault(activity, smokeTitleText.getText().toString(), itemList, "", Gravity.CENTER, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence s, int index) {
                    searchCondition.smoke = RequestEnum.Smoke.values()[index];
                    if(index == 0){
                        smokeText.setText(getString(R.string.search_no_matter));
                    }else{
                        smokeText.setText(s);
                    }
                }
            }).show();
        } else if (v.getId() == R.id.tv_education) {
            final List<TieBean> itemList = toTieBeans(getResources().getStringArray(R.array.education));
            DialogHelper.createSheetDefault(activity, educationTitleText.getText().toString(), itemList, "", Gravity.CENTER, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence s, int index) {
                    searchCondition.education = RequestEnum.Education.values()[index];
                    if(index == 0){
                        educationText.setText(getString(R.string.search_no_matter));
                    }else{
                        educationText.setText(s);
                    }
                }
            }).show();
        } else if (v.getId() == R.id.tv_english) {
            final List<TieBean> itemList = toTieBeans(getResources().getStringArray(R.array.english_skills));
            DialogHelper.createSheetDefault(activity, englishTitleText.getText().toString(), itemList, "", Gravity.CENTER, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence s, int index) {
                    searchCondition.english = RequestEnum.English.values()[index];
                    if(index == 0){
                        englishText.setText(getString(R.string.search_no_matter));
                    }else{
                        englishText.setText(s);
                    }
                }
            }).show();
        } else if (v.getId() == R.id.tv_relationship) {
            final List<TieBean> itemList = toTieBeans(getResources().getStringArray(R.array.marry));
            DialogHelper.createSheetDefault(activity, relationshipTitleText.getText().toString(), itemList, "", Gravity.CENTER, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence s, int index) {
                    searchCondition.marry = RequestEnum.Marry.values()[index];
                    if(index == 0){
                        relationshipText.setText(getString(R.string.search_no_matter));
                    }else{
                        relationshipText.setText(s);
                    }
                }
            }).show();
        } else if (v.getId() == R.id.tv_children) {
            final List<TieBean> itemList = toTieBeans(getResources().getStringArray(R.array.children));
            DialogHelper.createSheetDefault(activity, childrenTitleText.getText().toString(), itemList, "", Gravity.CENTER, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence s, int index) {
                    searchCondition.children = RequestEnum.Children.values()[index];
                    if(index == 0){
                        childrenText.setText(getString(R.string.search_no_matter));
                    }else{
                        childrenText.setText(s);
                    }
                }
            }).show();
        } else if (v.getId() == R.id.tv_interests) {
            // Raw interest names are kept so the callback can store the name, while the sheet rows
            // show the readable labels.
            final String[] interestNames = getResources().getStringArray(R.array.interest);
            String[] interests = new String[interestNames.length];
            for (int index = 0; index < interestNames.length; index++) {
                interests[index] = InterestLabelHelper.getInterestLabelText(activity, interestNames[index]);
            }
            final List<TieBean> itemList = toTieBeans(interests);
            DialogHelper.createSheetDefault(activity, interestTitleText.getText().toString(), itemList, "", Gravity.CENTER, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence s, int index) {
                    // Each pick replaces the whole interest array with one entry, so only a single
                    // interest is ever selected here.
                    searchCondition.interest = new String[]{ interestNames[index] };
                    interestText.setText(s);
                }
            }).show();
        } else if(v.getId() == R.id.tv_more){
            showMoreLayout();
            SearchConditionManager.getInstance().setMoreShown(true);
        } else if(v.getId() == R.id.tv_less){
            showLessLayout();
            SearchConditionManager.getInstance().setMoreShown(false);
        } else if(v.getId() == R.id.tv_s_id){
            showIdSearchLayout();
        } else if(v.getId() == R.id.tv_standard_s){
            showStandardSearchLayout();
        } else if(v.getId() == R.id.btn_search){
            submitSearch();
        }
    }

    ////displayState////////
    //更多
    private void showMoreLayout(){

        // The full form shows the detail block and offers Less. Its visibility flags are the exact
        // mirror of showLessLayout except for the detail block and the More/Less toggle.
        conditionLayout.setVisibility(View.VISIBLE);
        sampleLayout.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.VISIBLE);
        idSearchLayout.setVisibility(View.GONE);

        moreOrLessLayout.setVisibility(View.VISIBLE);
        moreText.setVisibility(View.GONE);
        lessText.setVisibility(View.VISIBLE);
        sIdText.setVisibility(View.VISIBLE);
        standardSText.setVisibility(View.GONE);
    }

    //byId
    private void showIdSearchLayout(){

        // Hides the whole standard form and the More/Less row. The detail block and the More and
        // Less labels are left as they are, so showStandardSearchLayout returns to whichever
        // sub-state was showing before.
        conditionLayout.setVisibility(View.GONE);
        idSearchLayout.setVisibility(View.VISIBLE);

        moreOrLessLayout.setVisibility(View.GONE);
        sIdText.setVisibility(View.GONE);
        standardSText.setVisibility(View.VISIBLE);
    }

    //标准搜索条件
    private void showStandardSearchLayout(){
        // Leaves the detail block and the More/Less labels untouched, so it brings back the
        // previous full or short form. If the screen opened in ID mode, they keep their
        // layout-file state.
        conditionLayout.setVisibility(View.VISIBLE);
        idSearchLayout.setVisibility(View.GONE);

        moreOrLessLayout.setVisibility(View.VISIBLE);
        sIdText.setVisibility(View.VISIBLE);
        standardSText.setVisibility(View.GONE);
    }

    //少量
    private void showLessLayout(){
        // The short form hides only the detail block and offers More. The basic age, country and
        // type fields stay visible.
        conditionLayout.setVisibility(View.VISIBLE);
        sampleLayout.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.GONE);
        idSearchLayout.setVisibility(View.GONE);

        moreOrLessLayout.setVisibility(View.VISIBLE);
        moreText.setVisibility(View.VISIBLE);
        lessText.setVisibility(View.GONE);
        sIdText.setVisibility(View.VISIBLE);
        standardSText.setVisibility(View.GONE);
    }

    /**
     * Wraps each string in a TieBean in array order, so a sheet's row index equals the source
     * array index. The dialog callbacks rely on this.
     */
    private List<TieBean> toTieBeans(String[] list) {
        List<TieBean> result = new ArrayList<TieBean>();
        for (int index = 0; index < list.length; index++) {
            TieBean item = new TieBean(list[index]);
            result.add(item);
        }
        return result;
    }

    /**
     * The context must be an Activity, because it is cast to start this screen for a result. The
     * result arrives in that activity's onActivityResult with the given requestCode.
     */
    public static void start(Context context, int requestCode){
        Intent intent = new Intent(context, HomeLadySearchActivity.class);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }
}
