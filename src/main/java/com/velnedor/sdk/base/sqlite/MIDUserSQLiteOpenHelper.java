/*
 * Creates and opens the SDK's local SQLite database with one UserInfo table that holds a row per
 * user account, keyed by a unique userid. The constructor only registers the file name and
 * version. The framework calls onCreate when the file is first opened and does not yet exist, and
 * calls onUpgrade when the stored version is lower than DATABASE_VERSION.
 */
package com.velnedor.sdk.base.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velnedor.sdk.utils.Log.Logs;

/**
 * 数据库创建说明
 * 重载onCreate ，将创建数据库表的语句写入即可。
 */
public class MIDUserSQLiteOpenHelper extends SQLiteOpenHelper {

    //数据库名称
    private static final String DATABASE_NAME = "midsdk_sdk.db";
    //数据库版本声明
    private static final int DATABASE_VERSION = 1;

    /**
     * The null cursor factory selects the default cursor. The database file is not opened here;
     * that happens on the first getReadableDatabase or getWritableDatabase call.
     */
    public MIDUserSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Logs.i("MIDBaseSDKLog", " MIDUserSQLiteOpenHelper     " );
    }


    /**
     * 首次创建数据库的时候会调用该方法
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The table statement runs inside a transaction that commits only if
        // setTransactionSuccessful is reached. An exception from execSQL skips that call, so
        // endTransaction rolls the work back.
        sqLiteDatabase.beginTransaction();
        try {

            // "if not exists" makes a repeated run harmless. Because userid is not null and
            // unique, inserting a row with a userid already present, or with none, fails the
            // constraint. With autoincrement, _id values of deleted rows are not handed out again.
            String string1 = "create table if not exists UserInfo"
                    + "(_id"
                    + " integer primary key autoincrement,"


                    + "userid"
                    + " text not null unique,"

                    + "userpwd"
                    + " text,"

                    + "usertoken"
                    + " text,"

                    + "userid_other"
                    + " text,"

                    + "usertoken_other"
                    + " text,"


                    + "useremail"
                    + " text,"

                    + "usertype"
                    + " integer,"

                    + "userheadurl"
                    + " text,"

                    + "userlogintype"
                    + " text,"

                    + "username"
                    + " text,"

                    + "usernick"
                    + " text,"

                    + "userphone"
                    + " text,"

                    + "updatetime"
                    + " text,"

                    + "userrandomDeviceId"
                    + " text,"

                    + "returnjson"
                    + " text,"

                    + "originalusertype"
                    + " text,"

                    + "currentusertype"
                    + " text,"

                    + "userloginothertype"
                    + " integer,"

                    + "thirdtype"
                    + " text,"

                    + "userlogintoken"
                    + " text,"

                    + "userplatformid"
                    + " text,"

                    + "userloginflag"
                    + " integer,"

                    + "userDeviceType"
                    + " text,"

                    + "userSnid"
                    + " text,"

                    + "sdkExtParam"
                    + " text,"

                    + "viewType"
                    + " text,"

                    + "viewName"
                    + " text);";

            Logs.i("MIDBaseSDKLog", " MIDUserSQLiteOpenHelper  ===     "+string1);
            sqLiteDatabase.execSQL(string1);

            sqLiteDatabase.setTransactionSuccessful();

        } finally {
            sqLiteDatabase.endTransaction();
        }
    }


    /**
     * 当数据库版本大于1的时候会监听数据库版本号的变化，变化时就调用该方法。
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This method only logs. While DATABASE_VERSION is 1 it is never called, and raising the
        // version without adding statements here leaves the existing UserInfo columns as they are.
        Logs.i("MIDBaseSDKLog", " MIDUserSQLiteOpenHelper onUpgrade oldVersion === " + oldVersion+" newVersion = "+newVersion);
    }
}
