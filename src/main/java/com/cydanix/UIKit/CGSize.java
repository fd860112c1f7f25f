package com.cydanix.UIKit;

public class CGSize{
	public int width ,height;
	
	public CGSize(int x, int y){
		// Scaled by H.RATIO and truncated by the int cast: 5 with ratio 1.5 gives 7.
		this.width = (int) (x  * H.RATIO);
		this.height = (int) (y  * H.RATIO);
	}
	
	public CGSize() {
	}
	
}
