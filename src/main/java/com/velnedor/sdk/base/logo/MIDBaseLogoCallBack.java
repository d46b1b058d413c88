/*
 * Single-method callback that the splash activity hands to its video screen; the activity's
 * implementation continues the logo sequence.
 */
package com.velnedor.sdk.base.logo;

/** 视频进入logo接口 */
public interface MIDBaseLogoCallBack 
{
	public void refreshActivity(int nformat);
}
