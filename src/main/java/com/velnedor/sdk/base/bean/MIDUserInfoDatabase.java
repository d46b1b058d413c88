/*
 * Maps MIDUserInfo objects to and from rows of the UserInfo table in the SQLite database opened by
 * MIDUserSQLiteOpenHelper. build turns the cursor's current row into a MIDUserInfo. compactValue
 * and compactValueUpdate turn a MIDUserInfo into ContentValues for insert and update,
 * Base64-encoding the password that build later decodes. The static query, save and delete methods
 * each create their own helper, open the database, run one lookup or write, and close the cursor,
 * database and helper before returning, so no connection is shared between calls.
 */
package com.velnedor.sdk.base.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.velnedor.sdk.base.sqlite.MIDUserSQLiteOpenHelper;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.ArrayList;

/**
 * 数据库帮助类
 * 
 *
 */
public class MIDUserInfoDatabase {
	/** default sort order*/
	public static final String DEFAULT_SORT_ORDER = "sort asc";
	/**  table name */
	public static final String TABLE_NAME = "UserInfo";


	/**
	 * Columns
	 *
	 **/
	public class Columns implements BaseColumns {
		/**
		 * Column names of the UserInfo table, shared by build, both compact methods and every
		 * query. BaseColumns adds the standard _ID and _COUNT names.
		 */
		public static final String USERID = "userid";
		public static final String USERPWD = "userpwd";
		public static final String USERTOKEN = "usertoken";
		public static final String USERID_OTHER = "userid_other";
		public static final String USERTOKEN_OTHER = "usertoken_other";
		public static final String USERNAME = "username";
		public static final String USERNICK = "usernick";
		public static final String USEREMAIL = "useremail";
		public static final String USERPHONE = "userphone";
		public static final String USERHEADURL = "userheadurl";
		public static final String USERETYPE = "usertype";
		public static final String USERLOGINTYPE = "userlogintype";
		public static final String USERLOGINFLAG = "userloginflag";
		public static final String UPDATETIME = "updatetime";
		public static final String ORIGINALUSERTYPE = "originalusertype";
		public static final String CURRENTUSERTYPE = "currentusertype";
		public static final String USERLOGINOTHERTYPE = "userloginothertype";
		public static final String USERTHIRDTYPE = "thirdtype";
		public static final String USERLOGINTOKEN = "userlogintoken";
		public static final String USERPLATFORMID= "userplatformid";
		
		public static final String USERRANDMDEVICEID = "userrandomDeviceId";
		public static final String USERRETURNJSON = "returnjson";
		
		public static final String USERDEVICETYPE = "userDeviceType"; 			// 设备类型
		public static final String USERSNID = "userSnid";
		public static final String SDKEXTPARAM = "sdkExtParam";		 			// 游戏扩展参数
		public static final String VIEWNAME = "viewName";
		public static final String VIEWTYPE = "viewType";
		
		/**
		 * Private constructor; the class only serves as a holder of constants.
		 */
		private Columns() {}
		
	}
	
	
	/**
	 * 根据游标当前行构造用户信息
	 * 
	 */
	public static MIDUserInfo build(Cursor cursor){
		// Reads the row the cursor currently points at and never moves it, so callers position the
		// cursor first, as getUserInfoList and both getUserInfo methods do.
		Logs.i("MIDBaseSDKLog", " build  cursor = " + cursor.toString());
		MIDUserInfo info = null;

		// Looks up each index by column name, so the columns may appear in any order in the
		// result. getColumnIndex returns -1 for a name the result does not contain.
		int idxuserid = cursor.getColumnIndex(Columns.USERID);
		int idxuserpwd = cursor.getColumnIndex(Columns.USERPWD);
		int idxusertoken = cursor.getColumnIndex(Columns.USERTOKEN);
		
		int idxuserid_other = cursor.getColumnIndex(Columns.USERID_OTHER);
		int idxusertoken_other = cursor.getColumnIndex(Columns.USERTOKEN_OTHER);
		
		int idxusername = cursor.getColumnIndex(Columns.USERNAME);
		int idxusernick = cursor.getColumnIndex(Columns.USERNICK);
		int idxuseremail = cursor.getColumnIndex(Columns.USEREMAIL);
		int idxuserphone = cursor.getColumnIndex(Columns.USERPHONE);
		int idxuserheadUrl = cursor.getColumnIndex(Columns.USERHEADURL);
		int idxusertype = cursor.getColumnIndex(Columns.USERETYPE);
		int idxuserlogintype = cursor.getColumnIndex(Columns.USERLOGINTYPE);
		int idxuserloginflag = cursor.getColumnIndex(Columns.USERLOGINFLAG);
		int idxupdatetime = cursor.getColumnIndex(Columns.UPDATETIME);
		int idxuserRandomDeviceId = cursor.getColumnIndex(Columns.USERRANDMDEVICEID);	
        int idxOriginalUserType = cursor.getColumnIndex(Columns.ORIGINALUSERTYPE);	
		cursor.getColumnIndex(Columns.CURRENTUSERTYPE);
		int idxReturnJson = cursor.getColumnIndex(Columns.USERRETURNJSON);
		int idxuserLoginOtherType = cursor.getColumnIndex(Columns.USERLOGINOTHERTYPE);	
		
		int idxuserThirdType = cursor.getColumnIndex(Columns.USERTHIRDTYPE);	
		int idxuserLoginToken = cursor.getColumnIndex(Columns.USERLOGINTOKEN);	
		
		int idxUserPlatformID = cursor.getColumnIndex(Columns.USERPLATFORMID);	
		int idxUserDeviceType = cursor.getColumnIndex(Columns.USERDEVICETYPE); 			// 设备类型
		cursor.getColumnIndex(Columns.USERSNID);
		int idxSdkExtParam    = cursor.getColumnIndex(Columns.SDKEXTPARAM);
		int idxViewName       = cursor.getColumnIndex(Columns.VIEWNAME);
		int idxViewType       = cursor.getColumnIndex(Columns.VIEWTYPE);
		
		Logs.i("MIDBaseSDKLog", " build  idxuserLoginOtherType = " + idxuserLoginOtherType + "  idxuserLoginToken = " + idxuserLoginToken );
		Logs.i("MIDBaseSDKLog", " build  idxuserThirdType = " + idxuserThirdType + "  idxuserLoginToken = " + idxuserLoginToken );
		
		info = new MIDUserInfo();
		info.setUserID(cursor.getString(idxuserid));
		// The stored password is the Base64 text written by compactValue or compactValueUpdate, so
		// it is decoded here to restore the value the object held.
		info.setUserPwd(MIDSDKUtils.base64decode(cursor.getString(idxuserpwd)));
		info.setUserToken(cursor.getString(idxusertoken));
		
		info.setUserOtherID(cursor.getString(idxuserid_other));
		info.setUserOtherToken(cursor.getString(idxusertoken_other));

		info.setUserName(cursor.getString(idxusername));
		info.setUserNick(cursor.getString(idxusernick));
		info.setUserEmail(cursor.getString(idxuseremail));
		info.setUserPhone(cursor.getString(idxuserphone));
		info.setUserHeadUrl(cursor.getString(idxuserheadUrl));
		// The user type, login flag and other-login type are read as integers. Every other field
		// is read as a string.
		info.setUserType(cursor.getInt(idxusertype));
		
		info.setUserLoginType(cursor.getString(idxuserlogintype));
		info.setUserLoginFlag(cursor.getInt(idxuserloginflag));
		// The updatetime column fills the login time, the same value the compact methods write
		// from getUserLoginTime.
		info.setUserLoginTime(cursor.getString(idxupdatetime));
		info.setUserReturnJson(cursor.getString(idxReturnJson));
		info.setUserRandomDeviceId(cursor.getString(idxuserRandomDeviceId));
		info.setOriginalUserType(cursor.getString(idxOriginalUserType));
		info.setUserLoginOtherType(cursor.getInt(idxuserLoginOtherType));
		info.setUserThirdType(cursor.getString(idxuserThirdType));
		info.setUserLoginToken(cursor.getString(idxuserLoginToken));
		info.setUserPlatformID(cursor.getString(idxUserPlatformID));
		info.setUserDeviceType(cursor.getString(idxUserDeviceType));
        info.setSdkExtParam(cursor.getString(idxSdkExtParam));
		info.setViewName(cursor.getString(idxViewName));
		info.setViewType(cursor.getString(idxViewType));		
		
		Logs.i("MIDBaseSDKLog", " build  userinfo = " + info.toString());
		return info;
	}
	
	/**
	 * 构造插入用的值
	 * 
	 * @param info  用户信息
	 * @return 列值
	 */
	public static ContentValues compactValue(MIDUserInfo info){
		// Puts one entry per column, each taken from the matching getter. The password goes
		// through MIDSDKUtils.base64encode so that build can decode it.
		ContentValues values = new ContentValues();
		values.put(Columns.USERID, info.getUserID());
		values.put(Columns.USERPWD, MIDSDKUtils.base64encode(info.getUserPwd()));
		values.put(Columns.USERTOKEN, info.getUserToken());
		
		values.put(Columns.USERID_OTHER, info.getUserOtherID());
		values.put(Columns.USERTOKEN_OTHER, info.getUserOtherToken());
		
		values.put(Columns.USERNAME, info.getUserName());
		values.put(Columns.USERNICK, info.getUserNick());
		values.put(Columns.USEREMAIL, info.getUserEmail());
		values.put(Columns.USERPHONE, info.getUserPhone());
		values.put(Columns.USERHEADURL, info.getUserHeadUrl());
		values.put(Columns.USERETYPE, info.getUserType());
		
		values.put(Columns.USERLOGINTYPE, info.getUserLoginType());
		values.put(Columns.USERLOGINFLAG, info.getUserLoginFlag());
		values.put(Columns.UPDATETIME, info.getUserLoginTime());
		values.put(Columns.USERRANDMDEVICEID, info.getUserRandomDeviceId());
		// A null return JSON is stored as an empty string rather than SQL NULL. Otherwise its
		// toString form is stored.
		values.put(Columns.USERRETURNJSON, info.getUserReturnJson() == null ? "" : info.getUserReturnJson().toString());
		values.put(Columns.ORIGINALUSERTYPE, info.getOriginalUserType());
		// The current-user-type column receives the login type, the same value written to
		// userlogintype.
		values.put(Columns.CURRENTUSERTYPE, info.getUserLoginType());
		
		values.put(Columns.USERLOGINOTHERTYPE, info.getUserLoginOtherType());
		values.put(Columns.USERTHIRDTYPE, info.getUserThirdType());
		values.put(Columns.USERLOGINTOKEN, info.getUserLoginToken());
		
		values.put(Columns.USERPLATFORMID, info.getUserPlatformID());
		values.put(Columns.USERDEVICETYPE, info.getUserDeviceType());	
		values.put(Columns.SDKEXTPARAM, info.getSdkExtParam());
		values.put(Columns.VIEWNAME, info.getViewName());
		values.put(Columns.VIEWTYPE, info.getViewType());	
		
		// 只记录列名，避免密码和令牌写入日志
		Logs.i("MIDBaseSDKLog", " ContentValues  userinfo = " + values.keySet().toString());
		return values;
	}
	
	/**
	 * 构造更新用的值
	 * 
	 * @param info  用户信息
	 * @return 列值
	 */
	public static ContentValues compactValueUpdate(MIDUserInfo info){
		// Builds the same key set as compactValue, userid included. An update therefore rewrites
		// every column of the matched row with the object's current values, and a null getter
		// result sets that column to NULL.
		ContentValues values = new ContentValues();
		
		values.put(Columns.USERID, info.getUserID());
		values.put(Columns.USERPWD, MIDSDKUtils.base64encode(info.getUserPwd()));
		values.put(Columns.USERTOKEN, info.getUserToken());
		
		values.put(Columns.USERID_OTHER, info.getUserOtherID());
		values.put(Columns.USERTOKEN_OTHER, info.getUserOtherToken());
		
		values.put(Columns.USERNAME, info.getUserName());
		values.put(Columns.USERNICK, info.getUserNick());
		values.put(Columns.USEREMAIL, info.getUserEmail());
		values.put(Columns.USERPHONE, info.getUserPhone());
		values.put(Columns.USERHEADURL, info.getUserHeadUrl());
		values.put(Columns.USERETYPE, info.getUserType());
		
		values.put(Columns.USERLOGINTYPE, info.getUserLoginType());
		values.put(Columns.USERLOGINFLAG, info.getUserLoginFlag());
		values.put(Columns.UPDATETIME, info.getUserLoginTime());
		values.put(Columns.USERRANDMDEVICEID, info.getUserRandomDeviceId());
		values.put(Columns.USERRETURNJSON, info.getUserReturnJson() == null ? "" : info.getUserReturnJson().toString());
		values.put(Columns.ORIGINALUSERTYPE, info.getOriginalUserType());
		values.put(Columns.CURRENTUSERTYPE, info.getUserLoginType());
		
		
		values.put(Columns.USERLOGINOTHERTYPE, info.getUserLoginOtherType());
		values.put(Columns.USERTHIRDTYPE, info.getUserThirdType());
		values.put(Columns.USERLOGINTOKEN, info.getUserLoginToken());
		
		values.put(Columns.USERPLATFORMID, info.getUserPlatformID());
		values.put(Columns.USERDEVICETYPE, info.getUserDeviceType());	
		
        values.put(Columns.SDKEXTPARAM, info.getSdkExtParam());
		values.put(Columns.VIEWNAME, info.getViewName());
		values.put(Columns.VIEWTYPE, info.getViewType());	
		
		// 只记录列名，避免密码和令牌写入日志
		Logs.i("MIDBaseSDKLog", " ContentValues  userinfo = " + values.keySet().toString());
		return values;
	}
	
	/**
	 * 获取用户记录列表，按更新时间倒序<br>
	 *
	 * @param ctx
	 */
	public static ArrayList<MIDUserInfo> getUserInfoList(Context ctx, boolean islogin,boolean isNormal){
		ArrayList<MIDUserInfo> list = new ArrayList<MIDUserInfo>();
		
		// Both filters compare against 0: rows with a login flag of 0 and a user type of 0 are the
		// ones this query selects.
		int islogin_login = 0;
		int usertype_normal = 0;
		
		// Each call gets a fresh helper that is closed in finally, so the returned list holds
		// plain objects with no cursor or database left open behind them.
		MIDUserSQLiteOpenHelper dbHelper = new MIDUserSQLiteOpenHelper(ctx);
		
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			StringBuffer sb = new StringBuffer();
			sb.append("select * from ");
			sb.append(TABLE_NAME);
			// With islogin and isNormal both true the SQL reads "select * from UserInfo where
			// userloginflag = 0 and usertype = 0 order by updatetime desc". With only isNormal it
			// filters on usertype = 0, with only islogin on userloginflag = 0, and with neither it
			// returns every row.
			if(islogin){
				sb.append(" where ");
				sb.append(Columns.USERLOGINFLAG);
				sb.append(" = ");
				sb.append(islogin_login);
				if(isNormal){
					sb.append(" and ");
					sb.append(Columns.USERETYPE);
					sb.append(" = ");
					sb.append(usertype_normal);
				}
			}else{
				if(isNormal){
					sb.append(" where ");
					sb.append(Columns.USERETYPE);
					sb.append(" = ");
					sb.append(usertype_normal);
				}
			}
			
			// Descending on updatetime, so the list starts with the most recently updated row.
			sb.append(" order by ");
			sb.append(Columns.UPDATETIME);
			sb.append(" desc ");
			// No selection arguments are passed because the only values in the SQL are the
			// constant 0 filters.
			cursor = db.rawQuery(sb.toString(), null);
			if (cursor != null) {
				// Walks every row from first to last and converts each one with build. For an
				// empty result, moveToFirst fails and isAfterLast is already true, so the list
				// comes back empty.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					list.add(build(cursor));
					cursor.moveToNext();
				}
			}
			db.close();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			
			dbHelper.close();
		}
		
		return list;
		
		
	}
	

	 /**
	 * 保存<br>
	 * 
	 * used: 保存用户信息，已存在该用户id则更新，否则插入<br>
	 *
	 * @param ctx
	 * @param userinfo
	 */
	public static void save(Context ctx, MIDUserInfo userinfo){
		Logs.i("MIDBaseSDKLog", " save  userinfo = " + userinfo.toString());
		MIDUserSQLiteOpenHelper dbHelper = new MIDUserSQLiteOpenHelper(ctx);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		
				Cursor cursor = null;
				try {
					// The id is bound as a ? argument in both the lookup and the update, so it
					// never becomes part of the SQL text.
					String[] idArgs = new String[] { String.valueOf(userinfo.getUserID()) };
					StringBuffer sb = new StringBuffer();
					sb.append("select * from ");
					sb.append(TABLE_NAME);
					sb.append(" where ");
					sb.append(Columns.USERID);
					sb.append(" = ");
					sb.append("?");
					cursor = db.rawQuery(sb.toString(), idArgs);

					// When a row with this userid exists, every such row is updated; with no match
					// a new row is inserted. save therefore acts as an insert-or-update keyed on
					// userid.
					if (cursor != null && cursor.getCount() > 0) {
						
						db.update(TABLE_NAME, compactValueUpdate(userinfo), Columns.USERID + " = ?", idArgs);
					}else{
						db.insert(TABLE_NAME, null, compactValue(userinfo));
					}
					// The database is closed after the write. The cursor and helper are closed in
					// finally, whether or not the lookup or write succeeds.
					db.close();
				}finally {
					if (cursor != null) {
						cursor.close();
					}
					dbHelper.close();
				}
					
	}
	
	
	 /**
	 * 更新<br>
	 * 
	 * used: 如果已存在该用户id，则更新其信息<br>
	 *
	 * @param ctx
	 * @param userinfo
	 */
	public static void updateUser(Context ctx, MIDUserInfo userinfo){
		Logs.i("MIDBaseSDKLog", " save  userinfo = " + userinfo.toString());
		MIDUserSQLiteOpenHelper dbHelper = new MIDUserSQLiteOpenHelper(ctx);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		
				Cursor cursor = null;
				try {
					String[] idArgs = new String[] { String.valueOf(userinfo.getUserID()) };
					StringBuffer sb = new StringBuffer();
					sb.append("select * from ");
					sb.append(TABLE_NAME);
					sb.append(" where ");
					sb.append(Columns.USERID);
					sb.append(" = ");
					sb.append("?");
					cursor = db.rawQuery(sb.toString(), idArgs);
					// Same lookup as save, but a userid with no stored row is left alone and
					// nothing is inserted.
					if (cursor != null && cursor.getCount() > 0) {
						
						db.update(TABLE_NAME, compactValueUpdate(userinfo), Columns.USERID + " = ?", idArgs);
					}
					db.close();
				}finally {
					if (cursor != null) {
						cursor.close();
					}
					dbHelper.close();
				}
						
	}
	

	
	 /**
	 * 返回用户信息<br>
	 * 
	 * used: 根据用户名返回用户信息<br>
	 *
	 * @param ctx
	 * @param username
	 * @return
	 */
	public static MIDUserInfo getUserInfo(Context ctx, String username){
		MIDUserInfo info = null;
		MIDUserSQLiteOpenHelper dbHelper = new MIDUserSQLiteOpenHelper(ctx);
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			StringBuffer sb = new StringBuffer();
			sb.append("select * from ");
			sb.append(TABLE_NAME);
			sb.append(" where ");
			sb.append(Columns.USERNAME);
			sb.append(" = ");
			sb.append("?");
			// String.valueOf turns a null username into the text "null", so a null argument looks
			// up a row whose username is literally that text.
			cursor = db.rawQuery(sb.toString(), new String[] { String.valueOf(username) });
			// Only the first matching row is built. When several rows share the username, which
			// one comes first depends on SQLite's row order, since the query has no ORDER BY. No
			// match returns null.
			if (cursor != null && cursor.moveToFirst()) {
				info = build(cursor);
			}
			db.close();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			
			dbHelper.close();
		}
		return info;
		
	}
	
	/**
	 * 返回用户信息<br>
	 * 
	 * used: 根据用户userid返回用户信息<br>
	 *
	 * @param ctx
	 * @param frontUserId
	 * @return
	 */
	public static MIDUserInfo getUserInfo_id(Context ctx, String frontUserId){
		MIDUserInfo info = null;
		MIDUserSQLiteOpenHelper dbHelper = new MIDUserSQLiteOpenHelper(ctx);
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			StringBuffer sb = new StringBuffer();
			sb.append("select * from ");
			sb.append(TABLE_NAME);
			sb.append(" where ");
			sb.append(Columns.USERID);
			sb.append(" = ");
			sb.append("?");
			cursor = db.rawQuery(sb.toString(), new String[] { String.valueOf(frontUserId) });

			if (cursor != null) {
				// Returns the first row whose userid matches, or null when none does.
				if (cursor.moveToFirst()) {
					info = build(cursor);
				}
				cursor.close();
			}
			db.close();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			dbHelper.close();
		}

		return info;
	}
	
	 /**
	 * 删除<br>
	 * 
	 * used: 根据用户名删除用户信息<br>
	 *
	 * @param ctx
	 * @param username
	 */
	public static void delete(Context ctx, String username){
		
		MIDUserSQLiteOpenHelper dbHelper = new MIDUserSQLiteOpenHelper(ctx);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The database is opened and closed even when the name is empty, and in that case nothing
		// is deleted. Otherwise every row with that username is removed.
		if(!MIDSDKUtils.isEmpty(username)){
			db.delete(TABLE_NAME, Columns.USERNAME + "=?", new String[] { username });
		}
		db.close();
		dbHelper.close();
		
	}
	
	
	 /**
	 * 删除<br>
	 * 
	 * used: 根据用户id删除用户信息<br>
	 *
	 * @param ctx
	 * @param frontUserId
	 */
	public static void deleteforid(Context ctx, String frontUserId){
		
		MIDUserSQLiteOpenHelper dbHelper = new MIDUserSQLiteOpenHelper(ctx);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Same pattern as delete, but matches on userid instead of username.
		if(!MIDSDKUtils.isEmpty(frontUserId)){
			db.delete(TABLE_NAME, Columns.USERID + "=?", new String[] { frontUserId });
		}
		db.close();
		dbHelper.close();
		
	}
	
	 /**
	 * 已弃用，空实现<br>
	 *
	 * @param ctx
	 */
	@Deprecated
	public static void DeleteAll(Context ctx) {

	}
	
}
