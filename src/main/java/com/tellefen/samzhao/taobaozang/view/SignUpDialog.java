/*
 * Collects a name and phone number to sign up for the item whose id was given, and posts them to
 * the sign-up endpoint. onClick reads the fields; when both pass the check, a progress dialog
 * appears and RequestSignUp sends the request through HttpxUtils. On success the reply is parsed
 * into a BaseBean, this dialog closes and a ShowMsgDialog shows the server's msg. On failure only
 * the progress dialog closes.
 */
package com.tellefen.samzhao.taobaozang.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.Constants;
import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.entity.BaseBean;
import com.tellefen.samzhao.taobaozang.util.GsonTools;
import com.tellefen.samzhao.taobaozang.util.HttpxUtils;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.tellefen.samzhao.taobaozang.util.StringUtils;
import com.lidroid.xutils.http.RequestParams;

public class SignUpDialog extends Dialog implements View.OnClickListener{

	private Context mContext; 
	private ImageView dialog_cancel_imageview;
	private TextView commit_tv;
	private EditText name_edt;
	private EditText phone_edt;
	private CustomProgressDialog mXutilsDialog;
	private String id;
	private static final String TAG="SignUpDialog";
	private String S_name;
	private String S_phone;
	
	
	public SignUpDialog(Context context,String id) {
		super(context);
		this.mContext=context;
		this.id=id;
		// The progress dialog is built once here and reused for every submit. It is shown before
		// each request and dismissed in both callbacks.
		mXutilsDialog=CustomProgressDialog.createDialog(mContext);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.dialog_sign_up);
		initView();
		addListent();
	}
	public void initView(){
		dialog_cancel_imageview=(ImageView) this.findViewById(R.id.dialog_cancel_imageview);
		name_edt=(EditText) this.findViewById(R.id.dialog_signup_name_edt);
		phone_edt=(EditText) this.findViewById(R.id.dialog_signup_phone_edt);
		commit_tv=(TextView) this.findViewById(R.id.dialog_commit_tv);
	}
	public void addListent(){
		dialog_cancel_imageview.setOnClickListener(this);
		commit_tv.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.dialog_cancel_imageview:
			dismiss();
			break;
		case R.id.dialog_commit_tv:
			S_name=name_edt.getText().toString().trim();
			S_phone=phone_edt.getText().toString().trim();
			// If either field fails the check, the click does nothing: no request and no message.
			// A name of only spaces is trimmed to an empty string before the check.
			if(StringUtils.isNotBlank(S_name)&& StringUtils.isNotBlank(S_phone)){
				mXutilsDialog.show();
				
				RequestSignUp(id,S_name,S_phone);
			}
			break;
		}
	}
	
	private void RequestSignUp(String aid, String name, String phone) {
		RequestParams params = new RequestParams();
		//报名参数  aid signup_name   signup_tel 
		params.addBodyParameter("aid", aid);
		params.addBodyParameter("signup_name", name);
		params.addBodyParameter("signup_tel", phone);
		HttpxUtils httpxUtils = new HttpxUtils();
		httpxUtils.httpPost(params, Constants.SignUp);
		// 网络请求回调接口
		httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
			
			@Override
			public void callSuccessBack(String json) {
				LogUtil.i(TAG, "报名成功：" + json);
				BaseBean Info = GsonTools.changeGsonToBean(json, BaseBean.class);
				//关闭当前对话框
				dismiss();
				// The result dialog gets an empty acknowledge callback, so its link simply closes
				// it.
				ShowMsgDialog showMsgDialog=new ShowMsgDialog(mContext, Info.getMsg(), new ShowMsgDialog.KnowChannelListent() {
					@Override
					public void setKnowBack() {
						
					}
				});
				showMsgDialog.show();
				mXutilsDialog.dismiss();
			}

			@Override
			public void callFailureBack() {
				// The sign-up dialog stays open with its inputs, so the user can submit again.
				mXutilsDialog.dismiss();
			}
		});
	}
}
