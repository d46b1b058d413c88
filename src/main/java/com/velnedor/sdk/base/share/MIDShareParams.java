/*
 * Defines the numeric platform codes, the content-kind strings and a mutable holder of share
 * fields that callers fill in before handing it to the share methods. Share platforms use the
 * small codes 0 to 8, while login codes sit at 0x3E9 to 0x3EB (1001 to 1003), so the two sets
 * never overlap. Content kinds are lowercase strings stored in shareFlag.
 */
package com.velnedor.sdk.base.share;

public class MIDShareParams {
    //************************ 分享平台 ************************************



    public static final int Share_Type_Unkown = 0x000;  // 未知或者不为特定指定平台分享（此时需要选择分享平台，一般针对文本，html格式的分享）
    /**
     * Same value 0 as Share_Type_Unkown, so either spelling compares equal; only the name differs.
     */
    @Deprecated
    public static final int Share_Type_Unkonw = 0x000;  // 未知或者不为特定指定平台分享（此时需要选择分享平台，一般针对文本，html格式的分享）

    public static final int Share_Type_QQ     = 0x001;
    public static final int Share_Type_Qzone  = 0x002;

    public static final int Share_Type_WeChat     = 0x003;
    public static final int Share_Type_WeChatLine = 0x004;

    public static final int Share_Type_SinaWeiBo  = 0x005;

    public static final int Share_Type_Facebook = 0x006;
    public static final int Share_Type_Twitter  = 0x007;

    public static final int Share_Type_System  = 0x008;


    //************************ 分享文件类型 ***********************
    public static final String Share_Flag_Text        = "text";      // 文本分享
    public static final String Share_Flag_Link        = "link";       // 链接分享
    public static final String Share_Flag_TextImage   = "textimage";  // 图文分享


    //************************ 登录平台 ************************************
    public static final int Login_Type_QQ     = 0x3E9;  // 模拟类型，表示QQ登录
    /**
     * 0x3EA is 1002, directly after the QQ login code 1001 and before WeiBo at 1003.
     */
    public static final int Login_Type_WeChat = 0x3EA;  // 模拟类型，表示WeChat登录
    public static final int Login_Type_WeiBo  = 0x3EB;  // 模拟类型，表示WeiBo登录

    /**
     * Every field starts null, and no setter validates, trims or copies its input.
     */
    private String shareTaskID ;
    private String shareText ;
    private String shareImagepath ;
    private String shareThumbImage ;

    private String shareUrl ;
    private String shareTitle ;

    /**
     * A plain String with no check; any value besides the three Share_Flag_ constants is stored as
     * given.
     */
    private String shareFlag ;

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getShareImagepath() {
        return shareImagepath;
    }

    public void setShareImagepath(String shareImagepath) {
        this.shareImagepath = shareImagepath;
    }

    public String getShareThumbImage() {
        return shareThumbImage;
    }

    public void setShareThumbImage(String shareThumbImage) {
        this.shareThumbImage = shareThumbImage;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareTaskID() {
        return shareTaskID;
    }

    public void setShareTaskID(String shareTaskID) {
        this.shareTaskID = shareTaskID;
    }



    public String getShareFlag() {
        return shareFlag;
    }

    public void setShareFlag(String shareFlag) {
        this.shareFlag = shareFlag;
    }

    @Override
    public String toString() {
        // String concatenation prints any unset field as "null", so the output shows which fields
        // were never filled in.
        return " MIDShareParams = {shareFlag = "+ shareFlag +" ,shareTaskID = "+ shareTaskID
                +" ,shareText = "+ shareText + " ,shareImagepath = "+shareImagepath
                +" ,shareThumbImage = "+ shareThumbImage+" ,shareUrl = "+ shareUrl
                +" ,shareTitle = "+ shareTitle +"}";
    }

}
