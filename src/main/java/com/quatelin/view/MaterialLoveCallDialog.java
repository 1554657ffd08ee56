/*
 * Builds a call confirmation dialog: the constructor prepares a rounded vertical container, and
 * createView inflates the content layout into it, fills the reminder and fee texts from HTML
 * string resources and routes both buttons to onClick. The call button notifies the listener from
 * setOnButtonClickListener before dismissing; cancel only dismisses. setCallID fills the view
 * found during construction.
 */
package com.quatelin.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.dating.R;

@TargetApi(13)
public class MaterialLoveCallDialog extends BaseDialog implements View.OnClickListener {

    private OnButtonClickListener mOnButtonClickListener;
    private TextView tvCallID;

    private LinearLayout contentView;

    /**
     * Field initializers run after super(context) returns, so getContext() is already usable here;
     * at a density of 2.0 the minimum width becomes 480 pixels.
     */
    private float density = getContext().getResources().getDisplayMetrics().density;
    private int DIALOG_MIN_WIDTH = (int) (240 * density);

    public MaterialLoveCallDialog(Context context) {
        super(context);
        // A transparent window background lets the rounded corners of the container's drawable
        // show instead of the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        contentView = new LinearLayout(getContext());
        contentView.setMinimumWidth(DIALOG_MIN_WIDTH);
        contentView.setBackgroundResource(R.drawable.rectangle_rounded_angle_white_bg);
        contentView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        contentView.setOrientation(LinearLayout.VERTICAL);

        createView();
    }

    protected void createView(){
        View mainView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_lovecall_desc, null);
        tvCallID = (TextView)mainView.findViewById(R.id.tvCallID);

        TextView tvReminder = (TextView)mainView.findViewById(R.id.tvReminder);
        tvReminder.setText( Html.fromHtml(getContext().getResources().getString(
                R.string.lovecall_kind_reminder_desc)));

        TextView tvFees = (TextView)mainView.findViewById(R.id.tvFees);
        tvFees.setText(Html.fromHtml(getContext().getResources().getString(R.string.lovecall_terms_detail)));

        mainView.findViewById(R.id.btnCall).setOnClickListener(this);
        mainView.findViewById(R.id.btnCancel).setOnClickListener(this);

        contentView.addView(mainView);
        setContentView(contentView);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btnCall){
            // The listener is optional; without one the call button just closes the dialog.
            if(null!=mOnButtonClickListener){
                mOnButtonClickListener.onCallClick();
            }
            dismiss();
        }else if(view.getId() == R.id.btnCancel){
            dismiss();
        }
    }

    public void setCallID(String callID){
        // tvCallID stays null only if the inflated layout lacks that id, in which case the text is
        // skipped.
        if(null!=tvCallID){
            tvCallID.setText(callID);
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener){
        mOnButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener{
        void onCallClick();
    }
}
