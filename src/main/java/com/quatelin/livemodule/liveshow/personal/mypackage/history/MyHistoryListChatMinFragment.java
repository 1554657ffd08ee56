/*
 * Supplies the chat-minute entry type and requests one page of that spending history with the
 * Recently sort type, passing this fragment as the callback so the shared base class turns the
 * response into list rows.
 */
package com.quatelin.livemodule.liveshow.personal.mypackage.history;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.RequestJniPackage;

/**
 * 获取余额支出历史列表-聊天分钟
 */
public class MyHistoryListChatMinFragment extends MyPackageHistoryListBaseFragment{

    @Override
    protected MyPackageHistoryListEnum getHistoryListEnum() {
        return MyPackageHistoryListEnum.CHAT_MIN;
    }

    @Override
    protected void loadHistory(boolean isLoadMore, int startIndex) {
        // startIndex is page × PAGE_SIZE from the base class's paging; isLoadMore is not used by
        // the request itself.
        LiveRequestOperator.getInstance().GetChatMinHistory(startIndex, PAGE_SIZE,
                RequestJniPackage.LSConsumeTimeSortType.Recently,
                "","",this);
    }

}
