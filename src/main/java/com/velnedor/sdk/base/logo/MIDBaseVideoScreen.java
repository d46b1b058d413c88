/*
 * Plays a logo video that ships as a raw resource in a full-screen dialog, then reports the
 * outcome to a MIDBaseLogoCallBack. onCreate asks creatLogoFile for a local copy of the video,
 * which is written once per app version into the app's files directory. It then hands that path to
 * the VideoView and starts playback. Completion reports 1, while a player error, any setup
 * exception or a released Back key reports 0, each through closeVideoScreenDialog, which dismisses
 * before calling back. onPause and onResume are not Dialog callbacks, so the host must call them;
 * they share the static mCurrentPosition to resume where playback stopped.
 */
package com.velnedor.sdk.base.logo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MIDBaseVideoScreen extends Dialog {

    private Activity mActivity;
    public final static String VideoName = "midbase_logovideo";
    /**
     * Static, so shared by every instance. It starts at 0, which means an onResume before any
     * onPause starts the video and seeks to 0. onResume sets it to -1, after which a further
     * onResume does nothing until onPause stores a new position.
     */
    private static int mCurrentPosition;
    private VideoView mVideoView;
    private MIDBaseLogoCallBack mCallback;

    public MIDBaseVideoScreen(Activity activity, MIDBaseLogoCallBack callback) {
        super(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.mActivity = activity;
        this.mCallback = callback;
        setOwnerActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置成全屏,去掉标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before setContentView below, otherwise the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setVolumeControlStream(getVolumeControlStream());
        // 屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Layout and view ids are resolved by name at runtime, so the resource names must match
        // exactly.
        int resourceId = MIDRhelperUtil.getLayoutResIDByName(mActivity, "midbase_logo_video");
        setContentView(resourceId);
        // 点击屏幕不会消失
        setCanceledOnTouchOutside(false);

        MIDSDKUtils.windowsFullscreen(this.getWindow());
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        try {
            // If the id is not found, the null view fails on setLayoutParams and the catch below
            // closes the dialog with result 0.
            mVideoView = (VideoView) findViewById(MIDRhelperUtil.getIdResIDByName(mActivity, "midbase_video_view"));
            LinearLayout.LayoutParams vvLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mVideoView.setLayoutParams(vvLP);
            // creatLogoFile wraps copy failures in a RuntimeException, which the catch below also
            // turns into result 0.
            String logofile = creatLogoFile();
            Logs.fi("MIDBaseSDKLog", "play video logofile：" + logofile);
            mVideoView.setVideoPath(logofile);
            mVideoView.setBackgroundColor(Color.TRANSPARENT);
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Logs.fi("MIDBaseSDKLog", "play video success");
                    closeVideoScreenDialog(1);
                }
            });
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Logs.fi("MIDBaseSDKLog", "play video onError what =" + what + ", extra =" + extra);
                    closeVideoScreenDialog(0);
                    return false;
                }
            });
            mVideoView.start();
            mVideoView.requestFocus();
        } catch (Exception e) {
            // Any setup failure, such as a missing view or a failed video copy, still ends with a
            // callback result of 0.
            closeVideoScreenDialog(0);
        }
    }

    /**
     * Pauses playback and stores its position in milliseconds so that onResume can seek back to
     * it.
     */
    protected void onPause() {
        Logs.fi("MIDBaseSDKLog", "MIDBaseVideoScreen video onPause ");
        if (mVideoView != null)
            mVideoView.pause();
        mCurrentPosition = mVideoView.getCurrentPosition();  // 获得当前播放时间
    }

    protected void onResume() {
        Logs.fi("MIDBaseSDKLog", "MIDBaseVideoScreen video onResume mCurrentPosition =" + mCurrentPosition);
        // Runs only when a position is stored. start comes before seekTo, and resetting to -1
        // keeps a repeated call from seeking back again.
        if (mCurrentPosition >= 0) {
            mVideoView.start();
            mVideoView.seekTo(mCurrentPosition);  // 从当前位置开始播放
            mCurrentPosition = -1;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseVideoScreen dispatchKeyEvent event: " + event.getAction());
        // Back is swallowed on key-down, so the Dialog's own cancel handling does not see it. It
        // acts on key-up by closing with 0, after which the event still falls through to super.
        // Search and Menu are swallowed on both actions, and other keys such as volume reach super
        // unchanged.
        if (event.getAction() == KeyEvent.ACTION_UP) {

            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                closeVideoScreenDialog(0);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {

                return true;
            }
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_MULTIPLE) {

            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {

                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    private void closeVideoScreenDialog(int result) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseVideoScreen closeVideoScreenDialog code: " + result);
        // Playback stops and the view is hidden before dismissal, and the callback runs last. The
        // callback is called without a null check, so the constructor must receive a non-null one.
        if (mVideoView != null) {
            mVideoView.pause();
            mVideoView.setVisibility(View.INVISIBLE);
        }
        dismiss();
        mCallback.refreshActivity(result);
    }

    private String creatLogoFile() {
        // The file name is keyed on the app version, so each version copies the resource only
        // once. With version "2.1" the path is <files>/midlogovideo/2.1_midbase_logovideo.mp4, and
        // later calls reuse that file. Files from older versions are not removed here.
        String version = MIDSDKUtils.getAppVersion(mActivity);

        String dirpath = mActivity.getFilesDir().getAbsolutePath() + "/midlogovideo";
        File logofileDir = new File(dirpath);
        // The result of mkdirs is ignored; if the directory cannot be made, FileOutputStream
        // throws and the IOException branch handles it.
        if (!logofileDir.exists())
            logofileDir.mkdirs();
        File logofile = new File(dirpath + "/" + version + "_midbase_logovideo." + "mp4");
        if (!logofile.exists()) {// 版本号对应的视频是否存在
            Logs.fi("MIDBaseSDKLog", "creatLogoFile 视频文件不存在 logofile: " + logofile.getAbsolutePath());
            InputStream is = null;
            FileOutputStream os = null;
            try {
                int resource = MIDRhelperUtil.getRawResIDByName(mActivity, VideoName);
                is = mActivity.getResources().openRawResource(resource);
                os = new FileOutputStream(logofile);

                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) > 0) {
                    os.write(buffer, 0, len);
                }

                os.flush();
                os.close();
                is.close();
            } catch (IOException e) {
                closeQuietly(os);
                closeQuietly(is);
                logofile.delete();
                throw new RuntimeException(e);
            } finally {
                // These calls repeat the explicit closes above. Closing an already closed stream
                // does nothing, and closeQuietly skips nulls and swallows IOException.
                closeQuietly(os);
                closeQuietly(is);
            }
        }
        return logofile.getAbsolutePath();
    }

    /**
     * Used on both the success and failure paths, where a stream is still null if opening it
     * failed.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
