/*
 * Fetches sync config through RequestJniOther.SynConfig and packs the reply into a
 * SynConfigResult. The subclass consumer from createConsumer runs first, on whatever thread the
 * native callback fires on, because doOnNext sits before observeOn. The result then reaches
 * resultConsumer on the Android main thread. setResultConsumer must be called before
 * fetchSynConfig, because RxJava 2 rejects a null consumer at subscribe.
 */
package com.quatelin.manager.module;

import com.quatelin.request.OnOtherSynConfigCallback;
import com.quatelin.request.RequestJniOther;
import com.quatelin.request.item.OtherSynConfigItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public abstract class BaseSynConfigLoader {
    protected Consumer<SynConfigResult> resultConsumer;
    protected Disposable disposable;

    public void cancel(){
        if (disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }

    /**
     * The emitter never completes, so the subscription stays open until cancel. Each call
     * overwrites disposable, so cancel only reaches the latest subscription.
     */
    public void fetchSynConfig(){
        disposable = Observable.create(new ObservableOnSubscribe<SynConfigResult>() {
            @Override
            public void subscribe(final ObservableEmitter<SynConfigResult> emitter) throws Exception {
                RequestJniOther.SynConfig(new OnOtherSynConfigCallback() {
                    @Override
                    public void OnOtherSynConfig(boolean isSuccess, String errmsg, String url, OtherSynConfigItem item) {
                        SynConfigResult result = new SynConfigResult();
                        result.url  = url;
                        result.item = item;
                        result.message = errmsg;
                        result.success = isSuccess;
                        // Failures are emitted too, with success false and item as supplied by the
                        // callback.
                        emitter.onNext(result);
                    }
                });
            }
        }).doOnNext(createConsumer())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(resultConsumer);
    }

    public BaseSynConfigLoader setResultConsumer(Consumer<SynConfigResult> resultConsumer) {
        this.resultConsumer = resultConsumer;
        return this;
    }

    public abstract Consumer<SynConfigResult> createConsumer();

    public class SynConfigResult{
        public String url;
        public OtherSynConfigItem item;
        public String message;
        public boolean success;
    }

}
