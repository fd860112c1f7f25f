/*
 * Shows an in-app shop screen made of a header image, a close button, a logo and a web view that
 * loads the shop page. onCreate builds the views, and each onStart plays a sound and calls
 * InitShop. InitShop picks the page to load and installs a WebViewClient that turns the page's
 * custom-scheme links into purchase calls and copies each page title into the header label.
 * ManifestReader reads string meta-data from the app manifest, falling back to a default.
 */
package com.cydanix.kelimeavi;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.cydanix.UIKit.FugoScene;
import com.cydanix.UIKit.H;
import com.cydanix.UIKit.M;
import com.cydanix.UIKit.UIButton;
import com.cydanix.UIKit.UIFont;
import com.cydanix.UIKit.UIImage;
import com.cydanix.UIKit.UIImageView;
import com.cydanix.UIKit.UILabel;
import com.cydanix.UIKit.UIView;
import com.cydanix.UIKit.UIWebView;

public class ShopView extends FugoScene {
	/**
	 * Set in onCreate from getApplication(); btn_Exit_Click uses it to log the close event.
	 */
	AnalyticsApplication firebase;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Firebase
		trackedName = "ShopView";
		firebase = (AnalyticsApplication) getApplication();
		Bundle params = new Bundle();
		params.putString("Screen", "Shop");
		firebase.getFirebaseAnalytics().logEvent("screen_shop", params);

		view = new UIView(this).setFrame(true, H.CGRectMake(0, 0, 320,
				480));
		vi_main = new UIView(this);
		vi_main.setFrame(true, H.CGRectMake(0, 0, 320,
				480));
		vi_main.setBackgroundColor(Color.argb(0, 0, 0, 0));
		view.addSubview(vi_main);

		UIImageView iv_main_bg = new UIImageView(this);
		iv_main_bg.setImage(UIImage.Create(this, "transpheader-shop.png"));
		iv_main_bg.setFrame(H.CGRectMake(11, 11, 298, 90));
		vi_main.addSubview(iv_main_bg);

		lbl_header = new UILabel(this);
		lbl_header.setTextAlignment(1);
		lbl_header.setFrame(H.CGRectMake(40, 70, 240, 21));
		lbl_header.setTextValue("");
		lbl_header.setBackgroundColor(Color.TRANSPARENT);
		lbl_header.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 16.0));
		lbl_header.setTextColor(Color.argb(255, 255, 255, 255));
		vi_main.addSubview(lbl_header);

		UIButton btn_exit = new UIButton(this);
		btn_exit.setFont(UIFont.fontWithName("Helvetica-Bold", 15.0));
		btn_exit.setBackgroundImage(UIImage.Create(this, "close.png"),
				"UIControlStateNormal");
		btn_exit.setTitleColor(Color.argb(255, 50, 79, 133),
				"UIControlStateNormal");
		btn_exit.setFrame(H.CGRectMake(268, 20, 32, 32));
		btn_exit.addTarget(this, "btn_Exit_Click");
		vi_main.addSubview(btn_exit);

		iv_logo = new UIImageView(this);
		H.SetLogo(this, iv_logo, H.CGRectMake(0, 0,
				270, 70));
		iv_logo.setFrame(H.CGRectMake(40, 15, 230,
				65));
		vi_main.addSubview(iv_logo);

		// shop_main shows the shop content; its WebViewClient and first URL are set in InitShop on
		// each start, not here.
		shop_main = new UIWebView(this);
		shop_main.setBackgroundColor(Color.argb(0, 0, 0, 0));
		shop_main.setFrame(H.CGRectMake(11, 99, 298, 373));

		shop_main.setDrawingCacheEnabled(false);

		vi_main.addSubview(shop_main);

		setContentView(view);
	}

	@Override
	protected void onStart() {
		// The sound plays before super.onStart and before any page is requested.
		H.myInstance.playSound(this, "tswish");
		super.onStart();
		// Any exception from InitShop, including a missing package entry, is printed and dropped,
		// leaving the web view without a newly loaded page.
		try {
			InitShop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void btn_Exit_Click() {
		Bundle params = new Bundle();
		params.putString("Click", "Close Button");
		firebase.getFirebaseAnalytics().logEvent("click_closebutton", params);
		SoundManager.mySoundManager(this)
				.performSelector("playBacwardSwish");
		finish();
	}

	public UIImageView iv_logo;
	public UILabel lbl_header;
	public UIWebView shop_main;
	public UIView view;
	public UIView vi_main;

	void InitShop() throws PackageManager.NameNotFoundException {
		// Logs a custom Answers event on every shop entry, before the link is chosen.
		Answers.getInstance().logCustom(new CustomEvent("Enter Shop"));
		String serverUrl = H.F("server");
		String countryCode = serverUrl.substring(serverUrl.length() - 2)
				.toLowerCase();

		String link = "";
		// With no pending banner link, the shop URL carries the device agent, the language (sent
		// twice), the pro flag as 1 or 0, the inventory string, both device ids, the installed
		// versionName and the unified flag from isWordz().
		if (H.bannerClickUrl == "") {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			String version = pInfo.versionName;

			link = String
					.format("http://data.gamestudio.example/kelimeavi/web/Shop/index.php?device=%s&lang=%s&pro=%s&inv=%s&nudid=%s&udid=%s&ver=%s&Forcelanguage=%s&unified=%s",
							H.agent, H.GlobalLang(),
							GameManager.currentManager.pro ? "1" : "0", Store
									.myStore().inventoryString,
							GameManager.nudid(), GameManager.udid(), version,
							H.GlobalLang(), isWordz() ? "1" : "0");
		} else {
			link = H.bannerClickUrl;
			// A pending banner link is used for this one load and then cleared, so the next entry
			// builds the query URL again.
			H.bannerClickUrl = "";// clear it out
		}

		shop_main.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// The header shows the title of each page once it finishes loading.
				lbl_header.setText(shop_main.getTitle());
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				String scheme = uri.getScheme();

				// Links whose scheme contains "buy" carry a purchase as ';'-separated parts, with
				// part 1 the type and part 2 the product id; for example, "buy:x;consumable;item1"
				// gives type "consumable" and id "item1". Fewer than three parts makes the
				// indexing throw.
				if (scheme.contains("buy")) {
					String[] split = url.split(";");
					String prodID = split[2];

					String type = split[1];

					// The base app id is sold under the English pro product id
					if (prodID.equalsIgnoreCase("tr.com.fugo.kelimeeng"))
						prodID = "tr.com.fugo.kelime.pro.en";

					buyProduct(prodID, type);
					return true;
				}

				// Restore links are recognized and swallowed; returning true keeps the web view
				// from loading them.
				if (scheme.contains("check")) {
					M.fdbg("shop-restore: not implemented!!!");
					return true;
				}

				// Every other link is loaded into shop_main itself, so navigation stays inside
				// this view instead of leaving for a browser.
				shop_main.loadUrl(url);

				return true;
			}
		});

		shop_main.loadUrl(link);
	}

	public String ManifestReader(String key, String def) {
		String result = null;

		try {
			PackageManager pm = this.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(this.getPackageName(),
					PackageManager.GET_META_DATA);

			Bundle bundle = appInfo.metaData;
			// Any failure, including a manifest with no meta-data where bundle is null, falls back
			// to def.
			result = bundle.getString(key, def);
		} catch (Exception e) {
			result = def;
		}

		return result;
	}

	public String ManifestReader(String key) {
		// Returns null when the key is absent or the lookup fails.
		return ManifestReader(key, null);
	}
}
