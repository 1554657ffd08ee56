package com.quatelin.baselibs.util;

import java.util.Collection;
import java.util.List;

public class ListUtils {

    /**
     * true when the list holds at least one item
     */
    public static boolean isList(Collection<?> list) {
        return list != null && list.size() > 0;
    }

    public static boolean isValidPosition(List<?> list, int position) {
        return isList(list) && position >= 0 && position < list.size();
    }
}
