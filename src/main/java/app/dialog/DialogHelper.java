/*
 * Static facade that builds dialogs by forwarding to the DialogAssigner singleton, with the
 * shorter overloads filling in default flags, colors and labels. Each create method returns the
 * BuildBean it gets from the assigner and keeps no reference to it, so the caller owns that
 * dialog. showLoadingWithMessage is the one method that stores a BuildBean: it keeps it in the
 * shared static currentDialog, dismissing any earlier one first, and dismissCurrent closes it
 * later. The dismiss helpers accept null and already hidden dialogs, so they can be called on any
 * path without checks.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AppCompatDialog;

import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.bean.BuildBean;
import com.dou361.dialogui.listener.TdataListener;
import com.dou361.dialogui.listener.DialogAssigner;
import com.dou361.dialogui.listener.c_2;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.dou361.dialogui.listener.DialogUIListener;

import java.util.List;

public class DialogHelper {

    /**
     * Written only through setContext; static, so whatever Context is stored here stays referenced
     * for the life of the process.
     */
    public static Context appContext;

    /**
     * Holds the one loading dialog this helper tracks; showLoadingWithMessage replaces it on each
     * call and dismissCurrent closes it.
     */
    private static BuildBean currentDialog;

    /**
     * 选择弹窗
     */
    public static BuildBean createSheet(Context context, CharSequence title,
                                                List<TieBean> datas, CharSequence cancle, int textsize,
                                                int txContenSize, @ColorRes int tittleColor,
                                                @ColorRes int txContentcolor, boolean messageSingle,
                                                boolean messageCancle, DialogUIItemListener dataListener) {
        // Arguments are forwarded unchanged and by position, so textsize comes before txContenSize
        // and the title color comes before the content color.
        return DialogAssigner.getInstance().assignSheet(context, title, datas, cancle, textsize,
                txContenSize, tittleColor, txContentcolor,
                messageSingle, messageCancle, dataListener);
    }

    public static BuildBean createSheetDefault(Context context, CharSequence title,
                                                           List<TieBean> datas, CharSequence cancle, int textsize,
                                                           boolean messageSingle, boolean messageCancle,
                                                           DialogUIItemListener dataListener) {
        // Passes a fixed 3 as the content text size and -1 for both the title and the content
        // color.
        return createSheet(context, title, datas, cancle, textsize, 3, -1,
                -1, messageSingle, messageCancle, dataListener);
    }


    /**
     * 单选对话框
     */
    public static BuildBean createSingleChoose(Activity context, CharSequence title,
                                                           int optionChecked, CharSequence[] options,
                                                           DialogUIItemListener dataListener) {
        // Both messageSingle and messageCancle default to true.
        return createSingleChooseWithOptions(context, title, optionChecked, options, true, true, dataListener);
    }

    public static BuildBean createSingleChooseWithOptions(Activity context,
                                                                      CharSequence title, int optionChecked,
                                                                      CharSequence[] options, boolean messageSingle,
                                                                      boolean messageCancle,
                                                                      DialogUIItemListener dataListener) {
        return DialogAssigner.getInstance().assignSingleChoose(context, title, optionChecked, options, messageSingle,
                messageCancle, dataListener);
    }

    public static void showLoading(Context context) {
        // Falls back to the built-in loading message text.
        showLoadingWithMessage(context, "加载中...");
    }

    public static void showLoadingWithMessage(Context context, String message) {
        // The previous dialog is closed before it is replaced; without this it would stay on
        // screen with nothing left referencing it.
        if (null != currentDialog) {
            dismissBoth(currentDialog);
        }
        // Flags by position: cancel false, touch true, messageAnim false, dismiss true.
        currentDialog = createLoading(context, message, false, true, false, true);
        currentDialog.show();
    }

    public static void dismissDialog(Dialog dialog) {
        // A null dialog or one that is not showing is a no-op, so repeated calls do nothing extra.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 对 BeanDialog 的全关闭
     */
    public static void dismissBoth(BuildBean bd) {
        // A BuildBean carries two dialog references; either may be null, and each is checked and
        // dismissed on its own.
        if (null != bd){
            if (null != bd.dialog && bd.dialog.isShowing()) {
                bd.dialog.dismiss();
            }
            if (null != bd.alertDialog && bd.alertDialog.isShowing()) {
                bd.alertDialog.dismiss();
            }
        }
    }

    public static void dismissAll(DialogInterface... dis) {
        // A null or empty argument list is a no-op, and entries that match neither Dialog nor
        // AppCompatDialog are skipped.
        if (null != dis && dis.length > 0){
            for (DialogInterface di : dis) {
                // Each entry is tested against Dialog first, and the AppCompatDialog test runs
                // only when that one fails.
                if (di instanceof Dialog) {
                    Dialog dialog = (Dialog) di;
                    if (dialog.isShowing()){
                        dialog.dismiss();
                    }
                } else if (di instanceof AppCompatDialog) {
                    AppCompatDialog dialog = (AppCompatDialog) di;
                    if (dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
            }

        }
    }

    public static void dismissCurrent(){
        // The field is not cleared afterwards, so a later showLoadingWithMessage calls dismissBoth
        // on it again; because dismissBoth checks isShowing, that second call does nothing.
        dismissBoth(currentDialog);
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    public static BuildBean createAlert(Activity context, CharSequence title,
                                                    CharSequence content, CharSequence confirm, int textContentGravity,
                                                    boolean messageSingle, boolean messageCancle,
                                                    DialogUIListener dialogInterface) {
        // Compared with createAlertFull's order, confirm is passed where cancel goes and an empty
        // string where confirm goes; content color is -1 and isSingle is true.
        return DialogAssigner
                .getInstance()
                .assignAlert(context, title, content, "", "", confirm, "",
                        textContentGravity, -1, true, messageSingle,
                        messageCancle, dialogInterface);
    }

    public static BuildBean createAlertWithButtons(Activity context,
                                                               CharSequence title, CharSequence content,
                                                               CharSequence cancel, CharSequence confirm,
                                                               int textContentGravity, int txContentcolor,
                                                               boolean messageSingle, boolean messageCancle,
                                                               DialogUIListener dialogInterface) {
        // One button only when either label is null or empty, e.g. cancel "" with confirm "OK"
        // gives isSingle true; both non-empty gives false.
        boolean isSingle = false;
        if (TextUtils.isEmpty(cancel) || TextUtils.isEmpty(confirm)){
            isSingle = true;
        }
        return DialogAssigner
                .getInstance()
                .assignAlert(context, title, content, "", "", cancel, confirm,
                        textContentGravity, txContentcolor, isSingle, messageSingle,
                        messageCancle, dialogInterface);
    }

    public static BuildBean createAlertFull(Activity context, CharSequence title,
                                                        CharSequence messageText,
                                                        CharSequence showContent,
                                                        CharSequence errContent,
                                                        CharSequence cancel, CharSequence confirm,
                                                        int textContentGravity, int txContentcolor,
                                                        boolean messageSingle, boolean messageCancle,
                                                        boolean isSingle,
                                                        DialogUIListener dialogInterface) {
        // Full passthrough: every argument reaches assignAlert unchanged.
        return DialogAssigner.getInstance().assignAlert(context, title, messageText, showContent,
                errContent, cancel, confirm, textContentGravity, txContentcolor,
                isSingle, messageSingle, messageCancle, dialogInterface);
    }

    public static BuildBean createAlertSimple(Activity context, CharSequence title,
                                                          CharSequence messageText,
                                                          CharSequence showContent,
                                                          CharSequence errContent,
                                                          CharSequence cancel, CharSequence confirm,
                                                          boolean messageSingle,
                                                          boolean messageCancle, boolean isSingle,
                                                          DialogUIListener dialogInterface) {
        // Uses the assignAlert overload without gravity and content color, and here isSingle comes
        // after the two message flags.
        return DialogAssigner.getInstance().assignAlert(context, title, messageText, showContent,
                errContent, cancel, confirm, messageSingle, messageCancle, isSingle, dialogInterface);

    }

    public static BuildBean createSimpleAlert(Activity context, CharSequence title,
                                                     CharSequence content, CharSequence value, boolean messageSingle,
                                                     boolean messageCancle, DialogUIListener dialogInterface) {
        // value becomes the confirm text of createAlert, with -1 as the content gravity.
        return createAlert(context, title, content, value, -1, messageSingle, messageCancle, dialogInterface);

    }


    public static BuildBean createCustomAlert(Context context, View customView, int gravity) {
        // No title, no content and no listener; both message flags are true.
        return createCustomAlertFull(context, customView, null, null, gravity, true, true, null);
    }

    public static BuildBean createCustomAlertDefault(Context context, View customView, CharSequence title, CharSequence content) {
        // Title and content are placed with Gravity.CENTER, both flags are true and there is no
        // listener.
        return createCustomAlertFull(context, customView, title, content, Gravity.CENTER, true, true, null);
    }

    public static BuildBean createCustomAlertFull(Context context, View customView, CharSequence title, CharSequence content, int gravity, boolean messageSingle, boolean messageCancle, DialogUIListener dialogInterface) {
        return DialogAssigner.getInstance().assignCustomAlert(context, customView, title, content, gravity, messageSingle, messageCancle, dialogInterface);
    }

    public static BuildBean createCustomAlertWithCancel(Context context, View customView, CharSequence title, CharSequence content, int gravity, boolean messageSingle, boolean messageCancle, boolean isTitleCancle, DialogUIListener dialogInterface){
        // Same as createCustomAlertFull but calls the assigner overload that also takes
        // isTitleCancle.
        return DialogAssigner.getInstance().assignCustomAlert(context, customView, title, content, gravity, messageSingle, messageCancle, isTitleCancle, dialogInterface);
    }

    public static BuildBean createCustomBottomAlert(Context context, View customView) {
        // Both messageSingle and messageCancle default to true.
        return createCustomBottomAlertFull(context, customView, true, true);
    }

    public static BuildBean createCustomBottomAlertFull(Context context, View customView, boolean messageSingle, boolean messageCancle) {
        return DialogAssigner.getInstance().assignCustomBottomAlert(context, customView, messageSingle, messageCancle);
    }

    public static BuildBean createDatePicker(Context context, int type, String title, long minMillis, int startIndex, int endIndex,
                                                    c_2 c3Listener) {
        // All arguments, including c3Listener, are forwarded unchanged.
        return DialogAssigner.getInstance().assignDatePick(context, type, title, minMillis, startIndex, endIndex,
                c3Listener);
    }


    public static BuildBean createLoading(Context context,
                                                      CharSequence message, boolean cancel, boolean touch,
                                                      boolean messageAnim, boolean dismiss) {
        return DialogAssigner.getInstance().assignLoading(context, message, cancel, touch,
                messageAnim, dismiss);
    }

    /*********************************************************** MD主题 ***************************************************************/

    public static BuildBean createMdAlert(Activity context, CharSequence title,
                                                      CharSequence content, DialogUIListener dialogInterface) {
        // Delegates to createMdAlertDefault with both message flags set to true.
        return createMdAlertDefault(context, title, content, true, true, dialogInterface);
    }

    public static BuildBean createMdAlertFull(Activity context, CharSequence title,
                                                          CharSequence content,
                                                          CharSequence cancel, CharSequence confirm,
                                                          boolean messageSingle, boolean messageCancle,
                                                          DialogUIListener dialogInterface) {
        // Both button labels are passed through as given.
        return DialogAssigner
                .getInstance()
                .assignMdAlert(context, title, content, cancel, confirm,
                        messageSingle, messageCancle, dialogInterface);
    }

    public static BuildBean createMdAlertSimple(Activity context, CharSequence title,
                                                            CharSequence content, CharSequence value,
                                                            boolean messageSingle, boolean messageCancle,
                                                            DialogUIListener dialogInterface) {
        // value goes in the cancel position of createMdAlertFull's order and an empty string in
        // the confirm position.
        return DialogAssigner.getInstance().assignMdAlert(context, title, content, value, "",
                messageSingle, messageCancle, dialogInterface);

    }

    public static BuildBean createMdAlertDefault(Activity context,
                                                             CharSequence title, CharSequence content,
                                                             boolean messageSingle, boolean messageCancle,
                                                             DialogUIListener dialogInterface) {
        // Uses the assignMdAlert overload that takes no button labels.
        return DialogAssigner.getInstance().assignMdAlert(context, title, content, messageSingle, messageCancle,
                dialogInterface);
    }

    public static BuildBean createMdLoading(Context context,
                                                        CharSequence message, boolean cancel, boolean touch,
                                                        boolean messageAnim, boolean dismiss) {
        return DialogAssigner.getInstance().assignMdLoading(context, message, cancel, touch,
                messageAnim, dismiss);
    }

    /**
     * 多选对话框
     */
    public static BuildBean createMultiChoose(Activity context, CharSequence title,
                                                          CharSequence[] options, boolean[] optionChecked,
                                                          DialogUIListener dialogInterface) {
        // Both message flags default to true.
        return createMultiChooseFull(context, title, options, optionChecked,
                true, true, dialogInterface);
    }

    public static BuildBean createMultiChooseFull(Activity context,
                                                              CharSequence title, CharSequence[] options,
                                                              boolean[] optionChecked, boolean messageSingle,
                                                              boolean messageCancle,
                                                              DialogUIListener dialogInterface) {
        // options and optionChecked are handed to assignMdMultiChoose as they are, without checks
        // or copies here.
        return DialogAssigner.getInstance().assignMdMultiChoose(context, title, options,
                optionChecked, messageSingle, messageCancle, dialogInterface);
    }

    /**
     * 自定义布局控件
     */
    public static void showCustomWidget(Context ctx, int layout, int x_y, View itemView, final TdataListener okListener) {
        // Builds an a_2 from ctx and layout, then calls g, f and h on it in that order with x_y,
        // okListener and itemView; the instance is neither stored nor returned.
        com.dou361.dialogui.widget.a_2 dialog = new com.dou361.dialogui.widget.a_2(ctx, layout);
        dialog.g(x_y);
        dialog.f(okListener);
        dialog.h(itemView);
    }

}
