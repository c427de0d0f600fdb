/*
 * Builds the "mine" page: it fills in the avatar, the display name and the app version, then sends
 * each tapped row to its activity. The current user id in Setting decides login state, and most
 * rows open only when it is non-blank; otherwise a NotLoggedInDialog is shown. The version row
 * posts the local version code to the server and shows an upgrade dialog or a toast from the
 * reply. The static myInfoTag lets any code ask for a one-time refresh of the shown data on the
 * next onResume.
 */
package com.tellefen.samzhao.taobaozang.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.Constants;
import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.Setting;
import com.tellefen.samzhao.taobaozang.base.BaseFragment;
import com.tellefen.samzhao.taobaozang.entity.VersionUpgradeInfo;
import com.tellefen.samzhao.taobaozang.ui.activity.AccoutSettingActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.CollectActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.HobbyActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.IntroduceActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.LogInActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.MainActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.MyInfoActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.ServiceCenterActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.SystemSettingActivity;
import com.tellefen.samzhao.taobaozang.util.ClickUtils;
import com.tellefen.samzhao.taobaozang.util.GsonTools;
import com.tellefen.samzhao.taobaozang.util.HttpxUtils;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.tellefen.samzhao.taobaozang.util.StringUtils;
import com.tellefen.samzhao.taobaozang.util.ToastUtil;
import com.tellefen.samzhao.taobaozang.util.VersionUtil;
import com.tellefen.samzhao.taobaozang.util.XutilsImageLoader;
import com.tellefen.samzhao.taobaozang.view.CustomProgressDialog;
import com.tellefen.samzhao.taobaozang.view.NotLoggedInDialog;
import com.tellefen.samzhao.taobaozang.view.VersionUpgradeDialog;
import com.lidroid.xutils.http.RequestParams;

/**
 * 我的界面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Log tag passed to every LogUtil call in this class.
     */
    private final static String TAG = MineFragment.class.getName();

    /**
     * Set in onCreateView from getViewContext(). Dialogs, intents, the image loader and the
     * version lookups all use it, so it is null until the view has been created.
     */
    private Context mContext;

    private ImageView mine_my_picture;//我的图片
    private TextView mine_my_name;//我的名字
    private TextView mine_my_info;//我的信息
    private TextView mine_my_collect;//我的收藏
    private TextView mine_my_hobby;//我的喜好;
    private RelativeLayout mine_service;//客服
    private RelativeLayout mine_introduce;//介绍
    private RelativeLayout accout_setting;//账号设置;
    private RelativeLayout system_setting;//系统设置
    private RelativeLayout mine_version;//版本升级
    private RelativeLayout log_out;//登出
    /**
     * Created again on every initData call, and only when the avatar address is non-blank.
     */
    XutilsImageLoader xutilsImageLoader;//图片下载工具

    private CustomProgressDialog mXutilsDialog;//联网提示
    /**
     * Static, so it is shared by every instance. onResume reloads the data once when it is true
     * and then always resets it to false.
     */
    public static boolean myInfoTag = false;//判断是否需要重新加载

    private TextView VersionName;
    /**
     * Bound to the same view id as mine_my_name, so both fields point at one TextView; initData
     * writes the name through this one.
     */
    private TextView my_name;//登录文字;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must be set before getViewContext and findViewById are used. After that,
        // initView must run before initData and addListener, because both read the view fields it
        // fills.
        setFragmentContentView(R.layout.fragment_mine);
        mContext = getViewContext();

        // The progress dialog is rebuilt each time the view is created, using the context from
        // getViewContext().
        mXutilsDialog = CustomProgressDialog.createDialog(mContext);

        initView();
        initData();
        addListener();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initView() {
        mine_my_picture = (ImageView) findViewById(R.id.mine_iv_my_picture);
        mine_my_name = (TextView) findViewById(R.id.mine_tv_my_name);
        mine_my_info = (TextView) findViewById(R.id.mine_tv_my_info);
        mine_my_collect = (TextView) findViewById(R.id.mine_tv_my_collect);
        mine_my_hobby = (TextView) findViewById(R.id.mine_tv_my_hobby);
        VersionName = (TextView) findViewById(R.id.mine_version_name_tv);
        mine_service = (RelativeLayout) findViewById(R.id.mine_service_rl);
        mine_introduce = (RelativeLayout) findViewById(R.id.mine_introduce_rl);
        accout_setting = (RelativeLayout) findViewById(R.id.mine_accout_setting_rl);
        system_setting = (RelativeLayout) findViewById(R.id.mine_system_setting_rl);
        mine_version = (RelativeLayout) findViewById(R.id.mine_version_rl);
        log_out = (RelativeLayout) findViewById(R.id.mine_log_out_rl);

        my_name = (TextView) findViewById(R.id.mine_tv_my_name);
    }

    private void initData() {

        //设置头像
        LogUtil.i(TAG, "头像地址：" + Setting.getCurrentUserAvatar());
        // The cache entry for this address is cleared before display, so an image cached earlier
        // for the same address is not shown in place of a new download.
        if (StringUtils.isNotBlank(Setting.getCurrentUserAvatar())) {
            xutilsImageLoader = new XutilsImageLoader(mContext, 1);
            xutilsImageLoader.clearCache(Setting.getCurrentUserAvatar());
            xutilsImageLoader.setDefaultLoadingImage(R.mipmap.icon_default_portrait);
            xutilsImageLoader.display(mine_my_picture, Setting.getCurrentUserAvatar());
        } else {
            mine_my_picture.setImageResource(R.mipmap.icon_default_portrait);
        }

        //设置名字
        LogUtil.i(TAG, "名字：" + Setting.getCurrentUserName());
        // Login is judged by the user id, not by the nickname. A logged-in user with a blank
        // nickname therefore gets an empty name rather than the login prompt.
        if (StringUtils.isNotBlank(Setting.getCurrentUserId())) {
            my_name.setText(Setting.getCurrentUserNickName());
        } else {
            my_name.setText("登录/注册");
        }


        // The version name gets a "V" prefix, e.g. "1.2" is shown as "V1.2".
        VersionName.setText("V" + VersionUtil.getVersionName(mContext));
    }

    private void addListener() {
        mine_my_picture.setOnClickListener(this);
        mine_my_info.setOnClickListener(this);
        mine_my_collect.setOnClickListener(this);
        mine_my_hobby.setOnClickListener(this);
        mine_service.setOnClickListener(this);
        mine_introduce.setOnClickListener(this);
        accout_setting.setOnClickListener(this);
        system_setting.setOnClickListener(this);
        mine_version.setOnClickListener(this);
        log_out.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // When isFastClick reports a rapid repeat, the whole tap is ignored and nothing opens.
        if (!ClickUtils.isFastClick()) {//防止用户多次快速点击
            // Stays null when the login check fails, for the version row and for unknown ids, and
            // in those cases no activity is started below.
            Class TargetClass = null;
            switch (v.getId()) {
                // The avatar and the info row lead to the same MyInfoActivity under the same login
                // check.
                case R.id.mine_iv_my_picture://个人信息
                    if (StringUtils.isNotBlank(Setting.getCurrentUserId())) {
                        TargetClass = MyInfoActivity.class;
                    } else {
                        NotLoggedInDialog myDialog = new NotLoggedInDialog(mContext, "未登录不能查看");
                        myDialog.show();
                    }
                    break;
                case R.id.mine_tv_my_info://我的信息管理
                    if (StringUtils.isNotBlank(Setting.getCurrentUserId())) {
                        TargetClass = MyInfoActivity.class;
                    } else {
                        NotLoggedInDialog myDialog = new NotLoggedInDialog(mContext, "未登录不能查看");
                        myDialog.show();
                    }
                    break;
                case R.id.mine_tv_my_collect://我的收藏

                    LogUtil.i(TAG, "用户ID：" + Setting.getCurrentUserId());

                    if (StringUtils.isNotBlank(Setting.getCurrentUserId())) {
                        TargetClass = CollectActivity.class;
                    } else {
                        NotLoggedInDialog myDialog = new NotLoggedInDialog(mContext, "未登录不能查看");
                        myDialog.show();
                    }
                    break;
                case R.id.mine_tv_my_hobby://我的喜好
                    if (StringUtils.isNotBlank(Setting.getCurrentUserId())) {
                        TargetClass = HobbyActivity.class;
                    } else {
                        NotLoggedInDialog myDialog = new NotLoggedInDialog(mContext, "未登录不能查看");
                        myDialog.show();
                    }
                    break;
                // The service and introduce rows open without any login check.
                case R.id.mine_service_rl://客服
                    TargetClass = ServiceCenterActivity.class;
                    break;
                case R.id.mine_introduce_rl://介绍
                    TargetClass = IntroduceActivity.class;
                    break;
                // Account and system settings use the "cannot set" message instead of the "cannot
                // view" one.
                case R.id.mine_accout_setting_rl://账号设置
                    if (StringUtils.isNotBlank(Setting.getCurrentUserId())) {
                        TargetClass = AccoutSettingActivity.class;
                    } else {
                        NotLoggedInDialog myDialog = new NotLoggedInDialog(mContext, "未登录不能设置");
                        myDialog.show();
                    }
                    break;
                case R.id.mine_system_setting_rl://系统设置
                    if (StringUtils.isNotBlank(Setting.getCurrentUserId())) {
                        TargetClass = SystemSettingActivity.class;
                    } else {
                        NotLoggedInDialog myDialog = new NotLoggedInDialog(mContext, "未登录不能设置");
                        myDialog.show();
                    }
                    break;
                case R.id.mine_version_rl://版本升级
                    // No navigation happens here; the reply arrives later through the HTTP
                    // callback.
                    RequestVersionUpgrade();

                    break;
                case R.id.mine_log_out_rl://登出

                    // Logout needs no login check. The stored id is removed first, so pages built
                    // afterwards see the user as logged out. The login screen is then started and
                    // MainActivity is finished through its static reference.
                    Setting.removeUsertId();
                    TargetClass = LogInActivity.class;//---------返回登录界面
                    MainActivity.mainActivity.finish();
                    break;

                default:
                    break;
            }
            if (TargetClass != null) {
                // One Intent, built with mContext and no extras, serves every row that sets a
                // target.
                Intent intent = new Intent(mContext, TargetClass);
                startActivity(intent);

            }
        }

    }

    /**
     * 版本升级接口
     */
    void RequestVersionUpgrade() {
        // Sends the installed version code as the "versioncode" body field to the VersionUpgrade
        // endpoint.
        RequestParams params = new RequestParams();
        params.addBodyParameter("versioncode", VersionUtil.getVersionCode(mContext));

        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpPost(params, Constants.VersionUpgrade);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {

            @Override
            public void callSuccessBack(String result) {

                // A blank reply is dropped without any message.
                if (StringUtils.isNotBlank(result)) {//解析版本信息
                    VersionUpgradeInfo Info = GsonTools.changeGsonToBean(result, VersionUpgradeInfo.class);
                    // A code equal to SUCCESSFUL_CODE means a newer version exists. Any other code
                    // shows the server's msg as a toast.
                    if (Info.getCode() == Constants.SUCCESSFUL_CODE) {//获取到新版本
                        // The dialog receives the local version code, the update description and
                        // the download address taken from the reply's result.
                        VersionUpgradeDialog myDialog = new VersionUpgradeDialog
                                (mContext, VersionUtil.getVersionCode(mContext),
                                        Info.getResult().getUpdateDesc(), Info.getResult().getDownloadURL());
                        myDialog.show();
                    } else {
                        LogUtil.i(TAG, "没有新的版本");
                        ToastUtil.TextToast(mContext, Info.getMsg());
                    }
                }


            }

            @Override
            public void callFailureBack() {//请求数据失败
                //不作处理
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading runs only when flagged. The flag is cleared even when no reload happened, so
        // one request causes at most one refresh.
        if (myInfoTag) {
            initData();//重新加载信息;
        }
        myInfoTag = false;
    }


}
