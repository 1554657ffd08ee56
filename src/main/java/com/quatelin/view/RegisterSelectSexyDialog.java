/*
 * Dialog for choosing between two options, man at position 0 and woman at position 1, starting
 * from the caller's current position. Tapping either frame updates checked_position and recolours
 * both labels and underline views. OK dismisses the dialog and reports the position to the
 * callback, while Cancel dismisses without reporting.
 */
package com.quatelin.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.dating.R;

public class RegisterSelectSexyDialog extends BaseDialog implements View.OnClickListener{

    private Button mBtnOK;
    private Button mBtnCancel;

    private FrameLayout mFlMan;
    private TextView mTVMan;
    private View mVMan;

    private FrameLayout mFlWoman;
    private TextView mTVWoman;
    private View mVWoman;

    /**
     * 0 selects the man option. Any other value, including one outside 0 and 1 passed to the
     * constructor, is shown as the woman option but reported unchanged until a frame is tapped.
     */
    private int checked_position;
    private int colorSelect;
    private int colorUnSelect;

    // interface
    private OnClickCallback mCallback;

    /**
     * Colours must be loaded before createView, because createView calls changeSelectViewUI, which
     * uses them to paint the initial selection.
     */
    public RegisterSelectSexyDialog(Context context, OnClickCallback callback, int current_position) {
        super(context);
        checked_position = current_position;
        mCallback = callback;
        init(context);
        View view = createView(context);
        setContentView(view);
    }

    private void init(Context context) {
        colorSelect = ContextCompat.getColor(context, R.color.blue_color);
        colorUnSelect = ContextCompat.getColor(context, R.color.light_gray);
    }

    private View createView(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_register_select_sexy, null);

        mBtnCancel = (Button)view.findViewById(R.id.btn_cancel);
        mBtnOK = (Button)view.findViewById(R.id.btn_ok);
        mBtnCancel.setOnClickListener(this);
        mBtnOK.setOnClickListener(this);

        mFlMan = (FrameLayout)view.findViewById(R.id.dialog_register_select_sexy_fl_man);
        mFlWoman = (FrameLayout)view.findViewById(R.id.dialog_register_select_sexy_fl_woman);
        mFlMan.setOnClickListener(this);
        mFlWoman.setOnClickListener(this);

        mTVMan = (TextView)view.findViewById(R.id.dialog_register_select_sexy_tv_man);
        mVMan = view.findViewById(R.id.dialog_register_select_sexy_v_man);

        mTVWoman = (TextView)view.findViewById(R.id.dialog_register_select_sexy_tv_woman);
        mVWoman = view.findViewById(R.id.dialog_register_select_sexy_v_woman);

        changeSelectViewUI(checked_position);

        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_ok) {
            // The dialog is dismissed before the callback runs. The callback may be null, in which
            // case OK only closes the dialog.
            dismiss();
            if(mCallback != null){
                mCallback.onClick(checked_position);
            }
        } else if (id == R.id.dialog_register_select_sexy_fl_man) {
            checked_position = 0;
            changeSelectViewUI(0);
        } else if (id == R.id.dialog_register_select_sexy_fl_woman) {
            checked_position = 1;
            changeSelectViewUI(1);
        }
    }

    /**
     * Highlights one option and greys the other. Only 0 picks the man side, so every other
     * position paints the woman side.
     */
    private void changeSelectViewUI(int position){
        if(position == 0){
            mTVMan.setTextColor(colorSelect);
            mVMan.setBackgroundColor(colorSelect);

            mTVWoman.setTextColor(colorUnSelect);
            mVWoman.setBackgroundColor(colorUnSelect);
        }else{
            mTVMan.setTextColor(colorUnSelect);
            mVMan.setBackgroundColor(colorUnSelect);

            mTVWoman.setTextColor(colorSelect);
            mVWoman.setBackgroundColor(colorSelect);
        }
    }

    public interface OnClickCallback{
        void onClick(int checked_position);
    }
}
