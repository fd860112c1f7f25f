/*
 * Integer point whose coordinates are multiplied by H.RATIO and truncated.
 */
package com.cydanix.UIKit;

public class CGPoint{
	public int x, y;
	
	public CGPoint(int x, int y){
		this.x = (int) (x  * H.RATIO);
		this.y = (int) (y  * H.RATIO);
	}
	
	public CGPoint() {
	}
}
