/*
 * Static helpers used across the SDK. They fill placeholder values for missing request fields and
 * do Base64-plus-URL encoding. They read the asset files opm_info (JSON), sdkgameinfo.cfg and
 * prop.cfg (properties), and store byte-inverted data in private files. They also query package,
 * device, network and screen details, set up fullscreen windows, and format dates and time zones.
 * Several helpers reach the current Activity or Application through the MIDBaseDataCollector
 * singleton, so that singleton must be filled before they run. Encryption calls go to native
 * methods in MIDBaseJniLIbrary under the class lock, and the only mutable state is the cached
 * HeaderCpuInfo string.
 */
package com.velnedor.sdk.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velnedor.sdk.base.MIDBaseConstant;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.ndklibrary.MIDBaseJniLIbrary;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.checkEmulatorUtil;
import com.velnedor.sdk.utils.phonestate.MIDPhoneState;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.codec.binary.Base64;

public class MIDSDKUtils {
	/**
	 * 获取JsonObject中的String数据。如果为空，则返回空String。
	 * @param jsonObject    JsonObject
	 * @param name          String数据的Name
	 */
	public static String getJsonString(JSONObject jsonObject, String name) throws JSONException {
		// Checking has() and isNull() first means a missing key or a JSON null gives "" instead of
		// a JSONException from getString.
		if (jsonObject.has(name) && !jsonObject.isNull(name))
			return jsonObject.getString(name);
		else
			return "";
	}
	/**
	 * Base64 网络URL  编   码（ENcode）
	 * @param value
	 * @return
	 */
	public static String base64encode(String value) {
		// A null input passes through as null, and any failure during encoding also returns null
		// after logging, so callers must handle null either way.
		if(value == null) {
			return null;
		}
		try {
			// The platform-default bytes are Base64-encoded, then URL-encoded so '+', '/' and '='
			// survive in a query string; for example "hi" becomes "aGk=" and then "aGk%3D".
			String encodeyStr = new String(org.apache.commons.codec.binary.Base64.encodeBase64(value.getBytes()));
			String temp = URLEncoder.encode(encodeyStr,"UTF-8");
			return temp;
		} catch (Exception e) {
			Logs.e("MIDBaseSDKLog", value+" base64encode is err, e == "+e);
		}
		return null;
	}
	/**
	 * Base64 网络URL  解    码（DeCode）
	 * @param value
	 * @return
	 */
	public static String base64decode(String value) {
		if(value == null) {
			return null;
		}
		try {
			// This reverses base64encode in the opposite order: URL-decoding first and then
			// Base64, so "aGk%3D" becomes "aGk=" and then "hi".
			String encodeyStr = URLDecoder.decode(value, "UTF-8");
			String temp = new String(org.apache.commons.codec.binary.Base64.decodeBase64(encodeyStr.getBytes()));
			return temp;
		} catch (Exception e) {
			Logs.e("MIDBaseSDKLog", value+" base64decode is err, e == "+e);
		}
		return null;
	}
	/**
	 * 字符串转换
	 * @param str 字符串数据
	 * @return String
	 */
	public static String StringTransformation(String str) {
		// Null and "" both become the "-" placeholder, while any other string, including
		// whitespace, is returned unchanged.
		if (isEmpty(str)){
			return "-";
		}else{
			return str;
		}
	}
	/**
	 * 字符串转换
	 * @param str 字符串数据
	 * @return String
	 */
	public static String getHeaderValue(String str) {
		// Null and "" become "0" so a header never carries an empty value.
		if (!isEmpty(str)){
			return str;
		}else{
			return "0";
		}
	}

	/**
	 * 字符串转换
	 * @param str 字符串数据
	 * @return String
	 */
	public static String getPhoneInfoValue(String str) {
		if (!isEmpty(str)){
			// Non-empty values are also stripped by checkValue, so "abc中" becomes "abc"; a value
			// made only of stripped characters comes back as "" rather than "0".
			return checkValue(str);
		}else{
			return "0";
		}
	}

	/**
	 * 字符串转换
	 * @param value 字符串数据
	 * @return String
	 */
	public static String  checkValue(String value){
		// 过滤掉 \u001F-\u007F 范围以外的字符
		Pattern emoji = Pattern.compile("[^\\u001F-\\u007F]");
		// replaceAll removes every character outside the range, so a tab and every non-ASCII
		// character, including both halves of an emoji's surrogate pair, are dropped: "a\tb😀"
		// becomes "ab". The pattern is compiled again on each call.
		return emoji.matcher(value).replaceAll("");
	}

	/**
	 * 字符串转换
	 * @param str 字符串数据
	 * @return String
	 */
	public static String getNotNull(String str){
		// Only null is replaced by ""; an empty string is returned as it is.
		String newstring = "";
		if (str == null) {
			return newstring;
		}else{
			return str;
		}
	}
	/**
	 * getApkPath
	 * @param context
	 * @return String
	 */
	public static String getApkPath(Context context) {
		// A null context gives "", but a failed package lookup gives null because sourceDir stays
		// unset, so callers see two different empty results.
		if(context == null) {
			return "";
		}
		String sourceDir = null;
		try {
			// sourceDir is the path of the installed base APK; the GET_ACTIVITIES and
			// GET_META_DATA flags add data this method does not read.
			sourceDir = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES |
					PackageManager.GET_META_DATA).applicationInfo.sourceDir;
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logs.i("MIDBaseSDKLog"," getApkPath sourceDir = "+sourceDir);
		return sourceDir;
	}

	public static boolean isEmulator(Context context){
		// The answer comes from the checkEmulatorUtil singleton's readSysProperty with a null
		// second argument and is returned as-is.
		boolean isSimulator = checkEmulatorUtil.getSingleInstance().readSysProperty(context, null);
		return isSimulator;
	}

	/**
	 * 获得应用版本
	 * @return
	 */
	public static String getAppVersion(Context context){
		String version = "";
		try {
			// versionName is whatever the manifest declares and can be null; any lookup failure
			// returns "".
			PackageInfo pi=context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version=pi.versionName;
			return version;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 获得应用版本号
	 * @return
	 */
	public static String getAppVersionCode(Context context){
		try {
			String versionCode = "";
			// From API 28, getLongVersionCode also carries versionCodeMajor in its upper 32 bits,
			// while older releases only have the int versionCode; both become decimal strings.
			if (Build.VERSION.SDK_INT >= 28) {
				versionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode());
			}else{
				versionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
			}
			return versionCode;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 获取到签名方法的值
	 * @param mContext
	 * @return
	 */
	public static String getAppMD5Sign(Context mContext) {
		try {
			String sign = "";
			try {
				// UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch;
				// without it, a missing native library would crash the caller instead of yielding
				// "".
				sign = MIDBaseJniLIbrary.getapkinfo(mContext);
			} catch (UnsatisfiedLinkError e) {
				Logs.i("MIDBaseSDKLog", "JNI method not found: " + e.getMessage());
			} catch (Exception e) {
				Logs.i("MIDBaseSDKLog", "JNI call failed: " + e.getMessage());
			}
			return sign;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getApkMD5(Context mContext) {
		// Unlike getAppMD5Sign there is no catch here, so a link error or exception from the
		// native geta reaches the caller.
		return MIDBaseJniLIbrary.geta(mContext);
	}

	/**
	 * 检查字符串是否为空
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isEmpty(String value) {
		// Only null and the zero-length string count as empty; "  " is not empty.
		return value == null ? true : value.isEmpty();
	}

	/**
	 * 获取NET类型
	 * @param context
	 * @return
	 */
	public static int getNetWorkSubType(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// getActiveNetworkInfo returns null when no network is active; the NullPointerException
		// from getType is swallowed and 0 is returned. 0 is also the value of
		// ConnectivityManager.TYPE_MOBILE.
		NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
		int networkType = 0;
		try {
			networkType = netInfo.getType();
		} catch (Exception e) {

		}
		return networkType;
	}

	/**
	 * Anahtar ile DES şifreleme yapar
	 */
	public synchronized static String EncryptToDESFromKey(String text) {
		String encrypt = "";
		try {
			// The result comes from the native dataE; any Exception leaves "". Being synchronized,
			// it shares the class lock with the other encrypt/decrypt helpers, so native crypto
			// calls run one at a time.
			encrypt = MIDBaseJniLIbrary.dataE(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypt;
	}

	public synchronized static String CreateSecretKey() {
		// Builds an 8-entry key, each entry drawn uniformly from MIDBaseConstant.KeyItem; with n
		// items there are n^8 possible keys. An empty KeyItem makes nextInt throw
		// IllegalArgumentException.
		int maxIndex = MIDBaseConstant.KeyItem.length;
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < 8; i++) {
			int index = new SecureRandom().nextInt(maxIndex);
			s.append(MIDBaseConstant.KeyItem[index]);
		}
		return s.toString();
	}

	/**
	 * Anahtar ile DES şifrelemesini çözer.
	 */
	public synchronized static String DecryptByDESFromKey(String text) {
		// Rejected input returns null, while a native failure below returns "", so callers can
		// tell the two cases apart.
		if (MIDSDKUtils.isEmpty(text) || !isCanDesDecrypt(text)) {
			Logs.i("MIDBaseSDKLog", " DecryptByDESFromKey  request == NULL");
			return null;
		}
		String decrypt = "";
		try {
			// The native dataD does the decryption; an Exception leaves "".
			decrypt = MIDBaseJniLIbrary.dataD(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decrypt;
	}

	/**
	 *     Dizgelerle DES Şifreleme
	 */
	public synchronized static String EncryptByDESFromStringKey(String text, String key) {
		String encrypt = "";
		try {
			// The caller's key goes straight to the native dataEKey; unlike the decrypting
			// counterpart, empty text or key is not rejected here.
			encrypt = MIDBaseJniLIbrary.dataEKey(text,key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypt;
	}

	/**
	 * Kendi KEY değeriyle DES şifreleme
	 * @param text
	 * @return
	 */
	public synchronized static String EncryptByDESFromdefKey(String text) {
		String encrypt = "";
		try {
			// No key is passed from Java; the native dataEDefKey receives only the text.
			encrypt = MIDBaseJniLIbrary.dataEDefKey(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypt;
	}

	/**
	 * Dizgelerle DES Şifre Çözme
	 */
	public synchronized static String DecryptByDESFromStringKey(String data, String key) {
		// Both data and key must be non-empty and data must pass isCanDesDecrypt, otherwise null
		// is returned before the native call.
		if (MIDSDKUtils.isEmpty(data) || MIDSDKUtils.isEmpty(key) || !isCanDesDecrypt(data)) {
			Logs.i("MIDBaseSDKLog", " DecryptByDESFromKey  data == NULL || key == null");
			return null;
		}
		String decrypt = "";
		try {
			decrypt = MIDBaseJniLIbrary.dataDkey(data,key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decrypt;
	}

	/**
	 * 获得应用名称
	 * @return
	 */
	public static String getAppName(Context context){
		try {
			// loadLabel resolves the manifest label resource, falling back to the package name
			// when none is set; any failure returns "".
			String name=context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
					.applicationInfo.loadLabel(context.getPackageManager()).toString();
			return name;
		} catch (Exception e) {
			return "";
		}
	}


	/*
	 * 判断横竖屏切换
	 */
	public static boolean IsLandscape(Activity activity){
		// The default is landscape: with an Activity, only ORIENTATION_PORTRAIT gives false, and
		// square or undefined orientations count as landscape.
		boolean orientationIsLandscape = true;
		if(activity != null){
			Configuration mConfiguration = activity.getResources().getConfiguration(); //获取设置的配置信息
			int ori = mConfiguration.orientation; //获取屏幕方向
			if(ori == mConfiguration.ORIENTATION_LANDSCAPE){
				Logs.i("MIDBaseSDKLog","IsLANDSCAPE is true");
				orientationIsLandscape = true;
			}else if(ori == mConfiguration.ORIENTATION_PORTRAIT){
				Logs.i("MIDBaseSDKLog","IsLANDSCAPE is false");
				orientationIsLandscape = false;
			}else{
				Logs.i("MIDBaseSDKLog","IsLANDSCAPE is true");
				orientationIsLandscape = true;
			}
		}else{
			// Without an Activity, the manifest meta-data key midbase_screenOrientation decides;
			// only "portrait", which is also the default for a missing key, returns false.
			String orientationIsLandscapestr = "portrait";
			try {
				if(MIDBaseDataCollector.getInstance().getApplication() != null){
					// If the Application is not set, or the meta-data bundle is null (the
					// NullPointerException is caught), control falls through and true is returned.
					orientationIsLandscapestr = MIDBaseDataCollector.getInstance().getApplication().getPackageManager().getApplicationInfo(MIDBaseDataCollector.getInstance().getApplication().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("midbase_screenOrientation","portrait");
					if("portrait".equals(orientationIsLandscapestr)){
						return false;
					}
				}
			}catch (Exception e) {
				Logs.i("MIDBaseSDKLog","MIDSDKUtils IsLandscape e = "+e.getMessage());
			}
		}
		return orientationIsLandscape;
	}


	/**
	 * Reads the opm_info asset as JSON and returns getTagName.getField as a string; a missing or
	 * empty asset, a missing tag or a missing field all give null.
	 */
	public static String getInfoValue(String getTagName, String getField) {
		String value = null;
		String json = null;
		//读取assets中的opm_info文件
		json=getFile_Assets("opm_info");
		//判断读取的内容是否为空，为空直接返回
		if (json == null) {
			return null;
		}
		//将读取的内容转换成jsonObject
		try {
			//创建一个jsonObject
			JSONObject jsonObject = new JSONObject(json);
			//获取根节点下getTagName节点
			JSONObject radius = jsonObject.getJSONObject(getTagName);
			//从json中取出数据
			value = radius.getString(getField);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}


	/**
	 * get_cfg_value get read sdkgameinfo.cfg
	 * @param cfg_key
	 * @return
	 */
	public static String getCfgValue(String cfg_key) {
		String value = null;
		// sdkgameinfo.cfg is parsed as Java properties on each call; nothing is cached between
		// calls.
		String cfg = getFile_Assets("sdkgameinfo.cfg");
		if (cfg == null) {
			return null;
		}
		Properties props = new Properties();
		try {
			// Properties.load(InputStream) reads ISO-8859-1, so each UTF-8 byte of the text turns
			// into one char; the step below reverses that. For example "名" loads as three Latin-1
			// chars and is rebuilt as "名".
			props.load(new ByteArrayInputStream(cfg.getBytes()));
			value = props.getProperty(cfg_key);
			if (value == null) {
				return null;
			}
			// The ISO-8859-1 bytes are exactly the original UTF-8 bytes, so decoding them as UTF-8
			// restores non-ASCII values.
			value = new String(value.getBytes("ISO-8859-1"),"UTF-8");
		} catch (Exception e) {
			// After an exception the value may still be the raw undecoded string, or null if
			// loading failed first.
			Logs.e("MIDBaseSDKLog", "get_cfg_value is error, e == " + e);
		}
		return value;
	}

	/**
	 * get_propcfg_value get read prop.cfg
	 * @param cfg_key
	 * @return
	 */
	public static String  getCfgPropValue(String cfg_key) {
		String value = null;
		// This is the same flow as getCfgValue, applied to prop.cfg, with the same Latin-1 to
		// UTF-8 round trip.
		String propscfg = getFile_Assets("prop.cfg");
		if (propscfg == null) {
			return null;
		}
		Properties props = new Properties();
		try {
			props.load(new ByteArrayInputStream(propscfg.getBytes()));
			value = props.getProperty(cfg_key);
			if (value == null) {
				return null;
			}
			value = new String(value.getBytes("ISO-8859-1"),"UTF-8");
		} catch (Exception e) {
			Logs.e("MIDBaseSDKLog", "get_propcfg_value is error, e == " + e);
		}
		return value;
	}

	/**
	 * read_asset_file read assets file
	 * @param assets_file
	 * @return
	 */
	public static String getFile_Assets(String assets_file) {
		// The whole asset is read through the collector's Activity in 64-byte chunks and decoded
		// as UTF-8. An empty asset returns null, not "". Only IOException is caught, so a missing
		// Activity throws NullPointerException to the caller.
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			Activity activity = MIDBaseDataCollector.getInstance().getmActivity();
			InputStream inputStream = activity.getAssets().open(assets_file);
			byte[] b = new byte[64];
			int leng;

			try {
				while ((leng = inputStream.read(b)) > -1) {
					baos.write(b, 0, leng);
				}
			} finally {
				// The finally block closes the stream even when a read fails partway.
				inputStream.close();
			}

			if (baos.size() > 0) {
				return new String(baos.toByteArray(), "UTF-8");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Applies bitwise NOT to every byte, so using it twice restores the data: 0x41 becomes 0xBE
	 * and then 0x41 again. Null or empty input returns null.
	 */
	public static byte[] GetBytes(byte[] bSrc) {
		if (bSrc == null || bSrc.length <= 0){
			return null;
		}
		int size = bSrc.length;
		byte[] bResult = new byte[size];
		for (int i = 0; i < bSrc.length; i++) {
			bResult[i] = (byte) (~bSrc[i]);
		}
		return bResult;
	}
	
	public static boolean saveDataToPhone(Context mActivity, byte[] data, String file_name){
		try {
			// The file holds the inverted bytes, and getDataFromPhone inverts them back; the
			// String overloads reject empty data before calling this method.
			data = GetBytes(data);
			// MODE_PRIVATE creates or replaces the file in the app's internal files directory.
			FileOutputStream buf = mActivity.openFileOutput(file_name, Context.MODE_PRIVATE);
			DataOutputStream out = new DataOutputStream(buf);
			try {
				// true is returned only after both streams close; on a write error the underlying
				// stream is closed and the method falls through to false.
				out.write(data);
				out.close();
				buf.close();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				Logs.e("MIDBaseSDKLog", "SaveDataToPhone is err , e == " + e);
				try {
					buf.close();
				} catch (IOException ignored) {
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Logs.e("MIDBaseSDKLog", "SaveDataToPhone is err , e == " + e);
		}
		return false;
	}

	public static byte[] getDataFromPhone(Context mActivity, String file_name){
		byte[] temp = null;
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// A missing file is logged at info level and null is returned, so a first read before
			// any save is treated as normal.
			FileInputStream is = mActivity.openFileInput(file_name);
			DataInputStream in = new DataInputStream(is);
			int tempByte;
			try {
				// The file is read one byte at a time; an empty file leaves temp null.
				while((tempByte = in.read())!=-1)
				{
					baos.write(tempByte);
				}
				if(baos.size()>0){
					temp= baos.toByteArray();
					// This undoes the inversion applied by saveDataToPhone.
					temp = GetBytes(temp);
				}
				baos.close();
				in.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				Logs.e("MIDBaseSDKLog", "GetDataFromPhone is err , e == " + e);
			}
		}
		catch (FileNotFoundException e) {
			Logs.i("MIDBaseSDKLog", "GetDataFromPhone is err , e == " + e);
		}
		return temp;
	}

	/**
	 *    Geçerli zamanı yyyyMMddHHmmss biçiminde döndürür.
	 */
	public static String getTimeDate() {
		// Uses the default time zone and locale, giving 14 digits such as year, month, day, hour,
		// minute and second run together.
		String format="yyyyMMddHHmmss";
		SimpleDateFormat sameFormat=new SimpleDateFormat(format);
		return  sameFormat.format(new Date());
	}
	/**
	 *    Geçerli zamanı milisaniye (ms) olarak döndürür.
	 */
	public static long getTimeInMillis() {
		// This is the same value as System.currentTimeMillis().
		return new Date().getTime();
	}


	/**
	 * Kart yolu
	 */
	public static String getSDCardPath() {
		String sdcardpath = null;
		try {
			// A path is returned only when the state is MEDIA_MOUNTED; read-only, removed or
			// unmounted storage gives null.
			String sdstatus = Environment.getExternalStorageState();
			boolean sdCardExist = sdstatus.equals(Environment.MEDIA_MOUNTED);

			if (sdCardExist) {
				File sdcardDir = Environment
						.getExternalStorageDirectory();
				sdcardpath = sdcardDir.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logs.e("MIDBaseSDKLog", "getSDCardPath is err,e == " + e);
		}
		return sdcardpath;
	}

	/**
	 * Önbellekte uygulama yolu alınır
	 */
	public static String getAppCachePath(Context mContext) {
		String restr = null;
		try {
			// A null context throws inside the try, so null is returned.
			restr = mContext.getCacheDir().toString();
		} catch (Exception e) {
			e.printStackTrace();
			Logs.e("MIDBaseSDKLog", "getAppCachePath is err,e == " + e);
		}
		return restr;
	}
	/**
	 * Önbellekte uygulama yolu alınır
	 */
	public static String getAppCachePathndk() {
		String restr = null;
		try {
			// The Application is preferred, then the Activity; if neither is set the result is "",
			// and null only comes from an exception.
			restr = "";
			if(MIDBaseDataCollector.getInstance().getApplication() != null){
				restr = MIDBaseDataCollector.getInstance().getApplication().getCacheDir().toString();
			}else if(MIDBaseDataCollector.getInstance().getmActivity() != null){
				restr = MIDBaseDataCollector.getInstance().getmActivity().getCacheDir().toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logs.e("MIDBaseSDKLog", "getAppCachePath is err,e == " + e);
			restr = null;
		}
		return restr;
	}

	/**
	 * Yerel dili almak için
	 */
	public static String getLocale(){
		String locale = "";
		try{
			// toLanguageTag gives a BCP 47 tag such as "en-US".
			locale = Locale.getDefault().toLanguageTag();
		}catch (Exception e)
		{
			e.printStackTrace();
			locale = Locale.getDefault().toLanguageTag();
		}
		return locale;
	}

	public static boolean isNumeric(String str) {
		// matches() needs the whole string to be digits, so "123" is true and "-1" or "1.5" are
		// false; "" is true because * allows zero digits, and null throws NullPointerException.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if(isNum.matches()){
			return true;
		}
		return false;
	}
	/**
	 *      Cihazın CPU ABI'sini (armeabi, armeabi-v7a, arm64-v8a vb.) döndürür
	 * @return
	 */
	public static String GetCpuABI() {
		Runtime mRuntime = Runtime.getRuntime();
		StringBuilder sb = null;
		try {
			// Runs the getprop shell command and joins its output lines with no separator before
			// lowercasing. If exec itself fails, sb stays null and "armeabi" is returned; a later
			// read failure returns whatever was read so far.
			Process mProcess = mRuntime.exec("getprop ro.product.cpu.abi");
			InputStream in = mProcess.getInputStream();
			InputStreamReader inr = new InputStreamReader(in);
			BufferedReader bfr = new BufferedReader(inr);
			String line;
			sb = new StringBuilder("");
			while ((line = bfr.readLine()) != null) {
				sb.append(line);
			}
			Logs.i("MIDBaseSDKLog","  GetCpuABI  = "+sb);
			// A non-zero exit code is only printed to stderr; the collected output is still
			// returned.
			if (mProcess.waitFor() != 0) {
				System.err.println("exit value = " + mProcess.exitValue());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return sb != null ? sb.toString().toLowerCase(Locale.getDefault()) : "armeabi";
	}
	/**
	 * assets file_name
	 * @param file_name
	 * @return
	 */
	public static  boolean fileIsExist_Assets(String file_name) {
		try {
			// The asset is opened and closed at once just to test that it exists; only IOException
			// is caught, so a missing Activity throws.
			Activity activity = MIDBaseDataCollector.getInstance().getmActivity();
			activity.getAssets().open(file_name).close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			Logs.e("info", "FileIsExist_Assets is error, e == " + e);
		}
		return false;
	}

	/**
	 * Veriyi dosyaya kaydeder
	 */
	public static void saveDataToPhone(String file_name,String data) {
		// Null or empty data is ignored silently; otherwise the bytes go to the inverting save
		// with the collector's Activity as context.
		if (MIDSDKUtils.isEmpty(data)) {
			return;
		}
		saveDataToPhone(MIDBaseDataCollector.getInstance().getmActivity(),data.getBytes(),file_name);
	}

	/**
	 * Veriyi dosyaya kaydeder
	 */
	public static void saveDataToPhone(Context mContext,String file_name,String data) {
		// Same as the overload above, but with a caller-supplied context.
		if (MIDSDKUtils.isEmpty(data)) {
			return;
		}
		saveDataToPhone(mContext,data.getBytes(),file_name);
	}

	/**
	 * Empty URLs do nothing. The collector's Activity starts the view Intent, and if no app
	 * handles the URI, ActivityNotFoundException propagates.
	 */
	public static void openBrower(String url){
		Logs.i("MIDBaseSDKLog"," Open_Brower url = "+url);
		if(!MIDSDKUtils.isEmpty(url)){
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			MIDBaseDataCollector.getInstance().getmActivity().startActivity(intent);
		}
	}

	public static String getUUID() {
		// Returns a random version 4 UUID in the 36-character 8-4-4-4-12 form.
		return UUID.randomUUID().toString();
	}

	/**
	 * A null context falls back to MIDStatisticsEntry's Activity. The first call generates a UUID
	 * and stores it under mid_sdk_logdeviceid, so later calls return the same id until that stored
	 * value is cleared.
	 */
	public static String getLogDeviceId(Context activity){
		if(activity == null){
			activity = MIDStatisticsEntry.getInstance().getActivity();
		}
		if(activity == null){
			return "";
		}
		Logs.i("MIDStatisticsLog"," getLogDeviceId context = "+activity);
		String mid_deviceid =  MIDSDKSPUtil.get(activity, "mid_sdk_logdeviceid", "").toString();
		if(MIDSDKUtils.isEmpty(mid_deviceid)){
			mid_deviceid = MIDSDKUtils.getUUID();
			saveLogDeviceId(activity,mid_deviceid);
		}
		return mid_deviceid;
	}

	public static void saveLogDeviceId(Context context, String logDeviceId){
		MIDSDKSPUtil.put(context, "mid_sdk_logdeviceid", logDeviceId);
	}

	public static int parseInt(String value){
		int num = 0;
		try{
			// Non-numeric text, null and out-of-range values all give 0: "12a" gives 0, and so
			// does "2147483648".
			num = Integer.parseInt(value);
		}catch (Exception e){
			e.printStackTrace();
		}
		return num;
	}


	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
		// then 28.0, then 28.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// This is the reverse conversion with the same rounding: 100px at density 3.0 is 33.33,
		// then 33.83, then 33.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 字符串转换
	 * @param str 字符串数据
	 * @return String
	 */
	public static String getServiceCodeValue(String str) {
		// Appends "|" as a field separator, so "A" becomes "A|" and an empty value becomes "-|".
		if (!isEmpty(str)){
			return str+"|";
		}else{
			return "-|";
		}
	}

	/**
	 * 检查字符串是否DES可解码
	 */
	public static boolean isCanDesDecrypt(String desdata){
		// A null argument throws inside the try and yields false.
		try {
			if(desdata.matches("[^a-zA-Z0-9]")) {
				return false;
			}else {
				return true;
			}
		}catch (Exception e){
			return false;
		}
	}

	public static void hideSystemUI(Window dialogWindow){
		if(dialogWindow == null){
			return;
		}
		// These flags lay content out behind the status and navigation bars and hide both bars;
		// with the non-sticky IMMERSIVE flag, a swipe brings the bars back until the flags are set
		// again.
		dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	/**
	 * 获取manifest中配置的meta-data值
	 */
	public static Object getApplicationInfoMetaData(Context context,String key, Object defaultvalue){
		Object content = null;
		try {
			// The runtime type of defaultvalue selects the Bundle getter. Any other type,
			// including null, leaves content null, and a missing meta-data bundle also gives null
			// rather than the default.
			if(defaultvalue instanceof Integer) {
				content = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt(key, (Integer) defaultvalue);
			}else if(defaultvalue instanceof String){
				content = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key, (String) defaultvalue);
			}else if(defaultvalue instanceof Boolean){
				content = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getBoolean(key, (Boolean) defaultvalue);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return content;
	}

	public static String toUtf8(String str) {
		String result = null;
		try {
			// Encoding and then decoding as UTF-8 returns an equal string for well-formed input; a
			// null str throws outside the caught exception type.
			result = new String(str.getBytes("UTF-8"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}


	public static String  GetCpuABIList() {
		Runtime mRuntime = Runtime.getRuntime();
		StringBuilder sb = null;
		try {
			// ro.product.cpu.abilist is a comma-separated ABI list; it is lowercased, with the
			// same "armeabi" fallback when exec fails.
			Process mProcess = mRuntime.exec("getprop ro.product.cpu.abilist");
			InputStream in = mProcess.getInputStream();
			InputStreamReader inr = new InputStreamReader(in);
			BufferedReader bfr = new BufferedReader(inr);
			String line;
			sb = new StringBuilder("");
			while ((line = bfr.readLine()) != null) {
				sb.append(line);
			}
			Logs.i("MIDBaseSDKLog","  sb  = "+sb);
			if (mProcess.waitFor() != 0) {
				System.err.println("exit value = " + mProcess.exitValue());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return sb != null ? sb.toString().toLowerCase(Locale.getDefault()) : "armeabi";
	}

	/**
	 * 时间差 返回
	 * @return
	 */
	public static  int differentDays(Date date1,Date date2){
		// Counts calendar-day boundaries from day-of-year and year rather than elapsed
		// milliseconds, so 23:59 to 00:01 the next day is 1. For example, Dec 31 of a non-leap
		// year (day 365) to Jan 1 of the next year (day 1) gives 365 + (1 − 365) = 1.
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		int day1= cal1.get(Calendar.DAY_OF_YEAR);
		int day2 = cal2.get(Calendar.DAY_OF_YEAR);

		int year1 = cal1.get(Calendar.YEAR);
		int year2 = cal2.get(Calendar.YEAR);
		if(year1!=year2) {   //不同年
			int timeDistance = 0 ;
			for(int i = year1 ; i < year2 ; i ++){
				// Gregorian rule: divisible by 4 but not by 100, or divisible by 400, so 1900 adds
				// 365 and 2000 adds 366.
				if(i%4==0 && i%100!=0 || i%400==0){    //闰年
					timeDistance += 366;
				}else{    //不是闰年
					timeDistance += 365;
				}
			}
			return timeDistance + (day2-day1) ;
		}else{    //同一年
			return day2-day1;
		}
	}

	/**
	 * 读取系统属性值
	 * @return
	 */
	public static String getprop(String key){
		String property="";
		Runtime mRuntime = Runtime.getRuntime();
		StringBuilder sb = null;
		try {
			// The key is appended to the getprop command line; empty output or an exec failure
			// both return "".
			Process mProcess = mRuntime.exec("getprop  "+key);
			InputStream in = mProcess.getInputStream();
			InputStreamReader inr = new InputStreamReader(in);
			BufferedReader bfr = new BufferedReader(inr);
			sb = new StringBuilder("");
			String line;
			while ((line = bfr.readLine()) != null) {
				sb.append(line);
			}
			Logs.i("MIDBaseSDKLog","  sb  = "+sb);
			if (mProcess.waitFor() != 0) {
				System.err.println("exit value = " + mProcess.exitValue());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return sb != null ? sb.toString() : property;
	}

	/**
	 * jsontohashmap
	 * @return
	 */
	public static HashMap<String,Object> JsonObjectToHashMap(JSONObject object) {
		HashMap<String,Object> data = new HashMap<String,Object>();
		try {
			// Every value is stored through toString, so nested objects and arrays become JSON
			// text and JSONObject.NULL becomes "null".
			Iterator<?> it = object.keys();
			while (it.hasNext()) {
				String key = String.valueOf(it.next().toString());
				String value = object.get(key).toString();
				data.put(key, value);
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Copies the file into the given directory unless a file of the same name already exists there
	 * @param oldPath
	 * @param newPath
	 * @return
	 */
	public static boolean copyFile(String oldPath, String newPath) {
		boolean result = false;
		File oldFile = new File(oldPath);
		if (!oldFile.exists()) {
			Logs.d("MIDBaseSDKLog","copyFile 源文件不存在");
			return result;
		}

		// 组装新文件名  分割线一定要在旧文件里面
		String newFileName = newPath + oldPath.substring(oldPath.lastIndexOf(File.separator));

		// 判断源文件路径跟目标路径一样
		if (newFileName.equals(oldPath)) {
			Logs.d("MIDBaseSDKLog","copyFile 源文件路径和目标文件路径重复");
			return result;
		}

		//如果目标文件夹下面已经有同名文件
		File checkFile = new File(newFileName);
		// An existing target is never overwritten; the method returns false instead.
		if (checkFile.exists() && checkFile.isFile()) {
			Logs.d("MIDBaseSDKLog","copyFile 目标目录下已有同名文件");
			return result;
		}

		//创建目标文件夹
		new File(newPath).mkdirs();

		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(oldPath);
			out = new FileOutputStream(newFileName);
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// Closing here and again in finally is harmless, because a second close on these
			// streams does nothing.
			in.close();
			out.close();
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
			return result;
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException ignored) {
			}
			try {
				if (out != null) out.close();
			} catch (IOException ignored) {
			}
		}

		//全部复制成功才会执行到此
		Logs.d("MIDBaseSDKLog","copyFile 复制文件成功");
		return result;
	}


	/**
	 * 开启全屏
	 * @param window
	 */
	public static void windowsFullscreen(Window window) {
		// The immersive-sticky flags are written into the window attributes, while the decor view
		// below only receives LAYOUT_FULLSCREEN.
		WindowManager.LayoutParams params = window.getAttributes();
		params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		window.setAttributes(params);
		// 软键盘弹出时不调整布局
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

		// 布局延伸到状态栏区域
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

		// 启用刘海屏全屏显示
		if (Build.VERSION.SDK_INT >= 28) {
			WindowManager.LayoutParams lp = window.getAttributes();
			// SHORT_EDGES lets content extend into a display cutout on the short edges; the field
			// exists only from API 28, hence the version check.
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			window.setAttributes(lp);
		}
	}

	/**
	 * MD5
	 * @param str
	 * @return
	 */
	public static String md5(String str) {
		// 判断字符串是否为null
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		try {
			// Hashes the platform-default bytes of the string. Masking with 0xff stops sign
			// extension, so byte -1 becomes "ff" rather than "ffffffff", and single digits are
			// padded, so 10 becomes "0a". The result is 32 lowercase hex characters, and null or
			// "" gives "".
			MessageDigest instance = MessageDigest.getInstance("MD5");
			// 数据指纹
			byte[] digest = instance.digest(str.getBytes());
			// 声明一个String
			String sb = "";

			for (byte b : digest) {
				String hexString = Integer.toHexString(b & 0xff);

				if (hexString.length() == 1) {
					hexString = "0" + hexString;
				}
				sb += hexString;
			}
			// 32位十六进制字符串
			return sb;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * 获取assets中prop.cfg的配置数据
	 *
	 * @param activity  活动
	 * @param key       键key
	 * @param value     默认 value
	 */
	public static String getPropCfgKeyValue(Context activity, String key, String value) {
		Properties props = new Properties();
		try {
			// prop.cfg is read from the given context's assets. The default value survives only if
			// opening or loading fails; a missing key makes getPropertyString return null, which
			// replaces it.
			InputStream in = new BufferedInputStream(activity.getAssets().open("prop.cfg"));
			props.load(in);
			value = getPropertyString(props, key);
			in.close();
		} catch (Exception e) {
			Logs.i("MIDBaseSDKLog", "getPropCfgKeyValue parseLocalData, e == " + e);
		}
		return value;
	}

	/**
	 * 将按ISO-8859-1读取的属性值转为UTF-8
	 *
	 * @param props    属性集
	 * @param propName Prop名称
	 */
	public static String getPropertyString(Properties props, String propName) {
		// A missing property makes getBytes throw on null; this is caught and logged, and null is
		// returned.
		String value = props.getProperty(propName);
		try {
			value = new String(value.getBytes("ISO-8859-1"), "UTF-8");
		} catch (Exception e) {
			Logs.fi("MIDBaseSDKLog", "getPropertyString, props == " + props + " key = " + propName);
		}
		return value;
	}

	public static int dp2px(float value) {
		// Uses the system resources' density rather than a context's configuration, with the same
		// round-to-nearest as dip2px.
		final float scale = Resources.getSystem().getDisplayMetrics().density;
		return (int) (value * scale + 0.5f);
	}

	public static int px2dp(float value) {
		final float scale = Resources.getSystem().getDisplayMetrics().density;
		return (int) (value / scale + 0.5f);
	}


	/**
	 * CPU信息：总内存|CPU核数|最大CPU频率|CPU名称
	 */
 	private static String HeaderCpuInfo = "";
   public static String GetHeaderCpuInfo(){
   	// The string is built once and cached in HeaderCpuInfo, but rebuilt on every call while it is
   	// still empty. It has the form total memory|core count|max frequency|name, with an empty name
   	// replaced by "0" and every comma turned into a dot, so "3,5" becomes "3.5". The method is not
   	// synchronized, so concurrent first calls may each build it.
   	if(MIDSDKUtils.isEmpty(HeaderCpuInfo)){
		String name = MIDPhoneState.getInstance().getCPUName();
		if(isEmpty(name)){
			name = "0";
		}
		try {
			HeaderCpuInfo = MIDPhoneState.getInstance().getTotalMemorySize()+"|"+MIDPhoneState.getInstance().getCPUNumber()+"|"+MIDPhoneState.getInstance().getMaxCPUFreq()+"|"+name;
			HeaderCpuInfo = HeaderCpuInfo.replaceAll(",", ".");
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	return HeaderCpuInfo;
   }

	public static String GetHeaderGpuInfo() {
		String gpuvalue = "";
		// With no GPU info the result is ""; otherwise it is vendor|renderer|version.
		if (MIDPhoneState.getInstance().getGpuInfo() != null) {
			try{
				gpuvalue = MIDPhoneState.getInstance().getGpuInfo().getGl_vendor() + "|"+MIDPhoneState.getInstance().getGpuInfo().getGl_renderer() + "|" + MIDPhoneState.getInstance().getGpuInfo().getGl_version();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return gpuvalue;
	}

	public static String getCurrentTimeZone(){
		try{
			// getRawOffset excludes daylight saving, so +19800000 ms gives 330 minutes and
			// "GMT+05:30" all year. On an exception, the short standard display name is returned
			// instead.
			return createGmtOffsetString(true,TimeZone.getDefault().getRawOffset());
		}catch (Exception e){
			return TimeZone.getDefault().getDisplayName(false,0);
		}
	}

	/**
	 * Writes hours and minutes. For example -18000000 ms gives -300
	 * minutes, so the sign is '-' and the result is "GMT-05:00". The minutes are negated after the
	 * sign is taken, so the hour field is never negative.
	 */
	public static String createGmtOffsetString(boolean includeGmt, int offsetMillis) throws Exception {
		// Integer division drops any sub-minute part of the offset.
		int offsetMinutes = offsetMillis / 60000;
		char sign = '+';
		if (offsetMinutes < 0) {
			sign = '-';
			offsetMinutes = -offsetMinutes;
		}
		StringBuilder builder = new StringBuilder(9);
		if (includeGmt) {
			builder.append("GMT");
		}
		// %02d pads hours and minutes to two digits; "GMT+05:30" is nine characters, matching the
		// builder's initial capacity.
		builder.append(String.format("%s%02d:%02d",sign,offsetMinutes/60,offsetMinutes%60));
		return builder.toString();
	}


	//折叠屏 foldScreen
	public static boolean isFoldableScreenDevice(Context context){
		// The test is whether the device reports a hinge angle sensor (API 30 and later).
		if (Build.VERSION.SDK_INT >= 30) {
			// Below API 30 the result is always false.
			return context.getPackageManager().hasSystemFeature("android.hardware.sensor.hinge_angle");
		}
		return false;
	}


	public static boolean isValidUUID(String uuid) {
		if(MIDSDKUtils.isEmpty(uuid)){
			return false;
		}
		// Requires 8-4-4-4-12 hex groups in either case with nothing else around them; version and
		// variant digits are not checked, and every getUUID value passes.
		String uuidPattern = "^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$";
		return Pattern.compile(uuidPattern).matcher(uuid).matches();
	}

	public static String WebViewDataDeCode(String enCodeData){
		// Returns its argument unchanged; no decoding is applied.
		return enCodeData;
	}


	public static String WebViewDataEnCode(String encodedata){
		// Returns its argument unchanged; no encoding is applied.
		return encodedata;
	}

	/**
	 * 是否是平板
	 * @param context
	 */
	public  static boolean isDeviceTablet(Context context) {
		// A device counts as a tablet if any one test holds: size class 4
		// (SCREENLAYOUT_SIZE_XLARGE), size class LARGE, or a smallest width of at least 600dp.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
				Configuration.SCREENLAYOUT_SIZE_LARGE);
		boolean tabletSize = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
		return (xlarge || large || tabletSize);
	}
}
