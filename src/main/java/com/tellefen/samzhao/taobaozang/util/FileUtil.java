/*
 * Creates a directory under the external storage root and returns its absolute path, or null when
 * the directory could neither be made nor already exists.
 */
package com.tellefen.samzhao.taobaozang.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * FileUtil
 * 创建文件目录
 */
public class FileUtil {
    private static final String TAG ="FileUtil" ;

    public static String getDirectoryAbsolutePath(String path) {
        File directory = new File(Environment.getExternalStorageDirectory(),
                path);
        String directoryAbsolutePath;

        // mkdirs returns false for a directory that already exists, so the exists check keeps that
        // case a success.
        if (null == directory
                || (directory.mkdirs() == false && directory.exists() == false)) {
            Log.i(TAG,"目录创建失败："+directory.getPath());
            directoryAbsolutePath = null;
        } else {
            Log.i(TAG,"创建目录为："+directory.getAbsolutePath());
            Log.i(TAG,"path："+path);
            directoryAbsolutePath = directory.getAbsolutePath();
        }
        return directoryAbsolutePath;

    }

}
