/*
 * Runs the screen where the signed-in user views and edits their own profile: avatar, name, age,
 * country, member ID, an About Me text, an interest grid and nine basic-info choices. onCreate
 * draws any profile held in MyProfileCache first and then asks the server for a fresh one. Every
 * RequestOperator callback posts a Message whose what is a RequestMessage ordinal, and
 * onHandleMessage decodes it, stores a loaded profile in profileItem2 and the cache, and redraws
 * through refreshProfileView. Each of the three ProfileEditLayout sections opens and closes its
 * own edit mode, and a save sends a copy of profileItem2 carrying the edited fields through
 * requestUpdateProfile. The editSection field records which section started a save or a save
 * prompt, and refreshProfileView reads it to decide which parts to redraw.
 */
package com.quatelin.dating.profile;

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

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.SimpleImageView;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.personal.profile.InterestItem;
import com.quatelin.livemodule.liveshow.personal.profile.ProfileInterestAdapter;
import com.quatelin.livemodule.utils.MyProfileInterestUtil;
import com.quatelin.livemodule.utils.UserInfoUtil;
import com.quatelin.livemodule.view.ProfileEditLayout;
import com.quatelin.livemodule.view.ProfileItemView;
import com.quatelin.request.OnGetMyProfileCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.OnUpdateMyProfileCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.ProfileItem;
import com.quatelin.tool.AppChannelUtil;
import com.quatelin.view.MaterialDialogAlert;
import com.quatelin.view.MaterialDialogSingleChoice;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * My Profile Detail
 *
 */
public class MyProfileDetailLatestActivity extends BaseUserIconUploadActivity {

    //最大About Me字符长度
    private static final int maxAboutMeLength = 2000;
    //最小About Me字符长度
    private static final int minAboutMeLength = 100;
    //About Me折叠显示行数
    private static final int collapsedMaxLines = 5;
    //兴趣分隔符
    private static final String interestSeparator = ",";

    /**
     * Root of the inflated layout. setViewTreeEnabled switches this whole tree on or off,
     * depending on whether profileItem2 holds a profile.
     */
    private View rootView;
    private SimpleImageView headerImage;
    private ImageButton uploadButton;
    private View approvalTagView;
    private TextView approvalTagText;
    private TextView nameView;
    private TextView ageView;
    private TextView countryView;
    /**
     * Read-only About Me text. When its laid-out text runs past collapsedMaxLines lines, it is
     * clipped to that many lines and the more/less label appears.
     */
    private TextView selfInfoView;
    /**
     * Input box shown only while About Me is in edit mode. Its trimmed text is what gets compared
     * against the stored resume and what gets sent on save.
     */
    private EditText selfInfoEdit;
    /**
     * The tag on this label records the collapse state as a String: the show_more string while the
     * text is clipped, the show_less string while it is expanded, and an empty string when no
     * toggle is needed.
     */
    private TextView moreOrLessView;
    /**
     * Character counter shown while editing About Me. afterTextChanged rewrites it as
     * count/maximum on every keystroke.
     */
    private TextView aboutCountView;
    private TextView interestNoDataView;
    private TextView aboutNoDataView;

    //会员ID控件
    private ProfileItemView memberIdItem;
    //身高
    private ProfileItemView heightItem;
    //体重
    private ProfileItemView weightItem;
    //吸烟
    private ProfileItemView smokeItem;
    //学历
    private ProfileItemView educationItem;
    //职业
    private ProfileItemView professionItem;
    //母语
    private ProfileItemView languageItem;
    //是否孩子
    private ProfileItemView childrenItem;
    //收入
    private ProfileItemView incomeItem;
    //星座
    private ProfileItemView zodiacItem;

    //关于我 Edit控件
    private ProfileEditLayout aboutMeEditLayout;
    //我的兴趣 Edit控件
    private ProfileEditLayout interestEditLayout;
    /**
     * Hint shown only while the interest section is in edit mode. openEditView's branch shows it
     * and closeInterestEdit hides it.
     */
    private TextView interestEditTip;
    //基本资料 Edit控件
    private ProfileEditLayout basicInfoEditLayout;

    /**
     * Four-column grid of interest tags. Outside edit mode it shows the profile's interests; in
     * edit mode it shows every interest, with the profile's ones marked selected.
     */
    private RecyclerView interestRecyclerView;
    /**
     * Holds the InterestItem list currently on screen. getSelectedInterests reads the isSelected
     * flags from it, and the item click listener flips those flags.
     */
    private ProfileInterestAdapter interestAdapter;
    /**
     * Set to this in onCreate before initViews2 runs. initViews2 already needs it for the grid
     * layout manager and the adapter.
     */
    private Context context;
    /**
     * The most recently loaded profile, from the cache or the server, and null until one arrives.
     * It is the baseline for every change check and the template each save copies before
     * overwriting the edited fields.
     */
    private ProfileItem profileItem2;
    /**
     * Starts as NULL. It is set when a section prompts to save or sends an update, and set to
     * USER_ICON after an upload broadcast. It goes back to NULL after each successful profile load
     * and when Cancel is tapped in the save prompt.
     */
    private EditSection editSection = EditSection.NULL;

    /**
     * Each ordinal is used as Message.what by the request callbacks, and onHandleMessage maps it
     * back with values()[what]. Codes at or above the count of six are ignored there, so the order
     * and number of constants here define the codes.
     */
    private enum RequestMessage{
        REQUEST_UPDATE_PROFILE_SUCCESS,
        REQUEST_UPDATE_PROFILE__FAIL,
        REQUEST_PROFILE_SUCCESS,
        REQUEST_PROFILE_FAIL,
        REQUEST_START_EDIT_RESUME_SUCCESS,
        REQUEST_START_EDIT_RESUME_FAIL,
    }

    /**
     * 已修改的编辑区域
     */
    private enum EditSection {
        /**
         * No section pending. With this value, refreshProfileView reloads the avatar and redraws
         * About Me; after a section save, only the saved section's own parts redraw.
         */
        NULL,//无
        ABOUT_ME,//关于我
        MY_INTERESTS,//我的兴趣
        MY_BASIC_INFO,//基本资料
        /**
         * Set only by onUploadSuccessBroadcast. The next refresh then reloads the avatar but skips
         * the About Me branch, which accepts only NULL or ABOUT_ME.
         */
        USER_ICON //用户头像
    }

    /**
     * 设置关于我内容文本是否可见的
     * @param isVisible
     */
    private void setSelfInfoVisible(boolean isVisible){
        // Toggles only the text view. The no-data label and the more/less label are left as they
        // are, so callers hide or show those separately.
        selfInfoView.setVisibility(isVisible? View.VISIBLE: View.GONE);
    }

    /**
     * 显示关于我信息
     * @param isShowing true显示关于我内容  false显示无信息
     */
    private void showAboutMeSection(boolean isShowing){
        // The text and the no-data label are kept mutually exclusive: exactly one of them is
        // visible after this call.
        setAboutNoDataVisible(!isShowing);
        selfInfoView.setVisibility(isShowing? View.VISIBLE: View.GONE);
    }

    /**
     * 是否显示无数据
     * @param isVisible
     */
    private void setAboutNoDataVisible(boolean isVisible){
        aboutNoDataView.setVisibility(isVisible? View.VISIBLE: View.GONE);
    }

    /**
     * 显示保存编辑的提醒弹窗
     */
    private void showSaveEditingDialog(){
        // Offered when the edit button is tapped again on a section whose content differs from
        // profileItem2. Both buttons branch on editSection, so the caller must set it before
        // calling.
        MaterialDialogAlert dialogAlert = new MaterialDialogAlert(this);
        dialogAlert.setMessage("Do you wish to save your editing?");
        dialogAlert.addButton(dialogAlert.createButton(getString(R.string.common_btn_cancel), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //取消编辑
                if(editSection == EditSection.ABOUT_ME){
                    // Cancel closes the open section and redraws it from profileItem2, discarding
                    // the on-screen changes.
                    cancelAboutMeEdit();
                }else if(editSection == EditSection.MY_INTERESTS){
                    cancelInterestEdit();
                }else if(editSection == EditSection.MY_BASIC_INFO){
                    cancelBasicInfoEdit();
                }
                //重置上次编辑模块
                editSection = EditSection.NULL;
            }
        }));
        dialogAlert.addButton(dialogAlert.createButton(getString(R.string.save), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //保存
                if(editSection == EditSection.ABOUT_ME){
                    // Save delegates to the section layout's save(). editSection stays set, so the
                    // refresh after the update still knows which section was saved.
                    aboutMeEditLayout.save();
                }else if(editSection == EditSection.MY_INTERESTS){
                    interestEditLayout.save();
                }else if(editSection == EditSection.MY_BASIC_INFO){
                    basicInfoEditLayout.save();
                }
            }
        }));
        // The dialog is shown only while isActivityResumed() reports true. Otherwise it is built
        // and dropped, and the section stays in edit mode.
        if(isActivityResumed()){
            dialogAlert.show();
        }
    }

    /**
     * 显示头像审核中提醒
     */
    private void showIconVerifyingDialog(){
        MaterialDialogAlert dialogAlert = new MaterialDialogAlert(this);
        String messageContent = "";
        // Only the message text depends on AppChannelUtil.isConnectLink(); the single OK button
        // just closes the dialog.
        if(AppChannelUtil.isConnectLink()){
            messageContent = getString(R.string.profile_detail_icon_upload_verifing_confirm_tip_connectlink);
        }else{
            messageContent = getString(R.string.profile_detail_icon_upload_verifing_confirm_tip);
        }
        dialogAlert.setMessage(messageContent);
        dialogAlert.addButton(dialogAlert.createButton(getString(R.string.common_btn_ok), null));
        if(isActivityResumed()){
            dialogAlert.show();
        }
    }

    /**
     * 设置about me编辑模式
     * @param isEdit
     */
    private void setAboutMeEditMode(boolean isEdit){
        if(isEdit){
            // Opening shows the soft keyboard on the About Me input and closing hides it.
            // dispatchTouchEvent uses the false branch to drop the keyboard without leaving edit
            // mode.
            showSoftInput(selfInfoEdit);
        }else{
            hideSoftInput(selfInfoEdit, true);
        }
    }

    /**
     * 设置兴趣列表显示可见性
     * @param isVisible
     */
    private void setInterestListVisible(boolean isVisible){
        //无数据提示显示
        interestNoDataView.setVisibility(isVisible? View.GONE: View.VISIBLE);
        //兴趣列表显示
        interestRecyclerView.setVisibility(isVisible? View.VISIBLE: View.GONE);
    }

    /**
     * 设置自我介绍字数显示
     * @param isVisible
     */
    private void setAboutCountVisible(boolean isVisible){
        aboutCountView.setVisibility(isVisible? View.VISIBLE: View.GONE);
    }

    /**
     * 设置More或者less标签显示
     * @param isVisible
     */
    private void setMoreOrLessVisible(boolean isVisible){
        moreOrLessView.setVisibility(isVisible? View.VISIBLE: View.GONE);
    }

    /**
     * 启动对应页面
     * @param context
     */
    public static void launch(Context context){
        // Builds an intent with no extras, so the screen's content always comes from the cache and
        // the server request made in onCreate.
        Intent intent = new Intent(context, MyProfileDetailLatestActivity.class);
        context.startActivity(intent);
    }

    /**
     * Each enum field's ordinal indexes the entry at the same position of its string array; for
     * example, a height ordinal of 3 shows R.array.height[3]. Each array must therefore line up
     * with its enum. The ordinals are also stored as tags on the right-hand text views, where the
     * choice dialogs read the preselected row and the save handler reads them back. A null profile
     * leaves the rows unchanged.
     */
    private void showProfileDetails(ProfileItem profileItem) {
        if (profileItem == null) {
            return;
        }
        //根据value显示文字
        heightItem.setTextRight(getResources().getStringArray(
                R.array.height)[profileItem.height.ordinal()]);
        weightItem.setTextRight(getResources().getStringArray(
                R.array.weight)[profileItem.weight.ordinal()]);
        smokeItem.setTextRight(getResources().getStringArray(
                R.array.smoke)[profileItem.smoke.ordinal()]);
        educationItem.setTextRight(getResources().getStringArray(
                R.array.education)[profileItem.education.ordinal()]);
        professionItem.setTextRight(getResources().getStringArray(
                R.array.profression)[profileItem.profession.ordinal()]);
        languageItem.setTextRight(getResources().getStringArray(
                R.array.language)[profileItem.language.ordinal()]);
        childrenItem.setTextRight(getResources().getStringArray(
                R.array.children)[profileItem.children.ordinal()]);
        incomeItem.setTextRight(getResources().getStringArray(
                R.array.income)[profileItem.income.ordinal()]);
        zodiacItem.setTextRight(getResources().getStringArray(
                R.array.zodiac)[profileItem.zodiac.ordinal()]);

        //记录当前的值到子控件中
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
     * Turns interest names into display items with MyProfileInterestUtil.getInterestNormalList and
     * replaces the adapter data. An empty result shows the no-data label instead of the grid.
     */
    private void showInterests(ArrayList<String> interests) {
        List<InterestItem> list = MyProfileInterestUtil.getInterestNormalList(context, interests);
        interestAdapter.setData(list);
        //当前兴趣信息
        setInterestListVisible(ListUtils.isList(list));
    }

    /**
     * 显示关于我信息
     * @param selfInfo
     */
    private void showAboutMe(String selfInfo){
        // The text is set first, and setSelfInfoText may reveal it later from a posted runnable.
        // An empty or null resume shows the no-data label instead.
        setSelfInfoText(selfInfo);
        //是否有关于我内容
        showAboutMeSection(!TextUtils.isEmpty(selfInfo));
    }

    /**
     * Wraps the result, error code, message and ProfileItem into a RequestBaseResponse. Applying
     * it happens in onHandleMessage, not in this callback.
     */
    private void requestMyProfile(){
        RequestOperator.getInstance().GetMyProfile(new OnGetMyProfileCallback() {
            @Override
            public void OnGetMyProfile(boolean isSuccess, String errno, String errmsg, ProfileItem item) {
                Message msg = Message.obtain();
                RequestBaseResponse baseResponse = new RequestBaseResponse(isSuccess, errno, errmsg, item);
                if(isSuccess){
                    msg.what = RequestMessage.REQUEST_PROFILE_SUCCESS.ordinal();
                }else{
                    msg.what = RequestMessage.REQUEST_PROFILE_FAIL.ordinal();
                }
                msg.obj = baseResponse;
                // The codes set above are exactly the ones onHandleMessage switches on.
                sendHandlerMessage(msg);
            }
        });
    }

    /**
     * 关闭about me编辑
     */
    private void closeAboutMeEdit(){
        //关闭编辑
        aboutMeEditLayout.closeEditView();
        //隐藏count
        setAboutCountVisible(false);
        //隐藏编辑框
        setSelfInfoEditVisible(false);
        //取消编辑模式
        setAboutMeEditMode(false);
    }

    /**
     * 显示内容
     */
    private void refreshProfileView(){
        // Redraws from profileItem2, but each part only when safe: the avatar only when
        // editSection is NULL or USER_ICON, and About Me only when it is not being edited and
        // editSection is NULL or ABOUT_ME. Interests and basic info redraw only when their own
        // section is not in edit mode, so text the user has typed is kept. With no profile, both
        // content areas show their no-data state and the view tree is disabled.
        if(profileItem2 != null) {
            //头像
            if(editSection == EditSection.NULL || editSection == EditSection.USER_ICON){
                String photoUrl = profileItem2.photoURL;
                if(profileItem2.showPhoto()){
                    // The avatar is requested at 100dp converted to pixels for this screen's
                    // density.
                    int width = DisplayUtil.dip2px(context, 100f);
                    //先清除缓存后再加载头像
                    FrescoLoadUtil.cleanUrlCache(photoUrl);
                    FrescoLoadUtil.loadUrl(context, headerImage, photoUrl,
                            width,
                            R.drawable.ic_default_photo_man,
                            true,
                            getResources().getDimensionPixelSize(R.dimen.dimen_size_4dp),
                            ContextCompat.getColor(context, R.color.white));
                }else{
                    FrescoLoadUtil.loadRes(context, headerImage, R.drawable.ic_default_photo_man,
                            R.drawable.ic_default_photo_man,
                            true,
                            getResources().getDimensionPixelSize(R.dimen.dimen_size_4dp),
                            ContextCompat.getColor(context, R.color.white));
                }
            }

            //上传按钮显示
            uploadButton.setVisibility(profileItem2.showUpload() ? View.VISIBLE: View.GONE);
            //upload标签图标显示
            approvalTagView.setVisibility(profileItem2.showUpload() ? View.GONE: View.VISIBLE);
            //upload标签文字显示
            approvalTagText.setVisibility(profileItem2.showUpload() ? View.GONE: View.VISIBLE);
            //姓名
            nameView.setText(UserInfoUtil.getUserFullName(profileItem2.firstname, profileItem2.lastname));
            //年龄
            ageView.setText(profileItem2.age + "");
            //国家
            countryView.setText(profileItem2.country.name());
            //About Me编辑状态
            if(!aboutMeEditLayout.isEdit()){
                // After an interest or basic-info save, editSection is that section, so About Me
                // keeps what it already shows.
                if(editSection == EditSection.NULL || editSection == EditSection.ABOUT_ME){
                    //自我简介内容
                    String selfIntro = getResumeText();
                    showAboutMe(selfIntro);
                    //关于我是否待审核
                    boolean isResumePending = profileItem2.resume_status == ProfileItem.ResumeStatus.UnVerify;
                    aboutMeEditLayout.showEditButtonView(!isResumePending);
                    aboutMeEditLayout.showRightTextView(isResumePending);
                }
            }
            //interest编辑状态
            if(!interestEditLayout.isEdit()){
                //兴趣信息
                showInterests(profileItem2.interests);
            }
            //会员ID
            memberIdItem.setTextRight(profileItem2.manid.toUpperCase(Locale.ENGLISH));
            //Basic Info编辑状态
            if(!basicInfoEditLayout.isEdit()){
                //基本资料的显示
                showProfileDetails(profileItem2);
            }
        }else{
            //默认不显示兴趣信息
            setInterestListVisible(false);
            //关于我内容
            showAboutMeSection(false);
        }

        //基本信息显示区域
        if(profileItem2 != null){
            // Re-enables the tree that onCreate disabled when no cached profile existed.
            setViewTreeEnabled(rootView, true);
        }else{
            setViewTreeEnabled(rootView, false);
        }
    }

    /**
     * 取消关于我的编辑
     */
    private void cancelAboutMeEdit(){
        //隐藏编辑框，取消编辑模式
        closeAboutMeEdit();
        //对应About me文本显示
        if(!TextUtils.isEmpty(getResumeText())){
            //显示关于我内容面板
            showAboutMeSection(true);
            // The line count is not measured again here. The label returns only if the tag from
            // the last measurement is non-empty, which means the text then ran past five lines.
            setMoreOrLessVisible(!TextUtils.isEmpty(getMoreOrLessTag()));
        }else{
            //显示无数据面板
            showAboutMeSection(false);
            //关于我内容默认是空的，所以不需要显示more or less
            setMoreOrLessVisible(false);
            //还原折叠状态
            clearMoreOrLessTag();
        }
    }

    /**
     * 请求开始编辑个人简介
     */
    private void requestStartEditResume(){
        // This response carries no body, so msg.obj stays null. The two START_EDIT_RESUME cases in
        // onHandleMessage never read it.
        RequestOperator.getInstance().StartEditResume(new OnRequestCallback() {
            @Override
            public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                Message msg = Message.obtain();
                if(isSuccess){
                    msg.what = RequestMessage.REQUEST_START_EDIT_RESUME_SUCCESS.ordinal();
                }else{
                    msg.what = RequestMessage.REQUEST_START_EDIT_RESUME_FAIL.ordinal();
                }
                sendHandlerMessage(msg);
            }
        });
    }

    /**
     * 关闭基本资料编辑
     */
    private void closeBasicInfoEdit(){
        //关闭编辑框
        basicInfoEditLayout.closeEditView();
    }

    /**
     * PUT Update Profile
     * @param profileItem 要提交的资料
     */
    private void requestUpdateProfile(final ProfileItem profileItem){
        // The progress toast opened here is closed in onHandleMessage, by updateToastDone on
        // success or by dismissToastImmediately on failure. profileItem.interests is turned into
        // an array with toArray, so it must not be null when this is called.
        showProgressToast("Updating...");
        RequestOperator.getInstance().UpdateProfile(
                profileItem.weight,
                profileItem.height,
                profileItem.language,
                profileItem.ethnicity,
                profileItem.religion,
                profileItem.education,
                profileItem.profession,
                profileItem.income,
                profileItem.children,
                profileItem.smoke,
                profileItem.drink,
                profileItem.resume,//简历
                profileItem.interests.toArray(new String[profileItem.interests.size()]),//兴趣
                profileItem.zodiac,//星座
                new OnUpdateMyProfileCallback() {
                    @Override
                    public void OnUpdateMyProfile(boolean isSuccess, String errno, String errmsg, boolean isReview) {
                        Message msg = Message.obtain();
                        // An update response carries no profile; the fresh copy is fetched by
                        // requestMyProfile after success.
                        RequestBaseResponse baseResponse = new RequestBaseResponse(isSuccess, errno, errmsg, null);
                        if(isSuccess){
                            msg.what = MyProfileDetailLatestActivity.RequestMessage.REQUEST_UPDATE_PROFILE_SUCCESS.ordinal();
                        }else{
                            msg.what = MyProfileDetailLatestActivity.RequestMessage.REQUEST_UPDATE_PROFILE__FAIL.ordinal();
                        }
                        msg.obj = baseResponse;
                        sendHandlerMessage(msg);
                    }
                });
    }

    /**
     * 取消基本资料编辑
     */
    private void cancelBasicInfoEdit(){
        //关闭编辑框
        closeBasicInfoEdit();
        //用原始数据刷新UI
        showProfileDetails(profileItem2);
    }

    /**
     * 关闭兴趣编辑
     */
    private void closeInterestEdit(){
        //关闭编辑框
        interestEditLayout.closeEditView();
        //隐藏interest tip
        interestEditTip.setVisibility(View.GONE);
    }

    /**
     * 取消兴趣编辑
     */
    private void cancelInterestEdit(){
        //关闭编辑框
        closeInterestEdit();
        //用初始数据刷新UI
        showInterests(getProfileInterests());
    }

    /**
     * 获取关于我的文字
     * @return
     */
    private String getSelfInfoText(){
        // Surrounding whitespace is dropped, so "  hello  " is compared and saved as "hello".
        return selfInfoEdit.getText().toString().trim();
    }

    /**
     * 获取个人简介，待审核时取待审核内容
     * @return
     */
    private String getResumeText(){
        // While resume_status is UnVerify, the pending resume_content is returned instead of the
        // approved resume. With no profile, the result is an empty string.
        return profileItem2 != null
                ? (profileItem2.resume_status == ProfileItem.ResumeStatus.UnVerify ? profileItem2.resume_content : profileItem2.resume)
                : "";
    }

    /**
     * 获取已选择的兴趣列表
     * @return
     */
    private ArrayList<String> getSelectedInterests(){
        // Names are collected in adapter order. Only items whose isSelected flag is true are kept,
        // so an unchanged default list yields an empty list.
        ArrayList<String> interests = new ArrayList<>();
        List<InterestItem> list = interestAdapter.getList();
        for(InterestItem item: list){
            if(item.isSelected){
                interests.add(item.name);
            }
        }
        return interests;
    }

    /**
     * 获取Profile中的初始兴趣列表
     * @return
     */
    private ArrayList<String> getProfileInterests(){
        // Returns the live list held by profileItem2, or null before any profile has loaded.
        return profileItem2 != null? profileItem2.interests: null;
    }

    /**
     * 获取more or less标签文字
     * @return
     */
    private String getMoreOrLessTag(){
        // Any tag that is not a String, including no tag at all, reads as an empty string.
        return moreOrLessView.getTag() instanceof String? (String)moreOrLessView.getTag(): "";
    }

    /**
     * 取消当前编辑
     */
    private void cancelCurrentEdit(){
        //取消上次编辑模块
        if(editSection == EditSection.ABOUT_ME){
            // Closes the open section without restoring its content. It is used after a successful
            // update, where the following profile reload redraws the section.
            closeAboutMeEdit();
        }else if(editSection == EditSection.MY_INTERESTS){
            closeInterestEdit();
        }else if(editSection == EditSection.MY_BASIC_INFO){
            closeBasicInfoEdit();
        }
    }

    /**
     * 检测点击区域是否在target view区域内
     * @param target 目标区域
     * @param event 触摸事件
     * @return
     */
    private boolean isTouchInsideView(View target, MotionEvent event){
        // The touch point is compared against the view's on-screen box, with both edges counting
        // as inside. For a view at (0,500) that is 1080 by 300, y=800 is inside and y=801 is
        // outside.
        int[] pos = new int[2];
        target.getLocationOnScreen(pos);
        int locationX = pos[0];
        int locationY = pos[1];
        if(((event.getX() < locationX) || (event.getX() > (locationX + target.getWidth())))
                || ((event.getY() < locationY) || (event.getY() > (locationY + target.getHeight())))){
            return false;
        }else{
            return true;
        }
    }

    /**
     * 基本资料修改是否有变化
     * @return
     */
    private boolean hasBasicInfoChanged(){
        // Compares each row's shown text with the string the stored ordinal maps to, and returns
        // true at the first mismatch. With no profile, it reports no change.
        if(profileItem2 == null){
            return false;
        }else{
            //height
            if(!heightItem.getTextRight().equals(getResources().getStringArray(
                    R.array.height)[profileItem2.height.ordinal()])){
                return true;
            }

            //weight
            if(!weightItem.getTextRight().equals(getResources().getStringArray(
                    R.array.weight)[profileItem2.weight.ordinal()])){
                return true;
            }

            //smoke
            if(!smokeItem.getTextRight().equals(getResources().getStringArray(
                    R.array.smoke)[profileItem2.smoke.ordinal()])){
                return true;
            }

            //education
            if(!educationItem.getTextRight().equals(getResources().getStringArray(
                    R.array.education)[profileItem2.education.ordinal()])){
                return true;
            }

            //profression
            if(!professionItem.getTextRight().equals(getResources().getStringArray(
                    R.array.profression)[profileItem2.profession.ordinal()])){
                return true;
            }

            //language
            if(!languageItem.getTextRight().equals(getResources().getStringArray(
                    R.array.language)[profileItem2.language.ordinal()])){
                return true;
            }

            //child
            if(!childrenItem.getTextRight().equals(getResources().getStringArray(
                    R.array.children)[profileItem2.children.ordinal()])){
                return true;
            }

            //income
            if(!incomeItem.getTextRight().equals(getResources().getStringArray(
                    R.array.income)[profileItem2.income.ordinal()])){
                return true;
            }

            //zodiac
            if(!zodiacItem.getTextRight().equals(getResources().getStringArray(
                    R.array.zodiac)[profileItem2.zodiac.ordinal()])){
                return true;
            }

            return false;
        }
    }

    /**
     * 兴趣是否变化
     * @return
     */
    private boolean hasInterestsChanged(){
        // Both lists are flattened to separator-joined strings, skipping empty names, and then
        // compared. For example, old ["Music"] gives "Music," and selected ["Music","Travel"]
        // gives "Music,Travel,", so the result is true. A list rejected by ListUtils.isList
        // contributes an empty string.
        ArrayList<String> oldInterest = getProfileInterests();
        StringBuilder oldSB = new StringBuilder();
        oldSB.append("");
        if(ListUtils.isList(oldInterest)){
            for(String interest: oldInterest){
                if(!TextUtils.isEmpty(interest)){
                    oldSB.append(interest);
                    oldSB.append(interestSeparator);
                }
            }
        }
        ArrayList<String> list = getSelectedInterests();
        StringBuilder listSB = new StringBuilder();
        listSB.append("");
        if(ListUtils.isList(list)){
            for(String interest: list){
                if(!TextUtils.isEmpty(interest)){
                    listSB.append(interest);
                    listSB.append(interestSeparator);
                }
            }
        }

        return !oldSB.toString().equals(listSB.toString());
    }

    /**
     * 显示更多关于我的内容，则为true
     * @return
     */
    private boolean isShowingMore(){
        // True while the tag holds the show_more string, which setMoreOrLessTag(true) stores when
        // the text is clipped to collapsedMaxLines.
        return getString(R.string.show_more).equals(getMoreOrLessTag());
    }

    /**
     * 设置显示的关于我文本
     * @param selfInfo
     */
    private void setSelfInfoText(String selfInfo){
        //先不显示关于我内容
        setSelfInfoVisible(false);
        //默认隐藏
        setMoreOrLessVisible(false);
        //设置隐藏时的显示行数
        setSelfInfoMaxLines(false);

        // For an empty text, the view stays hidden and the tag keeps its previous value. For a
        // non-empty text, the view is revealed only after the posted layout check runs.
        if(!TextUtils.isEmpty(selfInfo)){
            //设置关于我文字内容
            selfInfoView.setText(selfInfo);
            //加入队列
            selfInfoView.post(new Runnable() {
                // getLineCount is only meaningful once the view has laid out the new text, so the
                // check runs from the view's post queue instead of right after setText.
                @Override
                public void run() {
                    //刷新完成后获取行数，调用getLineCount前提是要加入到view的post队列后
                    int lineCount = selfInfoView.getLineCount();
                    Log.i("info", "-----------line: " + lineCount);
                    //超出折叠最大行数时，显示more or less
                    if(lineCount > collapsedMaxLines){
                        // For example, text laid out on 7 lines exceeds 5: it is clipped to 5
                        // lines, the label is shown and the tag is set to show_more. Text on
                        // exactly 5 lines shows in full with no label.
                        setSelfInfoMaxLines(true);
                        setMoreOrLessVisible(true);

                        setMoreOrLessTag(true);
                    }else{
                        setSelfInfoMaxLines(false);
                        setMoreOrLessVisible(false);

                        clearMoreOrLessTag();
                    }
                    //设置关于我文本显示
                    setSelfInfoVisible(true);
                }
            });
        }
    }

    /**
     * 设置About me折叠或非折叠
     * @param isCollapsed true=折叠 fasle=非折叠
     */
    private void setSelfInfoMaxLines(boolean isCollapsed){
        // Integer.MAX_VALUE removes the line cap, which is how the expanded state is drawn.
        selfInfoView.setMaxLines(isCollapsed? collapsedMaxLines: Integer.MAX_VALUE);
    }

    /**
     * 刷新更新About me最大限制数量
     * @param num
     */
    private void updateAboutCount(int num){
        // For example, 150 typed characters show "150/2000".
        aboutCountView.setText(num + "/" + maxAboutMeLength);
    }

    /**
     * 设置子控件使能状态
     * @param viewTree
     * @param enabled
     */
    private void setViewTreeEnabled(View viewTree, boolean enabled){
        //除取消按钮外
        if(viewTree.getId() != R.id.buttonCancel){
            // The view with id buttonCancel keeps its enabled state so the screen can still be
            // left while no profile is loaded. Its focusable flag is still switched like every
            // other view's.
            viewTree.setEnabled(enabled);
        }
        viewTree.setFocusable(enabled);
        //遍历子节点设置子节点
        if(viewTree instanceof  ViewGroup){
            ViewGroup viewGroup = (ViewGroup)viewTree;
            // Walks the whole subtree depth-first, so nested rows and buttons follow the root's
            // state.
            for(int i = 0; i < viewGroup.getChildCount(); i++){
                View childView = viewGroup.getChildAt(i);
                setViewTreeEnabled(childView, enabled);
            }
        }
    }

    /**
     * 设置more or less文字标签
     * @param isMore
     */
    private void setMoreOrLessTag(boolean isMore){
        // Only the tag is stored here, as the resource string. isShowingMore and getMoreOrLessTag
        // compare against this same string.
        String tag = getString(isMore? R.string.show_more: R.string.show_less);
        moreOrLessView.setTag(tag);
    }

    /**
     * 清除more or less文字标签
     */
    private void clearMoreOrLessTag(){
        // An empty tag makes isShowingMore false and tells cancelAboutMeEdit that no more/less
        // label is needed.
        moreOrLessView.setTag("");
    }

    /**
     * 设置自我简介EditText是否可见
     * @param isVisible
     */
    private void setSelfInfoEditVisible(boolean isVisible){
        selfInfoEdit.setVisibility(isVisible? View.VISIBLE: View.GONE);
    }

    /**
     * 显示保存About me弹窗
     */
    private void showSaveAboutMeDialog(){
        // Shown after the length checks pass. OK starts a two-step save: requestStartEditResume
        // first, and only on its success is the edited resume sent with requestUpdateProfile.
        MaterialDialogAlert dialogAlert = new MaterialDialogAlert(this);
        dialogAlert.setMessage(getString(R.string.profile_detail_about_me_save_confirm_tip));
        dialogAlert.addButton(dialogAlert.createButton(getString(R.string.common_btn_cancel), null));
        dialogAlert.addButton(dialogAlert.createButton(getString(R.string.common_btn_ok), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before the request so the refresh after the update redraws About Me but
                // leaves the avatar alone.
                editSection = EditSection.ABOUT_ME;
                //保存about me内容
                requestStartEditResume();
            }
        }));
        if(isActivityResumed()){
            dialogAlert.show();
        }
    }


    @Override
    protected boolean needsUploadReceiver() {
        return true;
    }

    /**
     * Left empty; the avatar refresh is driven from onUploadSuccessBroadcast below.
     */
    @Override
    protected void onUploadSucceeded() {
    }

    @Override
    protected void onUploadSuccessBroadcast() {
        //重新请求Profile以刷新头像
        editSection = EditSection.USER_ICON;
        // With USER_ICON set, the refresh after this reload redraws the avatar and skips About Me,
        // and then editSection is reset to NULL.
        requestMyProfile();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // The base class handles the message first. This override then acts only on codes that
        // fall inside RequestMessage.
        super.onHandleMessage(msg);
        RequestBaseResponse baseResponse = (RequestBaseResponse)msg.obj;
        // There are six RequestMessage values, so a what of 6 or higher is ignored here.
        if(msg.what >= RequestMessage.values().length){
            return;
        }
        switch(RequestMessage.values()[msg.what]){
            case REQUEST_PROFILE_SUCCESS: {
                dismissProgressDialogs();
                profileItem2 = (ProfileItem)baseResponse.body;
                // The fresh profile also goes to MyProfileCache, which onCreate reads to draw the
                // screen before the next request finishes.
                MyProfileCache.saveProfile(context, profileItem2);
                //设置Profile
                setProfileItem(profileItem2);
                //显示内容
                refreshProfileView();
                //每次重置之前编辑标记
                editSection = EditSection.NULL;
                break;
            }
            case REQUEST_PROFILE_FAIL:{
                dismissProgressDialogs();
                dismissToastImmediately();
                ToastUtil.showToast(context, baseResponse.errmsg);
                break;
            }
            // Success chain: the progress toast turns to "Done", the open section closes, and the
            // profile is fetched again. editSection stays set until that fetch succeeds, so only
            // the saved section redraws.
            case REQUEST_UPDATE_PROFILE_SUCCESS: {
                //更新数据
                updateToastDone("Done");
                //关闭编辑框
                cancelCurrentEdit();
                //重新获取Profile信息
                requestMyProfile();
                break;
            }
            case REQUEST_UPDATE_PROFILE__FAIL:{
                dismissProgressDialogs();
                dismissToastImmediately();
                ToastUtil.showToast(context, baseResponse.errmsg);
                break;
            }
            // Second step of the About Me save: the start-edit call succeeded, so the current
            // trimmed input is copied into a new ProfileItem built from profileItem2 and sent as
            // the resume.
            case REQUEST_START_EDIT_RESUME_SUCCESS:
                //更新上传
                String selfInfo = getSelfInfoText();
                ProfileItem profileItem = new ProfileItem(profileItem2);
                profileItem.resume = selfInfo;
                //更新服务端
                requestUpdateProfile(profileItem);
                break;
            case REQUEST_START_EDIT_RESUME_FAIL:
                // No update is sent after this failure, and the About Me input stays open with its
                // text.
                dismissProgressDialogs();
                //请求失败提醒
                ToastUtil.showToast(context, getResources().getString(R.string.my_profile_change_profile_failed_tip));
                break;
            default: break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        boolean isHandleTrigger = false;
        // The close button finishes the activity without checking for unsaved edits.
        if(id == android.R.id.button1){//关闭页面
            isHandleTrigger = true;
            finish();
        }else if(id == R.id.tv_more_or_less){//more/less
            isHandleTrigger = true;
            //切换折叠状态
            setSelfInfoMaxLines(!isShowingMore());
            //更新区域标签文字
            setMoreOrLessTag(!isShowingMore());
        }

        // The more/less label carries a String tag, so returning here keeps it away from the int
        // cast below.
        if(isHandleTrigger){
            return;
        }

        // Basic-info rows carry their own layout id as tag, set in initViews2. A view with no tag
        // reads as 0, which matches no branch.
        int index = (v.getTag() != null)? (int)v.getTag(): 0;

        //非基本资料编辑模式时不响应
        if(!basicInfoEditLayout.isEdit()){
            // Row taps are ignored unless the basic-info section is in edit mode.
            return;
        }

        // Each branch works the same way: a single-choice dialog lists the row's string array,
        // preselects the index stored in the row's tag, and on a pick writes the new index into
        // the tag and the matching text into the row.
        if(index == R.id.layoutHeight){//height
            final String[] heightArrays = getResources().getStringArray(
                    R.array.height);
            MaterialDialogSingleChoice heightDialogSingleChoice = new MaterialDialogSingleChoice(
                    context, heightArrays, new MaterialDialogSingleChoice.OnClickCallback() {

                @Override
                public void onClick(AdapterView<?> parent, View view,
                                    int position) {
                    // Only a position inside the enum's range is stored. With N Height values, N
                    // itself is rejected, which keeps values()[tag] in the save handler in range.
                    if(position > -1
                            && position < RequestEnum.Height.values().length){
                        heightItem.getTextRightView().setTag(position);
                        heightItem.setTextRight(getResources().getStringArray(
                                R.array.height)[position]);
                    }
                }
            }, (int)heightItem.getTextRightView().getTag());
            heightDialogSingleChoice.setTitle("Your height");
            heightDialogSingleChoice.show();
            // Tapping outside the dialog closes it without a pick, leaving the row's tag and text
            // unchanged.
            heightDialogSingleChoice.setCanceledOnTouchOutside(true);
        }else if(index == R.id.layoutWeight){//weight
            final String[] weightArrays = getResources().getStringArray(
                    R.array.weight);
            MaterialDialogSingleChoice weightDialogSingleChoice = new MaterialDialogSingleChoice(
                    context, weightArrays, new MaterialDialogSingleChoice.OnClickCallback() {

                @Override
                public void onClick(AdapterView<?> parent, View view,
                                    int position) {
                    if(position > -1
                            && position < RequestEnum.Weight.values().length){
                        weightItem.getTextRightView().setTag(position);
                        weightItem.setTextRight(getResources().getStringArray(
                                R.array.weight)[position]);
                    }
                }
            }, (int)weightItem.getTextRightView().getTag());
            weightDialogSingleChoice.setTitle("Your weight");
            weightDialogSingleChoice.show();
            weightDialogSingleChoice.setCanceledOnTouchOutside(true);
        }else if(index == R.id.layoutSmoke){//smoke
            final String[] smokeArrays = getResources().getStringArray(
                    R.array.smoke);
            MaterialDialogSingleChoice smokeDialogSingleChoice = new MaterialDialogSingleChoice(
                    context, smokeArrays, new MaterialDialogSingleChoice.OnClickCallback() {

                @Override
                public void onClick(AdapterView<?> parent, View view,
                                    int position) {
                    if(position > -1
                            && position < RequestEnum.Smoke.values().length){
                        smokeItem.getTextRightView().setTag(position);
                        smokeItem.setTextRight(getResources().getStringArray(
                                R.array.smoke)[position]);
                    }
                }
            }, (int)smokeItem.getTextRightView().getTag());
            smokeDialogSingleChoice.setTitle("Do you smoke?");
            smokeDialogSingleChoice.show();
            smokeDialogSingleChoice.setCanceledOnTouchOutside(true);
        }else if(index == R.id.layoutEducation){//education
            final String[] educationArrays = getResources().getStringArray(
                    R.array.education);
            MaterialDialogSingleChoice educationDialogSingleChoice = new MaterialDialogSingleChoice(
                    context, educationArrays, new MaterialDialogSingleChoice.OnClickCallback() {

                @Override
                public void onClick(AdapterView<?> parent, View view,
                                    int position) {
                    if(position > -1
                            && position < RequestEnum.Education.values().length){
                        educationItem.getTextRightView().setTag(position);
                        educationItem.setTextRight(getResources().getStringArray(
                                R.array.education)[position]);
                    }
                }
            }, (int)educationItem.getTextRightView().getTag());
            educationDialogSingleChoice.setTitle("What is you education level?");
            educationDialogSingleChoice.show();
            educationDialogSingleChoice.setCanceledOnTouchOutside(true);
        }else if(index == R.id.layoutProfession){//profession
            final String[] professionArrays = getResources().getStringArray(
                    R.array.profression);
            // Profession rows read the R.array.profression array, the same one showProfileDetails
            // and hasBasicInfoChanged use, so all three stay aligned.
            MaterialDialogSingleChoice profressionDialogSingleChoice = new MaterialDialogSingleChoice(
                    context, professionArrays, new MaterialDialogSingleChoice.OnClickCallback() {

                @Override
                public void onClick(AdapterView<?> parent, View view,
                                    int position) {
                    if(position > -1
                            && position < RequestEnum.Profession.values().length){
                        professionItem.getTextRightView().setTag(position);
                        professionItem.setTextRight(getResources().getStringArray(
                                R.array.profression)[position]);
                    }
                }
            }, (int)professionItem.getTextRightView().getTag());
            profressionDialogSingleChoice.setTitle("Your profession");
            profressionDialogSingleChoice.show();
            profressionDialogSingleChoice.setCanceledOnTouchOutside(true);
        }else if(index == R.id.layoutPrimaryLanguage){//Language
            final String[] languageArrays = getResources().getStringArray(
                    R.array.language);
            MaterialDialogSingleChoice languageDialogSingleChoice = new MaterialDialogSingleChoice(
                    context, languageArrays, new MaterialDialogSingleChoice.OnClickCallback() {

                @Override
                public void onClick(AdapterView<?> parent, View view,
                                    int position) {
                    if(position > -1
                            && position < RequestEnum.Language.values().length){
                        languageItem.getTextRightView().setTag(position);
                        languageItem.setTextRight(getResources().getStringArray(
                                R.array.language)[position]);
                    }
                }
            }, (int)languageItem.getTextRightView().getTag());
            languageDialogSingleChoice.setTitle("What language do you speak?");
            languageDialogSingleChoice.show();
            languageDialogSingleChoice.setCanceledOnTouchOutside(true);
        }else if(index == R.id.layoutHaveChildren){//Children
            final String[] childrenArrays = getResources().getStringArray(
                    R.array.children);
            MaterialDialogSingleChoice childrenDialogSingleChoice = new MaterialDialogSingleChoice(
                    context, childrenArrays, new MaterialDialogSingleChoice.OnClickCallback() {

                @Override
                public void onClick(AdapterView<?> parent, View view,
                                    int position) {
                    if(position > -1
                            && position < RequestEnum.Children.values().length){
                        childrenItem.getTextRightView().setTag(position);
                        childrenItem.setTextRight(getResources().getStringArray(
                                R.array.children)[position]);
                    }
                }
            }, (int)childrenItem.getTextRightView().getTag());
            childrenDialogSingleChoice.setTitle("Do you have children?");
            childrenDialogSingleChoice.show();
            childrenDialogSingleChoice.setCanceledOnTouchOutside(true);
        }else if(index == R.id.layoutCurrentIncome){//Income
            final String[] incomeArrays = getResources().getStringArray(
                    R.array.income);
            MaterialDialogSingleChoice incomeDialogSingleChoice = new MaterialDialogSingleChoice(
                    context, incomeArrays, new MaterialDialogSingleChoice.OnClickCallback() {

                @Override
                public void onClick(AdapterView<?> parent, View view,
                                    int position) {
                    if(position > -1
                            && position < RequestEnum.Income.values().length){
                        incomeItem.getTextRightView().setTag(position);
                        incomeItem.setTextRight(getResources().getStringArray(
                                R.array.income)[position]);
                    }
                }
            }, (int)incomeItem.getTextRightView().getTag());
            incomeDialogSingleChoice.setTitle("Your income");
            incomeDialogSingleChoice.show();
            incomeDialogSingleChoice.setCanceledOnTouchOutside(true);
        }else if(index == R.id.layoutZodiac){//Zodiac
            final String[] zodiacArrays = getResources().getStringArray(
                    R.array.zodiac);
            MaterialDialogSingleChoice zodiacDialogSingleChoice = new MaterialDialogSingleChoice(
                    context, zodiacArrays, new MaterialDialogSingleChoice.OnClickCallback() {

                @Override
                public void onClick(AdapterView<?> parent, View view,
                                    int position) {
                    // The stored zodiac index is converted back to RequestEnum.Zodiac when the
                    // basic-info section is saved.
                    if(position > -1
                            && position < RequestEnum.Zodiac.values().length){
                        zodiacItem.getTextRightView().setTag(position);
                        zodiacItem.setTextRight(getResources().getStringArray(
                                R.array.zodiac)[position]);
                    }
                }
            }, (int)zodiacItem.getTextRightView().getTag());
            zodiacDialogSingleChoice.setTitle("Your zodiac");
            zodiacDialogSingleChoice.show();
            zodiacDialogSingleChoice.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Finishes the screen directly; any open edit is dropped without the save prompt.
     */
    public void onClickCancel(View v){
        finish();
    }

    /**
     * Click提交头像
     * @param v
     */
    public void onClickImageUpload(View v){
        //待审核状态下，显示提醒
        if(null != profileItem2){
            // While the photo is Verifing or Pass, a notice dialog replaces the photo source
            // picker and no upload starts.
            if(profileItem2.v_id == ProfileItem.VType.Verifing
                    || profileItem2.v_id == ProfileItem.VType.Pass){
                showIconVerifyingDialog();
                return;
            }
        }
        //显示头像相关弹窗
        showPhotoSourceDialog();
    }

    /**
     * 点击用户头像
     * @param v
     */
    public void onClickImageViewHeader(View v){
        //显示用户大图
        viewProfilePhoto();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Redraws from the profileItem2 already held; no new request is made here.
        refreshProfileView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press that starts while About Me is in edit mode is checked. A press outside the
        // input, the edit button and the save button hides the keyboard, but the section stays in
        // edit mode.
        if(ev.getAction() == MotionEvent.ACTION_DOWN && aboutMeEditLayout.isEdit()){
            //原生控件点击区域，软键盘不隐藏
            //软键盘部分区域，点击时要保持软键盘
            if(!isTouchInsideView(selfInfoEdit, ev)
                && !isTouchInsideView(aboutMeEditLayout.getEditButtonView(), ev)
                && !isTouchInsideView(aboutMeEditLayout.getSaveButtonView(), ev)){
                //隐藏软键盘
                setAboutMeEditMode(false);
            }
        }
        // The event always continues to normal dispatch, so the touched view still gets its click.
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews2() {
        // Must run before any method that touches the view fields. onCreate calls it right after
        // setting context.
        setContentView(R.layout.activity_my_profile_detail_latest);
        rootView = findViewById(R.id.rootView);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            //level 19以上，自定义toolbar需要设置顶部下移效果
            View headViwe = findViewById(R.id.act_my_profile_detail_new_ll_head_view);
            // The header's top padding grows by the status bar height; for example, 10px of
            // padding and a 63px status bar give 73px.
            headViwe.setPadding(headViwe.getPaddingLeft(), headViwe.getPaddingTop() + DisplayUtil.getStatusBarHeight(this),  headViwe.getPaddingRight(), headViwe.getPaddingBottom());
            headViwe.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        //头像控件
        headerImage = (SimpleImageView)findViewById(R.id.imageViewHeader);
        //头像上传按钮
        uploadButton = (ImageButton)findViewById(R.id.my_profile_iv_upload);
        //头像审核标签
        approvalTagView = findViewById(R.id.iv_approval_tag);
        //头像审核标签文字
        approvalTagText = (TextView)findViewById(R.id.tv_approval_tag);
        nameView = (TextView)findViewById(R.id.textViewName);
        ageView = (TextView)findViewById(R.id.textViewAge);
        countryView = (TextView)findViewById(R.id.textViewCountry);
        //自我简介内容
        selfInfoView = (TextView)findViewById(R.id.textViewSelfInfo);
        //自我简介输入框
        selfInfoEdit = (EditText)findViewById(R.id.etSelfInfo);
        //解决ScrollView嵌套EditText冲突
        selfInfoEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops parent containers from taking over the gesture, so dragging inside the
                // input moves its own text instead of the page.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the EditText to handle the touch itself, for cursor
                // placement and focus.
                return false;
            }
        });
        selfInfoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw length including surrounding spaces, while the save checks use
                // the trimmed text. "  abc  " shows 7 here but counts as 3 on save.
                int len = selfInfoEdit.getText().toString().length();
                updateAboutCount(len);
            }
        });
        //编辑统计
        aboutCountView = (TextView)findViewById(R.id.tv_about_max_count);
        //more or less
        moreOrLessView = (TextView)findViewById(R.id.tv_more_or_less);
        // The label routes to onClick, which handles it before the row-tag cast.
        moreOrLessView.setOnClickListener(this);
        //默认为空
        clearMoreOrLessTag();

        //控件颜色
        List<ProfileItemView> basicInfoList = new ArrayList<ProfileItemView>();
        // Both sides use the same color resource; the list below applies these values to each
        // basic-info row.
        int textLeftColorInt = ContextCompat.getColor(this, R.color.color_383838);
        int textRightColorInt = ContextCompat.getColor(this, R.color.color_383838);

        //Member ID
        memberIdItem = (ProfileItemView)findViewById(R.id.layoutMemberId);
        // The member ID row is set up apart from basicInfoList, so it gets no tag and no click
        // listener and is never edited.
        memberIdItem.setTextLeft("Member ID:");
        memberIdItem.setTextRightColorInt(textRightColorInt);
        memberIdItem.setTextLeftColorInt(textLeftColorInt);
        memberIdItem.setItemHeightSmall();
        memberIdItem.setTextRightBold(false);
        memberIdItem.showBottomLine(false);
        //Height
        heightItem = (ProfileItemView)findViewById(R.id.layoutHeight);
        // The row's tag is its own id, which onClick compares against the layout ids to pick the
        // dialog.
        heightItem.setTag(R.id.layoutHeight);
        heightItem.setTextLeft("Height:");
        basicInfoList.add(heightItem);
        //Weight
        weightItem = (ProfileItemView)findViewById(R.id.layoutWeight);
        weightItem.setTag(R.id.layoutWeight);
        weightItem.setTextLeft("Weight:");
        basicInfoList.add(weightItem);
        //Smoke
        smokeItem = (ProfileItemView)findViewById(R.id.layoutSmoke);
        smokeItem.setTag(R.id.layoutSmoke);
        smokeItem.setTextLeft("Smoke:");
        basicInfoList.add(smokeItem);
        //Education
        educationItem = (ProfileItemView)findViewById(R.id.layoutEducation);
        educationItem.setTag(R.id.layoutEducation);
        educationItem.setTextLeft("Education:");
        basicInfoList.add(educationItem);
        //Profession
        professionItem = (ProfileItemView)findViewById(R.id.layoutProfession);
        professionItem.setTag(R.id.layoutProfession);
        professionItem.setTextLeft("Profession:");
        basicInfoList.add(professionItem);
        //Language
        languageItem = (ProfileItemView)findViewById(R.id.layoutPrimaryLanguage);
        languageItem.setTag(R.id.layoutPrimaryLanguage);
        languageItem.setTextLeft("Primary Language:");
        basicInfoList.add(languageItem);
        //Children
        childrenItem = (ProfileItemView)findViewById(R.id.layoutHaveChildren);
        childrenItem.setTag(R.id.layoutHaveChildren);
        childrenItem.setTextLeft("Children:");
        basicInfoList.add(childrenItem);
        //Income
        incomeItem = (ProfileItemView)findViewById(R.id.layoutCurrentIncome);
        incomeItem.setTag(R.id.layoutCurrentIncome);
        incomeItem.setTextLeft("Current Income:");
        basicInfoList.add(incomeItem);
        //Zodiac
        zodiacItem = (ProfileItemView)findViewById(R.id.layoutZodiac);
        zodiacItem.setTag(R.id.layoutZodiac);
        zodiacItem.setTextLeft("Zodiac:");
        basicInfoList.add(zodiacItem);

        //统一设置Item样式
        for(ProfileItemView item: basicInfoList){
            item.setTextRightColorInt(textRightColorInt);
            item.setTextLeftColorInt(textLeftColorInt);
            //控件高度
            item.setItemHeightSmall();
            //非Bold
            item.setTextRightBold(false);
            //不显示下划线
            item.showBottomLine(false);
            // Every basic-info row reports taps to this activity's onClick.
            item.setOnClickListener(this);
        }

        //我的兴趣列表
        interestRecyclerView = (RecyclerView)findViewById(R.id.wrapListView);
        //没有兴趣信息提示
        interestNoDataView = (TextView)findViewById(R.id.act_my_profile_detail_new_tv_interest_no_data);
        //默认不显示兴趣列表，显示无数据提示
        setInterestListVisible(false);
        //about me提示面板
        aboutNoDataView = (TextView)findViewById(R.id.act_my_profile_detail_new_tv_about_you_no_data);
        //默认显示about me无数据提示
        showAboutMeSection(false);

        interestRecyclerView.setNestedScrollingEnabled(false);
        // Four tags per row. Nested scrolling is turned off just above, so the grid scrolls with
        // the page instead of on its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        interestRecyclerView.setLayoutManager(gridLayoutManager);
        int hTagSpacing = getResources().getDimensionPixelSize(R.dimen.dimen_size_16dp);
        int vTagSpacing = getResources().getDimensionPixelSize(R.dimen.dimen_size_16dp);
        // Adds 16dp horizontal and vertical spacing between the tags.
        SpacingDecoration spacingDecoration = new SpacingDecoration(hTagSpacing, vTagSpacing, true);
        interestRecyclerView.addItemDecoration(spacingDecoration);

        //兴趣列表Adapter
        interestAdapter = new ProfileInterestAdapter(context);
        //兴趣标签点击事件
        interestAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //是否属于编辑模式，否返回
                if(!interestEditLayout.isEdit()){
                    // Outside edit mode, tag taps do nothing.
                    return;
                }
                //切换选择
                InterestItem interestItem = interestAdapter.getItemBean(position);
                // Flips the item's selection in place and refreshes only that cell.
                // getSelectedInterests later reads the flag.
                interestItem.isSelected = !interestItem.isSelected;
                //更新列表
                interestAdapter.changedItem(position);
            }
        });
        interestRecyclerView.setAdapter(interestAdapter);

        //About Me编辑
        aboutMeEditLayout = (ProfileEditLayout)findViewById(R.id.edit_layout_about_me);
        //Interest编辑
        interestEditLayout = (ProfileEditLayout)findViewById(R.id.edit_layout_interest);
        interestEditTip = (TextView)findViewById(R.id.tv_interest_edit_tip);
        //Basic Info编辑
        basicInfoEditLayout = (ProfileEditLayout)findViewById(R.id.edit_layout_info);
        //编辑区域标题
        aboutMeEditLayout.setTitle("About Me");
        interestEditLayout.setTitle("My Interests");
        basicInfoEditLayout.setTitle("My Basic Info");
        //About Me 编辑审核标签
        aboutMeEditLayout.setRightTextView(getString(R.string.pending_approved));
        //About Me 编辑Listener
        aboutMeEditLayout.setOnEventListener(new ProfileEditLayout.OnEventListener() {
            @Override
            public void onEditBtnClick() {
                // The same button both opens and closes the section. While editing, a trimmed
                // input that differs from getResumeText prompts to save; otherwise the edit is
                // cancelled silently.
                if(aboutMeEditLayout.isEdit()) {
                    //已经为编辑模式时，点击编辑按钮，判断输入是否有修改
                    String selfInfo = getSelfInfoText();
                    if(TextUtils.isEmpty(selfInfo)){
                        selfInfo = "";
                    }
                    // An empty input compares equal to an empty resume, so clearing nothing and
                    // tapping edit again closes without a prompt.
                    if(!selfInfo.equals(getResumeText())){
                        //已经修改，弹窗提醒保存
                        editSection = EditSection.ABOUT_ME;
                        showSaveEditingDialog();
                    }else{
                        //直接关闭编辑
                        cancelAboutMeEdit();
                    }
                }else{
                    // A resume awaiting approval cannot be edited; the section stays closed and a
                    // toast explains why.
                    if(profileItem2!= null && profileItem2.resume_status == ProfileItem.ResumeStatus.UnVerify){
                        //审核中，显示不允许编辑信息
                        ToastUtil.showToast(context, "Your personal description is pending approved. Please try again later.");
                        return;
                    }
                    //非编辑模式时，点击编辑按钮
                    //打开编辑框
                    aboutMeEditLayout.openEditView();
                    //隐藏原始信息
                    setSelfInfoVisible(false);
                    //隐藏more or less标签
                    setMoreOrLessVisible(false);
                    //隐藏无数据提示
                    setAboutNoDataVisible(false);
                    //显示编辑About me内容统计
                    setAboutCountVisible(true);
                    //显示输入框
                    setSelfInfoEditVisible(true);
                    //初始化当前About me内容
                    String selfInfo = getResumeText();
                    // The input starts from the resume, or from the pending content while awaiting
                    // approval, as chosen by getResumeText.
                    selfInfoEdit.setText(selfInfo);
                    //光标移动到文字结尾
                    int len = selfInfo.length();
                    if(len >= maxAboutMeLength){
                        len = maxAboutMeLength;
                    }
                    // The cursor goes to the end of the text, capped at maxAboutMeLength. For 2300
                    // characters it lands at 2000, and for 120 at 120.
                    selfInfoEdit.setSelection(len);
                    //显示软键盘
                    setAboutMeEditMode(true);
                }
            }

            @Override
            public void onSaveBtnClick() {
                //保存Profile信息
                //输入内容
                String selfInfo = getSelfInfoText();
                //输入内容为空时，弹窗提醒
                if(TextUtils.isEmpty(selfInfo)){
                    // A whitespace-only input trims to empty and is stopped here.
                    ToastUtil.showToast(context, "Please enter your self-intro.");
                    return;
                }
                //输入内容少于最小字数时，弹窗提醒
                if(selfInfo.length() < minAboutMeLength){
                    // The trimmed length must reach minAboutMeLength: 99 characters are refused
                    // and 100 go on to the confirmation dialog.
                    ToastUtil.showToast(context, "Minimum 100 characters required.");
                    return;
                }
                //弹出保存提醒
                showSaveAboutMeDialog();
            }
        });

        //Interest编辑Listener
        interestEditLayout.setOnEventListener(new ProfileEditLayout.OnEventListener() {
            @Override
            public void onEditBtnClick() {
                //编辑按钮事件
                if(interestEditLayout.isEdit()){
                    // Compares the selected names with the profile's list. Any difference prompts
                    // to save; otherwise the grid returns to the profile's interests.
                    if(hasInterestsChanged()){
                        //已经修改，弹窗提醒保存
                        editSection = EditSection.MY_INTERESTS;
                        showSaveEditingDialog();
                    }else{
                        //关闭编辑框
                        cancelInterestEdit();
                    }
                }else{
                    //打开编辑框
                    interestEditLayout.openEditView();
                    //interest编辑时始终显示兴趣列表
                    setInterestListVisible(true);
                    //显示interest tip
                    interestEditTip.setVisibility(View.VISIBLE);
                    //加载兴趣标签，初始化选中标签
                    interestAdapter.setData(MyProfileInterestUtil.getAllInterestListHasSelect(context, getProfileInterests()));
                }
            }

            @Override
            public void onSaveBtnClick() {
                //保存Profile信息
                //兴趣不能为空
                ArrayList<String> interests = getSelectedInterests();
                // A save with no interest selected is refused before any request is made.
                if(!ListUtils.isList(interests)){
                    ToastUtil.showToast(context, "Please select your interests.");
                    return;
                }
                //更新上传
                editSection = EditSection.MY_INTERESTS;
                // Only interests are replaced on the copy; every other field is sent as
                // profileItem2 holds it.
                ProfileItem profileItem = new ProfileItem(profileItem2);
                profileItem.interests = interests;
                //更新服务端
                requestUpdateProfile(profileItem);
            }
        });

        //Basic Info编辑Listener
        basicInfoEditLayout.setOnEventListener(new ProfileEditLayout.OnEventListener() {
            @Override
            public void onEditBtnClick() {
                //编辑按钮事件
                if(basicInfoEditLayout.isEdit()){
                    // Only a row whose shown text differs from the stored profile triggers the
                    // prompt. When nothing differs, the section simply closes, since the rows
                    // already match profileItem2.
                    if(hasBasicInfoChanged()){
                        //已经修改，弹窗提醒保存
                        editSection = EditSection.MY_BASIC_INFO;
                        showSaveEditingDialog();
                    }else{
                        //关闭编辑框
                        closeBasicInfoEdit();
                    }
                }else{
                    //打开编辑框
                    basicInfoEditLayout.openEditView();
                }
            }

            @Override
            public void onSaveBtnClick() {
                //保存Profile信息
                editSection = EditSection.MY_BASIC_INFO;
                //更新上传
                ProfileItem profileItem = new ProfileItem(profileItem2);
                // Each row's tag index is turned back into its enum. For example, a height tag of
                // 3 becomes RequestEnum.Height.values()[3]; the dialog guard keeps every tag
                // inside its enum's range.
                profileItem.height = RequestEnum.Height.values()[(int)heightItem.getTextRightView().getTag()];
                profileItem.weight = RequestEnum.Weight.values()[(int)weightItem.getTextRightView().getTag()];
                profileItem.smoke = RequestEnum.Smoke.values()[(int)smokeItem.getTextRightView().getTag()];
                profileItem.education = RequestEnum.Education.values()[(int)educationItem.getTextRightView().getTag()];
                profileItem.profession = RequestEnum.Profession.values()[(int)professionItem.getTextRightView().getTag()];
                profileItem.language = RequestEnum.Language.values()[(int)languageItem.getTextRightView().getTag()];
                profileItem.children = RequestEnum.Children.values()[(int)childrenItem.getTextRightView().getTag()];
                profileItem.income = RequestEnum.Income.values()[(int)incomeItem.getTextRightView().getTag()];
                profileItem.zodiac = RequestEnum.Zodiac.values()[(int)zodiacItem.getTextRightView().getTag()];

                //更新服务端
                requestUpdateProfile(profileItem);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before initViews2, which passes it to the grid layout manager and
        // the interest adapter.
        context = this;
        //初始化视图控件
        initViews2();
        //获取已保存的Profile信息
        profileItem2 = MyProfileCache.getProfile(context);
        //初始化控件显示
        if(profileItem2 != null){
            setViewTreeEnabled(rootView, true);
            //重置显示内容
            refreshProfileView();
        }else{
            setViewTreeEnabled(rootView, false);
        }
        //更新显示内容
        requestMyProfile();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
