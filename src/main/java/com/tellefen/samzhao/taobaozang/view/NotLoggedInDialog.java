/*
 * Tells the user they are not logged in, shows the caller's message, and offers a way to the login
 * screen. Views are looked up and filled in onCreate. The close icon only dismisses. The login
 * link opens LogInActivity, finishes the main activity and then dismisses.
 */
package com.tellefen.samzhao.taobaozang.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.ui.activity.LogInActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.MainActivity;

public class NotLoggedInDialog extends Dialog{
	private ImageView cancel_iv;
	private TextView msg_tv;
	private TextView dialog_login;
	private Context mContext;
	private String msg;
	public NotLoggedInDialog(Context context,String msg) {
		super(context);
		this.mContext= context;
		this.msg=msg;
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.dialog_not_logged_in);
		initView();
		addListent();
	}
	private void initView(){
		cancel_iv=(ImageView) this.findViewById(R.id.dialog_msg_cancel_iv);
		dialog_login=(TextView) this.findViewById(R.id.dialog_login);
		msg_tv=(TextView) this.findViewById(R.id.dialog_login_msg_tv);
		// The text comes from the constructor, so the message is fixed once the dialog is created.
		msg_tv.setText(msg);
	}
	
	private void addListent(){
		cancel_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		dialog_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// LogInActivity is started first; then the main activity, reached through the
				// static MainActivity.mainActivity field, is finished.
				Intent intent=new Intent(mContext,LogInActivity.class);
				mContext.startActivity(intent);
				MainActivity.mainActivity.finish();
				dismiss();
			}
		});
	}
}
