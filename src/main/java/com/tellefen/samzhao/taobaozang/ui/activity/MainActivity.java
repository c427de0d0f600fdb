/*
 * Hosts the app's main screen. On a fresh start it places a MainFragment into the container view.
 * On every creation it asks the server whether a newer version exists and shows an upgrade dialog
 * when the reply reports success. Back presses go through a two-press exit guard with a two-second
 * window. Left and right D-pad keys are forwarded to an OnKeyDownHomeFragment listener while the
 * current fragment is a HomeFragment. A separate request method refreshes the stored user profile
 * into Setting and relaunches this activity.
 */
package com.tellefen.samzhao.taobaozang.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.tellefen.samzhao.taobaozang.Constants;
import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.Setting;
import com.tellefen.samzhao.taobaozang.base.BaseFragment;
import com.tellefen.samzhao.taobaozang.base.BaseFragmentActivity;
import com.tellefen.samzhao.taobaozang.entity.LogInInfo;
import com.tellefen.samzhao.taobaozang.entity.VersionUpgradeInfo;
import com.tellefen.samzhao.taobaozang.ui.fragment.HomeFragment;
import com.tellefen.samzhao.taobaozang.ui.fragment.MainFragment;
import com.tellefen.samzhao.taobaozang.util.GsonTools;
import com.tellefen.samzhao.taobaozang.util.HttpxUtils;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.tellefen.samzhao.taobaozang.util.StringUtils;
import com.tellefen.samzhao.taobaozang.util.ToastUtil;
import com.tellefen.samzhao.taobaozang.util.VersionUtil;
import com.tellefen.samzhao.taobaozang.view.VersionUpgradeDialog;
import com.lidroid.xutils.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseFragmentActivity implements BaseFragment.OnFragmentInteractionListener {
    private static final String TAG = MainActivity.class.getName();
    /**
     * Static reference to the most recently created instance, set in onCreate; the version check
     * uses it as the context for reading the version code and for showing the dialog.
     */
    public static MainActivity mainActivity;
    private Context mContext;
    /**
     * Static, so it is shared by every instance; it is true only during the two seconds after a
     * first back press, and a Timer task resets it.
     */
    private static Boolean isExit = false;
    /**
     * Checked in onKeyDown to decide whether D-pad keys go to onKeyDownHomeFragment.
     */
    private Fragment fg;
    private OnKeyDownHomeFragment onKeyDownHomeFragment;
    public MainActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivity = this;
        mContext = this;
        // When the activity is rebuilt from saved state, the fragment manager restores its
        // fragments itself, so adding MainFragment only on a fresh start avoids a second copy in
        // the container.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container, new MainFragment()).commit();
        }
        // Runs on every onCreate, including recreation after a configuration change, so the
        // version check can repeat.
        RequestVersionUpgrade();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * 检查版本更新
     */
    void RequestVersionUpgrade() {
        // Sends the installed version code; the server's reply decides whether an upgrade dialog
        // appears.
        RequestParams params = new RequestParams();
        params.addBodyParameter("versioncode", VersionUtil.getVersionCode(mainActivity));
        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpPost(params, Constants.VersionUpgrade);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String result) {
                // A blank body is taken as no update and only logged. A non-blank body whose code
                // is not SUCCESSFUL_CODE shows nothing and logs nothing.
                if (StringUtils.isNotBlank(result)) {
                    VersionUpgradeInfo Info = GsonTools.changeGsonToBean(result, VersionUpgradeInfo.class);
                    if (Info.getCode() == Constants.SUCCESSFUL_CODE) {
                        VersionUpgradeDialog myDialog = new VersionUpgradeDialog(mainActivity, VersionUtil.getVersionCode(mainActivity), Info.getResult().getUpdateDesc(), Info.getResult().getDownloadURL());
                        myDialog.show();
                    }
                } else {
                    LogUtil.i(TAG, "没有新的版本");
                }
            }

            // Network failures are ignored, so the user gets no message when the check cannot
            // reach the server.
            @Override
            public void callFailureBack() {
            }
        });
    }

    //重新获取一次用户信息
    private void RequestUserInfo() {
        // Logs in again with the stored phone and password to fetch fresh profile data.
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", Setting.getCurrentMerchantPhone());
        params.addBodyParameter("password", Setting.getCurrentUserPwd());
        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpPost(params, Constants.UserInfo);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String result) {
                LogUtil.i(TAG, "获取个人资料：" + result);
                LogInInfo loginInfo = GsonTools.changeGsonToBean(result, LogInInfo.class);
                LogUtil.i(TAG, "信息：" + loginInfo.getMsg());
                LogUtil.i(TAG, "code：" + loginInfo.getCode());
                // Only a success code copies each profile field into Setting and starts a new
                // MainActivity; any other code leaves Setting unchanged.
                if (loginInfo.getCode() == Constants.SUCCESSFUL_CODE) {
                    Setting.setCurrentUserId(loginInfo.getUserinfo().getId());
                    Setting.setCurrentUserName(loginInfo.getUserinfo().getUsername());
                    Setting.setCurrentUserNickName(loginInfo.getUserinfo().getNickname());
                    Setting.setCurrentUserAddress(loginInfo.getUserinfo().getAddress());
                    Setting.setCurrentUserAvatar(loginInfo.getUserinfo().getAvatar());
                    Setting.setCurrentUserEmail(loginInfo.getUserinfo().getEmail());
                    Setting.setCurrentUserQQ(loginInfo.getUserinfo().getQq());
                    Setting.setCurrentUserHobbyTags(loginInfo.getUserinfo().getHobby_tags());
                    Setting.setCurrentUserIsPush(loginInfo.getUserinfo().isIf_accept_push());
                    Setting.setCurrentUserIsSound(loginInfo.getUserinfo().isIf_message_tips());
                    Setting.setCurrentUserIsVibration(loginInfo.getUserinfo().isIf_vibration());
                    Setting.setCurrentUserStatus(loginInfo.getUserinfo().getStatus());
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                }
                // The server message is toasted whatever the code, so both success and rejection
                // are reported.
                ToastUtil.TextToast(mContext, loginInfo.getMsg(), Toast.LENGTH_SHORT);
            }
            @Override
            public void callFailureBack() {
                LogUtil.i(TAG, "登陆失败：");
                ToastUtil.TextToast(mContext, "网络连接超时", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is not consumed here: after exitBy2Click the method goes on to the fragment check
        // and reaches return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        // Only the left and right D-pad keys are consumed, and only while fg is a HomeFragment;
        // every other key returns false without calling super.
        if (fg instanceof HomeFragment) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    onKeyDownHomeFragment.setLeftBack();
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    onKeyDownHomeFragment.setRightBack();
                    return true;
            }
        }
        return false;
    }

    /**
     * Example: a press at 0 s sets isExit and shows the toast, and a second press at 1.5 s
     * finishes and exits. A second press at 2.5 s finds isExit already reset and starts the window
     * again.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            ToastUtil.TextToast(this, "再按一次退出程序");
            Timer tExit = new Timer();
            // The reset runs on the Timer's own background thread after 2000 ms, not on the UI
            // thread.
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
            // System.exit ends the whole process after finish, not just this activity.
            System.exit(0);
        }
    }

    /**
     * Callback through which a HomeFragment receives the left and right D-pad presses routed from
     * onKeyDown.
     */
    public interface OnKeyDownHomeFragment {
        public void setLeftBack();
        public void setRightBack();
    }
}
