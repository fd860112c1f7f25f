/*
 * Draws a rounded rectangle from the rectangle, corner radii and paint given at construction. The
 * rectangle and paint are kept by reference, so later changes to them show on the next draw.
 */
package com.cydanix.kelimeavi;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundedDrawable extends Drawable
{
	private RectF myRectf;
	private float myRx, myRy;
	private Paint myPaint;
	
	public RoundedDrawable(RectF rectf, float rx, float ry, Paint paint) {
		myRectf = rectf;
		myRx = rx;
		myRy = ry;
		myPaint = paint;
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		// Drawing uses the stored rectangle rather than getBounds(), so setBounds does not move or
		// resize the shape.
		canvas.drawRoundRect(myRectf, myRx, myRy, myPaint);
	}

	@Override
	public int getOpacity()
	{
		return 0;
	}

	@Override
	public void setAlpha(int alpha)
	{

	}


	@Override
	public void setColorFilter(ColorFilter cf)
	{

	}

}
