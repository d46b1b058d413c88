/*
 * Uploads an image file or a content Uri to a service URL, and queries for new replies, reporting
 * each outcome through one stored callback. Each upload runs on its own thread: the source is
 * gzip-compressed into a private app file, a key built from the file name and compressed length is
 * DES-encrypted, and postImageFile sends key and file as multipart form data, then deletes the
 * file. Reply queries go through the base class's startTask, and their reply is handled in
 * Response. The instance holds a single callback field, so starting a second request replaces the
 * first one's callback.
 */
package com.velnedor.sdk.base.opservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class MIDOpServiceNet extends MIDHttpBase{
	
	/**
	 * Chunk size in bytes used when copying the source into the gzip stream.
	 */
	private final static int BUFFER = 1024;
	private final static String EXT = ".gz";

	private String mHttpUrl;
	/**
	 * Shared by all requests on this instance. postImageFile nulls it after reporting, so each
	 * upload reports at most once.
	 */
	private MIDOpServiceCallBack mServiceCallback;
	
	public MIDOpServiceNet(Context act) {
		super(act);
	}
	
	/**
	 * Uploads the content behind mUri. The slashes in imagetype are dropped to form the file
	 * extension.
	 */
	public void toUpdateVideo(final String serviceUrl,final String fileName,final String imagetype,
							  final Uri mUri,MIDOpServiceCallBack callback){
		// Without a callback nothing is started, since there would be nowhere to report the
		// result.
		if(callback!=null){
			mServiceCallback = callback;
			try{

				new Thread(new Runnable() {

					@Override
					public void run() {
						// File name is epoch seconds plus the type with slashes removed: seconds
						// 1234 and "video/mp4" give "1234.videomp4", and the gzip copy adds ".gz".
						String tmpfileName = Long.toString(System.currentTimeMillis()/1000)+"."+imagetype.replace("/","");
						String zipFileName = tmpfileName+EXT;
						Logs.i("MIDBaseSDKLog", "toUpdateVideo imageZipPath ="+zipFileName) ;
						long recordLength ;
						try {
							compressFile(mUri, null, zipFileName);
							FileInputStream f =mContext.openFileInput(zipFileName);
							// For a local file stream, available() gives the bytes left, here the
							// whole compressed size; that size goes into both the key and the
							// form.
							recordLength = f.available();
							f.close();
						} catch (Exception e1) {
							e1.printStackTrace();
							Logs.i("MIDBaseSDKLog", "toUpdateVideo imageZipPath Exception e1:"+e1.toString());
							if(mServiceCallback!=null){
								mServiceCallback.MIDOpServiceFail(null);
							}
							return ;
						}
						// Key text is the file name followed by the compressed length: "1234.jpg"
						// and 5120 bytes give "1234.jpg5120" before encryption.
						String reqKey = tmpfileName+Long.toString(recordLength);
						Logs.i("MIDBaseSDKLog", "toUpdateVideo reqkey ="+reqKey) ;
						String encryKey = MIDSDKUtils.EncryptToDESFromKey(reqKey);
                        // Set on the worker thread just before posting, because postImageFile
                        // reads the URL from this field.
                        setServiceHttpUrl(serviceUrl);
						postImageFile(encryKey, tmpfileName, zipFileName , Long.toString(recordLength));
					}

				}).start();
			}catch(Exception e){
				// Only a failure to create or start the thread lands here; errors inside run
				// report from the worker thread.
				if(mServiceCallback!=null){
					mServiceCallback.MIDOpServiceFail(null);
				}
			}
		}
	}

	/**
	 * Same flow as toUpdateVideo, but it reads from a file path and shrinks the image before
	 * compressing it.
	 */
	public void toUpdateImage(final String serviceUrl,final String imagePath,MIDOpServiceCallBack callback) {
		if(callback!=null){
			mServiceCallback = callback;
			try{

				new Thread(new Runnable() {

					@Override
					public void run() {
						// Extension is the text after the last dot: "/a/pic.png" gives ".png".
						String imageType = "."+getImageType(imagePath);
						String tmpfileName = Long.toString(System.currentTimeMillis()/1000)+imageType;
						File file = new File(imagePath);
						String zipFileName = tmpfileName+EXT;
						Logs.i("MIDBaseSDKLog", "toUpdateImage imageZipPath ="+zipFileName) ;
						long recordLength ;
						try {
							// A File with a null Uri makes compressFile shrink the image to a JPEG
							// of about 200 KB before gzipping it.
							compressFile(null, file, zipFileName);
							FileInputStream f =mContext.openFileInput(zipFileName);
							recordLength = f.available();
							f.close();
						} catch (Exception e1) {
							e1.printStackTrace();
							if(mServiceCallback!=null){
								mServiceCallback.MIDOpServiceFail(null);
							}
							return ;
						}
						String reqKey = tmpfileName+Long.toString(recordLength);
						Logs.i("MIDBaseSDKLog", "toUpdateImage reqkey ="+reqKey) ;
						String encryKey = MIDSDKUtils.EncryptToDESFromKey(reqKey);
                        setServiceHttpUrl(serviceUrl);
						postImageFile(encryKey, tmpfileName, zipFileName , Long.toString(recordLength));
					}

				}).start();
			}catch(Exception e){
				if(mServiceCallback!=null){
					mServiceCallback.MIDOpServiceFail(null);
				}
			}
		}
	}

	public void getNewReplyInfo(MIDOpServiceCallBack callback){
		if(callback!=null) {
			mServiceCallback = callback;
			this.setServiceHttpUrl("");
			Logs.i("MIDBaseSDKLog", "getNewReplyInfo http");
			try
			{
				JSONObject params = new JSONObject();
				encryptType = "unencrypted";//数据不需要加密
				// Body is form-encoded as "jsonStr={}", an empty JSON object; the server reply
				// arrives in Response.
				super.startTask(this.getServiceHttpUrl(), "jsonStr=" + params.toString(), false, true);
			}catch(Exception e){
				e.printStackTrace();
				if(mServiceCallback!=null){
					mServiceCallback.MIDOpServiceFail(null);
				}
			}
		}
	}

	public String getServiceHttpUrl(){
		return mHttpUrl;
	}
	public void setServiceHttpUrl(String httpUrl){
		mHttpUrl = httpUrl;
	}

	/**
	 * Maps the reply by its status: "0" calls success with the JSON, and any other value calls
	 * failure with it. A null body, unparsable text or a missing status key ends in failure with
	 * null, because get throws on an absent key. Every path returns false.
	 */
	@Override
	protected boolean Response(String responseString) {
		try {
			if(responseString!=null){
				Logs.i("MIDBaseSDKLog", "onPostExecute res="+responseString) ;
				JSONObject jObj = new JSONObject(responseString);
				if(jObj.get("status") !=null && jObj.get("status").equals("0")){
					if(mServiceCallback!=null){
						mServiceCallback.MIDOpServiceSuccess(jObj);
					}
				}else if(jObj.get("status") !=null && jObj.get("status").equals("1")){
					if(mServiceCallback!=null){
						mServiceCallback.MIDOpServiceFail(jObj);
					}
				}else{
					if(mServiceCallback!=null){
						mServiceCallback.MIDOpServiceFail(jObj);
					}
				}
			}else{
				if(mServiceCallback!=null){
					mServiceCallback.MIDOpServiceFail(null);
				}
			}
			return false;
		}catch (Exception ex) {
				ex.printStackTrace();
				if(mServiceCallback!=null){
					mServiceCallback.MIDOpServiceFail(null);
				}
		}
		return false;
	}


	private String getImageType(String path){
		// With no dot, lastIndexOf returns -1, so the whole path comes back as the extension.
		String filePostfix = path.substring(path.lastIndexOf(".")+1);
		Logs.i("MIDBaseSDKLog", "getImageType ="+filePostfix) ;
		return filePostfix;
	}
	
	// 以multipart/form-data上传压缩文件
    private void postImageFile(String reqKey, String fileName ,String imageZipPath,String recordLength) {
    	// Body layout: a jsonStr part holding {"encryptKey":key}, then an uploadFile part named
    	// fileName carrying the gzip bytes, then the closing boundary with two trailing dashes.
    	final String NEWLINE = "\r\n";
		final String PREFIX = "--";
		final String BOUNDARY = "itcast";
		final String CHARSET = "UTF-8";
		final String ENTER = "\r\n";
		HttpURLConnection conn = null;
		DataOutputStream outStream = null;
		InputStream is = null;

		try {

			JSONObject param = new JSONObject();
			param.put("encryptKey", reqKey);

			String tmpUrl = getServiceHttpUrl();
			Logs.i("MIDBaseSDKLog", "postImageFile url  == "+tmpUrl);
			URL url = new URL(tmpUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(30000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("connection",
					"keep-alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty(
					"Content-Type",
					"multipart/form-data;boundary=" + BOUNDARY);
			// Collector headers are applied after the fixed ones, and setRequestProperty replaces
			// existing values, so a same-named key overrides the defaults above.
			HashMap<String, String> httpHeader = MIDBaseDataCollector.getInstance().getNetHeader(null);
			if(httpHeader!=null && httpHeader.size()>0){
				for(String keystr:httpHeader.keySet()){
		             conn.setRequestProperty(keystr, httpHeader.get(keystr));
				}
			}
			outStream = new DataOutputStream(conn.getOutputStream());
			StringBuffer sb = new StringBuffer();
			sb.append(PREFIX);
			sb.append(BOUNDARY);
			sb.append(NEWLINE);
			sb.append("Content-Disposition: form-data; name=\"");
			sb.append("jsonStr\"");
			sb.append(ENTER);
			sb.append(ENTER);
			// 参数内容
			sb.append(param.toString());
			sb.append(ENTER);
			sb.append(PREFIX);
			sb.append(BOUNDARY);
			// The first part ends on a bare boundary; its line break is written at the start of
			// the next chunk.
			outStream.write( sb.toString().getBytes());

			String fileds = "Content-Disposition: form-data; "
					+ "name=\"uploadFile\"; filename=\"" + fileName + "\"\r\n";
			sb = new StringBuffer();
			String lineEnd = "\r\n";
			String twoHyphens = "--";
			String boundary = "itcast";
			// Leading CRLF completes the boundary line that the first part left open.
			sb.append(lineEnd).append(twoHyphens).append(boundary).append(lineEnd);
			sb.append(fileds);
			sb.append("Content-Type: application/octet-stream; charset="
					+ CHARSET+ lineEnd);
			sb.append(NEWLINE);
			outStream.write( sb.toString().getBytes());

			is = mContext.openFileInput(imageZipPath);

			Logs.i("MIDBaseSDKLog", "postImageFile getResponseCode InputStream len ="+is.available());
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			is.close();
			// The compressed copy is deleted once it has been sent; the catch also deletes it, so
			// it goes away whether the upload succeeds or fails.
			mContext.deleteFile(imageZipPath);

			outStream.write(ENTER.getBytes());
			outStream.write((PREFIX + BOUNDARY + PREFIX + NEWLINE).getBytes());
			outStream.flush();

			// getResponseCode sends the body and blocks until the status line arrives.
			int code = conn.getResponseCode();

			Logs.i("MIDBaseSDKLog", "postImageFile code  == "+code);

			InputStream inStream = conn.getInputStream();
			//判断是否获取成功
			if (code == 200)
			{
				String respon = "";
				InputStreamReader inReader = new InputStreamReader(inStream);
				BufferedReader bufReader = new BufferedReader(inReader);

				String tmpString = null;
				while ((tmpString = bufReader.readLine()) != null) {
					respon += tmpString;
				}
				bufReader.close();
				inReader.close();

				Logs.i("MIDBaseSDKLog", "postImageFile respon =" + respon);


				// ret becomes 1 only when status is the string "0". A "1", any other value, or a
				// numeric 0 reports failure with the parsed JSON.
				int ret = 0;
				if ( respon != null ){
					param = new JSONObject(respon);
					if("0".equals(param.get("status"))){
						ret = 1;
					}else if("1".equals(param.get("status"))){

					}
				}

				Logs.i("MIDBaseSDKLog", "postImageFile respon ret="+ret+"  mServiceCallback:"+mServiceCallback) ;

				if(ret == 0){
					if(mServiceCallback!=null){
						mServiceCallback.MIDOpServiceFail(param);
						// Cleared right after reporting, so an exception later in this call cannot
						// trigger a second callback from the catch.
						mServiceCallback  = null ;
					}
				}else{
					if(mServiceCallback!=null){
						mServiceCallback.MIDOpServiceSuccess(param);
						mServiceCallback  = null ;
					}
				}
			}else
			{
				if(mServiceCallback!=null){
					mServiceCallback.MIDOpServiceFail(null);
					mServiceCallback  = null ;
				}
			}
			// 数据输出流,关闭
			outStream.close();
			// 断开连接,关闭
			conn.disconnect();

		} catch (Exception e) {
			Logs.i("MIDBaseSDKLog", "postImageFile e  == "+e);
			mContext.deleteFile(imageZipPath);
			if(mServiceCallback!=null){
				mServiceCallback.MIDOpServiceFail(null);
				mServiceCallback  = null ;
			}
		} finally {
			// Repeats closes that the try may already have done; closeQuietly ignores the errors
			// these raise.
			closeQuietly(is);
			closeQuietly(outStream);
			if(conn!=null){
				conn.disconnect();
			}
		}
	}

	/**
	 * 将目标文件压缩保存
	 *
	 * @param fromFile
	 * @throws Exception
	 */
	private void compressFile(Uri mUri , File fromFile,String fELZipFileName) throws Exception {
		// 目标文件
		InputStream inStream = null;
		FileOutputStream out1 = null;
		GZIPOutputStream gzip = null;
		try {
		// The File takes priority and goes through image shrinking; otherwise the Uri is opened
		// through the content resolver. With neither, no file is written, and the caller's
		// openFileInput then fails and reports failure.
		if(fromFile!=null){
			inStream = getImageInputStream(fromFile.getPath());
		}else if(mUri!=null){
			inStream = mContext.getContentResolver().openInputStream(mUri);
		}
		if(inStream!=null){
			String nZipFileName = fELZipFileName;
	        // MODE_PRIVATE creates or overwrites the file in the app's private files directory.
	        out1 = mContext.openFileOutput(nZipFileName, Context.MODE_PRIVATE);
	        gzip = new GZIPOutputStream(out1);
			byte[] b = new byte[BUFFER];
			int n = 0;
			while ((n = inStream.read(b, 0, BUFFER)) != -1) {
				gzip.write(b, 0, n);
			}
			// close
			gzip.flush();
			// Closing the gzip stream writes its trailer, so it must happen before the file is
			// read back.
			gzip.close();
			out1.flush();
			out1.close();
		}
		} finally {
			closeQuietly(gzip);
			closeQuietly(out1);
			closeQuietly(inStream);
		}
	}

	/**
	 * Swallows close errors so cleanup cannot replace the outcome already reached; null is
	 * skipped.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception ignored) {
			}
		}
	}

	private InputStream getImageInputStream(String imagePath)
			throws Exception {
		// Two-pass decode: the first pass reads only the bounds, and the second decodes with a
		// sample size aimed at 480x800.
		BitmapFactory.Options bmoptions = new BitmapFactory.Options();
		bmoptions.inJustDecodeBounds = true ;
		BitmapFactory.decodeFile(imagePath, bmoptions) ;
		bmoptions.inSampleSize = calculateInSampleSize(bmoptions ,480,800);
		bmoptions.inJustDecodeBounds = false ;
		Bitmap imageBitmap = BitmapFactory.decodeFile(imagePath, bmoptions);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int bfOptions = 100;
		imageBitmap.compress(Bitmap.CompressFormat.JPEG, bfOptions, out);
		// Integer KB division stops the loop once the JPEG is under 201 KB; quality drops by 5
		// from 100 on each pass (100, 95, 90, ...).
		while (out.toByteArray().length / 1024 > 200) {
			out.reset();
			bfOptions -= 5;
			imageBitmap.compress(Bitmap.CompressFormat.JPEG, bfOptions, out);
		}
		byte[] imageByte = out.toByteArray();
		Logs.i("MIDBaseSDKLog", "op getImageInputStream size ="+imageByte.length/1024 +", bmoptions ="+bfOptions);
		InputStream inStream = new ByteArrayInputStream(imageByte);
		return inStream;
	}

	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		// Uses the smaller rounded ratio: 2000 wide by 1600 high gives a height ratio of 2 and a
		// width ratio of 4, so 2. Images within 480x800 keep 1.
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
			// 一定都会大于等于目标的宽和高。
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
}
