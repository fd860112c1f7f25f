/*
 * Runs the home and shop screens against the test GameServer: online and offline status, the
 * first-time Silver popup, the stored training boards, the rating cut for an online round left
 * early, and the paid and unpaid purchase paths of both stores. Each test launches the app afresh
 * through Flow; toHome, toShop and buyFirstLink bring it to the screen under test. asked searches
 * the server's request log from a mark taken before the action, so only requests the action caused
 * count.
 */
package com.cydanix.kelimeavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebViewClient;

import com.cydanix.UIKit.H;
import com.cydanix.UIKit.UIButton;
import com.cydanix.UIKit.UIImage;
import com.cydanix.UIKit.UIImageView;
import com.samsung.android.sdk.iap.lib.helper.SamsungIapHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import billing.IabHelper;
import billing.V3InAppActivity;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class HomeOnlineTest {

	@Test
	public void homeGoesOnlineShowsSilverPopupAndGetsTrainingBoards() throws Exception {
		Flow.startServer();
		// seedXp posts 500 xp before home opens, so the footer has a partly filled level meter to
		// check.
		HomeView home = toHome(true);
		assertTrue(shows(home.iv_serverStatus_backround, "server-status-green"));
		assertEquals(View.INVISIBLE, home.btn_refresh.getVisibility());
		// stat.php answers pipe-separated fields; the third is the number shown before " online".
		assertEquals(GameManager.currentManager.doRequest("stat.php?").split("\\|")[2] + " online", home.lbl_serverStatus.getText().toString());
		// The footer shows the record udidcheck answers: the seeded 500 xp fill half of a 1000-xp level.
		String[] me = GameManager.currentManager.doRequest("udidcheck.php?").split("\\|");
		assertEquals(me[1], home.lbl_f_myname.getText().toString());
		assertEquals(me[0], home.lbl_f_mylevel.getText().toString());
		// The share of the level earned: me[5] minus me[4] over me[2] minus me[4]; a value of 500
		// between bounds 0 and 1000 gives 0.5.
		double part = (Double.parseDouble(me[5]) - Double.parseDouble(me[4])) / (Double.parseDouble(me[2]) - Double.parseDouble(me[4]));
		// The expected width is part times the meter's tag, truncated by the int cast; a tag of
		// 201 at 0.5 gives 100.
		assertEquals((int) (part * home.iv_f_levelmeter.tag), home.iv_f_levelmeter.getLayoutParams().width);
		// The first-time Silver popup holds the screen until its close button is tapped.
		assertFalse(home.isResponsive);
		// button() returns the first UIButton among the popup's direct children, the one tapped to
		// close it.
		Flow.tap(button(home.silverPopUp.vi_main));
		assertEquals(View.INVISIBLE, home.silverPopUp.view.getVisibility());
		assertTrue(home.isResponsive);
		// Training boards of the next type are stored: the header, then ten board lines.
		assertEquals(1, H.gameSettings.getInt("boardTypeSinglePlayer", 0));
		// A header and ten board lines split on \n give 11 entries; a trailing newline would not
		// add one, as split drops trailing empty strings.
		assertEquals(11, H.gameSettings.getString("boardText", "").split("\n").length);
	}

	@Test
	public void homeWithoutServerShowsOfflineAndRetryAsksAgain() {
		Flow.startServer();
		// The server is stopped before the app starts, so home's requests all fail and it shows
		// the offline state.
		Flow.server.stop();
		HomeView home = toHome(false);
		// Started only after home is showing offline, so the retry is what reaches it.
		Flow.server = GameServer.start();
		assertTrue(shows(home.iv_serverStatus_backround, "server-status-red"));
		assertEquals("Not connected", home.lbl_serverStatus.getText().toString());
		assertFalse(home.btn_online.isEnabled());
		Flow.tap(home.btn_refresh);
		// 2000 ms more beyond tap's own wait, for the status answer to arrive and the view to
		// update.
		Flow.idle(2000);
		assertTrue(Flow.server.requests.stream().anyMatch(r -> r.contains("/stat.php")));
		assertTrue(shows(home.iv_serverStatus_backround, "server-status-green"));
		assertEquals(View.INVISIBLE, home.btn_refresh.getVisibility());
	}

	@Test
	public void homeLowersTheRatingOfAnOnlineRoundLeftBeforeItsResults() {
		LanguageView picker = Flow.picker();
		// Set 15 s into an online round and cleared by its results; a new String, as the flag reads
		// back from the preferences file once the app has restarted.
		H.m_setGlobalValue("k_updateRating", new String("true"));
		// Starting from the picker opens home, which is expected to see the flag and send the
		// rating request.
		picker.btnStartClick(null);
		Flow.next(3000);
		// From index 0 the whole request log is searched.
		assertTrue(asked(0, "/setRating.php?per=1&"));
	}

	@Test
	public void unpaidShopPurchaseGrantsNothingAndClosesShop() throws Exception {
		ShopView shop = toShop();
		// seen is the log size before the buy, so the final check counts only what the buy caused.
		int seen = buyFirstLink(shop);
		// With the purchase result left false, the purchase screen finishes itself within the 4000
		// ms.
		V3InAppActivity buy = (V3InAppActivity) Flow.next(4000);
		assertTrue(buy.isFinishing());
		// Robolectric does not pass results between activities, so the purchase screen's result
		// code and intent are handed to the shop by hand.
		shadowOf(shop).receiveResult(shadowOf(shop).getNextStartedActivityForResult().intent,
				shadowOf(buy).getResultCode(), shadowOf(buy).getResultIntent());
		assertTrue(shop.isFinishing());
		Flow.idle(1000);
		// Neither an inventory sync nor makepro may follow an unpaid purchase.
		assertFalse(asked(seen, "syncInventory.php?index=") || asked(seen, "/makepro.php"));
	}

	@Test
	public void paidProPurchaseSyncsInventoryAndMakesPro() throws Exception {
		ShopView shop = toShop();
		// A true result makes the purchase come back paid; the finally puts back false so later
		// tests get the unpaid path.
		IabHelper.setTestPurchaseResult(true);
		try {
			int seen = buyFirstLink(shop);
			// Builds the purchase screen, then lets the shop's follow-up requests reach the
			// server.
			Flow.next(4000);
			Flow.idle(1000);
			assertTrue(asked(seen, "syncInventory.php?index=0&n=1&"));
			assertTrue(asked(seen, "/makepro.php"));
			assertEquals("1", Store.myStore().inventoryArray.get(0)); // the synced inventory holds it
		} finally {
			IabHelper.setTestPurchaseResult(false);
		}
	}

	@Test
	public void samsungStorePaysOnlyWhenPaid() throws Exception {
		ShopView shop = toShop();
		// With the Samsung store as installer the buy takes the SamsungIapHelper path, so no
		// purchase screen has to be built in this test.
		shop.getPackageManager().setInstallerPackageName(shop.getPackageName(), "com.sec.android.app.samsungapps");
		int seen = buyFirstLink(shop);
		Flow.idle(1000);
		// The payment result is false by default, so nothing is synced.
		assertFalse(asked(seen, "syncInventory.php?index="));
		SamsungIapHelper.setTestPaymentResult(true);
		try {
			// A new mark, so requests from the first attempt are not counted.
			seen = buyFirstLink(shop);
			Flow.idle(1000);
			assertTrue(asked(seen, "syncInventory.php?index=0&n=1&"));
		} finally {
			SamsungIapHelper.setTestPaymentResult(false);
		}
	}

	// Launch, splash, language picker's start, then the home screen once its requests are answered.
	private static HomeView toHome(boolean seedXp) {
		LanguageView language = Flow.picker();
		if (seedXp)
			try {
				// Sent straight to the server through doRequest, before home asks udidcheck for
				// the record.
				GameManager.currentManager.doRequest("submit.php?gameid=0&gamemode=1&classicscore=0&totalwords=0&longestwordtime=0&xp=500&longestword=-&");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		language.btnStartClick(null);
		// 3000 ms let home's startup requests be answered.
		return (HomeView) Flow.next(3000);
	}

	private static ShopView toShop() {
		Flow.startServer();
		HomeView home = toHome(false);
		// The Silver popup holds the screen while it is up, so it is closed before the store
		// button is tapped.
		Flow.tap(button(home.silverPopUp.vi_main));
		Flow.tap(home.btn_store);
		return (ShopView) Flow.next(1000);
	}

	// Follows the first buy link of the page the shop loaded (the WebView loads nothing under
	// Robolectric) the way the shop's WebViewClient does; answers the server requests from then on.
	private static int buyFirstLink(ShopView shop) throws Exception {
		String page;
		// The last URL the WebView was told to load is fetched directly, with each '|' sent as
		// %7C.
		try (InputStream in = new URL(shadowOf(shop.shop_main).getLastLoadedUrl().replace("|", "%7C")).openStream()) {
			// The \A delimiter makes next() return the whole stream as one token; an empty page
			// throws NoSuchElementException.
			page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
		assertTrue(link.find());
		// The mark is taken before the link is followed, so requests made while loading the shop
		// are left out.
		int mark = Flow.server.requests.size();
		WebViewClient client = shadowOf(shop.shop_main).getWebViewClient();
		// The client must report the link as handled by the shop; that handling starts the
		// purchase.
		assertTrue(client.shouldOverrideUrlLoading(shop.shop_main, link.group(1)));
		return mark;
	}

	private static boolean asked(int since, String part) {
		// Copied first: a subList view of the live list fails once a request is appended to it
		// meanwhile. since must not exceed the log's size.
		List<String> requests = new ArrayList<>(Flow.server.requests);
		return requests.subList(since, requests.size()).stream().anyMatch(r -> r.contains(part));
	}

	/**
	 * Looks at direct children only and returns null if none is a UIButton, which makes a
	 * following Flow.tap fail.
	 */
	private static UIButton button(android.view.ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++)
			if (group.getChildAt(i) instanceof UIButton)
				return (UIButton) group.getChildAt(i);
		return null;
	}

	private static boolean shows(UIImageView view, String image) {
		// Compares the Bitmap objects by reference, so it holds only when UIImage.Create returns
		// the same bitmap the view already shows.
		return ((BitmapDrawable) view.getDrawable()).getBitmap() == ((BitmapDrawable) UIImage.Create(view.getContext(), image)).getBitmap();
	}
}
