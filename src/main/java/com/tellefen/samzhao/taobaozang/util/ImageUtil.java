/*
 * Starts the system camera, gallery picker and crop screen for an activity, each with its own
 * request code from Constants, so the activity's onActivityResult can tell the results apart. The
 * camera and crop calls first store a file Uri in a shared static field on Constants and pass it
 * as the output target, so the caller reads the output location from that field when the result
 * arrives. Calling either one again overwrites its field. Both output files sit in the same photo
 * directory under the app home path.
 */
package com.tellefen.samzhao.taobaozang.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.tellefen.samzhao.taobaozang.Constants;

import java.io.File;

/**
 * ImageUtil
 * 拍照、相册、裁剪(结果在onActivityResult中按请求码处理)
 */
public class ImageUtil {

    /**
     * 调用相机，照片写入Constants.IMAGE_URI_FROM_CAMERA
     */
    public static void openCamera(Activity activity) {
        // The file name is fixed, so each capture writes over the previous camera.png in the photo
        // directory.
        Constants.IMAGE_URI_FROM_CAMERA = photoUri("camera.png");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Constants.IMAGE_URI_FROM_CAMERA);
        activity.startActivityForResult(intent, Constants.GET_IMAGE_BY_CAMERA);
    }

    /**
     * 打开相册，选中图片的uri在data.getData()
     */
    public static void openLocalImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, Constants.GET_IMAGE_FROM_ALBUM);
    }

    /**
     * 裁剪图片，结果图片在data的"data"中，同时写入Constants.CROP_IMAGE_URI
     */
    public static void cropImage(Activity activity, Uri uri) {
        Constants.CROP_IMAGE_URI = photoUri("crop.png");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Equal aspectX and aspectY keep the crop box square, matching the square output size
        // requested next.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", Constants.CROP_IMAGE_X);
        intent.putExtra("outputY", Constants.CROP_IMAGE_Y);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Constants.CROP_IMAGE_URI);
        activity.startActivityForResult(intent, Constants.CROP_IMAGE);
    }

    /**
     * 圆角图片
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        return Image_Circle.getRoundCornerBitmap(bitmap, pixels);
    }

    // 图片缓存目录下的文件
    private static Uri photoUri(String name) {
        // The directory is the photo folder under the app home path, turned into an absolute path
        // by FileUtil before the file Uri is built.
        String dir = FileUtil.getDirectoryAbsolutePath(Constants.APP_HOME_PATH + File.separator + Constants.PHOTO_PATH);
        return Uri.fromFile(new File(dir, name));
    }
}
