/*
 * Shows a web page inside the app under a header with a back button and a title. onCreate first
 * calls initIntent for the title and address, which subclasses override, then sets up the views
 * and WebView, starts the load and attaches the click listeners. A progress dialog appears when
 * loading starts and is dismissed when the page finishes or fails. With no network, or on a load
 * error, the WebView is hidden and an error panel appears whose button retries the load.
 */
package com.tellefen.samzhao.taobaozang.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.base.BaseActivity;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.tellefen.samzhao.taobaozang.util.NetUtil;
import com.tellefen.samzhao.taobaozang.view.CustomProgressDialog;

/**
 * 类描述：轮播图详情网页（介绍页、委托详情页继承本类，只换标题和地址）
 */
public class SeekDatailsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SeekDatailsActivity";
    private RelativeLayout Relative_back;
    private TextView TV_title;
    private LinearLayout network_error_ll;
    private Button network_error_btn;
    private WebView webView;
    /**
     * A single dialog for the activity, shown on each load and dismissed by the WebViewClient
     * callbacks.
     */
    private CustomProgressDialog mXutilsDialog;
    private Context mContext;
    /**
     * Filled by initIntent before initView and RequestWebView read them; subclasses set these
     * instead of reading extras.
     */
    protected String title;
    protected String uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_datails);
        // Must be set before createDialog, which takes it as the dialog's context.
        mContext = this;
        mXutilsDialog = CustomProgressDialog.createDialog(mContext);
        // Must run before initView, which puts the title into the header, and before
        // RequestWebView, which loads uri.
        initIntent();
        LogUtil.i(TAG, "uri  : " + uri);
        initView();
        RequestWebView();
        addListener();
    }

    /**
     * 标题和网页地址
     */
    protected void initIntent() {
        // A missing extra leaves the value null.
        title = getIntent().getStringExtra("title");
        uri = getIntent().getStringExtra("uri");
    }

    private void initView() {
        Relative_back = (RelativeLayout) findViewById(R.id.Relative_back);
        TV_title = (TextView) findViewById(R.id.TV_title);
        TV_title.setText(title);
        network_error_ll = (LinearLayout) findViewById(R.id.network_error_ll);
        network_error_btn = (Button) findViewById(R.id.network_error_btn);
        network_error_ll.setVisibility(View.GONE);

        webView = (WebView) findViewById(R.id.datails_webView);
        WebSettings setting = webView.getSettings();
        // Pages that need scripts would not work without this.
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("utf-8");
        // A wide viewport together with zoom lets pages laid out for wider screens fit the view
        // and be pinch-zoomed, while the on-screen zoom buttons stay hidden.
        setting.setUseWideViewPort(true);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);
        // Reflows text columns to fit the screen width when zoomed.
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);                                  // 链接仍在本页打开
                // True marks the URL as handled here, so the system does not also open it
                // elsewhere.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Also reached after a load error, so the dialog is closed on both paths;
                // dismissing a dialog that is not showing does nothing.
                mXutilsDialog.dismiss();
            }

            /**
             * 加载网页错误
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mXutilsDialog.dismiss();
                // The page stays hidden until the retry button calls RequestWebView again.
                webView.setVisibility(View.GONE);
                network_error_ll.setVisibility(View.VISIBLE);
            }
        });
    }

    private void addListener() {
        Relative_back.setOnClickListener(this);
        network_error_btn.setOnClickListener(this);
    }

    //加载网页，网络不可用时显示错误页
    private void RequestWebView() {
        // Checked only before starting; a connection lost during the load is reported through
        // onReceivedError instead.
        if (NetUtil.isNetworkAvailable(this)) {
            // Shown before loadUrl so that onPageFinished or onReceivedError closes it.
            mXutilsDialog.show();
            webView.setVisibility(View.VISIBLE);
            network_error_ll.setVisibility(View.GONE);
            // Each retry reloads the same uri from the start.
            webView.loadUrl(uri);
        } else {
            webView.setVisibility(View.GONE);
            network_error_ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back area and the retry button use this activity as their click listener.
        switch (v.getId()) {
            case R.id.Relative_back:
                finish();
                break;
            case R.id.network_error_btn:
                RequestWebView();
                break;
        }
    }
}
