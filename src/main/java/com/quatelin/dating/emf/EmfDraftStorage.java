/*
 * Stores one EMFDraftBean per lady id in the private SharedPreferences file "_MailDraft", each
 * under a prefixed key, as a Java-serialized object encoded in Base64. saveDraft and getDraft form
 * the write/read pair, removeDraft blanks a single entry, and clearAllDrafts empties the whole
 * file. hasDraftChanged and isContentChanged load the stored draft and compare it with the edited
 * content through the text, photo and gift comparators. Those results decide whether
 * showDraftDialog should prompt to save or delete. All methods are static and share only the
 * preferences file.
 */
package com.quatelin.dating.emf;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.quatelin.dating.R;
import com.quatelin.dating.bean.EMFDraftAttachmentBean;
import com.quatelin.dating.bean.EMFDraftBean;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.view.MaterialThreeButtonDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * EMF草稿缓存、处理
 */
public class EmfDraftStorage {

    /**
     * Name of the preferences file used by every read and write here; changing it makes previously
     * saved drafts unreachable.
     */
    private static String DRAFT_PREFS_NAME = "_MailDraft";
    /**
     * Prepended to the lady id to form the key, e.g. id "123" gives "QN_LadyId=123".
     */
    private static final String DRAFT_KEY_PREFIX = "QN_LadyId=";

    /**
     * Returns true when the edited draft differs from the stored one in text, photo attachment ids
     * or virtual gift, checked in that order and stopping at the first difference. A null edited
     * draft or an empty ladyId yields false, and a stored draft that is missing or unreadable
     * counts as changed.
     */
    public static boolean hasDraftChanged(Context context, String ladyId, EMFDraftBean editedDraft) {
        boolean isDraftChanged = false;
        if(!TextUtils.isEmpty(ladyId)) {
            EMFDraftBean draft = getDraft(context, ladyId);
            if(editedDraft != null) {
                if(draft != null) {
                    isDraftChanged = isTextChanged(editedDraft.emfContent, draft.emfContent);
                    if(!isDraftChanged) {
                        isDraftChanged = isPhotoAttachmentsChanged(editedDraft.photoAttachmentList, draft.photoAttachmentList);
                    }
                    if(!isDraftChanged) {
                        isDraftChanged = isVirtualGiftChanged(editedDraft.virtualGiftItem, draft.virtualGiftItem);
                    }
                }
                else {
                    // 没有已保存的草稿，视为有改变
                    isDraftChanged = true;
                }
            }
        }
        return isDraftChanged;
    }

    /**
     * 草稿内容是否有改变
     * @param context
     * @param lady_id
     * @param message
     * @return
     */
    public static boolean isContentChanged(Context context, String lady_id, String message) {
        if(!TextUtils.isEmpty(lady_id)) {
            EMFDraftBean draft = getDraft(context, lady_id);
            if(draft != null) {
                // A stored draft with empty text and an empty message compare as unchanged,
                // because isTextChanged treats null and empty alike.
                return isTextChanged(message, draft.emfContent);
            }
            else {
                // Without a stored draft, only non-empty text counts as a change.
                if(!TextUtils.isEmpty(message)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 删除所有草稿
     *
     * @param context
     */
    public static void clearAllDrafts(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(DRAFT_PREFS_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Clears every key in the file, which removes drafts for all lady ids at once.
        editor.clear();
        editor.commit();
    }

    /**
     * 删除草稿
     * @param lady_id
     */
    public static void removeDraft(Context context, String lady_id) {
        if(!TextUtils.isEmpty(lady_id)) {
            SharedPreferences preferences = context.getSharedPreferences(DRAFT_PREFS_NAME, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Writing the empty string instead of removing the key still makes getDraft return
            // null, through its empty check.
            editor.putString(getDraftKey(lady_id), "");
            editor.commit();
        }
    }

    private static String getDraftKey(String lady_id) {
        return DRAFT_KEY_PREFIX + lady_id;
    }

    /**
     * 获取草稿内容
     * @param context
     * @param lady_id
     * @return
     */
    public static EMFDraftBean getDraft(Context context, String lady_id) {
        // Returns null for an empty lady_id, a blank entry, or any failure to decode, deserialize
        // or cast, because every exception is caught. A draft saved as null also ends here: its
        // stream has no object, so readObject throws.
        EMFDraftBean draftBean = null;
        if(!TextUtils.isEmpty(lady_id)) {
            ByteArrayInputStream bis = null;
            ObjectInputStream oos = null;
            try {
                SharedPreferences preferences = context.getSharedPreferences(DRAFT_PREFS_NAME, Context.MODE_PRIVATE);
                String Base64Str = preferences.getString(getDraftKey(lady_id), "");
                byte[] base64 = Base64.decode(Base64Str.getBytes(), Base64.DEFAULT);
                //Draft没有数据，退出
                if(TextUtils.isEmpty(Base64Str)) {
                    return null;
                }
                bis = new ByteArrayInputStream(base64);
                oos = new ObjectInputStream(bis);
                // A stored object of any other type makes this cast throw, which is caught and
                // leaves draftBean null.
                draftBean = (EMFDraftBean)oos.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if(bis != null) {
                        bis.close();
                    }
                    if(oos != null) {
                        oos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return draftBean;
    }

    /**
     * Null and empty count alike: "hi" vs "hi" gives false, "" vs null gives false, "hi" vs ""
     * gives true, and "hi" vs "ho" gives true.
     */
    private static boolean isTextChanged(String newText, String oldText) {
        boolean isChanged = false;
        // Draft不为空，Content为空 或 Draft为空，Content不为空，都需要弹提示
        if(!TextUtils.isEmpty(oldText) && !TextUtils.isEmpty(newText)) {
            // 都不为空，判断内容是否相等
            isChanged = !oldText.equals(newText);
        }
        else if(!TextUtils.isEmpty(oldText) || !TextUtils.isEmpty(newText)) {
            isChanged = true;
        }
        return isChanged;
    }

    private static boolean isPhotoAttachmentsChanged(List<EMFDraftAttachmentBean> newList, List<EMFDraftAttachmentBean> oldList) {
        boolean isChanged = false;
        // Equal-sized non-null lists are compared by attachment id in order, so ids [a, b] against
        // [b, a] count as changed, while two empty lists do not.
        if(newList != null && oldList != null && newList.size() == oldList.size()) {
            if(newList.size() > 0) {
                String[] newArray = new String[newList.size()];
                String[] oldArray = new String[oldList.size()];
                for(int i = 0; i < newList.size(); i++) {
                    newArray[i] = newList.get(i).attachmentId;
                    oldArray[i] = oldList.get(i).attachmentId;
                }
                // 都不为空，判断内容是否相等
                isChanged = !Arrays.equals(newArray, oldArray);
            }
        }
        else if(newList != null || oldList != null) {
            // Reached for differing sizes or exactly one null list, so an empty list against null
            // is a change; two null lists leave isChanged false.
            isChanged = true;
        }
        return isChanged;
    }

    /**
     * Gifts match when both are absent or both carry equal attachmentId values; adding, removing
     * or swapping a gift is a change.
     */
    private static boolean isVirtualGiftChanged(EMFDraftAttachmentBean newAttachment, EMFDraftAttachmentBean oldAttachment) {
        boolean isChanged = false;
        if(newAttachment != null && oldAttachment != null) {
            // 都不为空，判断内容是否相等
            isChanged = !newAttachment.attachmentId.equals(oldAttachment.attachmentId);
        }
        else if(newAttachment != null || oldAttachment != null) {
            isChanged = true;
        }
        return isChanged;
    }

    /**
     * 保存草稿
     * @param context
     * @param lady_id
     * @param draft
     */
    public static void saveDraft(Context context, String lady_id, EMFDraftBean draft) {
        if(!TextUtils.isEmpty(lady_id)) {
            SharedPreferences preferences = context.getSharedPreferences(DRAFT_PREFS_NAME, context.MODE_PRIVATE);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(bos);
                // A null draft writes only the stream header, so the stored entry is non-empty yet
                // getDraft returns null for it.
                if(draft != null) {
                    oos.writeObject(draft);
                }
                // Base64 turns the binary stream into text because the entry is stored as a
                // string; DEFAULT may insert line breaks, which the DEFAULT decode in getDraft
                // accepts.
                String Base64Str = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(getDraftKey(lady_id), Base64Str);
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
     * 显示草稿对话框（提示保存、删除）
     * @param activity
     * @param onClickCallback
     */
    public static void showDraftDialog(BaseFragmentActivity activity, MaterialThreeButtonDialog.OnClickCallback onClickCallback) {
        MaterialThreeButtonDialog buttonDialog = new MaterialThreeButtonDialog(activity, onClickCallback);
        buttonDialog.setMessage(activity.getString(R.string.emf_save_draft_tips));
        buttonDialog.getTitle().setVisibility(View.GONE);
        buttonDialog.hideImageView();
        buttonDialog.getFirstButton().setText(activity.getString(R.string.emf_save_draft));
        buttonDialog.getSecondButton().setText(activity.getString(R.string.emf_delete_draft));
        // The first button is labelled for saving and the second for deleting; the dialog is shown
        // only while the activity is resumed, otherwise it is discarded unshown.
        if(activity.isActivityResumed()) {
            buttonDialog.show();
        }
    }
}
