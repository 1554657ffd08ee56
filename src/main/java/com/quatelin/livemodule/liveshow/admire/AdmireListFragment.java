/*
 * Supplies the letter list to the shared mail list base class: it names the Admire mail type,
 * loads pages of all letters and opens the detail screen on a click. loadMails turns the callback
 * into a ResponseResult message with what 1, which the base class handles on its UI message path.
 * arg1 tells that handler whether the page was a load-more.
 */
package com.quatelin.livemodule.liveshow.admire;

import android.os.Bundle;
import android.os.Message;

import androidx.annotation.Nullable;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetLoiListCallback;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;
import com.quatelin.livemodule.httprequest.item.LetterOrLoiListItem;
import com.quatelin.livemodule.liveshow.adapter.MailListAdapter;
import com.quatelin.livemodule.liveshow.mail.BaseMailListFragment;

import app.im.result.ResponseResult;

import java.util.ArrayList;
import java.util.Arrays;

public class AdmireListFragment extends BaseMailListFragment {

    @Override
    protected MailListAdapter.MailType getMailType() {
        return MailListAdapter.MailType.Admire;
    }

    @Override
    protected void loadMails(int page, int size) {
        // The base call runs first so that its loading state is set before the request starts.
        super.loadMails(page, size);
        LiveRequestOperator.getInstance().GetLoiList(RequestJniLoiLetter.LetterTag.All, page, size, new OnGetLoiListCallback() {
            @Override
            public void onGetLoiList(boolean isSuccess, int errCode, String errMsg, LetterOrLoiListItem[] items) {
                // A null items array becomes an empty list, so the handler always receives a list.
                ArrayList<LetterOrLoiListItem> itemList = new ArrayList<>();
                if (items != null) {
                    itemList.addAll(Arrays.asList(items));
                }
                ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, itemList);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = result;
                // loadingMore is read when the callback runs, not when the request was made.
                msg.arg1 = loadingMore?1:0;
                sendUiMessage(msg);
            }
        });
    }

    @Override
    protected void onMailItemClick(LetterOrLoiListItem item) {
        // The list's letter id is passed as the detail screen's mail id, and the send time goes
        // along for the header date.
        AdmireDetailActivity.launch(getActivity(),
                item.oppAnchor.anchorId,
                item.oppAnchor.anchorNickName,
                item.oppAnchor.anchorAvatar,
                item.letterId,
                item.letterSendTime);

        // mark list read
        item.hasRead = true;
        // Marks the row read only on the client and then redraws it, without sending any request.
        refreshList();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the text shown when the list has no letters.
        setEmptyDesc(getResources().getString(R.string.mail_greeting_list_empty_desc));
    }
}
