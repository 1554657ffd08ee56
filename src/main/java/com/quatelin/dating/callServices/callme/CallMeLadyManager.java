/*
 * Gathers the ladies for the CallMe chooser by chaining server calls. Contacts load first, then
 * favorites, then smart matches only if either of those came back empty. Finally both lists and
 * their empty flags go to one callback. Each step wraps a callback request in an Observable that
 * emits one item, and handles the result on the main thread, where it starts the next step or ends
 * the chain. The steps share state through the three source fields, and any failed step ends the
 * chain with isSuccess false.
 */
package com.quatelin.dating.callServices.callme;

import androidx.annotation.NonNull;

import com.quatelin.dating.bean.ContactBean;
import com.quatelin.dating.callServices.bean.BaseLadyInfoBean;
import com.quatelin.dating.contacts.ContactsManager;
import com.quatelin.dating.contacts.OnGetContactListCallBack;
import com.quatelin.request.OnGetFavoriteListCallback;
import com.quatelin.request.OnGetSmartMatchesCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.LadyFavoriteItem;
import com.quatelin.request.item.LadySmartMatchesItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CallMeLadyManager {
    /**
     * Receives two lists ready for display, plus flags that tell whether the real contact and
     * favorite lists were empty.
     */
    public interface OnGetCallmeLadyListCallback {
        void onGetCallmeLadyList(boolean isSuccess, ArrayList<BaseLadyInfoBean> contactList, ArrayList<BaseLadyInfoBean> favoriteList, boolean isContactEmpty, boolean isFavoriteEmpty);
    }

    /**
     * Set by loadLadyList; notifyResult calls it once at the end of each chain.
     */
    private OnGetCallmeLadyListCallback callback;
    private List<ContactBean> contactList;
    private LadyFavoriteItem[] favoriteItems;
    private LadySmartMatchesItem[] smartMatches;

    private void loadContacts() {
        // emitter.onNext followed by onComplete turns the single callback into a one-item stream.
        Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<HttpRespObject> emitter) throws Exception {
                ContactsManager.getInstance().loadContactList(new OnGetContactListCallBack() {
                    @Override
                    public void onContactListCallback(boolean isSuccess, String errno, String errMsg) {
                        // No data is attached; on success the list is read from ContactsManager
                        // itself.
                        HttpRespObject baseItem = new HttpRespObject(isSuccess, errno, errMsg, null);
                        emitter.onNext(baseItem);
                        emitter.onComplete();
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<HttpRespObject>() {
            @Override
            public void accept(@NonNull HttpRespObject baseItem) throws Exception {
                // accept runs on the main thread because of observeOn, so the next request and the
                // final callback both start there.
                if (baseItem.isSuccess) {
                    contactList = ContactsManager.getInstance().getContactList();
                    // Favorites are fetched only after contacts succeed, so the two requests never
                    // overlap.
                    loadFavorites();
                } else {
                    notifyResult(false);
                }
            }
        });
    }

    private void loadFavorites() {
        Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<HttpRespObject> emitter) throws Exception {
                RequestOperator.getInstance().GetFavoriteList(1, 50, "", RequestEnum.FindFavLadyOnlineType.UnLimit, new OnGetFavoriteListCallback() {
                    @Override
                    public void OnGetFavoriteList(boolean isSuccess, String errno, String errmsg, LadyFavoriteItem[] ladyFavoriteList, int totalCount) {
                        // Favorites travel as the item's data and are cast back to
                        // LadyFavoriteItem[] below.
                        HttpRespObject baseItem = new HttpRespObject(isSuccess, errno, errmsg, ladyFavoriteList);
                        emitter.onNext(baseItem);
                        emitter.onComplete();
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<HttpRespObject>() {
            @Override
            public void accept(@NonNull HttpRespObject baseItem) throws Exception {
                if (baseItem.isSuccess) {
                    favoriteItems = (LadyFavoriteItem[]) baseItem.data;
                    // Suggestions are fetched when at least one list is empty; for example, 3
                    // contacts and 0 favorites still lead to loadSmartMatches.
                    if (isNoLadies()) {
                        loadSmartMatches();
                    } else {
                        notifyResult(true);
                    }
                } else {
                    notifyResult(false);
                }
            }
        });
    }

    private void loadSmartMatches() {
        Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<HttpRespObject> emitter) throws Exception {
                // In notifyResult, these results fill whichever list is empty.
                RequestOperator.getInstance().GetSmartMatches(4, new OnGetSmartMatchesCallback() {
                    @Override
                    public void OnGetSmartMatches(boolean isSuccess, String errno, String errmsg, LadySmartMatchesItem[] ladyItems) {
                        HttpRespObject baseItem = new HttpRespObject(isSuccess, errno, errmsg, ladyItems);
                        emitter.onNext(baseItem);
                        emitter.onComplete();
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<HttpRespObject>() {
            @Override
            public void accept(@NonNull HttpRespObject baseItem) throws Exception {
                if (baseItem.isSuccess) {
                    smartMatches = (LadySmartMatchesItem[]) baseItem.data;
                    notifyResult(true);
                } else {
                    notifyResult(false);
                }
            }
        });
    }

    /**
     * A null list counts as empty, which covers a load that never stored one.
     */
    private boolean isContactListEmpty() {
        return contactList == null || contactList.size() == 0;
    }

    private boolean isNoLadies() {
        return isContactListEmpty() || isFavoriteListEmpty();
    }

    private boolean isFavoriteListEmpty() {
        return favoriteItems == null || favoriteItems.length == 0;
    }

    /**
     * Builds new display lists for the callback. On failure both lists stay empty. On success an
     * empty source list is replaced by the smart matches. Example: 3 contacts, 0 favorites and 4
     * matches give 3 contact entries and 4 favorite entries, with flags false and true.
     */
    private void notifyResult(boolean isSuccess) {
        ArrayList<BaseLadyInfoBean> contactList = new ArrayList<>();
        ArrayList<BaseLadyInfoBean> favoriteList = new ArrayList<>();
        if (isSuccess) {
            if (!isContactListEmpty()) {
                for (ContactBean contact : this.contactList) {
                    contactList.add(new BaseLadyInfoBean(contact.womanid, contact.firstname, contact.photoURL, contact.age));
                }
            } else if (smartMatches != null) {
                for (LadySmartMatchesItem item : smartMatches) {
                    contactList.add(new BaseLadyInfoBean(item.womanid, item.firstname, item.photoURL, item.age));
                }
            }
            if (!isFavoriteListEmpty()) {
                for (LadyFavoriteItem item : favoriteItems) {
                    favoriteList.add(new BaseLadyInfoBean(item.womanid, item.firstname,item.photoURL, item.age));
                }
            } else if (smartMatches != null) {
                for (LadySmartMatchesItem item : smartMatches) {
                    favoriteList.add(new BaseLadyInfoBean(item.womanid, item.firstname, item.photoURL, item.age));
                }
            }
        }
        // The flags describe the source lists, not the returned ones, so the screen can show an
        // empty notice above substituted matches.
        if (callback != null) {
            callback.onGetCallmeLadyList(isSuccess, contactList, favoriteList, isContactListEmpty(), isFavoriteListEmpty());
        }
    }

    /**
     * Stores the callback, replacing any earlier one, and starts the chain; the result arrives
     * later on the main thread.
     */
    public void loadLadyList(OnGetCallmeLadyListCallback callback) {
        this.callback = callback;
        loadContacts();
    }
}
