/*
 * Base for stores that each hold one object; it keeps the application context, so no Activity is
 * held.
 */
package com.quatelin.database;

import android.content.Context;

public abstract class AbstractDataStore {
    protected Context context;
    public AbstractDataStore(Context context){
        this.context = context.getApplicationContext();
    }

    public abstract <T> void save(T obj);
    public abstract <T> T load();
}
