/*
 * Holds one Google Play payment record and stores such records in a local SQLite table. build
 * turns the current cursor row into a record. compactValue turns a record into insert values and
 * stamps updatetime with the current time. getSaveResult returns only the newest row, save inserts
 * one row, and delete removes rows by other_ssid. Each static method opens its own SaveSQl helper
 * and closes it before returning. SaveSQl creates the table, with other_ssid not null and unique,
 * and adds missing columns when upgrading from versions 3 and 4.
 */
package com.velnedor.android.channels.GooglePayLibrary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.velnedor.sdk.utils.Log.Logs;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Googleplay 支付结果记录
 */
public class MIDBase_GooglePay_SaveResult {
    public  static final String LOG_TAG = "mid_GooglePay";
    /**
     * Table name used by the queries and the create statement; save's insert spells the same name
     * as a literal.
     */
    public  static final String TABLE_NAME="googlepaly";
    public  static final String DEFAULT_SORT_ORDER = "sort asc";

    /**
     * Every field is a String and maps to the Columns entry of the same meaning. currency and
     * showPrice are stored in the columns "currency" and "showprice".
     */
    private String currency;
    private String ssid;
    private String result;
    private String other_ssid;
    private String goodid;
    private String sign;
    private String purchase_Info;
    private String purchase_sign;
    private String synok_url;
    private String price ;
    private String showPrice;

    public String getssid() {
        return ssid;
    }

    public void setssid(String ssid) {
        this.ssid = ssid;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getOther_ssid() {
        return other_ssid;
    }

    public void setOther_ssid(String other_ssid) {
        this.other_ssid = other_ssid;
    }

    public String getGoodid() {
        return goodid;
    }

    public void setGoodid(String goodid) {
        this.goodid = goodid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPurchase_Info() {
        return purchase_Info;
    }

    public void setPurchase_Info(String purchase_Info) {
        this.purchase_Info = purchase_Info;
    }

    public String getPurchase_sign() {
        return purchase_sign;
    }

    public void setPurchase_sign(String purchase_sign) {
        this.purchase_sign = purchase_sign;
    }

    public String getSynok_url() {
        return synok_url;
    }

    public void setSynok_url(String synok_url) {
        this.synok_url = synok_url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(String showPrice) {
        this.showPrice = showPrice;
    }


    /**
     * 构造数据
     * @param mCursor
     * @return
     */
    public static MIDBase_GooglePay_SaveResult build( Cursor mCursor ){

        int columnSsid= mCursor.getColumnIndex(Columns.SSID);
        int columnResult= mCursor.getColumnIndex(Columns.RESULT);
        int columnOther_ssid= mCursor.getColumnIndex(Columns.OTHER_SSID);
        int columnGoodsid= mCursor.getColumnIndex(Columns.GOODID);
        int columnSign= mCursor.getColumnIndex(Columns.SIGN);
        int columnPurchase_Info= mCursor.getColumnIndex(Columns.PURCHASE_INFO);
        int columnPurchase_sign= mCursor.getColumnIndex(Columns.PURCHASE_SIGN);
        int columnSynok_url= mCursor.getColumnIndex(Columns.SYNOK_URL);
        int columnPrice= mCursor.getColumnIndex(Columns.PRICE);
        int columnCurrency= mCursor.getColumnIndex(Columns.PRICE_CURRENCY);
        int columnShowPrice= mCursor.getColumnIndex(Columns.PRICE_SHOWPRICE);
        MIDBase_GooglePay_SaveResult jet = new MIDBase_GooglePay_SaveResult();
        jet.setssid(mCursor.getString(columnSsid));
        jet.setResult(mCursor.getString(columnResult));
        jet.setOther_ssid(mCursor.getString(columnOther_ssid));
        jet.setGoodid(mCursor.getString(columnGoodsid));
        jet.setSign(mCursor.getString(columnSign));
        jet.setPurchase_Info(mCursor.getString(columnPurchase_Info));
        jet.setPurchase_sign(mCursor.getString(columnPurchase_sign));
        jet.setSynok_url(mCursor.getString(columnSynok_url));
        jet.setPrice(mCursor.getString(columnPrice));
        jet.setCurrency(mCursor.getString(columnCurrency));
        jet.setShowPrice(mCursor.getString(columnShowPrice));
        return jet;
    }

    /**
     * _id is left out because the table's autoincrement assigns it. updatetime uses the
     * zero-padded pattern yyyy-MM-dd HH:mm:ss, so sorting the text gives time order within one
     * time zone, which getSaveResult's order by relies on.
     */
    public static ContentValues compactValue(MIDBase_GooglePay_SaveResult jet) {
        final ContentValues values = new ContentValues();
        values.put(Columns.SSID, jet.getssid() );
        values.put(Columns.GOODID, jet.getGoodid() );
        values.put(Columns.OTHER_SSID, jet.getOther_ssid() );
        values.put(Columns.PURCHASE_INFO, jet.getPurchase_Info() );
        values.put(Columns.PURCHASE_SIGN, jet.getPurchase_sign() );
        values.put(Columns.RESULT, jet.getResult() );
        values.put(Columns.SIGN, jet.getSign() );

        values.put(Columns.SYNOK_URL, jet.getSynok_url() );
        values.put(Columns.PRICE, jet.getPrice());
        SimpleDateFormat format =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        values.put(Columns.UPDATETIME, format.format(new Date()));
        values.put(Columns.PRICE_CURRENCY, jet.getCurrency());
        values.put(Columns.PRICE_SHOWPRICE, jet.getShowPrice());
        return values;
    }
    /**
     * 查找 数据库   支付结果
     * @param context
     * @return
     */
    public static MIDBase_GooglePay_SaveResult getSaveResult(Context context ){
        SaveSQl saveSQl = new SaveSQl(context);
        Cursor cursor = null;
        MIDBase_GooglePay_SaveResult midBase_googlePay_saveResult = null;
        try {
            SQLiteDatabase db = saveSQl.getReadableDatabase();
            cursor = db.rawQuery("select * from "+TABLE_NAME +" order by updatetime desc ",null);
            if(cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                midBase_googlePay_saveResult = MIDBase_GooglePay_SaveResult.build(cursor);
            }
            // The database is closed inside the try, while the cursor and the helper are closed in
            // finally, so they are released even if the query throws.
            db.close();
        } finally {
            if (cursor != null)
                cursor.close();
            saveSQl.close();
        }
        return midBase_googlePay_saveResult;
    }
    /**
     * 保存 支付结果数据   插入到Googleplay 表里
     * @param resultAsync
     * @param context
     */
    public static void save(Context context, MIDBase_GooglePay_SaveResult resultAsync) {

        SaveSQl saveSQl = new SaveSQl(context);
        SQLiteDatabase db = saveSQl.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from "+TABLE_NAME,null);
            ContentValues cv = MIDBase_GooglePay_SaveResult.compactValue(resultAsync);
            db.insert("googlepaly", null, cv);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            saveSQl.close();
        }
    }

    /**
     * Deletes every row whose other_ssid matches, binding the value as a query argument. A null
     * other_ssid deletes nothing, and the logged count is the number of rows removed.
     */
    public static void delete(Context context ,String other_ssid) {

        Logs.i(LOG_TAG, "delete ssid = " + other_ssid);
        SaveSQl saveSQl = new SaveSQl(context);
        SQLiteDatabase db = saveSQl.getWritableDatabase();
        int deleteFlag = 0;
        if(other_ssid != null){
            deleteFlag = db.delete(TABLE_NAME, Columns.OTHER_SSID+" = ?", new String[]{other_ssid});
            Logs.i(LOG_TAG, "delete deleteflag = " + deleteFlag);
        }
        db.close();
        saveSQl.close();
    }

    /**
     * The names must match the column names in onCreate exactly, because build and compactValue
     * address columns only through these constants.
     */
    public class Columns implements BaseColumns {
        public static final String SSID = "ssid";
        public static final String RESULT = "result";
        public static final String OTHER_SSID = "other_ssid";
        public static final String GOODID = "goodid";
        public static final String UPDATETIME = "updatetime";
        public static final String SIGN = "sign";
        public static final String PURCHASE_INFO = "purchase_Info";
        public static final String PURCHASE_SIGN = "purchase_sign";
        public static final String SYNOK_URL = "synok_url";
        public static final String PRICE = "price";
        public static final String PRICE_CURRENCY = "currency";
        public static final String PRICE_SHOWPRICE = "showprice";

        private Columns() {}
    }
    /**
     * 数据库管理
     */
    public static class SaveSQl extends SQLiteOpenHelper {

        /**
         * Raising this makes SQLiteOpenHelper call onUpgrade with the old version; onUpgrade only
         * acts on old versions 3 and 4.
         */
        private static final int DATABASE_VERSION = 5;
        private static final String DATABASE_NAME = "midbase_googlepay.db";


        public SaveSQl(Context paramContext){
            this(paramContext, DATABASE_NAME, null, DATABASE_VERSION);
        }
        public SaveSQl(Context context, String name, SQLiteDatabase.CursorFactory factory,
                       int version) {
            super(context, name, factory, version);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.beginTransaction();
            try {
                StringBuilder localStringBuilder = new StringBuilder();
                localStringBuilder.append(" === ");
                localStringBuilder.append("    create table if not exists googlepaly(");
                localStringBuilder.append("_id integer primary key autoincrement,");
                localStringBuilder.append("other_ssid text not null unique,");
                localStringBuilder.append("result text ,");
                localStringBuilder.append("ssid text ,");
                localStringBuilder.append("goodid text ,");
                localStringBuilder.append("sign text ,");
                localStringBuilder.append("purchase_Info text ,");
                localStringBuilder.append("purchase_sign text ,");
                localStringBuilder.append("synok_url text ,");
                localStringBuilder.append("price text ,");
                localStringBuilder.append("currency text ,");
                localStringBuilder.append("showprice text ,");
                localStringBuilder.append("updatetime text );");
                Logs.i(LOG_TAG, localStringBuilder.toString());
                db.execSQL("create table if not exists " + TABLE_NAME + "("
                        + "_id integer primary key autoincrement,"
                        + "other_ssid text not null unique,"
                        + "result text ,"
                        + "ssid text ,"
                        + "goodid text ,"
                        + "sign text ,"
                        + "purchase_Info text ,"
                        + "purchase_sign text ,"
                        + "synok_url text ,"
                        + "price text ,"
                        + "currency text ,"
                        + "showprice text ,"
                        + "updatetime text );");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase paramSQLiteDatabase,
                              int paramInt1, int paramInt2) {
            if (paramInt1 == 3) paramSQLiteDatabase.execSQL("ALTER TABLE "+TABLE_NAME+" ADD COLUMN currency text");
            if (paramInt1 == 3 || paramInt1 == 4) paramSQLiteDatabase.execSQL("ALTER TABLE "+TABLE_NAME+" ADD COLUMN showprice text");
        }
    }
}
