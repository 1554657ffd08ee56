/*
 * Keeps one synchronization config object as Gson JSON in a private SharedPreferences file. When
 * nothing is stored, it falls back to a default JSON built from a string resource.
 */
package com.quatelin.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quatelin.dating.R;
import com.quatelin.request.item.OtherSynConfigItem;

import text.StringResolver;

/**
 * 同步配置的本地存储
 *
 * 规则：优先读取本地缓存，无缓存时使用默认配置
 */
public class SynConfigStore extends AbstractDataStore{
    private String defaultKeyName = "_qpid_sc";
    private String prefsFileName = "_SynConfig";
    private String contentKey = "_key_conttent";

    public SynConfigStore(Context context) {
        super(context);
    }

    private String getDefaultConfigJson(){
        return StringResolver.resolve(defaultKeyName, context.getString(R.string.sysconfig_default));
    }

    @Override
    public <T> T load() {
        Object obj = null;
        SharedPreferences prefer = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);

        // The default JSON is resolved on every call, even when a stored value exists, because it
        // is an argument to getString.
        String content = prefer.getString(contentKey, getDefaultConfigJson());
        // The result is always an OtherSynConfigItem, so the caller's T must be compatible with it
        // or the unchecked cast fails with a ClassCastException at the caller.
        obj = new Gson().fromJson(content, OtherSynConfigItem.class);

        return (T) obj;
    }

    @Override
    public <T> void save(T obj) {
        // Null is ignored. apply updates the in-memory preferences at once and writes to disk in
        // the background.
        if(obj != null){
            String content = new Gson().toJson(obj);
            SharedPreferences prefer = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = prefer.edit();
            editor.putString(contentKey, content);
            editor.apply();
        }
    }
}
