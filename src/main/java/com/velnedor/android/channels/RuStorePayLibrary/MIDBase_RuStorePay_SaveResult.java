/*
 * Keeps purchase result records in a local SQLite table and reads the newest one back. Each
 * instance is a plain record; build and compactValue convert between a record and a cursor row or
 * ContentValues. save inserts a record stamped with the current time, getSaveResult returns the
 * row with the latest updatetime, and delete removes rows by other_ssid. The nested SaveSQl helper
 * creates the table and adds later columns when upgrading older databases. Every static helper
 * opens its own helper and database and closes them before returning.
 */
package com.velnedor.android.channels.RuStorePayLibrary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.velnedor.sdk.utils.Log.Logs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MIDBase_RuStorePay_SaveResult
{
    public static final String LOG_TAG = "mid_RuStore";
    public static final String TABLE_NAME = "rustore";
	/**
	 * Holds the table's column names; implementing BaseColumns adds _ID, which onCreate makes the
	 * autoincrement key.
	 */
	public class Columns implements BaseColumns
	{
        public static final String OTHER_SSID = "other_ssid";
		public static final String RESULT = "result";
		public static final String GOODID = "goodid";
		public static final String SSID = "ssid";
		public static final String SIGN = "sign";
		public static final String PURCHASE_INFO ="purchase_Info";
        public static final String PURCHASE_SIGN = "purchase_sign";
		public static final String SYNOK_URL = "synok_url";
		public static final String PRICE = "price";
        public static final String PRICE_CURRENCY="currency";
        public static final String PRICE_SHOWPRICE="showprice";
        public static final String UPDATETIME = "updatetime";

		private Columns()
		{
		}
	}

	public static final String DEFAULT_SORT_ORDER = "sort asc";

	/**
	 * One field per stored column except _ID and updatetime, which compactValue sets itself.
	 */
	private String ssid;
	private String result;
	private String goodid;
    private String other_ssid;
	private String sign;
	private String purchase_Info;
	private String purchase_sign;
	private String synok_url;
	private String price;
    private String currency;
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

	public String getPurchase_Info()
	{
		return purchase_Info;
	}
	public void setPurchase_Info(String purchase_Info)
	{
		this.purchase_Info = purchase_Info;
	}
	public String getPurchase_sign()
	{
		return purchase_sign;
	}
	public void setPurchase_sign(String purchase_sign)
	{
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

    public void setCurrency(String currency){
        this.currency=currency;
    }
    public String getCurrency(){
        return this.currency;
    }

    public String getShowPrice(){
        return this.showPrice;
    }
    public void setShowPrice(String showPrice){
        this.showPrice=showPrice;
    }

	/**
	 * The cursor must already be positioned on a row; each value is read by column name, so column
	 * order does not matter.
	 */
	public  static MIDBase_RuStorePay_SaveResult build(Cursor cursor)
	{

		int idss = cursor.getColumnIndex(Columns.SSID);
		int idresult = cursor.getColumnIndex(Columns.RESULT);
		int ideotherss = cursor.getColumnIndex(Columns.OTHER_SSID);
		int idgood = cursor.getColumnIndex(Columns.GOODID);
		int idsign =cursor.getColumnIndex(Columns.SIGN);
		int idpurchase_Info =cursor.getColumnIndex(Columns.PURCHASE_INFO);
        int idpurchase_sign =cursor.getColumnIndex(Columns.PURCHASE_SIGN);
		int idsynok_url =cursor.getColumnIndex(Columns.SYNOK_URL);
		int idprice =cursor.getColumnIndex(Columns.PRICE);
        int idcurrency=cursor.getColumnIndex(Columns.PRICE_CURRENCY);
        int idshowPrice=cursor.getColumnIndex(Columns.PRICE_SHOWPRICE);

		MIDBase_RuStorePay_SaveResult result = new MIDBase_RuStorePay_SaveResult();
		result.setssid(cursor.getString(idss));
		result.setResult(cursor.getString(idresult));
		result.setOther_ssid(cursor.getString(ideotherss));
		result.setGoodid(cursor.getString(idgood));
		result.setSign(cursor.getString(idsign));
		result.setPurchase_Info(cursor.getString(idpurchase_Info));
        result.setPurchase_sign(cursor.getString(idpurchase_sign));
		result.setSynok_url(cursor.getString(idsynok_url));
		result.setPrice(cursor.getString(idprice));
        result.setCurrency(cursor.getString(idcurrency));
        result.setShowPrice(cursor.getString(idshowPrice));
		return result;
	}

	/**
	 * The record's fields are copied as they are, so null fields are stored as SQL NULL.
	 */
	public static ContentValues compactValue(MIDBase_RuStorePay_SaveResult result){

		ContentValues values = new ContentValues();
		values.put(Columns.SSID, result.getssid());
		values.put(Columns.GOODID, result.getGoodid());
		values.put(Columns.OTHER_SSID, result.getOther_ssid());
		values.put(Columns.PURCHASE_INFO, result.getPurchase_Info());
		values.put(Columns.PURCHASE_SIGN, result.getPurchase_sign());
		values.put(Columns.RESULT, result.getResult());
		values.put(Columns.SIGN, result.getSign());
		values.put(Columns.SYNOK_URL, result.getSynok_url());
		values.put(Columns.PRICE, result.getPrice());
		// 24小时制，保证按updatetime排序时顺序正确
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
	    // The time is local device time at the moment of the call. Because the fields are
	    // fixed-width and zero-padded, string order in the "order by updatetime" query matches
	    // time order.
	    String s = df.format(new Date());  
		values.put(Columns.UPDATETIME, s);
        values.put(Columns.PRICE_CURRENCY,result.getCurrency());
        values.put(Columns.PRICE_SHOWPRICE,result.getShowPrice());
		return values;
	}

    //获取存储结果
    public static MIDBase_RuStorePay_SaveResult getSaveResult(Context context)
	{
        // Returns null when the table is empty.
        MIDBase_RuStorePay_SaveResult result = null;
        SaveSQl myDatabase = new SaveSQl(context);
        Cursor m_cursor = null;
        SQLiteDatabase db = null;
        try
        {
            db = myDatabase.getReadableDatabase();
            // Newest row first. Rows stamped in the same second have no defined order between
            // them.
            m_cursor = db.rawQuery("select * from " + TABLE_NAME + " order by updatetime desc ", null);
            if (m_cursor!=null && m_cursor.getCount() > 0)
            {
                m_cursor.moveToFirst();
                result=MIDBase_RuStorePay_SaveResult.build(m_cursor);
            }
            db.close();
        }
        finally
        {
            if (m_cursor != null)
            {
                m_cursor.close();
            }
            myDatabase.close();
        }
        return result;
	}

	//存储结果到本地
	public static void save(Context context,MIDBase_RuStorePay_SaveResult result){
		// other_ssid is "not null unique". SQLiteDatabase.insert returns -1 rather than throwing
		// when that is broken, so a null or repeated other_ssid leaves the table unchanged.
		SaveSQl myDatabase = new SaveSQl(context);
		SQLiteDatabase db = myDatabase.getReadableDatabase();
		Cursor m_cursor = null;
		try {
			m_cursor = db.rawQuery("select * from " + TABLE_NAME, null);
			ContentValues cv = MIDBase_RuStorePay_SaveResult.compactValue(result);
			db.insert(TABLE_NAME, null, cv);
		} finally {
			if (m_cursor != null) {
				m_cursor.close();
			}
			db.close();
			myDatabase.close();
		}
	}

	
	//按other_ssid删除数据
	public static void delete(Context context,String other_ssid){
		// With a null other_ssid nothing is deleted. Because other_ssid is unique, deleteflag is 0
		// or 1.
		Logs.i(LOG_TAG, "delete ssid = " + other_ssid);
		SaveSQl myDatabase = new SaveSQl(context);
		SQLiteDatabase db = myDatabase.getWritableDatabase();
        if (other_ssid!=null)
        {
            int deleteflag = db.delete(TABLE_NAME, Columns.OTHER_SSID + " = ?", new String[]{other_ssid});
            Logs.i(LOG_TAG, "delete deleteflag = " + deleteflag);
        }
		db.close();
		myDatabase.close();
	}
	
	/**
	 * Opens the app's purchase database. A change to DATABASE_VERSION triggers onUpgrade on
	 * devices that already have the table.
	 */
	public static class SaveSQl extends SQLiteOpenHelper {
		private static final String DATABASE_NAME = "midbase_googlepay.db";
		private static final int DATABASE_VERSION = 5;

		public SaveSQl(Context context) {
			super(context, new StringBuilder(DATABASE_NAME).toString(), null,
					DATABASE_VERSION);
		}

		public SaveSQl(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Creates the table at version 5 with every column, so onUpgrade is not needed for
			// fresh installs.
			db.beginTransaction();
			try {
                String creattb = "create table if not exists " + TABLE_NAME + "(" + Columns._ID + " integer primary key autoincrement," + Columns.OTHER_SSID + " text not null unique," + Columns.RESULT + " text ," + Columns.SSID + " text ," + Columns.GOODID + " text ," + Columns.SIGN + " text ," + Columns.PURCHASE_INFO + " text ," + Columns.PURCHASE_SIGN + " text ," + Columns.SYNOK_URL + " text ," + Columns.PRICE + " text ," + Columns.PRICE_CURRENCY + " text ," + Columns.PRICE_SHOWPRICE + " text ," + Columns.UPDATETIME + " text );";
				Logs.i(LOG_TAG," ===     " + creattb);
				db.execSQL(creattb);

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // 逐级升级：从3升级时还需要补上showprice列
            switch (oldVersion)
            {
                // Case 3 falls through into case 4, so a version-3 table gains both currency and
                // showprice. A version-4 table gains only showprice. Any other oldVersion changes
                // nothing.
                case 3:
                    db.execSQL("ALTER TABLE rustore ADD COLUMN currency text");
                case 4:
                    db.execSQL("ALTER TABLE rustore ADD COLUMN showprice text");
                    break;
            }
		}
	}

}
