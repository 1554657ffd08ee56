/*
 * Keeps one plain-text message draft per lady_id in the private SharedPreferences file "base64",
 * stored as a Java-serialized String encoded in Base64. saveDraft writes an entry and getDraft
 * reads it back, falling back to the empty string. resetDraft overwrites the entry with an empty
 * serialized stream. isDraftChanged compares the stored text with the current text to decide
 * whether to prompt, and showDraftDialog builds that save/delete prompt.
 */
package com.quatelin.dating.emf;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.view.MaterialThreeButtonDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * EMF草稿缓存
 */
public class EmfDraftCache {

    /**
     * Used only to open the SharedPreferences file; every method reads it, so it must be non-null
     * before any call.
     */
    private Context context;

    public EmfDraftCache(Context context) {
        this.context = context;
    }

    /**
     * 草稿内容是否有改变
     * @param lady_id
     * @param message
     * @return
     */
    public boolean isDraftChanged(String lady_id, String message) {
        // An empty or null lady_id gives no key to look up, so the method reports no change.
        if(!TextUtils.isEmpty(lady_id)) {
            String draft = getDraft(lady_id);
            // Draft不为空，Content为空 或 Draft为空，Content不为空，都需要弹提示
            if(!TextUtils.isEmpty(draft) && !TextUtils.isEmpty(message)) {
                // 都不为空，判断内容是否相等
                return !draft.equals(message);
            }
            else if(!TextUtils.isEmpty(draft) || !TextUtils.isEmpty(message)) {
                // Exactly one side is non-empty, e.g. saved draft "hi" with an empty message,
                // which counts as a change; when both are empty the method falls through to false.
                return true;
            }
        }
        return false;
    }

    /**
     * 重置草稿内容
     * @param lady_id
     */
    public void resetDraft(String lady_id) {
        if(!TextUtils.isEmpty(lady_id)) {
            SharedPreferences preferences = context.getSharedPreferences("base64", context.MODE_PRIVATE);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(bos);
                // Nothing is written to the object stream, so it holds only the serialization
                // header. A later getDraft then finds no object: readObject throws, the catch
                // swallows it, and the result stays the empty string.
                String Base64Str = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(lady_id, Base64Str);
                // commit writes synchronously before returning, so a getDraft call right after
                // sees the new value.
                editor.commit();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    bos.close();
                    if(oos != null) {
                        oos.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取草稿内容
     * @param lady_id
     * @return
     */
    public String getDraft(String lady_id) {
        // The empty string is returned for an empty lady_id, a missing key, or any decoding,
        // deserialization or cast failure, because every exception is caught below.
        String result = "";
        if(!TextUtils.isEmpty(lady_id)) {
            ByteArrayInputStream bis = null;
            ObjectInputStream ois = null;
            try {
                SharedPreferences preferences = context.getSharedPreferences("base64", Context.MODE_PRIVATE);
                String Base64Str = preferences.getString(lady_id, "");
                byte[] base64 = Base64.decode(Base64Str.getBytes(), Base64.DEFAULT);
                // The empty check prevents opening an object stream on zero bytes; decoding an
                // empty string above just yields an empty array.
                if(!TextUtils.isEmpty(Base64Str)) {
                    bis = new ByteArrayInputStream(base64);
                    ois = new ObjectInputStream(bis);
                    result = (String) ois.readObject();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if(bis != null) {
                        bis.close();
                    }
                    if(ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 保存草稿
     * @param lady_id
     * @param message
     */
    public void saveDraft(String lady_id, String message) {
        if(!TextUtils.isEmpty(lady_id)) {
            SharedPreferences preferences = context.getSharedPreferences("base64", context.MODE_PRIVATE);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(bos);
                // The String is serialized as an object to match the (String) cast in getDraft; a
                // null message is written as a null reference, which getDraft reads back as null.
                oos.writeObject(message);
                String Base64Str = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(lady_id, Base64Str);
                editor.commit();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    bos.close();
                    if(oos != null) {
                        oos.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 显示草稿对话框
     * @param activity
     * @param onClickCallback
     */
    public void showDraftDialog(BaseFragmentActivity activity, MaterialThreeButtonDialog.OnClickCallback onClickCallback) {
        MaterialThreeButtonDialog buttonDialog = new MaterialThreeButtonDialog(activity, onClickCallback);
        buttonDialog.setMessage(activity.getString(R.string.emf_save_draft_tips));
        buttonDialog.getTitle().setVisibility(View.GONE);
        buttonDialog.hideImageView();
        buttonDialog.getFirstButton().setText(activity.getString(R.string.emf_save_draft));
        buttonDialog.getSecondButton().setText(activity.getString(R.string.emf_delete_draft));
        // The dialog is shown only while the activity is resumed; otherwise it is built and
        // dropped without being shown.
        if(activity.isActivityResumed()) {
            buttonDialog.show();
        }

    }
}
