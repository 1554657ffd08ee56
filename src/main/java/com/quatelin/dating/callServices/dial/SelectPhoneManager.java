/*
 * Keeps the user's list of call phone numbers and the selected number, loads the list through
 * RequestOperator and offers a SelectPhoneDialog to pick one. The constructor registers a
 * broadcast receiver whose two verification actions reload the list; refresh and showPhoneChooser
 * also start loads. Every load goes through fetchPhoneList, which lets only one request run at a
 * time. loadPhoneList then picks a verified item, reports it through onSelectPhoneEventListener
 * and decides whether to show the dialog. release unregisters the receiver and drops the listener
 * and any pending request.
 */
package com.quatelin.dating.callServices.dial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.dating.callServices.dialog.SelectPhoneDialog;
import com.quatelin.request.OnGetCallPhoneListCallback;
import com.quatelin.request.RequestJniLoveCall;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.CallPhoneItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class SelectPhoneManager implements SelectPhoneDialog.onSelectPhoneDialogEventListener {
    /**
     * 电话列表数据
     */
    private ArrayList<CallPhoneItem> callPhoneItems;

    /**
     * 已选电话
     */
    private CallPhoneItem selectedItem;

    /**
     * 选择电话对话框
     */
    private SelectPhoneDialog phoneDialog;
    private Context context;
    private Disposable disposable;
    private onSelectPhoneEventListener listener;

    private BroadcastReceiver receiver;

    /**
     * The receiver is registered here, so each instance needs a matching release call to
     * unregister it.
     */
    public SelectPhoneManager(Context context, onSelectPhoneEventListener listener){
        this.context = context;
        this.listener = listener;
        callPhoneItems = new ArrayList<>();
        // Starts with an empty item so hasSelectedNumber is false until a load or a user choice
        // sets a number.
        selectedItem = new CallPhoneItem();
        phoneDialog = new SelectPhoneDialog();

        registerReceiver();
    }

    /**
     * 寻找默认的phone
     */
    private CallPhoneItem findDefaultVerifiedItem(){
        CallPhoneItem findItem = null;
        // The loop does not break, so when several items are default and verified the last of them
        // is returned; null means none qualifies.
        for( int i=0; i<callPhoneItems.size(); i++ ) {
            if (callPhoneItems.get(i).isDefault && callPhoneItems.get(i).verifiedStatus == RequestJniLoveCall.CallPhoneVerifyStatus.Verify) {
                findItem = callPhoneItems.get(i);
            }
        }
        return findItem;
    }

    private void fetchPhoneList(final Consumer<ArrayList<CallPhoneItem>> onNext) {
        // While a request is pending, a second call returns at once and its onNext consumer is
        // never called.
        if(null != disposable && !disposable.isDisposed()){
            return;
        }else {
            Observable.create(new ObservableOnSubscribe<ArrayList<CallPhoneItem>>() {
                @Override
                public void subscribe(final ObservableEmitter<ArrayList<CallPhoneItem>> e) throws Exception {
                    RequestOperator.getInstance().GetCallPhoneList(new OnGetCallPhoneListCallback() {
                        @Override
                        public void onGetCallPhoneList(boolean isSuccess, String errno, String errmsg, CallPhoneItem[] items) {
                            // On failure nothing is emitted and the list is left as it was, while
                            // a successful null array re-emits the previous list. Each success
                            // refills the shared list in place and skips entries with an empty
                            // number, so [A, "", B] becomes [A, B].
                            if (isSuccess) {
                                if (null != items) {
                                    callPhoneItems.clear();
                                    for (int i=0; i<items.length; i++) {
                                        if (!TextUtils.isEmpty(items[i].number)) {
                                            callPhoneItems.add(items[i]);
                                        }
                                    }
                                }
                                e.onNext(callPhoneItems);
                                e.onComplete();
                            }
                            // Disposing here marks the request as finished, which lets the next
                            // fetchPhoneList call go ahead.
                            if (disposable != null && !disposable.isDisposed()) {
                                disposable.dispose();
                            }
                        }
                    });
                }
            }).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    // Stored so that a pending request can be detected here and disposed by
                    // release.
                    SelectPhoneManager.this.disposable = disposable;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(onNext);
        }
    }

    private void requestPhoneList() {
        loadPhoneList(true);
    }

    private void loadPhoneList(final boolean selectDefault) {
        fetchPhoneList(new Consumer<ArrayList<CallPhoneItem>>() {
            @Override
            public void accept(ArrayList<CallPhoneItem> list) throws Exception {
                if (list.size() > 0) {
                    // If no matching verified item exists, the previous selection is kept and
                    // onGetPhoneListSuccess is not called.
                    CallPhoneItem findItem = findMatchingItem();
                    if (findItem != null) {
                        selectedItem = findItem;

                        if (listener != null) {
                            listener.onGetPhoneListSuccess(selectedItem);
                        }

                    }

                    // A background reload (selectDefault true) only redraws the dialog when it is
                    // already open; a load started from showPhoneChooser always opens it.
                    if(selectDefault){
                        if(null != phoneDialog && phoneDialog.isShowing()) {
                            showPhoneDialog();
                        }
                    }else{
                        showPhoneDialog();
                    }

                } else {
                    // An empty list opens the empty dialog only for a chooser request, but the
                    // listener is told in both cases.
                    if (!selectDefault) {
                        showEmptyDialog();
                    }

                    if (listener != null) {
                        listener.onGetPhoneListEmpty();
                    }
                }
            }
        });
    }

    /**
     * 注册phone验证相关的广播
     */
    private void registerReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Both actions lead to the same reload, which may update the selection and redraw
                // an open dialog without opening a new one.
                if (action.equals("qn.ACTION_PHONE_NUM_VERIFY_SUCCEED")) {
                    onPhoneNumVerified();
                } else if (action.equals("qn.ACTION_QN_PHONE_NUM_SEND_VERIFY")) {
                    onPhoneNumVerified();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("qn.ACTION_PHONE_NUM_VERIFY_SUCCEED");
        intentFilter.addAction("qn.ACTION_QN_PHONE_NUM_SEND_VERIFY");
        BroadcastManager.registerReceiver(context, receiver, intentFilter);
    }

    /**
     * 当前是否已选择phone
     */
    private boolean hasSelectedNumber() {
        return !TextUtils.isEmpty(selectedItem.number);
    }

    /**
     * 寻找匹配已选择phone类型的phone item
     */
    private CallPhoneItem findMatchingItem() {
        // With a number already chosen, the first verified item of the same phone type wins, so a
        // chosen Mobile number is replaced by the first verified Mobile entry. Without one, the
        // default verified item is used.
        if (hasSelectedNumber()) {
            CallPhoneItem findItem = null;
            for(int i=0; i<callPhoneItems.size(); i++) {
                if (callPhoneItems.get(i).phoneType == selectedItem.phoneType && callPhoneItems.get(i).verifiedStatus == RequestJniLoveCall.CallPhoneVerifyStatus.Verify) {
                    findItem = callPhoneItems.get(i);
                    break;
                }
            }
            return findItem;
        }else {
            return findDefaultVerifiedItem();
        }
    }

    /**
     * 验证phone number成功
     */
    private void onPhoneNumVerified() {
        loadPhoneList(true);
    }

    /**
     * 显示空dialog
     */
    private void showEmptyDialog() {
        phoneDialog.show(context, callPhoneItems, -1, this);
    }

    /**
     * 显示phone dialog
     */
    private void showPhoneDialog() {
        // Mobile maps to 1 and Landline to 2. No selection or any other type gives -1, the same
        // value showEmptyDialog passes.
        int index = -1;
        if(hasSelectedNumber()){
            if(selectedItem.phoneType == RequestJniLoveCall.CallPhoneType.Mobile){
                index = 1;
            }else if(selectedItem.phoneType == RequestJniLoveCall.CallPhoneType.Landline){
                index = 2;
            }
        }
        phoneDialog.show(context, callPhoneItems, index, this);
    }

    public void refresh() {
        requestPhoneList();
    }

    @Override
    public void onPhoneSelected(CallPhoneItem item) {
        selectedItem = item;
        if (listener != null) {
            listener.onChoosePhone(selectedItem);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // With the listener cleared, a request result that arrives later reaches no caller.
        if (phoneDialog != null && phoneDialog.isShowing()) {
            phoneDialog.dismiss();
        }
        listener = null;
        BroadcastManager.unregisterReceiver(context, receiver);
        if(null != disposable && !disposable.isDisposed()){
            disposable.dispose();
        }
    }

    /**
     * 设置当前选中的phone item
     */
    public void setSelectedItem(CallPhoneItem phoneItem) {
        this.selectedItem = phoneItem;
    }

    /**
     * 显示phone chooser
     */
    public void showPhoneChooser() {
        // An empty list starts a chooser load, which ends in either the phone dialog or the empty
        // dialog; otherwise the cached list is shown without asking the server.
        if (callPhoneItems.size() == 0) {
            loadPhoneList(false);
        }else {
            showPhoneDialog();
        }
    }

    /**
     * phone管理类的监听器
     */
    public interface onSelectPhoneEventListener {
        /**
         * 在没有phone的时候调用
         */
        void onGetPhoneListEmpty();
        /**
         * 从服务器取电话列表成功后，返回当前已选成功
         * 该方法与onChoosePhone对应
         */
        void onGetPhoneListSuccess(CallPhoneItem item);
        /**
         * 当用户选择phone后，返回当前已选成功
         * 该方法与onGetPhoneListSuccess对应
         */
        void onChoosePhone(CallPhoneItem item);
    }
}
