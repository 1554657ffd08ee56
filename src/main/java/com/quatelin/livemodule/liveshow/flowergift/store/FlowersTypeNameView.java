/*
 * LinearLayout version of the flower-type name row, with a name, an icon, a free-card tag and one
 * bottom line, but no top line and no tag formatting. Children are looked up in onFinishInflate,
 * so the setters only work on a view inflated from XML.
 */
package com.quatelin.livemodule.liveshow.flowergift.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.quatelin.livemodule.R;

public class FlowersTypeNameView extends LinearLayout {

    private TextView nameText;
    private TextView freeCardText;
    private ImageView iconView;
    private View bottomLine;

    public FlowersTypeNameView(Context context) {
        this(context, null);
    }

    public FlowersTypeNameView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowersTypeNameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

    }

    public void setFreeCardVisible (boolean visible){
        // GONE hides the tag and also frees its space in the row for the other children.
        freeCardText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIconVisible (boolean visible){
        iconView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBottomLineVisible (boolean visible){
        bottomLine.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These IDs must exist in the inflated layout. A missing one leaves its field null, and
        // the matching setter then throws a NullPointerException.
        nameText = findViewById(R.id.flowers_type_tv_name);
        freeCardText = findViewById(R.id.flowers_type_tv_free_card);
        iconView = findViewById(R.id.flowers_type_iv_icon);
        bottomLine = findViewById(R.id.flowers_type_line_bottom);
    }

    public void setIcon(@DrawableRes int res) {
        iconView.setImageResource(res);
    }

    public void setName(String name) {
        nameText.setText(name);
    }
}
