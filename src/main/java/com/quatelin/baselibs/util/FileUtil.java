package com.quatelin.baselibs.util;

import android.text.TextUtils;

import java.io.File;

/**
 * Returns the part of a path after the last separator; null or empty input gives "", a path
 * without a separator comes back whole, and "/a/b/" gives "".
 */
public class FileUtil {

    /**
     * 路径中的文件名, e.g. "/a/b/c.jpg" gives "c.jpg"
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int index = path.lastIndexOf(File.separatorChar);
        return index >= 0 ? path.substring(index + 1) : path;
    }
}
