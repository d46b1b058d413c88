/*
 * Wraps one SQLiteDatabase handle for statistics storage. The handle is opened either through
 * MIDStatisticsDataBaseHelper in the app's database folder or directly from a file under external
 * storage. The class then offers query, insert, update and delete calls on that handle, plus
 * operations on tables and database files. Every data method uses dk_sqllitedatabase, so one of
 * the Open methods must run first, and CloseDB ends its use. Table names set by setDropTableName
 * are read only by OpenDBFromSD. Most methods catch exceptions, log them and report failure as
 * null, -1 or false, but OperateSQL lets SQL errors reach the caller.
 */
package com.velnedor.sdk.base.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.velnedor.sdk.utils.Log.Logs;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class MIDStatisticsSqlLite {
    public static final String LOGTAG = "midbase_Statistics_db";
    /**
     * Used to build the helper and to list, locate, rename and delete databases in the app's
     * private database directory.
     */
    private Context dk_context = null;
    /**
     * The single handle that every data method works on; it is null before an Open call and after
     * CloseDB.
     */
    private SQLiteDatabase dk_sqllitedatabase = null;
    /**
     * Set only by OpenWriteDB and OpenReadDB; OpenDBFromSD leaves it as it was.
     */
    private MIDStatisticsDataBaseHelper dk_databasehelper = null;
    /**
     * Tables that OpenDBFromSD drops when the stored version differs from the requested one, so
     * this must be set before that call.
     */
    private String[] dk_droptable_name = null;
    /**
     * Directory and database file that OpenDBFromSD builds from the external storage root plus
     * db_path and db_name.
     */
    private File file_path;
    private File file_db;

    public MIDStatisticsSqlLite(Context context) {
        dk_context = context;
    }

    /**
     * 可读写的数据库
     *
     * @param db_name             数据库名
     * @param db_version          版本号
     * @param array_creattablesql 语句
     */
    public void OpenWriteDB(String db_name, int db_version, String[][] array_creattablesql) {
        // Each call replaces any earlier helper without closing it, so call CloseDB before opening
        // again.
        dk_databasehelper = new MIDStatisticsDataBaseHelper(dk_context, db_name, null, db_version, array_creattablesql);
        dk_sqllitedatabase = dk_databasehelper.getWritableDatabase();
    }

    /**
     * 可读不可写的数据库
     *
     * @param db_name             数据库名
     * @param db_version          版本号
     * @param array_creattablesql 语句
     */
    public void OpenReadDB(String db_name, int db_version, String[][] array_creattablesql) {
        dk_databasehelper = new MIDStatisticsDataBaseHelper(dk_context, db_name, null, db_version, array_creattablesql);
        // Same as OpenWriteDB, but asks the helper for a readable handle.
        dk_sqllitedatabase = dk_databasehelper.getReadableDatabase();
    }

    /**
     * 打开、创建数据库
     *
     * @param db_path             数据库地址
     * @param db_name             数据库名
     * @param db_version          版本号
     * @param array_creattablesql 语句
     */
    public void OpenDBFromSD(String db_path, String db_name, int db_version, String[][] array_creattablesql) {
        // Any failure in this block, including a failed open, is only logged, so
        // dk_sqllitedatabase may stay null or keep an earlier handle.
        try {
            // Strings are joined with no separator added, so db_path needs leading and trailing
            // slashes: "/stats/" with "a.db" gives <root>/stats/a.db.
            String path = Environment.getExternalStorageDirectory()
                    .toString() + db_path;
            boolean needInsertTable = false;
            file_path = new File(path);
            Logs.i("MIDStatisticsLog", "path + db_name   ==   " + path + db_name);
            file_db = new File(path + db_name);
            // Missing parent directories are created before the file itself.
            if (!file_path.exists()) {
                file_path.mkdirs();
            }
            // 如果dbFile为空，那么此时创建dbFile文件
            if (!file_db.exists()) {
                try {
                    file_db.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    Logs.e("MIDStatisticsLog", "CreateNewFile is Error");
                }
            }
            // 创建数据库
            dk_sqllitedatabase = SQLiteDatabase.openOrCreateDatabase(file_db, null);
            // A freshly created file reports version 0, so any nonzero db_version creates the
            // tables on first open; for example, a new file with db_version 1 gives 0 != 1, so
            // needInsertTable becomes true.
            int oldversion = dk_sqllitedatabase.getVersion();// 得到数据库的版本号
            Logs.i("MIDStatisticsLog", "oldversion  ==  " + oldversion);
            if (oldversion != db_version) {// 当数据库版本不同时进行更新
                needInsertTable = true;
                // Drops run before the creates below, so each listed table comes back empty with
                // the new schema.
                if (dk_droptable_name != null) {// 检查是否有删除的表名
                    // 删除原来的表，最后在重新创建
                    for (int i = 0; i < dk_droptable_name.length; i++) {
                        dk_sqllitedatabase.execSQL("drop table if exists " + dk_droptable_name[i]);
                    }

                }
            }
            if (array_creattablesql != null) {
                if (dk_sqllitedatabase != null) {
                    if (needInsertTable) {
                        // The version is written before the tables are created, so a table that
                        // fails to create is not retried on a later open with the same version.
                        dk_sqllitedatabase.setVersion(db_version);
                        for (int i = 0; i < array_creattablesql.length; i++) {
                            try {
                                // Each row is {tableName, column definitions}; {"events","id
                                // integer primary key, name text"} gives "create table events (id
                                // integer primary key, name text);". Plain "create table" fails
                                // when the table already exists, and that failure is logged while
                                // the loop goes on.
                                String sql = "create table " + array_creattablesql[i][0] + " (" + array_creattablesql[i][1] + ");";
                                dk_sqllitedatabase.execSQL(sql);
                                Logs.i("MIDStatisticsLog", "create table[" + i + "] is OK");
                            } catch (SQLException e) {
                                Logs.e("MIDStatisticsLog", "create table[" + i + "] is Fail, e == " + e);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logs.e("MIDStatisticsLog", "openOrCreateDatabase is Error, e == " + e);
        }
    }


    /**
     * 设置删除表名，用于当数据库升级时先删表
     *
     * @param droptablename
     */
    public void setDropTableName(String[] droptablename) {
        dk_droptable_name = droptablename;
    }

    /**
     * 关闭数据库
     */
    public void CloseDB() {
        // The handle is closed before the helper, and both are nulled so a later Open call starts
        // fresh.
        if (dk_sqllitedatabase != null) {
            if (dk_sqllitedatabase.isOpen()) {
                dk_sqllitedatabase.close();
            }
            dk_sqllitedatabase = null;
        }
        if (dk_databasehelper != null) {
            dk_databasehelper.close();
            dk_databasehelper = null;
        }
    }

    /**
     * 查询数据
     *
     * @param tablename  表名
     * @param columnname 列名
     * @param selection  where条件
     * @param args       where值
     * @param groupby    分组条件
     * @param having     筛选，与聚合函数配合
     * @param orderby    排序条件
     * @param limit      分页查询的限制
     * @return
     */
    public Cursor QueryDB(String tablename, String[] columnname, String selection,
                          String[] args, String groupby, String having,
                          String orderby, String limit) {
        Cursor cursor = null;
        try {
            // Returns null if the query throws; a non-null cursor belongs to the caller, who must
            // close it.
            cursor = dk_sqllitedatabase.query(tablename, columnname, selection, args, groupby, having, orderby,
                    limit);
        } catch (Exception e) {
            Logs.e("MIDStatisticsLog", "QueryDB is fail, e == " + e);
        }
        return cursor;
    }


    /**
     * 原始SQL 查询sql如 select count(*) from pinboard where FIELD_PARENT_ILLID =
     * " + FIELD_ILLID);
     *
     * @param sql
     * @return
     */
    public Cursor RawQueryDB(String sql) {
        Cursor cursor = null;
        try {
            // The SQL runs as given with no bind arguments, so any values must already be in the
            // string.
            cursor = dk_sqllitedatabase.rawQuery(sql, null);
        } catch (Exception e) {
            Logs.e("MIDStatisticsLog", "RawQueryDB is fail, e == " + e);
        }
        return cursor;
    }


    /**
     * 事务删除数据库数据
     *
     * @param sql
     * @return
     */
    public boolean DeleteDataFromDB(String sql) {
        // Runs any single SQL statement, not just deletes; true means only that execSQL did not
        // throw.
        boolean div = true;
        try {
            dk_sqllitedatabase.execSQL(sql);
        } catch (Exception e) {
            Logs.e("MIDStatisticsLog", "DeleteDataFromDB, Exception e == " + e);
            div = false;
        }
        return div;
    }


    /**
     * 插入数据
     *
     * @param values    键值对，不允许有重复值
     * @param tablename 表名
     */
    public long AddDatatoDB(ContentValues values, String tablename) {
        // beginTransaction sits before the try, so the endTransaction in finally always pairs with
        // a transaction that actually began.
        long id = -1;
        dk_sqllitedatabase.beginTransaction();
        try {
            // insert returns the new row id, or -1 when the row could not be inserted, and that
            // value is returned as is.
            id = dk_sqllitedatabase.insert(tablename, null, values);
            dk_sqllitedatabase.setTransactionSuccessful();

            if (id == -1) {
                Logs.e("MIDStatisticsLog", "Add data is fail," +
                        "id == " + id);
            }
        } catch (Exception e) {
            Logs.e("MIDStatisticsLog", "Exception, e == " + e);
            id = -1;
        } finally {
            dk_sqllitedatabase.endTransaction();
        }
        return id;
    }

    /**
     * 添加一组数据，有事物的支持
     *
     * @param values    键值对，不允许有重复值
     * @param tablename 表名
     */
    public boolean AddDatastoDB(List<ContentValues> values, String tablename) {
        long id = -1;
        boolean bret = true;
        dk_sqllitedatabase.beginTransaction();
        try {
            int size = values.size();
            // Stops at the first row whose insert returns a negative id.
            for (int i = 0; i < size; i++) {
                id = dk_sqllitedatabase.insert(tablename, null, values.get(i));
                if (id < 0) {
                    bret = false;
                    break;
                }
            }
            // 全部插入成功才提交事务
            if (bret) {
                // Without this mark, endTransaction rolls back every row inserted in this call, so
                // the result is all or nothing. An empty list inserts nothing, commits and returns
                // true.
                dk_sqllitedatabase.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Logs.e("MIDStatisticsLog", "Exception, e == " + e);
            bret = false;
        } finally {
            dk_sqllitedatabase.endTransaction();
        }
        return bret;
    }

    /**
     * 删除表中数据
     *
     * @param tablename 表名
     * @param key       where条件
     * @param value     where条件的值
     */
    public boolean DeleteDataFromDB(String tablename, String key, String value) {
        try {
            // The condition becomes "key=?" with value bound, so value needs no quoting. The
            // result is true only if at least one row was deleted, so no match returns false, just
            // as an error does.
            return dk_sqllitedatabase.delete(tablename, key + "=?", new String[]{value}) > 0;
        } catch (Exception e) {
            Logs.e("MIDStatisticsLog", "DeleteDataFromDB is fail," +
                    "Exception e == " + e);
            return false;
        }
    }

    public boolean DeleteDataFromDB(String tablename, String key, String[] value) {
        try {
            // The array is bound to the single ? in "key=?", so it should hold exactly one value.
            return dk_sqllitedatabase.delete(tablename, key + "=?", value) > 0;
        } catch (Exception e) {
            Logs.e("MIDStatisticsLog", "DeleteDataFromDB is fail, " +
                    "Exception e == " + e);
            return false;
        }
    }

    /**
     * 修改数据
     *
     * @param tablename 表名
     * @param key       where条件
     * @param value     where条件的值
     * @param values    修改的内容
     */
    public boolean UpdateDataFromDB(String tablename, String key, String value, ContentValues values) {
        try {
            // True only when at least one row changed; no match and an exception both give false.
            return dk_sqllitedatabase.update(tablename, values, key + "=?", new String[]{value}) > 0;
        } catch (Exception e) {
            Logs.e("MIDStatisticsLog", "UpdateDataFromDB is fail, " +
                    "Exception e == " + e);
            return false;
        }
    }

    /**
     * 得到该应用下创建的数据库名，有扩展名
     *
     * @return 数据库名称（有扩展名）
     */
    public String[] GetDBName() {
        // Lists only databases in the app's private database directory, so files opened by
        // OpenDBFromSD do not appear.
        String[] dbname = dk_context.databaseList();
        for (int i = 0; i < dbname.length; i++) {
            Logs.i("MIDStatisticsLog", "DBName = " + dbname[i]);
        }
        return dbname;
    }

    /**
     * 重命名数据库
     *
     * @param oldDBname
     * @param newDBname
     * @return
     */
    public boolean ReNameDB(String oldDBname, String newDBname) {
        boolean bre = false;
        // Both names resolve inside the app's database directory, and the result is whatever
        // File.renameTo reports.
        File oldname = dk_context.getDatabasePath(oldDBname);
        Logs.i("MIDStatisticsLog", "oldDBname AbsolutePath ===  " + oldname.getAbsolutePath());
        File newname = dk_context.getDatabasePath(newDBname);
        Logs.i("MIDStatisticsLog", "newDBname AbsolutePath ===  " + newname.getAbsolutePath());
        bre = oldname.renameTo(newname);
        if (bre) {
            Logs.i("MIDStatisticsLog", "ReNameDB is OK");
        } else {
            Logs.i("MIDStatisticsLog", "ReNameDB is Fail");
        }
        return bre;
    }

    /**
     * 备份数据库
     *
     * @param dbName 当前在用的数据库名
     * @param newDB  备份数据库库名
     * @return
     */
    public boolean BackUpDB(String dbName, String newDB) {
        boolean bre = false;
        File f = dk_context.getDatabasePath(dbName);
        String newpath = dk_context.getDatabasePath(newDB).getAbsolutePath();

        FileInputStream fis = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            // Copies the file in 128-byte chunks; read returns -1 at end of file, which ends the
            // loop.
            fis = new FileInputStream(f);
            fos = new FileOutputStream(newpath);
            bos = new BufferedOutputStream(fos);
            int len = 0;
            byte[] buffer = new byte[128];
            while ((len = fis.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
            // The streams are closed before bre is set, so a failed close counts as a failed
            // backup; after an exception midway, finally closes whatever is still open.
            bos.close();
            fos.close();
            fis.close();
            bre = true;
        } catch (Exception e) {
            Logs.e("MIDStatisticsLog", "BackUpDB is Fail, e == " + e);
        } finally {
            closeQuietly(bos);
            closeQuietly(fos);
            closeQuietly(fis);
        }
        return bre;
    }

    /**
     * Closes a non-null stream and logs an IOException instead of throwing it, so one failed close
     * does not stop the others in BackUpDB's finally block.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                Logs.e("MIDStatisticsLog", "close is Fail, e == " + e);
            }
        }
    }

    public void OperateSQL(String sql) {
        // Unlike DeleteTable and DeleteDataFromDB(String), this does not catch an SQLException.
        dk_sqllitedatabase.execSQL(sql);
    }

    /**
     * 删除一张表，不是表里的数据
     *
     * @param tablename 表名
     */
    public boolean DeleteTable(String tablename) {
        boolean bre = true;
        try {
            // "if exists" means a table that is not there still returns true.
            dk_sqllitedatabase.execSQL("drop table if exists " + tablename);
        } catch (Exception e) {
            Logs.e("MIDStatisticsLog", "DeleteTable is fail, " +
                    "e == " + e);
            bre = false;
        }
        return bre;
    }

    /**
     * 删除一个数据库
     *
     * @param DBName 数据库名
     */
    public boolean DeleteDB(String DBName) {
        boolean bret = true;
        try {
            // Deletes from the app's private database directory and returns false when nothing was
            // deleted.
            bret = dk_context.deleteDatabase(DBName);
            if (bret) {
                Logs.i("MIDStatisticsLog", "DeleteDB is OK," +
                        "name == " + DBName);
            } else {
                Logs.i("MIDStatisticsLog", "DeleteDB is fail," +
                        "name == " + DBName);
            }
        } catch (Exception e) {
            Logs.e("MIDStatisticsLog", "DeleteDB is fail, " +
                    "e == " + e);
            bret = false;
        }
        return bret;
    }

    /**
     * 删除一个数据库
     *
     * @param DBName 数据库文件路径
     */
    public boolean DeleteDBFromSD(String DBName) {
        // DBName here is a full file path, such as one used with OpenDBFromSD, not a bare name.
        if (DBName == null) {
            Logs.e("MIDStatisticsLog", "DeleteDBFromSD is fail," +
                    "name == " + DBName);
            return false;
        }
        File file = new File(DBName);
        boolean flag = true;
        // 文件存在时进行删除
        if (file.exists()) {
            flag = file.delete();
        }
        if (flag) {
            Logs.i("MIDStatisticsLog", "DeleteDBFromSD is OK," +
                    "name == " + DBName);
        } else {
            Logs.i("MIDStatisticsLog", "DeleteDBFromSD is fail," +
                    "name == " + DBName);
        }
        return flag;
    }

}
