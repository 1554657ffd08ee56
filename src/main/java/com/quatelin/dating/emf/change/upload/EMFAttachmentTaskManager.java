/*
 * Tracks attachment upload tasks in one map keyed by each task's local path, so a path holds at
 * most one task. Removing a task and releaseAll reset tasks before dropping them, and
 * hasUnfinishedTask reports whether any stored task is not yet uploaded.
 */
package com.quatelin.dating.emf.change.upload;

import com.quatelin.baselibs.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class EMFAttachmentTaskManager {

	private HashMap<String, EMFAttachmentSendTask> tasks = new HashMap<>();
	public void addTask(EMFAttachmentSendTask task){
		String taskId = task.getLocalPath();
		// A second task with the same path is ignored, and the first one stays.
		if(!tasks.containsKey(taskId)){
			tasks.put(taskId, task);
		}
	}

	/**
	 * 是否有任务还未发送
	 */
	public boolean hasUnfinishedTask(){
		// An empty map yields false, and the loop stops at the first task that is not uploaded.
		boolean result = false;
		Iterator iter = tasks.entrySet().iterator();
		while (iter.hasNext()) {
			Entry entry = (Entry) iter.next();
			EMFAttachmentSendTask taskItem = (EMFAttachmentSendTask)entry.getValue();
			if(!taskItem.isUploaded()){
				result = true;
				break;
			}
		}
		return result;
	}

	public void removeTask(EMFAttachmentSendTask task){
		String taskId = task.getLocalPath();
		if(tasks.containsKey(taskId)){
			// The task passed in is the one reset, while the lookup uses only its path.
			task.reset();
			tasks.remove(taskId);
		}
	}
	
	public void removeTaskById(String taskId){
		if(tasks.containsKey(taskId)){
			// Not null here, since the key was just checked.
			getTask(taskId).reset();
			tasks.remove(taskId);
		}
	}
	
	public EMFAttachmentSendTask getTask(String taskId){
		return tasks.get(taskId);
	}

	//任务数量
	public int size(){
		return tasks.size();
	}

	public void releaseAll(){
		Iterator iter = tasks.entrySet().iterator();
		while (iter.hasNext()) {
			Entry entry = (Entry) iter.next();
			EMFAttachmentSendTask taskItem = (EMFAttachmentSendTask)entry.getValue();
			Log.i("info","EMFAttachmentTaskManager:---------------> release -------------------");
			taskItem.reset();
		}
		tasks.clear();
	}
}
