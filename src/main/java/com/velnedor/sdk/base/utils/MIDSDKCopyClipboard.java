/*
 * Reads the primary clip from the system clipboard and returns the text of each of its items, in
 * item order, as a list of strings.
 */
package com.velnedor.sdk.base.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.velnedor.sdk.utils.Log.Logs;

import java.util.ArrayList;

public class MIDSDKCopyClipboard {

    /**
     * Returns an empty list for a null activity, an empty clipboard or any exception. Items with
     * no text, for example URI-only items, are skipped.
     */
    public static ArrayList<String> getClipContent(Activity hostActivity) {
        ArrayList<String> textList = new ArrayList<>();
        if (hostActivity != null) {
            try {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) hostActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // 获取剪贴板的剪贴数据集
                ClipData clipData = null;
                clipData = cm.getPrimaryClip();
                if (clipData != null && clipData.getItemCount() > 0) {
                    // 从数据集中获取（粘贴）所有文本数据
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        CharSequence text = clipData.getItemAt(i).getText();
                        if (text != null) {
                            textList.add(text.toString());
                        }
                    }
                    // The log line includes the full clipboard text.
                    Logs.fi("MIDBaseSDKLog", "getFromClipboard text=" + textList);
                }
            } catch (Exception e) {
                Logs.fi("MIDBaseSDKLog", "getFromClipboard e:" + e.getMessage());
            }
        }
        return textList;
    }
}
