/*
 * Supplies the post-stamp entry type and requests one page of stamp usage history; reporting
 * POST_STAMP makes the base class build each row's description from refKey and refValue.
 */
package com.quatelin.livemodule.liveshow.personal.mypackage.history;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.RequestJniPackage;

/**
 * 获取余额支出历史列表-发送信
 */
public class MyHistoryListPostStampFragment extends MyPackageHistoryListBaseFragment{

    @Override
    protected MyPackageHistoryListEnum getHistoryListEnum() {
        return MyPackageHistoryListEnum.POST_STAMP;
    }

    @Override
    protected void loadHistory(boolean isLoadMore, int startIndex) {
        // The two empty strings and the Recently sort match the other history requests; only the
        // request method differs.
        LiveRequestOperator.getInstance().GetUsePostStampHistory(startIndex, PAGE_SIZE,
                RequestJniPackage.LSConsumeTimeSortType.Recently,
                "","",this);
    }

}
