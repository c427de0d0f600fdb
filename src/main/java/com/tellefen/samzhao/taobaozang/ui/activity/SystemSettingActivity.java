/*
 * Lets the user switch push notifications, and their sound and vibration, on or off, and sends the
 * choice to the server. Each toggle listener saves its own flag, rebuilds all three "1"/"0" state
 * strings from the current toggles and posts them with RequestisPush. On a successful reply the
 * server's flags overwrite the stored ones. pushSet then applies the toggles to JPush, resuming or
 * stopping it and passing sound and vibration to PushSet.
 */
package com.tellefen.samzhao.taobaozang.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.tellefen.samzhao.taobaozang.Constants;
import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.Setting;
import com.tellefen.samzhao.taobaozang.base.BaseActivity;
import com.tellefen.samzhao.taobaozang.entity.SystemSettingInfo;
import com.tellefen.samzhao.taobaozang.util.GsonTools;
import com.tellefen.samzhao.taobaozang.util.HttpxUtils;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.tellefen.samzhao.taobaozang.util.iPush.PushSet;
import com.tellefen.samzhao.taobaozang.view.CustomProgressDialog;
import com.lidroid.xutils.http.RequestParams;

public class SystemSettingActivity extends BaseActivity {
    private static final String TAG = "SystemSettingActivity";
    private Context mContext;
    private RelativeLayout Relative_back;
    private ToggleButton ButtonSystem, ButtonSound, ButtonVibration;
    private RelativeLayout RelativeLayout_Sound, RelativeLayout_Vibration;
    private CustomProgressDialog mXutilsDialog;

    /**
     * These three strings are rebuilt from the toggles before every request, so they never carry
     * state from an earlier change.
     */
    private String StateSystem; //0：关闭，1:开启
    private String StateSound;
    private String StateVibration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);
        mContext = SystemSettingActivity.this;
        mXutilsDialog = CustomProgressDialog.createDialog(mContext);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        Relative_back = (RelativeLayout) findViewById(R.id.Relative_back);
        ButtonSystem = (ToggleButton) findViewById(R.id.Remind_Setting_System);
        ButtonSound = (ToggleButton) findViewById(R.id.Remind_Setting_Sound);
        ButtonVibration = (ToggleButton) findViewById(R.id.Remind_Setting_Vibration);
        RelativeLayout_Sound = (RelativeLayout) findViewById(R.id.Remind_Setting_RelativeLayout_Sound);
        RelativeLayout_Vibration = (RelativeLayout) findViewById(R.id.Remind_Setting_RelativeLayout_Vibration);
        // The checked states are set here, before addListener runs, so no listener fires and no
        // request is sent while the screen opens.
        ButtonSystem.setChecked(Setting.getCurrentUserisPush());
        ButtonSound.setChecked(Setting.getCurrentUserisSound());
        ButtonVibration.setChecked(Setting.getCurrentUserisVibration());
        viewShow();
    }

    private void initData() {

    }

    private void addListener() {
        Relative_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ButtonSystem.setOnCheckedChangeListener(Setting_System);
        ButtonSound.setOnCheckedChangeListener(Setting_Sound);
        ButtonVibration.setOnCheckedChangeListener(Setting_Vibration);
    }


    /**
     * Only this listener calls viewShow, since the sound and vibration rows depend on the push
     * toggle alone.
     */
    CompoundButton.OnCheckedChangeListener Setting_System = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The flag is saved locally before the request, so it stays changed even if the
            // request fails.
            Setting.setCurrentUserIsPush(isChecked);
            viewShow();


            // All three states are sent every time, not just the one that changed; for example,
            // turning push off with sound and vibration on sends 0, 1 and 1.
            if (ButtonSystem.isChecked()) {
                StateSystem = "1";
            } else {
                StateSystem = "0";
            }
            if (ButtonSound.isChecked()) {
                StateSound = "1";
            } else {
                StateSound = "0";
            }
            if (ButtonVibration.isChecked()) {
                StateVibration = "1";
            } else {
                StateVibration = "0";
            }

            RequestisPush();

        }
    };

    CompoundButton.OnCheckedChangeListener Setting_Sound = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Like the push listener, this one saves its own flag first and then sends all three
            // states.
            Setting.setCurrentUserIsSound(isChecked);

            if (ButtonSystem.isChecked()) {
                StateSystem = "1";
            } else {
                StateSystem = "0";
            }
            if (ButtonSound.isChecked()) {
                StateSound = "1";
            } else {
                StateSound = "0";
            }
            if (ButtonVibration.isChecked()) {
                StateVibration = "1";
            } else {
                StateVibration = "0";
            }

            RequestisPush();
        }
    };

    CompoundButton.OnCheckedChangeListener Setting_Vibration = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Setting.setCurrentUserIsVibration(isChecked);

            if (ButtonSystem.isChecked()) {
                StateSystem = "1";
            } else {
                StateSystem = "0";
            }
            if (ButtonSound.isChecked()) {
                StateSound = "1";
            } else {
                StateSound = "0";
            }
            if (ButtonVibration.isChecked()) {
                StateVibration = "1";
            } else {
                StateVibration = "0";
            }

            RequestisPush();
        }
    };

    /**
     * Hiding the rows does not change the sound and vibration toggles, so their states survive
     * turning push off and on again.
     */
    private void viewShow() {
        LogUtil.i(TAG, "isChecked 是否接收推送:" + ButtonSystem.isChecked());
        LogUtil.i(TAG, "isPush 是否接收推送:" + Setting.getCurrentUserisPush());
        LogUtil.i(TAG, "isSound 是否开启声音:" + Setting.getCurrentUserisSound());
        LogUtil.i(TAG, "isVibration 是否开启震动:" + Setting.getCurrentUserisVibration());

        if (ButtonSystem.isChecked()) {
            RelativeLayout_Sound.setVisibility(View.VISIBLE);
            RelativeLayout_Vibration.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout_Sound.setVisibility(View.GONE);
            RelativeLayout_Vibration.setVisibility(View.GONE);
        }
    }


    /**
     * Posts the user's id and password with the three state strings to Constants.SystemSetting,
     * and shows the progress dialog until either callback dismisses it.
     */
    private void RequestisPush() {
        mXutilsDialog.show();
        final RequestParams params = new RequestParams();
        params.addBodyParameter("u_id", Setting.getCurrentUserId());
        params.addBodyParameter("u_password", Setting.getCurrentUserPwd());
        LogUtil.i(TAG, "状态>>>if_accept_push=" + StateSystem + ";if_message_tips=" + StateSound + ";if_vibration=" + StateVibration);
        params.addBodyParameter("if_accept_push", StateSystem);
        params.addBodyParameter("if_message_tips", StateSound);
        params.addBodyParameter("if_vibration", StateVibration);


        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpPost(params, Constants.SystemSetting);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String json) {
                LogUtil.i(TAG, "推送修改成功 ：json  " + json);
                SystemSettingInfo Info = GsonTools.changeGsonToBean(json, SystemSettingInfo.class);
                // Only a reply whose code equals Constants.SUCCESSFUL_CODE updates the stored
                // flags and the push service; any other code just closes the dialog.
                if (Info.getCode() == Constants.SUCCESSFUL_CODE) {
                    // The server's returned values replace the ones the listener saved, so the
                    // stored flags match what the server accepted.
                    Setting.setCurrentUserIsPush(Info.getResult().isIf_accept_push());
                    Setting.setCurrentUserIsSound(Info.getResult().isIf_message_tips());
                    Setting.setCurrentUserIsVibration(Info.getResult().isIf_vibration());

                    pushSet();
                }
                mXutilsDialog.dismiss();
            }

            @Override
            public void callFailureBack() {
                // On failure the locally saved flags and the toggles are left as they are, and
                // nothing is retried.
                LogUtil.i(TAG, "推送修改失败 ：  ");
                mXutilsDialog.dismiss();
            }
        });

    }

    /**
     * Reads the toggles rather than the stored flags to decide what the push service does.
     */
    private void pushSet() {
        LogUtil.i(TAG, "ButtonSystem>>>" + ButtonSystem.isChecked());
        LogUtil.i(TAG, "ButtonSound>>>" + ButtonSound.isChecked());
        LogUtil.i(TAG, "ButtonVibration>>>" + ButtonVibration.isChecked());
        if (ButtonSystem.isChecked()) {
            // resumePush is called only when push is stopped, so a running service is left alone
            // and only its sound and vibration are updated.
            if (JPushInterface.isPushStopped(getApplicationContext())) {
                JPushInterface.resumePush(getApplicationContext());
            }

            LogUtil.i(TAG, "PushSet>>>setting");
            PushSet.setting(mContext, ButtonSound.isChecked(), ButtonVibration.isChecked());
        } else {
            // Turning push off stops the push service entirely; sound and vibration are not passed
            // on in that case.
            JPushInterface.stopPush(getApplicationContext());
        }
    }

}
