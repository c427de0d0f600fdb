/*
 * Runs the registration screen, where the user enters a mobile number, asks for a verification
 * code by SMS or by voice, and then submits a password twice. Both code requests post to the same
 * verify endpoint and differ only in codetype. Both start the countdowns on the SMS button and the
 * voice control, and a successful reply stores the server's code in SystemCode. On submit, the
 * typed code is checked against SystemCode and the two passwords are checked against each other on
 * the device. Only then does RequestRegister post MD5 hashes of both passwords. On success it
 * saves the phone and hashed password in Setting and opens the login screen.
 */
package com.tellefen.samzhao.taobaozang.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellefen.samzhao.taobaozang.Constants;
import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.Setting;
import com.tellefen.samzhao.taobaozang.base.BaseActivity;
import com.tellefen.samzhao.taobaozang.entity.CodeInfo;
import com.tellefen.samzhao.taobaozang.util.CountDownButtonHelper;
import com.tellefen.samzhao.taobaozang.util.CountDownVoiceHelper;
import com.tellefen.samzhao.taobaozang.util.GsonTools;
import com.tellefen.samzhao.taobaozang.util.HttpxUtils;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.tellefen.samzhao.taobaozang.util.MD5Tool;
import com.tellefen.samzhao.taobaozang.util.RegexUtils;
import com.tellefen.samzhao.taobaozang.util.ToastUtil;
import com.tellefen.samzhao.taobaozang.view.CustomProgressDialog;
import com.tellefen.samzhao.taobaozang.view.ShowMsgDialog;
import com.lidroid.xutils.http.RequestParams;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = RegisterActivity.class.getName();

    private Context mContext = null;
    /**
     * Created once in onCreate and reused by every request; each request shows it, and each
     * success and failure callback dismisses it.
     */
    private CustomProgressDialog mXutilsDialog;

    private RelativeLayout Relative_back;
    private EditText Phone ;
    private EditText Code ;
    private EditText Password ;
    private EditText Password_Affirm ;
    private TextView Btn_GetCode ;
    private LinearLayout VoiceGetCode ;
    private TextView Btn_Commit ;

    private String S_Phone;
    private String S_Code;
    private String S_Password;
    private String S_Password_Affirm;

    /**
     * Holds the code returned by the last accepted code request. It stays null until a request
     * succeeds, so before that the equals check on submit rejects any typed code.
     */
    private String SystemCode;

    /**
     * Set by GetCordTiem and replaced on each new code request; the rejected and failure callbacks
     * cancel it to give the SMS button back early.
     */
    CountDownButtonHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mContext = this;
        mXutilsDialog = CustomProgressDialog.createDialog(mContext);
        // initView must run before addListener, because addListener attaches this activity to the
        // views that initView looks up.
        initView();
        initData();
        addListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        Relative_back = (RelativeLayout)findViewById(R.id.Relative_back);
        Phone = (EditText)findViewById(R.id.Register_phone_et);
        Code = (EditText)findViewById(R.id.Register_code_et);
        Password = (EditText)findViewById(R.id.Register_password_et);
        Password_Affirm = (EditText)findViewById(R.id.Register_password_affirm_et);
        Btn_GetCode = (TextView)findViewById(R.id.Register_getCode_tv);
        VoiceGetCode = (LinearLayout) findViewById(R.id.Register_LL_VoiceGetCode);
        Btn_Commit = (TextView)findViewById(R.id.Register_commit_tv);
    }
    //初始化数据
    private void initData() {

    }

    /**
     * 添加监听
     */
    private void addListener() {
        Relative_back.setOnClickListener(this);
        Btn_GetCode.setOnClickListener(this);
        VoiceGetCode.setOnClickListener(this);
        Btn_Commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.Relative_back://返回
                finish();
                break;
            case R.id.Register_getCode_tv://获取验证码
                GetCode();
                break;
            case R.id.Register_commit_tv://提交注册
                // All four fields are read and trimmed again on each submit tap, so edits made
                // after a code was requested are picked up.
                S_Phone = Phone.getText().toString().trim();
                S_Code = Code.getText().toString().trim();
                S_Password = Password.getText().toString().trim();
                S_Password_Affirm = Password_Affirm.getText().toString().trim();
                // Checks run in this order: code not empty, both passwords not empty, code equals
                // SystemCode, passwords equal, length at least 6. For example, code 1234 matching
                // SystemCode with "abc12" typed twice passes every check until the length check (5
                // < 6), shows a toast and sends nothing.
                if(S_Code.length() == 0){
                    ToastUtil.TextToast(mContext,"验证码不能为空",Toast.LENGTH_SHORT);
                }else {
                    if (S_Password.length() != 0 && S_Password_Affirm.length() != 0) {
                        if(S_Code.equals(SystemCode)){
                            if (S_Password.equals(S_Password_Affirm)) {
                                if (S_Password.length() >= 6) {
                                    // Both passwords are passed on because the server receives
                                    // each one hashed in a separate field.
                                    RequestRegister(S_Phone,S_Password,S_Password_Affirm);
                                } else
                                    ToastUtil.TextToast(mContext, "密码长度不能低于6位", Toast.LENGTH_SHORT);
                            } else
                                ToastUtil.TextToast(mContext, "两次输入密码不一致，请重新输入", Toast.LENGTH_SHORT);
                        }else
                            ToastUtil.TextToast(mContext,"验证码错误，请重新输入",Toast.LENGTH_SHORT);
                    } else
                        ToastUtil.TextToast(mContext, "两次输入的密码不一致，请重新输入", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.Register_LL_VoiceGetCode://获取语音验证码
                GetVoiceCode();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void GetCode() {
        S_Phone = Phone.getText().toString().trim();
        // The number must pass RegexUtils.isMobileNO and be exactly 11 characters before any
        // request is sent or any countdown starts.
        if(RegexUtils.isMobileNO(S_Phone)){
            if(S_Phone.length() == 11){
                RequestGetCode(S_Phone);
                // Both timers start whichever control was tapped, so the SMS button and the voice
                // control count down together.
                GetCordTiem();
                GetVoiceCordTiem();
            }else {
                Toast.makeText(mContext,"手机号长度不正确,请重新输入",Toast.LENGTH_SHORT).show();
            }
        }else {
            ToastUtil.TextToast(mContext,"请验证手机号的合法性",Toast.LENGTH_SHORT);
        }
    }

    /**
     * 语音获取验证码
     */
    private void GetVoiceCode() {
        S_Phone = Phone.getText().toString().trim();
        if(RegexUtils.isMobileNO(S_Phone)){
            if(S_Phone.length() == 11){
                RequestGetVoiceCode(S_Phone);
                GetCordTiem();
                GetVoiceCordTiem();
            }else {
                Toast.makeText(mContext,"手机号长度不正确,请重新输入",Toast.LENGTH_SHORT).show();
            }
        }else {
            ToastUtil.TextToast(mContext,"请验证手机号的合法性",Toast.LENGTH_SHORT);
        }
    }

    //60秒验证码计时器
    public void GetCordTiem(){
        // Shows the pressed background during the countdown; the finish listener below puts the
        // normal background back.
        Btn_GetCode.setBackgroundResource(R.drawable.my_text_button_background_click);

        // Counts down 60 in steps of 1 on Btn_GetCode, with the label passed here as its text.
        helper = new CountDownButtonHelper(Btn_GetCode, "获取", 60, 1);
        helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {

            @Override
            public void finish() {
                Btn_GetCode.setBackgroundResource(R.drawable.my_text_button_background);
            }
        });
        helper.start();
    }
    //60秒语音验证码计时器
    public void GetVoiceCordTiem(){
        // This helper is not kept in a field; the rejected and failure paths only make
        // VoiceGetCode clickable again and do not cancel it.
        CountDownVoiceHelper helperVoice = new CountDownVoiceHelper(VoiceGetCode, 60, 1);
        helperVoice.start();
    }

    /**
     * 获取短信验证码
     */
    private void RequestGetCode(String phone) {
        mXutilsDialog.show();
        RequestParams params = new RequestParams();
        // Same act and mobile as the voice request, but codetype "1" here against "2" there.
        params.addBodyParameter("act","user_register");
        params.addBodyParameter("mobile",phone);
        params.addBodyParameter("codetype","1");
        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpPost(params, Constants.Verifily);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String json) {
                LogUtil.i(TAG,"短信验证码：已返回");
                CodeInfo codeInfo = GsonTools.changeGsonToBean(json,CodeInfo.class);
                // Only an accepted reply sets SystemCode, which the submit branch in onClick
                // compares with the typed code.
                if(codeInfo.getCode() == Constants.SUCCESSFUL_CODE){
                    SystemCode = codeInfo.getResult();
                }
                else {
                    LogUtil.i(TAG,"codeInfo.getCode() :" + codeInfo.getCode());
                    // When the server rejects the request, this stops the countdown early and
                    // resets the SMS button's background, text and clickability. It also makes the
                    // voice control clickable, so the user can try again at once.
                    helper.canael();
                    Btn_GetCode.setBackgroundResource(R.drawable.my_text_button_background);
                    Btn_GetCode.setText("获取");
                    Btn_GetCode.setClickable(true);
                    VoiceGetCode.setClickable(true);
                    //短信获取验证码失败
                    ShowMsgDialog showMsgDialog = new ShowMsgDialog(mContext, codeInfo.getMsg(), new ShowMsgDialog.KnowChannelListent() {
                        @Override
                        public void setKnowBack() {}
                    });
                    showMsgDialog.show();
                }
                // Dismissed after either branch, so the dialog closes whether the code was
                // accepted or not.
                mXutilsDialog.dismiss();
            }
            @Override
            public void callFailureBack() {
                // On a network failure this applies the same reset as a rejected reply, with a
                // toast in place of the server's message.
                ToastUtil.TextToast(mContext,"获取验证码失败",Toast.LENGTH_SHORT);
                helper.canael();
                Btn_GetCode.setBackgroundResource(R.drawable.my_text_button_background);
                Btn_GetCode.setText("获取");
                Btn_GetCode.setClickable(true);
                VoiceGetCode.setClickable(true);
                mXutilsDialog.dismiss();
            }
        });
    }

    /**
     * 获取语音短信验证码
     */
    private void RequestGetVoiceCode(String phone) {
        mXutilsDialog.show();
        RequestParams params = new RequestParams();
        params.addBodyParameter("act","user_register");
        params.addBodyParameter("mobile",phone);
        // Mirrors RequestGetCode apart from codetype. It also cancels the SMS button's countdown
        // helper, since the voice tap started that countdown too.
        params.addBodyParameter("codetype","2");
        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpPost(params, Constants.Verifily);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String json) {
                LogUtil.i(TAG, "语音验证码：已返回");
                CodeInfo codeInfo = GsonTools.changeGsonToBean(json,CodeInfo.class);
                if(codeInfo.getCode() == Constants.SUCCESSFUL_CODE){
                    SystemCode = codeInfo.getResult();
                }
                else {
                    LogUtil.i(TAG, "codeInfo.getCode() :" + codeInfo.getCode());
                    helper.canael();
                    Btn_GetCode.setBackgroundResource(R.drawable.my_text_button_background);
                    Btn_GetCode.setText("获取");
                    Btn_GetCode.setClickable(true);
                    VoiceGetCode.setClickable(true);
                    //语音获取验证码失败
                    ShowMsgDialog showMsgDialog = new ShowMsgDialog(mContext, codeInfo.getMsg(), new ShowMsgDialog.KnowChannelListent() {
                        @Override
                        public void setKnowBack() {}
                    });
                    showMsgDialog.show();
                }
                mXutilsDialog.dismiss();
            }
            @Override
            public void callFailureBack() {
                ToastUtil.TextToast(mContext,"获取验证码失败",Toast.LENGTH_SHORT);
                helper.canael();
                Btn_GetCode.setBackgroundResource(R.drawable.my_text_button_background);
                Btn_GetCode.setText("获取");
                Btn_GetCode.setClickable(true);
                VoiceGetCode.setClickable(true);
                mXutilsDialog.dismiss();
            }
        });
    }

    /**
     * 确认注册
     */
    private void RequestRegister(final  String phone ,String password,String confirm_password) {
        mXutilsDialog.show();
        // Both passwords are hashed with MD5Tool before being added to the request body.
        final String encryption_password = MD5Tool.MD5(password);
        final String confirm_encryption_password = MD5Tool.MD5(confirm_password);

        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile",phone);
        // S_Code is the code captured on the submit tap that led here.
        params.addBodyParameter("verifycode",S_Code);
        params.addBodyParameter("password",encryption_password);
        params.addBodyParameter("confirm_password",confirm_encryption_password);
        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpPost(params, Constants.Register);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String json) {
                LogUtil.i(TAG, "注册成功：" + json);
                CodeInfo codeInfo = GsonTools.changeGsonToBean(json,CodeInfo.class);
                if(codeInfo.getCode() == Constants.SUCCESSFUL_CODE){
                    // Saves the phone and the hashed password, not the typed one. This activity
                    // does not call finish, so it stays on the back stack under LogInActivity.
                    Setting.setCurrentUserPhone(phone);
                    Setting.setCurrentUserPwd(encryption_password);
                    Intent intent = new Intent(mContext,LogInActivity.class);
                    RegisterActivity.this.startActivity(intent);
                }
                else {
                    // On a rejected registration the server's message is shown as a toast and the
                    // screen stays as it is.
                    ToastUtil.TextToast(mContext, codeInfo.getMsg());
                }
                mXutilsDialog.dismiss();
            }
            @Override
            public void callFailureBack() {
                // A network failure only shows a toast and closes the dialog; the user can submit
                // again.
                ToastUtil.TextToast(mContext,"网络连接超时",Toast.LENGTH_SHORT);
                mXutilsDialog.dismiss();
            }
        });
    }

}
