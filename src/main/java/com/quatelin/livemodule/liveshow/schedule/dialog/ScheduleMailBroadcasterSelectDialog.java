/*
 * Lets the user choose a broadcaster for a scheduling mail, either by picking one from the
 * contacts or follows pages or by typing an ID, and then opens the mail editor for that ID. A pick
 * arrives through onBroadcasterSelect and is stored in selectedBroadcasterId, and the text input
 * is cleared at the same time. Touching the input calls resetSelection, which clears any pick, so
 * only one of the two sources holds a value at a time. On Continue a pick opens the editor
 * straight away, while a typed ID is first checked with a user-info request. onCreateView must
 * store context before initView, because the view binding and the width calculation read it.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.im.result.ResponseResult;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.view.viewPage.NoScrollViewPager;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.liveshow.schedule.ScheduleOOOMailEditActivity;
import com.quatelin.livemodule.liveshow.schedule.ScheduleZoneAndPriceDataManager;
import com.quatelin.livemodule.liveshow.schedule.fragments.ScheduleBroadcastersAdapter;
import com.quatelin.livemodule.liveshow.schedule.impl.OnBroadcasterSelectListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ScheduleMailBroadcasterSelectDialog extends DialogFragment implements View.OnClickListener, OnBroadcasterSelectListener {

    /**
     * ID picked from the pager through onBroadcasterSelect. The empty string means nothing is
     * picked, and onClick then falls back to the typed ID.
     */
    public String selectedBroadcasterId = "";
    private TextView contactListTab;
    private TextView followListTab;
    private EditText broadcastIdInput;
    private TextView errorTips;
    private NoScrollViewPager broadcasterPager;
    /**
     * The user-info request still in flight, kept so that a new check or onDetach can dispose it.
     */
    private Disposable userInfoDisposable;

    /**
     * Starts on Contacts, so switchTab(Contacts) returns early until the user has moved to
     * Follows.
     */
    private BroadcasterTabType currentTab = BroadcasterTabType.Contacts;
    private ScheduleBroadcastersAdapter broadcastersAdapter;

    private Context context;

    /**
     * Disposing the earlier subscription first means only the latest typed ID can open the editor
     * or show the error tip. The callback result is wrapped in a ResponseResult and observed on
     * the main thread, because it changes views.
     */
    private void checkBroadcasterId(final String broadcasterId) {
        if (userInfoDisposable != null) {
            userInfoDisposable.dispose();
        }
        userInfoDisposable = Observable.create(new ObservableOnSubscribe<ResponseResult>() {
            @Override
            public void subscribe(ObservableEmitter<ResponseResult> emitter) throws Exception {
                LiveRequestOperator.getInstance().GetUserInfo(broadcasterId, new OnGetUserInfoCallback() {
                    @Override
                    public void onGetUserInfo(boolean isSuccess, int errCode, String errMsg, UserInfoItem userInfoItem) {

                        ResponseResult responseResult = new ResponseResult(isSuccess, errCode, errMsg, userInfoItem);
                        emitter.onNext(responseResult);
                    }
                });

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                // A successful response opens the editor only for an anchor. When the response has
                // no data, the ID is treated as an anchor and used as typed. A non-empty userId
                // from the server replaces the typed text, so the editor gets the server's form of
                // the ID.
                if (responseResult.success) {
                    String finalBroadcasterId = broadcasterId;
                    UserInfoItem userInfoItem = (UserInfoItem) responseResult.data;
                    boolean isAnchor = true;
                    if (userInfoItem != null) {
                        if (!TextUtils.isEmpty(userInfoItem.userId)) {
                            finalBroadcasterId = userInfoItem.userId;
                        }
                        isAnchor = userInfoItem.isAnchor;
                    }

                    if (isAnchor) {
                        openMailEdit(finalBroadcasterId);
                    } else {
                        errorTips.setVisibility(View.VISIBLE);
                    }
                } else {
                    errorTips.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Opens the mail editor with empty values for its two extra arguments, then closes this dialog
     * so it does not stay behind the editor.
     */
    private void openMailEdit(String broadcasterId) {
        ScheduleOOOMailEditActivity.start(context, broadcasterId, "", "");
        dismiss();
    }

    private void bindViews(View contentView) {
        contactListTab = (TextView) contentView.findViewById(R.id.tvContactList);
        followListTab = (TextView) contentView.findViewById(R.id.tvFollowList);
        broadcastIdInput = (EditText) contentView.findViewById(R.id.etBroadcastId);
        // The cursor stays hidden until the first touch, and onBroadcasterSelect hides it again.
        broadcastIdInput.setCursorVisible(false);
        errorTips = (TextView) contentView.findViewById(R.id.tvErrorTips);
        errorTips.setText(context.getResources().getString(R.string.schedule_ooo_invalid_userid_tips));
        broadcastIdInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    broadcastIdInput.setCursorVisible(true);
                    broadcastIdInput.setBackgroundResource(R.drawable.bg_normal_edittext_blue_frame);
                }
                // This runs on every touch event, not only on ACTION_DOWN, so any interaction with
                // the input drops a pager pick and hides the error tip. Returning false lets the
                // EditText handle focus and typing as usual.
                resetSelection();
                return false;
            }
        });
        broadcasterPager = (NoScrollViewPager) contentView.findViewById(R.id.vpBroadcasters);
        // Child fragment manager, because the pager pages are fragments nested inside this
        // DialogFragment.
        broadcastersAdapter = new ScheduleBroadcastersAdapter(getChildFragmentManager());
        broadcasterPager.setAdapter(broadcastersAdapter);

        //计算ViewPager高度
        int elementWidth = (getDialogWidth() - DisplayUtil.dip2px(context, 11.0F) * 2 - DisplayUtil.dip2px(context, 6.0F) * 3) / 4;
        // The pager height is set by hand from the dialog width. The element width is the dialog
        // width minus two 11dp margins and three 6dp gaps, divided by four. Example: if the dialog
        // width is 960, dip2px(11) is 33 and dip2px(6) is 18, then (960 − 66 − 54) / 4 = 210. The
        // height is then 2 × 13dp + 210 + 6dp + the height of a 13-size font line.
        int broadcastPagerHeight = DisplayUtil.dip2px(context, 13.0F) * 2 +
                elementWidth +
                DisplayUtil.dip2px(context, 6.0F) +
                DisplayUtil.getFontHeight(context, 13.0F);
        ((LinearLayout.LayoutParams) broadcasterPager.getLayoutParams()).height = broadcastPagerHeight;

        // Both tabs route to onClick, which maps each view ID to a BroadcasterTabType.
        contactListTab.setOnClickListener(this);
        followListTab.setOnClickListener(this);
    }

    /**
     * 设置弹窗发送请求标题
     */
    private void setSendRequestTitle(TextView tvTitle) {
        // The save-up rate is inserted into the save_up_to string. That result is then inserted
        // into the title string and styled red and bold. The span range comes from indexOf, so it
        // covers the first place in the title where the inserted text appears.
        String saveUpRate = ScheduleZoneAndPriceDataManager.getInstance().getScheduleSaveUp();
        String withSaveUp = context.getString(R.string.save_up_to, saveUpRate);
        String titleString = context.getString(R.string.schedule_ooo_mail_send_request_title, withSaveUp);
        int redTextColor = ContextCompat.getColor(context, R.color.color_FF4747);

        SpannableString title = new SpannableString(titleString);
        int startIndex = titleString.indexOf(withSaveUp);
        int endInex = startIndex + withSaveUp.length();
        title.setSpan(new ForegroundColorSpan(redTextColor), startIndex, endInex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        title.setSpan(boldSpan, startIndex, endInex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tvTitle.setText(title);
    }

    /**
     * Clicking the tab that is already active does nothing. Otherwise the tab backgrounds swap and
     * the pager moves to the page whose index is the enum ordinal: Contacts is page 0 and Follows
     * is page 1. Reordering the enum changes which page each tab shows.
     */
    private void switchTab(BroadcasterTabType tabType) {
        if (currentTab == tabType) {
            return;
        }
        currentTab = tabType;
        if (currentTab == BroadcasterTabType.Contacts) {
            contactListTab.setBackgroundResource(R.drawable.bg_schedule_ooo_broadcast_selected_left);
            followListTab.setBackgroundResource(R.drawable.bg_schedule_ooo_broadcast_unselected_right);
        } else {
            contactListTab.setBackgroundResource(R.drawable.bg_schedule_ooo_broadcast_unselected_left);
            followListTab.setBackgroundResource(R.drawable.bg_schedule_ooo_broadcast_selected_right);
        }
        broadcasterPager.setCurrentItem(currentTab.ordinal());
    }

    public static void show(FragmentManager fragmentManager) {
        ScheduleMailBroadcasterSelectDialog scheduleMailBroadcasterSelectDialog = new ScheduleMailBroadcasterSelectDialog();
        // The fragment is added under the fixed tag "tag".
        scheduleMailBroadcasterSelectDialog.show(fragmentManager, "tag");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops a pending user-info result from touching views or calling dismiss after the
        // fragment has left its activity.
        if (userInfoDisposable != null) {
            userInfoDisposable.dispose();
        }
    }

    /**
     * Screen width minus a 20dp margin on each side. Example: a 1080px screen with 20dp = 60px
     * gives 1080 − 120 = 960. onStart uses this value for the window width and bindViews uses it
     * for the pager height, so the two stay consistent.
     */
    public int getDialogWidth() {
        return DisplayUtil.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.dimen_size_20dp) * 2;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied in onStart, when the dialog window exists. The transparent
        // background lets the layout's own drawable show the dialog's shape. The window is
        // centered, as wide as getDialogWidth and as tall as its content, and the attributes are
        // applied only when an activity and a window manager are available.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_full)));

            DisplayMetrics dm = new DisplayMetrics();
            if (getActivity() != null) {
                WindowManager windowManager = getActivity().getWindowManager();
                if (windowManager != null) {
                    windowManager.getDefaultDisplay().getMetrics(dm);
                    WindowManager.LayoutParams p = window.getAttributes();
                    p.gravity = Gravity.CENTER;
                    p.width = getDialogWidth();
                    p.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    getDialog().getWindow().setAttributes(p);
                }
            }

        }
    }

    public void initView(View rootView) {
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        // The title is set before bindViews. Both rely on context, which onCreateView assigns
        // before calling this method.
        setSendRequestTitle(tvTitle);
        bindViews(rootView);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        rootView.findViewById(R.id.btnContinue).setOnClickListener(this);
    }

    /**
     * Clears the pager pick and the error tip. It does not touch the input text, so a typed ID
     * survives.
     */
    public void resetSelection(){
        selectedBroadcasterId = "";
        errorTips.setVisibility(View.GONE);
        broadcastersAdapter.clearSelection();
    }

    @Override
    public void onBroadcasterSelect(String broadcasterId) {
        selectedBroadcasterId = broadcasterId;
        errorTips.setVisibility(View.GONE);
        broadcastIdInput.setText("");
        broadcastIdInput.setCursorVisible(false);
        broadcastIdInput.setBackgroundResource(R.drawable.bg_normal_edittext_white);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_close) {
            dismiss();
        } else if (vId == R.id.btnContinue) {
            // A pager pick wins over typed text. With neither a pick nor typed text, only the
            // error tip is shown.
            if (!TextUtils.isEmpty(selectedBroadcasterId)) {
                //选择broadcasterId
                openMailEdit(selectedBroadcasterId);
            } else {
                String broadcasterId = broadcastIdInput.getText().toString();
                if (!TextUtils.isEmpty(broadcasterId)){
                    checkBroadcasterId(broadcasterId);
                }else{
                    errorTips.setVisibility(View.VISIBLE);
                }
            }
        } else if (vId == R.id.tvContactList) {
            switchTab(BroadcasterTabType.Contacts);
        } else if (vId == R.id.tvFollowList) {
            switchTab(BroadcasterTabType.Follows);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        // The title feature must be requested before the content is added to the dialog.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);//去头
        View rootView = inflater.inflate(R.layout.dialog_schedule_one_on_one_broadcast_choose, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * The ordinal of each constant is used as the pager page index in switchTab.
     */
    public enum BroadcasterTabType {
        Contacts,
        Follows,
    }
}
