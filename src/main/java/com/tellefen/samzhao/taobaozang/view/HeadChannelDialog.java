/*
 * Offers a choice between the camera and the photo album and sends the result through
 * HeadChannelListent. onCreate removes the title bar, inflates the layout, looks up the views in
 * init and routes every button to onClick. Choosing either source calls the matching callback and
 * then closes the dialog. The close icon and the cancel button close it without any callback.
 */
package com.tellefen.samzhao.taobaozang.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.R;

@SuppressWarnings("unused")
public class HeadChannelDialog extends Dialog implements View.OnClickListener{
	
	private Context mContext;
	private HeadChannelListent headChannelListent;
	private TextView dialog_head_channel_title_tv;
	private Button dialog_head_channel_camera_tv;
	private Button dialog_head_channel_album_tv;
	private ImageView dialog_cancel_imageview;
	private Button dialog_cancel_button;
	public HeadChannelDialog(Context context,HeadChannelListent headChannelListent) {
		super(context);
		this.mContext=context;
		if(headChannelListent!=null){
			this.headChannelListent=headChannelListent;
		}
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_head_channel);
		init();
		setListent();
	}
	void init(){
		dialog_head_channel_title_tv=(TextView) findViewById(R.id.dialog_head_channel_title_tv);
		dialog_head_channel_camera_tv=(Button) findViewById(R.id.dialog_head_channel_camera_tv);
		dialog_head_channel_album_tv=(Button) findViewById(R.id.dialog_head_channel_album_tv);
		dialog_cancel_imageview=(ImageView) findViewById(R.id.dialog_cancel_imageview);
		dialog_cancel_button=(Button) findViewById(R.id.dialog_cancel_button);
		
	}
	void setListent(){
		dialog_head_channel_camera_tv.setOnClickListener(this);
		dialog_head_channel_album_tv.setOnClickListener(this);
		dialog_cancel_imageview.setOnClickListener(this);
		dialog_cancel_button.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The two cancel views share one branch by falling through; unlisted ids do nothing.
		switch(v.getId()){
		case R.id.dialog_cancel_imageview:
		case R.id.dialog_cancel_button:
			dismiss();
			break;
		case R.id.dialog_head_channel_camera_tv:
			// The callback runs first, while the dialog is still showing; dismiss follows whatever
			// it does.
			headChannelListent.setCameraBack();
			dismiss();
			break;
		case R.id.dialog_head_channel_album_tv:
			headChannelListent.setAlbumBack();
			dismiss();
			break;
		}
	}
	/**
	 * Works only after onCreate has run, for example after show(), because the title view is
	 * looked up there. A null title keeps the layout's own text.
	 */
	public  void setTitleText(String title){
		if(title!=null){
			dialog_head_channel_title_tv.setText(title);
		}
	}
	public interface HeadChannelListent{
    	void setCameraBack();
    	void setAlbumBack();
    }
}
