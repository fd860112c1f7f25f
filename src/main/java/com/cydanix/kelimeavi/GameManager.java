package com.cydanix.kelimeavi;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.crashlytics.android.Crashlytics;
import com.cydanix.Hangul.KoJamoAutomata;
import com.cydanix.UIKit.FugoScene;
import com.cydanix.UIKit.H;
import com.cydanix.UIKit.M;
import com.cydanix.UIKit.SimpleCrypto;
import com.google.android.gms.iid.InstanceID;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameManager {

  /**
   * Round window in seconds: timeLeft adds it back once the deadline has passed, and newGame
   * extends short server times by it.
   */
  static final int  MAX_ROUND_TIME = 120;
  /**
   * Playing time in seconds; roundTime holds it in milliseconds, and the 30 s gap up to
   * MAX_ROUND_TIME is left for answers and results.
   */
  static final int  MAX_GAME_TIME = 90;
  static final int  MAX_ANSWER_TIME = 15;
  /**
   * Seconds left at which IN_GAME ends play, shows answers and submits the score; in a 120 s
   * window this leaves 90 s of play.
   */
  static final int  MAX_END_GAME_TIME = 30;
  /**
   * Seconds left below which SUBMIT_SCORE may move on to SHOW_RESULT.
   */
  static final int  MAX_RESULT_TIME = 15;
  static final int  MAX_RESULT_COUNTDOWN = 1;
  /**
   * Shared by bannerHack and getSingleBoard, so extra draws in one shift the sequence the other
   * sees.
   */
  public static Random   randomGenerator = new Random();
  /**
   * Set by the constructor; the static identifier helpers and makeURL read it, so calling them
   * before any GameManager exists dereferences null.
   */
  public static Context  context = null;

    /**
     * Handshake with the asynchronous info reply: SHOW_RESULT clears it before requesting,
     * InfoRequestFinished sets it, and SHOW_RESULT_WAIT moves on only once it is true again.
     */
    public boolean resultRequestReceived = true;
	/**
	 * Stages walked by timerUpdate; HOME_VIEW stops the loop from re-posting itself.
	 */
	public enum GameStage{
		INIT,
     	CHECK,
        INFO,
		IN_GAME,
		SHOW_GAME,
		SHOW_ANSWERS,
		SUBMIT_SCORE,
		SHOW_RESULT,
        SHOW_RESULT_WAIT,
		HOME_VIEW,
	}

	/**
	 * The ordinals 1 to 3 line up with the int values gameType holds (classic, rational, idealist)
	 * in the scoring switches.
	 */
	public enum GameType{
		INVALID,
		NORMAL,
		RATIONAL,
		IDEALIST
	}
    public boolean gamestate = false;
    public boolean quit = false;
    public boolean quitResult = false;
    
    /**
     * Carries the isNewGame flag across the asynchronous info request so that InfoRequestFinished
     * can pass it on to newGame.
     */
    boolean nextInfo=false;

	// User Parameters
	public boolean loggedIn=false;
	public boolean venncyEnabled=true;
	public String nick="";
	// Score ...
	public int level=0;
	/**
	 * XP thresholds of the next and the current level, used by levelPercentage and by the
	 * levelcheck flag in submit requests.
	 */
	public int xpofnextlevel=0;
	public int xpofcurrentlevel=0;
	/**
	 * Running online XP; it is saved as an int in settings but collects fractional shares in the
	 * rational and idealist modes.
	 */
	public double xp=0;
	/**
	 * XP earned by the latest idealist longest word; it is cleared on every found word and
	 * reported as the RoundScore achievement.
	 */
	public double roundxp = 0;
    public boolean pro = false;
    /**
     * Read from settings only when pro is false; otherwise it keeps this default.
     */
    public boolean silverPro = true;
    public int status =0;
    // PLAY COUNT
    public int playCount=0;
    /**
     * Length of the longest word found so far this round; setWordAsFound replaces longestWord only
     * when a new word is strictly longer.
     */
    public int lastwordLength=0;
    
    /**
     * Latest constructed instance; the timer and several methods go through it instead of this, so
     * only one manager should be active at a time.
     */
    public static GameManager currentManager;
    
    public int oldtime=-1;
	// Stat
	public String registeredPlayers="0";
	public String onlineplayers="0";

	// Internal usage
	public GameStage currentStage = GameStage.HOME_VIEW;
    /**
     * Drives timerUpdate; the no-argument Handler binds to the looper of the thread that builds
     * the manager.
     */
    private Handler gameHandler = new Handler();
    public boolean hasNewBoard = true;
	/**
	 * Maps a word length, as a decimal string, to the number of words of that length still to
	 * find, also stored as a string; setWordAsFound decrements it.
	 */
	public Hashtable<String,String> letterCount = new Hashtable<>();
	/**
	 * 1 classic, 2 rational, 3 idealist, as read by CreateSubmitRequest and setWordAsFound.
	 */
	public int gameType=0;
	/**
	 * Maximum score of the round, parsed from the info text; it is the base for rational and
	 * idealist XP and for the PERCENT1 achievement.
	 */
	public int maxRoundScore;
	public int totalPlayers=0;
    /**
     * Milliseconds into the round at which a word of the maximum length was found; the reset value
     * 90000 yields zero idealist XP.
     */
    public int longestWordTime=90000;
    /**
     * Length of the longest valid word on the board; it drops to 0 once such a word is found, so
     * that match happens only once.
     */
    public int longestWordLength=0;
    public String longestWord="";
    public int singlePlayerGameRemainingTime;
    public boolean running = false;
    public String gameData;
    public boolean showInterstitialForThisCycle = true;
    public int gameID;
    public int roundScore;
    public String maxLongestforResult;
    public long roundEndTime;
    public long roundStartTime;
    
    public String dictionary="";
    // Valid words
    public ArrayList<String> allWords = new ArrayList<>();
    public Hashtable<String,Object> validWords = new Hashtable<>();
    public Hashtable<String,Object> foundWords = new Hashtable<>();
    /**
     * Filled by isValidWord: misses longer than two characters go to the first list, and
     * "UPPER|original" pairs go to the second when the input was not already upper case.
     */
    public ArrayList<String> invalidButPotentiallyValidWords = new ArrayList<>();
    public ArrayList<String> invalidErrorCheckWords = new ArrayList<>();
    
    
    // Results
    public ArrayList<String[]> results = new ArrayList<>();
    
    private boolean sendLevel2Log = false;
    /**
     * Single-player rounds skip the server info request and per-word XP, and take their board from
     * the cached text.
     */
    public boolean singlePlayer = false;
    
    /**
     * Play length in ms; timeElapsed and the idealist formulas assume the deadline lies roundTime
     * + 30000 ms after the round start.
     */
    int roundTime = MAX_GAME_TIME*1000;

    /**
     * Separate handler, used only for the delayed rating flag posted on entering IN_GAME.
     */
    Handler handler = new Handler();

	private AnalyticsApplication firebase;


	public Drawable dynamicBackground;


	/**
	 * Returns true with a chance of k_bannerhack percent: a draw in 0..99 is compared with the
	 * stored threshold, so a threshold of 30 succeeds for draws 0 to 29. On success it resets the
	 * play counter and the rating flag kept in global values. The two later draws are thrown away
	 * and only advance the shared generator.
	 */
	public Boolean bannerHack()
    {
        int banerhack = M.toInt(H.m_readGlobalValue("k_bannerhack"));

        
        int num = randomGenerator.nextInt(100);
        randomGenerator.nextInt(100);
        randomGenerator.nextInt(50);
        
        if(num < banerhack)
        {
            H.m_setGlobalValue("gamePlayCount", "0");
            
            H.m_setGlobalValue("k_updateRating", "false");
            return true;
        }
        
        return false;
    }
    
    public String getSingleBoard()
    {
    	if(H.gameSettings.getString("boardText","") == "")
    	{
    		return "";
    	}
        String list[] = H.gameSettings.getString("boardText","").split("\n");
        int  index = randomGenerator.nextInt(list.length)+5;
        if(index >= list.length)index=index-5;
        return list[index];
    }
    

    /**
     * Publishes the context and this instance to the statics, then loads the saved profile from
     * H.gameSettings, which must already be set. The application context must be an
     * AnalyticsApplication, or the cast throws. A saved level above 2 pre-sets sendLevel2Log, so
     * levelPercentage never logs the level-2 event for that player.
     */
    public GameManager(Context con)
    {
        context = con;
        H.globalContext = con;

        currentManager = this;
		firebase = ((AnalyticsApplication) con.getApplicationContext());

        // User Parameters
        nick = H.gameSettings.getString("nick","");
        level = H.gameSettings.getInt("level", 0);
        xpofnextlevel = H.gameSettings.getInt("xpofnextlevel", 0);
        xpofcurrentlevel = H.gameSettings.getInt("xpofcurrentlevel", 0);
        xp = H.gameSettings.getInt("xp", 0);
        status = H.gameSettings.getInt("status", 0);

        playCount = H.gameSettings.getInt("playCount", 0);
        pro      = H.gameSettings.getBoolean("pro",false);
        
        if(pro == false)
        {
                silverPro = H.gameSettings.getBoolean("silver_pro",true);
        }
        if(level > 2){
        	sendLevel2Log = true;
        }
        }
    /**
     * Queues an asynchronous type-2 request; the didFinish and didFail strings name the methods
     * below plus a trailing colon, so keep them in step when renaming.
     */
    void sendProRequest(String url){
    	
        RequestParameters params = new RequestParameters();
		params.url = new String(url);
		params.didFinish = "sendProRequestFinished:";
		params.didFail = "sendProRequestFailed:";
		params.isAsynchronous = true;
		params.me = this;
        params.type = 2;

        new RequestManager().MakeRequest(params);
    }
    
    public void makepro()
    {
        // Here nick= carries the device identifier and code= carries the player's nickname.
        String url = new String("makepro.php?" + String.format("nick=%s&code=%s&",udid(),nick));
        sendProRequest(url);
    }

    public void makeunpro()
    {
        String url = new String("makeunpro.php?" + String.format("nick=%s&code=%s&",udid(),nick));
        sendProRequest(url);

    }
    
    public void sendProRequestFailed(ASIHTTPRequest param)
    {
    	
    }
    
    public void sendProRequestFinished(ASIHTTPRequest param)
    {
    	
    }
    
    
    
    public void SyncRating(String per)
    {
        CreateSyncRatingRequest(per);
    }
    
    /**
     * Clears k_updateRating first, the flag the timer raises 15 s into a round, so the same
     * pending rating is not requested again; the reply is stored as k_rating.
     */
    void CreateSyncRatingRequest(String per)
    {
        H.m_setGlobalValue("k_updateRating", "false");
    	
    	RequestParameters params = new RequestParameters();
		String url = "setRating.php?" + String.format("per=%s&",per);
		
		
		params.url = url;
      
		params.didFinish = "SyncRatingRequestFinished:";
		params.didFail = "SyncRatingRequestFailed:";
		params.isAsynchronous = true;
		params.me = this;
        params.type = 2;
        new RequestManager().MakeRequest(params);
    }
    

    
    public void SyncRatingRequestFinished(ASIHTTPRequest param)
    {
        H.m_setGlobalValue("k_rating", param.responseString);
    	
    }
    
    public void SyncRatingRequestFailed(ASIHTTPRequest param)
    {
    	
    }
    
    /**
     * Sends the stored board type with the request; the reply arrives in UpdateBoardFinished.
     */
    public void updateBoards()
    {
    	int boardtype = H.gameSettings.getInt("boardTypeSinglePlayer",0);
    	
    	RequestParameters params = new RequestParameters();
		String url = "stext.php?" + String.format("type=%d&",boardtype);
		
		
		params.url = url;
      
		params.didFinish = "UpdateBoardFinished:";
		params.didFail = "UpdateBoardFailed:";
		params.isAsynchronous = true;
		params.me = this;
        params.type = 2;
        new RequestManager().MakeRequest(params);
    }
    
    public void UpdateBoardFinished(ASIHTTPRequest param)
    {
    	if(param.responseString.length() > 100)
    	{
    		SharedPreferences.Editor ed = H.gameSettings.edit();
        	ed.putInt("boardTypeSinglePlayer", Integer.parseInt(param.responseString.split("\n")[0]));
        	ed.putString("boardText",param.responseString);
        	ed.commit();
    	}
    	
    }
    
    public void UpdateBoardFailed(ASIHTTPRequest param)
    {
    	
    }
    
    
    
    public int xp()
    {
        return (int)xp;
    }
	
	
	/**
	 * Clears only playCount; at 0 the timer starts at INIT, never submits scores and never exits
	 * after results.
	 */
	public void reset()
	{
		playCount=0;
	}
	
	public void setDelegate(IGameDelegate del)
	{
		delegate = del;
	}
	// Game Event Callback.
	IGameDelegate delegate;



    
    /**
     * Progress through the current level as a value from 0 to 100, read via currentManager: with
     * thresholds 100 and 200 and 150 XP the result is 50. Values out of range are clamped. The
     * first time a level-1 player reaches exactly 100, it logs level2_reached once per run,
     * guarded by sendLevel2Log.
     */
    public double levelPercentage()
    {
        GameManager manager = GameManager.currentManager;
        
        int start = manager.xpofcurrentlevel;
        int finish = manager.xpofnextlevel;

        double p = (manager.xp() - start);
        
        p =  (p*100)/(finish-start);
        
        if(p > 100) p = 100;
        if(p < 0) p = 0;
        
        if(sendLevel2Log == false && p == 100 && level == 1)
        {
        	
        	sendLevel2Log = true;

			Bundle params = new Bundle();
			params.putString("ID", getUniqueIdentifier());
			firebase.getFirebaseAnalytics().logEvent("level2_reached", params);
        	
        }
        
        return p;
    }
    

	/**
	 * Builds a device identifier from sources tried in order: the telephony device ID, then the
	 * Wi-Fi MAC address, then a fixed default, and the instance ID when the MAC equals the fixed
	 * address checked below. On API 23 and up the device ID is read only when READ_PHONE_STATE is
	 * granted (0 is PERMISSION_GRANTED); otherwise it starts from the MAC.
	 */
	public static String getUniqueIdentifier()
    {
		String s="";
		if(Build.VERSION.SDK_INT>=23){
			if(ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE")==0){
				String device_id;
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				device_id = tm.getDeviceId();

				// Appending to an empty string turns a null ID into "null", which has four
				// characters, so the length test below also sends null IDs to the MAC fallback.
				s += device_id;
				if(5 > s.length())
				{
					WifiManager w = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					WifiInfo info = w.getConnectionInfo();
					s = info.getMacAddress();
					if(s.length() < 5)
					{
						s = new String("00000000defaultuniqueid");
					}

					if (s.equals(new String("02:00:00:00:00:00"))) {
						s = InstanceID.getInstance(context).getId();
					}

				}
			}
			else{

				WifiManager w = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = w.getConnectionInfo();
				s = info.getMacAddress();
				if(s.length() < 5)
				{
					s = new String("00000000defaultuniqueid");
				}

				if (s.equals(new String("02:00:00:00:00:00"))) {
					s = InstanceID.getInstance(context).getId();
				}

			}


		}
		else
		{

			TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			s += phoneManager.getDeviceId();
			if(5 > s.length())
			{
				WifiManager w = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = w.getConnectionInfo();
				s = info.getMacAddress();
				if(s.length() < 5)
				{
					s = new String("00000000defaultuniqueid");
				}

				if (s.equals(new String("02:00:00:00:00:00"))) {
					s = InstanceID.getInstance(context).getId();
				}

			}

		}

		return s;
    }

	public static String udid()
    {
		return getUniqueIdentifier();
    }
    
    /**
     * Raw device ID followed by the MAC, sent as the nudid parameter; it is empty on API 23 and
     * up.
     */
    public static String nudid()
    {
		if(Build.VERSION.SDK_INT>=23){
			return "";

		}
		else
		{
			TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String s = phoneManager.getDeviceId();
			WifiManager w = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = w.getConnectionInfo();

			return s + info.getMacAddress();
		}
    }
    
   
    
	/**
	 * Pairs pipe-separated keys with pipe-separated values by position: "a|b" with "x|y" gives x=a
	 * and y=b. Extra values are ignored, and fewer values than keys throws
	 * ArrayIndexOutOfBoundsException. split takes a regex, which is why the pipe is escaped.
	 */
	public Hashtable<String,String> parseData(String str,String attr)
	{
		Hashtable<String,String> hashtable = new Hashtable<>();
		
		String data[] = str.split("\\|");
		String keys[] = attr.split("\\|");
		
		int i=0;
		
		for(i=0;i<keys.length;i++)
		{
			hashtable.put(keys[i], data[i]);
		}
		
		return hashtable;
	}
    /**
     * Fetches a profile and keeps the last non-empty reply in settings as oldProfile. An empty
     * reply or an IOException falls back to that cache, and null comes back only when both are
     * empty. After an empty reply the cached value is written back, so it stays the same.
     */
    public String getProfile(String nick)
    {
        try {
            String url = "getProfile.php?" + String.format("nick=%s&",nick);
            String html = doRequest(url);
            
            if(html.length() == 0)
            {
            	
            	html = H.gameSettings.getString("oldProfile", "");
            	
            }
            
            H.gameSettings.edit().putString("oldProfile", html).commit();
            
            if(html.length() == 0)
            {
            	return null;
            }
            
            return html;

        } catch (IOException e) {
        	String s = H.gameSettings.getString("oldProfile", "");
            e.printStackTrace();
            
            
            if(s.length() == 0)
            {
            	return null;
            }
        	
        	return s;
            
        }

    }
    
    /**
     * Reads the stream as UTF-8 in 1024-char chunks and always closes it; a null stream yields an
     * empty string.
     */
    private String convertStreamToString(InputStream is) throws IOException
    {
        if (is != null) {
            Writer writer = new StringWriter();

            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                is.close();
            }
            return writer.toString();
        } else {
            return "";
        }
    }
    /**
     * Lowercase hex MD5 of the string's default-charset bytes, or an empty string when MD5 is
     * unavailable.
     */
    private static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
            .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String, two digits per byte
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Prefixing "00" and keeping the last two characters pads single digits: byte 0x0A
                // gives "a", then "00a", then "0a".
                String h = "00" + Integer.toHexString(0xFF & messageDigest[i]);
                hexString.append(h.substring(h.length() - 2));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Fetches an absolute URL as given, with a browser User-Agent, unlike doRequest, which goes
     * through makeURL.
     */
    public String webRequest(String url) throws IOException
    {
        InputStream in = null;
        URL url_obj = null;
        try {
            url_obj = new URL(url);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
        try {
             HttpURLConnection con = (HttpURLConnection) url_obj.openConnection();
            con.setRequestProperty( "User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10.4; en-US; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2");
             in = con.getInputStream();
        } catch (IOException e) {
             e.printStackTrace();
             throw e;
        }
        return convertStreamToString(in);
    }
    
    /**
     * Returns the server's reply to the nick change, or "ERR2" when the request throws.
     */
    public String changeNick(String nick)
    {
         String html = "ERR2";
         try {
             html = doRequest("udidsave.php?" + String.format("nick=%s&",nick));
         } catch (IOException e) {
             e.printStackTrace();
         }
         return html;
    }
    
    /**
     * Fetches a path relative to the language's service root; makeURL adds the identity parameters
     * and the hash.
     */
    public String doRequest(String url) throws IOException
    {
        InputStream in = null;
        URL url_obj = null;
        try {
            url_obj = new URL(makeURL(url));
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
        try {
             HttpURLConnection con = (HttpURLConnection) url_obj.openConnection();
             in = con.getInputStream();
        } catch (IOException e) {
             e.printStackTrace();
             throw e;
        }
        return convertStreamToString(in);
    }

    /**
     * Form-encodes the whole path and query, then restores =, ? and &, so the query keeps its
     * structure: "high.php?gamemode=1&" comes back unchanged, while a space inside a value becomes
     * "+".
     */
    public static String urlEncode(String url)
    {
        try
        {
            url = URLEncoder.encode(url,"utf-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        
        url = url.replace("%3D", "=");
        url = url.replace("%3F", "?");
        url = url.replace("%26", "&");

        
        return url;
    }

    /**
     * Builds the full request URL. The encoded path goes under a host and service folder chosen by
     * H.GlobalLang(), the identity parameters follow, and a final hash parameter carries the MD5
     * of everything before it plus a fixed suffix. Callers end their paths with ? or & so the
     * appended parameters join correctly. H.activeActivity must be a FugoScene for the version
     * lookup.
     */
    public static String makeURL(String url)
    {
        url   = urlEncode(url);
        String ret;
        
        String lang = H.GlobalLang();
        
        String langAkr = H.GlobalLang().toLowerCase(new Locale("en"));
        
        if(lang == "US")
        {
            ret = String.format("http://wordgame-en.example/servicesV2_EN/%s",url);
        }
        else
	    ret = String.format("http://wordgame%s.example/servicesV2_%s/%s",langAkr,
	        H.GlobalLang(),  url);
	        
        // agent, ver hash
        
         ret += 
         String.format("nudid=%s&udid=%s&agent=%s&ver=%s",nudid(),udid(),H.agent,((FugoScene) H.activeActivity).getVersion());
         // The hash goes last and covers the complete URL built so far; any parameter appended
         // after it would fall outside it.
         ret += String.format("&hash=%s",md5(ret+"HASH_SALT_PLACEHOLDER"));

        return ret;
    }
    
    /**
     * Returns one String[] per reply line that splits into at least two pipe fields; shorter lines
     * are skipped, and a failed request gives an empty list.
     */
    public ArrayList<String[]> highscore(int type,int index)
    {
        ArrayList<String[]> arrayList = new ArrayList<>();
        try {
            String html = doRequest("high.php?" + String.format("gamemode=%d&timeframe=%d&",type,index));
            String lines[] = html.split("\n");
            for (String str : lines)
            {
                String values[] = str.split("\\|");

                if(values.length > 1){

                    arrayList.add(values);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return arrayList;
        }
        return arrayList;
    }
    
    
        /**
         * On failure the dictionary is left empty, so the next getWordMeaning call fetches it
         * again.
         */
        public void setDictionary()
        {
         String html = "";
         try {
             html = doRequest("sozluk.php?");
         } catch (IOException e) {
             e.printStackTrace();
         }

         dictionary = html;
        }

        public ArrayList<String> getWordMeaning(String word) throws IOException
        {
        	if(dictionary == null || dictionary == "")
        	{
        		setDictionary();
        	}
        	
    		String data[] = dictionary.split("\n");
    		
    		
    		String rawWrap;
    		String rawWord  ; 
    		String rawMeaning; 
    		String rawBody;
    		String rawNotReally  ;
    		
    		ArrayList<String> ret = new ArrayList<>();
    		
    		if(data.length >= 5)
    		{
                Crashlytics.setInt("dictSize: ",data.length);
                rawWrap = data[0]  ; 
        		rawWord  =   data[1]; 
        		rawMeaning =  data[2]; 
        		rawBody   =       data[3];
        		rawNotReally =       data[4];

        		Pattern p = Pattern.compile(rawWord);
        		// compiled only to validate the entry; it is not used further
        		Pattern.compile(rawMeaning);
        		final Pattern pattern = Pattern.compile(rawBody);

        		String lookupUrl = rawWrap.replace("%@", URLEncoder.encode(word, "utf-8"));
                
                String html  = webRequest(lookupUrl);
        		
    			try
    			{
    			    Matcher m = p.matcher(html);
    			    String wordBlock="";
    			    boolean b = m.find();
		    		// Without a match the block stays empty, so the meaning pattern runs on an
		    		// empty string.
		    		if (b)
			 	    {
	 			    wordBlock = m.group(0);
			 	 	}

	 			    final Matcher matcher = pattern.matcher(wordBlock);

	 			    // Check all occurrences
	 			    while (matcher.find()) {
	 			    	String meaning = matcher.group(0);

	 			    	// Each strip pattern removes all of its matches in turn, and the trimmed
	 			    	// remainder is kept.
	 			    	String[] groups = rawNotReally.split("\\|");
	 			    	for(String g:groups){
	 			    		Pattern stripPattern = Pattern.compile(g);
	 			    		Matcher stripMatcher = stripPattern.matcher(meaning);
	 			    	    meaning = stripMatcher.replaceAll("");
	 			    	}
		        	  
		              ret.add(meaning.trim());
	 			    }
    			}
    			catch(Exception e){
    			}
    			
    		}
    		
    		return ret;
        }
        
        /**
         * Expects at least three pipe fields: field 1 is the registered count and field 2 the
         * online count with its last character dropped. A shorter reply or a failed request leaves
         * the old values.
         */
        public void stat()
        {
            String html;
            try {
                html = doRequest("stat.php?");
            }catch (Exception e)
            {
                e.printStackTrace();
                return;
            }

            String arr[] = html.split("\\|");
            if (arr.length < 3)
                return;

            registeredPlayers = arr[1];
            onlineplayers = arr[2];
            onlineplayers = onlineplayers.substring(0,onlineplayers.length()-1);

        }
        public void newGame(String info,boolean isNewGame)
        {

            delegate.newgame();
            validWords.clear();
            foundWords.clear();
            allWords.clear();
            letterCount.clear();
            roundScore=0;
            longestWordTime=90000;
            longestWord="";
            gameData=info;
            hasNewBoard = true;
            
            String arr[] = info.split("\n");
            
            
            gameID = Integer.parseInt(arr[0]);
                            
            String[] valid = info.split("~");
            maxRoundScore = Integer.parseInt(valid[1]);
            // letterCount
            
            valid= info.split("\n");
            valid = valid[1].split("~");
            valid = valid[0].split("\\|");
            
            //1:3|2:1|3:1|4:1|5:1|6:3|7:2|8:1
            
            for(String str : valid)
                {
                    // Each entry is length:count, so 6:3 means three six-letter words are left to
                    // find.
                    valid = str.split(":");
                    letterCount.put(valid[0],valid[1]);}
            

            gameData=arr[1];
            
            lastwordLength = 0;
            longestWordLength=0;
            
            valid = gameData.split("~");
            
            valid = valid[3].split("\\|");

            
            // Index 0 of the word field is skipped; longestWordLength ends as the length of the
            // longest listed word.
            for(int i=1; i<valid.length;i++)
            {
            	validWords.put(valid[i], "VALID");
            	allWords.add(valid[i]);
            	
                if(valid[i].length() > longestWordLength)
                {
                	longestWordLength = valid[i].length();
                }
            	
            }
            
            
            // A new round with less than 120 s gets 120 s added, so 10 s left on the server
            // becomes a 130 s deadline; otherwise the value is used as it is.
            int longestTime = Integer.parseInt(arr[2]);
            if(longestTime<MAX_ROUND_TIME) 
            {
            	longestTime = longestTime+(isNewGame?MAX_ROUND_TIME:0);
            }   
        	
        	setRoundEndTime(longestTime);
        }
        /**
         * Feeds newGame a local info text: ID 0, a cached board line, and 90 + 30 = 120 s, which
         * is not below MAX_ROUND_TIME and so is never extended.
         */
        public void singleInfo(boolean isNewGame)
        {
        	newGame(H.F("0\n%s\n%d",getSingleBoard(),(roundTime /1000)+30),isNewGame);
        }
        
        public void info(boolean isNewGame) throws IOException
        {
            this.nextInfo = isNewGame;
            CreateInfoRequest();
        }
        
        void CreateInfoRequest()
        {
        	RequestParameters params = new RequestParameters();
    		String url = "info.php?";
    		
    		params.url = url;
    		params.didFinish = "InfoRequestFinished:";
    		params.didFail = "InfoRequestFailed:";
    		params.isAsynchronous = true;
    		params.me = this;
    		params.type = 2;
    		new RequestManager().MakeRequest(params);
        }
        
        /**
         * Decrypts the reply before parsing; a decryption error exits through the delegate instead
         * of starting a round. resultRequestReceived is set before newGame runs, so
         * SHOW_RESULT_WAIT moves on even if parsing throws.
         */
        public void InfoRequestFinished(ASIHTTPRequest webServiceInfo)
        {
            try
            {
                webServiceInfo.responseString = 
                SimpleCrypto.decrypt(
                webServiceInfo.responseString);
            }
            catch(Exception e)
            {
                delegate.exit();
                return;
            }
            resultRequestReceived = true;
    		newGame(webServiceInfo.responseString,nextInfo);
        
        }
        
        public void InfoRequestFailed(ASIHTTPRequest webServiceInfo)
        {
        	delegate.exit();
        
        }
        
        /**
         * Sends the round's score, word count, longest word and its time, then counts one game
         * played.
         */
        public void submitScore()
        {
        	CreateSubmitRequest(roundScore, foundWords.size(), longestWord, longestWordTime);
        	
            Achievement.INC("GamesPlayed");
        }
    
        
        void CreateSubmitRequest(int gameModeScore, int wordCount, String longestWord, int longestWordTime)
        {
            // Xp: Classic = score, Rational = maxRoundScore*wordCount/allWords, Idealist = maxRoundScore*remainingTime/totalTime
            int xp=0;    	
        	switch(gameType)
        	{
        	case 1:
        		// CLASSIC
        		xp = gameModeScore;
        		break;
        		// DON'T DIVIDE BY ZERO,  enable condition check.
        	case 2:
        		// RATIONAL
        		if(allWords.size() > 0)
        		xp = (maxRoundScore*wordCount) /allWords.size();
        		else
        			xp = 0;
        		break;	
        	case 3:
        		// Idealist XP scales the maximum score by how early the longest word came: a 200
        		// maximum with the word at 30000 ms gives 60000*200/90000 = 133 in integer math,
        		// and the reset value 90000 gives 0.
        		xp = ((90000-longestWordTime)*maxRoundScore) / 90000;
        		// IDEALIST
        		break;
        			
        	}
        	
        	if(H.GlobalLang() == "KO")
        	{
        		KoJamoAutomata automata = new KoJamoAutomata(false);
        		longestWord=automata.convert(longestWord);
        	}
            
            // levelcheck is 1 once XP has reached the next level's threshold; tid is the
            // found-word bitmask from getTid.
            String url = "submit.php?" + String.format("xp=%d&gameid=%d&gametype=MP&gamemode=%d&classicscore=%d&totalwords=%d&longestword=%s&longestwordtime=%d&cds=%s&levelcheck=%d&tid=%s&"
            		,xp,gameID,gameType,gameModeScore, wordCount,longestWord,longestWordTime,delegate.getcds(),(currentManager.xp>=xpofnextlevel ? 1:0),getTid());
            RequestParameters params = new RequestParameters();
       		
       		params.url = url;
			params.didFinish = "SubmitRequestFinished:";
			params.didFail = "SubmitRequestFailed:";
			params.isAsynchronous = true;
			params.me = this;
			params.type = 2;
			new RequestManager().MakeRequest(params);
            
        }

        /**
         * Encodes which of the first 128 listed words were found as a decimal BigInteger: bit i is
         * set when allWords[i] is in foundWords, so finding words 0 and 2 gives 5.
         */
        public String getTid()
        {
        	BigInteger bits = BigInteger.ZERO;
        	
        	int numberOfWord = 128;
        	
        	if(allWords.size() < numberOfWord)
            {
            	numberOfWord = allWords.size();
            }
            
        	for(int i=0; i<numberOfWord;i++)
        	{
        		String word= allWords.get(i);
        		
        		if(foundWords.containsKey(word))
        		{
        			bits = bits.setBit(i);
        		}
        	}
        	
        	return bits.toString();
        }
        
        /**
         * Only replies starting with OK are read, in the form OK|level|xp|next-level XP, and the
         * old next threshold becomes the current one; any other reply changes nothing.
         */
        public void SubmitRequestFinished(ASIHTTPRequest param)
        {
            String html = param.responseString;
            
            if (html.startsWith("OK"))
			{
				String[] arr = html.split("\\|");
				
				GameManager.currentManager.level = Integer.parseInt(arr[1]);
				 
				
				GameManager.currentManager.xp =  Integer.parseInt(arr[2]);//user levelin xp'si.
				
				
				GameManager.currentManager.xpofcurrentlevel = GameManager.currentManager.xpofnextlevel;
				GameManager.currentManager.xpofnextlevel  =  Integer.parseInt(arr[3]);//sonraki levelin xp'si.				
			}
        }
        public void SubmitRequestFailed(ASIHTTPRequest param)
        {
        	
        }

        
        public void result() throws IOException
        {
        	CreateResultRequest();
        }

        
        
        /**
         * Clears old results first, because SUBMIT_SCORE shows results only after more than one
         * line has arrived.
         */
        void CreateResultRequest()
        {
        	results.clear();
        	RequestParameters params = new RequestParameters();
            
    		String url = "resultv2.php?" + H.F("gamemode=%d&",gameType) + H.F("gameid=%d&",gameID);
    		
    		
    		params.url = url;
          
    		params.didFinish = "ResultRequestFinished:";
    		params.didFail = "ResultRequestFailed:";
    		params.isAsynchronous = true;
    		params.me = this;
            params.type = 2;
            new RequestManager().MakeRequest(params);
        }
        
        
        /**
         * Appends one field array per line; an empty reply still adds one entry, which is why the
         * timer requires at least two.
         */
        public void ResultRequestFinished(ASIHTTPRequest param)
        {
        	String result = param.responseString;
            String lines[] = result.split("\n");
            for(String line: lines)
            {
                String fields[] = line.split("\\|");
                results.add(fields);
            }
        }
        
        
        public void ResultRequestFailed(ASIHTTPRequest param)
        {
        	
        }

        /**
         * Sets the deadline longestTime seconds from now on the uptime clock, which ignores
         * wall-clock changes but does not advance during deep sleep.
         */
        public void setRoundEndTime(int longestTime)
        {
            roundEndTime = SystemClock.uptimeMillis()+longestTime*1000;
            roundStartTime = SystemClock.uptimeMillis();
        }
        
        /**
         * Milliseconds since the round start, derived from the deadline on the assumption that the
         * round lasts roundTime + 30000 ms: with 40 s left this gives 90000 + 30000 - 40000 =
         * 80000.
         */
        public int timeElapsed()
        {
        	return (int) (roundTime + 30000 - (roundEndTime-SystemClock.uptimeMillis()));
        }
        
        /**
         * Whole seconds since setRoundEndTime, independent of the deadline.
         */
        public int timeElapsedReal()
        {
        	return (int) ((SystemClock.uptimeMillis() -roundStartTime)/1000);
        }
        
        
        /**
         * Whole seconds to the deadline; once it has passed, 120 is added, so -3 reads as 117 and
         * the stage thresholds see a large value again instead of a negative one.
         */
        public int timeLeft()
        {
        	int h = (int)((roundEndTime-SystemClock.uptimeMillis())/1000);
        	
            if(h<0) h+=MAX_ROUND_TIME;
            
            return h;
        }
        
        /**
         * Same as timeLeft without the wrap, so it turns negative after the deadline.
         */
        public int timeLeftSigned()
        {
            return (int)(
            (roundEndTime-SystemClock.uptimeMillis())
            /1000);
        }
		
        /**
         * The timer checks running on each tick and stops re-posting once it is false.
         */
        public void stop()
        {
        	running = false;
        }
        public void start()
        {
           roundScore=0;
		   running = true;
           starter();
        }
		/**
		 * Enters the loop at INFO when a game has already been played and at INIT otherwise, and
		 * posts the first tick at once.
		 */
		public void starter()
		{
            
            
            currentStage = currentManager.playCount>0? GameStage.INFO : GameStage.INIT;


            gameHandler.post(timerUpdate);

		}
    	/**
    	 * Marks a valid word as found and returns the points to show. The word's length must be a
    	 * key of letterCount and no more than 20, the last index of the score table, or the method
    	 * throws. Classic adds the table score to XP; rational adds maxRoundScore divided by the
    	 * word count and shows 1; idealist scores only the first word of maximal length, showing 1
    	 * for it and 0 for the rest. XP changes only in multiplayer.
    	 */
    	public int setWordAsFound(String word)
    	{
            Achievement.SET("WordLength",H.F("%d", word.length()));
            lastword = word;
            // Counts are stored as strings, so each find parses and rewrites the remaining count,
            // turning "3" into "2".
            String countLeft = currentManager.letterCount.get(String.format("%d",lastword.length()));
            currentManager.letterCount.put(String.format("%d",lastword.length()),String.format("%d",Integer.parseInt(countLeft)-1));
            
            foundWords.put(word,"FOUND");
            
            int wordLength = lastword.length();

            // score per word length
            int[] wordScores = {0, 0, 0, 1, 3, 7, 13, 21, 31, 43, 57, 57, 57, 57, 57, 57, 57, 57, 57, 57, 57};
            // A five-letter word scores 7 and a nine-letter word 43; lengths 10 to 20 all score
            // 57.
            int score = wordScores[wordLength];
        	
        		currentManager.roundScore+=score;
        		
                if(wordLength > lastwordLength)
                {
                    this.longestWord = word;
                    lastwordLength = wordLength;
                }
            
                if((currentManager.gameType == 1))
                {
                	
                	if(this.singlePlayer == false) 
                	{
                		xp+=score;
                	}
                	
                }
                if(currentManager.gameType == 2 )
                {
                	if(this.singlePlayer == false) 
                	{
                		// Rational XP per word: a 200 maximum over 50 listed words adds 4.0.
                		xp+= ((double)(maxRoundScore)*1.0)/allWords.size();
                	}
                    score = 1;
                }
            
            // Cleared on every word, so roundxp ends at 0 in modes 1 and 2 and for idealist words
            // that are not the longest.
            roundxp = 0;
            
                if(currentManager.gameType == 3)
                {
                    // longestWordLength is zeroed right after this, so only the first word of that
                    // length takes this branch.
                    if(wordLength == longestWordLength)
                    {
                       // XP is reset so that it holds only this word's share: a 200 maximum with
                       // 60000 ms remaining adds 200*60000/90000 = 133.3.
                       xp = 0;
            	       this.longestWord = word;
                        
                       longestWordLength=0;
                    	longestWordTime = timeElapsed();

            	        long remainingTime = roundTime-longestWordTime;
            	        
            	        
            	        if(remainingTime < 0)
            	        {
            	        	remainingTime = 0;
            	        }
            	        
                        
                        if(remainingTime > 0 && this.singlePlayer == false)
                        {
                        	xp+=( (double) maxRoundScore * 1.0 * (double) remainingTime) / ((double) roundTime);
                        	
                        }
                        
                        // A single player past the play time decays over 300 s of real time: a 200
                        // maximum after 120 s gives 200*180/300 = 120.
                        if(this.singlePlayer == true && remainingTime <= 0)
                        {
                            // single player: score decays over 300 seconds of real time
                            double te = timeElapsedReal();
                        	
                            
                        	roundxp = (((double) maxRoundScore * 1) * (300 - te)
                                       )/300;
                            
                          if(roundxp < 0.0)
                          {
                        	  roundxp = 0;
                          }
                          
                          
                        }
                        else
                        {
                        	// Otherwise the share of the 90 s that remain: a 200 maximum with
                        	// 45000 ms left gives 100.
                        	roundxp = (double)(maxRoundScore*remainingTime);
                            roundxp/=90000;

                        	  if(roundxp < 0.0)
                              {
                            	  roundxp = 0;
                              }
                        	  
                        }
                        
    					delegate.longestFound(word);
                        score = 1;
                    }
                    else score = 0;
                }
            
            // In idealist rounds longestWordLength is already 0 here, so this call records timing
            // only for the other modes.
            setLongestWordTime(word);
            return score;
    	}
    	
        /**
         * Runs achievementTask on a new thread, which reads the round fields and removes lastword
         * from validWords.
         */
        public void checkAchievement()
        {
     	   new Thread(new Runnable() {
      	        public void run() {
      	            	achievementTask();
      	        }
     	   }).start();
        }
        
        /**
         * Records the first word that reaches the board's longest length and when it came; zeroing
         * longestWordLength makes later words of that length skip this.
         */
        public void setLongestWordTime(String str)
        {
            
            if(str.length() == longestWordLength)
            {
            	
            	this.longestWord = str;
                
                
                longestWordLength=0;
                longestWordTime = timeElapsed();              
            }
        }
        
        
        /**
         * Reports round percentages as achievement values: 50 of a 200 maximum gives PERCENT1 25,
         * and a longest word at 30000 ms gives PERCENT3 66.
         */
        public void achievementTask()
        {
	        Achievement.SET("RoundScore",H.F("%d",(int)currentManager.roundxp));
	        Achievement.SET("OnlineScore",H.F("%d",(int)currentManager.xp));
	        
	        Achievement.SET("PERCENT1", H.F("%d",(int)(currentManager.roundScore*100.0/currentManager.maxRoundScore)));
	        
	        
	        Achievement.SET("PERCENT2", H.F("%d",(int)(currentManager.foundWords.size()*100.0/currentManager.allWords.size())));
	        
	        Achievement.SET("PERCENT3", H.F("%d",(int)(((roundTime -longestWordTime)*100.0)/roundTime)));
	        
	        // Dropping the last found word from validWords makes isValidWord reject it from then
	        // on.
	        validWords.remove(lastword);
	        
            Achievement.checkAchievements("WordFound");
        }
       
        String lastword;
        
        
        /**
         * Looks the word up in upper case under the default locale; misses and case mismatches are
         * also logged to the two lists.
         */
        public boolean isValidWord(String word)
        {

            String upper = word.toUpperCase(Locale.getDefault());
                boolean status = validWords.containsKey(upper);
                
            if((status == false) && (2<upper.length()))
            {
                invalidButPotentiallyValidWords.add(word);
            }

            if(!word.equals(upper))
            {
                invalidErrorCheckWords.add(upper + "|" + word);
            }
            
            return status;
        }
        
        /**
         * Exact-key lookup, so it matches only the spelling that was passed to setWordAsFound.
         */
        public boolean foundBefore(String word)
        {
            return foundWords.containsKey(word);
        }
        
        void InvalidWordsPass(ASIHTTPRequest request)
        {
        }
        
        void InvalidWordsFail(ASIHTTPRequest request)
        {
        }
        
        
        
        
        /**
         * Runs every 200 ms while running is true and the stage is not HOME_VIEW; in any other
         * state the loop ends without re-posting.
         */
        private Runnable timerUpdate = new Runnable() {

            public void run() {
            	GameStage currentStage = GameManager.currentManager.currentStage;
            	if(running && GameStage.HOME_VIEW != currentStage)
        		{
	    			int timeLeft = GameManager.currentManager.timeLeft();
	                switch (GameManager.currentManager.currentStage)
	                {
	                    case INIT:
	                       GameManager.currentManager.currentStage = GameStage.CHECK;
	                       break;
	                    // Multiplayer asks the server for round info here; single player moves on
	                    // without it.
	                    case CHECK:
	                    	try {
                                if(!GameManager.currentManager.singlePlayer)
	                    		GameManager.currentManager.info(false);
	                    		GameManager.currentManager.currentStage = GameStage.INFO;
	                    	} catch (IOException e) {
	                    		e.printStackTrace();
	                    		GameManager.currentManager.currentStage = GameStage.INIT;
	                    	}
				break;
	                    case INFO:
                            
                            if(!singlePlayer)
	                        delegate.gameStarted(gameData);

                        // Raises k_updateRating 15 s later, but only if the stage is then IN_GAME,
                        // SHOW_GAME or SHOW_ANSWERS.
                        handler.postDelayed(new Runnable() {
						@Override
						public void run() {
		                            if(GameStage.IN_GAME == GameManager.currentManager.currentStage
		                            || GameStage.SHOW_GAME == GameManager.currentManager.currentStage
		                            || GameStage.SHOW_ANSWERS == GameManager.currentManager.currentStage 
		                            )

		                            {
		                            	H.m_setGlobalValue("k_updateRating", "true");
		                            }
		                            
						}
					}, 15000);
                        
	                        GameManager.currentManager.currentStage = GameStage.IN_GAME;
	                        

	                        break;
		            case IN_GAME:
	                            // Called on every tick once fewer than 40 s remain, for non-pro
	                            // players who have played a game, ahead of the end check below.
	                            if(timeLeft < 40 
	                            && GameManager.currentManager.roundTime > 0
	                            && GameManager.currentManager.playCount>0
	                            && !GameManager.currentManager.pro
	                            
	                            )
	                            {
	                            	
	                            	delegate.gameEnded(false);
	                            }

                            // With under 30 s left, play ends and answers are shown; in
                            // multiplayer after a first game the score is submitted, once only,
                            // because the stage changes here.
                            if(
		                       timeLeft < MAX_END_GAME_TIME && GameManager.currentManager.roundTime > 0
	                          )
                            {
                             delegate.gameEnded(true);
                            
                            delegate.showAnswers(gameData);
                            
							 if(GameManager.currentManager.playCount> 0 && !singlePlayer)
							 {
									 GameManager.currentManager.submitScore();
							 }
							 
                            GameManager.currentManager.currentStage = GameStage.SHOW_ANSWERS;
                            }
	                        break;
                            
	                    case SHOW_ANSWERS:
				                            // With under 20 s left the results request goes out;
				                            // its reply must arrive before SUBMIT_SCORE can show
				                            // it.
				                            if(timeLeft< 20)
				                            {
				                                
					                        	try {
					                        		if(GameManager.currentManager.playCount> 0 || singlePlayer)
						                            {
					                        			GameManager.currentManager.result();
						                            }
						                        
					                        		
					                        		GameManager.currentManager.currentStage = GameStage.SUBMIT_SCORE;
					                        	} catch (IOException e) {
					                        		e.printStackTrace();
					                        		GameManager.currentManager.currentStage = GameStage.INIT;
					                        	}
				                            }
				        
	                        break;
	                    case SUBMIT_SCORE:
	                    	
	                    	
	                    	// With under 15 s left, results are shown once more than one line has
	                    	// arrived. With a game played, the delegate exits under 5 s; with none
	                    	// played, the stage moves on without results.
	                    	if(timeLeft < MAX_RESULT_TIME)
				                            {
					                        	
					                        	
					                        	if(GameManager.currentManager.playCount > 0 || singlePlayer){
					                        	
					                        	
					                        	if(GameManager.currentManager.results.size() > 1)
					                            {
					                            	GameManager.currentManager.currentStage = GameStage.SHOW_RESULT;
					
                                                    delegate.showResults(null);
					                            }
				                     
                                            if(timeLeft < 5
				                            && GameManager.currentManager.playCount> 0)
				                            {
                                                delegate.exit();
				                            }
				                    }
					                        
					                        
					                        if(GameManager.currentManager.playCount == 0)
                                                GameManager.currentManager.currentStage = GameStage.SHOW_RESULT;
	                        	}
	                        break;
	                    case SHOW_RESULT:
                            // At 1 s or less it runs the game-end achievements, then requests the
                            // next round's info as a new game, so newGame adds 120 s to the
                            // server's remaining time.
                            if(timeLeft <= 1)
	                        try {
                                if(GameManager.currentManager.playCount > 0)
                                {
                                    Achievement.checkAchievements("GameEnd");
                                }
                                
	                        	resultRequestReceived = false;
	                        	GameManager.currentManager.info(true);
	                        	GameManager.currentManager.currentStage = GameStage.SHOW_RESULT_WAIT;
	                        } catch (IOException e) {
	                        	e.printStackTrace();
	                        	GameManager.currentManager.currentStage = GameStage.INIT;
	                        }
	                    	 
	                    	 
	                        break;
	                        
	                    case SHOW_RESULT_WAIT:

                                // Set by InfoRequestFinished; a failed info request calls
                                // delegate.exit and leaves the flag false.
                                if(resultRequestReceived){

                                    resultRequestReceived = false;

                                    GameManager.currentManager.currentStage = GameStage.IN_GAME;
                                    showInterstitialForThisCycle = true;
                                }
	                    	break;
	                    	
	                    default:
	                        break;
	                }
	                currentStage = GameManager.currentManager.currentStage;
	                // Seconds of play left, which turn negative once the answers are shown.
	                H.remainTime = timeLeft - 30;
	                delegate.updateTime(timeLeft);
	                // Removing pending callbacks first keeps a single tick queued, even if starter
	                // has posted one too.
	                gameHandler.removeCallbacks(timerUpdate);
	                gameHandler.postDelayed(timerUpdate, 200);
        		}
                

            }
        };




}
