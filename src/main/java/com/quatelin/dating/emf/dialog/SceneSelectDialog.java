/*
 * A centered dialog showing letter-paper scenes in a grid, where tapping a scene marks it as the
 * default and hands it to the subclass. bindContentView builds the grid with three columns,
 * spacing and the adapter. setScenes then recomputes the column count from the number of scenes,
 * loads the adapter, and caps the list at two rows once the items overflow one row. Selection
 * lives in each EMFPaperItem's isDefault flag, which is updated across the list before
 * onSceneSelected is called.
 */
package com.quatelin.dating.emf.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.dating.R;
import com.quatelin.dating.dialog.BaseCustomDialog;
import com.quatelin.dating.emf.adapter.EMFSceneAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.request.item.EMFPaperItem;

import java.util.List;

public abstract class SceneSelectDialog extends BaseCustomDialog {
    private RecyclerView listView;
    private EMFSceneAdapter adapter;
    private int spanCount;//设置GridLayoutManager
    public SceneSelectDialog(Context context) {
        super(context, R.layout.dialog_emf_scene_select);
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams layoutParams) {
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width =  context.getResources().getDimensionPixelSize(R.dimen.emf_dialog_select_wh);
        setWindowParams(layoutParams);

        setCancelableAndOutside(false);
    }

    @Override
    public void bindContentView(View contentView) {
        // Three columns are the starting value until setScenes picks a count from the number of
        // items.
        spanCount = 3;

        //update the item view listener
        ImageView closeView = contentView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        listView = contentView.findViewById(R.id.rv_list);;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false);
        listView.setLayoutManager(gridLayoutManager);

        int spacing = DisplayUtil.dip2px(context, spacingDp);
        SpacingDecoration gridSpacingDecoration = new SpacingDecoration(spacing, spacing, true);
        listView.addItemDecoration(gridSpacingDecoration);

        adapter = new EMFSceneAdapter(context);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                EMFPaperItem baseSelectBean = adapter.getItemBean(position);
                if(baseSelectBean != null){
                    updateSelection(position);
                    // The dialog stays open after a pick; dismissing it is left to the subclass.
                    onSceneSelected(position, baseSelectBean);
                }
            }
        });
        listView.setAdapter(adapter);
    }

    private void updateSelection(int position){
        int count = adapter.getItemCount();
        for(int i = 0; i < count; i++){
            EMFPaperItem bean = adapter.getList().get(i);
            // Exactly one item ends with isDefault true; for example, tapping position 4 of 6
            // clears the other five.
            bean.isDefault = i == position;
        }
        adapter.notifyDataSetChanged();
    }

    public void setScenes(List<EMFPaperItem> scenes){
        if(ListUtils.isList(scenes)){
            updateSpanCount(scenes.size());
            adapter.setData(scenes);
            int count = adapter.getItemCount();
            // The cast requires the RecyclerView's parent to be a LinearLayout; any other layout
            // params type throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
            // Example: 7 scenes in 3 columns fill more than one row, so the height becomes two
            // item heights plus 30dp and the rest scrolls. Three scenes fit one row and keep
            // WRAP_CONTENT.
            if(count > spanCount ){
                int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.emf_scene_item_wh);

                layoutParams.height = itemHeight * 2 + DisplayUtil.dip2px(context, 30);
            } else{
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            listView.setLayoutParams(layoutParams);
        }
    }

    private final static int spacingDp = 10;
    /**
     * it will include 3 spanCount first
     * other than it will has 4 spanCount
     * @param count
     */
    private void updateSpanCount(int count){
        // Examples: 6 gives 3 columns because it divides by 3; 7 gives 3 because count / 3 is 2; 4
        // gives 4; 1, 2 and 5 fall through to 3. Every count of 6 or more is caught by the first
        // branch, so 4 columns result only for exactly 4 scenes.
        if(count % 3 == 0 || (count / 3 >= 2)){
            spanCount = 3;
        } else if(count % 4 == 0 || (count / 4 >= 2)){
            spanCount = 4;
        } else{
            spanCount  = 3;
        }
        // A new GridLayoutManager replaces the one from bindContentView, since the column count is
        // passed in when the manager is constructed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false);
        listView.setLayoutManager(gridLayoutManager);
    }

    private final static int minSpanCount = 3;
    private final static int maxSpanCount = 4;

    /**
     * when an item selected,will call this method.
     *
     * @param emfPaperItem 选中的信纸
     */
    public abstract void onSceneSelected(int postion, EMFPaperItem emfPaperItem);
}
