/*
 * Shows the signed-in user's profile and lets the user edit it: avatar, name, age and country, an
 * "About Me" text, a grid of interests, and nine single-choice basic-info rows. onCreate first
 * paints whatever ProfileCache.load returns, keeping the view tree disabled while that is null,
 * and then always asks the server for a fresh profile. Every network callback is packed into a
 * Message whose what is a RequestEvent ordinal, and handleMessage decodes it. Each section has its
 * own ProfileEditLayout with an edit button and a save button. The shared editSection field
 * records which section a pending dialog or save belongs to, so refreshProfileView knows which
 * parts it may overwrite. A successful save closes the edit state and re-fetches the profile, and
 * that fetch resets editSection to NULL.
 */
package com.quatelin.livemodule.liveshow.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.SimpleImageView;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveDomainRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetMyProfileCallback;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.OnUpdateMyProfileCallback;
import com.quatelin.livemodule.httprequest.item.LSProfileItem;
import com.quatelin.livemodule.httprequest.item.LSRequestEnum;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.personal.profile.InterestItem;
import com.quatelin.livemodule.liveshow.personal.profile.ProfileInterestAdapter;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.livemodule.utils.MyProfileInterestUtil;
import com.quatelin.livemodule.utils.UserInfoUtil;
import com.quatelin.livemodule.view.MaterialDialogAlert;
import com.quatelin.livemodule.view.MaterialDialogSingleChoice;
import com.quatelin.livemodule.view.ProfileEditLayout;
import com.quatelin.livemodule.view.ProfileItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 我的信息
 */
public class MyProfileDetailLatestLiveActivity extends BaseUserIconUploadActivity {

    /**
     * Minimum trimmed length accepted by the About Me save button: a 99-character text is rejected
     * with a toast, and a 100-character one goes on to the server.
     */
    private static final int MIN_ABOUT_LENGTH = 100;
    /**
     * Used only as the denominator of the character counter, for example "150/2000"; no code in
     * this class blocks or cuts input at this length.
     */
    private static final int MAX_ABOUT_LENGTH = 2000;
    // about去折叠时最大显示行数
    private static final int COLLAPSED_LINE_COUNT = 5;

    /**
     * Appended after every non-empty interest when isInterestsChanged flattens a list into one
     * comparison string.
     */
    private static final String INTEREST_SEPARATOR = ",";

    /**
     * Root of the tree that setViewTreeEnabled walks to enable or disable the whole screen at
     * once.
     */
    private View rootView;
    /**
     * Avatar image; refreshProfileView loads into it only while no non-avatar section is pending.
     */
    private SimpleImageView avatarView;
    private ImageButton uploadButton;
    private View approvalTagView;
    private TextView approvalTagText;

    private TextView nameText;
    private TextView ageText;
    private TextView countryText;
    /**
     * Read-only About display; it and selfInfoEdit below are swapped in and out when About Me edit
     * mode opens or closes.
     */
    private TextView selfInfoText;
    private EditText selfInfoEdit;
    /**
     * Toggles the collapsed About text; its tag, not its visible text, holds the More/Less state
     * read by isShowMoreState.
     */
    private TextView moreOrLessText;
    private TextView aboutCountText;
    private TextView interestNoDataText;
    private TextView aboutNoDataText;

    /**
     * Member ID row: styled like the basic-info rows but given no tag and no click listener, so it
     * never opens a picker.
     */
    private ProfileItemView memberIdItem;
    private ProfileItemView heightItem;
    private ProfileItemView weightItem;
    private ProfileItemView smokeItem;
    private ProfileItemView educationItem;
    private ProfileItemView professionItem;
    private ProfileItemView languageItem;
    private ProfileItemView childrenItem;
    private ProfileItemView incomeItem;
    private ProfileItemView zodiacItem;

    /**
     * Edit layouts for the three sections; isEdit() on each is the single source of truth for
     * whether that section is in edit mode.
     */
    private ProfileEditLayout aboutEditLayout;
    private ProfileEditLayout interestEditLayout;
    private TextView interestEditTip;
    private ProfileEditLayout basicInfoEditLayout;

    private RecyclerView interestRecyclerView;
    /**
     * Holds InterestItem objects whose isSelected flags are the live selection during interest
     * editing.
     */
    private ProfileInterestAdapter interestAdapter;

    private Context context;
    /**
     * Profile currently shown: the cached copy at start, replaced by each successful fetch. Null
     * means nothing to show and keeps the tree disabled. Saves work on copies made with new
     * LSProfileItem(profileItem), so this object changes only when a fetch returns.
     */
    private LSProfileItem profileItem;

    /**
     * Section that a confirm dialog, a save request or an avatar change belongs to. It is set
     * before showSaveConfirmDialog, before each save request and in onUserIconChanged. It is reset
     * to NULL by the dialog's Cancel button and at the end of each successful profile fetch.
     */
    private EditSection editSection = EditSection.NULL;

    /**
     * NULL means nothing pending; USER_ICON is set only by onUserIconChanged.
     */
    private enum EditSection {
        NULL, ABOUT_ME, MY_INTERESTS, MY_BASIC_INFO, USER_ICON
    }

    /**
     * Starts the screen with a plain intent carrying no extras; everything shown comes from the
     * cache and the server.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MyProfileDetailLatestLiveActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the anonymous listeners and dialogs created below.
        context = this;
        // Views must exist before refreshProfileView and setViewTreeEnabled touch them.
        initViews();

        // The cache may hold nothing, for example on first use; the screen then stays disabled,
        // apart from the cancel button, until a fetch succeeds.
        profileItem = ProfileCache.load(context);
        if (null != profileItem) {
            setViewTreeEnabled(rootView, true);
            refreshProfileView();
        } else {
            setViewTreeEnabled(rootView, false);
        }

        // Fetched even on a cache hit so cached values are replaced by the server's; the reply
        // arrives through handleMessage.
        requestProfile();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Redraws from the in-memory profileItem only; nothing is read from the new intent.
        refreshProfileView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        setContentView(R.layout.activity_my_profile_detail_latest_live);
        rootView = findViewById(R.id.rootView);
        // android 4.4以上可以使用透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View layoutHead = findViewById(R.id.act_my_profile_detail_new_ll_head_view);
            // 顶部padding属性必须通过代码设置，调用DisplayUtil.getStatusBarHeight()可获取状态栏高度
            layoutHead.setPadding(layoutHead.getPaddingLeft(), layoutHead.getPaddingTop() + DisplayUtil.getStatusBarHeight(this), layoutHead.getPaddingRight(), layoutHead.getPaddingBottom());
            // 关闭硬件加速
            layoutHead.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        avatarView = findViewById(R.id.imageViewHeader);
        uploadButton = findViewById(R.id.my_profile_iv_upload);
        approvalTagView = findViewById(R.id.iv_approval_tag);
        approvalTagText = findViewById(R.id.tv_approval_tag);
        nameText = findViewById(R.id.textViewName);
        ageText = findViewById(R.id.textViewAge);
        countryText = findViewById(R.id.textViewCountry);
        selfInfoText = findViewById(R.id.textViewSelfInfo);
        selfInfoEdit = findViewById(R.id.etSelfInfo);
        // Stops the parent from intercepting, so dragging inside the multi-line box scrolls its
        // text instead of the enclosing page; returning false leaves normal EditText touch
        // handling in place.
        selfInfoEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        selfInfoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the programmatic setText when edit mode
                // opens. It counts the raw length with surrounding spaces, while save checks the
                // trimmed text.
                int length = selfInfoEdit.getText().toString().length();
                updateCharCount(length);
            }
        });
        aboutCountText = findViewById(R.id.tv_about_max_count);
        moreOrLessText = findViewById(R.id.tv_more_or_less);
        // The activity is the click listener; onClick routes by view id and then by tag.
        moreOrLessText.setOnClickListener(this);
        // An empty tag means no More/Less state, which isShowMoreState reads as false.
        clearMoreLessState();

        List<ProfileItemView> itemViewList = new ArrayList<>();

        // Both colours come from the same resource, so left and right texts look the same.
        int tvColor1 = ContextCompat.getColor(this, R.color.color_383838);
        int tvColor2 = ContextCompat.getColor(this, R.color.color_383838);

        memberIdItem = findViewById(R.id.layoutMemberId);
        memberIdItem.setTextLeft("Member ID:");
        memberIdItem.setTextRightColorInt(tvColor2);
        memberIdItem.setTextLeftColorInt(tvColor1);
        memberIdItem.setItemHeightSmall();
        memberIdItem.setTextRightBold(false);
        memberIdItem.showBottomLine(false);

        heightItem = (ProfileItemView) findViewById(R.id.layoutHeight);
        // Each row's tag is its own layout id as an Integer; onClick casts it back to choose the
        // picker, so the tag must stay an Integer.
        heightItem.setTag(R.id.layoutHeight);
        heightItem.setTextLeft("Height:");
        itemViewList.add(heightItem);

        weightItem = (ProfileItemView) findViewById(R.id.layoutWeight);
        weightItem.setTag(R.id.layoutWeight);
        weightItem.setTextLeft("Weight:");
        itemViewList.add(weightItem);

        smokeItem = (ProfileItemView) findViewById(R.id.layoutSmoke);
        smokeItem.setTag(R.id.layoutSmoke);
        smokeItem.setTextLeft("Smoke:");
        itemViewList.add(smokeItem);

        educationItem = (ProfileItemView) findViewById(R.id.layoutEducation);
        educationItem.setTag(R.id.layoutEducation);
        educationItem.setTextLeft("Education:");
        itemViewList.add(educationItem);

        professionItem = (ProfileItemView) findViewById(R.id.layoutProfession);
        professionItem.setTag(R.id.layoutProfession);
        professionItem.setTextLeft("Profession:");
        itemViewList.add(professionItem);

        languageItem = (ProfileItemView) findViewById(R.id.layoutPrimaryLanguage);
        languageItem.setTag(R.id.layoutPrimaryLanguage);
        languageItem.setTextLeft("Primary Language:");
        itemViewList.add(languageItem);

        childrenItem = (ProfileItemView) findViewById(R.id.layoutHaveChildren);
        childrenItem.setTag(R.id.layoutHaveChildren);
        childrenItem.setTextLeft("Children:");
        itemViewList.add(childrenItem);

        incomeItem = (ProfileItemView) findViewById(R.id.layoutCurrentIncome);
        incomeItem.setTag(R.id.layoutCurrentIncome);
        incomeItem.setTextLeft("Current Income:");
        itemViewList.add(incomeItem);

        zodiacItem = findViewById(R.id.layoutZodiac);
        zodiacItem.setTag(R.id.layoutZodiac);
        zodiacItem.setTextLeft("Zodiac:");
        itemViewList.add(zodiacItem);

        // Gives the nine basic-info rows a shared style and sends their clicks to onClick.
        for (ProfileItemView item : itemViewList) {
            item.setTextRightColorInt(tvColor2);
            item.setTextLeftColorInt(tvColor1);
            item.setItemHeightSmall();
            item.setTextRightBold(false);
            item.showBottomLine(false);
            item.setOnClickListener(this);
        }

        interestRecyclerView = findViewById(R.id.wrapListView);
        interestNoDataText = findViewById(R.id.act_my_profile_detail_new_tv_interest_no_data);
        // Both sections start hidden, with their no-data prompts shown, until refreshProfileView
        // binds data.
        setInterestSectionVisible(false);

        aboutNoDataText = findViewById(R.id.act_my_profile_detail_new_tv_about_you_no_data);
        setAboutSectionVisible(false);

        // 设置不可滑动
        interestRecyclerView.setNestedScrollingEnabled(false);
        // Four interests per row; nested scrolling is off so the grid moves with the page instead
        // of scrolling on its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        interestRecyclerView.setLayoutManager(gridLayoutManager);
        int space = getResources().getDimensionPixelSize(R.dimen.dimen_size_16dp);
        // Same horizontal and vertical spacing between grid cells.
        SpacingDecoration decoration = new SpacingDecoration(space, space, true);
        interestRecyclerView.addItemDecoration(decoration);

        interestAdapter = new ProfileInterestAdapter(context);
        interestAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps only toggle selection while the interest section is in edit mode; otherwise
                // they are ignored.
                if (!interestEditLayout.isEdit()) {
                    return;
                }

                InterestItem item = interestAdapter.getItemBean(position);
                // Flips the flag on the adapter's own item, which getSelectedInterests later
                // reads, then redraws just that cell.
                item.isSelected = !item.isSelected;
                interestAdapter.changedItem(position);
            }
        });
        interestRecyclerView.setAdapter(interestAdapter);

        // 自我介绍编辑控件
        aboutEditLayout = findViewById(R.id.edit_layout_about_me);
        // 我的兴趣编辑控件
        interestEditLayout = findViewById(R.id.edit_layout_interest);
        interestEditTip = findViewById(R.id.tv_interest_edit_tip);
        // 基本信息编辑控件
        basicInfoEditLayout = findViewById(R.id.edit_layout_info);

        // 设置不同的标题
        aboutEditLayout.setTitle("About Me");
        interestEditLayout.setTitle("My Interests");
        basicInfoEditLayout.setTitle("My Basic Info");

        // 自我介绍事件处理
        aboutEditLayout.setOnEventListener(new ProfileEditLayout.OnEventListener() {
            @Override
            public void onEditBtnClick() {
                // While editing, the edit button acts as cancel: it asks first if the text changed
                // and otherwise just closes.
                if (aboutEditLayout.isEdit()) { // 现在是编辑状态，则点击控件为取消编辑
                    String aboutInput = getAboutInput();
                    String resumeText = getResumeText();
                    // getAboutInput trims, so this only turns an empty input into "" for the
                    // comparison below.
                    if (TextUtils.isEmpty(aboutInput)) {
                        aboutInput = "";
                    }
                    // Compares the trimmed input with the server text, so typing only leading or
                    // trailing spaces counts as unchanged and closes without a dialog.
                    if (!aboutInput.equals(resumeText)) { // 编辑的内容与历史不一致，弹出确认框
                        editSection = EditSection.ABOUT_ME;
                        showSaveConfirmDialog();
                    } else { // 一致则直接关闭编辑状态
                        finishAboutEdit();
                    }
                } else { // 未编辑状态则为点击开启编辑
                    // 检查是否处于审核状态，处于则拦截处理
                    if (null != profileItem && profileItem.resume_status == LSProfileItem.ResumeStatus.UnVerify) {
                        ToastUtil.showToast(context, "Your personal description is pending approved. Please try again later.");
                        return;
                    }

                    // 打开编辑状态
                    aboutEditLayout.openEditView();

                    // Swaps the read-only text, More/Less and no-data prompt for the counter and
                    // the edit box.
                    setSelfInfoTextVisible(false);
                    setMoreLessVisible(false);
                    setAboutNoDataVisible(false);
                    setCharCountVisible(true);
                    setSelfInfoEditVisible(true);

                    // 设置编辑内容为服务端内容
                    String resumeText = getResumeText();
                    // Prefills with the server text; setText fires the TextWatcher, so the counter
                    // shows the current length at once.
                    selfInfoEdit.setText(resumeText);
                    // 光标移到最后位置
                    selfInfoEdit.setSelection(resumeText.length());
                    // 展开键盘
                    toggleSelfInfoKeyboard(true);
                }
            }

            @Override
            public void onSaveBtnClick() {
                // Validates the trimmed text: empty gets one toast, 1 to 99 characters another;
                // only 100 or more continues.
                String about = getAboutInput();
                // 校验about内容
                if (TextUtils.isEmpty(about)) {
                    ToastUtil.showToast(context, "Please enter your self-intro.");
                    return;
                } else if (about.length() < MIN_ABOUT_LENGTH) {
                    ToastUtil.showToast(context, "Minimum " + MIN_ABOUT_LENGTH + " characters required.");
                    return;
                }

                // Set before the request so the later profile fetch rebinds the About section and
                // leaves the avatar alone.
                editSection = EditSection.ABOUT_ME;
                // Two steps: the server is told editing starts, and only on success does
                // handleMessage send the new text with updateProfile.
                startEditResume();
            }
        });
        // 我的兴趣事件被处理
        interestEditLayout.setOnEventListener(new ProfileEditLayout.OnEventListener() {
            @Override
            public void onEditBtnClick() {
                if (interestEditLayout.isEdit()) {
                    // 关闭编辑模式，恢复原兴趣数据展示
                    if (isInterestsChanged()) { // 兴趣有改变，弹出确认框
                        editSection = EditSection.MY_INTERESTS;
                        showSaveConfirmDialog();
                    } else { // 兴趣未改变，则关闭编辑直接模式
                        cancelInterestEdit();
                    }
                } else {
                    // 开启编辑模式
                    interestEditLayout.openEditView();
                    // Shows the grid even if the profile has no interests, so the user has
                    // something to pick from.
                    setInterestSectionVisible(true);
                    interestEditTip.setVisibility(View.VISIBLE);

                    // 设置兴趣列表为服务端内容
                    interestAdapter.setData(MyProfileInterestUtil.getAllInterestListHasSelect(context, getProfileInterests()));
                }
            }

            @Override
            public void onSaveBtnClick() {
                // At least one interest must be selected; an empty list stops with a toast.
                ArrayList<String> interests = getSelectedInterests();
                // 校验兴趣选择
                if (!ListUtils.isList(interests)) {
                    ToastUtil.showToast(context, "Please select your interests.");
                    return;
                }

                editSection = EditSection.MY_INTERESTS;
                // Copy of the current profile with only interests replaced; profileItem itself
                // changes when the follow-up fetch returns.
                LSProfileItem updateItem = new LSProfileItem(profileItem);
                updateItem.interests = interests;
                updateProfile(updateItem);
            }
        });
        // 我的基本信息事件处理
        basicInfoEditLayout.setOnEventListener(new ProfileEditLayout.OnEventListener() {
            @Override
            public void onEditBtnClick() {
                if (basicInfoEditLayout.isEdit()) { // 现在是编辑状态，则点击控件为取消编辑
                    // Compares displayed row texts with the texts for the profile's enum values; a
                    // change prompts the save dialog.
                    if (isBasicInfoChanged()) {
                        editSection = EditSection.MY_BASIC_INFO;
                        showSaveConfirmDialog();
                    } else {
                        closeBasicInfoEdit();
                    }
                } else { // 未编辑状态则为点击开启编辑
                    // Only flips the layout into edit mode; rows then open pickers because onClick
                    // checks basicInfoEditLayout.isEdit().
                    basicInfoEditLayout.openEditView();
                }
            }

            @Override
            public void onSaveBtnClick() {
                // Rebuilds each enum from the ordinal held in the row's right-text tag. For
                // example, a height tag of 3 becomes Height.values()[3]. The tags are written by
                // bindProfileDetails and by the picker callbacks.
                editSection = EditSection.MY_BASIC_INFO;
                LSProfileItem updateItem = new LSProfileItem(profileItem);
                updateItem.height = LSRequestEnum.Height.values()[(Integer) heightItem.getTextRightView().getTag()];
                updateItem.weight = LSRequestEnum.Weight.values()[(Integer) weightItem.getTextRightView().getTag()];
                updateItem.smoke = LSRequestEnum.Smoke.values()[(Integer) smokeItem.getTextRightView().getTag()];
                updateItem.education = LSRequestEnum.Education.values()[(Integer) educationItem.getTextRightView().getTag()];
                updateItem.profession = LSRequestEnum.Profession.values()[(Integer) professionItem.getTextRightView().getTag()];
                updateItem.language = LSRequestEnum.Language.values()[(Integer) languageItem.getTextRightView().getTag()];
                updateItem.children = LSRequestEnum.Children.values()[(Integer) childrenItem.getTextRightView().getTag()];
                updateItem.income = LSRequestEnum.Income.values()[(Integer) incomeItem.getTextRightView().getTag()];
                updateItem.zodiac = LSRequestEnum.Zodiac.values()[(Integer) zodiacItem.getTextRightView().getTag()];
                updateProfile(updateItem);
            }
        });
    }

    /**
     * Binds profileItem to every section, skipping any section that is in edit mode or that a
     * pending save of another section must not disturb, then enables or disables the tree.
     */
    private void refreshProfileView() {
        if (null != profileItem) {
            // 加载用户头像
            if (editSection == EditSection.NULL || editSection == EditSection.USER_ICON) {

                String photoUrl = profileItem.photoURL;
                if (profileItem.showPhoto()) {
                    // Decode size of 100dp in pixels for the avatar request.
                    int size = DisplayUtil.dip2px(context, 100f);
                    // Clears Fresco's cache for the URL first, so a new photo uploaded under the
                    // same URL is not served from cache.
                    FrescoLoadUtil.cleanUrlCache(photoUrl);
                    FrescoLoadUtil.loadUrl(context, avatarView, photoUrl, size, R.drawable.ic_default_photo_man, true,
                            getResources().getDimensionPixelSize(R.dimen.dimen_size_4dp),
                            ContextCompat.getColor(context, R.color.white));
                } else {
                    FrescoLoadUtil.loadRes(context, avatarView, R.drawable.ic_default_photo_man, R.drawable.ic_default_photo_man, true,
                            getResources().getDimensionPixelSize(R.dimen.dimen_size_4dp),
                            ContextCompat.getColor(context, R.color.white));
                }
            }

            // The upload button and the approval tag are shown one at a time, chosen by
            // showUpload().
            uploadButton.setVisibility(profileItem.showUpload() ? View.VISIBLE : View.GONE);
            approvalTagView.setVisibility(profileItem.showUpload() ? View.GONE : View.VISIBLE);
            approvalTagText.setVisibility(profileItem.showUpload() ? View.GONE : View.VISIBLE);

            nameText.setText(UserInfoUtil.getUserFullName(profileItem.firstname, profileItem.lastname));
            ageText.setText(profileItem.age + "");
            countryText.setText(profileItem.country.name());

            // 自我介绍区块
            if (!aboutEditLayout.isEdit() &&
                    (editSection == EditSection.NULL || editSection == EditSection.ABOUT_ME)) {
                bindAboutSection(getResumeText());
            }

            // 兴趣区块
            if (!interestEditLayout.isEdit()) {
                bindInterests(profileItem.interests);
            }

            // Uppercased with Locale.ENGLISH so the result does not change with the device locale,
            // for example Turkish dotted and dotless i.
            memberIdItem.setTextRight(profileItem.manid.toUpperCase(Locale.ENGLISH));
            // 基本信息
            if (!basicInfoEditLayout.isEdit()) {
                bindProfileDetails(profileItem);
            }
        } else { // profile为空，隐藏兴趣和自我介绍区域
            setInterestSectionVisible(false);
            setAboutSectionVisible(false);
        }

        // Enables everything once a profile exists; without one, only the cancel button stays
        // enabled.
        if (null != profileItem) {
            setViewTreeEnabled(rootView, true);
        } else {
            setViewTreeEnabled(rootView, false);
        }
    }

    @Override
    public void onClick(View v) {
        boolean isHandled = false;
        int id = v.getId();
        // android.R.id.button1 closes the screen.
        if (id == android.R.id.button1) { //取消或返回
            finish();
            isHandled = true;
        } else if (id == R.id.tv_more_or_less) {
            // Both calls read the tag before setMoreLessState changes it. If the tag is show_more
            // (collapsed), the text expands and the tag becomes show_less; the next tap collapses
            // it and sets show_more again.
            setAboutMaxLines(!isShowMoreState());
            setMoreLessState(!isShowMoreState());
            isHandled = true;
        }

        if (isHandled) {
            return;
        }

        //资料条目
        int tagId = 0;
        // Views without a tag fall back to 0, which matches no row id, so the click ends with no
        // picker.
        if (null != v.getTag()) {
            tagId = (Integer) v.getTag();
        }
        // Pickers open only in basic-info edit mode; taps outside it do nothing.
        if (!basicInfoEditLayout.isEdit()) {
            return;
        }

        //身高
        if (tagId == R.id.layoutHeight) {
            // Choices come from height_live. The callback accepts only positions inside the Height
            // enum's range, so the stored tag always indexes a valid enum. The dialog opens on the
            // current tag; picking position 5 stores tag 5 and shows strHeight[5].
            String[] strHeight = getResources().getStringArray(R.array.height_live);
            MaterialDialogSingleChoice mdsc = new MaterialDialogSingleChoice(context, strHeight, new MaterialDialogSingleChoice.OnClickCallback() {
                @Override
                public void onClick(AdapterView<?> parent, View view, int position) {
                    if (position > -1 && position < LSRequestEnum.Height.values().length) {
                        heightItem.getTextRightView().setTag(position);
                        heightItem.setTextRight(getResources().getStringArray(R.array.height_live)[position]);
                    }
                }
            }, (Integer) heightItem.getTextRightView().getTag());
            mdsc.setTitle("Your height");
            mdsc.show();
            // Set after show(), letting a tap outside the dialog dismiss it without changing the
            // row.
            mdsc.setCanceledOnTouchOutside(true);
        }
        //体重
        else if (tagId == R.id.layoutWeight) {
            // Same pattern as height, using weight_live and the Weight enum range.
            String[] strWeight = getResources().getStringArray(R.array.weight_live);
            MaterialDialogSingleChoice mdsc = new MaterialDialogSingleChoice(context, strWeight, new MaterialDialogSingleChoice.OnClickCallback() {
                @Override
                public void onClick(AdapterView<?> parent, View view, int position) {
                    if (position > -1 && position < LSRequestEnum.Weight.values().length) {
                        weightItem.getTextRightView().setTag(position);
                        weightItem.setTextRight(getResources().getStringArray(R.array.weight_live)[position]);
                    }
                }
            }, (Integer) weightItem.getTextRightView().getTag());
            mdsc.setTitle("Your weight");
            mdsc.show();
            mdsc.setCanceledOnTouchOutside(true);
        }
        //抽烟
        else if (tagId == R.id.layoutSmoke) {
            // Same pattern, using smoke_live and the Smoke enum range.
            String[] strSmoke = getResources().getStringArray(R.array.smoke_live);
            MaterialDialogSingleChoice mdsc = new MaterialDialogSingleChoice(context, strSmoke, new MaterialDialogSingleChoice.OnClickCallback() {
                @Override
                public void onClick(AdapterView<?> parent, View view, int position) {
                    if (position > -1 && position < LSRequestEnum.Smoke.values().length) {
                        smokeItem.getTextRightView().setTag(position);
                        smokeItem.setTextRight(getResources().getStringArray(R.array.smoke_live)[position]);
                    }
                }
            }, (Integer) smokeItem.getTextRightView().getTag());
            mdsc.setTitle("Do you smoke?");
            mdsc.show();
            mdsc.setCanceledOnTouchOutside(true);
        }
        //教育
        else if (tagId == R.id.layoutEducation) {
            // Same pattern, using education_live and the Education enum range.
            String[] strEducation = getResources().getStringArray(R.array.education_live);
            MaterialDialogSingleChoice mdsc = new MaterialDialogSingleChoice(context, strEducation, new MaterialDialogSingleChoice.OnClickCallback() {
                @Override
                public void onClick(AdapterView<?> parent, View view, int position) {
                    if (position > -1 && position < LSRequestEnum.Education.values().length) {
                        educationItem.getTextRightView().setTag(position);
                        educationItem.setTextRight(getResources().getStringArray(R.array.education_live)[position]);
                    }
                }
            }, (Integer) educationItem.getTextRightView().getTag());
            mdsc.setTitle("What is you education level?");
            mdsc.show();
            mdsc.setCanceledOnTouchOutside(true);
        }
        //职业
        else if (tagId == R.id.layoutProfession) {
            // Same pattern, using profression_live and the Profession enum range.
            String[] strProfession = getResources().getStringArray(R.array.profression_live);
            MaterialDialogSingleChoice mdsc = new MaterialDialogSingleChoice(context, strProfession, new MaterialDialogSingleChoice.OnClickCallback() {
                @Override
                public void onClick(AdapterView<?> parent, View view, int position) {
                    if (position > -1 && position < LSRequestEnum.Profession.values().length) {
                        professionItem.getTextRightView().setTag(position);
                        professionItem.setTextRight(getResources().getStringArray(R.array.profression_live)[position]);
                    }
                }
            }, (Integer) professionItem.getTextRightView().getTag());
            mdsc.setTitle("Your profession");
            mdsc.show();
            mdsc.setCanceledOnTouchOutside(true);
        }
        //语言
        else if (tagId == R.id.layoutPrimaryLanguage) {
            // Same pattern, using language_live and the Language enum range.
            String[] strLanguage = getResources().getStringArray(R.array.language_live);
            MaterialDialogSingleChoice mdsc = new MaterialDialogSingleChoice(context, strLanguage, new MaterialDialogSingleChoice.OnClickCallback() {
                @Override
                public void onClick(AdapterView<?> parent, View view, int position) {
                    if (position > -1 && position < LSRequestEnum.Language.values().length) {
                        languageItem.getTextRightView().setTag(position);
                        languageItem.setTextRight(getResources().getStringArray(R.array.language_live)[position]);
                    }
                }
            }, (Integer) languageItem.getTextRightView().getTag());
            mdsc.setTitle("What language do you speak?");
            mdsc.show();
            mdsc.setCanceledOnTouchOutside(true);
        }
        //孩子
        else if (tagId == R.id.layoutHaveChildren) {
            // Same pattern, using children_live and the Children enum range.
            String[] strChildren = getResources().getStringArray(R.array.children_live);
            MaterialDialogSingleChoice mdsc = new MaterialDialogSingleChoice(context, strChildren, new MaterialDialogSingleChoice.OnClickCallback() {
                @Override
                public void onClick(AdapterView<?> parent, View view, int position) {
                    if (position > -1 && position < LSRequestEnum.Children.values().length) {
                        childrenItem.getTextRightView().setTag(position);
                        childrenItem.setTextRight(getResources().getStringArray(R.array.children_live)[position]);
                    }
                }
            }, (Integer) childrenItem.getTextRightView().getTag());
            mdsc.setTitle("Do you have children?");
            mdsc.show();
            mdsc.setCanceledOnTouchOutside(true);
        }
        //收入
        else if (tagId == R.id.layoutCurrentIncome) {
            // Same pattern, using income_live and the Income enum range.
            String[] strProfession = getResources().getStringArray(R.array.income_live);
            MaterialDialogSingleChoice mdsc = new MaterialDialogSingleChoice(context, strProfession, new MaterialDialogSingleChoice.OnClickCallback() {
                @Override
                public void onClick(AdapterView<?> parent, View view, int position) {
                    if (position > -1 && position < LSRequestEnum.Income.values().length) {
                        incomeItem.getTextRightView().setTag(position);
                        incomeItem.setTextRight(getResources().getStringArray(R.array.income_live)[position]);
                    }
                }
            }, (Integer) incomeItem.getTextRightView().getTag());
            mdsc.setTitle("Your income");
            mdsc.show();
            mdsc.setCanceledOnTouchOutside(true);
        } else if (tagId == R.id.layoutZodiac) {
            // Same pattern, using zodiac_live and the Zodiac enum range.
            String[] strZodic = getResources().getStringArray(R.array.zodiac_live);
            MaterialDialogSingleChoice mdsc = new MaterialDialogSingleChoice(context, strZodic, new MaterialDialogSingleChoice.OnClickCallback() {
                @Override
                public void onClick(AdapterView<?> parent, View view, int position) {
                    if (position > -1 && position < LSRequestEnum.Zodiac.values().length) {
                        zodiacItem.getTextRightView().setTag(position);
                        zodiacItem.setTextRight(getResources().getStringArray(R.array.zodiac_live)[position]);
                    }
                }
            }, (Integer) zodiacItem.getTextRightView().getTag());
            mdsc.setTitle("Your zodiac");
            mdsc.show();
            mdsc.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Closes the screen without saving any open edit.
     */
    public void onClickCancel(View v) {
        finish();
    }

    /**
     * Hands off to the upload flow of BaseUserIconUploadActivity; a completed change comes back
     * through onUserIconChanged.
     */
    public void onClickImageUpload(View view) {
        uploadUserIcon();
    }

    public void onClickImageViewHeader(View view) {
        previewUserIcon();
    }

    @Override
    protected boolean isUploadEnabled() {
        // Upload is always allowed on this screen.
        return true;
    }

    @Override
    protected void onUserIconChanged() {
        // Marks the avatar as the pending section so the re-fetch reloads the photo but leaves the
        // About text as shown.
        editSection = EditSection.USER_ICON;
        requestProfile();
    }

    @Override
    protected void onUserIconUploadFailed() {
    }

    /**
     * 表示是否是可递增的状态
     */
    private boolean isShowMoreState() {
        // True only when the tag equals the show_more string, meaning the text is collapsed and
        // the next tap expands it; an empty or show_less tag gives false.
        return getString(R.string.show_more).equals(getMoreLessTag());
    }

    /**
     * 自我介绍内容绑定
     *
     * @param aboutText
     */
    private void bindAboutText(String aboutText) {
        // 初始隐藏内容、“More”按钮
        setSelfInfoTextVisible(false);
        // Everything starts hidden, and the line limit is lifted, so getLineCount below measures
        // the full text.
        setMoreLessVisible(false);

        // 默认不折叠内容
        setAboutMaxLines(false);

        // With empty text nothing is shown and the More/Less tag is left unchanged.
        if (!TextUtils.isEmpty(aboutText)) {
            selfInfoText.setText(aboutText);
            // 获取文本行数，超过规定行数则展示“More”按钮进行收缩
            selfInfoText.post(new Runnable() {
                @Override
                public void run() {
                    int line = selfInfoText.getLineCount();
                    Log.i("info", "-----------line: " + line);
                    if (line > COLLAPSED_LINE_COUNT) {
                        setAboutMaxLines(true);
                        setMoreLessVisible(true);
                        setMoreLessState(true);
                    } else {
                        setAboutMaxLines(false);
                        setMoreLessVisible(false);
                        clearMoreLessState();
                    }
                    setSelfInfoTextVisible(true);
                }
            });
        }
    }

    /**
     * 设置自我介绍内容行数
     *
     * @param isCollapsed 为true则折叠内容
     */
    private void setAboutMaxLines(boolean isCollapsed) {
        // Integer.MAX_VALUE acts as no limit.
        selfInfoText.setMaxLines(isCollapsed ? COLLAPSED_LINE_COUNT : Integer.MAX_VALUE);
    }

    /**
     * 更新自我介绍输入字符数
     *
     * @param count
     */
    private void updateCharCount(int count) {
        // For example, 150 typed characters show "150/2000".
        aboutCountText.setText(count + "/" + MAX_ABOUT_LENGTH);
    }

    /**
     * 递归ViewGroup控件树，设置控件是否可用
     */
    private void setViewTreeEnabled(View v, boolean enabled) {
        // 取消按钮始终保持可用
        int id = v.getId();
        // buttonCancel stays enabled so the user can leave even with no profile; its focusability
        // still follows the flag.
        if (id != R.id.buttonCancel) {
            v.setEnabled(enabled);
        }
        v.setFocusable(enabled);
        // Recurses depth-first through every child so nested controls are covered as well.
        if (v instanceof ViewGroup) {
            ViewGroup vgroup = (ViewGroup) v;
            for (int i = 0; i < vgroup.getChildCount(); i++) {
                View _v = vgroup.getChildAt(i);
                setViewTreeEnabled(_v, enabled);
            }
        }
    }

    /**
     * 设置more&less状态，用TextView的tag标识控件状态
     *
     * @param isShowMore true为更多状态
     */
    private void setMoreLessState(boolean isShowMore) {
        // Stores the string resource text as the tag; isShowMoreState compares against the same
        // resource, so this works in any language.
        String moreOrLess = getString(isShowMore ? R.string.show_more : R.string.show_less);
        moreOrLessText.setTag(moreOrLess);
    }

    /**
     * 清除收缩更多控件的个性化状态
     */
    private void clearMoreLessState() {
        // An empty tag means no state; finishAboutEdit then keeps More/Less hidden.
        moreOrLessText.setTag("");
    }

    /**
     * 获取收缩更多控件的状态tag
     */
    private String getMoreLessTag() {
        // Returns "" for a null or non-String tag.
        if (moreOrLessText.getTag() instanceof String) {
            return (String) moreOrLessText.getTag();
        }
        return "";
    }

    /**
     * 设置自我介绍编辑框显隐
     */
    private void setSelfInfoEditVisible(boolean isVisible) {
        selfInfoEdit.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置自我介绍内容显隐
     */
    private void setSelfInfoTextVisible(boolean isVisible) {
        selfInfoText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置自我介绍字符计数显隐
     */
    private void setCharCountVisible(boolean isVisible) {
        aboutCountText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置自我介绍内容与空提示显隐
     */
    private void setAboutSectionVisible(boolean isVisible) {
        // The no-data prompt is always the opposite of the text's visibility.
        setAboutNoDataVisible(!isVisible);
        selfInfoText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置自我介绍空提示框显隐
     */
    private void setAboutNoDataVisible(boolean isVisible) {
        aboutNoDataText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置more/less按钮显隐
     */
    private void setMoreLessVisible(boolean isVisible) {
        moreOrLessText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 弹出“是否保存编辑”的确认弹框
     */
    private void showSaveConfirmDialog() {
        // Shared by all three sections; editSection, set by the caller, says which one the buttons
        // act on.
        MaterialDialogAlert alert = new MaterialDialogAlert(this);
        alert.setMessage("Do you wish to save your editing?");

        alert.addButton(alert.createButton(getString(R.string.common_btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reverts only the pending section: About restores its display, interests
                // rebind from the profile, basic-info rows rebind from profileItem. Then nothing
                // is pending.
                if (editSection == EditSection.ABOUT_ME) {
                    finishAboutEdit();
                } else if (editSection == EditSection.MY_INTERESTS) {
                    cancelInterestEdit();
                } else if (editSection == EditSection.MY_BASIC_INFO) {
                    cancelBasicInfoEdit();
                }

                editSection = EditSection.NULL;
            }
        }));

        // Save hands off to the section layout's save() and leaves editSection set for the request
        // that follows.
        alert.addButton(alert.createButton(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //完成编辑
                if (editSection == EditSection.ABOUT_ME) {
                    aboutEditLayout.save();
                } else if (editSection == EditSection.MY_INTERESTS) {
                    interestEditLayout.save();
                } else if (editSection == EditSection.MY_BASIC_INFO) {
                    basicInfoEditLayout.save();
                }
            }
        }));

        // Shown only while isActive() is true; otherwise the dialog is never shown.
        if (isActive()) {
            alert.show();
        }
    }

    /**
     * 完成自我介绍编辑
     */
    private void finishAboutEdit() {
        // The display text itself is not rebound here; it still shows the server text from before
        // editing.
        closeAboutEdit();
        // 设置内容的显示状态
        if (!TextUtils.isEmpty(getResumeText())) { // 自我介绍内容不为空，显示内容
            setSelfInfoTextVisible(true);
            // More/Less comes back only if the tag was set, meaning the text was collapsible
            // before editing began.
            setMoreLessVisible(TextUtils.isEmpty(getMoreLessTag()) ? false : true);
        } else { // 自我介绍为空，隐藏自我介绍内容、更多/折叠按钮
            setSelfInfoTextVisible(false);
            setMoreLessVisible(false);
            clearMoreLessState();
        }
    }

    /**
     * 关闭自我介绍编辑状态
     */
    private void closeAboutEdit() {
        // Leaves About edit mode: counter and edit box hidden, keyboard dismissed.
        aboutEditLayout.closeEditView();
        setCharCountVisible(false);
        setSelfInfoEditVisible(false);
        toggleSelfInfoKeyboard(false);
    }

    /**
     * 自我介绍区域键盘显隐
     *
     * @param isShow true则展开键盘
     */
    private void toggleSelfInfoKeyboard(boolean isShow) {
        if (isShow) {
            showKeyboard(selfInfoEdit);
        } else {
            hideKeyboardFromView(selfInfoEdit, true);
        }
    }

    /**
     * 使用服务器返回的个人数据刷新UI
     */
    private void bindProfileDetails(LSProfileItem profileItem) {
        // With no profile the rows keep their current texts and tags.
        if (profileItem == null) {
            return;
        }

        // item展示
        heightItem.setTextRight(getResources().getStringArray(R.array.height_live)[profileItem.height.ordinal()]);
        weightItem.setTextRight(getResources().getStringArray(R.array.weight_live)[profileItem.weight.ordinal()]);
        smokeItem.setTextRight(getResources().getStringArray(R.array.smoke_live)[profileItem.smoke.ordinal()]);
        educationItem.setTextRight(getResources().getStringArray(R.array.education_live)[profileItem.education.ordinal()]);
        professionItem.setTextRight(getResources().getStringArray(R.array.profression_live)[profileItem.profession.ordinal()]);
        languageItem.setTextRight(getResources().getStringArray(R.array.language_live)[profileItem.language.ordinal()]);
        childrenItem.setTextRight(getResources().getStringArray(R.array.children_live)[profileItem.children.ordinal()]);
        incomeItem.setTextRight(getResources().getStringArray(R.array.income_live)[profileItem.income.ordinal()]);
        zodiacItem.setTextRight(getResources().getStringArray(R.array.zodiac_live)[profileItem.zodiac.ordinal()]);

        // item值存储
        heightItem.getTextRightView().setTag(profileItem.height.ordinal());
        weightItem.getTextRightView().setTag(profileItem.weight.ordinal());
        smokeItem.getTextRightView().setTag(profileItem.smoke.ordinal());
        educationItem.getTextRightView().setTag(profileItem.education.ordinal());
        professionItem.getTextRightView().setTag(profileItem.profession.ordinal());
        languageItem.getTextRightView().setTag(profileItem.language.ordinal());
        childrenItem.getTextRightView().setTag(profileItem.children.ordinal());
        incomeItem.getTextRightView().setTag(profileItem.income.ordinal());
        zodiacItem.getTextRightView().setTag(profileItem.zodiac.ordinal());
    }

    /**
     * 兴趣内容绑定
     *
     * @param interests
     */
    private void bindInterests(ArrayList<String> interests) {
        // Builds the display list from the profile's interests only, and shows the grid when the
        // list has items, otherwise the no-data prompt.
        List<InterestItem> interestList = MyProfileInterestUtil.getInterestNormalList(context, interests);
        interestAdapter.setData(interestList);
        setInterestSectionVisible(ListUtils.isList(interestList));
    }

    /**
     * 自我介绍内容设置
     *
     * @param about
     */
    private void bindAboutSection(String about) {
        // Empty or null text shows the no-data prompt; otherwise bindAboutText's posted task
        // reveals the text after layout.
        bindAboutText(about);
        setAboutSectionVisible(!TextUtils.isEmpty(about));
    }

    /**
     * 独立设置防止模块内容显隐，避免逻辑自我介绍和兴趣模块混乱
     *
     * @param isVisible
     */
    private void setInterestSectionVisible(boolean isVisible) {
        // Grid and no-data prompt always have opposite visibility.
        interestNoDataText.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        interestRecyclerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 请求获取资料
     */
    private void requestProfile() {
        // The callback packs its result and profile into a ResultHolder.ResponseResult and posts
        // it as a Message, so the work happens in handleMessage.
        LiveDomainRequestOperator.getInstance().GetMyProfile(new OnGetMyProfileCallback() {
            @Override
            public void onGetMyProfile(boolean isSuccess, int errCode, String errMsg, LSProfileItem profile) {
                Message msg = Message.obtain();
                ResultHolder.ResponseResult result = new ResultHolder.ResponseResult(isSuccess, errCode, errMsg, profile);
                if (isSuccess) {
                    msg.what = RequestEvent.REQUEST_PROFILE_SUCCESS.ordinal();
                } else {
                    msg.what = RequestEvent.REQUEST_PROFILE_FAIL.ordinal();
                }

                msg.obj = result;
                sendMessage(msg);
            }
        });
    }

    /**
     * 通知服务器开始编辑自我介绍
     */
    private void startEditResume() {
        // No obj is attached; neither start-edit case in handleMessage reads the result.
        LiveDomainRequestOperator.getInstance().StartEditResume(new OnRequestCallback() {
            @Override
            public void onRequest(boolean isSuccess, int errCode, String errMsg) {
                Message msg = Message.obtain();
                if (isSuccess) {
                    msg.what = RequestEvent.REQUEST_START_EDIT_RESUME_SUCCESS.ordinal();
                } else {
                    msg.what = RequestEvent.REQUEST_START_EDIT_RESUME_FAIL.ordinal();
                }
                sendMessage(msg);
            }
        });
    }

    /**
     * 关闭基本信息编辑状态
     */
    private void closeBasicInfoEdit() {
        // Closes the layout only; the row texts are left as they are.
        basicInfoEditLayout.closeEditView();
    }

    /**
     * 取消编辑，回复原资料内容
     */
    private void cancelBasicInfoEdit() {
        // Rebinds the rows from profileItem so discarded picks are replaced by the saved values.
        closeBasicInfoEdit();
        // 恢复资料显示内容
        bindProfileDetails(profileItem);
    }

    /**
     * 保存最新用户资料
     *
     * @param curProfileItem
     */
    private void updateProfile(LSProfileItem curProfileItem) {
        // The loading indicator is not dismissed on update success; the follow-up profile fetch
        // dismisses it in handleMessage, or the failure case does.
        showLoading("Updating...");
        // Sends every field of the copy, including ones this screen never edits such as ethnicity,
        // religion and drink; interests must be non-null for toArray.
        LiveDomainRequestOperator.getInstance().UpdateProfile(
                curProfileItem.weight,
                curProfileItem.height,
                curProfileItem.language,
                curProfileItem.ethnicity,
                curProfileItem.religion,
                curProfileItem.education,
                curProfileItem.profession,
                curProfileItem.income,
                curProfileItem.children,
                curProfileItem.smoke,
                curProfileItem.drink,
                curProfileItem.resume,
                curProfileItem.interests.toArray(new String[curProfileItem.interests.size()]),
                curProfileItem.zodiac,
                new OnUpdateMyProfileCallback() {
                    @Override
                    public void onUpdateMyProfile(boolean isSuccess, int errCode, String errMsg, boolean indexFaceState) {
                        // Only success, error code and message are kept; data is null because the
                        // fresh profile comes from the later fetch.
                        Message msg = Message.obtain();
                        ResultHolder.ResponseResult result = new ResultHolder.ResponseResult(isSuccess, errCode, errMsg, null);
                        if (isSuccess) {
                            msg.what = RequestEvent.REQUEST_UPDATE_PROFILE_SUCCESS.ordinal();
                        } else {
                            msg.what = RequestEvent.REQUEST_UPDATE_PROFILE__FAIL.ordinal();
                        }

                        msg.obj = result;
                        sendMessage(msg);
                    }
                });
    }

    /**
     * 兴趣是否改变
     */
    private boolean isInterestsChanged() {
        // Flattens both lists into "a,b," strings. Server ["Music","Travel"] gives
        // "Music,Travel,", and the same two items in another order would count as changed. Empty
        // names are skipped, and a null or empty list gives "".
        ArrayList<String> serviceInterests = getProfileInterests();
        StringBuilder sb = new StringBuilder();
        sb.append("");
        if (ListUtils.isList(serviceInterests)) {
            for (String interest : serviceInterests) {
                if (!TextUtils.isEmpty(interest)) {
                    sb.append(interest);
                    sb.append(INTEREST_SEPARATOR);
                }
            }
        }

        // Order follows the adapter's list.
        ArrayList<String> curInterests = getSelectedInterests();
        StringBuilder curSb = new StringBuilder();
        curSb.append("");
        if (ListUtils.isList(curInterests)) {
            for (String interest : curInterests) {
                if (!TextUtils.isEmpty(interest)) {
                    curSb.append(interest);
                    curSb.append(INTEREST_SEPARATOR);
                }
            }
        }

        return !sb.toString().equals(curSb.toString());
    }

    /**
     * 我的兴趣关闭编辑
     */
    private void closeInterestEdit() {
        // Closes the layout and hides the tip without touching the grid's content.
        interestEditLayout.closeEditView();
        interestEditTip.setVisibility(View.GONE);
    }

    /**
     * 取消兴趣编辑，恢复原兴趣列表内容
     */
    private void cancelInterestEdit() {
        // 关闭兴趣编辑状态
        closeInterestEdit();
        // Rebinds the grid with only the profile's interests, dropping every toggle made while
        // editing.
        bindInterests(getProfileInterests());
    }

    /**
     * 取兴趣
     */
    private ArrayList<String> getProfileInterests() {
        // Returns null when there is no profile.
        ArrayList<String> interests = null;
        if (null != profileItem) {
            interests = profileItem.interests;
        }
        return interests;
    }

    /**
     * 取本地已选兴趣
     * @return
     */
    private ArrayList<String> getSelectedInterests() {
        // Collects names of items flagged selected, in adapter order; an empty adapter gives an
        // empty list, never null.
        ArrayList<String> interests = new ArrayList<>();
        List<InterestItem> curInterests = interestAdapter.getList();
        for (InterestItem interestItem : curInterests) {
            if (interestItem.isSelected) {
                interests.add(interestItem.name);
            }
        }
        return interests;
    }

    /**
     * 取自我介绍输入内容
     *
     * @return
     */
    private String getAboutInput() {
        // Trimmed, so spaces alone count as empty.
        return selfInfoEdit.getText().toString().trim();
    }

    /**
     * 取用户简介内容
     *
     * @return
     */
    private String getResumeText() {
        // While resume_status is UnVerify the pending resume_content is shown; otherwise the
        // published resume is. Without a profile the result is "".
        String resumeText = "";
        if (null != profileItem) {
            // 审核状态内容与正式内容进行区分
            if (profileItem.resume_status == LSProfileItem.ResumeStatus.UnVerify) {
                resumeText = profileItem.resume_content;
            } else { // 其他情况显示正式内容
                resumeText = profileItem.resume;
            }
        }
        return resumeText;
    }

    /**
     * 关闭当前编辑状态
     */
    private void closeCurrentEdit() {
        // Closes the layout only; the requestProfile that follows in handleMessage rebinds the
        // content.
        if (editSection == EditSection.ABOUT_ME) {
            closeAboutEdit();
        } else if (editSection == EditSection.MY_INTERESTS) {
            closeInterestEdit();
        } else if (editSection == EditSection.MY_BASIC_INFO) {
            closeBasicInfoEdit();
        }
    }

    /**
     * 判断点击位置是否在某个view内
     *
     * @param view
     * @param event
     * @return
     */
    private boolean isTouchInsideView(View view, MotionEvent event) {
        // Compares the event position with the view's on-screen rectangle, edges included. A view
        // at (0, 200) sized 300 by 100 contains y = 250 and y = 300, but not y = 301.
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // 触摸控件外，返回false
        if (event.getX() < x
                || event.getX() > x + view.getWidth()
                || event.getY() < y
                || event.getY() > y + view.getHeight()) {
            return false;
        }
        return true;
    }

    /**
     * 判断基本信息是否变化
     *
     * @return true变化, false未变化
     */
    private boolean isBasicInfoChanged() {
        // A row picked away from and then back to its original value counts as unchanged, since
        // texts and not edit history are compared. No profile means nothing changed.
        if (null == profileItem) {
            return false;
        }
        // 将当前显示的基本信息与原资料进行对比
        if (!heightItem.getTextRight().equals(getResources().getStringArray(R.array.height_live)[profileItem.height.ordinal()]))
            return true;
        if (!weightItem.getTextRight().equals(getResources().getStringArray(R.array.weight_live)[profileItem.weight.ordinal()]))
            return true;
        if (!smokeItem.getTextRight().equals(getResources().getStringArray(R.array.smoke_live)[profileItem.smoke.ordinal()]))
            return true;
        if (!educationItem.getTextRight().equals(getResources().getStringArray(R.array.education_live)[profileItem.education.ordinal()]))
            return true;
        if (!professionItem.getTextRight().equals(getResources().getStringArray(R.array.profression_live)[profileItem.profession.ordinal()]))
            return true;
        if (!languageItem.getTextRight().equals(getResources().getStringArray(R.array.language_live)[profileItem.language.ordinal()]))
            return true;
        if (!childrenItem.getTextRight().equals(getResources().getStringArray(R.array.children_live)[profileItem.children.ordinal()]))
            return true;
        if (!incomeItem.getTextRight().equals(getResources().getStringArray(R.array.income_live)[profileItem.income.ordinal()]))
            return true;
        if (!zodiacItem.getTextRight().equals(getResources().getStringArray(R.array.zodiac_live)[profileItem.zodiac.ordinal()]))
            return true;
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each down event while About is being edited, a touch outside the edit box and both
        // edit buttons hides the keyboard; edit mode stays open, and the event is always passed on
        // to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 在触摸点判断是否需要关闭编辑状态
            if (aboutEditLayout.isEdit()
                    && !isTouchInsideView(selfInfoEdit, ev)
                    && !isTouchInsideView(aboutEditLayout.getEditButtonView(), ev)
                    && !isTouchInsideView(aboutEditLayout.getSaveButtonView(), ev)) {
                toggleSelfInfoKeyboard(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Ordinals of these constants are the Message.what codes, so any change in their order still
     * matches, because both sides use ordinal().
     */
    private enum RequestEvent {
        REQUEST_UPDATE_PROFILE_SUCCESS,
        REQUEST_UPDATE_PROFILE__FAIL,
        REQUEST_PROFILE_SUCCESS,
        REQUEST_PROFILE_FAIL,
        REQUEST_START_EDIT_RESUME_SUCCESS,
        REQUEST_START_EDIT_RESUME_FAIL,
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Cast happens before the range check; obj is null for start-edit messages, but those
        // cases never read it.
        ResultHolder.ResponseResult result = (ResultHolder.ResponseResult) msg.obj;
        // Messages with a what outside the enum, for example ones used by the base class, are
        // ignored here.
        if (msg.what >= RequestEvent.values().length) {
            return;
        }
        RequestEvent event = RequestEvent.values()[msg.what];
        switch (event) {
            case REQUEST_PROFILE_SUCCESS:
                dismissLoading();
                // Order matters: the profile is replaced and cached, the icon and views refresh
                // while editSection still names the saved section, and only then is it reset to
                // NULL.
                profileItem = (LSProfileItem) result.data;
                ProfileCache.save(context, profileItem);
                loadUserIcon(profileItem);
                refreshProfileView();
                editSection = EditSection.NULL;
                break;
            case REQUEST_PROFILE_FAIL:
            case REQUEST_UPDATE_PROFILE__FAIL:
                dismissLoading();
                // Clears both loaders, since a fetch may follow an avatar upload.
                dismissUploadLoading();
                ToastUtil.showToast(context, result.errorMessage);
                break;
            case REQUEST_START_EDIT_RESUME_SUCCESS:
                // 开始编辑自我介绍，更新服务器内容
                String newAboutText = getAboutInput();
                LSProfileItem updateItem = new LSProfileItem(profileItem);
                updateItem.resume = newAboutText;
                updateProfile(updateItem);
                break;
            case REQUEST_START_EDIT_RESUME_FAIL:
                dismissLoading();
                // The update is never sent, so the section stays in edit mode with the text as
                // typed.
                ToastUtil.showToast(context, getResources().getString(R.string.my_profile_change_profile_failed_tip));
                break;
            case REQUEST_UPDATE_PROFILE_SUCCESS:
                // Loading stays up; the fetch started below dismisses it on success or failure.
                showToast("Done");
                // 关闭编辑状态
                closeCurrentEdit();
                requestProfile();
                break;
        }
    }
}
