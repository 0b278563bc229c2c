/*
 * Shows a two-button message dialog and reports which button was pressed. The dialog is created
 * empty in the constructor. showDialog shows it first and only then sets the dialog_view layout
 * and looks up its views. Each button click goes to onClick, which notifies the listener if one is
 * set and then dismisses the dialog.
 */
package com.alderia.unitedconstruction.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alderia.unitedconstruction.R;

public class WzhAlertDialogView implements View.OnClickListener {
	private AlertDialog dialog;
	private TextView tv_my_dialog_content;
	private Button btn_dialog_ok;
	private Button btn_dialog_cancel;
	private OnWzhDialogListener listener;

	public WzhAlertDialogView(Context context) {
		dialog = new AlertDialog.Builder(context).create();
	}

	public void showDialog(String content) {
		dialog.show();
		// The content view is set after show(), and the lookups below need this layout in place.
		// Each call installs the layout again and finds new view objects.
		dialog.getWindow().setContentView(R.layout.dialog_view);
		tv_my_dialog_content = (TextView) dialog.getWindow().findViewById(
				R.id.tv_my_dialog_content);
		btn_dialog_ok = (Button) dialog.getWindow().findViewById(
				R.id.btn_dialog_ok);
		btn_dialog_cancel = (Button) dialog.getWindow().findViewById(
				R.id.btn_dialog_cancel);
		tv_my_dialog_content.setText(content);
		btn_dialog_ok.setOnClickListener(this);
		btn_dialog_cancel.setOnClickListener(this);
	}

	/**
	 * The cancel button is hidden or shown explicitly after the layout is set, so true gives a
	 * dialog with only the ok button.
	 */
	public void showDialog(String content, boolean isGoneCancel) {
		showDialog(content);
		if (isGoneCancel) {
			btn_dialog_cancel.setVisibility(View.GONE);
		} else {
			btn_dialog_cancel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dialog_cancel:
			if (listener != null) {
				listener.setCancel();
			}
			break;
		case R.id.btn_dialog_ok:
			if (listener != null) {
				listener.setOk();
			}
			break;
		}
		// This runs for either button and after the listener call, so the listener is called while
		// the dialog is still showing.
		dialog.dismiss();
	}

	public interface OnWzhDialogListener {
		void setOk();

		void setCancel();
	}

	public void setOnWzhDialogListener(OnWzhDialogListener listener) {
		this.listener = listener;
	}

}
