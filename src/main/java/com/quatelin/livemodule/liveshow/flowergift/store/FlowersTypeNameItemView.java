/*
 * Row view for a flower type that binds a name, an icon, a free-card tag and top and bottom
 * divider lines from its inflated layout. Child references are looked up in onFinishInflate, so
 * every setter needs the view to come from XML inflation; before that the fields are null. The
 * visibility setters use GONE, so hidden parts give up their space in the row.
 */
package com.quatelin.livemodule.liveshow.flowergift.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.livemodule.R;

public class FlowersTypeNameItemView extends ConstraintLayout {

    private TextView nameText;
    private TextView freeCardText;
    private ImageView iconView;
    private View bottomLine;
    private View topLine;

    public FlowersTypeNameItemView(Context context) {
        this(context, null);
    }

    public FlowersTypeNameItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowersTypeNameItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

    }

    public void resetTopLineMargins(){
        // The cast holds only while topLine sits directly inside this ConstraintLayout.
        // setLayoutParams is needed so the zeroed left and right margins take effect in the next
        // layout pass.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) topLine.getLayoutParams();
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        topLine.setLayoutParams(lp);
    }

    public void setFreeCardVisible (boolean visible){
        freeCardText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIconVisible (boolean visible){
        iconView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBottomLineVisible (boolean visible){
        bottomLine.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTopLineVisible (boolean visible){
        topLine.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameText = findViewById(R.id.flowers_type_tv_name);
        freeCardText = findViewById(R.id.flowers_type_tv_free_card);
        iconView = findViewById(R.id.flowers_type_iv_icon);
        bottomLine = findViewById(R.id.flowers_type_line_bottom);
        topLine = findViewById(R.id.flowers_type_line_top);
        // The tag text is formatted once per inflation, right after freeCardText is found. The
        // call uses the free_greeting_card_tag string, a "-" and the black live text color.
        TextViewUtil.formatColorText(freeCardText,
                getContext().getString(R.string.free_greeting_card_tag),
                "-",
                ContextCompat.getColor(getContext(),R.color.live_text_color_black));
    }

    public void setIcon(@DrawableRes int res) {
        iconView.setImageResource(res);
    }

    public void setName(String name) {
        nameText.setText(name);
    }
}
