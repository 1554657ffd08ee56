/*
 * Shows a schedule-invite mail the user has sent, reusing the general mail detail screen. During
 * init it requests the letter detail, hides every schedule action control, and reports the SEND
 * detail type.
 */
package com.quatelin.livemodule.liveshow.schedule;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quatelin.livemodule.httprequest.item.LetterDetailItem;
import com.quatelin.livemodule.liveshow.mail.detail.MailViewerWithTopActivity;

public class ScheduleOOOMailSendDetailActivity extends ScheduleOOOMailDetailActivity {

    @Override
    protected void initData() {
        super.initData();
        requestLetterDetail();
    }

    @Override
    protected void showLetterDetail(LetterDetailItem item) {
        super.showLetterDetail(item);
    }

    @Override
    protected void refreshScheduleViews() {
        // A sent mail needs no time selection, accept or decline buttons, reply, cancel icon or
        // bottom tip.
        selectTimeInput.setVisibility(View.GONE);
        bottomTipView.setVisibility(View.GONE);
        acceptDeclineButtons.setVisibility(View.GONE);
        replyMailButton.setVisibility(View.GONE);
        cancelIconView.setVisibility(View.GONE);
    }

    @Override
    protected MailViewerWithTopActivity.MailDetailType getMailDetailType() {
        return MailViewerWithTopActivity.MailDetailType.SEND;
    }

    public static void start(Context context, String emfId) {
        Intent intent = new Intent(context, ScheduleOOOMailSendDetailActivity.class);
        // The mail id goes under the "emf_id" extra.
        intent.putExtra("emf_id", emfId);
        context.startActivity(intent);
    }
}
