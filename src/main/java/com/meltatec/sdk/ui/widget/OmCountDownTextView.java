/*
 * A "send code" text view. startCountDown disables clicks and counts down once per second on the
 * view's own message queue, showing the remaining seconds with the number coloured. At zero it
 * shows a retry message and becomes clickable again. Only one countdown runs at a time, and
 * detaching from the window stops it.
 */
package com.meltatec.sdk.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.meltatec.omgbase.utils.StringUtils;
import com.meltatec.sdk.R;

import java.util.Locale;

public class OmCountDownTextView extends AppCompatTextView {

    public CountDownRunnable countDownTask;
    /**
     * Seconds per countdown; setTimeDuration affects only the next startCountDown, because each
     * runnable copies the value when it is created.
     */
    public int duration = 60;


    public OmCountDownTextView(@NonNull Context context) {
        this(context, null);
    }

    public OmCountDownTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OmCountDownTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resetView();
    }

    public void startCountDown() {
        // 取消之前的任务
        cancelCountDown();

        // 点击状态改变
        setClickable(false);

        // 启动计时
        countDownTask = new CountDownRunnable(duration);
        // The first tick runs right away rather than a second later, so with duration 60 the text
        // starts at 60.
        post(countDownTask);
    }

    private void cancelCountDown() {
        if (countDownTask != null) {
            removeCallbacks(countDownTask);
            countDownTask = null;
        }
    }

    private void resetView() {
        setText(StringUtils.getString(R.string.m_phone_login_phone_send_code));
        setTextColor(Color.WHITE);
        setClickable(true);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelCountDown();
    }

    public void setTimeDuration(int duration) {
        this.duration = duration;
    }

    public class CountDownRunnable implements Runnable {

        public int remaining;

        public CountDownRunnable(int remaining) {
            this.remaining = remaining;
        }

        @Override
        public void run() {
            // A duration of 0 or less goes straight to the finished state and re-enables clicks on
            // the first run.
            if (remaining > 0) {
                OmCountDownTextView.this.setText(String.format(Locale.getDefault(), "%d秒后可重新发送", remaining));
                SpannableString spannableString = new SpannableString(OmCountDownTextView.this.getText().toString());
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF7341FF"));
                // Colours only the leading digits: for remaining 60 the span covers the first two
                // characters, and for 9 only the first.
                int endIndex = String.valueOf(remaining).length();
                // 设置秒数部分的颜色
                spannableString.setSpan(colorSpan, 0, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                OmCountDownTextView.this.setText(spannableString);
                // Decrementing after the display means duration 60 shows 60 down to 1, and the
                // finished state arrives about 60 seconds after the start.
                remaining--;
                postDelayed(this, 1000L);
            } else {
                OmCountDownTextView.this.setText("重新获取验证码");
                OmCountDownTextView.this.setTextColor(Color.WHITE);
                OmCountDownTextView.this.setClickable(true);
            }
        }
    }
}
