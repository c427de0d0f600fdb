/*
 * Shows a message in a dialog without a title bar, with a close icon and an underlined acknowledge
 * link. All setup happens in onCreate. The close icon only dismisses; the link calls
 * KnowChannelListent.setKnowBack and then dismisses.
 */
package com.tellefen.samzhao.taobaozang.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.R;

public class ShowMsgDialog extends Dialog{
	private ImageView cancel_imageview;
	private TextView msg_tv;
	private Context mContext;
	private String msg;
	private TextView know_dismiss;
	private KnowChannelListent knowListent;
	public ShowMsgDialog(Context context,String msg,KnowChannelListent knowListent) {
		super(context);
		this.mContext= context;
		this.msg=msg;
		if(knowListent!=null){
			this.knowListent=knowListent;
		}
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_sign_up_msg);
		// Views exist only after setContentView, so every lookup has to follow it.
		cancel_imageview=(ImageView) this.findViewById(R.id.dialog_msg_cancel_imageview);
		msg_tv=(TextView) this.findViewById(R.id.dialog_msg_tv);
		know_dismiss=(TextView) this.findViewById(R.id.dialog_msg_dismiss);
		know_dismiss.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		
		// The message given to the constructor is shown as is.
		msg_tv.setText(msg);
		cancel_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		know_dismiss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The caller's callback runs before the dialog closes. The close icon skips it, so
				// only this link counts as acknowledging.
				knowListent.setKnowBack();
				dismiss();
			}
		});
	}
	
	public interface KnowChannelListent{
    	void setKnowBack();
    }
}
