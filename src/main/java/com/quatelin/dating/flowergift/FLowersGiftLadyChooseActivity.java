/*
 * Lets the user pick which lady a flower gift goes to, from a contacts list, a favorites list or a
 * typed ID, and then adds that gift to the cart. launch packs both lists, their empty flags and
 * the gift id into the intent. initViews2 builds the views and ends with initData, which reads
 * them back and closes the screen at once if either list is missing. selectTab and refreshContent
 * swap the visible panel and disable the continue button; a lady selection or non-empty ID text
 * enables it again. Continue sends an add-cart request whose callback later routes to the next
 * screen or calls showErrorMessage.
 */
package com.quatelin.dating.flowergift;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.recycle.decoration.HorizontalItemDecoration;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.NoDoubleOnClickListener;
import com.quatelin.baselibs.view.UnderlinedTextView;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.BaseLadyInfoBean;
import com.quatelin.dating.callServices.callme.CallMeLadySelectAdapter;
import com.quatelin.dating.flowergift.checkout.CheckOutActivity;
import com.quatelin.dating.flowergift.dialog.FlowerGiftNormalDialog;
import com.quatelin.dating.flowergift.dialog.NotEnoughBonusDialog;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.RequestOperator;

import java.util.ArrayList;
import java.util.List;

public class FLowersGiftLadyChooseActivity extends BaseFragmentActivity {

    /**
     * Extra keys written by launch and read back by initData. Each string, spelling included, must
     * match on both sides, or the lists arrive null and the screen closes.
     */
    private static final String CONTACT_LIST_KEY = "contactList";
    private static final String FAVORITE_LIST_KEY = "favoriateList";
    private static final String CONTACT_EMPTY_FLAG_KEY = "contactEmptyFlag";
    private static final String FAVORITE_EMPTY_FLAG_KEY = "favoriateEmptyFlag";
    private static final String GIFT_ID_KEY = "giftID";

    private enum ChooseTab{
        Contacts,
        Favoriate,
        FindById,
    }

    private RelativeLayout bodyLayout;
    private ImageView closeButton;
    private UnderlinedTextView contactsTab;
    private UnderlinedTextView favoriteTab;
    private UnderlinedTextView findByIdTab;
    private TextView emptyView;

    private RecyclerView ladyListView;
    private CallMeLadySelectAdapter ladyAdapter;

    private LinearLayout findByIdLayout;
    private EditText idInput;
    private Button continueButton;

    private LinearLayout errorLayout;
    private TextView errorMessage;
    private ImageView errorCloseButton;
    /**
     * Null until initData first calls selectTab, so that first call always passes the change
     * check.
     */
    private ChooseTab currentTab;

    /**
     * Set only from the launch intent. The empty flags come from the caller, not from list size,
     * and they alone decide whether emptyView shows.
     */
    private List<BaseLadyInfoBean> contactList;
    private List<BaseLadyInfoBean> favoriteList;
    private boolean contactEmpty;
    private boolean favoriteEmpty;
    /**
     * Keeps this empty default when the intent has no gift id; addToCart sends whatever it holds.
     */
    private String giftId = "";

    /**
     * Binds the views, wires the list, the ID field and the buttons, and calls initData last,
     * because selectTab and refreshContent touch every view bound here.
     */
    @Override
    public void initViews2() {
        // Reuses the call-me lady choose layout; only the title text is swapped for the flower
        // gift one.
        setContentView(R.layout.activity_callme_lady_choose);

        bodyLayout = (RelativeLayout) findViewById(R.id.rlBody);
        closeButton = (ImageView) findViewById(R.id.ivClose);
        contactsTab = (UnderlinedTextView) findViewById(R.id.tvContacts);
        favoriteTab = (UnderlinedTextView) findViewById(R.id.tvFavoriate);
        findByIdTab = (UnderlinedTextView) findViewById(R.id.tvFindById);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.giftflower_lady_choose_title);

        emptyView = (TextView)findViewById(R.id.tvEmpty);
        ladyListView = (RecyclerView) findViewById(R.id.rvLadyList);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        ladyListView.setLayoutManager(manager);
        ladyListView.addItemDecoration(new HorizontalItemDecoration(5,activity));
        // Each card is given the width from getItemWidth, a quarter of the screen minus 101dp, so
        // about four ladies fit across.
        ladyAdapter = new CallMeLadySelectAdapter(this, getItemWidth());
        // A selection only enables continue; the id itself is read from the adapter again when
        // continue is pressed.
        ladyAdapter.setOnLadySelectedListener(new CallMeLadySelectAdapter.OnLadySelectedListener() {
            @Override
            public void onLadySelected(String ladyID) {
                continueButton.setEnabled(true);
            }
        });
        ladyListView.setAdapter(ladyAdapter);

        findByIdLayout = findViewById(R.id.llFindById);
        idInput = (EditText)findViewById(R.id.etId);
        // Keeps continue enabled only while the ID field holds text, so clearing the field
        // disables it again.
        idInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(idInput.getText().toString())){
                    continueButton.setEnabled(false);
                }
                else {
                    continueButton.setEnabled(true);
                }
            }
        });

        continueButton = (Button) findViewById(R.id.btnContinue);
        continueButton.setText(getResources().getString(R.string.giftflower_button_ordernow));
        errorLayout = (LinearLayout) findViewById(R.id.llErrorContent);
        errorMessage = (TextView) findViewById(R.id.tvErrorMsg);
        errorCloseButton = (ImageView) findViewById(R.id.ivErrorClose);

        // The activity's own onClick handles these views; continue gets a separate
        // NoDoubleOnClickListener instead.
        closeButton.setOnClickListener(this);
        contactsTab.setOnClickListener(this);
        favoriteTab.setOnClickListener(this);
        findByIdTab.setOnClickListener(this);
        errorCloseButton.setOnClickListener(this);
        continueButton.setOnClickListener(new NoDoubleOnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String ladyID;

                // FindById takes the typed text; the two list tabs take the adapter's current
                // selection.
                if (currentTab == ChooseTab.FindById){
                    ladyID = idInput.getText().toString();
                }
                else{
                    ladyID = ladyAdapter.getSelectedLadyId();
                    ladyAdapter.getSelectedLadyName();
                }

                // The id is upper-cased before sending, so a typed "ab12" goes out as "AB12".
                addToCart(ladyID.toUpperCase());
            }
        });

        initData();
    }

    /**
     * The keyboard is hidden when switching to a list tab but left alone for FindById, where the
     * ID field is in use.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ivClose:
                finishWithAnim();
                break;
            case R.id.tvContacts:
                hideKeyboard();
                selectTab(ChooseTab.Contacts);
                break;
            case R.id.tvFavoriate:
                hideKeyboard();
                selectTab(ChooseTab.Favoriate);
                break;
            case R.id.tvFindById:
                selectTab(ChooseTab.FindById);
                break;
            case R.id.ivErrorClose:
                errorLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Re-selecting the current tab does nothing. Otherwise every underline is cleared, only the
     * chosen one is coloured, and refreshContent rebuilds the panel.
     */
    private void selectTab(ChooseTab tab){
        if (tab != currentTab){
            currentTab = tab;

            contactsTab.setUnderLineColor(getResources().getColor(R.color.transparent_full));
            favoriteTab.setUnderLineColor(getResources().getColor(R.color.transparent_full));
            findByIdTab.setUnderLineColor(getResources().getColor(R.color.transparent_full));

            switch (tab){
                case Contacts:
                    contactsTab.setUnderLineColor(getResources().getColor(R.color.color_149ceb));
                    break;
                case Favoriate:
                    favoriteTab.setUnderLineColor(getResources().getColor(R.color.color_149ceb));
                    break;
                case FindById:
                    findByIdTab.setUnderLineColor(getResources().getColor(R.color.color_149ceb));
                    break;
            }
            refreshContent();
        }
    }

    /**
     * Called by AddCartResultRunnable. The bar stays until ivErrorClose is tapped or
     * refreshContent hides it on a tab change.
     */
    void showErrorMessage(String msg){
        errorLayout.setVisibility(View.VISIBLE);
        errorMessage.setText(msg);
    }

    /**
     * An empty id sends nothing. Otherwise the keyboard is closed, and the callback keeps this
     * activity and ladyID so the result can route to the next screen.
     */
    private void addToCart(final String ladyID) {
        if (!TextUtils.isEmpty(ladyID)) {
            hideKeyboard();
            RequestOperator.getInstance().AddCartGift(ladyID, giftId, 1, new AddCartGiftCallback(this,ladyID));
        }
    }

    /**
     * Offers checkout or continue shopping for ladyID; each button opens its screen and then
     * finishes this activity.
     */
    private void showAddCartSuccessDialog(final String ladyID){
        FlowerGiftNormalDialog successDialog = new FlowerGiftNormalDialog(this);
        successDialog.setContentText(getResources().getString(R.string.giftflower_add_cart_success_tips));
        successDialog.setPositiveText(getResources().getString(R.string.giftflower_button_checkout));
        successDialog.setNegativeText(getResources().getString(R.string.giftflower_button_continue_shopping));
        successDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckOutActivity.start(FLowersGiftLadyChooseActivity.this,ladyID,"","");
                finishWithAnim();
            }
        });
        successDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlowersContinueShoppingRouter.openContinueShoppingWithFlag(FLowersGiftLadyChooseActivity.this,
                        ladyID,false);
                finishWithAnim();
            }
        });
        // Not cancelable, so the dialog only goes away through one of its two buttons.
        successDialog.setCancelable(false);
        // Shown only while the activity is resumed, with the body hidden so only the dialog is
        // visible; if the activity is not resumed, nothing changes on screen.
        if (isActivityResumed()) {
            bodyLayout.setVisibility(View.GONE);
            successDialog.show();
        }
    }

    /**
     * Built like the success dialog with other texts. Continue later only closes the activity and
     * opens no other screen.
     */
    private void showAddCartFailDialog(final String ladyID){
        FlowerGiftNormalDialog failDialog = new FlowerGiftNormalDialog(this);
        failDialog.setContentText(getResources().getString(R.string.giftflower_add_cart_fail_full));
        failDialog.setPositiveText(getResources().getString(R.string.giftflower_button_proceed_to_checkout));
        failDialog.setNegativeText(getResources().getString(R.string.giftflower_button_continue_later));
        failDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckOutActivity.start(FLowersGiftLadyChooseActivity.this,ladyID,"","");
                finishWithAnim();
            }
        });
        failDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithAnim();
            }
        });
        failDialog.setCancelable(false);
        if (isActivityResumed()) {
            bodyLayout.setVisibility(View.GONE);
            failDialog.show();
        }
    }

    /**
     * bouns is put into an HTML-formatted tip. The positive button goes to continue shopping for
     * ladyID; the negative one only closes.
     */
    private void showBonusNotEnoughDialog(final String ladyID, int bouns) {
        NotEnoughBonusDialog bonusDialog = new NotEnoughBonusDialog(this);
        bonusDialog.setContentText(getResources().getString(R.string.giftflower_add_cart_fail_bonus_noenough));
        bonusDialog.setAttachText(Html.fromHtml(getResources().getString(R.string.giftflower_bonus_tips, String.valueOf(bouns))));
        bonusDialog.setPositiveText(getResources().getString(R.string.giftflower_button_check_regular_item));
        bonusDialog.setNegativeText(getResources().getString(R.string.giftflower_button_continue_later));
        bonusDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlowersContinueShoppingRouter.openContinueShoppingWithFlag(FLowersGiftLadyChooseActivity.this,
                        ladyID,false);
                finishWithAnim();
            }
        });
        bonusDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithAnim();
            }
        });
        bonusDialog.setCancelable(false);
        if (isActivityResumed()) {
            bodyLayout.setVisibility(View.GONE);
            bonusDialog.show();
        }
    }

    /**
     * Every tab change hides the error bar and disables continue, so the new tab needs a fresh
     * choice. FindById re-enables it at once if text is already typed.
     */
    private void refreshContent(){
        errorLayout.setVisibility(View.GONE);
        continueButton.setEnabled(false);

        switch (currentTab){
            case Contacts:
                // The list stays visible even when the empty flag is set, so the empty text shows
                // together with whatever the list holds.
                if (contactEmpty){
                    emptyView.setVisibility(View.VISIBLE);
                }
                else{
                    emptyView.setVisibility(View.GONE);
                }
                ladyListView.setVisibility(View.VISIBLE);
                findByIdLayout.setVisibility(View.GONE);

                // Both list tabs share one adapter, so a switch swaps its data, not the view.
                ladyAdapter.setLadies(contactList);
                break;
            case Favoriate:
                if (favoriteEmpty){
                    emptyView.setVisibility(View.VISIBLE);
                }
                else{
                    emptyView.setVisibility(View.GONE);
                }
                ladyListView.setVisibility(View.VISIBLE);
                findByIdLayout.setVisibility(View.GONE);
                ladyAdapter.setLadies(favoriteList);
                break;
            case FindById:
                // Typed text survives tab switches, so returning here restores it and the check
                // below applies.
                emptyView.setVisibility(View.GONE);
                ladyListView.setVisibility(View.GONE);
                findByIdLayout.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(idInput.getText().toString())){
                    continueButton.setEnabled(true);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Each extra is read only if present, so missing flags stay false and a missing gift id keeps
     * the empty default.
     */
    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(CONTACT_LIST_KEY)) {
                contactList = extras.getParcelableArrayList(CONTACT_LIST_KEY);
            }
            if (extras.containsKey(FAVORITE_LIST_KEY)) {
                favoriteList = extras.getParcelableArrayList(FAVORITE_LIST_KEY);
            }
            if (extras.containsKey(CONTACT_EMPTY_FLAG_KEY)) {
                contactEmpty = extras.getBoolean(CONTACT_EMPTY_FLAG_KEY);
            }
            if (extras.containsKey(FAVORITE_EMPTY_FLAG_KEY)) {
                favoriteEmpty = extras.getBoolean(FAVORITE_EMPTY_FLAG_KEY);
            }
            if (extras.containsKey(GIFT_ID_KEY)) {
                giftId = extras.getString(GIFT_ID_KEY);
            }
        }

        // A missing list closes the screen during setup; otherwise Contacts shows first.
        if (contactList == null || favoriteList == null) {
            finishWithAnim();
        } else {
            selectTab(ChooseTab.Contacts);
        }
    }

    /**
     * Package-visible so AddCartResultRunnable can close the screen; it plays the same pop
     * animations that launch uses.
     */
    void finishWithAnim(){
        finish();
        overridePendingTransition(R.anim.anim_dialog_pop_in,
                R.anim.anim_dialog_pop_out);
    }

    /**
     * Example: a 1080px screen where dip2px turns 101dp into 303px gives 777, and 777 / 4 is
     * 194px, since integer division drops the remainder.
     */
    private int getItemWidth(){
        int itemWidth = 0;
        itemWidth = (DisplayUtil.getScreenWidth(this)
                - DisplayUtil.dip2px(this,101.0F));
        itemWidth /= 4;
        return itemWidth;
    }


    /**
     * activity跳转
     * @param activity 父对象
     * @param contactList 联系人列表
     * @param favoriteList  收藏列表
     * @param contactEmpty  是否有可选联系人标记
     * @param favoriteEmpty 是否有可选收藏标记
     */
    public static void launch(Activity activity, ArrayList<BaseLadyInfoBean> contactList, ArrayList<BaseLadyInfoBean> favoriteList,
                              boolean contactEmpty, boolean favoriteEmpty, String giftId){
        // putParcelableArrayListExtra requires BaseLadyInfoBean to be Parcelable. giftId, which
        // the javadoc leaves out, is read back under GIFT_ID_KEY.
        Intent intent = new Intent(activity, FLowersGiftLadyChooseActivity.class);

        //设置数据
        intent.putParcelableArrayListExtra(CONTACT_LIST_KEY,contactList);
        intent.putParcelableArrayListExtra(FAVORITE_LIST_KEY,favoriteList);
        intent.putExtra(CONTACT_EMPTY_FLAG_KEY, contactEmpty);
        intent.putExtra(FAVORITE_EMPTY_FLAG_KEY, favoriteEmpty);
        intent.putExtra(GIFT_ID_KEY, giftId);

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_dialog_pop_in,
                R.anim.anim_dialog_pop_out);
    }
}
