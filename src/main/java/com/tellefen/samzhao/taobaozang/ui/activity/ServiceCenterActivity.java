/*
 * Shows the service center's phone number, QQ and email, read from Setting, and lets the user call
 * the phone number. onCreate inflates the layout and then runs initView, initData and addListener
 * in that order, because each step uses the views found by initView. A tap on the phone icon first
 * checks for a SIM card and then for a non-blank number before it starts the call.
 */
package com.tellefen.samzhao.taobaozang.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.Setting;
import com.tellefen.samzhao.taobaozang.base.BaseActivity;
import com.tellefen.samzhao.taobaozang.util.StringUtils;
import com.tellefen.samzhao.taobaozang.view.CustomProgressDialog;

public class ServiceCenterActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private TextView Phone_tv, qq_tv, email_tv;
    private ImageView Phone_iv;
    private RelativeLayout Relative_back;
    private CustomProgressDialog mXutilsDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sevice_center);
        mContext = ServiceCenterActivity.this;
        mXutilsDialog = CustomProgressDialog.createDialog(mContext);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        Relative_back = (RelativeLayout) findViewById(R.id.Relative_back);
        Phone_tv = (TextView) findViewById(R.id.Sevice_center_Phone_tv);
        qq_tv = (TextView) findViewById(R.id.Sevice_center_qq_tv);
        email_tv = (TextView) findViewById(R.id.Sevice_center_email_tv);
        Phone_iv = (ImageView) findViewById(R.id.Sevice_center_Phone_iv);


    }

    private void initData() {
        Phone_tv.setText(Setting.getServiceCenterTel());
        // Adding an empty string turns the value into text, so setText never gets a bare number,
        // which TextView would read as a string resource id.
        qq_tv.setText(Setting.getServiceCenterQQ() + "");
        email_tv.setText(Setting.getServiceCenterMail());
    }

    private void addListener() {
        Relative_back.setOnClickListener(this);
        Phone_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back area and the phone icon are registered with this listener, so only these
        // two ids reach this switch.
        switch (v.getId()) {
            case R.id.Relative_back:
                finish();
                break;
            case R.id.Sevice_center_Phone_iv:
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
                    //获取sim卡的状态，没有sim卡的状态是1；
                    Toast.makeText(this, "该手机没有插入手机卡", Toast.LENGTH_LONG).show();
                } else {
                    if (StringUtils.isNotBlank(Setting.getServiceCenterTel())) {
                        // ACTION_CALL places the call at once instead of opening the dial pad, and
                        // it needs the CALL_PHONE permission; when the number is blank, a toast is
                        // shown instead.
                        Intent phoneIntent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + Setting.getServiceCenterTel()));
                        startActivity(phoneIntent);
                    } else {
                        Toast.makeText(this, "不能输入为空", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }
}
