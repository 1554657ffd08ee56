/*
 * Receives the answer to the delete-gift dialog opened by DecreaseClickListener, reaching the
 * adapter and row holder through that listener's fields.
 */
package com.quatelin.dating.flowergift.mycart;

import com.dou361.dialogui.listener.DialogUIListener;

class DeleteConfirmListener extends DialogUIListener {
    final DecreaseClickListener decreaseListener;

    DeleteConfirmListener(DecreaseClickListener decreaseListener) {
        this.decreaseListener = decreaseListener;
    }

    @Override
    public void onPositive() {
        // The positive button only unlocks the row's controls, leaving the count as it was.
        decreaseListener.holder.setControlsEnabled(true);
    }

    @Override
    public void onNegative() {
        // The negative button asks the cart listener to delete this row's gift for the adapter's
        // woman.
        if (decreaseListener.adapter.listener != null) {
            decreaseListener.adapter.listener.onDelGift(decreaseListener.adapter.womanId,
                    decreaseListener.adapter.getItemBean(decreaseListener.adapter.getPosition(decreaseListener.holder)).giftId);
        }
    }
}
