/*
 * Bottom dialog in which the user picks either an image theme from a three-column grid or a
 * message template from a vertical list. A tab bar switches between the two, and only one of them
 * is visible at a time. bindContentView finds the views and creates both adapters, so setTab,
 * setThemeData and setNoteData rely on it having run. Incoming lists are wrapped in BaseSelectBean
 * with the first entry preselected. Tapping an unselected entry moves the mark to it, passes its
 * data to the subclass through onThemeSelected or onNoteSelected, and closes the dialog.
 */
package com.quatelin.dating.sayhi.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.BaseSelectBean;
import com.quatelin.dating.dialog.BaseCustomDialog;
import com.quatelin.dating.sayhi.SayHiEditTabLayout;
import com.quatelin.dating.sayhi.SayHiNoteAdapter;
import com.quatelin.dating.sayhi.SayHiThemeAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.utils.RecyclerViewUtil;
import com.quatelin.request.item.SayHiImgTempateItem;
import com.quatelin.request.item.SayHiMsgTempateItem;
import com.quatelin.tool.ViewGradientHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class SayHiEditDialog extends BaseCustomDialog {

    private SayHiEditTabLayout tabLayout;
    private RecyclerView themeRecycler;
    private SayHiThemeAdapter themeAdapter;
    /**
     * The tabs toggle this wrapping frame rather than noteRecycler itself, so the note list is
     * shown and hidden through its container.
     */
    private FrameLayout noteContainer;
    private RecyclerView noteRecycler;
    private SayHiNoteAdapter noteAdapter;

    public SayHiEditDialog(Context context) {
        super(context, R.layout.dialog_say_hi_edit_theme_word, R.style.CustomTheme_SimpleDialog_NoGreyBg_Bottom);
    }

    /**
     * 初始化笔记列表
     */
    private void initNoteList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        noteRecycler.setLayoutManager(linearLayoutManager);
        RecyclerViewUtil.clearItemAnimator(noteRecycler);
        int padding = DisplayUtil.dip2px(context, 15);
        // The note list passes twice the grid's spacing as its first argument. If dip2px returns
        // 30 for 15dp, the note list gets 60 and 30, while the theme grid gets 30 and 30.
        SpacingDecoration spacingDecoration = new SpacingDecoration(padding * 2, padding, false);
        noteRecycler.addItemDecoration(spacingDecoration);

        noteAdapter = new SayHiNoteAdapter(context);
        noteAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BaseSelectBean<SayHiMsgTempateItem> itemBean = noteAdapter.getItemBean(position);
                // A null bean, or a tap on the entry that is already marked, is ignored.
                // Re-tapping the current template therefore neither reports it again nor closes
                // the dialog.
                if (itemBean != null && !itemBean.isSelect) {
                    // The mark is moved before the subclass callback and the dismiss, so the list
                    // already shows the new choice while onNoteSelected runs.
                    selectNote(position);
                    onNoteSelected(itemBean.data);
                    dismiss();
                }
            }
        });
        noteRecycler.setAdapter(noteAdapter);

    }

    /**
     * Only the entry at position is marked; every other entry is cleared, and then the whole list
     * is redrawn. A position outside 0..count-1 leaves no entry marked.
     */
    private void selectTheme(int position) {
        int count = themeAdapter.getItemCount();
        for (int i = 0; i < count; i ++) {
            themeAdapter.getList().get(i).isSelect = i == position;
        }
        themeAdapter.notifyDataSetChanged();
    }

    /**
     * This is the same single-mark rule as selectTheme, applied to the template list.
     */
    private void selectNote(int position) {
        int count = noteAdapter.getItemCount();
        for (int i = 0; i < count; i ++) {
            noteAdapter.getList().get(i).isSelect = i == position;
        }
        noteAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化Tab
     */
    private void initTabs() {
        tabLayout.setSwitchEnabled(true);
        tabLayout.setOnTabChangeListener(new SayHiEditTabLayout.OnTabChangeListener() {
            @Override
            public void onTabTheme() {
                // The theme tab shows the grid and hides the note frame; the word tab does the
                // reverse, so exactly one of them is visible.
                themeRecycler.setVisibility(View.VISIBLE);
                noteContainer.setVisibility(View.GONE);
            }

            @Override
            public void onTabWord() {
                themeRecycler.setVisibility(View.GONE);
                noteContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 初始化主题列表
     */
    private void initThemeList() {
        // The grid has three columns in vertical scroll. The theme and note lists each get their
        // own layout manager and decoration, set up once when the content is bound.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
        themeRecycler.setLayoutManager(gridLayoutManager);
        RecyclerViewUtil.clearItemAnimator(themeRecycler);
        int padding = DisplayUtil.dip2px(context, 15);
        SpacingDecoration spacingDecoration = new SpacingDecoration(padding, padding, false);
        themeRecycler.addItemDecoration(spacingDecoration);

        themeAdapter = new SayHiThemeAdapter(context);
        themeAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BaseSelectBean<SayHiImgTempateItem> itemBean = themeAdapter.getItemBean(position);
                if (itemBean != null && !itemBean.isSelect) {
                    selectTheme(position);
                    onThemeSelected(itemBean.data);
                    dismiss();
                }
            }
        });
        themeRecycler.setAdapter(themeAdapter);
    }

    public void setTab(SayHiEditTabLayout.Tab tab) {
        tabLayout.setTabSelect(tab);
    }

    public void setThemeData(List<SayHiImgTempateItem> themeData) {
        // When ListUtils.isList rejects the input, the adapter keeps whatever data it already had.
        if (ListUtils.isList(themeData)) {
            List<BaseSelectBean<SayHiImgTempateItem>> newList = new ArrayList<>();
            for (int i = 0; i < themeData.size(); i++) {
                BaseSelectBean<SayHiImgTempateItem> itemBean = new BaseSelectBean<>();
                // Three themes give the flags true, false, false. A first tap on entry 0 is then
                // ignored by the click guard, because that entry counts as already chosen.
                itemBean.isSelect = i == 0;
                itemBean.data = themeData.get(i);
                newList.add(itemBean);
            }
            // The new wrapped list replaces the old one, so any earlier selection is dropped and
            // the first entry is marked again.
            themeAdapter.setData(newList);
        }
    }

    public void setNoteData(List<SayHiMsgTempateItem> noteData) {
        if (ListUtils.isList(noteData)) {
            List<BaseSelectBean<SayHiMsgTempateItem>> newList = new ArrayList<>();
            for (int i = 0; i < noteData.size(); i++) {
                BaseSelectBean<SayHiMsgTempateItem> itemBean = new BaseSelectBean<>();
                itemBean.isSelect = i == 0;
                itemBean.data = noteData.get(i);
                newList.add(itemBean);
            }
            // The note list works the same way: a new list resets the mark to the first template.
            noteAdapter.setData(newList);
        }
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams layoutParams) {
        layoutParams.gravity = Gravity.BOTTOM;
        // The dialog is pinned to the bottom edge and stretched to the full screen width.
        layoutParams.width = DisplayUtil.getScreenWidth(context);
        setWindowParams(layoutParams);
    }

    @Override
    public void bindContentView(View contentView) {
        tabLayout = contentView.findViewById(R.id.tab_layout);
        themeRecycler = contentView.findViewById(R.id.rv_theme);
        noteContainer = contentView.findViewById(R.id.fl_note);
        noteRecycler = contentView.findViewById(R.id.rv_note);

        View viewGradient = contentView.findViewById(R.id.view_gradient);
        ViewGradientHelper.applyGradient(viewGradient);

        // Both lists are set up before the tab listener is attached, and every view that the
        // listener toggles is assigned above.
        initThemeList();
        initNoteList();
        initTabs();

    }

    /**
     * Subclasses receive the chosen item's data after the dialog has marked it and before it
     * dismisses itself.
     */
    public abstract void onThemeSelected(SayHiImgTempateItem themeSelected);
    public abstract void onNoteSelected(SayHiMsgTempateItem noteSelected);
}
