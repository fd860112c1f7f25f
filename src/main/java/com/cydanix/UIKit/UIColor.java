/*
 * Returns Android color ints; hexColor adds the leading '#', so "FF0000" parses as red.
 */
package com.cydanix.UIKit;

import android.graphics.Color;

public class UIColor {
	
	public static int hexColor(String string){
		return Color.parseColor("#"+string);
	}
	
	public static int clearColor(){
		return Color.TRANSPARENT;
	}
	public static int whiteColor(){
		return Color.WHITE;
	}
}
