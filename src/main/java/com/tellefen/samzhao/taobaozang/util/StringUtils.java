/*
 * Static helpers for UI text: blank checks and trimming, a fixed date-time format, fallback text
 * for a TextView, and two input validators. Each validator shows a Toast and returns false when
 * the input fails.
 */
package com.tellefen.samzhao.taobaozang.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * 清空String两端的空格字符
     * <p>
     * 主要用于验证等操作
     */
    public static String emptyTrim(String str) {

        // Null or whitespace-only input yields null and everything else yields the trimmed text.
        if (!isNotBlank(str)) {
            return null;
        } else {
            return str.trim();
        }
    }

    /**
     * 判断str是否为空或null或为""
     * <p>
     * true 不为null、""、" "
     */
    public static boolean isNotBlank(String str) {
        // Trims before measuring, so whitespace-only text counts as blank, just like null and "".
        return str != null && str.trim().length() != 0;
    }

    /**
     * standardTime(获取标准时间格式)
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String standardTime(Long time) {
        // time must be a non-null count of milliseconds since the epoch, because it is unboxed
        // here.
        Date date = new Date(time);
        // A new formatter is built on each call and uses the device's default time zone. For
        // example, 0 formats as 1970-01-01 00:00:00 only in a UTC zone.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }

    /**
     * setTextOrDefault(如果为空那么显示默认内容)
     */
    public static void setTextOrDefault(TextView textView, String text, String textDefault) {
        // Only null and "" fall back to the default. Unlike isNotBlank, whitespace-only text is
        // shown as it is.
        if (text != null && !("").equals(text)) {
            textView.setText(text);
        } else {
            textView.setText(textDefault);
        }
    }




    /**
     * 判断输入的是否为空
     *
     * @return boolean
     */
    public static boolean InputIsEmpty(Context context, EditText editText) {
        //判断输入框是否为空
        if (!(editText != null && editText.getText().toString().trim().length() != 0)) {
            // Reached when the field is null or holds only whitespace. A true return means the
            // field has visible content.
            Toast.makeText(context, "输入内容为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * 判断身份证号是否输入正确
     *
     * @return boolean
     */
    public static boolean IsIDnumberTrue(Context context, String IdNumber) {
        //校验身份证是否正确，这里不计算MOD11校验位的算法

        Pattern idNumPattern = Pattern
                .compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");

        //通过Pattern获得Matcher
        Matcher idNumMatcher = idNumPattern
                .matcher(IdNumber);

        //判断用户输入是否为身份证号
        if (!idNumMatcher.matches()) {
            // matches() tests the whole input, so only exactly 15 or 18 characters pass: all
            // digits except a last character that may be a letter or digit.
            Toast.makeText(context, "输入身份证号码有误", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }


}
