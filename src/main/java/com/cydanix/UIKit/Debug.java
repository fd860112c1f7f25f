/*
 * Logs an object's toString under tag "info" at info level, ignoring null.
 */
package com.cydanix.UIKit;

import android.util.Log;

public final class Debug {
	private Debug(){
		
	}
	
	public static void out(Object aObj){
		if ( aObj == null ) return ;
		
		Log.i("info", aObj.toString());

	}
}
