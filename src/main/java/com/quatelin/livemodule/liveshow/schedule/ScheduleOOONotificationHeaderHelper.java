package com.quatelin.livemodule.liveshow.schedule;

import app.util.ScheduleDurationDisplay;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.datacache.LocalCorePreferenceManager;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetScheduleInviteStatusCallback;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteStatusItem;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

/**
 * Shows a dismissible list header with two sections, "start" and "start soon". Each section is
 * filled from the schedule invite status request. A section the user closes stays closed until a
 * listener refresh or resetHeaderStatus sets its saved flag back to true.
 */
public class ScheduleOOONotificationHeaderHelper {

    public enum RefreshType {
        REFRESH_BY_LISTENER, //由被动通知刷新的
        REFRESH_BY_USER,     //由用户操作刷新的
    }

    public enum NotificationType {
        START,
        START_SOON
    }

    private boolean enabled;

    private Context context;
    private RefreshType refreshType;
    private HeaderAndFooterRecyclerView recyclerView;//HeaderAndFooterRecyclerView对象
    private Handler handler;             //父级handler
    private View headerView;
    private View topView;
    private View startLayout;//start
    private View startSoonLayout;//start soon
    private ImageView startCloseButton;//start
    private ImageView startSoonCloseButton;//start soon
    private TextView startText;//start
    private TextView startSoonText;//start soon
    private LocalCorePreferenceManager preferenceManager;

    public ScheduleOOONotificationHeaderHelper(Context context,
                                               HeaderAndFooterRecyclerView recyclerView, Handler handler) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.handler = handler;
        preferenceManager = new LocalCorePreferenceManager(context);

        // Inflated against the header container for its layout params but not attached; only
        // ensureHeaderAdded puts it into the list.
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_schedule_one_on_one_invite_notification, recyclerView.getHeaderContainer(), false);
        initViews(headerView);
        // The header stays out of the list until the first refresh made while logged in.
        removeHeader();//初始化后先remove
    }

    public boolean isEnabled() {
        return enabled;
    }

    private void setRefreshType(RefreshType refreshType) {
        this.refreshType = refreshType;
    }

    private void showSection(NotificationType notificationType) {
        switch (notificationType) {
            case START: {
                setStartVisible(true);
                break;
            }
            case START_SOON: {
                setStartSoonVisible(true);
                break;
            }
        }
    }

    private void hideSection(NotificationType notificationType) {
        switch (notificationType) {
            case START: {
                setStartVisible(false);
                break;
            }
            case START_SOON: {
                setStartSoonVisible(false);
                break;
            }
        }
        //如果两部分都隐藏，则header也要隐藏
        if (!isStartVisible() && !isStartSoonVisible()) {
            setHeaderVisible(false);
        }
    }

    private void setHeaderVisible(boolean isVisible) {
        if (isVisible) {
            topView.setVisibility(View.VISIBLE);
            recyclerView.scrollToPosition(0);//显示header的时候，定位到0的位置
        } else {
            topView.setVisibility(View.GONE);
        }
    }

    private void setStartVisible(boolean isVisible) {
        startLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void setStartSoonVisible(boolean isVisible) {
        startSoonLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private boolean isStartVisible() {
        return startLayout.getVisibility() == View.VISIBLE;
    }

    private boolean isStartSoonVisible() {
        return startSoonLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * The saved flag is keyed by the enum ordinal, so reordering NotificationType makes each
     * section read the other's stored flag.
     */
    private boolean isStartSaved() {
        return preferenceManager.getScheduleOneOnOneListHeaderStatus(NotificationType.START.ordinal());
    }

    private boolean isStartSoonSaved() {
        return preferenceManager.getScheduleOneOnOneListHeaderStatus(NotificationType.START_SOON.ordinal());
    }

    /**
     * True when the list has any header at all, not only headerView.
     */
    private boolean hasHeaderView() {
        if(recyclerView.getHeaderViewCount() > 0 ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing when not logged in, so the header is neither added nor requested.
     */
    public void refresh(RefreshType refreshType) {
        Log.i("info", "---------notification-------------loadNotificationData----------------start");

        // 未登录状态直接返回
        if(LoginManager.getInstance().getLoginStatus() != LoginManager.LoginStatus.Logined){
            Log.i("info", "---------notification-------------loadNotificationData----------------非登录，拦截不请求");
            return;
        }

        ensureHeaderAdded();
        setRefreshType(refreshType);
        switch (refreshType) {
            //被动刷新
            case REFRESH_BY_LISTENER: {
                Log.i("info", "---------notification-------------loadNotificationData----------------REFRESH_BY_LISTENER");
                // A new notification re-enables both sections before the status is loaded, undoing
                // earlier close taps.
                preferenceManager.saveScheduleOneOnOneListHeader(NotificationType.START.ordinal(),true);
                preferenceManager.saveScheduleOneOnOneListHeader(NotificationType.START_SOON.ordinal(),true);
                loadInviteStatus();
                break;
            }
            //主动刷新
            case REFRESH_BY_USER: {
                // Reloads only while a section is showing, so the user's own refresh never brings
                // back closed sections. Right after ensureHeaderAdded has added the header, both
                // sections are hidden and no request is made.
                if (isStartVisible() || isStartSoonVisible()) {
                    loadInviteStatus();
                }
                break;
            }
        }
    }

    public void ensureHeaderAdded() {
        if(!hasHeaderView()) {
            // Both sections are hidden on add, which also hides topView. This keeps content from
            // an earlier add off screen until fresh data arrives.
            recyclerView.addHeaderView(headerView);
            hideSection(NotificationType.START);
            hideSection(NotificationType.START_SOON);//把2个都隐藏 然后再根据通知加载相应数据again
        }
    }


    public void removeHeader(){
        if(hasHeaderView()){
            recyclerView.removeHeaderView(headerView);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void initViews(View view) {
        topView = view.findViewById(R.id.view_top);
        startLayout = view.findViewById(R.id.ll_start);
        startSoonLayout = view.findViewById(R.id.ll_start_soon);
        startCloseButton = (ImageView) view.findViewById(R.id.iv_start_close);
        startSoonCloseButton = (ImageView) view.findViewById(R.id.iv_start_soon_close);
        startText = (TextView) view.findViewById(R.id.tv_start);
        startSoonText = (TextView) view.findViewById(R.id.tv_start_soon);

        startCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is saved before hiding, so a later applyInviteStatus keeps this section
                // hidden even while its count is still above zero.
                preferenceManager.saveScheduleOneOnOneListHeader(NotificationType.START.ordinal(),false);
                hideSection(NotificationType.START);
            }
        });

        startSoonCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferenceManager.saveScheduleOneOnOneListHeader(NotificationType.START_SOON.ordinal(),false);
                hideSection(NotificationType.START_SOON);
            }
        });

    }


    private void loadInviteStatus(){
        Log.i("info", "---------notification-------------loadData----------------");
        LiveRequestOperator.getInstance().GetScheduleInviteStatus(new OnGetScheduleInviteStatusCallback() {
            @Override
            public void onGetScheduleInviteStatus(boolean isSuccess, int errCode, String errMsg, final LSScheduleInviteStatusItem item) {
                // A failed request leaves the header as it was.
                if (isSuccess) {
                    Log.i("info", "---------notification-------------loadData----------------onGetScheduleInviteStatus isSuccess");
                    // applyInviteStatus changes views, so it is posted to the parent handler
                    // instead of running on whatever thread delivers the callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("info", "---------notification-------------loadData----------------run");
                            applyInviteStatus(item);
                        }
                    });
                }
            }
        });
    }

    private void applyInviteStatus(LSScheduleInviteStatusItem item){
        Log.i("info", "---------notification-------------setData----------------start");
        // A null item leaves the header unchanged.
        if (item == null){
            Log.i("info", "---------notification-------------setData----------------item null");
            return;
        }

        Log.i("info", "---------notification-------------setData----------------item: " + item.toString());

        // A section shows only when its count is positive and the user has not closed it.
        // Otherwise it is hidden, and hideSection hides the header once both sections are gone.
        if (item.needStartNum > 0 && isStartSaved()) {
            setStartTip(item.needStartNum);
            showSection(NotificationType.START);
        } else {
            hideSection(NotificationType.START);
        }

        if (item.beStartNum > 0 && isStartSoonSaved()) {
            setStartSoonTip(item.beStartNum, item.startLeftSeconds);
            showSection(NotificationType.START_SOON);
        } else {
            hideSection(NotificationType.START_SOON);
        }

        //如果两部分有一个显示，则header也要显示
        if (isStartVisible() || isStartSoonVisible()) {
            setHeaderVisible(true);
        }
    }

    private void setStartTip(int startNum) {
        // Negative counts are shown as 0.
        if (startNum < 0) {
            startNum = 0;
        }

        String stringStartNum = String.valueOf(startNum);
        String stringCheck = context.getString(R.string.schedule_ooo_notification_head_start_tip_check);
        String stringStartTip = context.getString(R.string.schedule_ooo_notification_head_start_tip, stringStartNum, stringCheck);
        SpannableString spannableString = new SpannableString(stringStartTip);

        int flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        //start num
        int startNumStartIndex = stringStartTip.indexOf(stringStartNum);
        int startNumEndIndex = startNumStartIndex + stringStartNum.length();
        // Styles the first occurrence of the number, so the template must not hold the same digits
        // before the placeholder. For example, a count of 3 styles the first "3" in the text.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fcee02")), startNumStartIndex, startNumEndIndex, flag);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), startNumStartIndex, startNumEndIndex, flag);
        spannableString.setSpan(new UnderlineSpan(), startNumStartIndex, startNumEndIndex, flag);
        //check
        int checkStartIndex = stringStartTip.indexOf(stringCheck);
        int checkEndIndex = checkStartIndex + stringCheck.length();
        spannableString.setSpan(new UnderlineSpan(), checkStartIndex, checkEndIndex, flag);
        // Tapping the check text opens the Confirmed tab and then acts as the close button, saving
        // this section as dismissed and hiding it.
        spannableString.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        ScheduleOneOnOneActivity.launch(context, ScheduleOneOnOneActivity.TabType.Confirmed);
                        startCloseButton.performClick();
                    }

                    // Left empty so ClickableSpan does not apply its default link color and
                    // underline; the underline comes from the UnderlineSpan instead.
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                    }
                },
                checkStartIndex, checkEndIndex, flag
        );

        startText.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan receives no taps.
        startText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setStartSoonTip(int startNum, int leftSeconds) {
        if (startNum < 0) {
            startNum = 0;
        }

        // startLeftSeconds is converted with toHours before it is placed in the text.
        String stringLeftSeconds = String.valueOf(ScheduleDurationDisplay.toHours(leftSeconds));
        String stringStartSoonNum = String.valueOf(startNum);
        String stringCheck = context.getString(R.string.schedule_ooo_notification_head_start_soon_tip_check);
        String stringStartSoonTip = context.getString(R.string.schedule_ooo_notification_head_start_soon_tip, stringStartSoonNum, stringLeftSeconds, stringCheck);
        SpannableString spannableString = new SpannableString(stringStartSoonTip);

        int flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        //start soon num
        int startSoonNumStartIndex = stringStartSoonTip.indexOf(stringStartSoonNum);
        int startSoonNumEndIndex = startSoonNumStartIndex + stringStartSoonNum.length();
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#9c3e9e")), startSoonNumStartIndex, startSoonNumEndIndex, flag);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), startSoonNumStartIndex, startSoonNumEndIndex, flag);
        spannableString.setSpan(new UnderlineSpan(), startSoonNumStartIndex, startSoonNumEndIndex, flag);
        //left time
        int startSoonLeftSecondsStartIndex = stringStartSoonTip.lastIndexOf(stringLeftSeconds);
        int startSoonLeftSecondsEndIndex = startSoonLeftSecondsStartIndex + stringLeftSeconds.length();
        // The lastIndexOf above keeps the time span off the count when both strings match. With 2
        // invites and a time value of 2, indexOf would find the count while lastIndexOf finds the
        // later time, provided the time follows the count in the template.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#9c3e9e")), startSoonLeftSecondsStartIndex, startSoonLeftSecondsEndIndex, flag);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), startSoonLeftSecondsStartIndex, startSoonLeftSecondsEndIndex, flag);
        //check
        int checkStartIndex = stringStartSoonTip.indexOf(stringCheck);
        int checkEndIndex = checkStartIndex + stringCheck.length();
        spannableString.setSpan(new UnderlineSpan(), checkStartIndex, checkEndIndex, flag);
        spannableString.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        ScheduleOneOnOneActivity.launch(context, ScheduleOneOnOneActivity.TabType.Confirmed);

                        startSoonCloseButton.performClick();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                    }
                },
                checkStartIndex, checkEndIndex, flag
        );

        startSoonText.setText(spannableString);
        startSoonText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Sets both saved flags to true without needing an instance, the same reset a listener refresh
     * performs.
     */
    public static void resetHeaderStatus(Context context) {
        LocalCorePreferenceManager preferenceManager = new LocalCorePreferenceManager(context);
        preferenceManager.saveScheduleOneOnOneListHeader(NotificationType.START.ordinal(), true);
        preferenceManager.saveScheduleOneOnOneListHeader(NotificationType.START_SOON.ordinal(), true);
    }
}
