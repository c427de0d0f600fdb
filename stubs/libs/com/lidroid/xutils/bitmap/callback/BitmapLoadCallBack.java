// Stand-in for xUtils 2's BitmapLoadCallBack, written from the app's calls.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/** Called on the main thread. */
public abstract class BitmapLoadCallBack<T extends View> {
    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from);

    /** drawable: the configured load-failed image, or null */
    public abstract void onLoadFailed(T container, String uri, Drawable drawable);

    public void onLoading(T container, String uri, BitmapDisplayConfig config, long total, long current) {
    }
}
