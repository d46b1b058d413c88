/*
 * Opens the midbase_sdk_localpush.db SQLite file at schema version 1 and creates the MIDPushLocal
 * table the first time the file is opened. MIDPushLocalSql constructs a new helper for each read
 * or write and closes it afterwards. The column names come from MIDPushLocalDataColumns, so the
 * schema and the ContentValues and cursor mapping stay in step.
 */
package com.velnedor.android.channels.Push.LocalPush;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velnedor.sdk.utils.Log.Logs;

/**
 *  MIDPush 本地推送数据记录。
 */

public class MIDPushLocal_SQLOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "midbase_sdk_localpush.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that hold a file at a
     * lower version.
     */
    private static final int DATABASE_VERSION = 1;

    public MIDPushLocal_SQLOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Logs.i("MIDPush"," MIDPushLocal_SQLOpenHelper   ");
    }

    /**
     * pushid is not null and unique, which savePushData relies on to upsert by pushid. The flag
     * columns are integers holding 1 or 0, and notificationid is declared text.
     */
    private static final String CREATE_TABLE = "create table if not exists " +
            MIDPushLocalDataColumns.TABLE_NAME + "(_id integer primary key autoincrement," +
            MIDPushLocalDataColumns.PUSHID + " text not null unique," +
            MIDPushLocalDataColumns.NOTIFICATIONID + " text," +
            MIDPushLocalDataColumns.PUSHTITLE + " text," +
            MIDPushLocalDataColumns.PUSHCONTENT + " text," +
            MIDPushLocalDataColumns.PUSHSUBTEXT + " text," +
            MIDPushLocalDataColumns.PUSHTICKER + " text," +
            MIDPushLocalDataColumns.AUTOCANCEL + " integer," +
            MIDPushLocalDataColumns.ONLYALERTONCE + " integer," +
            MIDPushLocalDataColumns.VISIBILITY + " integer," +
            MIDPushLocalDataColumns.VIBRATE + " integer," +
            MIDPushLocalDataColumns.LIGHTS + " integer," +
            MIDPushLocalDataColumns.SOUND + " integer," +
            MIDPushLocalDataColumns.PRIORITY + " integer," +
            MIDPushLocalDataColumns.COMMANDCONTENT + " text," +
            MIDPushLocalDataColumns.COMMAND + " text," +
            MIDPushLocalDataColumns.PUSHCHANNELID + " text," +
            MIDPushLocalDataColumns.PUSHCHANNELNAME + " text," +
            MIDPushLocalDataColumns.BROADCASTTIME + " integer," +
            MIDPushLocalDataColumns.TRANSPARENTDATA + " " + "text" + ");";

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logs.i("MIDPush"," MIDPushLocal_SQLOpenHelper  onCreate ");
        // The create statement runs in a transaction that is committed only if execSQL returns, so
        // a failure leaves no partial schema.
        db.beginTransaction();
        try {
            db.execSQL(CREATE_TABLE);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logs.i("MIDPush"," onUpgrade  oldVersion： "+oldVersion+" newVersion:"+newVersion);
        // This runs only when the stored version is lower than DATABASE_VERSION. A new file goes
        // through onCreate instead, so at version 1 this is not reached.
        String sql = "ALTER TABLE " + "UserInfo" + " ADD COLUMN "
                + "userplatformid text";
        db.execSQL(sql);
    }
}
