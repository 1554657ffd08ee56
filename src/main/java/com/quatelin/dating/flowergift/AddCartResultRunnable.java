/*
 * Runs on the UI thread to act on one add-to-cart result. It either opens the continue-shopping
 * screen with the result packed into a bean and closes the choose activity, or shows the message
 * in that activity's error bar.
 */
package com.quatelin.dating.flowergift;

import com.quatelin.dating.flowergift.bean.FlowersAddGiftResponseBean;

class AddCartResultRunnable implements  Runnable{

    final AddCartGiftCallback callback;
    final boolean success;
    final String message;
    final String code;
    final int value;

    AddCartResultRunnable(AddCartGiftCallback callback, boolean success, String code, String message, int value){
        this.callback = callback;
        this.success = success;
        this.code = code;
        this.message = message;
        this.value = value;
    }

    @Override
    public void run() {
        // The two listed codes take the same path as success, so the next screen gets their code
        // and message in the bean instead of the error bar showing them here.
        if (success || code.equals("99005") || code.equals("MBCE29004")) {
            FlowersAddGiftResponseBean responseBean = new FlowersAddGiftResponseBean(success,code,message,value);
            FlowersContinueShoppingRouter.openContinueShoppingWithBean(callback.activity,callback.ladyId,responseBean);
            callback.activity.finishWithAnim();
        } else {
            callback.activity.showErrorMessage(message);
        }
    }
}
