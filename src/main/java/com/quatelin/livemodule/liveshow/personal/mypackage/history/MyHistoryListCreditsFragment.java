/*
 * Supplies the credits entry type and requests one page of credit spending history with the
 * Recently sort type, giving this fragment as the callback that the base class turns into list
 * rows.
 */
package com.quatelin.livemodule.liveshow.personal.mypackage.history;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.RequestJniPackage;

/**
 * 获取余额支出历史列表-信用点
 */
public class MyHistoryListCreditsFragment extends MyPackageHistoryListBaseFragment {

    @Override
    protected MyPackageHistoryListEnum getHistoryListEnum() {
        return MyPackageHistoryListEnum.CREDITS;
    }

    @Override
    protected void loadHistory(boolean isLoadMore, int startIndex) {
        // The host activity falls back to this list when its intent carries no type, so this
        // request also serves the default screen.
        LiveRequestOperator.getInstance().GetCreditHistory(startIndex, PAGE_SIZE,
                RequestJniPackage.LSConsumeTimeSortType.Recently,
                "","",this);
    }
}
