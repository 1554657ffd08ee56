/*
 * Supplies the inbox to the shared mail-list base: loadMails fetches one page of inbox letters
 * with all tags and posts the result to the base class as message 1. A tap on a mail opens the
 * scheduled or the normal received-mail detail, using MailListActivity.REQUEST_MAIL_DETAIL so the
 * host can mark the mail read when it returns. Unread mails first pass through a dialog that shows
 * the read tariff, unless the user has already confirmed and asked not to be asked again.
 */
package com.quatelin.livemodule.liveshow.mail;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import app.im.result.ResponseResult;
import app.prefs.AppPreferences;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetLetterBoxListCallback;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.LetterOrLoiListItem;
import com.quatelin.livemodule.liveshow.adapter.MailListAdapter;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.schedule.ScheduleOOOMailRecvDetailActivity;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;
import com.quatelin.livemodule.view.dialog.ThreeBtnsDialog;

import java.util.ArrayList;
import java.util.Arrays;

public class MailInboxFragment extends BaseMailListFragment {

    @Override
    protected MailListAdapter.MailType getMailType() {
        return MailListAdapter.MailType.Normal_In;
    }

    @Override
    protected void loadMails(int page, int pageCount) {
        super.loadMails(page, pageCount);

        LiveRequestOperator.getInstance().GetLetterBoxList(
                RequestJniLoiLetter.LetterType.Inbox,
                RequestJniLoiLetter.LetterTag.All,
                page,
                pageCount,
                new OnGetLetterBoxListCallback() {
                    @Override
                    public void onGetLetterBoxList(boolean isSuccess, int errCode, String errMsg, LetterOrLoiListItem[] items) {
                        // A null item array becomes an empty list, so the base class always
                        // receives a non-null list.
                        ArrayList<LetterOrLoiListItem> list = new ArrayList<>();
                        if (items != null) {
                            list.addAll(Arrays.asList(items));
                        }
                        ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, list);
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = result;
                        // loadingMore is read when the callback fires, not when the request was
                        // sent, so arg1 shows the flag's value at reply time.
                        msg.arg1 = loadingMore ? 1 : 0;
                        sendUiMessage(msg);
                    }
                });
    }

    @Override
    protected void onMailItemClick(LetterOrLoiListItem item) {
        AppPreferences appPreferences = new AppPreferences(mActivity);
        // The dialog is skipped once "don't ask again" has been stored, or when the mail is
        // already read.
        if (appPreferences.isMailReadConfirm() || item.hasRead) {
            if (item.hasSchedule) {
                // hasSchedule chooses the scheduled-mail detail screen; both screens get the same
                // id, anchor, read flag and request code.
                ScheduleOOOMailRecvDetailActivity.start(mActivity, item.letterId, item.oppAnchor.anchorId, item.hasRead, MailListActivity.REQUEST_MAIL_DETAIL);
            } else {
                MailDetailRecvActivity.start(mActivity, item.letterId, item.oppAnchor.anchorId, item.hasRead, MailListActivity.REQUEST_MAIL_DETAIL);
            }
        } else {
            showReadConfirmDialog(item);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setEmptyDesc(getResources().getString(R.string.mail_receive_list_empty_desc));
        enableTariffTip();
    }

    private void showReadConfirmDialog(final LetterOrLoiListItem item) {
        ThreeBtnsDialog dialog = new ThreeBtnsDialog(getActivity(), new ThreeBtnsDialog.OnClickCallback() {
            @Override
            public void OnFirstButtonClick(View v) {
                if (item.hasSchedule) {
                    ScheduleOOOMailRecvDetailActivity.start(mActivity, item.letterId, item.oppAnchor.anchorId, item.hasRead, MailListActivity.REQUEST_MAIL_DETAIL);
                } else {
                    MailDetailRecvActivity.start(mActivity, item.letterId, item.oppAnchor.anchorId, item.hasRead, MailListActivity.REQUEST_MAIL_DETAIL);
                }
            }

            @Override
            public void OnSecondButtonClick(View v) {
                if (item.hasSchedule) {
                    ScheduleOOOMailRecvDetailActivity.start(mActivity, item.letterId, item.oppAnchor.anchorId, item.hasRead, MailListActivity.REQUEST_MAIL_DETAIL);
                } else {
                    MailDetailRecvActivity.start(mActivity, item.letterId, item.oppAnchor.anchorId, item.hasRead, MailListActivity.REQUEST_MAIL_DETAIL);
                }
                // Stored after the detail screen is launched; later unread taps in onMailItemClick
                // then open directly.
                new AppPreferences(mActivity).setMailReadConfirm(true);
            }

            @Override
            public void OnThirdButtonClick(View v) {

            }
        });
        // Defaults of 0.8 credit and 1 stamp apply unless config, mailTariff and mailReadBase are
        // all present.
        double creditPrice = 0.8d;
        double stampPrice = 1;
        ConfigItem configItem = LoginManager.getInstance().getConfigItem();
        if (configItem != null && configItem.mailTariff != null && configItem.mailTariff.mailReadBase != null) {
            creditPrice = configItem.mailTariff.mailReadBase.creditPrice;
            stampPrice = configItem.mailTariff.mailReadBase.stampPrice;
        }
        // The stamp price is filled in before the credit price, matching the argument order of
        // mail_read_confirm_tips.
        String msg = getString(R.string.mail_read_confirm_tips
                , ApplicationSettingUtil.formatCoinValueNoZero(stampPrice)
                , ApplicationSettingUtil.formatCoinValueNoZero(creditPrice));
        dialog.hideImageView();
        dialog.setTitle("");
        dialog.setMessage(msg);
        dialog.setFirstButtonText(getResources().getString(R.string.common_btn_ok).toUpperCase());
        dialog.setSecondButtonText(getResources().getString(R.string.Dont_Ask_Again));
        dialog.setThirdButtonText(getResources().getString(R.string.common_btn_cancel));
        dialog.show();
    }
}
