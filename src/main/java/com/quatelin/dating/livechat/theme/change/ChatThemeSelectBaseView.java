/*
 * Holds what the theme tabs share: a four-column grid with an empty view, a main-looper handler,
 * and the selection rules. Subclasses fetch data in loadThemes, post their results to handler, and
 * fill the adapter in onThemeMessage. Clicks are handled here: the more tile calls onClickMore,
 * tapping the theme already selected does nothing, and any other theme moves the selection and
 * then calls onClickTheme. The adapter, grid and empty view are created in onFinishInflate, so the
 * view must be inflated from a layout with emptyView and theme_rv before data or selection methods
 * are used.
 */
package com.quatelin.dating.livechat.theme.change;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.dating.R;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.request.item.ThemeItem;

import java.util.List;

/**
 * 选择主题基类
 */
public abstract class ChatThemeSelectBaseView extends FrameLayout {
    /**
     * Must stay in step with the adapter, which sizes each cell as a quarter of the screen width.
     */
    public static final int SPAN_COUNT = 4;
    /**
     * Returned by getSelectPos when no item is marked selected.
     */
    public static final int DEFAULT_INDEX = 0;

    protected Context context;
    protected LiveChatManager2 liveChatManager;
    protected ChatThemeSelectAdapter adapter;
    protected RecyclerView recyclerView;
    private TextView emptyView;

    protected Handler handler;

    protected final int defaultMode = GridLayoutManager.VERTICAL;
    protected final int defaultFlag = 0;
    /**
     * Read by the paid-themes tab when it converts the paid theme info.
     */
    protected String womenId;
    protected OnThemeItemEventListener listener;
    /**
     * 是否首次展示
     */
    protected boolean firstShowPending = true;

    public ChatThemeSelectBaseView(@NonNull Context context) {
        // Every constructor chains down to the three-argument one, so init and the handler run
        // whichever one is used.
        this(context, null);
    }

    public ChatThemeSelectBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatThemeSelectBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        this.context = context;

        // Bound to the main looper, so onThemeMessage always runs on the UI thread, even when a
        // message is sent from another thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                onThemeMessage(msg);
            }
        };
    }

    /**
     * 注册liveChat接口
     */
    public abstract void registerListener();

    public abstract void unregisterListener();

    /**
     * 接口异步通知消息，主线程处理
     * @param message
     */
    protected abstract void onThemeMessage(Message message);

    /**
     * 请求接口查询主题列表，需要加载时调用
     */
    public abstract void loadThemes();

    public void setEmptyVisible(boolean visible) {
        emptyView.setVisibility(visible ? VISIBLE : GONE);
    }

    public List<ThemeItem> getData() {
        return adapter.getList();
    }

    /**
     * Returns the index of the first item marked selected. For example, with index 2 selected it
     * returns 2; with no selection, or an empty list, it returns 0.
     */
    public int getSelectPos() {
        int selectPos = DEFAULT_INDEX;

        int itemCount = adapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            ThemeItem item = adapter.getItemBean(i);
            if (null != item && item.isSelect) {
                selectPos = i;
                break;
            }
        }

        return selectPos;
    }

    public ThemeItem getSelectThemeItem() {
        return adapter.getItemBean(getSelectPos());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        emptyView = findViewById(R.id.emptyView);

        recyclerView = findViewById(R.id.theme_rv);
        // 10 dp of spacing, applied to both dimensions of the grid decoration.
        int padding = DisplayUtil.dip2px(context, 10f);
        SpacingDecoration decoration = new SpacingDecoration(padding, padding, true);
        recyclerView.addItemDecoration(decoration);

        GridLayoutManager manager = new GridLayoutManager(context, SPAN_COUNT);
        recyclerView.setLayoutManager(manager);

        adapter = new ChatThemeSelectAdapter(context);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ThemeItem theme = adapter.getItemBean(position);
                if (null == theme) {
                    return;
                }

                // 更多
                if (theme.isMore) {
                    if (listener != null) {
                        listener.onClickMore();
                    }
                    return;
                }

                // The isSelect check is needed because getSelectThemeItem falls back to index 0
                // even when nothing is selected; a match on themeId means the tap is ignored and
                // no callback fires.
                ThemeItem selectItem = getSelectThemeItem();
                if (null != selectItem && selectItem.isSelect && selectItem.themeId.equals(theme.themeId)) {
                    return;//当前选中
                }

                // The grid is updated before the listener is told, so the listener sees the new
                // selection already drawn.
                updateSelection(position);

                // 点击回调切换
                if (listener != null) {
                    listener.onClickTheme(theme);
                }
            }
        });
    }

    public void setEmptyMsg(String msg) {
        ThemeUtil.setNoDataTipText(context, emptyView, msg);
    }

    /**
     * Marks only the item at position and clears all others, so a position outside the list leaves
     * nothing selected. The whole list is refreshed because both the old and the new cell change.
     */
    private void updateSelection(int position) {
        List<ThemeItem> nList = adapter.getList();
        int size = null != nList ? nList.size() : 0;
        if (size <= 0) {
            return;
        }

        for (int i = 0; i < size; i++) {
            nList.get(i).isSelect = (i == position);
        }

        adapter.notifyDataSetChanged();
    }

    public void setLiveChatManager(LiveChatManager2 liveChatManager) {
        this.liveChatManager = liveChatManager;
    }

    public void setOnThemeItemEventListener(OnThemeItemEventListener listener) {
        this.listener = listener;
    }

    public void setWomenId(String womenId) {
        this.womenId = womenId;
    }

    /**
     * 主题选择回调
     */
    public interface OnThemeItemEventListener {
        void onClickTheme(ThemeItem itemBean);

        void onClickMore();

        void firstShowThemeNewTab();

        void firstShowThemeMineTab(boolean hasTheme);
    }
}
