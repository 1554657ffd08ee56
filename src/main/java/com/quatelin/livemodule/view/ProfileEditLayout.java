/*
 * A vertical LinearLayout that wraps its XML-declared children with an inflated header row (title,
 * right-hand text, edit icon) above them and an inflated save bar below them. Taps on the icon and
 * the save bar are debounced and forwarded to one OnEventListener, and save() drives the same path
 * from code. The header and bar fields stay null until onFinishInflate runs, so the setters and
 * getters work only after inflation.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.utils.ButtonUtils;

public class ProfileEditLayout extends LinearLayout implements View.OnClickListener{

    private OnEventListener mOnEventListener;
    private TextView mTvTopTitle;
    private TextView mTvRight;
    private ImageView mIvTopRight;
    private View mBottomView;

    /**
     * Starts false and is reset to false at inflation; only change2EditView writes it.
     */
    private boolean isEdit;

    public void setOnEventListener(OnEventListener onEventListener) {
        mOnEventListener = onEventListener;
    }

    public ProfileEditLayout(Context context) {
        this(context, null);
    }

    public ProfileEditLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileEditLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //top
        View topViw = LayoutInflater.from(getContext()).inflate(R.layout.layout_profile_edit_top, this,
                false);
        mTvTopTitle = topViw.findViewById(R.id.tv_title);
        mTvRight = topViw.findViewById(R.id.tv_right);
        mIvTopRight = topViw.findViewById(R.id.iv_opera);
        // Index 0 puts the header before every child declared in XML; inflating with attachToRoot
        // false is what lets it be added at a chosen position.
        addView(topViw, 0);

        //bottom
        mBottomView = LayoutInflater.from(getContext()).inflate(R.layout.layout_profile_edit_bottom, this,
                false);
        // Added without an index, so the save bar ends up after all the XML children.
        addView(mBottomView);

        mIvTopRight.setOnClickListener(this);
        mBottomView.setOnClickListener(this);

        //初始化默认状态
        closeEditView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks that ButtonUtils judges too quick for this id are dropped before any listener
        // call.
        if (ButtonUtils.isFastDoubleClick(id)) {
            return;
        }

        if (id == R.id.iv_opera) {
            OnEventListener listener = mOnEventListener;
            if (listener != null) {
                listener.onEditBtnClick();
            }
        }
        else if(v == mBottomView){
            OnEventListener listener = mOnEventListener;
            if (listener != null) {
                listener.onSaveBtnClick();
            }
        }
    }

    public void setTitle(String title){
        mTvTopTitle.setText(title);
    }

    public ImageView getEditButtonView(){
        return mIvTopRight;
    }

    public void showEditButtonView(boolean show){
        mIvTopRight.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRightTextView(String text){
        mTvRight.setText(text);
    }

    public void showRightTextView(boolean show){
        mTvRight.setVisibility(show ? VISIBLE : GONE);
    }

    public View getSaveButtonView() {
        return mBottomView;
    }

    public void closeEditView(){
        change2EditView(false);
    }

    public void openEditView(){
        change2EditView(true);
    }

    /**
     * Mode changes never call the listener, and clicks never change the mode, so callers must call
     * openEditView or closeEditView themselves. GONE also removes the bar's space from the layout.
     */
    private void change2EditView(boolean b){
        isEdit = b;
        mBottomView.setVisibility(isEdit ? VISIBLE : GONE);
        mIvTopRight.setImageResource(isEdit ? R.drawable.ic_profile_edit_close : R.drawable.ic_profile_edit_open);
    }

    public boolean isEdit(){
        return isEdit;
    }

    /**
     * 仿OnClickListener点击保存按钮
     */
    public void save(){
        // This runs the same onClick path, so the fast-click check also applies to programmatic
        // saves.
        mBottomView.performClick();
    }

    public interface OnEventListener{
        void onEditBtnClick();//点击编辑
        void onSaveBtnClick();//点击保存
    }
}
