/*
 * Produces rounded-corner and circular copies of a bitmap, plus a scaled copy. The circle path
 * crops the centred square and hands it to the rounded-corner routine with a radius of half the
 * side, which turns the rounded rectangle into a full circle.
 */
package com.tellefen.samzhao.taobaozang.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * Image_Circle
 * 圆角、圆形图片处理
 */
public class Image_Circle {

    /**
     * 圆角图片
     */
    public static Bitmap getRoundCornerBitmap(Bitmap bitmap, float roundPx) {
        // ARGB_8888 has an alpha channel, so everything outside the rounded shape stays
        // transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), roundPx, roundPx, paint);
        // 只保留圆角区域内的图片
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps the bitmap only where the rounded rectangle already put pixels, so the
        // shape must be drawn first.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * 圆形图片(取中间的正方形)
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int d = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Example: a 300x200 bitmap gives d = 200 and a square starting at x = 50, y = 0.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - d) / 2, (bitmap.getHeight() - d) / 2, d, d);
        return getRoundCornerBitmap(square, d / 2f);
    }

    /**
     * 缩放到指定宽高
     */
    public static Bitmap decodeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
