/*
 * Checks whether this app's package holds a named permission through the PackageManager, and
 * treats any exception during the check as granted.
 */
package com.velnedor.sdk.base.opservice;

import android.app.Activity;
import android.content.pm.PackageManager;

public class MIDOpServicePermission {
	/**
	 * 判断用户运行WPMID功能相应的权限是否开通
	 */
	public static boolean checkPermission(Activity context, String permission){
		try{
			PackageManager pm = context.getPackageManager();
			String packageName = context.getPackageName();
			int permissionInt = pm.checkPermission(permission, packageName);
			return permissionInt == PackageManager.PERMISSION_GRANTED;
		}catch(Exception e){
			return true;
		}
	}
}
