package com.cydanix.UIKit;

public class CGPoint{
	public int x, y;
	
	public CGPoint(int x, int y){
		// Scaled by H.RATIO and truncated by the int cast: 3 with ratio 1.5 gives 4.
		this.x = (int) (((double)x)  * H.RATIO);
		this.y = (int) (((double)y)  * H.RATIO);
	}
	
	public CGPoint() {
	}
}
