/*
 * Forum page callbacks: an initial show flag with code, page open success or failure, and per-page
 * scene check outcomes.
 */
package com.velnedor.sdk.base.Listener;

/**
 * 类功能描述：论坛回调接口
 */
public interface MIDBaseForumPageListener {
    void onForumPageInit(boolean isShow,int code,String msg);

    void onOpenForumPageSuccess(int code,String msg);

    void onOpenForumPageFailure(int code,String msg);

    void onCheckSceneSuccess(String pageName,int code);

    void onCheckSceneFailure(String pageName,int code,String msg);
}
