/*
 * Base Activity that the app's screens extend. On create it goes fullscreen and fetches the
 * analytics tracker; on start and resume it registers itself in H.activeActivity, sends a screen
 * view, restores music volume and applies a background. On pause it posts a one-second check that
 * mutes audio and pauses or exits a running game if the app has left the foreground or the screen
 * is locked. Purchases go to the Samsung IAP helper or to a billing activity, depending on which
 * store installed the app. The static ignoreBack flag keeps that billing launch from triggering
 * the pause check. It also saves screenshots, shows achievement popups and chains slide animations
 * through animationQueue.
 */
package com.cydanix.UIKit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;

import billing.V3InAppActivity;

import com.cydanix.kelimeavi.Achievement;
import com.cydanix.kelimeavi.AnalyticsApplication;
import com.cydanix.kelimeavi.GameManager;
import com.cydanix.kelimeavi.GamePopupView;
import com.cydanix.kelimeavi.GameView;
import com.cydanix.kelimeavi.HomeView;
import com.cydanix.kelimeavi.LanguageView;
import com.cydanix.kelimeavi.MainView;
import com.cydanix.kelimeavi.R;
import com.cydanix.kelimeavi.Store;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.samsung.android.sdk.iap.lib.helper.SamsungIapHelper;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

@SuppressLint("NewApi")
public class FugoScene extends Activity {

	/**
	 * Direction codes read by the animation class: LEFT and UP slide by the negative width or
	 * height, RIGHT and DOWN by the positive one, and any other value leaves the translation at
	 * zero. They are mutable statics shared by every scene.
	 */
	public static int DIRECTION_LEFT = 1;
	public static int DIRECTION_RIGHT = 2;
	public static int DIRECTION_UP = 3;
	public static int DIRECTION_DOWN = 4;
	
	/**
	 * Assigned in onCreate from the application's default tracker and used by sendAnalyticsData on
	 * every onResume, so onCreate must have run first.
	 */
	public Tracker mTracker;
	/**
	 * Screen name sent on each resume; a subclass can replace it before super.onResume, and a null
	 * value skips the hit.
	 */
	public String trackedName = "Others";
	/**
	 * Static, so one flag is shared by all scenes. buyProductGoogle sets it before launching
	 * billing, so the onPause caused by that launch returns before posting the background check.
	 * onActivityResult and updateSKU clear it.
	 */
	public static boolean ignoreBack = false;
	
	/**
	 * True when the initial_local_language resource is null or exactly "auto" (the comparison is
	 * case-sensitive); the billing activity receives this value as the "unified" extra.
	 */
	public boolean isWordz() {
		String language = getResources().getString(R.string.initial_local_language);
		
		return (language == null) || language.equals("auto");
	}
	
	/**
	 * Only logs the SKU and clears ignoreBack, so later pauses run the background check again.
	 */
	public void updateSKU(String sku, int times) {
		Log.d("Amazon-IAP", sku);
		ignoreBack = false;
	}
	
	public String getCurrentUser() { return this.currentUser; }
	public void setCurrentUser(String value) { this.currentUser = value; }
	private String currentUser;
	
	/**
	 * Returns this package's versionName, or an empty string when the package lookup fails.
	 */
	public String getVersion() {
		PackageInfo packageInfo;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
		return packageInfo.versionName;
	}
	
	// ------------------------------------------------------------------------
	// Class Cons. Declr.
	// ------------------------------------------------------------------------
	public UIView	 		view;
	
	// ------------------------------------------------------------------------
	// Variables
	// ------------------------------------------------------------------------
	public Handler			handler = new Handler();
	/**
	 * FIFO of pending runnables. Each animation constructor appends itself and addAction appends
	 * arbitrary runnables. When a slide ends it removes the head and posts it 100 ms later, so
	 * queued items run one after another.
	 */
	ArrayList<Runnable>	 	animationQueue = new ArrayList<Runnable>();
	
	Stack<Activity>			stack = new Stack<Activity>();
	
	// ------------------------------------------------------------------------
	// Samsung iap 
	// ------------------------------------------------------------------------
	OnPaymentListener mOnPaymentListener;
	
	// ------------------------------------------------------------------------
	// performSelector_withObject_afterDelay() : Gönderdiginiz bir methodu x süre sonra calıstırın.
	// ------------------------------------------------------------------------
	public void performSelector_withObject_afterDelay(final String action, final Object obj, double delay)
	{
		// The method is looked up by name on the runtime class when the delay expires. A trailing
		// ":" selects the public one-argument method taking Object and passes obj, so "show:"
		// calls show(Object); any other name calls a public no-argument method. getMethod finds
		// only public methods, inherited ones included. Lookup or invocation failures are printed
		// and swallowed, and the delay is in milliseconds truncated to long, e.g. 250.9 becomes
		// 250.
		handler.postDelayed(new Runnable() {

			public void run() {
				try {
					if (action.endsWith(":")){
						FugoScene.this.getClass().getMethod(action.substring(0, action.length()-1), Object.class).invoke(FugoScene.this, obj);
					}else{ 
						FugoScene.this.getClass().getMethod(action).invoke(FugoScene.this);
					}
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}, (long)delay);
	}
	
	/**
	 * Maps Google product IDs to the item IDs the Samsung helper expects; buyProductSamsung
	 * translates through it before paying.
	 */
	private static final Map<String, String> googleToSamsung = new HashMap<String, String>();
	
 	static {		
 		googleToSamsung.put("tr.com.fugo.kelime.en.avatar19",	"000000065981");
 		googleToSamsung.put("tr.com.fugo.kelime.en.avatar17",	"000000065980");
 		googleToSamsung.put("tr.com.fugo.kelime.en.avatar13",	"000000065979");
 		googleToSamsung.put("tr.com.fugo.kelime.en.avatar20",	"000000065978");
 		googleToSamsung.put("tr.com.fugo.kelime.en.avatar14",	"000000065977");
 		googleToSamsung.put("tr.com.fugo.kelime.en.avatar11",	"000000065976");
 		googleToSamsung.put("tr.com.fugo.kelime.en.avatar16",	"000000065975");
 		googleToSamsung.put("tr.com.fugo.kelime.en.avatar15",	"000000065974");
 		googleToSamsung.put("tr.com.fugo.kelime.en.avatar12",	"000000065973");
 		googleToSamsung.put("tr.com.fugo.kelime.en.avatar18",	"000000065972");
 		googleToSamsung.put("tr.com.fugo.kelime.en.nick",		"000000065883");
		googleToSamsung.put("tr.com.fugo.kelime.pro.en",		"000000065882");
	}
	
	static public Map<String, String> requestIds = new HashMap<String, String>();
	static public String samsungIndexes;
	private static final int SAMSUNG_IAP_MODE = 0;
	
	/**
	 * Builds a fresh listener on each call and stores it in mOnPaymentListener, then starts the
	 * payment with the translated ID. The listener syncs inventory for the given indexes with "1"
	 * on success and logs whatever error and purchase details arrive.
	 */
	void buyProductSamsung(final String productId, final String indexes) {
 		mOnPaymentListener = new OnPaymentListener() {
 			@Override
 			public void onPayment(ErrorVo errorVo, PurchaseVo purchaseVo) 
 			{
 				// Success means a non-null ErrorVo with code 0; a null ErrorVo never syncs
 				// inventory, even if a purchase is reported.
 				if (errorVo != null && errorVo.getErrorCode() == 0 ) {
 					Store.myStore().SyncInventory(indexes, "1");
 				}
 				String message = "";
 				if ( errorVo != null) {
 					message = errorVo.dump() + "\n\n";
 				}
 				
 				String logText = message;
     			if ( purchaseVo != null) {
     				logText += purchaseVo.dump();
 				}
 				Log.e("Purchase", logText);
 			}
 		};
 		SamsungIapHelper helper = SamsungIapHelper.getInstance(this, 
 													   SAMSUNG_IAP_MODE);
 		// A product absent from the map yields null here, which is passed on to startPayment as
 		// is.
 		String samsungProdcutId = googleToSamsung.get(productId);
 		helper.startPayment(samsungProdcutId, true, mOnPaymentListener);
 	}
	
	void buyProductGoogle(final String productId, final String indexes) {
		// The "PRO_SKU" product opens a web page instead of a purchase flow and leaves ignoreBack
		// untouched, so the resulting pause still schedules the background check.
		if (productId.equals("PRO_SKU")) {
			Log.d("PRO SKU", "First if");
			Intent goProURL = new Intent(Intent.ACTION_VIEW);
			goProURL.setData(Uri.parse("http://www.game-maker.example/android/pro"));
			startActivity(goProURL);
		} else {
			// The billing activity receives the SKU, the inventory indexes and the unified flag.
			// Request code 1 is used, but onActivityResult does not check it.
			Intent intent = new Intent(this, V3InAppActivity.class);
			
			intent.putExtra("sku", productId);
			intent.putExtra("indexes", indexes);
			intent.putExtra("unified", isWordz());
			
			// Set before launching because the launch pauses this scene; with the flag set,
			// onPause skips the delayed check that would mute audio and exit a game while the
			// purchase screen is up.
			ignoreBack = true;
			
			startActivityForResult(intent, 1);
		}
	}
	
	/**
	 * Compares the installer package name; a null installer (an app not installed through a store)
	 * returns false and so takes the Google path.
	 */
	boolean isSamsungStore() {
		String isSamsung = getPackageManager().getInstallerPackageName(getPackageName());
		if (isSamsung == null) {
			return false;
		}
		if (isSamsung.equals("com.sec.android.app.samsungapps")) {
			return true;
		} else {
			return false;
		}
	}
 	
	public void buyProduct(final String productId, final String indexes) {
		if (isSamsungStore()) {
			buyProductSamsung(productId, indexes);
		} else {
			buyProductGoogle(productId, indexes);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Runs for every request and result code: it clears ignoreBack and closes this scene, so
		// the screen that opened billing is finished once the purchase screen returns.
		super.onActivityResult(requestCode, resultCode, data);
		ignoreBack = false;
		finish();
	}

	// ------------------------------------------------------------------------
	// screenshot : Anlık sayfayı resim olarak kaydeder
	// url döner
	// ------------------------------------------------------------------------
	public String screenshot() throws Exception
	{
		// The file name carries the current epoch milliseconds, e.g. KelimeAvi_12345.png, and the
		// file goes in the root of external storage.
		String filename = String.format("KelimeAvi_%d.png", System.currentTimeMillis());
		File path = Environment.getExternalStorageDirectory(); 	
		
		// The fade starts and the capture follows in the same call, so the drawing cache is taken
		// without waiting for the animation.
		ScreenShotAnimation();
		
		return takeScreenShot(path, filename);
	}
	
	/**
	 * Same as screenshot but without the fade.
	 */
	public String screenshot1() throws Exception
	{
		String filename = String.format("KelimeAvi_%d.png", System.currentTimeMillis());
		File path = Environment.getExternalStorageDirectory(); 	
		
		return takeScreenShot(path, filename);

	}
	
	void ScreenShotAnimation()
	{
		// Fades the root view from transparent to opaque over 500 ms, which gives the capture a
		// flash effect.
		AlphaAnimation alphaAnim = new AlphaAnimation(0.0F, 1.0F);
		alphaAnim.setDuration(500L);
		view.startAnimation(alphaAnim);
	}
	
	// ------------------------------------------------------------------------
	// saveMediaEntry : Android mogağine iliskinlerini yapar
	// ------------------------------------------------------------------------
	Uri saveMediaEntry(String imagePath) {
		// Registers the saved PNG with the media store. The bucket ID is the hashCode of the
		// lowercased parent path, the bucket name is the lowercased folder name, and the size is
		// read from disk now, so the file must already be written. It returns the new row's URI,
		// which takeScreenShot ignores.
		ContentValues v = new ContentValues();

		v.put(MediaStore.Images.Media.TITLE, "Kelime Avi");
		v.put(MediaStore.Images.Media.DISPLAY_NAME, "Kelime Avi");
		v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		File f = new File(imagePath);
		File parent = f.getParentFile();
		String path = parent.toString().toLowerCase();
		String name = parent.getName().toLowerCase();
		v.put(MediaStore.Images.ImageColumns.BUCKET_ID, path.hashCode());
		v.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
		v.put("_size", f.length());
		v.put("_data", imagePath);

		return getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
	}

	// ------------------------------------------------------------------------
	// alert : Standart Alert dialog
	// ------------------------------------------------------------------------
	public void alert(String title, String message, String button, DialogInterface.OnClickListener action)
	{
		// Single-button dialog; the listener runs when the button is pressed.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setButton(button, action);
		alertDialog.show();  
	}
	
	// ------------------------------------------------------------------------
	// takeScreenShot : Anlık sayfayı resim olarak kaydeder
	// url döner
	// ------------------------------------------------------------------------
	public String takeScreenShot(File folder, String filename) throws Exception 
	{ // v1 is a view from your application.
		// Captures the root view's drawing cache, so view must be non-null and already drawn for
		// the bitmap to have content.
		View v1 = view;
		for (int i=0; i< 100; i++) {
			try {
				v1.setDrawingCacheEnabled(true);
			} catch (Exception e) {
			}
		}
		
		v1.buildDrawingCache();
		Bitmap bm = v1.getDrawingCache();
		
		File filePath = new File(folder.toString()+"/"+filename);
		
		try {
			// The folder is created if missing. An unwritable folder throws ERROR1 inside the try,
			// so the catch rewraps it and the caller sees "ERROR2: java.lang.Exception: ERROR1".
			if(!folder.exists())
				folder.mkdirs();
			
			if(!folder.canWrite())
				throw new Exception("ERROR1");
			
			FileOutputStream fos = new FileOutputStream(filePath);
			// PNG is lossless, so the quality argument 90 is ignored by the compressor.
			bm.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			throw new Exception(String.format("ERROR2: %s", e.toString()));
		}
		
		// Rebuilds the same path string as filePath, registers it with the media store and returns
		// it to the caller.
		String path = folder.toString()+"/"+filename;
		
		saveMediaEntry(path);
		
		return path;
	}

	// ------------------------------------------------------------------------
	// createAchievementView : Achievement UIView ları oluşturuyoruz
	// ------------------------------------------------------------------------
	public UIView createAchievementView(String description, String image)
	{
		// Lays out the popup in a 320-wide coordinate space. A translucent 320x199 backdrop sits
		// under a 248x78 panel at (36,61), and an 81x81 icon at (22,59) overlaps the panel's left
		// edge. A title and a two-line description stack at x=111 within 150 points. The caller
		// attaches the result.
		UIView bg = new UIView(this);

		UIImageView transpbg = new UIImageView(this);
		transpbg.setFrame(H.CGRectMake(0,0,320,199));
		transpbg.setImage(UIImage.Create(this,"transpbg-achievement.png"));
		bg.addSubview(transpbg);

		UIImageView popupBg = new UIImageView(this);
		popupBg.setImage(UIImage.Create(this,"popup-achievement.png"));
		popupBg.setFrame(H.CGRectMake(36,61,248,78));
		bg.addSubview(popupBg);

		UIImageView leftImage = new UIImageView(this);
		leftImage.setFrame(H.CGRectMake(22,59,81,81));
		leftImage.setImage(UIImage.Create(this, image));
		bg.addSubview(leftImage);

		UILabel congratsLabel = new UILabel(this);
		congratsLabel.setTextAlignment(1);
		congratsLabel.setFrame(H.CGRectMake(111, 73, 150, 21));
		congratsLabel.setText(H.m_readStringValue(this, "pass_pop_txt_congrats"));
		congratsLabel.setBackgroundColor(Color.TRANSPARENT);
		congratsLabel.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 14d));
		congratsLabel.setTextColor(Color.argb(255, 0, 0, 0));
		bg.addSubview(congratsLabel);

		UILabel descriptionLabel = new UILabel(this);
		descriptionLabel.setTextAlignment(1);
		descriptionLabel.setFrame(H.CGRectMake(111, 94, 150, 32));
		descriptionLabel.setText(description);
		descriptionLabel.setBackgroundColor(Color.TRANSPARENT);
		descriptionLabel.setNumberOfLines(2);
		descriptionLabel.setFont(UIFont.fontWithName("TrebuchetMS", 12d));
		descriptionLabel.setTextColor(Color.argb(255, 0, 0, 0));

		bg.addSubview(descriptionLabel);
		
		return bg;
	}
	

	// ------------------------------------------------------------------------
	// showAchievement : Achievement dialoğu goster, obje parametre olark gonder
	// ------------------------------------------------------------------------
	public void showAchievement(Achievement achievement)
	{
		// An empty description shows nothing; a null description throws here.
		if(achievement.description.equals("")) return;

		final UIView achView =  createAchievementView(achievement.description, achievement.imageName);

		// Without a root view the popup is built but never attached, and no sound plays.
		if(view != null){

			view.addSubview(achView);
	
			H.myInstance.playSound(this, "achievement");
			
			// Timeline: fanim5 plays at 0 ms, fanim4 replaces it at 2000 ms, and the view is
			// removed at 2400 ms. fillAfter holds each animation's end state until the next step.
			Animation fanim5 = AnimationUtils.loadAnimation(this, R.anim.fanim5);
			achView.startAnimation(fanim5);
			fanim5.setFillAfter(true);
			
			handler.postDelayed(new Runnable() {

				public void run() {

					Animation fanim4 = AnimationUtils.loadAnimation(FugoScene.this, R.anim.fanim4);
					achView.startAnimation(fanim4);
					fanim4.setFillAfter(true);
					
				}
				
			}, 2000);
			
			handler.postDelayed(new Runnable() {
				
				public void run() {

					view.removeView(achView);
					
				}
				
			}, 2400);
		}
	}
	
	/**
	 * One slide of a view by its own width or height, measured in the constructor, so the view
	 * must already be laid out; a zero size gives no movement. The constructor appends the object
	 * to animationQueue, which animate then undoes.
	 */
	public class animation implements Runnable {
		
		View from;
		int direction;
		double duration;
		
		int fromx=0, tox=0;
		int fromy=0, toy=0;
		
		TranslateAnimation anim;
		
		public animation(int direction, View from, double duration) {
			this.from = from;
			this.direction = direction;
			this.duration = duration;
			
			// Start offsets stay 0, so for a 200-wide view DIRECTION_LEFT gives tox = -200, and
			// for a 90-high view DIRECTION_DOWN gives toy = 90.
			if (this.direction == DIRECTION_LEFT) tox = this.from.getWidth()*(-1);
			if (this.direction == DIRECTION_RIGHT) tox = this.from.getWidth()*(1);
			if (this.direction == DIRECTION_UP) toy = this.from.getHeight()*(-1);
			if (this.direction == DIRECTION_DOWN) toy = this.from.getHeight()*(1);
			
		    anim = new TranslateAnimation(fromx, tox, fromy, toy);
		    // Duration is in seconds and converted to milliseconds, e.g. 0.35 becomes 350.
		    anim.setDuration((int)(this.duration*1000));
		    anim.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(), android.R.anim.decelerate_interpolator));
		    anim.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation1) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation1) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation1) {
					
					// A TranslateAnimation moves only the drawing, so on end the view's
					// AbsoluteLayout params are shifted by the same delta to make the move
					// permanent. For example, x = 60 with tox = -200 becomes -140. The cast
					// requires an AbsoluteLayout parent.
					AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) animation.this.from.getLayoutParams();
					
		            animation.this.from.setLayoutParams(new AbsoluteLayout.LayoutParams(params.width, 
		            																	params.height, 
		            																	params.x + (tox - fromx), 
		            																	params.y + (toy- fromy)));

		            // Chains the next queued item after a 100 ms pause; with an empty queue the
		            // chain simply stops.
		            if (animationQueue.size() > 0) {
		            	Runnable run = animationQueue.remove(0);
		            	handler.postDelayed(run, 100);
		            }
				}
			});
			
			animationQueue.add(this);
		}
		
		public void run() {
			from.startAnimation(anim);

		}
		
	};
	
	// ------------------------------------------------------------------------
	// animate
	// ------------------------------------------------------------------------
	public void animate(int direction, View from, double duration) {
		animate(direction, from, duration, 0.0f);
	}
		
	/**
	 * The delay is in seconds and converted to milliseconds (0.5 becomes 500), and the new slide
	 * is posted directly.
	 */
	public void animate(int direction, View from, double duration, double delay) {
		animation a = new animation(direction, from, duration);
		// Posted here, so it leaves the queue it joined: only addAction's runnables follow it.
		animationQueue.remove(a);
		handler.postDelayed(a, (long)(delay*1000));
	}

	/**
	 * The runnable runs when the next slide finishes, or when runActions is called.
	 */
	public void addAction(Runnable runnable) {
		animationQueue.add(runnable);
	}

	/**
	 * Runs the queue head synchronously on the caller's thread; an empty queue throws
	 * IndexOutOfBoundsException.
	 */
	public void runActions() {
		Runnable run = animationQueue.remove(0);
		run.run();
	}
	public void update() {

		
	}
	
	/**
	 * Recursively clears background drawable callbacks and empties view groups after unbinding
	 * their children, so drawables no longer reference destroyed views. AdapterView is skipped
	 * because its removeAllViews throws UnsupportedOperationException.
	 */
	private static void unbindDrawables(View view) { 
		if (view == null) return;
		
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null); 
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) { 
			int i = 0;
			for (i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i)); 
			}
			((ViewGroup) view).removeAllViews(); 
		} 
	}

	public void onDestroy() {
		super.onDestroy();
		unbindDrawables(view);
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so subclasses set their layout
        // after calling super.onCreate. The cast requires the application class to be
        // AnalyticsApplication.
        requestWindowFeature(Window.FEATURE_NO_TITLE);    	
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                			 WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().setFormat(PixelFormat.RGBA_8888);
        
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		
		mTracker = application.getDefaultTracker();
	}


	public Bitmap drawable_from_url(String url) throws MalformedURLException, IOException {
        // Blocks until the image is downloaded and decoded; decodeStream returns null for data it
        // cannot decode, and that null is returned to the caller.
        HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
        connection.setRequestProperty("User-agent","Mozilla/4.0");

        connection.connect();

        Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
        connection.disconnect();

       return bitmap;
	}
	 
	/**
	 * True only if a running process whose name equals the package name has foreground importance;
	 * a null process list gives false.
	 */
	public boolean isAppOnForeground() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = manager.getRunningAppProcesses();
		
		if (appProcesses == null)
			return false;
		final String packageName = getPackageName();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if ((appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) && (appProcess.processName.equals(packageName)))
			return true;
		}
		return false;
	}
	
	/**
	 * Calls Activity.onPause directly, skipping this class's override, so the caller pauses
	 * without scheduling the background check.
	 */
	protected void onPauseReal() {
		super.onPause();
	}
	
	public void sendAnalyticsData() {
		
		if(trackedName != null ) {
			Log.d("analytics", trackedName);
			mTracker.setScreenName(trackedName);
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}
	
	protected void onResume()
	{
		super.onResume();
		// Registers this scene as the active one. Non-game screens that are in the foreground
		// restore music to the saved "music" setting (default 0.5). If setVolume throws, a new
		// MediaPlayer replaces the old one, and H.currentVolume records the value either way. A
		// quit request from the game manager then closes this screen as well.
		H.activeActivity = this;
		
		sendAnalyticsData();

		if(!(H.activeActivity instanceof GameView) 
		   && !(H.activeActivity instanceof GamePopupView) 
		   && H.mp_music != null) {
			
			if (isAppOnForeground()) {
				float currentVolume = H.gameSettings.getFloat("music", 0.50f);
				try {
					H.mp_music.setVolume(currentVolume, currentVolume);
				} catch (Exception e) {
					H.mp_music = new MediaPlayer();
					e.printStackTrace();
				} finally {
					H.currentVolume = currentVolume;
				}
			}
		}

		if (GameManager.currentManager != null && GameManager.currentManager.quit) {
			finish();
		}
	}
	// ------------------------------------------------------------------------
	// onStart
	// ------------------------------------------------------------------------
	protected void onStart()
	{
		// The default background is set before super.onStart. MainView, LanguageView and HomeView
		// keep it; every other scene may have it replaced by dynaBackround.
		getWindow().setBackgroundDrawable(UIImage.Create(this,"mainbg.png"));
		
		H.activeActivity = this;
		Achievement.delegate = this;
		
		super.onStart();
		if (GameManager.currentManager != null && GameManager.currentManager.quit) {
			finish();
		} else {
			if( this instanceof MainView ||
					this instanceof LanguageView	|| this instanceof HomeView)
			return;
			
			dynaBackround();
		}
	}
	
	public void dynaBackround() {

		H.m_readStringValue(this, "multi_welcome_btn_startgame");
		String addresFromGlobal;
 					
		// An address that is null, empty, "0" or contains NOAVATAR keeps the default background.
		// Otherwise a drawable already cached on the current manager is reused, or a background
		// task loads it. GameManager.currentManager must be non-null past this point.
		addresFromGlobal = H.m_readGlobalValue("k_backroundAdress");
		
		if (addresFromGlobal == null || addresFromGlobal.contains("NOAVATAR") || addresFromGlobal.equalsIgnoreCase("") || addresFromGlobal.equalsIgnoreCase("0")) {
			
			return;
						
		}
		
		if(GameManager.currentManager.dynamicBackground!=null){
			getWindow().setBackgroundDrawable(GameManager.currentManager.dynamicBackground);
		} else {
			new backgroundPicture().execute();
		}		

	}

	
	// ------------------------------------------------------------------------
	// onStop
	// ------------------------------------------------------------------------	
	protected void onStop()
	{
		super.onStop();
	}

	// ------------------------------------------------------------------------
	// onPause
	// ------------------------------------------------------------------------
	public void onPause()
	{
		super.onPause();
		
		// While the billing flow is open, no background check is scheduled.
		if(ignoreBack) {
			 return;
		}
		
		// After one second the check runs. If the app is not in the foreground, it stops the
		// manager, mutes music and sound, pauses a single-player game or exits a multiplayer one.
		// If the app is in the foreground but the screen is locked, it does the same except that
		// the manager keeps running. Because the check is delayed, a pause from switching between
		// the app's own screens finds the app in the foreground again.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {

				if(!isAppOnForeground()) {
				
					GameManager.currentManager.running= false;
					
					if( H.mp_music != null) H.mp_music.setVolume(0, 0);
					if( H.mp_sound != null) H.mp_sound.setVolume(0, 0);
					
						
					if(H.activeActivity instanceof GameView) {
						if(GameManager.currentManager.singlePlayer) {
							
							((GameView) H.activeActivity).safePause();
							
						} else {
							
							// In multiplayer the exit goes through the waiting overlay when it is
							// visible, otherwise through the game's own exit button.
							if(((GameView) H.activeActivity).waitingView.isVisiable) {
								
								((GameView) H.activeActivity).waitingView.btn_Exit_Click();
								
							} else {
							
								((GameView) H.activeActivity).btn_Exit_Click();
								
							}
						}
					}
					
				} else {
		
					// Uses the activity that is active when the check runs, which may not be the
					// scene that was paused.
					KeyguardManager myKM = (KeyguardManager) H.activeActivity.getSystemService(Context.KEYGUARD_SERVICE);  
					if( myKM.inKeyguardRestrictedInputMode()) {  
						if( H.mp_music != null) H.mp_music.setVolume(0, 0);
						if( H.mp_sound != null) H.mp_sound.setVolume(0, 0);
						
						
						if(H.activeActivity instanceof GameView) {
							if(GameManager.currentManager.singlePlayer) {
								
								((GameView) H.activeActivity).safePause();
								
							} else {
								
								if(((GameView) H.activeActivity).waitingView.isVisiable) {
									
									((GameView) H.activeActivity).waitingView.btn_Exit_Click();
									
								} else {
								
									((GameView) H.activeActivity).btn_Exit_Click();
									
								}
							}
						}
						
					} else {  
						
						//it is not locked
						return;
					} 
				}
				
			}
		}, 1000);
		
	}

}
