/*
 * Handles a tap on a cart gift row's minus button. It shares its adapter and holder fields with
 * DeleteConfirmListener. It locks the row's controls, then does one of two things. It asks the
 * adapter's OnCartEventListener to lower the count by one, or, when the count would reach zero, it
 * opens a delete confirmation whose callbacks decide what happens next.
 */
package com.quatelin.dating.flowergift.mycart;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.quatelin.dating.R;

import app.dialog.DialogHelper;

class DecreaseClickListener implements View.OnClickListener {
    final MyCartGiftItemAdapter adapter;
    final MyCartGiftItemAdapter.ViewHolderMyCartItem holder;

    DecreaseClickListener(MyCartGiftItemAdapter adapter, MyCartGiftItemAdapter.ViewHolderMyCartItem holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Controls are locked first so repeated taps cannot send overlapping changes; each early
        // exit below must unlock them again.
        holder.setControlsEnabled(false);
        String currentSum = holder.sumEdit.getText().toString();
        // While a sync is pending or the field is empty, the tap changes nothing.
        if (adapter.synManager.getState() == MyCartGiftsSynManager.SynState.Loading || TextUtils.isEmpty(currentSum)) {
            holder.setControlsEnabled(true);
            return;
        }
        int currentSumInt = Integer.valueOf(currentSum);
        int newNum = currentSumInt - 1;
        // Example: a field showing "1" gives newNum 0, so the user is asked about deleting the
        // gift instead of setting zero; a field showing "3" sends a change from 3 to 2.
        if (newNum == 0) {
            //弹弹窗
            DialogHelper.createMdAlertFull((AppCompatActivity) adapter.context,
                    "", adapter.context.getString(R.string.my_cart_del_gift),
                    "OK", "Cancel", false, false,
                    new DeleteConfirmListener(this)).show();
        } else if (adapter.listener != null) {
            adapter.listener.onChangeGiftSum(adapter.womanId,
                    adapter.getItemBean(adapter.getPosition(holder)).giftId, currentSumInt, newNum);
        }
    }
}
