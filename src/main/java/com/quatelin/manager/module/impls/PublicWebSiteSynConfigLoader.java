/*
 * Sync config loader whose pre-delivery step passes the config's chat voice host URL to
 * RequestJni.SetPublicWebSite before the result reaches resultConsumer.
 */
package com.quatelin.manager.module.impls;

import androidx.annotation.NonNull;

import com.quatelin.manager.module.BaseSynConfigLoader;
import com.quatelin.request.RequestJni;
import com.quatelin.request.item.OtherSynConfigItem;

import io.reactivex.functions.Consumer;

public class PublicWebSiteSynConfigLoader extends BaseSynConfigLoader{

    @Override
    public Consumer<BaseSynConfigLoader.SynConfigResult> createConsumer(){
        return new Consumer<SynConfigResult>() {
            @Override
            public void accept(SynConfigResult synConfigResult) throws Exception {
                setPublicWebSite(synConfigResult.item);
            }
        };
    }

    public void setPublicWebSite(@NonNull OtherSynConfigItem item){
        // The parameter is marked @NonNull, but this check still skips a null item.
        if (item != null){
            RequestJni.SetPublicWebSite(item.pub.chatVoiceHostUrl);
        }
    }
}
