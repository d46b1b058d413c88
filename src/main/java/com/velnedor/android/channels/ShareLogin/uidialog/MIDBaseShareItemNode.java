package com.velnedor.android.channels.ShareLogin.uidialog;

/**
 * One option of the share chooser: its label and icon resource ids (0 when missing) and its share
 * type (1 QQ, 2 QZone, 3 WeChat, 4 WeChat moments, 5 Weibo, 6 Facebook, 7 Twitter, 8 system).
 */
public class MIDBaseShareItemNode {
    private final int labelResId;
    private final int iconResId;
    private final int shareType;

    public MIDBaseShareItemNode(int labelResId, int iconResId, int shareType) {
        this.labelResId = labelResId;
        this.iconResId = iconResId;
        this.shareType = shareType;
    }

    public int getLabelResId() {
        return labelResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getShareType() {
        return shareType;
    }
}
