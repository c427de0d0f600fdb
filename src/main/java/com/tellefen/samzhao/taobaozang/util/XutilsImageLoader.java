/*
 * Loads images into ImageViews through xUtils BitmapUtils and styles each one when its load
 * completes. The mode set by cor chooses a circle, rounded corners, a width-based resize, or a
 * plain image, each faded in from transparent over 500 ms. Each instance owns one BitmapUtils that
 * decodes to RGB_565, and its setters should be called before display. The inner
 * CustomBitmapLoadCallBack reads cor, width, height and bitmapCallBack from its loader, so one
 * loader's settings apply to every image it shows. An optional BitmapCallBack receives each loaded
 * bitmap after it is displayed.
 */
package com.tellefen.samzhao.taobaozang.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

/**
 * XutilsImageLoader
 */
public class XutilsImageLoader {


    private BitmapUtils bitmapUtils;
    private Context mContext;
    private BitmapCallBack bitmapCallBack;
    /**
     * Compared with CIRCLE, ROUND and OTHER at load time. Any value other than 1, 2 or 3 takes the
     * plain branch.
     */
    private int cor;
    private int NORMAL = 0, CIRCLE = 1, ROUND = 2, OTHER = 3;
    /**
     * Both stay 0 with the two-argument constructor. The plain mode then shows bitmaps at their
     * loaded size, and OTHER uses width as the fixed view width.
     */
    private int width, height;

    public XutilsImageLoader(Context mContext, int cor) {
        this.mContext = mContext;
        this.cor = cor;

        bitmapUtils = new BitmapUtils(mContext);
        // RGB_565 stores no alpha and uses 2 bytes per pixel, half of ARGB_8888.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * Same as the two-argument form, but also sets the target size used by the OTHER and plain
     * modes.
     */
    public XutilsImageLoader(Context mContext, int cor, int width, int height) {

        this.mContext = mContext;
        this.cor = cor;

        this.width = width;
        this.height = height;

        bitmapUtils = new BitmapUtils(mContext);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }


    /**
     * setDefaultLoadingImage
     * <p>
     * 设置默认背景
     *
     * @param resId
     */
    public void setDefaultLoadingImage(int resId) {
        // One resource serves as both the loading placeholder and the failure image. A later
        // setFailedImage replaces only the failure image.
        bitmapUtils.configDefaultLoadingImage(resId);
        bitmapUtils.configDefaultLoadFailedImage(resId);
    }

    /**
     * fadeInDisplay(设置圆角图片显示效果)
     *
     * @param imageView
     * @param bitmap
     */
    private void fadeInDisplay(ImageView imageView, Bitmap bitmap, int width, int height) {
        // Layers a transparent drawable under the bitmap with corners rounded by
        // Image_Circle.getRoundCornerBitmap, using a radius argument of 10.
        final TransitionDrawable transitionDrawable =
                new TransitionDrawable(new Drawable[]{
                        TRANSPARENT_DRAWABLE,
                        new BitmapDrawable(imageView.getResources(),
                                Image_Circle.getRoundCornerBitmap(bitmap, 10))});
        imageView.setImageDrawable(transitionDrawable);
        // The transition starts after the drawable is set, so the image fades in from fully
        // transparent over 500 ms.
        transitionDrawable.startTransition(500);
    }

    /**
     * fadeInDisplayCircle(设置圆图片显示效果)
     *
     * @param imageView
     * @param bitmap
     */
    private void fadeInDisplayCircle(ImageView imageView, Bitmap bitmap) {

        TransitionDrawable transitionDrawable;
        if (bitmap.getWidth() <= bitmap.getHeight()) {
            transitionDrawable =

                    new TransitionDrawable(new Drawable[]{
                            TRANSPARENT_DRAWABLE,
                            new BitmapDrawable(imageView.getResources(), Image_Circle.toRoundBitmap(bitmap))});

        } else {
            transitionDrawable =
                    new TransitionDrawable(new Drawable[]{
                            TRANSPARENT_DRAWABLE,
                            new BitmapDrawable(imageView.getResources(), Image_Circle.toRoundBitmap(bitmap))});
        }
        // The chosen drawable holds Image_Circle.toRoundBitmap's result over the same transparent
        // start as the other modes.
        imageView.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(500);
    }

    /**
     * fadeInDisplayNormal
     * <p>
     * 非圆角使用
     *
     * @param imageView
     * @param bitmap
     */
    private void fadeInDisplayNormal(ImageView imageView, Bitmap bitmap, int width, int height) {

        // Passes the bitmap through Image_Circle.decodeBitmap with the target width and height
        // before fading it in. It is used only when both sizes are positive.
        final TransitionDrawable transitionDrawable =
                new TransitionDrawable(new Drawable[]{
                        TRANSPARENT_DRAWABLE,
                        new BitmapDrawable(imageView.getResources(),
                                Image_Circle.decodeBitmap(bitmap, width, height))});
        imageView.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(500);
    }

    /**
     * fadeInDisplayNormal
     * <p>
     * 非圆角使用
     *
     * @param imageView
     * @param bitmap
     */
    private void fadeInDisplayNormal(ImageView imageView, Bitmap bitmap) {

        // Shows the bitmap at its loaded size, in a BitmapDrawable built with the view's
        // resources.
        final TransitionDrawable transitionDrawable =
                new TransitionDrawable(new Drawable[]{
                        TRANSPARENT_DRAWABLE,
                        new BitmapDrawable(imageView.getResources(),
                                bitmap)
                });
        imageView.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(500);
    }

    /**
     * Static, so one transparent starting layer is reused by every transition of every loader.
     */
    private static final ColorDrawable TRANSPARENT_DRAWABLE =
            new ColorDrawable();
    /**
     * Holds only the last ImageView passed to display; the OTHER mode resizes the view whose image
     * just loaded, not this one.
     */
    private ImageView imageView;

    /**
     * Records the view and starts a load whose completion is styled by a new
     * CustomBitmapLoadCallBack.
     */
    public void display(ImageView imageView, String url) {
        this.imageView = imageView;
        bitmapUtils.display(imageView, url, new CustomBitmapLoadCallBack());
    }

    /**
     * A caller-supplied subclass that overrides onLoadCompleted replaces the mode-based styling.
     */
    public void display(ImageView imageView, String url, CustomBitmapLoadCallBack customBitmapLoadCallBack) {
        this.imageView = imageView;
        bitmapUtils.display(imageView, url, customBitmapLoadCallBack);
    }

     /**
     * clearCache
     * <p>
     * 清除所有内存缓存
     */
    public void clearCache() {
        // Only the memory cache is cleared; clearCache(uri) drops a single entry instead.
        bitmapUtils.clearMemoryCache();
    }


    /**
     * clearCache
     * <p>
     * 需要uri地址注意
     *
     * @param uri
     */
    public void clearCache(String uri) {
        // uri must match the string passed to display for the same image.
        bitmapUtils.clearCache(uri);
    }


    /**
     * getBitmapFromMemCache
     * <p>
     * 根据uri(也就是所加载的地址)
     *
     * @param uri
     * @return BitmapDrawable
     */
    public Drawable getBitmapFromMemCache(String uri) {
        // Looks only in memory, with a null display config. When the image is not cached the
        // bitmap may be null.
        Bitmap bitmap = bitmapUtils.getBitmapFromMemCache(uri, null);
        return new BitmapDrawable(bitmap);
    }


    /**
     * setFailedImage(加载失败是显示的图片)
     *
     * @param resId
     */
    public void setFailedImage(final int resId) {
        // Replaces the failure image set by setDefaultLoadingImage and keeps its loading
        // placeholder.
        bitmapUtils.configDefaultLoadFailedImage(resId);
    }


    /**
     * An inner, non-static class, so it reads the loader's mode, size and callback and must be
     * created from a loader instance.
     */
    public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {

        @Override
        public void onLoadCompleted(ImageView imageView, String url, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
            // The imageView parameter is the view whose load finished, not the loader's imageView
            // field.
            if (cor == CIRCLE) {

                fadeInDisplayCircle(imageView, bitmap);

            } else if (cor == ROUND) {
                fadeInDisplay(imageView, bitmap, width, height);
            } else if (cor == OTHER) {
                //按固定宽度和图片宽高比调整刚加载完的imageview高度
                imageView.setLayoutParams(new LinearLayout.LayoutParams(
                        width,
                        width * bitmap.getHeight() / bitmap.getWidth()));
                // Example: width 300 with a 600 by 400 bitmap gives a height of 300 * 400 / 600 =
                // 200. Multiplying before the integer division keeps precision. The bitmap is then
                // shown unscaled inside the resized view.
                fadeInDisplayNormal(imageView, bitmap);

            } else {
                // A non-positive size, as left by the two-argument constructor, shows the bitmap
                // as loaded. Otherwise it is resized to width by height.
                if (width <= 0 || height <= 0)
                    fadeInDisplayNormal(imageView, bitmap);
                else
                    fadeInDisplayNormal(imageView, bitmap, width, height);
            }
            // Runs after display in every mode and passes the loaded bitmap itself, not the styled
            // drawable.
            if (bitmapCallBack != null) {
                bitmapCallBack.setBitmapCallBack(bitmap);
            }
        }

        /**
         * The empty body replaces DefaultBitmapLoadCallBack's failure handling and does not call
         * super, so this callback puts nothing into the view on failure.
         */
        @Override
        public void onLoadFailed(ImageView imageView, String uri, Drawable drawable) {


        }

        /**
         * Progress is ignored.
         */
        @Override
        public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
        }

    }

    /**
     * BitmapCallBack
     * <p>
     * 回调
     */
    public interface BitmapCallBack {
        /**
         * setBitmapCallBack(回调之后的内容)
         *
         * @param bitmap
         */

        void setBitmapCallBack(Bitmap bitmap);

    }

    /**
     * setXutilBitmapCallBack
     * <p>
     * 回调内容
     */
    public void setXutilBitmapCallBack(BitmapCallBack bitmapCallBack) {
        // Null is ignored, so the current callback cannot be removed this way.
        if (bitmapCallBack != null) {
            this.bitmapCallBack = bitmapCallBack;
        }

    }

}
