/*
 * Keeps statistics log rows in one SQLite table. open creates one MIDStatisticsSqlLite helper and
 * caches it in a static field. Each public method goes through that helper to read rows by state,
 * add a row, set the state of listed rows, or delete listed rows. All four public methods are
 * static synchronized, so the check in open runs under one class lock.
 */
package com.velnedor.sdk.base.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.velnedor.sdk.utils.Log.Logs;

import java.util.ArrayList;

/**
 * Storage of the statistics queue, on MIDStatisticsSqlLite. Each row holds logId, logKey, logVal
 * and a state: "0" stored, "1" sending. The database is opened once and kept open; every method is
 * synchronized, and failures are logged, not thrown.
 */
public class MIDStatisticsDBOption {
    private static final String DB_NAME = "midbase_statistics.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "statistics_log";
    /**
     * One table: name and column list; _id is an autoincrement key, so larger ids are newer rows.
     */
    private static final String[][] TABLES = {{TABLE,
            "_id integer primary key autoincrement, logId text, logKey text, logVal text, state text"}};
    private static MIDStatisticsSqlLite mSqlLite;

    private static MIDStatisticsSqlLite open(Context context) {
        if (mSqlLite == null) {
            // The application context is cached instead of the caller's, so the static helper
            // keeps no activity alive.
            MIDStatisticsSqlLite sqlLite = new MIDStatisticsSqlLite(context.getApplicationContext());
            sqlLite.OpenWriteDB(DB_NAME, DB_VERSION, TABLES);
            // Set only after OpenWriteDB returns, so a failed open leaves the field null and the
            // next call tries again.
            mSqlLite = sqlLite;
        }
        return mSqlLite;
    }

    /**
     * Rows in the given state, oldest first, as {row id, logId, logKey, logVal}; null when there
     * are none.
     */
    public static synchronized String[][] queryStatisticsInfo(Context context, String state) {
        Cursor cursor = null;
        try {
            // Ordering by _id gives insertion order; state is passed as a selection argument, not
            // spliced into the SQL.
            cursor = open(context).QueryDB(TABLE, new String[]{"_id", "logId", "logKey", "logVal"},
                    "state=?", new String[]{state}, null, null, "_id", null);
            if (cursor == null) {
                return null;
            }
            ArrayList<String[]> rows = new ArrayList<>();
            while (cursor.moveToNext()) {
                // Indexes follow the projection above: index 0 is the row id that the update and
                // delete methods take.
                rows.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)});
            }
            // No rows gives null, not an empty array, so callers test for null.
            return rows.isEmpty() ? null : rows.toArray(new String[0][]);
        } catch (Exception e) {
            Logs.e("MIDStatisticsLog", "queryStatisticsInfo e == " + e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Stores one log row; returns its row id, or -1.
     */
    public static synchronized long addStatisticsInfo(String logId, String logKey, String logVal, String state, Context context) {
        try {
            ContentValues values = new ContentValues();
            values.put("logId", logId);
            values.put("logKey", logKey);
            values.put("logVal", logVal);
            values.put("state", state);
            return open(context).AddDatatoDB(values, TABLE);
        } catch (Exception e) {
            Logs.e("MIDStatisticsLog", "addStatisticsInfo e == " + e);
            return -1;
        }
    }

    public static synchronized void updataStatisticsInfoMore(Context context, String[] rowIds, String state) {
        try {
            MIDStatisticsSqlLite sqlLite = open(context);
            ContentValues values = new ContentValues();
            values.put("state", state);
            // One update per id; if one throws, the catch ends the loop and earlier rows keep
            // their new state.
            for (String rowId : rowIds) {
                sqlLite.UpdateDataFromDB(TABLE, "_id", rowId, values);
            }
        } catch (Exception e) {
            Logs.e("MIDStatisticsLog", "updataStatisticsInfoMore e == " + e);
        }
    }

    public static synchronized void deleteStatisticsInfoMore(Context context, String[] rowIds) {
        try {
            MIDStatisticsSqlLite sqlLite = open(context);
            // One delete per id; a failure stops the loop with earlier rows already gone.
            for (String rowId : rowIds) {
                sqlLite.DeleteDataFromDB(TABLE, "_id", rowId);
            }
        } catch (Exception e) {
            Logs.e("MIDStatisticsLog", "deleteStatisticsInfoMore e == " + e);
        }
    }
}
