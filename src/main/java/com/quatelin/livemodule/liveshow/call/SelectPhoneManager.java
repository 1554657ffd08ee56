/*
 * Keeps the user's list of phone numbers from GetPhoneList, tracks which one is selected, and
 * drives a SelectPhoneDialog for choosing among them. The constructor registers a receiver for two
 * verification-success actions, and either action triggers a silent refetch. start() does an
 * initial silent load, and showPhoneSelection either fetches or shows the cached list. Outcomes
 * reach the caller through onSelectPhoneEventListener. Only one GetPhoneList request runs at a
 * time, guarded by phoneListDisposable. release() closes the dialog, unregisters the receiver,
 * cancels any pending request and drops the listener.
 */
package com.quatelin.livemodule.liveshow.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetPhoneListCallback;
import com.quatelin.livemodule.httprequest.item.LSPhoneItem;
import com.quatelin.livemodule.httprequest.item.LSPhoneType;
import com.quatelin.livemodule.liveshow.call.dialog.SelectPhoneDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class SelectPhoneManager implements SelectPhoneDialog.onSelectPhoneDialogEventListener{

    public interface onSelectPhoneEventListener{
        void onGetPhoneListSuccess(LSPhoneItem item);//获取号码列表成功且找到匹配号码时回调

        void onChoosePhone(LSPhoneItem item);//选中手机号调用回调

        void onGetPhoneListEmpty();//号码列表为空时回调
    }

    private Context context;
    private SelectPhoneDialog phoneDialog;
    /**
     * Holds only entries with a non-empty phone. Each successful fetch refills this same list in
     * place, and the same object is emitted to subscribers and passed to the dialog.
     */
    private ArrayList<LSPhoneItem> phoneList;
    /**
     * Starts as an empty item, so hasSelectedPhone is false until a phone is chosen, set by the
     * caller, or matched after a fetch.
     */
    private LSPhoneItem selectedPhone;
    private onSelectPhoneEventListener listener;

    private BroadcastReceiver receiver;
    
    /**
     * Non-null and not disposed while a GetPhoneList request is pending; fetchPhoneList checks it
     * to drop overlapping requests.
     */
    private Disposable phoneListDisposable;

    public SelectPhoneManager(Context context, onSelectPhoneEventListener listener){
        this.context = context;
        this.listener = listener;

        phoneList = new ArrayList<>();
        selectedPhone = new LSPhoneItem();

        phoneDialog = new SelectPhoneDialog();

        // Registration happens at construction, so every instance needs release() to unregister
        // the receiver.
        registerCallReceiver();
    }

    public void start(){
        loadPhoneList();
    }

    /**
     * 选择电话号码回调
     * @param phoneItem
     */
    @Override
    public void onPhoneSelected(LSPhoneItem phoneItem) {
        // Called back by the dialog when the user picks an entry; the choice is stored and then
        // forwarded to the listener.
        selectedPhone = phoneItem;
        if(listener != null){
            listener.onChoosePhone(selectedPhone);
        }
    }

    public void release(){
        if(phoneDialog!=null && phoneDialog.isShowing()){
            phoneDialog.dismiss();
        }

        // Clearing the listener means any result still in flight after release reaches no caller.
        listener = null;
        BroadcastManager.unregisterReceiver(context, receiver);

        if(phoneListDisposable != null && !phoneListDisposable.isDisposed()){
            phoneListDisposable.dispose();
        }
    }


    /**
     * 指定当前Select `phone number`
     * @param phoneItem
     */
    public void setSelectedPhone(LSPhoneItem phoneItem){
        // The next fetch looks in the list for an entry of this item's phoneType.
        this.selectedPhone = phoneItem;
    }

    /**
     * 选择电话
     */
    public void showPhoneSelection(){
        // When the list is empty, a non-silent fetch runs, which opens the dialog even if the
        // result is empty. Otherwise the dialog opens at once from the cached list without
        // refetching.
        if(phoneList.size() == 0){
            fetchAndShowPhones(false);
        }else{
            showPhoneDialogWithDefaults();
        }
    }

    /**
     * 是否有选择过号码
     * @return
     */
    private boolean hasSelectedPhone(){
        // A selection counts as made when its phone string is non-empty.
        return !TextUtils.isEmpty(selectedPhone.phone);
    }

    //查找选中号码在列表中对应的LSPhoneItem
    private LSPhoneItem findMatchingPhone(){
        // Matching uses phone type only: with a selected mobile, the first mobile entry in the
        // list becomes the selection. With no selection, the default-flagged entry is used, which
        // may be null.
        LSPhoneItem matchingPhone = null;
        if(hasSelectedPhone()){
            for(int i = 0; i < phoneList.size(); i++){
                if(phoneList.get(i).phoneType == selectedPhone.phoneType){
                    matchingPhone = phoneList.get(i);
                    break;
                }
            }
        }else{
            matchingPhone = getDefaultPhone();
        }
        return matchingPhone;
    }
    
    private LSPhoneItem getDefaultPhone(){
        LSPhoneItem defaultPhone = null;
        // If several entries have isDefault set, the last one in list order is returned; if none
        // do, the result is null.
        for(int i = 0; i < phoneList.size(); i++){
            if(phoneList.get(i).isDefault){
                defaultPhone = phoneList.get(i);
            }
        }
        return defaultPhone;
    }

    private void registerCallReceiver(){
        // 注册广播
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both actions run the same silent reload, so the list picks up a newly verified
                // number and an open dialog is redrawn.
                String action = intent.getAction();
                if(action.equals("CALL_SERVICE_ACTION_VERIFY_SUCCESS")){
                    reloadPhoneList();
                }else if(action.equals("CALL_SERVICE_SEND_ACTION_VERIFY_SUCCESS")){
                    reloadPhoneList();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("CALL_SERVICE_ACTION_VERIFY_SUCCESS");
        filter.addAction("CALL_SERVICE_SEND_ACTION_VERIFY_SUCCESS");
        BroadcastManager.registerReceiver(context, receiver, filter);
    }

    /**
     * 静默加载号码列表
     */
    private void loadPhoneList(){
        fetchAndShowPhones(true);
    }

    /**
     * 号码验证成功后重新加载号码列表
     */
    private void reloadPhoneList(){
        fetchAndShowPhones(true);
    }

    /**
     * 获取号码列表，并按需展示选择弹窗
     * @param silent 为true时仅在弹窗已展示时刷新弹窗
     */
    private void fetchAndShowPhones(boolean silent){
        fetchPhoneList(new Consumer<ArrayList<LSPhoneItem>>() {
            @Override
            public void accept(ArrayList<LSPhoneItem> lsPhoneItems) throws Exception {
                if (lsPhoneItems.size() > 0) {
                    // onGetPhoneListSuccess fires only when a match is found. A non-empty list
                    // with no matching type and no default leaves selectedPhone unchanged.
                    LSPhoneItem matchingPhone = findMatchingPhone();
                    if(matchingPhone != null){
                        selectedPhone = matchingPhone;
                        if(listener != null){
                            listener.onGetPhoneListSuccess(selectedPhone);
                        }
                    }

                    //phone dialog展示
                    if(!silent || (phoneDialog!=null && phoneDialog.isShowing())){
                        showPhoneDialogWithDefaults();
                    }

                }else{
                    // With an empty list, the non-silent path opens the dialog with no mobile or
                    // landline and a code of -1. The listener is told the list is empty in both
                    // modes.
                    if(!silent){
                        showPhoneDialog();
                    }

                    if(listener != null){
                        listener.onGetPhoneListEmpty();
                    }
                }
            }
        });
    }

    /**
     * 通过`GetPhoneList`获取号码列表，在主线程回调（请求进行中时忽略）
     * @param onGetPhoneListCallback
     */
    private void fetchPhoneList(Consumer<ArrayList<LSPhoneItem>> onGetPhoneListCallback){
        // While a request is pending, a new call returns at once and its consumer is never
        // invoked, so a showPhoneSelection made during the initial load opens no dialog from that
        // call.
        if(phoneListDisposable == null || phoneListDisposable.isDisposed()) {
            Observable.create(new ObservableOnSubscribe<ArrayList<LSPhoneItem>>() {
                @Override
                public void subscribe(ObservableEmitter<ArrayList<LSPhoneItem>> emitter) throws Exception {
                    LiveRequestOperator.getInstance().GetPhoneList(new OnGetPhoneListCallback() {
                        @Override
                        public void onGetPhoneList(boolean isSuccess, int errCode, String errMsg, LSPhoneItem[] phones) {
                            // On failure nothing is emitted and the consumer does not run. On
                            // success with a null array, the previous list is emitted unchanged.
                            if (isSuccess) {
                                if(phones!=null){
                                    phoneList.clear();
                                    for (int i = 0; i < phones.length; i++) {
                                        if(!TextUtils.isEmpty(phones[i].phone)){
                                            phoneList.add(phones[i]);
                                        }
                                    }
                                }
                                emitter.onNext(phoneList);
                                emitter.onComplete();
                            }

                            //释放掉订阅
                            if(phoneListDisposable != null && !phoneListDisposable.isDisposed()){
                                phoneListDisposable.dispose();
                            }
                        }
                    });
                }
            }).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    // The disposable is stored on subscription, before the request is sent, so the
                    // guard is set for the whole life of the request.
                    phoneListDisposable = disposable;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(onGetPhoneListCallback);
        }
    }

    /**
     * 展示call dialog
     */
    private void showPhoneDialog(){
        // Used only for an empty list: no mobile or landline entry is passed and the code is -1.
        phoneDialog.show(context,
                phoneList,
                null,
                null,
                -1, this);
    }

    /**
     * 展示call dialog(unVerifyItem 默认为mobile)
     */
    private void showPhoneDialogWithDefaults(){
        LSPhoneItem mobile = null;//当前号码列表中的手机号
        LSPhoneItem lanLine = null;//当前号码列表中的固定电话
        // If the list has several entries of one type, the last one of each type is the one passed
        // to the dialog.
        for (int i = 0; i < phoneList.size(); i++) {
            if (phoneList.get(i).phoneType == LSPhoneType.mobile) {
                mobile = phoneList.get(i);
            } else if (phoneList.get(i).phoneType == LSPhoneType.landLine) {
                lanLine = phoneList.get(i);
            }
        }
        //1: mobile, 2: landLine, -1: 未指定
        int unVerifyItem = -1;
        // The code comes from the selected phone's type when there is a selection. Otherwise
        // mobile is preferred over landline; for example, with no selection and only a landline
        // listed, the code is 2.
        if(hasSelectedPhone()){
            if(selectedPhone.phoneType == LSPhoneType.mobile){
                unVerifyItem = 1;
            }else if(selectedPhone.phoneType == LSPhoneType.landLine){
                unVerifyItem = 2;
            }
        }else{
            if(mobile!=null && !TextUtils.isEmpty(mobile.phone)){
                unVerifyItem = 1;
            }else if(lanLine != null && !TextUtils.isEmpty(lanLine.phone)){
                unVerifyItem = 2;
            }
        }

        phoneDialog.show(context,
                phoneList,
                mobile,
                lanLine,
                unVerifyItem, this);
    }

}
