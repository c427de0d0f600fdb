/*
 * Lets the signed-in merchant replace the bound mobile number in two steps: request an SMS code
 * for a new number, then submit that number with the code. GetCode validates the typed number,
 * posts the code request and starts a countdown on the get-code view. A successful response stores
 * the server's code in SystemCode; a rejected or failed one cancels the countdown and makes the
 * view clickable again. On commit, the typed code is compared with SystemCode on the device, and
 * only a match with an 11-character number reaches RequestAmendPhone, which saves the new number
 * and opens MainActivity on success.
 */
package com.tellefen.samzhao.taobaozang.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellefen.samzhao.taobaozang.Constants;
import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.Setting;
import com.tellefen.samzhao.taobaozang.base.BaseActivity;
import com.tellefen.samzhao.taobaozang.entity.CodeInfo;
import com.tellefen.samzhao.taobaozang.util.CountDownButtonHelper;
import com.tellefen.samzhao.taobaozang.util.GsonTools;
import com.tellefen.samzhao.taobaozang.util.HttpxUtils;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.tellefen.samzhao.taobaozang.util.RegexUtils;
import com.tellefen.samzhao.taobaozang.util.StringUtils;
import com.tellefen.samzhao.taobaozang.util.ToastUtil;
import com.tellefen.samzhao.taobaozang.view.CustomProgressDialog;
import com.tellefen.samzhao.taobaozang.view.ShowMsgDialog;
import com.lidroid.xutils.http.RequestParams;

/**
 * 修改手机号
 */
public class AmendPhoneActivity extends BaseActivity implements View.OnClickListener {
    @SuppressWarnings("all")
    private static final String TAG = "AmendPhoneActivity";
    private RelativeLayout Relative_back;
    private EditText code, new_phone;
    private TextView old_phone, getCode_tv;
    private Button btn_commit;

    private Context mContext = null;

    private CustomProgressDialog mXutilsDialog;
    /**
     * Stays null until a code request succeeds. Because equals against null is false, committing
     * before that point always shows the wrong-code toast.
     */
    private String SystemCode;//系统验证码
    /**
     * Set in the commit branch just before RequestAmendPhone runs, which sends it again as the
     * verifycode parameter.
     */
    private String S_code;//用户输入的验证码
    private String S_new_phone;//新手机号

    /**
     * 定义计时器，60秒后重新发送
     */
    CountDownButtonHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amend_phone);

        mContext = this;
        // One progress dialog is shared by both requests. It is shown before each post and
        // dismissed in that request's callbacks.
        mXutilsDialog = CustomProgressDialog.createDialog(mContext);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        Relative_back = (RelativeLayout) findViewById(R.id.Relative_back);//返回
        code = (EditText) findViewById(R.id.amend_phone_code);// 验证码
        new_phone = (EditText) findViewById(R.id.amend_phone_new_phone);//新手机号
        old_phone = (TextView) findViewById(R.id.amend_phone_ole_phone);//老手机号
        getCode_tv = (TextView) findViewById(R.id.amend_getCode_tv);//获取验证码
        btn_commit = (Button) findViewById(R.id.amend_phone_commit);//提交修改
    }

    /**
     * 加载数据
     */
    private void initData() {
        // If the stored phone is blank, the old-phone view keeps whatever text the layout gives
        // it.
        if (StringUtils.isNotBlank(Setting.getCurrentMerchantPhone())) {
            old_phone.setText("原手机号：" + Setting.getCurrentMerchantPhone());
        }
    }

    /**
     * 设置监听器
     */
    private void addListener() {
        Relative_back.setOnClickListener(this);
        getCode_tv.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
    }


    /**
     * 监听对象的接口
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //点击返回
            case R.id.Relative_back:
                finish();
                break;
            //发送后获取验证码
            case R.id.amend_getCode_tv:
                GetCode();
                break;
            //修改手机号
            case R.id.amend_phone_commit:
                // Both inputs are trimmed first, so " 1234 " is checked and sent as "1234".
                S_new_phone = new_phone.getText().toString().trim();
                S_code = code.getText().toString().trim();

                // Checks run in a fixed order: empty code, then code mismatch, then number length.
                // Only the first failing check shows a toast.
                if (S_code.length() == 0) {
                    ToastUtil.TextToast(mContext, "验证码不能为空", Toast.LENGTH_SHORT);
                } else {
                    //输入验证码和系统验证码一致
                    if (S_code.equals(SystemCode)) {
                        // Only the length is checked at commit time. The RegexUtils pattern check
                        // runs only in GetCode.
                        if (S_new_phone.length() == 11) {
                            RequestAmendPhone(S_new_phone);
                        } else {
                            Toast.makeText(mContext, "手机号长度不正确,请重新输入", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ToastUtil.TextToast(mContext, "验证码错误，请重新输入", Toast.LENGTH_SHORT);

                    }
                }
                break;
        }
    }

    /**
     * 发送后获取验证码
     */
    private void GetCode() {
        S_new_phone = new_phone.getText().toString().trim();
        // Both the pattern check and the 11-character length must pass before any request is sent
        // or the countdown starts.
        if (RegexUtils.isMobileNO(S_new_phone)) {
            if (S_new_phone.length() == 11) {
                RequestGetCode(S_new_phone);
                // Assigns helper, which both request callbacks cancel when the code request does
                // not succeed.
                GetCordTiem();
            } else {
                Toast.makeText(mContext, "手机号长度不正确,请重新输入", Toast.LENGTH_SHORT).show();
            }
        } else {
            ToastUtil.TextToast(mContext, "请验证手机号的合法性", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 发送后获取验证码
     */
    private void RequestGetCode(String phone) {
        mXutilsDialog.show();
        RequestParams params = new RequestParams();
        params.addBodyParameter("act", "modify_binding");
        params.addBodyParameter("mobile", phone);//手机号
        // Posts act, mobile and codetype "1" to Constants.Verifily.
        params.addBodyParameter("codetype", "1");//验证码类型
        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpPost(params, Constants.Verifily);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String json) {
                LogUtil.i(TAG, "短信验证码请求返回");
                CodeInfo codeInfo = GsonTools.changeGsonToBean(json, CodeInfo.class);
                if (codeInfo.getCode() == Constants.SUCCESSFUL_CODE) {
                    // The server's code is kept only for the local comparison in onClick.
                    SystemCode = codeInfo.getResult();
                } else {
                    //关闭获取验证码的定时器
                    LogUtil.i(TAG, "codeInfo.getCode() :" + codeInfo.getCode());
                    // Stops the countdown and restores the normal background, the "获取" label and
                    // clickability so the user can ask again. The server message is then shown in
                    // a dialog whose acknowledge callback does nothing.
                    helper.canael();
                    getCode_tv.setBackgroundResource(R.drawable.my_text_button_background);
                    getCode_tv.setText("获取");
                    getCode_tv.setClickable(true);
                    ShowMsgDialog showMsgDialog = new ShowMsgDialog(mContext, codeInfo.getMsg(), new ShowMsgDialog.KnowChannelListent() {
                        @Override
                        public void setKnowBack() {
                        }
                    });
                    showMsgDialog.show();
                }
                mXutilsDialog.dismiss();
            }

            @Override
            public void callFailureBack() {
                // Performs the same reset as a rejected response, but shows no message.
                mXutilsDialog.dismiss();
                helper.canael();
                getCode_tv.setBackgroundResource(R.drawable.my_text_button_background);
                getCode_tv.setText("获取");
                getCode_tv.setClickable(true);
            }
        });
    }

    /**
     * 获取验证码倒计时
     */
    public void GetCordTiem() {

        // Switches to the pressed background for the duration of the countdown.
        getCode_tv.setBackgroundResource(R.drawable.my_text_button_background_click);
        // Counts down from 60 in steps of 1 on getCode_tv, with "获取" as the label text. A new
        // helper replaces the previous one on each request.
        helper = new CountDownButtonHelper(getCode_tv, "获取", 60, 1);
        helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
            @Override
            public void finish() {
                // When the countdown finishes, only the background is reset here.
                getCode_tv.setBackgroundResource(R.drawable.my_text_button_background);
            }
        });
        helper.start();
    }

    /**
     * 修改手机号
     */
    private void RequestAmendPhone(final String s_new_phone) {
        mXutilsDialog.show();
        RequestParams params = new RequestParams();
        // Sends the stored user id, password and old number from Setting, together with the new
        // number and the typed code.
        params.addBodyParameter("u_id", Setting.getCurrentUserId());//用户ID
        params.addBodyParameter("u_password", Setting.getCurrentUserPwd());//密码
        params.addBodyParameter("old_mobile", Setting.getCurrentMerchantPhone());//原手机号
        params.addBodyParameter("new_mobile", s_new_phone);//新手机号
        params.addBodyParameter("verifycode", S_code);//输入的验证码
        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpPost(params, Constants.AmendPhone);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String json) {
                LogUtil.i(TAG, "修改手机号成功：" + json);
                CodeInfo codeInfo = GsonTools.changeGsonToBean(json, CodeInfo.class);
                mXutilsDialog.dismiss();
                if (codeInfo.getCode() == Constants.SUCCESSFUL_CODE) {
                    // On success the new number is stored locally and MainActivity is opened. Any
                    // other code only dismisses the dialog, with no message shown.
                    Setting.setCurrentUserPhone(s_new_phone);
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                }
                mXutilsDialog.dismiss();
            }

            @Override
            public void callFailureBack() {
                mXutilsDialog.dismiss();
            }
        });
    }

}
