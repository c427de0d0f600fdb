/*
 * Shows one treasure's detail page: it builds a page address from the id in the launching Intent,
 * loads that page in a WebView, and separately posts to the server for like and favorite counts
 * and states. onCreate reads the extras first, then initView sets up the views and starts the page
 * load, initData fetches the counts, and addListener wires the bottom bar. The praise and favorite
 * buttons post an operate code and, on success, update a count and icon and raise isRefresh flags
 * on HomeFragment and TreasureFragment. One progress dialog is shown by every request and
 * dismissed on success, failure or page events.
 */
package com.tellefen.samzhao.taobaozang.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellefen.samzhao.taobaozang.Constants;
import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.Setting;
import com.tellefen.samzhao.taobaozang.base.BaseActivity;
import com.tellefen.samzhao.taobaozang.entity.TreasureDetailsInfo;
import com.tellefen.samzhao.taobaozang.entity.TreasureFavoriteInfo;
import com.tellefen.samzhao.taobaozang.entity.TreasurePraiseInfo;
import com.tellefen.samzhao.taobaozang.ui.fragment.HomeFragment;
import com.tellefen.samzhao.taobaozang.ui.fragment.TreasureFragment;
import com.tellefen.samzhao.taobaozang.util.ClickUtils;
import com.tellefen.samzhao.taobaozang.util.GsonTools;
import com.tellefen.samzhao.taobaozang.util.HttpxUtils;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.tellefen.samzhao.taobaozang.util.NetUtil;
import com.tellefen.samzhao.taobaozang.util.Share;
import com.tellefen.samzhao.taobaozang.util.StringUtils;
import com.tellefen.samzhao.taobaozang.util.ToastUtil;
import com.tellefen.samzhao.taobaozang.view.CustomProgressDialog;
import com.tellefen.samzhao.taobaozang.view.NotLoggedInDialog;
import com.lidroid.xutils.http.RequestParams;

/**
 * 类描述：宝藏详情界面
 */

public class CollectDatailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag used when logging the praise and favorite responses.
     */
    private final static String TAG = "CollectDatailsActivity";
    private RelativeLayout Relative_back;
    private TextView TV_title;
    private LinearLayout network_error_ll;
    private Button network_error_btn;
    private LinearLayout praise_ll;
    private LinearLayout share_ll;
    private LinearLayout collect_ll;
    private LinearLayout call_ll;
    private ImageView praise_iv;
    private ImageView share_iv;
    private ImageView collect_iv;
    private ImageView call_iv;
    private TextView praise_tv;
    private TextView collect_tv;
    /**
     * Set to the activity itself; used for the dialog, toasts and the login prompt dialogs.
     */
    private Context mContext;
    /**
     * One dialog is shared by the page load and all three server requests, so whichever finishes
     * first hides it even if another is still pending.
     */
    private CustomProgressDialog mXutilsDialog;
    private WebView webView;
    /**
     * Built once in onCreate; also passed to the share sheet as the link.
     */
    private String uri;
    private String id = "";
    private String title = "";
    /**
     * This and the image path below are only forwarded to Share.showShare.
     */
    private String Share_message = "";
    private String Share_imagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_datails);
        mContext = this;
        // Created before initView because RequestWebView, called from initView, shows it at once.
        mXutilsDialog = CustomProgressDialog.createDialog(mContext);
        Intent intent = getIntent();
        // getStringExtra returns null when an extra is missing, which replaces these empty-string
        // defaults.
        id = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        Share_message = intent.getStringExtra("Share_message");
        Share_imagePath = intent.getStringExtra("Share_imagePath");
        // For example, an id of "42" gives TreasureDetailswebUri followed by "42.html".
        uri = Constants.TreasureDetailswebUri + id + ".html";

        // Order matters: initView needs title and uri from above, and addListener needs the views
        // that initView looks up.
        initView();
        initData();
        addListener();
    }

    private void initView() {
        Relative_back = (RelativeLayout) findViewById(R.id.Relative_back);
        network_error_ll = (LinearLayout) findViewById(R.id.network_error_ll);
        network_error_btn = (Button) findViewById(R.id.network_error_btn);
        // The error panel starts hidden; RequestWebView shows it when there is no network or the
        // page fails to load.
        network_error_ll.setVisibility(View.GONE);

        TV_title = (TextView) findViewById(R.id.TV_title);
        TV_title.setText(title);

        praise_ll = (LinearLayout) findViewById(R.id.details_praise_ll);
        share_ll = (LinearLayout) findViewById(R.id.details_share_ll);
        collect_ll = (LinearLayout) findViewById(R.id.details_collect_ll);
        call_ll = (LinearLayout) findViewById(R.id.details_call_ll);

        praise_iv = (ImageView) findViewById(R.id.details_praise_iv);
        share_iv = (ImageView) findViewById(R.id.details_share_iv);
        collect_iv = (ImageView) findViewById(R.id.details_collect_iv);
        call_iv = (ImageView) findViewById(R.id.details_calle_iv);

        praise_tv = (TextView) findViewById(R.id.details_praise_tv);
        collect_tv = (TextView) findViewById(R.id.details_collect_tv);

        webView = (WebView) findViewById(R.id.collect_webView);
        webView.setVisibility(View.VISIBLE);
        WebSettings setting = webView.getSettings();
        setting.setAllowFileAccess(true);
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("utf-8");
        // The page load starts here, before any click listeners are attached.
        RequestWebView();
    }

    private void initData() {
        // Counts and statuses are fetched only for a non-blank id, while the page load runs
        // regardless.
        if (StringUtils.isNotBlank(id))
            RequestTreasureDetails(id);
    }

    private void addListener() {
        Relative_back.setOnClickListener(this);
        praise_ll.setOnClickListener(this);
        share_ll.setOnClickListener(this);
        collect_ll.setOnClickListener(this);
        call_ll.setOnClickListener(this);
        network_error_btn.setOnClickListener(this);
    }

    //加载数据
    private void RequestWebView() {
        // Dismissed later by onReceivedTitle, onReceivedError or shouldOverrideUrlLoading, or
        // right away in the no-network branch.
        mXutilsDialog.show();
        //启用支持javascript
        webView.loadUrl(uri);
        // JavaScript and file access repeat what initView already set; this whole method also
        // reruns when the retry button is tapped.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        // This client stays in place only when the network check fails; the network-available
        // branch replaces it below.
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //使页面适应手机大小
        webView.getSettings().setDisplayZoomControls(false); // webView的缩放按钮是否能显示
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //判断网络是否可用
        if (NetUtil.isNetworkAvailable(this)) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // Receiving a title is treated as the page having loaded: the dialog is
                    // hidden, the WebView shown and the error panel hidden.
                    mXutilsDialog.dismiss();
                    webView.setVisibility(View.VISIBLE);
                    network_error_ll.setVisibility(View.GONE);
                }
            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loads the tapped link in this same WebView, then hides the dialog and error
                    // panel.
                    view.loadUrl(url);
                    mXutilsDialog.dismiss();
                    webView.setVisibility(View.VISIBLE);
                    network_error_ll.setVisibility(View.GONE);
                    return super.shouldOverrideUrlLoading(view, url);
                }

                /**
                 * 加载网页错误
                 */
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // On a load error the WebView is hidden and the error panel with its retry
                    // button is shown instead.
                    mXutilsDialog.dismiss();
                    webView.setVisibility(View.GONE);
                    network_error_ll.setVisibility(View.VISIBLE);
                }
            });
        }
        //网络不可用
        else {
            // Without network only the error panel and its retry button are shown in place of the
            // page.
            webView.setVisibility(View.GONE);
            network_error_ll.setVisibility(View.VISIBLE);
            mXutilsDialog.dismiss();
        }
    }

    /**
     * 加载网页的应用程序如果不想使用默认的浏览器来显示所有被点击的网页，而是自己定义自己的，那么你可以提供一个WebViewClient的实现，
     * 使你可以控制加载行为。如果您想控制移动设备上的网页浏览,此类可能有所帮助。
     * 我们只需继承WebViewClient类并重写方法shouldOverrideUrlLoading(WebView view, String url)，当点击一个url链接时，
     * 这个url链接的网页会在我们自定义的WebView里加载，不会启动安卓默认的浏览器。
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView that the app handled the URL, so it loads here
            // rather than in an outside browser.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // Each case id matches a view registered in addListener.
        switch (v.getId()) {
            case R.id.Relative_back://返回
                finish();
                break;
            case R.id.network_error_btn:
                // Retry reruns the full load, re-checking the network and showing the dialog
                // again.
                RequestWebView();
                break;
            case R.id.details_praise_ll://点赞 (已登录可点赞)
                // Praise and favorite both ignore taps that ClickUtils reports as fast repeats,
                // and need a non-blank current user id; without one a login prompt dialog is shown
                // instead.
                if (!ClickUtils.isFastClick()) {
                    if (StringUtils.isNotBlank(Setting.getCurrentUserId()))
                        RequestTreasurePraise(id);
                    else {
                        NotLoggedInDialog myDialog = new NotLoggedInDialog(mContext, "亲，未登录不能点赞");
                        myDialog.show();
                    }
                }
                break;
            case R.id.details_share_ll://分享
                // Shares the title, message, page address and image path taken from the Intent.
                Share.showShare(this, title, Share_message, uri, Share_imagePath);
                break;
            case R.id.details_collect_ll://收藏(已登录可收藏)
                if (!ClickUtils.isFastClick()) {
                    if (StringUtils.isNotBlank(Setting.getCurrentUserId()))
                        RequestTreasureFavorite(id);
                    else {
                        NotLoggedInDialog myDialog = new NotLoggedInDialog(mContext, "亲，未登录不能收藏");
                        myDialog.show();
                    }
                }
                break;
            case R.id.details_call_ll://联系官方客服
                //检查是否有插入手机卡
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // With no SIM card a toast is shown and onClick returns before any call is
                // attempted.
                if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT){
                    Toast.makeText(this, "该手机没有插入手机卡", Toast.LENGTH_LONG).show();
                    return;
                }
                if (StringUtils.isNotBlank(Setting.getServiceCenterTel())) {
                    // ACTION_CALL places the call directly to the service number from Setting,
                    // without the dialer asking first.
                    Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Setting.getServiceCenterTel()));
                    startActivity(phoneIntent);
                } else
                    Toast.makeText(this, "不能输入为空", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }


    /**
     * 淘宝藏详情
     */
    private void RequestTreasureDetails(String id) {
        mXutilsDialog.show();
        RequestParams params = new RequestParams();
        /**
         * u_id 和 u_password 可以不填；
         */
        if (StringUtils.isNotBlank(Setting.getCurrentUserId())) {
            params.addBodyParameter("u_id", Setting.getCurrentUserId());
            params.addBodyParameter("u_password", Setting.getCurrentUserPwd());
        }
        params.addBodyParameter("id", id);
        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpPost(params, Constants.TreasureDetails);

        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String json) {
                TreasureDetailsInfo Info = GsonTools.changeGsonToBean(json, TreasureDetailsInfo.class);
                // Views update only when the response code equals SUCCESSFUL_CODE; any other code
                // leaves the counts and icons as the layout set them.
                if (Info.getCode() == Constants.SUCCESSFUL_CODE) {
                    // A like_status of 0 shows the dim praise icon and any other value the bright
                    // one; favorite_status likewise picks the white or bright collect icon.
                    praise_tv.setText(Info.getResult().getLike());
                    collect_tv.setText(Info.getResult().getFavorite());

                    /**
                     * like_status:点赞状态（0未被赞过,1被赞过）
                     */
                    if (Info.getResult().getLike_status() == 0)
                        praise_iv.setImageResource(R.mipmap.icon_darails_praise_whtie_dim);
                    else
                        praise_iv.setImageResource(R.mipmap.icon_darails_praise_bright);

                    /**
                     * favorite_status:收藏状态（0未收藏,1已收藏）
                     */
                    if (Info.getResult().getFavorite_status() == 0)
                        collect_iv.setImageResource(R.mipmap.icon_darails_collect_white);
                    else
                        collect_iv.setImageResource(R.mipmap.icon_darails_collect_bright);

                }
                // Dismissed after the code check, so it hides for every parsed response, matched
                // code or not.
                mXutilsDialog.dismiss();
            }

            /**
             *  请求网络失败
             */
            @Override
            public void callFailureBack() {
                // On network failure the dialog is only dismissed and the views keep their current
                // state.
                mXutilsDialog.dismiss();
            }
        });
    }

    /**
     * 点赞
     */
    private void RequestTreasurePraise(String id) {
        mXutilsDialog.show();
        RequestParams params = new RequestParams();
        // No login check here, because onClick calls this only when the current user id is
        // non-blank.
        params.addBodyParameter("u_id", Setting.getCurrentUserId());
        params.addBodyParameter("u_password", Setting.getCurrentUserPwd());
        params.addBodyParameter("id", id);
        // Operate 1 marks a praise; the favorite request posts to the same endpoint with 2.
        params.addBodyParameter("operate", "1");  //点赞，传1
        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpPost(params, Constants.TreasurePraise);

        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String json) {
                LogUtil.i(TAG, "点赞：" + json);
                TreasurePraiseInfo Info = GsonTools.changeGsonToBean(json, TreasurePraiseInfo.class);
                if (Info.getCode() == Constants.SUCCESSFUL_CODE) {
                    // Both static isRefresh flags are raised only on a successful response.
                    HomeFragment.isRefresh = true;
                    TreasureFragment.isRefresh = true;

                    // The count and icon come from the response instead of being toggled locally;
                    // a like_status of 0 shows the dim icon, anything else the bright one.
                    praise_tv.setText(Info.getLike());
                    /**
                     * like_status:点赞状态（0未被赞过,1被赞过）
                     */
                    if (Info.getLike_status() == 0)
                        praise_iv.setImageResource(R.mipmap.icon_darails_praise_whtie_dim);
                    else
                        praise_iv.setImageResource(R.mipmap.icon_darails_praise_bright);
                    // The server's message is shown only on success; other codes just dismiss the
                    // dialog.
                    ToastUtil.TextToast(mContext, Info.getMsg());
                }
                mXutilsDialog.dismiss();
            }

            /**
             *  请求网络失败
             */
            @Override
            public void callFailureBack() {
                mXutilsDialog.dismiss();
            }
        });
    }

    /**
     * 收藏
     */
    private void RequestTreasureFavorite(String id) {
        mXutilsDialog.show();
        RequestParams params = new RequestParams();
        // Like the praise request, this runs only after onClick has confirmed a non-blank user id.
        params.addBodyParameter("u_id", Setting.getCurrentUserId());
        params.addBodyParameter("u_password", Setting.getCurrentUserPwd());
        params.addBodyParameter("id", id);
        params.addBodyParameter("operate", "2");  //收藏，传2
        HttpxUtils httpxUtils = new HttpxUtils();
        // Posted to the same endpoint as the praise request; only the operate value differs.
        httpxUtils.httpPost(params, Constants.TreasurePraise);

        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String json) {
                LogUtil.i(TAG, "收藏：" + json);
                TreasureFavoriteInfo Info = GsonTools.changeGsonToBean(json, TreasureFavoriteInfo.class);
                if (Info.getCode() == Constants.SUCCESSFUL_CODE) {
                    // Same flags as after a praise, again raised only on success.
                    HomeFragment.isRefresh = true;
                    TreasureFragment.isRefresh = true;

                    // Count and icon come from the response; a favorite_status of 0 shows the
                    // white icon, anything else the bright one.
                    collect_tv.setText(Info.getFavorite());
                    /**
                     * favorite_status:收藏状态（0未收藏,1已收藏）
                     */
                    if (Info.getFavorite_status() == 0)
                        collect_iv.setImageResource(R.mipmap.icon_darails_collect_white);
                    else
                        collect_iv.setImageResource(R.mipmap.icon_darails_collect_bright);
                    ToastUtil.TextToast(mContext, Info.getMsg());
                }
                // Dismissed for every parsed response, whatever its code.
                mXutilsDialog.dismiss();
            }

            /**
             *  请求网络失败
             */
            @Override
            public void callFailureBack() {
                // On network failure only the dialog is dismissed; the count and icon keep their
                // last values.
                mXutilsDialog.dismiss();
            }
        });
    }
}
