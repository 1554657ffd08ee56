/*
 * Keeps at most one AddPhotoPreSendTask per source photo path, in a map keyed by the Base64 text
 * of the path's bytes, so a second task for the same photo is ignored while the first is held.
 * Callers can look a task up by path, remove one (which cancels it) or clear them all (cancelling
 * each one). getInstance lazily creates the shared instance, and peekInstance returns whatever
 * exists without creating one.
 */
package com.quatelin.livemodule.liveshow.mail.reply;

import android.util.Base64;

import com.quatelin.baselibs.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 缓存上传Task，避免重复上传
 */

public class AddPhotoTaskManager {
    /**
     * Keys come only from encodeKey, so every lookup, insert and removal must go through it to
     * match.
     */
    private HashMap<String, AddPhotoPreSendTask> taskMap = new HashMap<String, AddPhotoPreSendTask>();
    private static AddPhotoTaskManager instance;

    private AddPhotoTaskManager(){

    }

    /**
     * Returns null until getInstance has run once; it never creates the instance.
     */
    public static synchronized AddPhotoTaskManager peekInstance() {
        return instance;
    }

    public static AddPhotoTaskManager getInstance() {
        if (null == instance) {
            instance = new AddPhotoTaskManager();
        }
        return instance;
    }

    public void addTask(AddPhotoPreSendTask task){
        String key=encodeKey(task.getSourcePhotoPath());
        // On a duplicate path the stored task is kept, and the new one is dropped without being
        // cancelled.
        if(!taskMap.containsKey(key)){
            taskMap.put(key,task);
        }
    }
    public String encodeKey(String photoPath){
        // NO_WRAP keeps the key on a single line, and getBytes uses the platform default charset.
        return new String(Base64.encode(photoPath.getBytes(), Base64.NO_WRAP));
    }

    public void removeTask(AddPhotoPreSendTask task) {
        String key=encodeKey(task.getSourcePhotoPath());
        // Only a path already in the map cancels the passed task, so a task that was never added
        // is left running.
        if(taskMap.containsKey(key)){
            task.cancel();
            taskMap.remove(key);
        }
    }
    public AddPhotoPreSendTask getTask(String photoPath){
        String key=encodeKey(photoPath);
        Log.i("Kestrel","AddPhotoTaskManager getTask path:"+photoPath+",key:"+key);
        if(taskMap.containsKey(key)){
            return taskMap.get(key);
        }
        return null;
    }

    public void clearTasks(){
        // Each stored task is cancelled before the map is emptied, so none keeps running
        // untracked.
        Iterator<Map.Entry<String, AddPhotoPreSendTask>> it=taskMap.entrySet().iterator();
        while (it.hasNext()){
            Map.Entry<String, AddPhotoPreSendTask> entry=it.next();
            AddPhotoPreSendTask task=entry.getValue();
            task.cancel();
        }
        taskMap.clear();
    }
}
