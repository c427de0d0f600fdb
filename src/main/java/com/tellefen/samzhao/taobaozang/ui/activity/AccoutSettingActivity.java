/*
 * An account settings screen with three rows: back closes the screen, and each of the other two
 * opens a separate screen for changing the phone number or the password.
 */
package com.tellefen.samzhao.taobaozang.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.base.BaseActivity;

/**
 * 首页--》帐户设置页面*/
 
public class AccoutSettingActivity extends BaseActivity implements View.OnClickListener
{

	private Context mContext = null;
	private RelativeLayout Relative_back, amend_phone_rl, amend_password_rl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, or its lookups return null.
		setContentView(R.layout.activity_accout_setting);
		mContext = this;
		
		initView();
		initData();
		// Runs after initView so the rows exist when listeners are attached.
		addListener();
	}

	private void initView()
	{
		
		Relative_back = ((RelativeLayout) findViewById(R.id.Relative_back));
		amend_phone_rl = ((RelativeLayout) findViewById(R.id.accout_setting_amend_phone_rl));
		amend_password_rl = ((RelativeLayout) findViewById(R.id.accout_setting_amend_passwprd_rl));
	}

	private void initData() 
	{
	}

	private void addListener() 
	{
		Relative_back.setOnClickListener(this);
		amend_phone_rl.setOnClickListener(this);
		amend_password_rl.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) 
	{
		// Stays null for back and for unknown ids, so only the two row cases reach the launch
		// below.
		Class TargetClass = null;
		switch (v.getId()) 
		{
		case R.id.Relative_back:// 返回
			finish();
			break;
			
		case R.id.accout_setting_amend_phone_rl://转到修改电话页面
			TargetClass = AmendPhoneActivity.class;
			break;
		
		case R.id.accout_setting_amend_passwprd_rl://转到修改密码页面
			TargetClass = AmendPasswordActivity.class;
			break;
		
		default:
			break;
		}

		// Both row cases share this one launch, which passes no extras.
		if (TargetClass != null)
		{
			Intent intent = new Intent(mContext, TargetClass);
			startActivity(intent);
		}
    	
	
	}
	
}
