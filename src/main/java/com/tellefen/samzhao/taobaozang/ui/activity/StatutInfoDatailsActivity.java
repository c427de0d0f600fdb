/*
 * Shows an info detail page in a WebView and lets the user share it and, when allowed, sign up for
 * it. onCreate reads the id, title, share text, image path and sign-up flag from the launching
 * Intent and builds the page address from the id before initView and initData use them. initData
 * configures the WebView and loads the page. When a network is available, it installs clients
 * whose callbacks hide the progress dialog and switch between the page and an error panel; without
 * a network it shows the error panel at once. The retry button runs initData again, and the share
 * and sign-up buttons reuse id, title and uri.
 */
package com.tellefen.samzhao.taobaozang.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.tellefen.samzhao.taobaozang.Constants;
import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.base.BaseActivity;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.tellefen.samzhao.taobaozang.util.NetUtil;
import com.tellefen.samzhao.taobaozang.util.Share;
import com.tellefen.samzhao.taobaozang.view.CustomProgressDialog;
import com.tellefen.samzhao.taobaozang.view.SignUpDialog;

public class StatutInfoDatailsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "StatutInfoDatailsActivity";
    private RelativeLayout Relative_back;
    private WebView webView;
    private Context mContext;
    private LinearLayout network_error_ll, but_ll;
    private TextView TV_title, TVbtn;
    private Button network_error_btn;
    private ImageView sharek_iv;
    private CustomProgressDialog mXutilsDialog;

    private String id, uri, title, is_allow_signup;
    private String Share_message;
    private String Share_imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statut_info_datails);
        mContext = StatutInfoDatailsActivity.this;
        mXutilsDialog = CustomProgressDialog.createDialog(mContext);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        Share_message = intent.getStringExtra("message");
        Share_imagePath = intent.getStringExtra("imagePath");
        // The extra key is "ignup"; its value "0" or "1" decides whether the sign-up strip is
        // shown and which link is shared.
        is_allow_signup = intent.getStringExtra("ignup");
        // For an id of 42 the page is Constants.InfoDetailsWebUri followed by 42.html.
        uri = Constants.InfoDetailsWebUri + id + ".html";
        LogUtil.i(TAG, "uri  : " + uri);
        LogUtil.i(TAG, "is_allow_signup  : " + is_allow_signup);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        Relative_back = (RelativeLayout) findViewById(R.id.Relative_back);
        sharek_iv = (ImageView) findViewById(R.id.statut_sharek_iv);
        TVbtn = (TextView) findViewById(R.id.statut_info_TVbut);
        but_ll = (LinearLayout) findViewById(R.id.statut_but_ll);

        TV_title = (TextView) findViewById(R.id.TV_title);
        TV_title.setText(title);
        network_error_ll = (LinearLayout) findViewById(R.id.network_error_ll);
        network_error_btn = (Button) findViewById(R.id.network_error_btn);
        network_error_ll.setVisibility(View.GONE);
        // Only "0" and "1" are handled; any other value leaves the strip with the visibility set
        // in the layout.
        if (is_allow_signup.equals("0")) {
            but_ll.setVisibility(View.GONE);
        } else if (is_allow_signup.equals("1")) {
            but_ll.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        // The dialog is shown on every call, retries included, and is dismissed either by the
        // callbacks below or by the offline branch.
        mXutilsDialog.show();

        webView = (WebView) findViewById(R.id.collect_webView);
        WebSettings setting = webView.getSettings();
        setting.setAllowFileAccess(true);
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("utf-8");
        webView.loadUrl(uri);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(true);//WebView中的具体实现,用来显示缩放控件
        webView.getSettings().setSupportZoom(true);//是否支持缩放
        // MyWebViewClient keeps followed links inside this view; when the network check below
        // passes, another client replaces it that also updates the dialog and panels.
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//允许JS弹出窗口
        webView.getSettings().setDisplayZoomControls(false);//是否显示缩放按钮
        //页面自适应
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        if (NetUtil.isNetworkAvailable(this)) {
            //加载页面
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    mXutilsDialog.dismiss();
                    webView.setVisibility(View.VISIBLE);
                    network_error_ll.setVisibility(View.GONE);
                }
            });


            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {  //重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
                    // The link is loaded in this view and the page is shown again, hiding any
                    // error panel left from an earlier failure.
                    view.loadUrl(url);
                    mXutilsDialog.dismiss();
                    webView.setVisibility(View.VISIBLE);
                    network_error_ll.setVisibility(View.GONE);
                    return super.shouldOverrideUrlLoading(view, url);
                }

                //断网或网络连接超时
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // On a failed load the WebView is hidden and the error panel, with its retry
                    // button, is shown in its place.
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    webView.setVisibility(View.GONE);
                    network_error_ll.setVisibility(View.VISIBLE);
                    mXutilsDialog.dismiss();
                }
            });
        } else {
            //如果网络断开
            webView.setVisibility(View.GONE);
            network_error_ll.setVisibility(View.VISIBLE);
            mXutilsDialog.dismiss();
        }
    }

    private void addListener() {
        Relative_back.setOnClickListener(this);
        sharek_iv.setOnClickListener(this);
        TVbtn.setOnClickListener(this);
        network_error_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Relative_back:
                finish();
                break;
            case R.id.network_error_btn:
                // A retry repeats the whole setup, so if the network has come back since the last
                // attempt, the online callbacks are installed and the page reloads.
                initData();
                break;
            case R.id.statut_sharek_iv:
                // When sign-up is allowed, the shared link gets "?share=1" appended, as in
                // 42.html?share=1; otherwise the plain page address is shared.
                if (is_allow_signup.equals("0")) {
                    Share.showShare(mContext, title, Share_message, uri, Share_imagePath);
                } else {
                    Share.showShare(mContext, title, Share_message, uri + "?share=1", Share_imagePath);
                }

                break;
            case R.id.statut_info_TVbut:
                // The sign-up dialog receives the item id and cannot be dismissed by touching
                // outside it.
                SignUpDialog signUpDialog = new SignUpDialog(mContext, id);
                signUpDialog.setCanceledOnTouchOutside(false);
                signUpDialog.show();
                break;
        }
    }


    /**
     * Returning true tells the WebView that the app handled the URL itself, so loading it in this
     * same view keeps navigation away from an external browser.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {  //重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
            view.loadUrl(url);
            return true;
        }

    }


}
