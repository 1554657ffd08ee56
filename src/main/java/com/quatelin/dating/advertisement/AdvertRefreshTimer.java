/*
 * Asks AdvertClickHandler to refresh adverts every intervalHours hours through an RxJava interval
 * subscription delivered on the main thread. startRefreshTimer and stopRefreshTimer share the one
 * Disposable in refreshTimer.
 */
package com.quatelin.dating.advertisement;

import android.content.Context;

import androidx.annotation.NonNull;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class AdvertRefreshTimer {

    private Context context;
    private int intervalHours = 2;
    private Disposable refreshTimer;

    public AdvertRefreshTimer(Context context){
        this.context = context;
    }

    public void startRefreshTimer(){
        // Only one live subscription exists at a time, so a repeated start does nothing. A start
        // after stop creates a fresh timer, and its first tick comes a full interval later, not at
        // once.
        if(refreshTimer == null || refreshTimer.isDisposed()){
            refreshTimer = Flowable.interval(intervalHours, TimeUnit.HOURS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long aLong) throws Exception {
                            AdvertClickHandler clickHandler = AdvertClickHandler.getInstance();
                            // If no handler instance exists, that tick is skipped and the timer
                            // keeps running.
                            if(clickHandler != null){
                                clickHandler.refreshAdvert();
                            }
                        }
                    });
        }
    }

    public void stopRefreshTimer(){
        if(refreshTimer != null && !refreshTimer.isDisposed()){
            refreshTimer.dispose();
        }
    }
}
