/*
 * Shows a three-button dialog with the save-draft message, offering save, delete or cancel; it
 * hides the image view but leaves the cancel settings untouched.
 */
package app.mail.dialog;

import android.content.Context;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.dialog.ThreeBtnsDialog;

public class SaveDraftDialog {

	public static void showSaveDraft(Context context, ThreeBtnsDialog.OnClickCallback callback){
		ThreeBtnsDialog dialog = new ThreeBtnsDialog(context, callback);
		dialog.hideImageView();
		dialog.setTitle("");
		dialog.setMessage(context.getString(R.string.mail_save_draft_tips));
		dialog.setFirstButtonText(context.getString(R.string.mail_save_draft));
		dialog.setSecondButtonText(context.getString(R.string.mail_del_draft));
		dialog.setThirdButtonText(context.getString(R.string.common_btn_cancel));
		dialog.show();
	}
}
