/*
 * Holds one pending gift-count change shared by the cart adapters. startSync records woman, gift,
 * old and new counts and sets Loading. onSynSuccess or onSynFailure then returns to Waiting, tells
 * every listener the outcome and clears the record. Only one change is tracked at a time, so a
 * second startSync overwrites the first.
 */
package com.quatelin.dating.flowergift.mycart;

import java.util.ArrayList;
import java.util.List;

public class MyCartGiftsSynManager {

    public interface OnGiftsSynListener {
        /**
         * 礼物数量修改结果
         */
        void onChangeSumResult(boolean isSuccess);
    }

    public String     womanId = "";
    public String     giftId  = "";
    /**
     * reset restores these defaults of 1 between syncs.
     */
    public int        oldSum  = 1;
    public int        newSum  = 1;
    enum SynState {Loading, Waiting};
    private SynState                 state     = SynState.Waiting;
    private List<OnGiftsSynListener> listeners = new ArrayList<>();

    private void reset() {
        this.womanId = "";
        this.giftId = "";
        this.oldSum = 1;
        this.newSum = 1;
    }

    public void addListener(OnGiftsSynListener listener) {
        this.listeners.add(listener);
    }

    public void onSynSuccess() {
        // Waiting is set before the listeners run so the rows they redraw unlock; reset comes
        // after because the listeners read giftId and the counts.
        state = SynState.Waiting;
        for (OnGiftsSynListener listener : listeners) {
            listener.onChangeSumResult(true);
        }
        this.reset();
    }

    public void clearListeners() {
        this.listeners.clear();
    }

    public SynState getState() {
        return state;
    }

    public void onSynFailure() {
        state = SynState.Waiting;
        for (OnGiftsSynListener listener : listeners) {
            listener.onChangeSumResult(false);
        }
        this.reset();
    }

    public void startSync(String womanId, String giftId, int oldSum, int newSum) {
        state = SynState.Loading;
        this.womanId = womanId;
        this.giftId = giftId;
        this.oldSum = oldSum;
        this.newSum = newSum;
    }
}
