/*
 * Binds the static native methods below to the library midbaseheader, which is loaded once when
 * the class is first initialised. All of their work happens in native code.
 */
package com.velnedor.sdk.base.ndklibrary;

import android.content.Context;
import android.content.res.AssetManager;

public class MIDBaseJniLIbrary {
    static{
        try{
            System.loadLibrary("midbaseheader");
        }catch(UnsatisfiedLinkError e){
            // Only logging the error lets class initialisation succeed without the library. Any
            // native method called afterwards then throws UnsatisfiedLinkError, since nothing is
            // bound to it.
            android.util.Log.e("MIDBaseJniLIbrary", "Failed to load native library midbaseheader", e);
        }
    }
	public static native String jniInit(AssetManager assetManager);

	//加密plainTex
	public static native String dataE(String plainTex);

	//加密 plainTex key
	public static native String dataEKey(String plainTex, String key);

	//解密cipherText key
	public static native String dataDkey(String cipherText, String key);

	//加密plainTex
	public static native String dataEDefKey(String plainTex);

	//解密cipherText
	public static native String dataD(String cipherText);
	//获取签名
	public static native String getReqSign(AssetManager assetManager, String param,long time);
	//获取Nonce
	public static native String getNonce(String reqContentMap, String time,String field);
	//获取A
	public static native String geta(Context context);
	//获取apk包信息
	public static native String getapkinfo(Context context);

}
