/*
 * A dialog with no title showing the customprogressdialog layout on a transparent window, created
 * only through createDialog.
 */
package com.tellefen.samzhao.taobaozang.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.tellefen.samzhao.taobaozang.R;

/**
 * 联网时显示的等待圆圈
 */
public class CustomProgressDialog extends Dialog {

	private CustomProgressDialog(Context context) {
		super(context);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		// The window feature must be requested before setContentView, or Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customprogressdialog);
		// A transparent background leaves only the layout's own drawing, without the default
		// dialog frame.
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		return dialog;
	}
}
