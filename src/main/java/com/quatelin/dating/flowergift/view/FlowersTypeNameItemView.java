/*
 * A ConstraintLayout row for one flower type, made of a name, an icon and a free-card tag. Its
 * children are looked up only in onFinishInflate, so it must be inflated from XML that contains
 * those ids. The setters work only after that inflation, and they show, hide or change the
 * children.
 */
package com.quatelin.dating.flowergift.view;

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
import com.quatelin.dating.R;

public class FlowersTypeNameItemView extends ConstraintLayout {
    private TextView nameView;
    private TextView freeCardView;
    private ImageView iconView;
    private View topLine;

    private View bottomLine;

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

    /**
     * Empty: the child views are bound in onFinishInflate, because they do not exist yet while the
     * constructor runs.
     */
    private void init(Context context) {

    }

    /**
     * 设置名称
     */
    public void setName(String name) {
        // nameView is set in onFinishInflate, so this and the other setters must be called after
        // inflation.
        nameView.setText(name);
    }

    /**
     * 设置图片
     */
    public void setIcon(@DrawableRes int resId) { iconView.setImageResource(resId); }

    /**
     * 设置是否显示标签
     */
    public void setIconVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the constraint layout closes the space the icon used.
        iconView.setVisibility(visible ? VISIBLE : GONE);
    }


    public void setFreeCardVisible(boolean visible) {
        freeCardView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView)findViewById(R.id.flowers_type_tv_name);
        freeCardView = (TextView)findViewById(R.id.flowers_type_tv_free_card);
        iconView = (ImageView)findViewById(R.id.flowers_type_iv_icon);
        bottomLine = findViewById(R.id.flowers_type_line_bottom);
        topLine = findViewById(R.id.flowers_type_line_top);
        // The free-card label text and its color formatting are applied once, at inflation, and
        // the setters never change them.
        TextViewUtil.formatColorText(freeCardView, getContext().getString(R.string.free_greeting_card_tag), "-",
                ContextCompat.getColor(getContext(), R.color.live_text_color_black));
    }
}
