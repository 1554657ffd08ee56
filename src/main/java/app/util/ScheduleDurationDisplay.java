/*
 * Fills schedule-duration labels with the duration and its credit price, and shows the original
 * credit on a second label only for durations other than 15 minutes. bindToInput takes both
 * TextViews from a ViewPreBidSelectInput and hands them to bindDuration. toHours turns minutes
 * into whole hours, rounding up. showCreditsPurchaseDialog picks its title and description strings
 * by isSendTip and opens CreditsPurchaseDialog with a new PurchaseParams.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import model.PurchaseParams;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSScheduleDurationItem;
import com.quatelin.livemodule.liveshow.livechat.dialog.CreditsPurchaseDialog;
import com.quatelin.livemodule.view.ViewPreBidSelectInput;

public class ScheduleDurationDisplay {

    private ScheduleDurationDisplay() {
    }


    public static final int LABEL_TEXT_SIZE = 13;
    public static final int HOURS_PER_DAY = 24;

    private static void setCenterDeleteLineText(TextView tv, String originalCredit) {
        String str = tv.getContext().getString(R.string.live_gift_coins, originalCredit);
        TextViewUtil.formatCenterDeleteLineText(tv, str);
    }

    private static String formatCredit(double credit) {
        // Negative credits show as zero; the ternary promotes 0 to double, so -3 gives "0.0" and
        // 12 gives "12.0".
        return String.valueOf(credit < 0 ? 0 : credit);
    }

    private static void showDurationCredits(TextView tv, int duration, double credit) {
        tv.setText(tv.getContext().getString(R.string.schedule_ooo_min_credits, String.valueOf(duration), formatCredit(credit)));
    }

    public static void bindToInput(LSScheduleDurationItem duration, ViewPreBidSelectInput input) {
        TextView tvDuration = input.getTvContent();
        TextView tvOriginalCredit = input.getTvDesc();
        bindDuration(duration, tvDuration, tvOriginalCredit);
    }

    public static void bindDuration(LSScheduleDurationItem duration, TextView tvDuration, TextView tvOriginalCredit) {
        // A null item leaves both views untouched.
        if (duration != null) {
            showDurationCredits(tvDuration, duration.duration, duration.credit);
            // Every duration except DEFAULT_DURATION (15) shows the original credit label; 15
            // hides it with GONE so it takes no space.
            if (isNonStandardDuration(duration.duration)) {
                tvOriginalCredit.setVisibility(View.VISIBLE);
                setCenterDeleteLineText(tvOriginalCredit, formatCredit(duration.originalCredit));
            } else {
                tvOriginalCredit.setVisibility(View.GONE);
            }

        }
    }

    private static final int DEFAULT_DURATION = 15;

    private static boolean isNonStandardDuration(int duration) {
        return duration != DEFAULT_DURATION;
    }

    public static boolean isPositive(int hours) {
        return hours > 0;
    }

    public static int toHours(int minutes) {
        //1> 防止负数影响
        if (minutes < 0) {
            minutes = 0;
        }
        //2> 防止6分钟等小于60的值，导致输出为0
        if (minutes > 0 && minutes < 60) {
            minutes = 60;
        }
        // Examples: -5 is clamped to 0 and gives 0; 6 is raised to 60 and gives 1; 61 gives 1 with
        // remainder 1, so 2; 120 gives 2.
        int hours = minutes / 60;
        int remainder = minutes % 60;
        if (remainder > 0) {
            hours++;
        }
        return hours;
    }

    public static void showCreditsPurchaseDialog(
            Context context, String liveId, String liverPhotoUrl, String liverName, boolean isSendTip) {
        //拉起充值dialog
        final String title;
        final String desc;
        // liverName is placed in the title, and the send-tip pair of strings is used only when
        // isSendTip is true.
        if (isSendTip) {
            title = context.getString(R.string.live_chat_credits_purchase_dialog_sooo_send, liverName);
            desc = context.getString(R.string.live_chat_credits_purchase_dialog_des_send);
        } else {
            title = context.getString(R.string.live_chat_credits_purchase_dialog_sooo, liverName);
            desc = context.getString(R.string.live_chat_credits_purchase_dialog_des);
        }
        // A default PurchaseParams is passed, with no fields set here.
        PurchaseParams paymentOrder = new PurchaseParams();
        CreditsPurchaseDialog.show(context, liveId, liverPhotoUrl, title, desc, paymentOrder);
    }


}
