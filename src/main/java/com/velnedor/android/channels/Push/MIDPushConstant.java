/*
 * Shared string keys: the log tag, broadcast action prefixes that get the package name appended,
 * and the bundle keys that carry local push data and the launch class from the scheduler to the
 * receivers.
 */
package com.velnedor.android.channels.Push;

public class MIDPushConstant {
    public static final String LOGTag = "MIDPush";
    public static final String MIDBASE_LaunchClassName_KEY = "midbaseLaunchName";
    public static final String Notice_Broadcast = "midbase.pushserver.notice.";
    public static final String Notice_Broadcast_Click = "midbase.pushserver.noticeClick.";

    public static final String MIDBASE_LocalPushData_KEY = "midbaseLocalPushData";
    public static final String MIDBASE_NotifiCationID_KEY = "midbaseNotifiCationID";
    public static final String MIDBASE_ExtraBundle_KEY = "midbasePushExtraBundle";
}
