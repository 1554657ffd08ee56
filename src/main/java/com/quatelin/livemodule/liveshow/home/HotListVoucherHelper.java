package com.quatelin.livemodule.liveshow.home;

import java.util.HashMap;
import java.util.Map;

/**
 * Free-voucher availability per anchor (public room / private room). The live request layer has
 * no voucher request, so an update reports failure and no anchor has a voucher.
 */
public class HotListVoucherHelper {

    public interface OnGetVoucherAvailableInfoListener {
        void onVoucherInfoUpdated(boolean isSuccess);
    }

    private Map<String, Boolean> publicVouchers = new HashMap<>();
    private Map<String, Boolean> privateVouchers = new HashMap<>();

    public void requestVoucherInfo(OnGetVoucherAvailableInfoListener listener) {
        if (listener != null) {
            listener.onVoucherInfoUpdated(false);
        }
    }

    /**
     * @param isPublic true for the public room voucher, false for the private one
     */
    public boolean isVoucherAvailable(String anchorId, boolean isPublic) {
        Boolean available = isPublic ? publicVouchers.get(anchorId) : privateVouchers.get(anchorId);
        return available != null && available;
    }
}
