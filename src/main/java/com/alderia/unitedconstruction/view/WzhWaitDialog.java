/*
 * Shows a waiting dialog built from the dialog_wait layout. Its text view exists only after
 * showDialog, so setWaitDialogText called before that does nothing.
 */
package com.alderia.unitedconstruction.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import com.alderia.unitedconstruction.R;

public class WzhWaitDialog {
	private AlertDialog dialog;
	private TextView tv_dialog_wait;

	public WzhWaitDialog(Context context) {
		dialog = new AlertDialog.Builder(context).create();
	}

	public void showDialog() {
		if (dialog != null) {
			dialog.show();
			// The layout is set after show(), and the text view is then found in it. A later
			// showDialog finds the new text view.
			dialog.getWindow().setContentView(R.layout.dialog_wait);

			tv_dialog_wait = (TextView) dialog.getWindow().findViewById(
					R.id.tv_dialog_wait);
		}
	}

	public void setWaitDialogText(String waitText) {
		if (tv_dialog_wait != null) {
			tv_dialog_wait.setText(waitText);
		}
	}

	public void disMiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public boolean isShow() {
		return dialog.isShowing();
	}
}
