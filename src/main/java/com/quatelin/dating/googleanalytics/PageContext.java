/*
 * Holds page state for one activity: started and resumed flags, the list of page names that forms
 * the current path, and a PageHistory. Queries for history items, tags, the current page and
 * emptiness are passed on to that history. Paths are the page names joined with "-".
 */
package com.quatelin.dating.googleanalytics;

import android.app.Activity;

import java.util.ArrayList;

public class PageContext {
    private boolean started = false;
    private boolean resumed = false;
    public Activity activity = null;
    public ArrayList<String> pages = new ArrayList<>();
    public PageHistory history = new PageHistory();

    public ArrayList<String> getHistoryItems() {
        return history.getHistoryItems();
    }

    public ArrayList<String> getHistoryTags() {
        return history.getHistoryTags();
    }

    public String getCurrentPage() {
        return history.getCurrentPage();
    }

    // Joins the page names with "-".
    public String getPath() {
        String path = "";
        for (String page : pages ) {
            if (!path.isEmpty()) {
                // The separator goes only between names, so ["home","chat"] gives "home-chat" and
                // an empty list gives "".
                path += "-";
            }
            path += page;
        }
        return path;
    }

    public String buildPathWith(String page) {
        String path = getPath();
        // This builds a new string and leaves pages unchanged. For example, "home-chat" plus
        // "photo" gives "home-chat-photo", and an empty path gives just "photo".
        if (!path.isEmpty()) {
            path += "-";
        }
        path += page;
        return path;
    }

    public boolean matchesAny(String... tagArray) {
        return history.matchesAny(tagArray);
    }

    public boolean matchesAll(String... tagArray) {
        return history.matchesAll(tagArray);
    }

    /**
     * The flag setters are package-private, so only code in this package changes them.
     */
    boolean isStarted() {
        return started;
    }

    void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isResumed() {
        return resumed;
    }

    void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    public boolean isEmpty() {
        // This reflects the history, not the pages list.
        return this.history.isEmpty();
    }

    public void setPages(ArrayList<String> pages) {
        // The names are copied into the existing list rather than keeping the caller's list, so
        // references to pages stay the same object.
        this.pages.clear();
        this.pages.addAll(pages);
    }
}
