/*
 * Creates a plain dialog that keeps its context; it sets no layout and handles no input.
 */
package com.tellefen.samzhao.taobaozang.view;

import android.app.Dialog;
import android.content.Context;

@SuppressWarnings("unused")
public class HobbyEditTextDialog extends Dialog{

	private Context mContext;
	
	public HobbyEditTextDialog(Context context) {
		super(context);
		this.mContext=context;
	}
}
