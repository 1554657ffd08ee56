/*
 * Wraps three schedule-invite requests from LiveRequestOperator in RxJava Observables, and each
 * request's result reaches the caller's Consumer on the Android main thread. The session-invite
 * request also refreshes state kept on the instance: it rebuilds sessionItems and the confirmed
 * and pending tallies, which getSessionItems, getConfirmedCount and getPendingCount then read. The
 * invite-list and accept requests keep no state. They pass the server result straight through,
 * turning a failure into an empty list or into a ResponseResult that carries the success flag. The
 * invite type given to the constructor is used only by the session-invite request.
 */
package com.quatelin.livemodule.liveshow.schedule;

import app.im.result.ResponseResult;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnAcceptScheduleInviteCallback;
import com.quatelin.livemodule.httprequest.OnGetScheduleLiveInviteListCallback;
import com.quatelin.livemodule.httprequest.OnGetSessionInviteListCallback;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteType;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;
import com.quatelin.livemodule.httprequest.item.LSScheduleSessionItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScheduleInviteManager {

    /**
     * Payload that acceptInvite places in ResponseResult.data. Only the two counts from the server
     * callback are filled, so text stays null.
     */
    public class AcceptResult{
        public String text;
        public int confirmedCount;
        public int pendingCount;
    }

    /**
     * Sent with every session-invite request and fixed at construction.
     */
    private LSScheduleInviteType inviteType;

    //统计专用
    private int confirmedCount = 0;
    /**
     * These tallies are rebuilt only by a successful getSessionInviteList, and a failed request
     * leaves the previous values in place. Items in any other status are counted in neither.
     */
    private int pendingCount = 0;

    //当前聊天相关信息
    private ArrayList<LSScheduleSessionItem> sessionItems;

    /**
     * The session list starts empty, so getSessionItems never returns null before the first load.
     */
    public ScheduleInviteManager(LSScheduleInviteType inviteType){
        this.inviteType = inviteType;
        this.sessionItems = new ArrayList<>();
    }

    /**
     * Returns the same list that getSessionInviteList clears and refills, so a caller holding it
     * sees later reloads.
     */
    public ArrayList<LSScheduleSessionItem> getSessionItems() {
        return sessionItems;
    }

    /**
     * Subscribing at the end starts the request at once. The emitter gets exactly one onNext and
     * no onComplete, which hands the shared sessionItems list to consumer on the main thread.
     */
    public void getSessionInviteList(final String anchorId, Consumer<ArrayList<LSScheduleSessionItem>> consumer){
        Observable.create(new ObservableOnSubscribe<ArrayList<LSScheduleSessionItem>>(){

            @Override
            public void subscribe(final ObservableEmitter<ArrayList<LSScheduleSessionItem>> e) throws Exception {
                LiveRequestOperator.getInstance().GetSessionInviteList(inviteType,
                        anchorId,
                        new OnGetSessionInviteListCallback() {
                            @Override
                            public void onGetSessionInviteList(boolean success, int errCode, String errMsg, LSScheduleSessionItem[] list) {
                                // On failure the list is emitted unchanged, so the consumer gets
                                // whatever the last successful load left, or an empty list before
                                // any load.
                                if(success){
                                    //重置数据
                                    confirmedCount=0;
                                    pendingCount=0;

                                    sessionItems.clear();
                                    // A null or empty array on success leaves the list cleared and
                                    // both counts at zero.
                                    if(list!=null && list.length>0){
                                        List<LSScheduleSessionItem> items = Arrays.asList(list);
                                        for(LSScheduleSessionItem item:items){
                                            if(item.status==LSScheduleInviteHandleStatus.Confirmed){
                                                //接受
                                                confirmedCount += 1;
                                            }else if(item.status==LSScheduleInviteHandleStatus.Pending){
                                                //未接受
                                                pendingCount += 1;
                                            }
                                            // Every item is kept whatever its status, so
                                            // sessionItems.size() can exceed confirmedCount +
                                            // pendingCount.
                                            sessionItems.add(item);
                                        }
                                    }
                                    e.onNext(sessionItems);
                                }else{
                                    e.onNext(sessionItems);
                                }
                            }
                        });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }

    public int getConfirmedCount() {
        return confirmedCount;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    /**
     * Fetches invites filtered by status and sendFlag, with the fixed further arguments "", 0 and
     * 100. The consumer never sees null: it gets an empty ArrayList when the request fails or
     * returns no array.
     */
    public void getInviteList(final LSScheduleInviteHandleStatus status, final LSScheduleSendFlagType sendFlag,
                                       Consumer<List<LSScheduleInviteItem>> consumer){
        Observable.create(new ObservableOnSubscribe<List<LSScheduleInviteItem>>(){

            @Override
            public void subscribe(final ObservableEmitter<List<LSScheduleInviteItem>> e) throws Exception {
                LiveRequestOperator.getInstance().GetScheduleLiveInviteList(status, sendFlag,
                        "", 0, 100,
                        new OnGetScheduleLiveInviteListCallback() {
                            @Override
                            public void onGetScheduleLiveInviteList(boolean success, int errCode, String errMsg,
                                                                    LSScheduleInviteItem[] list) {
                                // Arrays.asList gives a fixed-size view of the array, so a
                                // successful result can't have items added or removed.
                                if(success && list!=null){
                                    //成功
                                    e.onNext(Arrays.asList(list));
                                }else{
                                    e.onNext(new ArrayList<LSScheduleInviteItem>());
                                }
                            }
                        });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }

    /**
     * The ResponseResult is built for failures too, and its data is an AcceptResult holding the
     * server's counts. These counts don't touch the manager's own tallies; only
     * getSessionInviteList sets those.
     */
    public void acceptInvite(final String inviteId, final int handleType,
                                      Consumer<ResponseResult> consumer){
        Observable.create(new ObservableOnSubscribe<ResponseResult>(){

            @Override
            public void subscribe(final ObservableEmitter<ResponseResult> e) throws Exception {
                LiveRequestOperator.getInstance().AcceptScheduleInvite(inviteId, handleType,
                        new OnAcceptScheduleInviteCallback() {
                            @Override
                            public void onAcceptScheduleInvite(boolean success, int errCode, String errMsg, int confirmedCount, int pendingCount) {
                                AcceptResult result = new AcceptResult();
                                result.confirmedCount = confirmedCount;
                                result.pendingCount = pendingCount;
                                ResponseResult responseResult = new ResponseResult(
                                        success, errCode,errMsg,result);
                                e.onNext(responseResult);
                            }
                        });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }
}
