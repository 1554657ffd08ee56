/*
 * Shows a three-button dialog offering to take a photo, choose from the album or cancel. Unlike
 * the two-button dialogs, it leaves the image view and the cancel settings untouched.
 */
package app.mail.dialog;

import android.content.Context;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.dialog.ThreeBtnsDialog;

public class PhotoChoiceDialog {

	public static void showPhotoChoice(Context context, ThreeBtnsDialog.OnClickCallback callback){
		ThreeBtnsDialog dialog = new ThreeBtnsDialog(context, callback);
		dialog.setTitle("");
		dialog.setMessage("");
		dialog.setFirstButtonText(context.getString(R.string.Take_Photo));
		dialog.setSecondButtonText(context.getString(R.string.Choose_From_Album));
		dialog.setThirdButtonText(context.getString(R.string.common_btn_cancel));
		dialog.show();
	}
}
