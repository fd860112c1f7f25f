/*
 * Two public fields, origin and size, set directly by callers; both start null.
 */
package com.cydanix.UIKit;

// A frame: top-left corner and extent, both already scaled (see H.CGRectMake).
public class CGRect{
	public CGPoint origin;
	public CGSize size;
}
