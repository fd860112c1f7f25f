/*
 * Builds and runs a high-score popup. onCreate lays out a fixed 320x480 scene with a four-tab
 * timeframe bar, a score list, a footer row for the player's own score and a close button. onStart
 * reads the game type from the launching intent, sets the texts and the footer image, and for type
 * 0 uses a list without tabs, then requests scores for the current timeframe. Each tab click
 * recolours the tabs, stores its timeframe and requests again. The reply is split into
 * pipe-separated rows: every row but the last feeds HighScoreAdapter, and the last fills the
 * footer.
 */
package com.cydanix.kelimeavi;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.cydanix.UIKit.FugoScene;
import com.cydanix.UIKit.H;
import com.cydanix.UIKit.UIButton;
import com.cydanix.UIKit.UIFont;
import com.cydanix.UIKit.UIImage;
import com.cydanix.UIKit.UIImageView;
import com.cydanix.UIKit.UILabel;
import com.cydanix.UIKit.UIView;
import com.cydanix.UIKit.UrlImageViewHelper;

import java.util.ArrayList;

public class HighScoresView extends FugoScene {
	
	/**
	 * All views below are built once in onCreate and reused by every later request; onStart and
	 * the reply handler only change their texts, images and layout.
	 */
	public UIView vi_main; 
	public UIButton btn_daily, btn_weekly, btn_montly, btn_overall;
	public UIImageView iv_myscore_lvl,iv_bottom,iv_navigationBar;
	public UIView vi_buttons;
	public ListView list_highScores;
	public UILabel lbl_myscore_rank, lbl_myscore_lvl, lbl_myscore_exp, lbl_myscore_name,lbl_header;
	
	/**
	 * Read from the "type" intent extra in onStart and sent as gamemode. Type 0 hides the tab bar
	 * and shows raw score text; types 1 to 3 select the footer image and the row sorter icons.
	 */
	public int gametype=0; 
	// The highlighted tab's timeframe, asked for again when the scene starts again.
	int timeFrame=1;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Init FugoScene
        view      = new UIView(this).setFrame(true, H.CGRectMake(0, 0, 320, 480));
        
        vi_main = new UIView(this);
        vi_main.setFrame(true, H.CGRectMake(0, 0, 320, 480));
        vi_main.setBackgroundColor(Color.argb(0, 0, 0, 0));
        view.addSubview(vi_main);
        
        UIImageView iv_myimage = new UIImageView(this);
        iv_myimage.setFrame(H.CGRectMake(0, 0, 320, 480));
        iv_myimage.setImage(UIImage.Create(this, "popup-full.png"));

        vi_main.addSubview(iv_myimage);    
        
        UIImageView iv_image = new UIImageView(this);
        iv_image.setImage(UIImage.Create(this, "contentbg-highscores.png"));
        iv_image.setFrame(H.CGRectMake(24, 63, 272, 360));
        vi_main.addSubview(iv_image);
        
        // Footer strip behind the player's own rank, level, name and score. SetMyBackround swaps
        // its image by game type, and types with no case there keep the image set here.
        iv_bottom = new UIImageView(this);
        iv_bottom.setImage(UIImage.Create(this, "highscore-bottom-everyword.png"));
        iv_bottom.setFrame(H.CGRectMake(22, 430, 276, 28));
        vi_main.addSubview(iv_bottom);
        
        UIImageView iv_headerbitmap = new UIImageView(this);
        iv_headerbitmap.setImage(UIImage.Create(this, "headerbg-short.png"));
        iv_headerbitmap.setFrame(H.CGRectMake(26, 26, 236, 25));
        vi_main.addSubview(iv_headerbitmap);
        
        // The footer labels start empty and are filled only when a reply has at least one row.
        lbl_myscore_rank = new UILabel(this);
        lbl_myscore_rank.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 15));
	   	lbl_myscore_rank.setText("");
	   	lbl_myscore_rank.setBackgroundColor(0);
	   	lbl_myscore_rank.setTextColor(Color.argb(255, 255, 255, 255));
	   	lbl_myscore_rank.setFrame(H.CGRectMake(34, 435, 33, 20));
	   	vi_main.addSubview(lbl_myscore_rank);
	   	
	   	// The level icon and level label share one 19x19 frame; the label is added later, so its
	   	// number sits over the icon.
	   	iv_myscore_lvl = new UIImageView(this);
	   	iv_myscore_lvl.setFrame(H.CGRectMake(69, 436, 19, 19));
        vi_main.addSubview(iv_myscore_lvl); 
	   	
	   	lbl_myscore_lvl = new UILabel(this);
	   	lbl_myscore_lvl.setTextAlignment(1);
	   	lbl_myscore_lvl.setFrame(H.CGRectMake(69, 436, 19, 19));
	   	lbl_myscore_lvl.setText("");
	   	lbl_myscore_lvl.setBackgroundColor(0);
	   	lbl_myscore_lvl.setFont(UIFont.fontWithName("BD_Cartoon_Shout", 10));
	   	lbl_myscore_lvl.setTextColor(Color.argb(255, 255, 255, 255));
	   	vi_main.addSubview(lbl_myscore_lvl);
	   	
	   	lbl_myscore_exp = new UILabel(this);
	   	lbl_myscore_exp.setTextAlignment(2);
	   	lbl_myscore_exp.setFrame(H.CGRectMake(212, 435, 52, 20));
	   	lbl_myscore_exp.setText("");
	   	lbl_myscore_exp.setBackgroundColor(0);
	   	lbl_myscore_exp.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 12));
	   	lbl_myscore_exp.setTextColor(Color.argb(255, 255, 255, 255));
	   	vi_main.addSubview(lbl_myscore_exp);
	   	
	   	
	   	lbl_myscore_name = new UILabel(this);
	   	lbl_myscore_name.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 12));
	   	lbl_myscore_name.setText("");
	   	lbl_myscore_name.setBackgroundColor(0);
	   	lbl_myscore_name.setTextColor(Color.argb(255, 255, 255, 255));
	   	lbl_myscore_name.setFrame(H.CGRectMake(91, 435, 110, 20));
	   	vi_main.addSubview(lbl_myscore_name);
	   	
	    // The bar's background image marks the selected tab; the buttons on top show only their
	    // titles.
	    vi_buttons = new UIView(this);
	    vi_buttons.setBackgroundColor(Color.argb(0, 0, 0, 0));
	    vi_buttons.setFrame(H.CGRectMake(17, 56, 286, 46));
        vi_main.addSubview(vi_buttons);
        
        iv_navigationBar = new UIImageView(this);
        iv_navigationBar.setFrame(H.CGRectMake(0, 0, 286, 46));
        iv_navigationBar.setImage(UIImage.Create(this, "navi1-highscores.png"));
        vi_buttons.addSubview(iv_navigationBar);
       
        // The four tabs are 68 wide at x 7, 75, 143 and 211, touching edge to edge. All share
        // btn_pickDate_Click and are told apart by tag; daily starts white and the rest black,
        // matching the initial timeFrame of 1.
        btn_daily = new UIButton(this);
        btn_daily.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 14));
        btn_daily.setTitleColor (Color.argb(255, 255, 255, 255), "UIControlStateNormal");
        btn_daily.setFrame(H.CGRectMake(7, 8, 68, 32));
        btn_daily.addTarget(this, "btn_pickDate_Click:");
        btn_daily.setTag("DAILY");
        vi_buttons.addSubview(btn_daily);
        
        btn_weekly = new UIButton(this);
        btn_weekly.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 14));
        btn_weekly.setTitleColor (Color.argb(255, 0, 0, 0), "UIControlStateNormal");
        btn_weekly.setFrame(H.CGRectMake(75, 8, 68, 32));
        btn_weekly.addTarget(this, "btn_pickDate_Click:");
        btn_weekly.setTag("WEEKLY");
        vi_buttons.addSubview(btn_weekly);
        
        btn_montly = new UIButton(this);
        btn_montly.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 14));
        btn_montly.setTitleColor (Color.argb(255, 0, 0, 0), "UIControlStateNormal");
        btn_montly.setFrame(H.CGRectMake(143, 8, 68, 32));
        btn_montly.addTarget(this, "btn_pickDate_Click:");
        btn_montly.setTag("MONTHLY");
        vi_buttons.addSubview(btn_montly);
        
        btn_overall = new UIButton(this);
        btn_overall.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 14));
        btn_overall.setTitleColor (Color.argb(255, 0, 0, 0), "UIControlStateNormal");
        btn_overall.setFrame(H.CGRectMake(211, 8, 68, 32));
        btn_overall.addTarget(this, "btn_pickDate_Click:");
        btn_overall.setTag("OVERALL");

        vi_buttons.addSubview(btn_overall);
        	   	
	   	lbl_header = new UILabel(this);
	   	lbl_header.setTextAlignment(1);
        lbl_header.setFrame(H.CGRectMake(28, 28, 230, 21));
	   	lbl_header.setText("");
	   	lbl_header.setBackgroundColor(0);
	   	lbl_header.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 16));
	   	lbl_header.setTextColor(Color.argb(255, 255, 255, 255));
        vi_main.addSubview(lbl_header);
        
        UIButton btn_cancel = new UIButton(this);
        btn_cancel.setFont(UIFont.fontWithName("Helvetica-Bold", 15));
        btn_cancel.setBackgroundImage(UIImage.Create(this, "close.png"), "UIControlStateNormal");
        btn_cancel.setTitleColor(Color.argb(255, 50, 79, 133), "UIControlStateNormal");
        btn_cancel.setFrame(H.CGRectMake(268, 23, 32, 32));
        btn_cancel.addTarget(this, "btn_Exit_Click");
        vi_main.addSubview(btn_cancel);
        
        // Placed with AbsoluteLayout params (width 256, height 324, x 32, y 99), just below the
        // tab bar; SetTableView moves it for type 0. A cache colour hint of 0 keeps the
        // transparent background while scrolling, and a divider height of 0 lets rows touch.
        list_highScores = new ListView(this);
	    list_highScores.setBackgroundColor(Color.argb(0, 0, 0, 0));
	    list_highScores.setLayoutParams(new AbsoluteLayout.LayoutParams(H.I(256), H.I(324), H.I(32), H.I(99)));	    		    
	    list_highScores.setCacheColorHint(0);
	    list_highScores.setDividerHeight(0);
	    vi_main.addSubview(list_highScores);
	    
        // Apply the created layout
        setContentView(this.view);
    }

    /**
     * Builds a relative URL from both codes and hands it to RequestManager, naming this scene's
     * pass and fail methods as callbacks by string. For example, mode 2 and timeframe 3 give
     * "high.php?gamemode=2&timeframe=3&".
     */
    void makeHighScoreRequest(int gameMode, int timeFrame) {
		RequestParameters reqParams = new RequestParameters();
		reqParams.url       = "high.php?"+String.format("gamemode=%d&timeframe=%d&", gameMode, timeFrame);
		reqParams.type      = 2;
		reqParams.didFinish = "highScoreRequestPass:";
		reqParams.didFail   = "highScoreRequestFail:";
		reqParams.isAsynchronous = true;
		reqParams.me = this;
		
		RequestManager rm = new RequestManager();
		rm.MakeRequest(reqParams);
    }

    /**
     * The reply text is copied to a final local so the runnable posted below can read it.
     */
    public void highScoreRequestPass(ASIHTTPRequest theRequest) {

    	final String response = theRequest.responseString;
		
    	// The request is asynchronous, so every view change is posted to the UI thread.
    	runOnUiThread(new Runnable() {
    		
    		@Override
    		public void run() {
        		String[] lines = response.split("\n");
        		String[] fields;
        		
        		ArrayList<String[]> dataArray = new ArrayList<String[]>();

        		// split takes a regex, hence the escaped bar. A line with no "|", such as a blank
        		// trailing line, gives one field and is dropped, so every kept row has fields 0
        		// and 1, which the adapter and footer read directly. Example:
        		// "NICK|1200|1|dev|NOAVATAR|17" gives six fields.
        		for (String line : lines) {
        			fields = line.split("\\|");
        			if (fields.length > 1) {
        				dataArray.add(fields);
        			}
        		}
        		
        		// Row fields:
        		// 0 - USER_NICK
        		// 1 - POINT
        		// 2 - LEVEL PRO
        		// 3 - DEVICE
        		// 4 - AVATAR NAME
        		// 5 - LEVEL
        		
        		list_highScores.setAdapter(null);
        		
        		// The adapter gets the full list, including the player's row; its getCount leaves
        		// out that last row, so a one-row reply shows an empty list and only the footer.
        		list_highScores.setAdapter(new HighScoreAdapter(HighScoresView.this, dataArray));

        		// Closes the hud opened by onStart or a tab click. It runs before the empty check,
        		// so the hud is hidden even when no rows came back.
        		StyleSheet.myStyleSheet().HideHud();        
        		
        		// With no rows, the footer keeps whatever the previous reply put there.
        		if (dataArray.size()==0)  
        		{
        		return;	
        		}
        			
        		// The last row holds the current player's own rank and score
        		String values[] = dataArray.get(dataArray.size()-1);
        		
        		// Name and level come from the local GameManager state, while rank and score come
        		// from fields 0 and 1 of the last row. The rank font drops to 10 here, below the
        		// 15 set in onCreate.
        		lbl_myscore_name.setTextValue(H.CAPS(GameManager.currentManager.nick));
        		lbl_myscore_rank.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 10));
        		lbl_myscore_rank.setTextValue(values[0]);
        		lbl_myscore_exp.setTextValue(values[1]);
        		lbl_myscore_lvl.setText(Integer.toString(GameManager.currentManager.level));
        		LevelManager.SetLevelMinIcon_theLevel_isPro(iv_myscore_lvl, Integer.toString(GameManager.currentManager.level), Boolean.toString(GameManager.currentManager.pro));
        		
    		}
    	});
	}

    public void highScoreRequestFail(ASIHTTPRequest theRequest) {
    
    }
    

	
	 /**
	  * The game type must be parsed before setLocalization, SetMyBackround and SetTableView, which
	  * all branch on it; parseInt throws if the "type" extra is missing or not a number. This runs
	  * on every start, so coming back to the scene requests the stored timeFrame again.
	  */
	 @Override
	 protected void onStart()
	 {
        H.myInstance.playSound(this,"tswish"); 
	    super.onStart();   
	    gametype = Integer.parseInt(getIntent().getStringExtra("type")); 
	    
    	setLocalization();
    	StyleSheet.myStyleSheet().ShowHud(H.m_readStringValue(this, "pop_loading"), this);
    	SetMyBackround();
    	SetTableView();
    	// The highlighted tab's timeframe: daily (1), as onCreate highlights it, until a tab is picked.
    	makeHighScoreRequest(gametype,timeFrame);
	 }
	 
	// ** Start of gametype 0*
	 void SetTableView(){
		 
	    	// Types other than 0 keep the tab bar and the list frame from onCreate.
	    	if (gametype != 0) return; 
	    		 	    	
    		// Type 0 has no tabs, so the list takes their space: it grows from 324 to 352 high and
    		// moves up from y 99 to y 70.
    		vi_buttons.setHidden(true);
    		list_highScores.setLayoutParams(new AbsoluteLayout.LayoutParams(H.I(256), H.I(352), H.I(32), H.I(70)));	    
	    	
    } 
	 
	// ** End of gametype 0*
	 
	 
	 protected void setLocalization(){
		    // The type 0 header joins two localized strings with " - "; other types use a single
		    // score header.
		    if (gametype !=0 ) 
			 lbl_header.setTextValue(H.m_readStringValue(this, "highScore_scoreheader"));  
		    else 
		    lbl_header.setTextValue(H.m_readStringValue(this, "highscore_pick_header") + " - " + H.m_readStringValue(this, "general_rating"));		 	    
	 
	    btn_daily.setText(H.m_readStringValue(this, "best_btn_daily"));
	    btn_weekly.setTextValue(H.m_readStringValue(this, "best_btn_weekly"));
	    btn_montly.setText(H.m_readStringValue(this, "best_btn_monthly"));
	    btn_overall.setText(H.m_readStringValue(this, "best_btn_overall"));
		 
	 }
	 
	 
	 
	 
	 
    /**
     * Types 1 to 3 each pick a footer image; 0 and any other value leave the current image.
     */
    protected void SetMyBackround(){
    	
	    switch (gametype)
	    {
	       case 1:
	    	
	    	   iv_bottom.setImage(UIImage.Create(this, "highscore_bottom_classic.png"));	   
	    	   break; 
	    			   
	       case 2:
	    	   iv_bottom.setImage(UIImage.Create(this, "highscore-bottom-everyword.png"));	
	    	   break;
	    	   
	       case 3:
	    	   iv_bottom.setImage(UIImage.Create(this, "highscore_bottom_longest.png"));	   
	    	   break;
	    }
	    	
	    
	 }
	 
		
	 public void btn_Exit_Click () { 
  	     SoundManager.mySoundManager(this).performSelector("playBacwardSwish");    
	   	finish();
	 }
	 

	 
	 /**
	  * Resets all four tab titles to black. For the matching tag it then sets the bar image,
	  * whitens that title and picks the timeframe code: DAILY 1, WEEKLY 2, MONTHLY 3, OVERALL 0.
	  * The code is kept in timeFrame so that onStart asks for the same tab later.
	  */
	 public void btn_pickDate_Click(UIButton sender) {
		 
		final String btnTag = (String)sender.getTag();
	     
	     StyleSheet.myStyleSheet().ShowHud(H.m_readStringValue(this, "pop_loading"), this);
	     
	     btn_daily.setTitleColor (Color.BLACK, "UIControlStateNormal");
	     btn_weekly.setTitleColor (Color.BLACK, "UIControlStateNormal");
	     btn_montly.setTitleColor (Color.BLACK, "UIControlStateNormal");
	     btn_overall.setTitleColor (Color.BLACK, "UIControlStateNormal");

	     int date = 0;
	     
	     if(btnTag.equals("DAILY"))
   	     {
   	         iv_navigationBar.setImage(UIImage.Create(this, "navi1-highscores"));
   	         btn_daily.setTitleColor (Color.WHITE, "UIControlStateNormal");
   	         date = 1;
   	     }

	     if(btnTag.equals("WEEKLY"))
   	     {
   	       	 iv_navigationBar.setImage(UIImage.Create(this, "navi2-highscores"));
 	         btn_weekly.setTitleColor (Color.WHITE, "UIControlStateNormal");
   	         date = 2;
   	     }

	     if(btnTag.equals("MONTHLY"))
   	     {
	        iv_navigationBar.setImage(UIImage.Create(this, "navi3-highscores"));
	        btn_montly.setTitleColor (Color.WHITE, "UIControlStateNormal"); 
	        date = 3;
   	     }

	     if(btnTag.equals("OVERALL"))
   	     {
	       	 iv_navigationBar.setImage(UIImage.Create(this, "navi4-highscores"));
		     btn_overall.setTitleColor (Color.WHITE, "UIControlStateNormal");	         
  	         date = 0;
   	     }
         timeFrame = date;
         makeHighScoreRequest(gametype,date);
}

	 
	 /**
	  * Renders one leaderboard row per reply line except the last. Rows are recycled: each child
	  * view is found by its resource id and created only when absent, then its per-row content is
	  * set again, so a reused row drops the previous player's values.
	  */
	 private class HighScoreAdapter extends BaseAdapter {

			private Context context;
			private ArrayList<String[]> items;

			public HighScoreAdapter(Context context, ArrayList<String[]> items) {
				this.context = context;
				this.items = items;
			}

			/**
			 * response holds one row's fields. Fields 0 and 1 are read directly, which the reply
			 * filter allows; later fields go through field and intField because rows may be
			 * shorter.
			 */
			public View rowView(int position, String[] response, UIView convertView) {

				UIView rowView = convertView;
				if (rowView == null) {              
					rowView = new UIView(context);
					rowView.setLayoutParams(new AbsListView.LayoutParams(H.I(256), H.I(23)));
					rowView.setBackgroundColor(0);
				}

				// CREATE VIEW CONTENT
				UIImageView iv_background;
				iv_background = (UIImageView) rowView.findViewById(R.id.hs_bg);                

				if(iv_background==null)
				{
					iv_background = new UIImageView(context); 
					iv_background.setId(R.id.hs_bg);
					iv_background.setFrame(H.CGRectMake(0, 0, 256, 24));
					iv_background.setImage(UIImage.Create(context, "highscore_silver.png"));
					rowView.addView(iv_background);
				}

				UILabel lbl_position;
				lbl_position = (UILabel) rowView.findViewById(R.id.hs_rank);
				if(lbl_position == null)
				{
					lbl_position = new UILabel(context);
					lbl_position.setId(R.id.hs_rank);
					lbl_position.setTextAlignment(2); 
					lbl_position.setFrame(H.CGRectMake(0, 5, 20, 16));
					lbl_position.setBackgroundColor(0);
					lbl_position.setTextColor(Color.argb(255, 110, 0, 0));
					rowView.addView(lbl_position);
				}
				// position is zero-based, so the first row shows 1.
				lbl_position.setTextValue(String.format("%d", position+1));
				
				// Positions 99 and above show three-digit ranks (100 onward), so the font shrinks
				// from 12 to 10 to fit the 20-wide label.
				if(position>98){	
					lbl_position.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 10));
				}else{	
					lbl_position.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 12));
				}
				
				UIImageView iv_device_icon;
				iv_device_icon = (UIImageView) rowView.findViewById(R.id.hs_dev_icon);
				if(iv_device_icon == null)
				{
					iv_device_icon = new UIImageView(context);
					iv_device_icon.setId(R.id.hs_dev_icon);
					iv_device_icon.setImage(UIImage.Create(context, "device-icon.png"));
					iv_device_icon.setFrame(H.CGRectMake(22, 4, 16, 16));
					rowView.addSubview(iv_device_icon);
				}     
				// The device icon is only replaced when field 3 is present and non-empty; otherwise a
				// recycled row goes back to the plain icon.
				if (!field(response, 3).equals("")) {
					
					UrlImageViewHelper.setUrlDrawable(iv_device_icon,String.format("http://data.example/kelimeavi/global/icon/%s@2x.png", response[3])); 	
					
				} else
					iv_device_icon.setImage(UIImage.Create(context, "device-icon.png"));

				UIImageView iv_lvl_icon;
				iv_lvl_icon = (UIImageView) rowView.findViewById(R.id.hs_lvl_icon);
				if(iv_lvl_icon == null)
				{
					iv_lvl_icon = new UIImageView(context);
					iv_lvl_icon.setId(R.id.hs_lvl_icon);
					iv_lvl_icon.setBackgroundColor(0);
					iv_lvl_icon.setFrame(H.CGRectMake(40, 2, 19, 19));
					rowView.addSubview(iv_lvl_icon);
				} 
				
				// Reset first, so a recycled row from a pro player falls back to the non-pro icon.
				iv_lvl_icon.setImage(UIImage.Create(context, "lvl_min_nopro.png"));
				// Field 2 equal to 1 marks a pro player, and the icon tier then follows the level
				// in field 5: above 29 gives tier 3, 15 to 29 tier 2, anything lower tier 1.
				// Example: a pro player at level 20 gets lvl_min_2. Missing or non-numeric fields
				// count as 0.
				if (intField(response, 2) == 1) { // is user level pro
					if (intField(response, 5)>29) iv_lvl_icon.setImage(UIImage.Create(context, "lvl_min_3.png"));
					else if (intField(response, 5)>14) iv_lvl_icon.setImage(UIImage.Create(context, "lvl_min_2.png"));
					else iv_lvl_icon.setImage(UIImage.Create(context, "lvl_min_1.png"));
				}

				UILabel lbl_lvl;
				lbl_lvl = (UILabel) rowView.findViewById(R.id.hs_lvl);
				if(lbl_lvl == null)
				{
					lbl_lvl = new UILabel(context);
					lbl_lvl.setId(R.id.hs_lvl);
					lbl_lvl.setTextAlignment(1);    
					lbl_lvl.setFrame(H.CGRectMake(40, 2, 19, 19));
					lbl_lvl.setBackgroundColor(0);
					lbl_lvl.setFont(UIFont.fontWithName("BD_Cartoon_Shout", 10));
					lbl_lvl.setTextColor(Color.argb(255, 255, 255, 255));
					rowView.addSubview(lbl_lvl);
				} 
				lbl_lvl.setTextValue(field(response, 5));	
				

				UILabel lbl_name;
				lbl_name = (UILabel) rowView.findViewById(R.id.hs_name);
				if(lbl_name==null)
				{
					lbl_name = new UILabel(context);
					lbl_name.setId(R.id.hs_name);
					lbl_name.setTextAlignment(0);    
					lbl_name.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 10));
					lbl_name.setBackgroundColor(0);
					lbl_name.setTextColor(Color.argb(255, 110, 0, 0));
					lbl_name.setFrame(H.CGRectMake(62, 1, 109, 20));
					rowView.addSubview(lbl_name);
				}
				lbl_name.setTextValue(H.CAPS(response[0]));

				UILabel lbl_highScore;
				lbl_highScore = (UILabel) rowView.findViewById(R.id.hs_score);
				if(lbl_highScore==null)
				{
					lbl_highScore = new UILabel(context);
					lbl_highScore.setId(R.id.hs_score);
					lbl_highScore.setTextAlignment(2); 
					lbl_highScore.setFrame(H.CGRectMake(166, 1, 64, 20));
					lbl_highScore.setBackgroundColor(0);
					lbl_highScore.setTextColor(Color.argb(255, 110, 0, 0));
					rowView.addView(lbl_highScore);
				}
				// Scores longer than five characters, such as "123456", use 12 instead of 14 to
				// fit the 64-wide label.
				if(response[1].length()>5){	
					lbl_highScore.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 12));
				}else{
					lbl_highScore.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 14));
				}
			    // Types 1 to 3 parse field 1 (0 if it does not parse) and pass it through the
			    // formatter; type 0 shows field 1 as sent.
			    if(gametype != 0) 
				lbl_highScore.setTextValue(H.formatter.format(intField(response, 1)));
			    else 
			    lbl_highScore.setTextValue(String.format("%s",response[1]));
			    
				
				
				
				
				UIImageView iv_sorter;
				iv_sorter = (UIImageView) rowView.findViewById(R.id.hs_game_type); 
				if(iv_sorter==null)
				{
					iv_sorter = new UIImageView(context);
					iv_sorter.setId(R.id.hs_game_type);
					iv_sorter.setFrame(H.CGRectMake(235, 2, 20, 20));
					rowView.addSubview(iv_sorter);	
				}
				// The first ten positions get a top-ten sorter per game type, and type 0 uses an
				// inactive variant. Below the top ten, types 1 to 3 have their own icon and any
				// other type gets the plain inactive one.
				if (position<10){
				   if(gametype == 0)
				     iv_sorter.setImage(UIImage.Create(context, "sorterg-inactive.png"));
				   else 
				     iv_sorter.setImage(UIImage.Create(context,String.format("sorterg-top-%d",gametype )));
				}
				else
			   switch (gametype)
			   {
			          case 1: 
			         	 iv_sorter.setImage(UIImage.Create(context, "sorter_classic.png"));	         	 
			         	 break;
			          	
			          case 2:
			         	 iv_sorter.setImage(UIImage.Create(context, "sorter_everyword.png"));
			         	 break;
			          	
			          case 3:
			           	 iv_sorter.setImage(UIImage.Create(context, "sorter_longest.png"));
			        	 break;
			          	
			          default: 
					     iv_sorter.setImage(UIImage.Create(context, "sorter-inactive.png"));
					     
			   }
				
				
				UIImageView iv_avatar;
				iv_avatar = (UIImageView) rowView.findViewById(R.id.hs_cup); 
				// The avatar shares the sorter's 20x20 frame and is added after it, so a loaded
				// avatar sits over the sorter icon.
				if(iv_avatar==null)
				{
					iv_avatar = new UIImageView(context);
					iv_avatar.setId(R.id.hs_cup);
					iv_avatar.setFrame(H.CGRectMake(235, 2, 20, 20));
					rowView.addSubview(iv_avatar);	
				}
				// A missing field 4 or the "NOAVATAR" marker clears the image, so a recycled row
				// drops its old avatar; otherwise the avatar named in field 4 is loaded from a
				// remote URL.
				if (response.length <= 4 || response[4].equals("NOAVATAR")) {
					iv_avatar.setImage(null);	
				} else {
					UrlImageViewHelper.setUrlDrawable(iv_avatar, String.format("http://data.example/kelimeavi/global/avatar/%srs.png", response[4]));		         
				}
				
				return rowView;
			}

			/**
			 * An index past the end gives an empty string instead of throwing.
			 */
			private String field(String[] response, int index) {
				return index < response.length ? response[index] : "";
			}

			/**
			 * Missing, empty or non-numeric fields all parse as 0.
			 */
			private int intField(String[] response, int index) {
				try {
					return Integer.parseInt(field(response, index));
				} catch (NumberFormatException e) {
					return 0;
				}
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				// convertView is a row the ListView hands back for reuse, or null when a new row
				// must be built.
				return rowView(position,items.get(position),(UIView)convertView);
			}

			@Override
			public int getCount() {
				if (items == null) return 0;
				// The last row is the player's own score and is not listed
				return Math.max(0, items.size()-1);
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
		}
	
	
	
}
