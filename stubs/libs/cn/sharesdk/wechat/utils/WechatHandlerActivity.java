// Plain stand-in for ShareSDK's WechatHandlerActivity, written from the app's calls: no WeChat client.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started with a message in the extras wx_title, wx_description, wx_ext_info (an app-extend object);
 * wx_show true makes it a show request, else a get request.
 */
public class WechatHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Here the message is built from plain extras, not from a WeChat request.
        if (intent.hasExtra("wx_title") || intent.hasExtra("wx_description") || intent.hasExtra("wx_ext_info")) {
            WXMediaMessage msg = new WXMediaMessage();
            msg.title = intent.getStringExtra("wx_title");
            msg.description = intent.getStringExtra("wx_description");
            if (intent.hasExtra("wx_ext_info")) {
                WXAppExtendObject obj = new WXAppExtendObject();
                obj.extInfo = intent.getStringExtra("wx_ext_info");
                msg.mediaObject = obj;
            }
            if (intent.getBooleanExtra("wx_show", false)) onShowMessageFromWXReq(msg);
            else onGetMessageFromWXReq(msg);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
