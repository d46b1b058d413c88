/*
 * Holds the table name and column names of the local push table, and a sort clause; the private
 * constructor prevents instances. Through BaseColumns it also carries _ID, which matches the
 * autoincrement _id key the helper creates. The same constants feed the create statement, the
 * ContentValues writer and the cursor reader, so renaming one changes all three together.
 */
package com.velnedor.android.channels.Push.LocalPush;

import android.provider.BaseColumns;

/**
 * 本地推送数据表的列名
 */

public class MIDPushLocalDataColumns implements BaseColumns {
    private MIDPushLocalDataColumns() {}


    public static final String TABLE_NAME = "MIDPushLocal";
    public static final String DEFAULT_SORT_ORDER = "sort asc";

    public static final String PUSHID = "pushid";
    public static final String NOTIFICATIONID = "notificationid";
    public static final String PUSHTITLE = "title";//String
    public static final String PUSHCONTENT = "content";//String
    public static final String PUSHSUBTEXT = "subtext";//String
    public static final String PUSHTICKER = "ticker";//String

    /**
     * These flag columns hold integer 1 or 0 through the inttobol converters in MIDPushLocalSql.
     */
    public static final String AUTOCANCEL = "autocancel";
    public static final String ONLYALERTONCE = "onlyalertonce";
    public static final String VISIBILITY = "visibility";

    public static final String VIBRATE = "vibrate";
    public static final String LIGHTS = "lights";
    public static final String SOUND = "sound";

    public static final String PRIORITY = "priority";
    public static final String COMMANDCONTENT = "commandcontent";
    public static final String COMMAND = "command";

    public static final String PUSHCHANNELID = "pushchannelid";
    public static final String PUSHCHANNELNAME = "pushchannelname";

    public static final String BROADCASTTIME = "broadcasttime";//广播接收到的时间。
    public static final String TRANSPARENTDATA = "transparentData";// 透传数据。
}
