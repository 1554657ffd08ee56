/*
 * Shortens a name for display. Empty input, and a screen narrower than 360 in dialog mode, both
 * give an empty string; otherwise long names are cut and marked with an ellipsis.
 */
package com.quatelin.dating.callServices.dial.views;

import android.content.Context;
import android.text.TextUtils;

import com.quatelin.baselibs.util.DisplayUtil;

/**
 * 姓名截取工具类
 */
public class NameTruncateUtil {

    /**
     * 格式化姓名显示
     * 姓名不超过10个字符时全部展示；
     * 超过10个字符时截取前9个字符并加省略号
     *
     * @param context
     * @param name 需要截取显示的姓名
     * @param isDialog 为true时检查屏幕宽度，小于360则返回空
     * @return 截取后的姓名
     */
    public static String truncateName(Context context, String name, boolean isDialog) {
        //传进的字符串为空时，不做处理
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (isDialog) {
            int width = DisplayUtil.getScreenWidth(context);
            //若屏幕宽度小于360则返回空
            if (width < 360) {
                return "";
            }
        }

        StringBuffer buffer = new StringBuffer();
        //多于10个字符进行截取
        if (name.length() > 10) {
            CharSequence subSequence = name.subSequence(0, 9);
            buffer.append(subSequence);
            buffer.append("...");
        } else {//不多于10个字符，直接拼接
            buffer.append(name);
        }
        return buffer.toString();
    }
}
