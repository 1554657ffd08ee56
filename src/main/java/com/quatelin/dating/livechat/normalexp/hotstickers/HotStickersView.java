/*
 * Shows a closable horizontal strip of stickers: a tap forwards the item's id or file name to the
 * registered listeners, and a long press opens a preview popup that follows the finger across
 * items until it lifts. The long-click handler leaves the idle state, the list's touch listener
 * then sends events to showPreviewAt, and ACTION_UP on the list or on an item ends the preview.
 * Children and the adapter exist only after onFinishInflate, so the view must be inflated from its
 * layout before setData or show is called.
 */
package com.quatelin.dating.livechat.normalexp.hotstickers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.livechat.normalexp.poppreview.MagicIconPreviewPopup;
import com.quatelin.dating.livechat.normalexp.poppreview.OtherEmotionPreviewPopup;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.request.item.MagicIconItem;
import com.quatelin.request.item.OtherEmotionConfigEmotionItem;
import com.quatelin.view.popEmotion.PopEmotionItem;

import java.util.ArrayList;
import java.util.List;

public class HotStickersView extends FrameLayout implements View.OnClickListener {

    private RecyclerView recyclerView;
    private HotStickerAdapter adapter;
    private FrameLayout backgroundLayout;
    private ImageView closeButton;
    private TextView flagView;
    private List<OnHotStickersOperaListener> operaListeners;
    private OtherEmotionPreviewPopup otherEmotionPopup;
    private MagicIconPreviewPopup magicIconPopup;
    /**
     * False while a long-press preview is active; recyclerTouchListener consumes events only in
     * that state.
     */
    private boolean isPreviewIdle = true;
    /**
     * Position of the item now previewed; showPreviewAt skips redrawing while the finger stays on
     * it.
     */
    private int lastPreviewPosition = 0;
    //点击关闭后为true，之后不再显示
    private boolean isClosed;

    public HotStickersView(@NonNull Context context) {
        this(context, null);
    }

    public HotStickersView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotStickersView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPopups(context);
    }

    private void initPopups(@NonNull Context context) {
        operaListeners = new ArrayList<>();
        magicIconPopup = new MagicIconPreviewPopup(context);
        otherEmotionPopup = new OtherEmotionPreviewPopup(context);
        // A negative 5dp offset in pixels, shared by both preview popups; at a density of 2 that
        // is about -10px.
        int offset = -DisplayUtil.dip2px(context, 5f);
        magicIconPopup.setOffsetY(offset);
        otherEmotionPopup.setOffsetY(offset);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_hot_stickers_close) {
            // Only records the state and notifies; hiding the strip is left to the listeners.
            isClosed = true;
            for (OnHotStickersOperaListener listener : operaListeners) {
                listener.onClose();
            }
        }
    }

    OnTouchListener itemTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                endPreview();
            }
            // Returning false lets the item's own click and long-click handling still receive
            // every event.
            return false;
        }
    };

    OnTouchListener recyclerTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Ending the preview first makes isPreviewIdle true, so the lifting event falls
                // through the check below and is not consumed.
                endPreview();
            }
            if (isPreviewIdle) {
                return false;
            }
            // While a preview is active, events reaching this listener move it to the item under
            // the finger and are consumed.
            showPreviewAt(event.getX(), event.getY());
            return true;
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backgroundLayout = findViewById(R.id.fl_hot_stickers_bg);
        flagView = findViewById(R.id.tv_hot_stickers_flag_bg);
        closeButton = findViewById(R.id.img_hot_stickers_close);
        closeButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.fl_hot_stickers_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnTouchListener(recyclerTouchListener);
        // The adapter gets itemTouchListener so a lift over an item also ends the preview.
        adapter = new HotStickerAdapter(getContext(), itemTouchListener);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                PopEmotionItem item = adapter.getItemBean(position);
                if (item != null) {
                    // Magic icons send their id and every other type sends the emotion's file
                    // name, to every listener; a null bean is ignored.
                    if (item.type == PopEmotionItem.EmotionType.MagicIcon) {
                        MagicIconItem emotionItem = (MagicIconItem) item.emotion;
                        for (OnHotStickersOperaListener listener : operaListeners) {
                            listener.onSendMagicIcon(emotionItem.id);
                        }
                    } else {
                        OtherEmotionConfigEmotionItem emotionItem = (OtherEmotionConfigEmotionItem) item.emotion;
                        for (OnHotStickersOperaListener listener : operaListeners) {
                            listener.onSendEmotionIcon(emotionItem.fileName);
                        }
                    }
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseRecyclerViewAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int position) {
                PopEmotionItem item = adapter.getItemBean(position);
                if (item != null) {
                    // Leaving the idle state here lets recyclerTouchListener start consuming
                    // moves; the pressed position is stored so dragging within the same item does
                    // not reopen the popup.
                    isPreviewIdle = false;
                    lastPreviewPosition = position;
                    // Dismissing first keeps at most one of the two popup kinds on screen.
                    dismissPopups();
                    if (item.type == PopEmotionItem.EmotionType.MagicIcon) {
                        MagicIconItem emotionItem = (MagicIconItem) item.emotion;
                        magicIconPopup.showAtView(v);
                        magicIconPopup.setItem(emotionItem);
                    } else {
                        OtherEmotionConfigEmotionItem emotionItem = (OtherEmotionConfigEmotionItem) item.emotion;
                        otherEmotionPopup.showAtView(v);
                        otherEmotionPopup.setItem(emotionItem);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Finds the item under the touch point and switches the preview to it; a negative position
     * means no usable item is there and the current popup stays, and the same position as last
     * time returns early so the popup is not rebuilt on every move.
     */
    private void showPreviewAt(float x, float y) {
        View view = recyclerView.findChildViewUnder(x, y);
        int position = recyclerView.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        if (lastPreviewPosition == position) {
            return;
        }
        lastPreviewPosition = position;
        dismissPopups();
        PopEmotionItem item = adapter.getItemBean(position);
        if (item != null) {
            if (item.type == PopEmotionItem.EmotionType.MagicIcon) {
                MagicIconItem emotionItem = (MagicIconItem) item.emotion;
                magicIconPopup.showAtView(view);
                magicIconPopup.setItem(emotionItem);
            } else {
                OtherEmotionConfigEmotionItem emotionItem = (OtherEmotionConfigEmotionItem) item.emotion;
                otherEmotionPopup.showAtView(view);
                otherEmotionPopup.setItem(emotionItem);
            }
        }
    }

    private void dismissPopups() {
        if (magicIconPopup != null && magicIconPopup.isShowing()) {
            magicIconPopup.dismiss();
        }
        if (otherEmotionPopup != null && otherEmotionPopup.isShowing()) {
            otherEmotionPopup.dismiss();
        }
    }

    private void endPreview() {
        dismissPopups();
        isPreviewIdle = true;
    }

    /**
     * Stays hidden after close and while the adapter is empty, so setData must run before show for
     * the strip to appear.
     */
    public void show() {
        if (!isClosed) {
            if (adapter.getItemCount() > 0) {
                setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Unlike close, hiding does not set isClosed, so a later show can bring the strip back.
     */
    public void hide() {
        setVisibility(GONE);
    }

    public void setData(List<PopEmotionItem> results) {
        adapter.setData(results);
    }

    public void addOperaListener(OnHotStickersOperaListener listener) {
        operaListeners.add(listener);
    }

    public void clearOperaListeners() {
        operaListeners.clear();
    }

    public void applyBirthdayStyle() {
        flagView.setBackgroundResource(R.drawable.rectangle_radius6_hot_stickers_flag_brithday_bg);
        backgroundLayout.setBackgroundResource(R.drawable.rectangle_radius6_hot_stickers_birthday_bg);
        closeButton.setImageResource(R.drawable.ic_hot_birthday_close);
    }

    public interface OnHotStickersOperaListener {

        /**
         * 关闭按钮事件
         */
        void onClose();

        /**
         * 发送icon
         * @param fileName          图片文件名
         */
        void onSendEmotionIcon(String fileName);

        /**
         * 发送Magic Icon事件
         * @param goodsRewardId     图片ID
         */
        void onSendMagicIcon(String goodsRewardId);

    }
}
