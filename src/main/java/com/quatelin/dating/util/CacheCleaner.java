/*
 * Asks the user to confirm clearing cached files, clears them off the main thread and reports
 * completion in a dialog. The confirm button starts the clear and logs out in the same click.
 * Logout is called right after the clear is scheduled and does not wait for it to finish. The
 * instance keeps the running task in a field so disposeTask can cancel it, and two empty hooks
 * mark when the clear starts and when it ends.
 */
package com.quatelin.dating.util;

import android.content.Context;
import android.view.View;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.tool.FileDownloader;
import com.quatelin.view.MaterialDialogAlert;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CacheCleaner {

    private Context context;
    private Disposable disposable;

    public CacheCleaner (Context context) {
        this.context = context;
    }

    public void showClearCacheDialog () {
        MaterialDialogAlert materialDialogAlert = new MaterialDialogAlert(context);
        materialDialogAlert.setMessage(context.getString(R.string.myprofile_sure_clean_cache));
        materialDialogAlert.addButton(materialDialogAlert.createButton(context.getString(R.string.common_btn_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCache();
                LoginManager.getInstance().logout(false, true, null);
            }
        }));
        materialDialogAlert.addButton(materialDialogAlert.createButton(context.getString(R.string.common_btn_cancel), null));
        materialDialogAlert.show();
    }

    private void clearCache () {
        // Runs on the caller's thread before the work is scheduled; the clearing runs on the io
        // scheduler and the result is handled on the main thread.
        onClearStarted();
        disposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                //清缓存
                FileCacheManager.getInstance().ClearCache();
                FileDownloader.clearDownloadCache();
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                onCacheCleared();

                MaterialDialogAlert materialDialogAlert = new MaterialDialogAlert(context);
                materialDialogAlert.setMessage("All cache has been clean!");
                materialDialogAlert.addButton(materialDialogAlert.createButton(context.getString(R.string.common_btn_ok), null));
                materialDialogAlert.show();
            }
        });
    }

    public void disposeTask () {
        if (disposable != null) {
            // Disposing before the result arrives keeps onCacheCleared and the completion dialog
            // from running.
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Empty hooks for subclasses; onCacheCleared runs on the main thread.
     */
    public void onClearStarted() {}

    public void onCacheCleared() {}
}
