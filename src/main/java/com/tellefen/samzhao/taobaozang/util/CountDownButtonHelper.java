/*
 * Turns a button into a countdown. start disables it, and a CountDownTimer writes the seconds left
 * on each tick. When time runs out the default text returns, the button is enabled again and the
 * optional listener is told. canael stops the timer early and re-enables the button without
 * changing its text.
 */
package com.tellefen.samzhao.taobaozang.util;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownButtonHelper {

    private TextView button;
    private CountDownTimer countDownTimer;

    /**
     * max and interval are in seconds, as in CountDownVoiceHelper.
     */
    public CountDownButtonHelper(final TextView button, final String defaultString,
                                 int max, int interval) {

        this.button = button;

        //构建CountDownTimer对象
        countDownTimer = new CountDownTimer(max * 1000,
                interval * 1000 - 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 显示剩余秒数(向上取整)
                button.setText((millisUntilFinished + 999) / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // Restores the text passed to the constructor, replacing the last count shown.
                button.setText(defaultString);
                button.setEnabled(true);
                // The listener is optional; without one the countdown just ends.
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

    /**
     * canael
     * <p>
     * 停止计时，Button恢复可用(文字由调用者设置)
     */
    public void canael() {
        // Cancelling skips onFinish, so neither the default text nor the listener runs.
        countDownTimer.cancel();
        button.setEnabled(true);
    }

    /**
     * Read only when the timer finishes, so a listener set after start is still called.
     */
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
