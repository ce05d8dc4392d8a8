/*
 * Shows short toasts in the centre of the screen. showToast and showToastString share firsttime as
 * a throttle: a toast is dropped, not queued, unless more than 3500 ms have passed since the last
 * one shown. showToastLayout shows a custom view and skips the throttle.
 */
package com.bradevan.juyouhui.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class Prompt {
   private static  int width = 0;
   private static int height = 0;
    private static long firsttime = 0;
    private static long currenttime = 0;
    public static void showToast(Context mContext,int strId){
	   	currenttime=System.currentTimeMillis();
        Toast toast=Toast.makeText(mContext, mContext.getText(strId),Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 10);
		// firsttime starts at 0, so the first call passes. With a toast shown at 1000, a call at
		// 4000 gives 3000 and is dropped, and a call at 4600 gives 3600 and is shown.
		if(currenttime-firsttime>3500){
	        toast.show();
	        firsttime=currenttime;
		}else{
			toast.cancel();
		}
	}
	 public static void showToastString(Context mContext,String text){
	   	currenttime=System.currentTimeMillis();
	    Toast toast=Toast.makeText(mContext, text,Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 10);
		if(currenttime-firsttime>3500){
		        toast.show();
		        firsttime=currenttime;
			}else{
				toast.cancel();
			}
		}
	 public static void showToastLayout(Context mContext,View layout){
		 Toast toast = new Toast(mContext);  
		 toast.setDuration(Toast.LENGTH_SHORT);
		 toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0); 
		 toast.setView(layout);
		 toast.show();
	}
}
