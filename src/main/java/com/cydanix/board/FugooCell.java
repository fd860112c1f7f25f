/*
 * Draws one letter tile: a base image, then either an overlay image or the selected image, then
 * the letter on top. The bitmaps and the paint are static and are built by the first cell
 * constructed, so every cell shares them. The board sets selected and overlay to choose what is
 * drawn, calls distance to test touches against the centre of the cell's hit rectangle, and calls
 * animate when a word is submitted, which shows an overlay until the animation ends.
 */
package com.cydanix.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.cydanix.UIKit.H;
import com.cydanix.UIKit.M;
import com.cydanix.UIKit.UIImage;
import com.cydanix.kelimeavi.R;

import java.util.ArrayList;
import java.util.Random;

public class FugooCell extends View {

    public FugooCell(Context context, int width, int height, int index) {
        super(context);

        this.context = context;
        this.setWillNotDraw(false);
        this.index = index;
        // An empty overlayImages marks the first construction. The images are scaled to that first
        // cell's size and reused by later cells, and draw stretches them to each cell's own bounds
        // anyway.
        if (overlayImages.size() == 0) {
            selectedImage = getResizedBitmap(((BitmapDrawable) UIImage.Create(this.context, "gamebutton_brown.png")).getBitmap(), width, height);
            normalImage = getResizedBitmap(((BitmapDrawable) UIImage.Create(this.context, "gamebutton_default.png")).getBitmap(), width, height);
            Bitmap o1 = getResizedBitmap(((BitmapDrawable) UIImage.Create(this.context, "gamebutton_green.png")).getBitmap(), width, height);
            Bitmap o2 = getResizedBitmap(((BitmapDrawable) UIImage.Create(this.context, "gamebutton_red.png")).getBitmap(), width, height);
            Bitmap o3 = getResizedBitmap(((BitmapDrawable) UIImage.Create(this.context, "gamebutton_blue.png")).getBitmap(), width, height);
            overlayImages.add(o1);
            overlayImages.add(o2);
            overlayImages.add(o3);

            paint = new Paint();
            paint.setAlpha(80);
            paint.setAntiAlias(true);
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(M.getTypefaceByLang(H.GlobalLang()));
            paint.setTextSize(H.I(36));
            paint.setStrokeWidth(100);

            if (hitRect == null || hitRect.isEmpty()) {
                hitRect = new Rect();
                this.getHitRect(hitRect);
            }
        }
    }

    /**
     * Scales x and y by separate factors, so the aspect ratio isn't kept: a 200x100 bitmap sized
     * to 90x90 uses factors 0.45 and 0.9.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }

    static ArrayList<Bitmap> overlayImages = new ArrayList<Bitmap>();
    static Bitmap selectedImage;
    static Bitmap normalImage;
    public boolean selected = false;
    public String letter = "A";
    /**
     * Cached hit rectangle in the parent's coordinates; it is fetched again whenever it is null or
     * empty, so a rectangle read before layout is replaced once the view has bounds.
     */
    public Rect hitRect = null;
    public boolean contains(int x, int y) {
        if (hitRect == null || hitRect.isEmpty()) {
            hitRect = new Rect();
            this.getHitRect(hitRect);
        }
        return hitRect.contains(x,y);
    }
    public boolean enabled =true;
    public Context context;
    public int index;

    /**
     * overlayIndex selects overlayImages[overlayIndex-1] while the animation runs, 0 means no
     * overlay, and any value above 3 fails in draw. An index of 1 shortens the animation to 10 ms,
     * so that image barely shows. When the animation ends, the overlay returns to 0 and the cell
     * redraws.
     */
    public void animate(int overlayIndex) {
        overlay = overlayIndex;
        Animation anim;
        anim = AnimationUtils.loadAnimation(context, R.anim.cell);
        if (1 == overlayIndex) {
            anim.setDuration(10);
        }
        final FugooCell sender = this;
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                sender.overlay = 0;
                sender.invalidate();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        this.startAnimation(anim);
    }

    /**
     * Returns the squared distance between the two centres without a square root: centres 30 and
     * 40 pixels apart give 2500. Only this cell's rectangle is refreshed here, so f's hitRect must
     * already be set.
     */
    public int distance(FugooCell f){
        if (hitRect == null || hitRect.isEmpty()) {
            hitRect = new Rect();
            this.getHitRect(hitRect);
        }
        return (int) (Math.pow(hitRect.centerX() - f.hitRect.centerX(),2)+Math.pow(hitRect.centerY() - f.hitRect.centerY(),2)) ; 

    }
    /**
     * Squared distance from the centre to a point in the board's coordinates, which is where
     * FugooBoard's touch positions are measured.
     */
    public int distance(int x,int y){
        if (hitRect == null || hitRect.isEmpty()) {
            hitRect = new Rect();
            this.getHitRect(hitRect);
        }
    	return (int) (Math.pow(hitRect.centerX() - x,2)+Math.pow(hitRect.centerY() - y,2)) ; 
    }
    public void disable(){
    	enabled = false;
        this.requestLayout();
    }
    public void enable(){
    	enabled = true;
        this.requestLayout();
    }
    static TextView textView;
    public int overlay = 0;
    static Paint paint;
    Random random = new Random();
    @Override
    public void draw(Canvas canvas) {
    	super.draw(canvas);
    	
        // The base image is drawn on every cell first. The overlay takes priority over the
        // selected image, so a cell being animated shows its overlay even while it is selected.
        canvas.drawBitmap(normalImage, null, new Rect(0, 0, this.getWidth(), this.getHeight()), null);

        canvas.clipRect(new Rect(0, 0, this.getWidth(), this.getHeight()));
        if (overlay > 0) {
            canvas.drawBitmap(overlayImages.get(overlay - 1), null, new Rect(0, 0, this.getWidth(), this.getHeight()), null);
        } else if (selected) {
            canvas.drawBitmap(selectedImage, null, new Rect(0, 0, this.getWidth(), this.getHeight()), null);
        }

        Rect bounds = new Rect();
        paint.getTextBounds(letter, 0, letter.length(), bounds);

        // Because the paint aligns text to the centre, x is the middle of the letter; y is the
        // baseline, 70% of the way down the cell.
        int x = this.getWidth() / 2;
        int y = (int) (this.getHeight() * 0.7);
        canvas.drawText(letter, x, y, paint);
        // Restores the shared paint's text size before the next cell is drawn.
        paint.setTextSize(H.I(36));
    }
}
