/*
 * Parses a name such as "Name-BoldItalic": the family is the part before the first '-' or '_',
 * style 1 means Bold and 2 means Italic (Italic wins), and the size is scaled by H.RATIO.
 */
package com.cydanix.UIKit;

public class UIFont{
	public String family;
	public double size;
	public int style;
	
	public static UIFont fontWithName(String fontName,double pointSize){
		UIFont font=new UIFont();
		String family,explode[]=fontName.replace("-", "_").split("_");
		family=explode[0];
		String styles=explode.length>1?explode[1] : "";
		int style=styles.indexOf("Bold")!=-1?1:0;
		style=styles.indexOf("Italic")!=-1?2:style;
		
		font.size=pointSize * H.RATIO;
		font.family=family;
		font.style=style;
		return font;
	}
}
