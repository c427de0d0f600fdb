/*
 * A password change screen: on submit, the trimmed old password is checked by its MD5 against the
 * stored one. The new password must have at least six characters and match its confirmation, and
 * only then is a request sent. The request posts the user id, the stored password hash and MD5
 * hashes of the new and confirm entries, with a progress dialog shown until a callback returns. On
 * a success code the new hash replaces the stored one and MainActivity is started.
 */
package com.tellefen.samzhao.taobaozang.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.tellefen.samzhao.taobaozang.Constants;
import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.Setting;
import com.tellefen.samzhao.taobaozang.base.BaseActivity;
import com.tellefen.samzhao.taobaozang.entity.CodeInfo;
import com.tellefen.samzhao.taobaozang.util.GsonTools;
import com.tellefen.samzhao.taobaozang.util.HttpxUtils;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.tellefen.samzhao.taobaozang.util.MD5Tool;
import com.tellefen.samzhao.taobaozang.util.ToastUtil;
import com.tellefen.samzhao.taobaozang.view.CustomProgressDialog;
import com.lidroid.xutils.http.RequestParams;

/**
 * 首页--》帐户设置页面中的--》修改密码页面
 */
public class AmendPasswordActivity extends BaseActivity implements View.OnClickListener {
	
	private Context mContext = null;
	private final static String TAG = "AmendPasswordActivity";
	private RelativeLayout Relative_back;
	private EditText old_password, new_password, affirm_password; 
	private Button btn_commit_AmendPassword;
	private String S_old_password, S_new_password, S_affirm_password;
	
	private CustomProgressDialog mXutilsDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amend_password);
		mContext = this;
		
		// Created once and reused across submits.
		mXutilsDialog = CustomProgressDialog.createDialog(mContext);//和XUtils一起使用的 等待panel
		
		initView();
		initData();
		addListener();
	}

	private void initView() {
		
		Relative_back = (RelativeLayout) findViewById(R.id.Relative_back);
		old_password = (EditText) findViewById(R.id.amend_password_old_password);
		new_password = (EditText) findViewById(R.id.amend_password_new_password);
		affirm_password = (EditText) findViewById(R.id.amend_password_affirm_password);
		btn_commit_AmendPassword = (Button) findViewById(R.id.amend_password_commit);
		
	}

	private void initData() {
		
	}

	private void addListener() {
		Relative_back.setOnClickListener(this);
		btn_commit_AmendPassword.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.Relative_back:// 返回
			finish();
			break;
			
		case R.id.amend_password_commit://点击确定，需要检测输入是否合法   满足条件就把共享参数的密码修改一下
			// Trimmed, so surrounding spaces count toward neither the length rule nor the
			// comparisons.
			S_old_password = old_password.getText().toString().trim();
			S_new_password = new_password.getText().toString().trim();
			S_affirm_password = affirm_password.getText().toString().trim();
			
			String encryption_password  = MD5Tool.MD5(S_old_password);
			// The stored value is compared as a hash, so the typed old password is hashed first.
			if (encryption_password.equals(Setting.getCurrentUserPwd()))//如果旧密码输入正确了
			{
				// At least six characters: "abc12" (5) is rejected and "abc123" (6) passes; after
				// trimming, " abc12 " is also 5 and is rejected.
				if (S_new_password.length() > 5) 
				{
					// Checked after the length rule, so a short mismatch shows only the length
					// message.
					if (S_new_password.equals(S_affirm_password)) 
					{
						RequestAmendPassword(S_new_password, S_affirm_password);
						
					} else 
					{
						ToastUtil.TextToast(mContext, "两次密码输入不一样");
					}
				} else 
				{
					ToastUtil.TextToast(mContext, "新密码不能少于6位");
				}
			} else
			{
				ToastUtil.TextToast(mContext, "旧密码输入有误");
			}
			
			break;
		default:
			break;
		}

	}

	private void RequestAmendPassword(String s_new_password, String s_affirm_password)
	{
		mXutilsDialog.show();
		// The two entries were equal, so both hashes match.
		final String encryption_password  = MD5Tool.MD5(s_new_password);
		final String confirm_encryption_password = MD5Tool.MD5(s_affirm_password);
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("u_id", Setting.getCurrentUserId());
		// Sends the stored hash, which the old-password check has already matched.
		params.addBodyParameter("u_password", Setting.getCurrentUserPwd());
		params.addBodyParameter("new_password", encryption_password);
		params.addBodyParameter("confirm_password",  confirm_encryption_password);

		HttpxUtils httpxUtils = new HttpxUtils();
				httpxUtils.httpPost(params, Constants.AmendPassword);
		httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack()
		{
			@Override
			public void callSuccessBack(String json)
			{
				LogUtil.i(TAG, "修改密码成功：" + json);
				CodeInfo	codeInfo = GsonTools.changeGsonToBean(json,CodeInfo.class);
				// Any other code leaves the stored password and the screen unchanged, apart from
				// closing the dialog.
				if (codeInfo.getCode() == Constants.SUCCESSFUL_CODE )
				{
					// Saved as the hash so the next old-password check here compares like with
					// like.
					Setting.setCurrentUserPwd(encryption_password);//把当前用户的登录密码保存到SP
					Intent intent = new Intent(mContext , MainActivity.class);
					startActivity(intent);
				}
				mXutilsDialog.dismiss();
			}
			
			@Override
			public void callFailureBack()
			{
				// Dismissed on failure too, so the dialog does not stay up.
				mXutilsDialog.dismiss();
			}
		});
	
	}
}
