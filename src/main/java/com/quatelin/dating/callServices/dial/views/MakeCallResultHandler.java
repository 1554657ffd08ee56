/*
 * Handles the first make-call reply. It closes the loading dialog, then either opens the dialing
 * page or, when errno is MBCE71002, falls back to requesting a new instant call; any other error
 * goes to ViewCallMeStep1 for display.
 */
package com.quatelin.dating.callServices.dial.views;

import android.app.Dialog;

import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.request.item.HttpRespObject;

import io.reactivex.functions.Consumer;

import app.dialog.DialogHelper;

class MakeCallResultHandler implements Consumer<HttpRespObject> {
    final ViewCallMeStep1 step;
    final Dialog dialog;
    final DialBean bean;

    MakeCallResultHandler(ViewCallMeStep1 step, Dialog dialog, DialBean bean) {
        this.step = step;
        this.dialog = dialog;
        this.bean = bean;
    }

    @Override
    public void accept(HttpRespObject resp) throws Exception {
        // Runs before the branch, so the loading dialog closes on every outcome.
        DialogHelper.dismissDialog(dialog);
        if (resp.isSuccess) {
            step.openDialingPage(bean);
        } else {
            if ("MBCE71002".equals(resp.errno)) {
                step.newInstantCall(bean.ladyId, new InstantCallResultHandler(this));
            } else {
                step.handleCallError(resp.errno, resp.errMsg, bean);
            }
        }
    }
}
