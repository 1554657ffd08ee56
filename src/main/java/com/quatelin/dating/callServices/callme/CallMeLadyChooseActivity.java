/*
 * Shows a pop-in screen where the user picks a lady from contacts, from favorites or by typing an
 * id, then asks the server whether she can be added to CallMe. launch passes in the two prepared
 * lists and their empty flags. initViews2 binds the views and calls initData, which reads those
 * extras and opens the Contacts tab. selectTab and refreshTabContent switch what is visible and
 * keep Continue disabled until there is a choice. Continue calls checkCallMeAdd, and
 * CallMeAddCheckCallback routes the answer to closeWithAnimation or handleCheckResult.
 */
package com.quatelin.dating.callServices.callme;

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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.recycle.decoration.HorizontalItemDecoration;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.view.UnderlinedTextView;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.BaseLadyInfoBean;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.RequestOperator;
import com.quatelin.view.CallMeRemoveSuccessDialog;

import java.util.ArrayList;
import java.util.List;

public class CallMeLadyChooseActivity extends BaseFragmentActivity {
    /**
     * Key under which the chosen lady id is returned to the caller with RESULT_OK.
     */
    public static final String LADY_ID_EXTRA = "ladyId";

    /**
     * Intent extra keys shared by launch and initData; both sides must use these same constants.
     */
    private final static String CONTACT_LIST_KEY = "contactList";
    private final static String FAVORITE_LIST_KEY = "favoriateList";
    private final static String CONTACT_EMPTY_FLAG_KEY = "contactEmptyFlag";
    private final static String FAVORITE_EMPTY_FLAG_KEY = "favoriateEmptyFlag";

    private ImageView ivClose;
    private UnderlinedTextView tvContacts;
    private UnderlinedTextView tvFavoriate;
    private UnderlinedTextView tvFindById;
    private RecyclerView rvLadyList;
    private CallMeLadySelectAdapter adapter;
    private LinearLayout llFindById;
    private EditText etId;
    private TextView tvEmpty;
    private Button btnContinue;
    private LinearLayout llErrorContent;
    private TextView tvErrorMsg;
    private ImageView ivErrorClose;

    /**
     * Null until initData selects the first tab, so the first selectTab call always goes through.
     */
    private ChooseTab currentTab;

    private List<BaseLadyInfoBean> contactList;
    private List<BaseLadyInfoBean> favoriteList;
    /**
     * refreshTabContent shows the empty notice from these flags but keeps the list visible, so a
     * non-empty list can appear under the notice.
     */
    private boolean isContactEmpty;
    private boolean isFavoriteEmpty;

    // 校验是否可添加至CallMe
    private void checkCallMeAdd(String ladyId, final String ladyName) {
        // An empty id sends no request, such as the "" the adapter holds after setLadies.
        if (!TextUtils.isEmpty(ladyId)) {
            hideKeyboard();
            // The answer comes back through CallMeAddCheckCallback; the name is carried only for
            // the error message and the dialog.
            RequestOperator.getInstance().CheckCallMeAdd(ladyId, new CallMeAddCheckCallback(this, ladyId, ladyName));
        }
    }

    /**
     * Picks a reaction from the server error code; it is reached only when the check did not
     * succeed.
     */
    final void handleCheckResult(String errNo, String errMsg, final String ladyId, final String ladyName, final String orderId) {
        // This code hands the id back to the caller with RESULT_OK and finishes without the
        // pop-out animation.
        if (errNo.equals("MBCE76001")) {
            Intent intent = new Intent();
            intent.putExtra(LADY_ID_EXTRA, ladyId);
            CallMeLadyChooseActivity.this.setResult(RESULT_OK, intent);
            CallMeLadyChooseActivity.this.finish();
        } else if (errNo.equals("MBCE76005")) {
            showAuthorizationDialog(ladyId, ladyName, orderId);
        } else if (errNo.equals("MBCE76002")) {
            llErrorContent.setVisibility(View.VISIBLE);
            tvErrorMsg.setText(getResources().getString(R.string.callme_edit_lady_noexist_error));
        } else if (errNo.equals("MBCE76003") || errNo.equals("MBCE76004")) {
            llErrorContent.setVisibility(View.VISIBLE);
            tvErrorMsg.setText(getResources().getString(R.string.callme_edit_lady_nopermit_error, ladyName, ladyId));
        } else {
            updateToastFailed("Failed");
        }
    }

    /**
     * Used for every exit except the RESULT_OK path, so closing plays the same animations that
     * launch uses.
     */
    final void closeWithAnimation() {
        finish();
        overridePendingTransition(R.anim.anim_dialog_pop_in, R.anim.anim_dialog_pop_out);
    }

    /**
     * Fits four items across the screen after reserving 101dp. Example: on a 1080px screen where
     * dip2px gives 303, (1080 - 303) / 4 = 194px, with integer division dropping the fraction.
     */
    private int getItemWidth() {
        return (DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 101)) / 4;
    }

    public static void launch(Activity activity, ArrayList<BaseLadyInfoBean> contactList, ArrayList<BaseLadyInfoBean> favoriteList,
                              boolean isContactEmpty, boolean isFavoriteEmpty) {
        Intent intent = new Intent(activity, CallMeLadyChooseActivity.class);
        intent.putParcelableArrayListExtra(CONTACT_LIST_KEY, contactList);
        intent.putParcelableArrayListExtra(FAVORITE_LIST_KEY, favoriteList);
        intent.putExtra(CONTACT_EMPTY_FLAG_KEY, isContactEmpty);
        intent.putExtra(FAVORITE_EMPTY_FLAG_KEY, isFavoriteEmpty);
        // The caller receives the outcome in onActivityResult under request code 23, with
        // LADY_ID_EXTRA set on success.
        activity.startActivityForResult(intent, 23);
        activity.overridePendingTransition(R.anim.anim_dialog_pop_in, R.anim.anim_dialog_pop_out);
    }

    private void selectTab(ChooseTab tab) {
        // Tapping the current tab again does nothing, so it does not reset the adapter and lose
        // the selection.
        if (tab != currentTab) {
            currentTab = tab;

            // All three underlines are cleared first so that exactly one tab ends up underlined.
            tvContacts.setUnderLineColor(getResources().getColor(R.color.transparent_full));
            tvFavoriate.setUnderLineColor(getResources().getColor(R.color.transparent_full));
            tvFindById.setUnderLineColor(getResources().getColor(R.color.transparent_full));
            switch (tab) {
                case Contacts:
                    tvContacts.setUnderLineColor(getResources().getColor(R.color.color_149ceb));
                    break;
                case Favoriate:
                    tvFavoriate.setUnderLineColor(getResources().getColor(R.color.color_149ceb));
                    break;
                case FindById:
                    tvFindById.setUnderLineColor(getResources().getColor(R.color.color_149ceb));
                    break;
            }
            refreshTabContent();
        }
    }

    private void refreshTabContent() {
        // 重置状态
        llErrorContent.setVisibility(View.GONE);
        // setLadies below clears the adapter selection, so Continue stays off until a new tap or
        // typed id enables it.
        btnContinue.setEnabled(false);
        switch (currentTab) {
            case Contacts:
                if (isContactEmpty) {
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {    // 联系人列表不为空
                    tvEmpty.setVisibility(View.GONE);
                }
                // The list stays visible even when the empty notice shows, so any ladies supplied
                // for an empty tab still appear.
                rvLadyList.setVisibility(View.VISIBLE);
                llFindById.setVisibility(View.GONE);
                adapter.setLadies(contactList);
                break;
            case Favoriate:
                if (isFavoriteEmpty) {
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {    // 收藏列表不为空
                    tvEmpty.setVisibility(View.GONE);
                }
                rvLadyList.setVisibility(View.VISIBLE);
                llFindById.setVisibility(View.GONE);
                adapter.setLadies(favoriteList);
                break;
            case FindById:
                tvEmpty.setVisibility(View.GONE);
                rvLadyList.setVisibility(View.GONE);
                llFindById.setVisibility(View.VISIBLE);
                // The text watcher fires only on edits, so text typed earlier must enable Continue
                // again when the user returns to this tab.
                if (!TextUtils.isEmpty(etId.getText().toString())) {
                    btnContinue.setEnabled(true);
                }
                break;
        }
    }

    /**
     * Html.fromHtml renders markup in the formatted message. OK moves to the edit screen with the
     * order id and closes this one; Cancel does nothing here.
     */
    private void showAuthorizationDialog(final String ladyId, String ladyName, final String orderId) {
        CallMeRemoveSuccessDialog unAuthorizeDialog = new CallMeRemoveSuccessDialog(this);
        unAuthorizeDialog.setDesc(Html.fromHtml(String.format(getResources().getString(R.string.callme_edit_error_authorizationned), ladyName, ladyId)));
        unAuthorizeDialog.setButtonDesc(getResources().getString(R.string.callme_edit_btn_edit_request));
        unAuthorizeDialog.setOnDialogClickListener(new CallMeRemoveSuccessDialog.OnDialogClickListener() {
            @Override
            public void onButtonOKClick() {
                CallMeEditActivity.launchWithOrder(activity, ladyId, orderId);
                closeWithAnimation();
            }

            @Override
            public void onButtonCancelClick() {

            }
        });
        // If the check result arrives while the screen is not resumed, no dialog is shown and the
        // result is dropped.
        if (isActivityResumed()) {
            unAuthorizeDialog.show();
        }
    }

    /**
     * Any flag missing from the extras keeps its default of false.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(CONTACT_LIST_KEY)) {
                contactList = bundle.getParcelableArrayList(CONTACT_LIST_KEY);
            }
            if (bundle.containsKey(FAVORITE_LIST_KEY)) {
                favoriteList = bundle.getParcelableArrayList(FAVORITE_LIST_KEY);
            }
            if (bundle.containsKey(CONTACT_EMPTY_FLAG_KEY)) {
                isContactEmpty = bundle.getBoolean(CONTACT_EMPTY_FLAG_KEY);
            }
            if (bundle.containsKey(FAVORITE_EMPTY_FLAG_KEY)) {
                isFavoriteEmpty = bundle.getBoolean(FAVORITE_EMPTY_FLAG_KEY);
            }
        }
        // Both lists must be present; without them the screen closes at once instead of showing
        // tabs.
        if (contactList !=null && favoriteList != null) {
            selectTab(ChooseTab.Contacts);
        } else {
            // 在初始化Intent中就应该正确传递联系人与收藏数据
            closeWithAnimation();
        }
    }

    /**
     * Binds all views and listeners and ends with initData. That order matters because selectTab
     * and refreshTabContent touch every view found here.
     */
    @Override
    public void initViews2() {
        setContentView(R.layout.activity_callme_lady_choose);

        ivClose = findViewById(R.id.ivClose);
        tvContacts = findViewById (R.id.tvContacts);
        tvFavoriate = findViewById(R.id.tvFavoriate);
        tvFindById = findViewById(R.id.tvFindById);
        tvEmpty = findViewById(R.id.tvEmpty);
        rvLadyList = findViewById(R.id.rvLadyList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // Horizontal strip whose items all take the width from getItemWidth, which the adapter
        // applies to each holder.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvLadyList.setLayoutManager(layoutManager);
        rvLadyList.addItemDecoration(new HorizontalItemDecoration(5, activity));
        adapter = new CallMeLadySelectAdapter(this, getItemWidth());
        // Any tap on a photo enables Continue; the chosen id is read from the adapter later, when
        // Continue is pressed.
        adapter.setOnLadySelectedListener(new CallMeLadySelectAdapter.OnLadySelectedListener() {
            @Override
            public void onLadySelected(String ladyId) {
                btnContinue.setEnabled(true);
            }
        });
        rvLadyList.setAdapter(adapter);
        llFindById = findViewById(R.id.llFindById);
        etId= findViewById(R.id.etId);
        etId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Continue follows the field: it is enabled with any text and disabled when the
                // field is cleared.
                if (TextUtils.isEmpty(etId.getText().toString())) {
                    btnContinue.setEnabled(false);
                } else {
                    btnContinue.setEnabled(true);
                }
            }
        });
        btnContinue = findViewById(R.id.btnContinue);
        llErrorContent = findViewById(R.id.llErrorContent);
        tvErrorMsg = findViewById(R.id.tvErrorMsg);
        ivErrorClose = findViewById(R.id.ivErrorClose);

        // Every click goes to onClick below, which dispatches by view id.
        ivClose.setOnClickListener(this);
        tvContacts.setOnClickListener(this);
        tvFavoriate.setOnClickListener(this);
        tvFindById.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
        ivErrorClose.setOnClickListener(this);
        initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.ivClose) {
            closeWithAnimation();
        } else if (viewId == R.id.tvContacts) {
            // Switching to a list tab hides the keyboard; choosing Find by ID keeps it, since the
            // user is about to type.
            hideKeyboard();
            selectTab(ChooseTab.Contacts);
        } else if (viewId == R.id.tvFavoriate) {
            hideKeyboard();
            selectTab(ChooseTab.Favoriate);
        } else if (viewId == R.id.tvFindById) {
            selectTab(ChooseTab.FindById);
        } else if (viewId == R.id.btnContinue) {
            String ladyId;
            String ladyName;
            // Find by ID uses the raw typed text with no name. List tabs use the adapter
            // selection, which is "" right after a tab switch.
            if (currentTab == ChooseTab.FindById) {
                ladyId = etId.getText().toString();
                ladyName = "";
            } else {
                ladyId = adapter.getSelectedLadyId();
                ladyName = adapter.getSelectedLadyName();
            }
            checkCallMeAdd(ladyId, ladyName);
        } else if (viewId == R.id.ivErrorClose) {
            // Hides the inline error; the next Continue may show it again.
            llErrorContent.setVisibility(View.GONE);
        }
    }

    /**
     * Decides which content refreshTabContent shows: the contacts list, the favorites list or the
     * id field.
     */
    private enum ChooseTab {
        Contacts,
        Favoriate,
        FindById
    }
}
