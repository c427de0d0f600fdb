/*
 * Handles requests from WeChat through the ShareSDK handler base class. A get-message request
 * brings this app to the front through its launcher intent. A show-message request carrying an
 * app-extend object shows that object's extra info in a short toast.
 */
package com.tellefen.samzhao.taobaozang.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tellefen.samzhao.taobaozang.util.LogUtil;

public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        LogUtil.i("@@@@", "@@@@    msg=" + msg.description + "  title=" + msg.title);

        // The launcher intent of this app's own package, so the request opens its main entry
        // screen.
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        LogUtil.i("@@@@", "@@@@    msg=" + msg.description + "  title=" + msg.title);

        // Any other media type is only logged.
        if (msg != null && msg.mediaObject != null &&
                (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
