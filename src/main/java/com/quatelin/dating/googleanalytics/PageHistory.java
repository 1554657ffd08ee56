package com.quatelin.dating.googleanalytics;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Pages visited in a page context, oldest first, with the tags they were marked with
 */
public class PageHistory {
    private final ArrayList<String> historyItems = new ArrayList<>();
    private final ArrayList<String> historyTags = new ArrayList<>();

    public ArrayList<String> getHistoryItems() {
        return historyItems;
    }

    public ArrayList<String> getHistoryTags() {
        return historyTags;
    }

    /**
     * The last page visited, "" if none
     */
    public String getCurrentPage() {
        return historyItems.isEmpty() ? "" : historyItems.get(historyItems.size() - 1);
    }

    public boolean matchesAny(String... tagArray) {
        for (String tag : tagArray) {
            if (historyTags.contains(tag)) {
                return true;
            }
        }
        return false;
    }

    public boolean matchesAll(String... tagArray) {
        return historyTags.containsAll(Arrays.asList(tagArray));
    }

    public boolean isEmpty() {
        return historyItems.isEmpty();
    }
}
