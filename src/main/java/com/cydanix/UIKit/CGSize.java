/*
 * Integer size whose dimensions are multiplied by H.RATIO and truncated.
 */
package com.cydanix.UIKit;

public class CGSize{
	public int width ,height;
	
	public CGSize(int width, int height){
		this.width = (int) (width  * H.RATIO);
		this.height = (int) (height  * H.RATIO);
	}
	
	public CGSize() {
	}
	
}
