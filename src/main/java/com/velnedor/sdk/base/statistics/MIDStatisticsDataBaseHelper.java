/*
 * Creates and upgrades the statistics SQLite database from table definitions passed in by the
 * caller. Each dbinfo row holds a table name at index 0 and its column definition at index 1, and
 * onCreate turns each row into a "create table" statement. An upgrade drops only the tables named
 * through setDropTableName and then recreates every table. So that method must be called before
 * the database is opened at a newer version.
 */
package com.velnedor.sdk.base.statistics;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velnedor.sdk.utils.Log.Logs;

/**
 * 记录日志时的辅助类
 */
public class MIDStatisticsDataBaseHelper extends SQLiteOpenHelper {
    /**
     * Tables to drop on upgrade. While it is null, onUpgrade leaves the schema as it is.
     */
    private String[] dk_droptable_name;
    private String[][] dk_dbinfo;

    public static final String LOGTAG = "midbase_Statistics_db";

    //构造函数，数据库名字，表名及表结构
    public MIDStatisticsDataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, String[][] dbinfo) {
        super(context, name, factory, version);
        dk_dbinfo = dbinfo;
        Logs.i("MIDStatisticsLog", "new MIDStatisticsDataBaseHelper() is OK, dbname == " + name + ", " +
                "dbversion == " + version);
    }

    //创建数据库后，对数据库的操作
    @Override
    public void onCreate(SQLiteDatabase db) {
        Logs.i("MIDStatisticsLog", "MIDStatisticsDataBaseHelper onCreate method is Running...");
        int i;
        // Creation stops at the first table whose statement fails, and later tables are not
        // attempted.
        if (dk_dbinfo == null) return;
        for (i = 0; i < dk_dbinfo.length; i++) {
            try {
                db.execSQL("create table " + dk_dbinfo[i][0] + " (" + dk_dbinfo[i][1] + ");");
                Logs.i("MIDStatisticsLog", "create table[" + i + "] is OK");
            } catch (SQLException e) {
                Logs.e("MIDStatisticsLog", "create table[" + i + "] is Fail");
                return;
            }
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logs.i("MIDStatisticsLog", "MIDStatisticsDataBaseHelper onUpgrade method is Running," +
                " oldVersion == " + oldVersion + ", newVersion == " + newVersion);
        int i;
        if(dk_droptable_name != null){
            for(i = 0; i < dk_droptable_name.length; i++){
                db.execSQL("drop table if exists "  + dk_droptable_name[i]);
            }
            onCreate(db);
        }
    }

    //设置删除所有表名，同时在数据版本升级时候使用
    public void setDropTableName(String[] tableNames){
        dk_droptable_name = tableNames;
    }
}
