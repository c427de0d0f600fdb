/*
 * Opens the system share chooser with a plain-text message: the title goes in as the subject and
 * the text followed by the URL as the body.
 */
package com.tellefen.samzhao.taobaozang.util;

import android.content.Context;
import android.content.Intent;

/**
 * Share
 * 调用手机自带的分享
 */
public class Share {

    /**
     * imagePath: 纯文本分享，不带图片
     */
    public static void showShare(Context context, String title, String text, String url, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Text and URL are joined with a single space.
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        // createChooser shows the app picker every time instead of a remembered default.
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
