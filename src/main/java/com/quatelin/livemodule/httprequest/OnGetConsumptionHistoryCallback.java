package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSConsumptionHistoryItem;

/**
 * Shared by RequestJniPackage's chat minutes, credits and post stamps history requests; itemCount
 * follows the LSConsumptionHistoryItem array.
 */
public interface OnGetConsumptionHistoryCallback {
    void onGetConsumptionHistory(boolean isSuccess, int errCode, String errMsg, LSConsumptionHistoryItem[] historyArray, int itemCount);
}
