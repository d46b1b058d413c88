/*
 * Shows a download progress dialog with a clip-drawable bar and two text lines for percent and
 * size, updated by messages posted to its handler. Callers send what 0x123 with arg1 as bytes done
 * and arg2 as total bytes. handleMessage turns these into a whole percent through getNotiPercent
 * and into readable sizes through getAppSize. Views are looked up by resource name in onCreate,
 * and updates that arrive before then are skipped by the null check on the drawable. Back, menu
 * and search keys are consumed so the keys cannot close it.
 */
package com.velnedor.sdk.base.update;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.text.DecimalFormat;

/**
 * 更新 下载进度框
 *
 */
public class UpdateDialog extends Dialog {
    private Context mContext;
    /**
     * Drawable inside the progress image; its level, from 0 to 10000, sets how much of the bar
     * shows.
     */
    private ClipDrawable mClipDrawable;

    /**
     * Up to two decimals with trailing zeros dropped: 1.5 gives "1.5" and 2.0 gives "2".
     */
    static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat(
            "0.##");
    public static final int MB_2_BYTE = 1024 * 1024;
    public static final int KB_2_BYTE = 1024;

    private TextView textView; // 进度文字，总文件大小为4MB，已经下载1000Kb，
    private TextView textView2;// 百分比


    public UpdateDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        init(mContext);

    }

    /**
     * Whole percent as a string, truncated rather than rounded: 999 of 1000 gives "99" and 1000 of
     * 4000 gives "25". Non-positive input gives 0, and a done count above the total is capped at
     * 100.
     */
    public static String getNotiPercent(long completedSize, long totalSize) {
        int percent;
        if (completedSize <= 0 || totalSize <= 0) {
            percent = 0;
        } else if (completedSize > totalSize) {// 过滤大于100%的情况
            percent = 100;
        } else {
            percent = (int) (((completedSize / (double) totalSize) * 100));
        }
        return new StringBuilder(16).append(percent).toString();
    }

    /**
     * For example, 1536 gives "1.5K", 5242880 gives "5M" and 512 gives "512B"; zero or negative
     * sizes give "0M".
     */
    public static CharSequence getAppSize(long size) {
        if (size <= 0)
            return "0M";
        if (size >= MB_2_BYTE) {
            return new StringBuilder(16)
                    .append(DOUBLE_DECIMAL_FORMAT
                            .format((double) size / MB_2_BYTE)).append("M");
        } else if (size >= 1024) {
            return new StringBuilder(16)
                    .append(DOUBLE_DECIMAL_FORMAT.format((double) size / 1024))
                    .append("K");
        } else {
            return size + "B";
        }
    }

    private void init(Context mContext) {

        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(MIDRhelperUtil.getLayoutResIDByName(
                mContext, "midbase_update_loading"), null);

        ImageView mImageView = (ImageView) view.findViewById(MIDRhelperUtil
                .getIdResIDByName(mContext, "midbase_update_progress"));
        // The cast requires the layout's image view to hold a ClipDrawable.
        mClipDrawable = (ClipDrawable) mImageView.getDrawable();
        textView = (TextView) view.findViewById(MIDRhelperUtil.getIdResIDByName(
                mContext, "midbase_upadate_tv1"));

        textView2 = (TextView) view
                .findViewById(MIDRhelperUtil.getIdResIDByName(mContext,
                        "midbase_upadate_tv2"));


        setContentView(view);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logs.i("MIDBaseSDKLog", "dispatchKeyEvent  event.getKeyCode() = " + event.getKeyCode());
        // Release events for back, menu, search and enter are consumed, as are presses of back,
        // menu and search; all other keys go to normal dialog handling.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                Logs.i("MIDBaseSDKLog", "dispatchKeyEvent  按下了");
                return true;
            }


        }
        if (event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                return true;
            }

        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Built without a Looper, so it binds to the looper of the thread that constructs the dialog,
     * and view updates run there. Sizes arrive as int message args, so they are limited to int
     * range.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x123) {

                Logs.i("MIDBaseSDKLog", "msg.arg1=" + msg.arg1
                        + "msg.arg2=" + msg.arg2);
                // A total of 0 or less skips the update entirely.
                if (msg.arg2 > 0) {
                    Logs.i("MIDBaseSDKLog", "msg.arg1="
                            + UpdateDialog.getNotiPercent(msg.arg1, msg.arg2));
                    // The percent is turned into a string by getNotiPercent and parsed back here.
                    int percent = Integer.valueOf(UpdateDialog.getNotiPercent(
                            msg.arg1, msg.arg2));
                    if (mClipDrawable != null) {
                        // ClipDrawable 的等级范围是 0~10000，所以要把百分比再乘以100
                        mClipDrawable.setLevel(percent * 100);
                        textView2.setText(percent + "%");
                        // For example, arg1 1048576 and arg2 4194304 show "25%", a level of 2500,
                        // and "1M/4M".
                        textView.setText(UpdateDialog.getAppSize(msg.arg1) + "/"
                                + UpdateDialog.getAppSize(msg.arg2));
                    }
                }

            }
        }
    };


}
