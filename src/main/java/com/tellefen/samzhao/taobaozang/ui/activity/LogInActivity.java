/*
 * Signs a user in by phone and password. Input is validated and the network is checked first, then
 * the phone and an MD5 hash of the password are posted. On a success code the returned profile,
 * the hashed password and the notification switches are stored in Setting, then MainActivity is
 * opened and this screen closes. Empty fields and a missing network are reported through a
 * Handler; other errors show toasts directly. The back key also opens MainActivity instead of
 * returning to the previous screen.
 */
package com.tellefen.samzhao.taobaozang.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tellefen.samzhao.taobaozang.Constants;
import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.Setting;
import com.tellefen.samzhao.taobaozang.base.BaseActivity;
import com.tellefen.samzhao.taobaozang.entity.LogInInfo;
import com.tellefen.samzhao.taobaozang.util.ClickUtils;
import com.tellefen.samzhao.taobaozang.util.GsonTools;
import com.tellefen.samzhao.taobaozang.util.HttpxUtils;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.tellefen.samzhao.taobaozang.util.MD5Tool;
import com.tellefen.samzhao.taobaozang.util.NetUtil;
import com.tellefen.samzhao.taobaozang.util.StringUtils;
import com.tellefen.samzhao.taobaozang.util.ToastUtil;
import com.tellefen.samzhao.taobaozang.view.CustomProgressDialog;
import com.lidroid.xutils.http.RequestParams;

public class LogInActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = LogInActivity.class.getName();

    /**
     * Message codes for the handler. HANDLER_LOGIN_DELAY has no case there, so it falls to default
     * and shows nothing.
     */
    private static final int HANDLER_LOGIN_FAIL = 1003;		           // 登录失败
    private static final int HANDLER_LOGIN_SUCCESS = 1004;             // 登录成功
    private static final int HANDLER_LOGIN_TEXTNULL = 1005;            // 帐号密码为空
    private static final int HANDLER_LOGIN_DELAY = 1006;               // 正在登陆中
    private static final int HANDLER_LOGIN_HTTP = 1008;                // HTTP 连接失败

    private Context mContext;


    private EditText phone_et,password_et;
    private Button login_but,register_btn;
    private TextView forgetPassword_tv;
    /**
     * Trimmed field values captured by the most recent Login call.
     */
    private String S_Phone,S_PassWord;

    private CustomProgressDialog mXutilsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mContext = this;
        mXutilsDialog = CustomProgressDialog.createDialog(mContext);

        initView();
        initData();
        addListener();

    }

    private void initView() {
        phone_et = (EditText) findViewById(R.id.login_phone_et);
        password_et = (EditText) findViewById(R.id.login_password_et);

        forgetPassword_tv = (TextView) findViewById(R.id.login_forgetPassword_tv);

        login_but = (Button) findViewById(R.id.login_login_but);
        register_btn = (Button) findViewById(R.id.login_register_btn);


    }

    private void initData() {
        if(!StringUtils.isNotBlank(Setting.getCurrentMerchantPhone())) {
            phone_et.setText(Setting.getCurrentMerchantPhone());
        }

    }

    private void addListener() {
        forgetPassword_tv.setOnClickListener(this);
        login_but.setOnClickListener(this);
        register_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils.isFastClick flags are ignored, so a quick double tap does not
        // start two logins or open two screens.
        if(! ClickUtils.isFastClick()) {
            // Stays null for the login button and unknown ids, so only forgot-password and
            // register open another screen.
            Class TargetClass = null;
            switch (v.getId()) {
                case R.id.login_forgetPassword_tv:              // 忘记密码
                    TargetClass = ForgetPasswordActivity.class;
                    break;

                case R.id.login_login_but:                      // 登陆
                    Login();
                    break;

                case R.id.login_register_btn:                   // 注册
                    TargetClass = RegisterActivity.class;

                    break;
                default:
                    break;
            }
            if (TargetClass != null) {
                Intent intent = new Intent(mContext, TargetClass);
                startActivity(intent);
            }
        }
    }

    /**
     * Created during field initialisation on the UI thread; the no-argument constructor binds it
     * to that thread's looper, so its toasts and finish run there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_LOGIN_HTTP:                    // http 连接失败
                    Toast.makeText(LogInActivity.this, "请检查网络是否连接！", Toast.LENGTH_SHORT).show();
                    break;
                case HANDLER_LOGIN_FAIL:                    // 登录失败
                    Toast.makeText(LogInActivity.this, "账号或密码错误！", Toast.LENGTH_SHORT).show();
                    break;
                // This case closes the screen without opening MainActivity; the network success
                // path in RequestLogin opens MainActivity itself.
                case HANDLER_LOGIN_SUCCESS:                 // 登录成功
                    Toast.makeText(LogInActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case HANDLER_LOGIN_TEXTNULL:                // 帐号密码为空
                    Toast.makeText(LogInActivity.this, "账号或密码不能为空！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;

            }

        }
    };


    private void Login() {
        // Both values are trimmed first, so " 123456 " becomes "123456" and passes the
        // six-character check.
        S_Phone = phone_et.getText().toString().trim();
        S_PassWord = password_et.getText().toString().trim();
        // Checks run in order: empty fields, then a password under six characters, then network
        // availability. Only a non-empty phone and a password of at least six characters reach the
        // request.
        if (S_Phone.length() == 0|| S_PassWord.length() == 0) {// 如果账号或密码是空的，
            handler.sendEmptyMessage(HANDLER_LOGIN_TEXTNULL);
        } else if (S_PassWord.length() < 6) {//密码少于六位报错信息
            ToastUtil.TextToast(mContext,"密码不能少于6位");
        }else {
            if (NetUtil.isNetworkAvailable(this)) {// 检查网络是否连接
                // This message has no visible effect; the progress dialog comes from RequestLogin.
                handler.sendEmptyMessage(HANDLER_LOGIN_DELAY);
                RequestLogin(S_Phone, S_PassWord);                // 联网请求登录
            } else {// 如果未连接网络,显示提示
                handler.sendEmptyMessage(HANDLER_LOGIN_HTTP);
            }
        }
    }

    /** 登陆接口 **/
    private void RequestLogin(final String phone, final String password) {
        mXutilsDialog.show();
        // The MD5 hash is both sent and stored through setCurrentUserPwd, and HobbyActivity later
        // sends that stored hash as u_password.
        final String encryption_password = MD5Tool.MD5(password);
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("password", encryption_password);

        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpPost(params, Constants.LogIn);

        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String json) {
                LogUtil.i(TAG, "登陆成功：" + json);
                LogInInfo loginInfo = GsonTools.changeGsonToBean(json, LogInInfo.class);
                LogUtil.i(TAG, "信息："+ loginInfo.getMsg());
                LogUtil.i(TAG, "code："+ loginInfo.getCode());
                // On a success code every profile field is written to Setting before MainActivity
                // starts. Any other code shows the server's message and keeps this screen open.
                if(loginInfo.getCode() == Constants.SUCCESSFUL_CODE) {
                    Setting.setCurrentUserId(loginInfo.getUserinfo().getId());
                    Setting.setCurrentUserPhone(phone);
                    Setting.setCurrentUserPwd(encryption_password);

                    Setting.setCurrentUserName(loginInfo.getUserinfo().getUsername());
                    Setting.setCurrentUserNickName(loginInfo.getUserinfo().getNickname());
                    Setting.setCurrentUserAddress(loginInfo.getUserinfo().getAddress());
                    Setting.setCurrentUserAvatar(loginInfo.getUserinfo().getAvatar());
                    Setting.setCurrentUserEmail(loginInfo.getUserinfo().getEmail());
                    Setting.setCurrentUserQQ(loginInfo.getUserinfo().getQq());

                    // These tags are what HobbyActivity loads as the initial selection.
                    Setting.setCurrentUserHobbyTags(loginInfo.getUserinfo().getHobby_tags());
                    Setting.setCurrentUserIsPush(loginInfo.getUserinfo().isIf_accept_push());
                    Setting.setCurrentUserIsSound(loginInfo.getUserinfo().isIf_message_tips());
                    Setting.setCurrentUserIsVibration(loginInfo.getUserinfo().isIf_vibration());
                    Setting.setCurrentUserStatus(loginInfo.getUserinfo().getStatus());

                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                    finish();

                }else {
                    ToastUtil.TextToast(mContext, loginInfo.getMsg());
                }
                // finish() does not end this callback, so the dialog is dismissed on both
                // branches.
                mXutilsDialog.dismiss();
            }

            @Override
            public void callFailureBack() {
                LogUtil.i(TAG, "登陆失败：");
                ToastUtil.TextToast(mContext,"网络连接超时", Toast.LENGTH_SHORT);

                mXutilsDialog.dismiss();
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens MainActivity and closes this screen; other keys do nothing here. False is
        // returned for every key, and super.onKeyDown is never called, so the default back
        // handling does not run.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(mContext, MainActivity.class);
            startActivity(intent);
            finish();
        }


        return false;
    }


}
