/*
 * Fetches the letter-writing configuration for one womanId through the native request layer. It
 * hands the papers, quick replies, paid mode and free-credit popup flag to the listener on the
 * main thread. A failed request or a null item produces no callback at all, so callers must not
 * wait for one. Each requestConfig call starts a new request.
 */
package com.quatelin.manager;

import android.os.Handler;
import android.os.Looper;

import com.quatelin.request.OnGetEMFConfigCallback;
import com.quatelin.request.RequestJniVirtualGift;
import com.quatelin.request.item.EMFConfigItem;
import com.quatelin.request.item.EMFPaperItem;
import com.quatelin.request.item.PaidModeType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 写信配置：信纸、快捷回复、付费方式；结果在主线程回调，失败时不回调
 */
public class EMFConfigManager {

    public interface OnEMFConfigListener {
        void onEMFConfigResult(List<EMFPaperItem> papers, List<String> quickReplies, PaidModeType paidModeType, boolean freeCreditPopupFlag);
    }

    private String womanId;
    private OnEMFConfigListener listener;
    /**
     * Bound to the main looper, so the listener always runs on the UI thread, whatever thread the
     * request callback arrives on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public EMFConfigManager(String womanId, OnEMFConfigListener listener) {
        this.womanId = womanId;
        this.listener = listener;
    }

    public void requestConfig() {
        RequestJniVirtualGift.GetEMFConfig(womanId, new OnGetEMFConfigCallback() {
            @Override
            public void OnGetEMFConfig(boolean isSuccess, String errno, String errmsg, EMFConfigItem item, final boolean freeCreditPopupFlag) {
                // errno and errmsg are dropped here and never reach the listener.
                if (!isSuccess || item == null) {
                    return;
                }
                // Copied into new mutable lists, with a null array turned into an empty list, so
                // the listener never gets null for the papers or the quick replies.
                final List<EMFPaperItem> papers = item.papersList == null ? new ArrayList<EMFPaperItem>() : new ArrayList<>(Arrays.asList(item.papersList));
                final List<String> quickReplies = item.wordsList == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(item.wordsList));
                final PaidModeType paidModeType = item.paidMode;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the posted task runs, not when the response arrives.
                        if (listener != null) {
                            listener.onEMFConfigResult(papers, quickReplies, paidModeType, freeCreditPopupFlag);
                        }
                    }
                });
            }
        });
    }
}
