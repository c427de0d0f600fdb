// Stand-in for xUtils 2's BitmapUtils, written from the app's calls.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/** Loads an http(s) URL or a local file on a worker thread, keeps it in a memory cache, shows it on the main thread. */
public class BitmapUtils {
    /** one memory cache for every BitmapUtils, keyed by uri */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** the uri each view waits for, so a recycled list row keeps only its latest image */
    private static final Map<ImageView, String> WANTED = new WeakHashMap<>();

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final BitmapDisplayConfig config = new BitmapDisplayConfig();
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private int loadingImage, loadFailedImage, readTimeout;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public void configDefaultBitmapConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig;
    }

    public void configDefaultLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
    }

    public void configDefaultReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void display(ImageView container, String uri) {
        display(container, uri, new DefaultBitmapLoadCallBack<ImageView>());
    }

    public <T extends ImageView> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        WANTED.put(container, uri);
        if (TextUtils.isEmpty(uri)) {
            failed(container, uri, callBack);
            return;
        }
        // Only a memory cache exists here, so a bitmap evicted from it is fetched again from its
        // uri, whereas xUtils also keeps a disk cache.
        Bitmap cached = CACHE.get(uri);
        if (cached != null) {
            callBack.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
            return;
        }
        if (loadingImage != 0) container.setImageResource(loadingImage);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = bitmapConfig;
        HttpUtils.WORKER.execute(() -> {
            Bitmap bitmap = null;
            try {
                InputStream in;
                if (uri.startsWith("http")) {
                    HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
                    conn.setReadTimeout(readTimeout);
                    int code = conn.getResponseCode();
                    in = code >= 200 && code < 300 ? conn.getInputStream() : null;
                } else {
                    in = new FileInputStream(uri);
                }
                if (in != null) {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                    in.close();
                }
            } catch (Exception e) {
                // bitmap stays null: reported as failed
            }
            final Bitmap result = bitmap;
            main.post(() -> {
                if (result != null) CACHE.put(uri, result);
                if (!uri.equals(WANTED.get(container))) return;
                if (result == null) failed(container, uri, callBack);
                else callBack.onLoadCompleted(container, uri, result, config, BitmapLoadFrom.URI);
            });
        });
    }

    private <T extends ImageView> void failed(T container, String uri, BitmapLoadCallBack<T> callBack) {
        callBack.onLoadFailed(container, uri, loadFailedImage == 0 ? null : context.getResources().getDrawable(loadFailedImage));
    }

    public void clearMemoryCache() {
        CACHE.evictAll();
    }

    /**
     * Drops only the memory cache entry, whereas xUtils' clearCache also removes the uri from its
     * disk cache.
     */
    public void clearCache(String uri) {
        CACHE.remove(uri);
    }

    public Bitmap getBitmapFromMemCache(String uri, BitmapDisplayConfig config) {
        return CACHE.get(uri);
    }
}
