/*
 * Process-wide cache of the country phone-code list. The first request fetches the list through
 * LiveRequestOperator, and later requests are answered from memory. The phone screens and the
 * picker both go through requestCountryCodes. findCountryCode searches the same cache, so it finds
 * nothing until a load has returned items.
 */
package com.quatelin.livemodule.liveshow.call.addPhone;

import android.text.TextUtils;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetCountryPhoneCodeListCallback;
import com.quatelin.livemodule.httprequest.item.LSCountryPhoneCodeItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CountryCodeManager {

    public interface onCountryCodeEventListener {
        void onGetCode(List<LSCountryPhoneCodeItem> codeItems);
    }

    private static CountryCodeManager instance;

    /**
     * Filled only by a non-empty server result. Listeners receive this list itself, not a copy.
     */
    private List<LSCountryPhoneCodeItem> countryCodes = new ArrayList<>();

    private CountryCodeManager() {

    }

    private void notifyListener(onCountryCodeEventListener listener) {
        if(listener != null) {
            listener.onGetCode(countryCodes);
        }
    }

    /**
     * synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized CountryCodeManager getInstance() {
        if(instance == null) {
            instance = new CountryCodeManager();
        }
        return instance;
    }

    /**
     * With a cached list, the listener runs at once on the caller's thread; otherwise it runs on
     * the main thread after the server answers. A failed or empty result calls it with the empty list.
     * Each call made while the cache is empty starts its own request.
     */
    public void requestCountryCodes(onCountryCodeEventListener listener) {
        if(countryCodes.size() > 0) {
            notifyListener(listener);
        } else {
            Observable.create(new ObservableOnSubscribe<LSCountryPhoneCodeItem[]>() {
                @Override
                public void subscribe(ObservableEmitter<LSCountryPhoneCodeItem[]> emitter) throws Exception {
                    LiveRequestOperator.getInstance().GetCountryPhoneCodeList(new OnGetCountryPhoneCodeListCallback() {
                        @Override
                        public void onGetCountryPhoneCodeList(boolean isSuccess, int errCode, String errMsg, LSCountryPhoneCodeItem[] countryPhoneCodeItems) {
                            // A failure becomes an empty array, so the consumer always receives a
                            // value and the listener is always called.
                            emitter.onNext(isSuccess ? countryPhoneCodeItems : new LSCountryPhoneCodeItem[0]);
                            emitter.onComplete();
                        }
                    });
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LSCountryPhoneCodeItem[]>() {
                @Override
                public void accept(LSCountryPhoneCodeItem[] countryPhoneCodeItems) throws Exception {
                    // An empty result leaves the cache as it was, so the next request goes to the
                    // server again.
                    if(countryPhoneCodeItems != null && countryPhoneCodeItems.length > 0) {
                        countryCodes.clear();
                        countryCodes.addAll(Arrays.asList(countryPhoneCodeItems));
                    }
                    notifyListener(listener);
                }
            });
        }
    }

    /**
     * Linear search by exact countryCode. It returns null for an empty or null code and when
     * nothing matches, for example while the list has not yet loaded.
     */
    public LSCountryPhoneCodeItem findCountryCode(String countryCode) {
        if(TextUtils.isEmpty(countryCode)) {
            return null;
        }

        for(LSCountryPhoneCodeItem item : countryCodes) {
            if(item.countryCode.equals(countryCode)) {
                return item;
            }
        }
        return null;
    }
}
