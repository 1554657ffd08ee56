/*
 * Shows a guide dialog inflated from a layout, filling its title, description and button text from
 * the resource ids passed in; tapping the button only dismisses it.
 */
package dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.dating.R;

/**
 * One-time guide of a video screen: a title, a description and one button that closes it.
 */
public class VideoGuideDialog extends BaseDialog {

	public VideoGuideDialog(Context context, int titleResId, int desResId, int buttonResId) {
		super(context);
		// Inflating with a null parent drops the layout_ attributes of the root view, leaving
		// sizing to the dialog window.
		View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_video_guide, null);
		((TextView) rootView.findViewById(R.id.tv_guide_title)).setText(titleResId);
		((TextView) rootView.findViewById(R.id.tv_guide_des)).setText(desResId);
		TextView button = rootView.findViewById(R.id.tv_guide_btn);
		button.setText(buttonResId);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button has no other action, so closing is all a tap does.
				dismiss();
			}
		});
		setContentView(rootView);
	}
}
