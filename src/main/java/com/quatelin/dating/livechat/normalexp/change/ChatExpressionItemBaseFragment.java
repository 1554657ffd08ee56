/*
 * Base page for one grid of expressions: it binds a tip text view and a RecyclerView laid out as a
 * grid with getSpanCount columns, five by default. Subclasses set the adapter and tip after
 * calling super.initView, and the tip setters need that view to have been bound.
 */
package com.quatelin.dating.livechat.normalexp.change;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragment;

public class ChatExpressionItemBaseFragment extends BaseFragment {

    /**
     * The adapters also divide the screen width by this to size icons, so changing it affects both
     * the column count and the icon size.
     */
    public final static int COLUMN_COUNT = 5;

    protected RecyclerView recyclerView;

    private TextView tipView;

    protected int getSpanCount(){
        return COLUMN_COUNT;
    }

    protected void setTipTextRes(@StringRes int resTip){
        tipView.setText(resTip);
    }

    protected void setTipText(String tip){
        tipView.setText(tip);
    }

    protected void setTipVisible(boolean visible){
        tipView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_chat_expression_item;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        tipView = (TextView)rootView.findViewById(R.id.fg_chat_expression_item_tip);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.fg_chat_expression_item_rv);
        // Subclasses can override getSpanCount to change the column count, but only before
        // initView runs.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, getSpanCount()));
    }

}
