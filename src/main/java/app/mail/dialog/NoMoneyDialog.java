/*
 * Shows a two-button dialog, image hidden, with the no-money title. The first button offers
 * getting stamps and the second getting credits, and the back key and outside touches do not close
 * it.
 */
package app.mail.dialog;

import android.content.Context;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.dialog.TwoBtnRaisedDialog;

public class NoMoneyDialog {

	public static void showNoMoney(Context context, TwoBtnRaisedDialog.OnClickCallback callback){
		TwoBtnRaisedDialog dialog = new TwoBtnRaisedDialog(context, callback);
		dialog.hideImageView();
		dialog.setTitle(context.getString(R.string.mail_no_money_tips));
		dialog.setMessage("");
		dialog.setFirstButtonText(context.getString(R.string.mail_get_stamps_btn));
		dialog.setSecondButtonText(context.getString(R.string.mail_get_credits_btn));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
