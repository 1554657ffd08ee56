/*
 * Fetches a lady's call details and drives the dialogs around placing the call. queryLadyCall
 * wraps the callback-based request in an Observable and delivers the single QueryResult on the
 * main thread. A success goes to showCallDialog, and a failure goes to showErrorDialog.
 * showCallDialog can also be called directly with known numbers, as the list adapter does. Its
 * call button hands the numbers to PhoneCallLauncher and adds the woman to contacts, so womanId
 * must be set for every path.
 */
package com.quatelin.dating.lovecall;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.quatelin.dating.R;
import com.quatelin.dating.callServices.ScheduledCallEditActivity;
import com.quatelin.dating.QnModule;
import com.quatelin.dating.contacts.ContactsManager;
import com.quatelin.dating.credit.BuyCreditHelper;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.OnQueryLadyCallCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LadyCall;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.view.MaterialDialogAlert;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class LoveCallManager {

    /**
     * The error dialog casts this to BaseFragmentActivity, so a failed query needs such a context.
     */
    private Context context;
    private String womanId;
    private LadyDetail lady;

    /**
     * Holds the latest query's subscription. Calling dispose stops a late result from opening
     * dialogs, and a second query overwrites it.
     */
    private Disposable subscription;

    /**
     * Bundles the callback's four arguments into one value so they can travel through the
     * Observable.
     */
    public class QueryResult {
        public boolean success;
        public String errorCode;
        public String message;

        public LadyCall ladyCall;
    }

    public LoveCallManager(Context context, String womanId, LadyDetail lady) {
        this.womanId = womanId;
        this.context = context;
        this.lady = lady;
    }

    private Consumer<QueryResult> createResultConsumer() {
        return new Consumer<QueryResult>() {
            @Override
            public void accept(QueryResult queryResult) throws Exception {
                if (queryResult.success) {
                    // Uses the returned center number and love-call id, the same pair the list
                    // passes from its items.
                    showCallDialog(queryResult.ladyCall.lc_centernumber, queryResult.ladyCall.lovecallid);
                } else {
                    showErrorDialog(queryResult);
                }
            }
        };
    }

    public void dispose() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    public void queryLadyCall() {
        // The request callback emits on whatever thread runs it, and observeOn moves the consumer
        // to the main thread, which the dialogs require. Only onNext is emitted, so the stream
        // ends only through dispose.
        subscription = Observable.create(new ObservableOnSubscribe<QueryResult>() {
            @Override
            public void subscribe(final ObservableEmitter<QueryResult> emitter) throws Exception {
                RequestOperator.getInstance().QueryLadyCall(womanId, new OnQueryLadyCallCallback() {
                    @Override
                    public void OnQueryLadyCall(boolean success, String errCode, String errMsg, LadyCall ladyCall) {
                        QueryResult queryResult = new QueryResult();
                        queryResult.message = errMsg;
                        queryResult.errorCode = errCode;
                        queryResult.success = success;
                        queryResult.ladyCall = ladyCall;
                        emitter.onNext(queryResult);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(createResultConsumer());
    }

    private void showErrorDialog(QueryResult queryResult) {
        ((BaseFragmentActivity) context).dismissToastImmediately();
        final MaterialDialogAlert dialog = new MaterialDialogAlert(context);
        dialog.setMessage(queryResult.message);
        // Only this one error code gets an add-credit button and keeps the server message. Every
        // other code has its message replaced by a tip that names the lady.
        if (queryResult.errorCode.equals("MBCE61005")) {
            dialog.addButton(dialog.createButton(context.getString(R.string.common_btn_add_credit), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QnModule.getInstance().buyCredit(context, BuyCreditHelper.getOrderTypeCode(BuyCreditHelper.OrderType.AddCredit), "", "");
                }
            }));
            dialog.addButton(dialog.createButton(context.getString(R.string.common_btn_cancel), null));
            // If the activity is not resumed, the built dialog is simply dropped.
            if (((BaseFragmentActivity) context).isActivityResumed()) {
                dialog.show();
            }
        } else {
            // This fallback is used when the manager was created without lady detail, as the list
            // adapter does.
            String name = "The lady";
            if (lady != null) {
                name = lady.firstname;
            }
            dialog.setMessage(String.format(context.getResources().getString(R.string.lovecall_mail_schedule_makecall_error_tips), name));
            dialog.addButton(dialog.createButton(context.getString(R.string.common_btn_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without lady detail, only the woman id is set on this object before the edit
                    // screen opens.
                    LadyDetail temp = new LadyDetail();
                    if (lady != null) {
                        temp = lady;
                    } else {
                        temp.womanid = womanId;
                    }
                    ScheduledCallEditActivity.start(context, temp.womanid, temp.firstname, temp.photoURL);
                }
            }));
            dialog.addButton(dialog.createButton(context.getString(R.string.common_btn_cancel), null));
            if (((BaseFragmentActivity) context).isActivityResumed()) {
                dialog.show();
            }
        }
    }

    public void showCallDialog(final String centerNumber, final String callId) {
        // The message reads as the center number, a comma, a newline, then the call id and "#".
        // The button labelled as cancel does nothing, and the call button dials.
        new AlertDialog.Builder(context)
                .setMessage(centerNumber + ",\n" + callId + "#")
                .setPositiveButton(context.getString(R.string.common_btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton(context.getString(R.string.common_btn_call), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new PhoneCallLauncher(context).call(centerNumber, callId);
                        ContactsManager.getInstance().addContact(womanId);
                    }
                }).show();
    }
}
