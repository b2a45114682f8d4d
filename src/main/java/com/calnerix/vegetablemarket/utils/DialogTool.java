package com.calnerix.vegetablemarket.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the app's confirm dialogs and dismisses dialogs safely.
 */
public class DialogTool {

	/**
	 * 确认对话框: a title, a message and two buttons. A null listener lets its button just close
	 * the dialog. An icon of -1 (or any value not above 0) shows no icon. The dialog is returned
	 * unshown.
	 */
	public static Dialog createConfirmDialog(Context context, String title, String message,
			String positiveBtnName, String negativeBtnName,
			DialogInterface.OnClickListener positiveBtnListener,
			DialogInterface.OnClickListener negativeBtnListener, int icon) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (icon > 0) {
			builder.setIcon(icon);
		}
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positiveBtnName, positiveBtnListener);
		builder.setNegativeButton(negativeBtnName, negativeBtnListener);
		return builder.create();
	}

	/**
	 * 强制更新对话框: one button and no way around it, since back and touches outside do not
	 * close it. The dialog is returned unshown.
	 */
	public static Dialog createConfirmUpdateDialog(Context context, String title, String message,
			String positiveBtnName, DialogInterface.OnClickListener positiveBtnListener, int icon) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (icon > 0) {
			builder.setIcon(icon);
		}
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positiveBtnName, positiveBtnListener);
		builder.setCancelable(false);
		return builder.create();
	}

	/**
	 * Dismisses the dialog if there is one and it is showing.
	 */
	public static void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
