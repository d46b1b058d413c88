/*
 * Hosts a short-lived Activity that starts an image update through the update-image model when it
 * is created. It keeps itself in a static field so other classes can reach it. It finishes itself
 * after the first activity result, or if creation throws.
 */
package com.velnedor.sdk.base.opservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.velnedor.sdk.utils.Log.Logs;

public class MIDOpServiceActivity extends Activity{

	public static MIDOpServiceActivity mOpService_Activity;

    public static MIDOpServiceActivity getOpServiceActivity(){
        return mOpService_Activity;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored before the update call, so closeOpServiceActivity, reached from the catch below,
		// can find and finish this instance.
		mOpService_Activity = this ;
        try{
			MIDOpServiceUpdateImageModel.getInstance().updateGameImage();
		}catch(Exception e){
			e.printStackTrace();
			Logs.e("MIDBaseSDKLog", " MIDOpServiceActivity onCreate e="+e) ;
			closeOpServiceActivity();
		}
	}
	
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        
       return super.onKeyDown(keyCode, event);
    }
    
    //处理返回结果后关闭此activity
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
    	Logs.i("MIDBaseSDKLog", " MIDOpServiceActivity onActivityResult") ;
    	MIDOpServiceUpdateImage.getInstance().serviceActivityResult(requestCode, resultCode, data); 
    	
    	// Closes after handing the result on, so each launch of this Activity serves one result.
    	closeOpServiceActivity();
    } 
    //关闭此activitiy
    public void closeOpServiceActivity() {
		if(mOpService_Activity != null)
		{
			mOpService_Activity.finish(); 
			mOpService_Activity = null ;
		}
		// Runs even when no instance was stored, so every close resets the model's flag.
		MIDOpServiceUpdateImageModel.getInstance().setOpServiceActFlag(false);
	}
}
