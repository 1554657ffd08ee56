/*
 * Shows the outbox mail list: it asks LiveRequestOperator for a page of sent letters of every tag,
 * hands the result to the base list fragment as a UI message, and opens a detail screen for a
 * tapped letter. The base class drives paging through loadMails and consumes the message; this
 * subclass supplies only the mail type, the request, the click routing and the empty-list text.
 */
package com.quatelin.livemodule.liveshow.mail;

import android.os.Bundle;
import android.os.Message;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetLetterBoxListCallback;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;
import com.quatelin.livemodule.httprequest.item.LetterOrLoiListItem;
import com.quatelin.livemodule.liveshow.adapter.MailListAdapter;
import com.quatelin.livemodule.liveshow.schedule.ScheduleOOOMailSendDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 邮件发件箱列表Fragment
 */

public class MailOutboxFragment extends BaseMailListFragment{

    @Override
    protected MailListAdapter.MailType getMailType() {
        return MailListAdapter.MailType.Normal_Out;
    }

    @Override
    protected void loadMails(int nextPage, int pageSize) {
        super.loadMails(nextPage, pageSize);

        LiveRequestOperator.getInstance().GetLetterBoxList(RequestJniLoiLetter.LetterType.OutBox, RequestJniLoiLetter.LetterTag.All,
                nextPage, pageSize, new OnGetLetterBoxListCallback() {
                    @Override
                    public void onGetLetterBoxList(boolean isSuccess, int errCode, String errMsg, LetterOrLoiListItem[] letters) {
                        // A null array from the request becomes an empty list, so the result
                        // passed on never carries a null list.
                        List<LetterOrLoiListItem> mails = new ArrayList<>();
                        if (letters != null) {
                            mails.addAll(Arrays.asList(letters));
                        }

                        ResultHolder.MailCallbackResult mailResult = new ResultHolder.MailCallbackResult(isSuccess, errCode, errMsg, mails);

                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = mailResult;
                        // arg1 carries the loadingMore flag as 1 or 0, read when the callback runs
                        // rather than when the request was sent.
                        msg.arg1 = loadingMore ? 1 : 0;
                        sendUiMessage(msg);
                    }
                });

    }

    @Override
    protected void onMailItemClick(LetterOrLoiListItem letterItem){
        // Letters with a schedule attached open the schedule send-detail screen; all others open
        // the plain sent-mail detail.
        if (letterItem.hasSchedule) {
            ScheduleOOOMailSendDetailActivity.start(activity, letterItem.letterId);
        }else {
            MailDetailSendActivity.start(activity, letterItem.letterId);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyDesc(getResources().getString(R.string.mail_out_list_empty_desc));
    }
}
