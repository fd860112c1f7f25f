/*
 * Turns image names into BitmapDrawables decoded from drawable resources and keeps decoded bitmaps
 * in one process-wide LruCache, which UIImageView also uses for bitmaps downloaded from URLs.
 * Create normalizes the name, checks the cache, resolves the resource id on a miss, decodes the
 * bitmap and caches it unless the name contains "nocache".
 */
package com.cydanix.UIKit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.cydanix.kelimeavi.Util;

import java.io.InputStream;

public class UIImage {
	
	private static LruCache<String, Bitmap> lruCache;
	private static Context oldContext;
	
	private static void makeLruCache(){
		if(lruCache==null){
			
			
		    // The cache is measured in KB: with 256 MB of max heap, maxMemory is 262144 and the
		    // cache holds 32768 KB. sizeOf also reports KB, so the units match.
		    final int maxMemory = (int)(Runtime.getRuntime().maxMemory() / 1024);

		    final int cacheSize = maxMemory / 8;
		
		    lruCache = new LruCache<String, Bitmap>(cacheSize) {
		        @Override
		        protected int sizeOf(String key, Bitmap bitmap) {
		            return bitmap.getByteCount() / 1024;
		        }
		    };
		}
	}
	
	public static Bitmap getCache(String key){

		// The cache is created on the first put, so any lookup before that returns null.
		return lruCache!=null ? lruCache.get(key):null;
	}
	
	public static void putCache(String key,Bitmap bitmap){
		if(lruCache==null){
			makeLruCache();
		}
		if(lruCache!=null)
		if(bitmap!=null){
			lruCache.put(key, bitmap);
		}
	}
	
	private static Bitmap decodeFile(InputStream is) { 
		
	    BitmapFactory.Options o=new BitmapFactory.Options();
	    // RGB_565 uses half the memory of ARGB_8888 but drops alpha.
	    o.inPreferredConfig=Bitmap.Config.RGB_565;
	    o.inScaled = true;
	    o.inTargetDensity=Util.targetDensity;
	    o.inScreenDensity=Util.targetDensity;
	    // Resources are treated as 480 dpi, so with inScaled a target density of 240 decodes them
	    // at half size.
	    o.inDensity=480;
	    o.inPurgeable=true;
	    return BitmapFactory.decodeStream(is,null,o);
	} 
	
	public static Drawable Create(Context ctx,String img){
		if(img.equalsIgnoreCase("logous"))img="logoen";
		// Create(String) reuses this context, so it must not run before the first Create(Context,
		// String).
		oldContext=ctx;
		boolean nocache=false;
		Bitmap bitmap=null;
		// "btn-play.png" becomes the key "@btn_play" and the resource name "btn_play"; hyphens are
		// not valid in resource names.
		String res="@"+img.replace(".png", "").replace("-", "_");

		if(res.equals("@mainbg")){
			if(H.dbackground!=null){
				return H.dbackground;
			}
		}
		String resName=res.substring(1);
		if(res.startsWith("@")){
			if(res.contains("nocache")){
				nocache=true;
				// strip the "@nocache" prefix
				resName=res.substring(8);
			}else{
				if((bitmap=getCache(res))==null) resName=res.substring(1);
			}
		}
		
		if(bitmap==null){
			int resId=ctx.getResources().getIdentifier(resName, "drawable", ctx.getPackageName());
			// A missing resource is logged and Create returns null.
			if(resId==0){
				M.fdbg("image missing: "+res);
				return null;
			}
			bitmap=decodeFile(ctx.getResources().openRawResource(resId));
			if(!nocache)putCache(res, bitmap);		
		}

		return new BitmapDrawable(bitmap);
	}
	public static Drawable Create(String img) {
		return Create(oldContext,img);
	}
	

}
