/*
 * An ImageView sized by its frame that shows either a drawable, stretched to fill, or an image
 * from a URL. setImageURL first checks UIImage's shared cache, keyed by the URL. On a miss,
 * Downloader fetches and decodes the image on a background thread, then caches and shows it on the
 * UI thread. setFrame must run before measurement.
 */
package com.cydanix.UIKit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class UIImageView extends ImageView {
	
	public CGRect frame;
	/**
	 * This double tag is kept apart from View's own tag; setTag(double) never sets the View tag.
	 */
	public double tag;
	
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
		setMeasuredDimension(frame.size.width,frame.size.height);
	}
	
	public UIImageView(Context con){
		super(con);
	}

	public void setImage(Drawable image) {
		setImageDrawable(image);
		setScaleType(ScaleType.FIT_XY);		
	}

	public Object setFrame(CGRect _frame){
		setLayoutParams(new AbsoluteLayout.LayoutParams(_frame.size.width,_frame.size.height,_frame.origin.x,_frame.origin.y));
		frame=_frame;
		return this;
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
	
	public double tag(){
		return tag;
	}
	
	public void setTag(double tag){
		this.tag=tag;
	}

	public void setImageURL(String imgurl) {
		// An empty URL does nothing.
		if(imgurl.length()>0){
			Bitmap bitmap=UIImage.getCache(imgurl);
			// Two calls for the same URL before the first download finishes start two downloads.
			if(bitmap==null){
				new Downloader(this, imgurl).execute();	
			}else{
				setImageBitmap(bitmap);
			}
		}
	}
	class Downloader extends AsyncTask<Void, Void, Void>{
		final UIImageView view;
		final String reqURL;
		Bitmap bitmap;
		public Downloader(UIImageView v,String reqURL){
			view=v;
			this.reqURL=reqURL;
		}
		@Override
		protected void onPostExecute(Void result) {
			// A failed download leaves the view unchanged and caches nothing.
			if(bitmap!=null){
				UIImage.putCache(reqURL, bitmap);
				view.setImageBitmap(bitmap);
				super.onPostExecute(result);
			}
			
		}
		@Override
		protected Void doInBackground(Void... params) {
			URL url=null;
			try {
				url=new URL(reqURL);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			HttpURLConnection con = null;
			try {
				con=(HttpURLConnection)url.openConnection();
				con.setDoInput(true);
				con.connect();
				// Decodes at full size, without the density options that UIImage applies to
				// resources.
				bitmap=BitmapFactory.decodeStream(con.getInputStream());
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs after both success and IOException.
				if(con!=null) con.disconnect();
			}
			return null;
		}		
	}
	
}
