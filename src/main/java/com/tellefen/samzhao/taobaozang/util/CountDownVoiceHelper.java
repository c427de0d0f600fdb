/*
 * Disables a layout for a fixed number of seconds, then re-enables it and notifies an optional
 * listener when a countdown timer ends. The constructor builds the timer and start() disables the
 * layout and runs it. onFinish reads the listener field only when it fires, so setOnFinishListener
 * works if called any time before the end.
 */
package com.tellefen.samzhao.taobaozang.util;

import android.os.CountDownTimer;
import android.widget.LinearLayout;

public class CountDownVoiceHelper {

    private LinearLayout button;
    private CountDownTimer countDownTimer;

    public CountDownVoiceHelper(final LinearLayout button,
                                int max, int interval) {

        this.button = button;

        //构建CountDownTimer对象
        countDownTimer = new CountDownTimer(max * 1000,
                interval * 1000 - 10) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The layout is re-enabled before the listener runs, so the listener already sees
                // it usable.
                button.setEnabled(true);
                if (listener != null) {
                    listener.finish();
                }

            }
        };
    }

    /**
     * start
     * <p>
     * 开始计时
     */
    public void start() {

        //先让Button不可用，然后开始倒计时
        button.setEnabled(false);
        countDownTimer.start();
    }

    private OnFinishListener listener;

    /**
     * setOnFinishListener
     * <p>
     * 外部调用结束之后的回调事件
     */
    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    /**
     * OnFinishListener
     * 结束时调用
     */
    public interface OnFinishListener {
        void finish();
    }

}
