/*
 * Maps push records between MIDPushLocalData objects and rows of the MIDPushLocal table, and
 * performs the table's reads and writes. compactValue turns a record into ContentValues, build
 * reads the cursor's current row back, and the two inttobol overloads convert booleans to 1 or 0
 * and back. Each database method opens its own MIDPushLocal_SQLOpenHelper and closes it before
 * returning, so no connection is held between calls. savePushData works as an upsert keyed by
 * pushid: it updates a matching row and inserts one otherwise.
 */
package com.velnedor.android.channels.Push.LocalPush;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnedor.sdk.base.bean.MIDPushLocalData;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.ArrayList;

/**
 *
 * MIDPush 推送本地存储
 *
 */

public class MIDPushLocalSql {

    /**
     * Created on the first getInstance call with double-checked locking. The class has no other
     * fields, so every caller gets the same field-free behaviour.
     */
    public static MIDPushLocalSql instance;

    public static MIDPushLocalSql getInstance() {
        if (instance == null) {
            synchronized (MIDPushLocalSql.class) {
                if (instance == null) {
                    instance = new MIDPushLocalSql();
                }
            }
        }
        return instance;
    }

    /**
     * 从游标当前行读取一条推送数据
     *
     * @param cursor 指向当前行的游标
     * @return 当前行对应的推送数据
     */
    public MIDPushLocalData build(Cursor cursor) {

        Logs.i("MIDBaseSDKLog"," build  cursor = "+cursor.toString());
        MIDPushLocalData msg;
        // Column indexes are looked up by name, so the column order returned by select * does not
        // matter; a name missing from the cursor gives -1.
        int pushid = cursor.getColumnIndex(MIDPushLocalDataColumns.PUSHID);
        int notificationid = cursor.getColumnIndex(MIDPushLocalDataColumns.NOTIFICATIONID);
        int title = cursor.getColumnIndex(MIDPushLocalDataColumns.PUSHTITLE);
        int content = cursor.getColumnIndex(MIDPushLocalDataColumns.PUSHCONTENT);
        int subtext = cursor.getColumnIndex(MIDPushLocalDataColumns.PUSHSUBTEXT);
        int ticker = cursor.getColumnIndex(MIDPushLocalDataColumns.PUSHTICKER);
        int autocancel = cursor.getColumnIndex(MIDPushLocalDataColumns.AUTOCANCEL);
        int onlyalertonce = cursor.getColumnIndex(MIDPushLocalDataColumns.ONLYALERTONCE);
        int visibility = cursor.getColumnIndex(MIDPushLocalDataColumns.VISIBILITY);
        int vibrate = cursor.getColumnIndex(MIDPushLocalDataColumns.VIBRATE);
        int lights = cursor.getColumnIndex(MIDPushLocalDataColumns.LIGHTS);
        int sound = cursor.getColumnIndex(MIDPushLocalDataColumns.SOUND);
        int priority = cursor.getColumnIndex(MIDPushLocalDataColumns.PRIORITY);
        int commandcontent = cursor.getColumnIndex(MIDPushLocalDataColumns.COMMANDCONTENT);
        int command = cursor.getColumnIndex(MIDPushLocalDataColumns.COMMAND);
        int pushchannelid = cursor.getColumnIndex(MIDPushLocalDataColumns.PUSHCHANNELID);
        int pushchannelname = cursor.getColumnIndex(MIDPushLocalDataColumns.PUSHCHANNELNAME);
        int broadcasttime = cursor.getColumnIndex(MIDPushLocalDataColumns.BROADCASTTIME);
        int transparentData = cursor.getColumnIndex(MIDPushLocalDataColumns.TRANSPARENTDATA);
        msg = new MIDPushLocalData(
               );
        msg.setPushId(cursor.getString(pushid));
        // The column has text affinity, so the long written by compactValue is stored as text and
        // getLong converts it back; for example 1001 is stored as "1001" and reads as 1001.
        msg.setNotificationId(cursor.getLong(notificationid));
        msg.setTitle(cursor.getString(title));
        msg.setContent(cursor.getString(content));
        msg.setSubtext(cursor.getString(subtext));
        msg.setTicker(cursor.getString(ticker));
        // Only a stored 1 becomes true, so a stored 2 would read back as false.
        msg.setAutocancel(inttobol(cursor.getInt(autocancel)));
        msg.setOnlyalertonce(inttobol(cursor.getInt(onlyalertonce)));
        msg.setVisibility(cursor.getInt(visibility));
        msg.setVibrate(inttobol(cursor.getInt(vibrate)));
        msg.setLights(inttobol(cursor.getInt(lights)));
        msg.setSound(inttobol(cursor.getInt(sound)));
        msg.setPriority(cursor.getInt(priority));
        msg.setCommandContent(cursor.getString(commandcontent));
        msg.setCommand(cursor.getString(command));
        msg.setPushChannelID(cursor.getString(pushchannelid));
        msg.setPushChannelName(cursor.getString(pushchannelname));
        msg.setBroadcastTime(cursor.getLong(broadcasttime));
        msg.setTransparentData(cursor.getString(transparentData));
        return msg;
    }
    /**
     * 将推送数据转换为数据库写入用的值
     *
     * @return values
     */
    public ContentValues compactValue(MIDPushLocalData pushLocalData) {
        // Every column except _id is filled, so the same values serve both the insert and the
        // full-row update in savePushData.
        ContentValues values = new ContentValues();
        values.put(MIDPushLocalDataColumns.PUSHID,  pushLocalData.getPushId());
        values.put(MIDPushLocalDataColumns.NOTIFICATIONID,  pushLocalData.getNotificationId());
        values.put(MIDPushLocalDataColumns.PUSHTITLE,  pushLocalData.getTitle());
        values.put(MIDPushLocalDataColumns.PUSHCONTENT,  pushLocalData.getContent());
        values.put(MIDPushLocalDataColumns.PUSHSUBTEXT,  pushLocalData.getSubtext());
        values.put(MIDPushLocalDataColumns.PUSHTICKER,  pushLocalData.getTicker());
        // Booleans go in as 1 or 0 through the boolean overload of inttobol, the inverse of
        // build's conversion.
        values.put(MIDPushLocalDataColumns.AUTOCANCEL,  inttobol(pushLocalData.isAutocancel()));
        values.put(MIDPushLocalDataColumns.ONLYALERTONCE,  inttobol(pushLocalData.isOnlyalertonce()));
        values.put(MIDPushLocalDataColumns.VISIBILITY,  pushLocalData.getVisibility());
        values.put(MIDPushLocalDataColumns.VIBRATE,  inttobol(pushLocalData.isVibrate()));
        values.put(MIDPushLocalDataColumns.LIGHTS,  inttobol(pushLocalData.isLights()));
        values.put(MIDPushLocalDataColumns.SOUND,  inttobol(pushLocalData.isSound()));
        values.put(MIDPushLocalDataColumns.PRIORITY,  pushLocalData.getPriority());
        values.put(MIDPushLocalDataColumns.COMMANDCONTENT,  pushLocalData.getCommandContent());
        values.put(MIDPushLocalDataColumns.COMMAND,  pushLocalData.getCommand());
        values.put(MIDPushLocalDataColumns.PUSHCHANNELID,  pushLocalData.getPushChannelID());
        values.put(MIDPushLocalDataColumns.PUSHCHANNELNAME,  pushLocalData.getPushChannelName());
        values.put(MIDPushLocalDataColumns.BROADCASTTIME,  pushLocalData.getBroadcastTime());
        values.put(MIDPushLocalDataColumns.TRANSPARENTDATA,  pushLocalData.getTransparentData());
        return values;
    }

    /**
     * 移除person表中全部数据
     */
    @Deprecated
    public static void DeleteAll(Context paramContext) {
        MIDPushLocal_SQLOpenHelper localMsgSQLOpenHelper = new MIDPushLocal_SQLOpenHelper(paramContext);
        SQLiteDatabase localSQLiteDatabase = localMsgSQLOpenHelper.getReadableDatabase();
        String strSQL = "DELETE FROM person";
        try {
            localSQLiteDatabase.execSQL(strSQL);
        } finally {
            // The helper is closed even when execSQL throws.
            localMsgSQLOpenHelper.close();
        }

    }
    /**
     * 取出本地推送表中全部数据
     *
     * @return 全部推送数据列表
     */
    public ArrayList<MIDPushLocalData> getLTPushLocalAllList(Context context) {
        // The list is created up front, so an empty table or a null cursor yields an empty list
        // rather than null.
        ArrayList<MIDPushLocalData> listHolder = new ArrayList<>();
        MIDPushLocal_SQLOpenHelper localMsgSQLOpenHelper = new MIDPushLocal_SQLOpenHelper(context);
        Cursor cursor = null;
        try {
            SQLiteDatabase db = localMsgSQLOpenHelper.getReadableDatabase();
            String sql = "select * from " + MIDPushLocalDataColumns.TABLE_NAME;

            cursor = db.rawQuery(sql, null);
            if (null != cursor) {
                // On an empty cursor moveToFirst fails and isAfterLast is already true, so the
                // loop runs zero times.
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    //获取到遍历过来的数据
                    MIDPushLocalData msg = MIDPushLocalSql.getInstance().build(cursor);
                    //对列表进行操作
                    listHolder.add(msg);
                    //强制光标的位置放到下一行
                    cursor.moveToNext();
                }

            }
            // If the query throws, this line is skipped, but closing the helper in the finally
            // block also closes its database.
            db.close();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            localMsgSQLOpenHelper.close();
        }
        return listHolder;
    }
    /**
     * 取出本地推送表中对应PushID数据
     *
     * @return 对应数据，未找到时为空对象
     */
    public MIDPushLocalData getPushLocal(Context context, String pushid) {
        // Starts as an empty record, so a pushid with no row returns a fresh MIDPushLocalData
        // rather than null. Callers must inspect its fields to tell found from not found.
        MIDPushLocalData listPushLocalData = new MIDPushLocalData();
        MIDPushLocal_SQLOpenHelper localMsgSQLOpenHelper = new MIDPushLocal_SQLOpenHelper(context);
        Cursor cursor = null;
        try {
            SQLiteDatabase db = localMsgSQLOpenHelper.getReadableDatabase();
            String sql = new StringBuffer("select * from ").append(MIDPushLocalDataColumns.TABLE_NAME)
                    .append(" where ").append(MIDPushLocalDataColumns.PUSHID).append(" = ?").toString();
            // pushid is bound as a parameter, and String.valueOf turns a null pushid into the text
            // "null".
            cursor = db.rawQuery(sql, new String[]{String.valueOf(pushid)});
            if (null != cursor) {
                // pushid is unique in the schema, so at most one row matches and only the first is
                // read.
                if( cursor.getCount() > 0 ) {
                    cursor.moveToFirst();
                    Logs.fi("MIDBaseSDKLog", " getPushLocal cursor:" + cursor.getCount());
                    //获取到遍历过来的数据
                    MIDPushLocalData msg = MIDPushLocalSql.getInstance().build(cursor);
                    listPushLocalData = msg;
                }
            }
            db.close();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            localMsgSQLOpenHelper.close();
        }
        return listPushLocalData;
    }

    /**
     * 删除 对应 pushid 数据。
     */
    public void delete(Context mcontext, String pushId) {
        MIDPushLocal_SQLOpenHelper localMsgSQLOpenHelper = new MIDPushLocal_SQLOpenHelper(mcontext);
        SQLiteDatabase db = localMsgSQLOpenHelper.getWritableDatabase();

        // What counts as empty is decided by MIDSDKUtils.isEmpty. An empty id skips the delete,
        // but the database is still opened and closed.
        if (!MIDSDKUtils.isEmpty(pushId)) {
            db.delete(MIDPushLocalDataColumns.TABLE_NAME, MIDPushLocalDataColumns.PUSHID + "=?",
                    new String[]{pushId});
        }
        db.close();
        localMsgSQLOpenHelper.close();
    }


    /**
     * 存储推送数据，已存在则更新
     *
     * @param IGSDK_UserInfo 推送数据
     */
    public void savePushData(Context context, MIDPushLocalData IGSDK_UserInfo) {
        // Logging calls toString on the record first, so a null record throws before any database
        // work.
        Logs.i("MIDBaseSDKLog"," save  MIDPushLocalData = "+IGSDK_UserInfo.toString());

        MIDPushLocal_SQLOpenHelper localMsgSQLOpenHelper = new MIDPushLocal_SQLOpenHelper(context);
        SQLiteDatabase db = localMsgSQLOpenHelper.getReadableDatabase();

        Cursor cursor = null;
        try {
            // The same one-element argument array serves both the lookup and the update's where
            // clause.
            String[] whereArgs = new String[]{String.valueOf(IGSDK_UserInfo.getPushId())};
            String sql = new StringBuffer("select * from ").append(MIDPushLocalDataColumns.TABLE_NAME)
                    .append(" where ").append(MIDPushLocalDataColumns.PUSHID).append(" = ?").toString();
            cursor = db.rawQuery(sql, whereArgs);
            // An existing row has all its columns overwritten and keeps its _id. Checking first
            // keeps the insert from being rejected by the unique constraint on pushid.
            if (cursor != null && cursor.getCount() > 0) {
                //更新
                db.update(MIDPushLocalDataColumns.TABLE_NAME, compactValue(IGSDK_UserInfo), MIDPushLocalDataColumns.PUSHID + " = ?", whereArgs);

            } else {
                //添加
                db.insert(MIDPushLocalDataColumns.TABLE_NAME, null, compactValue(IGSDK_UserInfo));
            }


            db.close();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            localMsgSQLOpenHelper.close();
        }
    }

    /**
     * Only 1 maps to true; 0 and 2 both give false.
     */
    private boolean inttobol(int value) {
        boolean bool = false;
        if (value == 1) {
            bool = true;
        }
        return bool;
    }

    /**
     * Public overload used by compactValue: true gives 1 and false gives 0.
     */
    public int inttobol(boolean value) {
        int bool = 0;
        if (value) {
            bool = 1;
        }
        return bool;
    }
}
