/*
 * Builds and runs the results screen shown after a round: a fixed 320 by 480 layout of framed
 * views, a ListView of the round's ranking rows, and a pinned footer row for the current player.
 * onCreate copies the rows from GameManager.currentManager.results, strips two trailing metadata
 * rows and hands the copy to ResultAdapter. It then ranks the player with GetmyRank, and
 * CalculateRating may refine that rank and picks a rating arrow. onStart fills the labels, adds
 * the footer row from myRow and starts CheckNewGame, which polls the game timer on the shared
 * handler and closes the scene before the next round. Every exit path sets naturalExit first, so
 * onPause can tell a close made by this code from the user leaving.
 */
package com.cydanix.kelimeavi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.cydanix.UIKit.Banner;
import com.cydanix.UIKit.FugoScene;
import com.cydanix.UIKit.H;
import com.cydanix.UIKit.M;
import com.cydanix.UIKit.UIButton;
import com.cydanix.UIKit.UIFont;
import com.cydanix.UIKit.UIImage;
import com.cydanix.UIKit.UIImageView;
import com.cydanix.UIKit.UILabel;
import com.cydanix.UIKit.UIScrollView;
import com.cydanix.UIKit.UIView;
import com.cydanix.UIKit.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

@SuppressLint("NewApi")
public class ResultView extends FugoScene {

	public ListView list_results;
	public UILabel lbl_header;
	public UILabel lbl_maxScore;
	public UILabel lbl_players;
	public UILabel lbl_footer;
	public UILabel lbl_s_players;
	public UILabel lbl_players_count;
	public UILabel lbl_gameMaxScore;
	public UIImageView iv_headerbg;
	public UIImageView iv_myFooter;
	public UIButton btn_friend;
	public UIButton btn_share;
	public UIView vi_main;
	public UIScrollView sv_results;
	/**
	 * 1-based rank of the current player. GetmyRank sets it; CalculateRankForLongest, the nick
	 * scan at the end of onCreate and ResultAdapter.rowView may each replace it. A value of 0 is
	 * shown as 999 by myRow.
	 */
	public int myRank;
	Banner banner;

	/**
	 * Shared by the delayed highscore sound, the banner load and the CheckNewGame polling chain;
	 * onDestroy clears all of its pending callbacks.
	 */
	Handler handler = new Handler();
	/**
	 * Lets CheckNewGame, an inner Runnable, pass this scene as the context for its string lookup.
	 */
	private final ResultView sender = this;
	/**
	 * Per-row copies of the manager's results, so removing metadata rows or inserting the player's
	 * row never touches GameManager.results. Each row is a String array: 0 nick, 1 level, 2 pro
	 * flag, 3 device icon name, 4 avatar name or NOAVATAR, 5 round score, 6 found-word count, 7
	 * longest word, 8 longest-word time, 9 game type.
	 */
	private ArrayList<String[]>copyResults;
	/**
	 * True when the scene is closing through its own code. While it is false, onPause treats a
	 * pause as the user leaving and quits the result screen.
	 */
	private boolean naturalExit;
	/**
	 * Read from the last trailing metadata row; it is the upper bound of the longest-mode rank
	 * prediction.
	 */
	private double longestLastIndex;
	/**
	 * Read from the second-to-last metadata row and also copied into GameManager.totalPlayers; a
	 * value under 10 makes CalculateRating skip the rating step.
	 */
	private double playersCount;
	private boolean quit=false;
	private double maRating;
	/**
	 * Share of players ranked above this one, from 0 to 1, stored by CalculateRating.
	 */
	private double mypercent;
	private boolean ratingError;
	public UIImageView iv_ratingDiff;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i=getIntent();
		// finish() only schedules the close, so the setup below still runs in full.
		if(i.getBooleanExtra("ImmediatelyClose", false))
		{
			naturalExit=true;
			finish();
		}
		trackedName=i.getStringExtra("trackedName");
		view = new UIView(this);
		// Every frame below uses this 320 by 480 coordinate space, and each control is placed by
		// hand, so moving one means editing its frame numbers.
		view.setFrame(true, H.CGRectMake(0, 0, 320, 480));
		vi_main = new UIView(this);
		vi_main.setFrame(true, H.CGRectMake(0, 0, 320, 480));
		vi_main.setBackgroundColor(Color.argb(0, 0, 0, 0));
		view.addSubview(vi_main);
		UIImageView iv_bg = new UIImageView(this);
		iv_bg.setImage(UIImage.Create(this, "bg-results.png"));
		iv_bg.setBackgroundColor(Color.argb(0, 0, 0, 0));
		iv_bg.setFrame(H.CGRectMake(7, 47, 306, 430));
		vi_main.addSubview(iv_bg);
		iv_headerbg = new UIImageView( this);
		iv_headerbg.setImage(UIImage.Create( this, "headerbg-short.png"));
		iv_headerbg.setFrame(H.CGRectMake(66, 65, 198, 25));
		vi_main.addSubview(iv_headerbg);
		lbl_header = new UILabel(this);
		lbl_header.setTextAlignment(1);
		lbl_header.setFrame(H.CGRectMake(71, 65, 188, 25));
		lbl_header.setText("");
		lbl_header.setBackgroundColor(0);
		lbl_header.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 16));
		lbl_header.setTextColor(Color.argb(255, 255, 255, 255));
		vi_main.addSubview(lbl_header);
		lbl_players_count = new UILabel( this);
		lbl_players_count.setTextAlignment(1);
		lbl_players_count.setFrame(H.CGRectMake(30, 130, 260, 21));
		lbl_players_count.setText("");
		lbl_players_count.setBackgroundColor(0);
		lbl_players_count.setFont(UIFont.fontWithName("Trebuchet-BoldItalic", 12));
		lbl_players_count.setTextColor( Color.argb(255, 255, 255, 255));
		vi_main.addSubview(lbl_players_count);
		UIButton btn_Exit = new UIButton(this);
		btn_Exit.setFont(UIFont.fontWithName("Helvetica-Bold", 15));
		btn_Exit.setBackgroundImage(UIImage.Create(this, "close.png"),"UIControlStateNormal");
		btn_Exit.setTitleColor(Color.argb(255, 50, 79, 133),"UIControlStateNormal");
		btn_Exit.setFrame(H.CGRectMake(268, 62, 32, 32));
		// The click handler is named by a string, so it is tied to btn_Exit_Click by name only and
		// a rename would not be caught at compile time.
		btn_Exit.addTarget(this, "btn_Exit_Click");
		vi_main.addSubview(btn_Exit);
		UIImageView iv_bg2 = new UIImageView(this);
		iv_bg2.setImage(UIImage.Create(this, "contentbg-results.png"));
		iv_bg2.setFrame(H.CGRectMake(24, 103, 272, 345));
		vi_main.addSubview(iv_bg2);
		// Starts with the everyword image; fillResults swaps it according to the game type.
		iv_myFooter = new UIImageView(this);
		iv_myFooter.setImage(UIImage.Create(this, "results-me-everyword.png"));
		iv_myFooter.setFrame(H.CGRectMake(24, 414, 272, 34));
		vi_main.addSubview(iv_myFooter);
		UIImageView iv_bgfooter = new UIImageView(this);
		iv_bgfooter.setImage(UIImage.Create(this, "results-hud.png"));
		iv_bgfooter.setFrame(H.CGRectMake(17, 93, 286, 38));
		vi_main.addSubview(iv_bgfooter);
		lbl_maxScore = new UILabel(this);
		lbl_maxScore.setTextAlignment(1);
		lbl_maxScore.setFrame(H.CGRectMake(32, 103, 60, 18));
		lbl_maxScore.setText("");
		lbl_maxScore.setBackgroundColor(0);
		lbl_maxScore.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 12));
		lbl_maxScore.setTextColor(Color.argb(255, 0, 0, 0));
		vi_main.addSubview(lbl_maxScore);
		lbl_gameMaxScore = new UILabel(this);
		lbl_gameMaxScore.setTextAlignment(1);
		lbl_gameMaxScore.setFrame(H.CGRectMake(97, 100, 60, 22));
		lbl_gameMaxScore.setText("");
		lbl_gameMaxScore.setBackgroundColor(0);
		lbl_gameMaxScore.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 16));
		lbl_gameMaxScore.setTextColor(Color.argb(255, 0, 0, 0));
		vi_main.addSubview(lbl_gameMaxScore);
		lbl_players = new UILabel(this);
		lbl_players.setTextAlignment(1);
		lbl_players.setFrame(H.CGRectMake(233, 100, 60, 22));
		lbl_players.setText("");
		lbl_players.setBackgroundColor(0);
		lbl_players.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 16));
		lbl_players.setTextColor(Color.argb( 255, 0, 0, 0));
		vi_main.addSubview(lbl_players);
		lbl_s_players = new UILabel(this);
		lbl_s_players.setTextAlignment(1);
		lbl_s_players.setFrame(H.CGRectMake(167, 103, 60, 18));
		lbl_s_players.setText("");
		lbl_s_players.setBackgroundColor(0);
		lbl_s_players.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 12));
		lbl_s_players.setTextColor(Color.argb(255, 0, 0, 0));
		vi_main.addSubview(lbl_s_players);
		lbl_footer = new UILabel(this);
		lbl_footer.setTextAlignment(1);
		lbl_footer.setFrame(H.CGRectMake(30, 445, 260, 21));
		lbl_footer.setText("");
		lbl_footer.setBackgroundColor(0);
		lbl_footer.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 12));
		lbl_footer.setTextColor(Color.argb(255, 0, 0, 0));
		vi_main.addSubview(lbl_footer);
		
		UIButton btnShare = new UIButton(this);
		btnShare.setFont(UIFont.fontWithName("Helvetica-Bold", 15));
		btnShare.setBackgroundImage(UIImage.Create(this, "button-social.png"),
				"UIControlStateNormal");
		btnShare.setTitleColor(Color.argb(255, 50, 79, 133),"UIControlStateNormal");
		btnShare.setFrame(H.CGRectMake(62, 63, 66, 29));
		// Wired by name to ShareClick, as btnPhoto below is wired to btn_photo_Click.
		btnShare.addTarget(this, "ShareClick");
		vi_main.addSubview(btnShare);
		// Kept in a field so onCreate can hide it for players outside the top three.
		btn_share = btnShare;

		UIButton btnPhoto = new UIButton(this);
		btnPhoto.setFont(UIFont.fontWithName("Helvetica-Bold", 15));
		btnPhoto.setBackgroundImage(UIImage.Create(this,"button-screenshot.png"), "UIControlStateNormal");
		btnPhoto.setTitleColor(Color.argb(255, 50, 79, 133),"UIControlStateNormal");
		btnPhoto.setFrame(H.CGRectMake(26, 63, 34, 29));
		btnPhoto.addTarget(this, "btn_photo_Click");
		vi_main.addSubview(btnPhoto);

		iv_ratingDiff = new UIImageView(this);
		// Small arrow beside the footer row. CalculateRating sets its image, and it stays empty
		// when that method returns early.
		iv_ratingDiff.setFrame(H.CGRectMake(276, 426, 13, 10));
		vi_main.addSubview(iv_ratingDiff);

		list_results = new ListView(this);
		list_results.setBackgroundColor(Color.argb(0, 0, 0, 0));
		// AbsoluteLayout.LayoutParams takes width, height, x and y, so the list is 256 by 284 at
		// (32, 131): below the header bar and ending just above the footer row at y 416.
		list_results.setLayoutParams(new AbsoluteLayout.LayoutParams(H.I(256), H.I(284), H.I(32), H.I(131)));
		// A cache colour hint of 0 and no dividers keep the list transparent over the content
		// background image.
		list_results.setCacheColorHint(0);
		list_results.setDividerHeight(0);
		
		vi_main.addSubview(list_results);

		copyResults = new ArrayList<String[]>();
		// Arrays.copyOf copies each row array, so changes to copyResults or its rows do not reach
		// the manager's rows; the strings inside are shared.
		for(String[] ss:GameManager.currentManager.results)
		{
			copyResults.add(Arrays.copyOf(ss,ss.length));
		}
		
		// the last two rows carry the longest-mode last index and the player count
		int countResults=copyResults.size();
		if(countResults>1)
		{
			// Example: with 12 rows, row 11 gives longestLastIndex and row 10 gives playersCount,
			// leaving 10 ranking rows. Both values come from column 0.
			longestLastIndex=H.specialDouble(copyResults.get(countResults-1)[0]);
			copyResults.remove(countResults-1);
			
			countResults--;
			playersCount=H.specialDouble(copyResults.get(countResults-1)[0]);
			// Set before GetmyRank, which uses totalPlayers to size its rank estimate; fillResults
			// later shows it.
			GameManager.currentManager.totalPlayers=(int)playersCount;
			copyResults.remove(countResults-1);
		}
		else
		{
			// With one row or none, nothing is removed, and playersCount 0 later makes
			// CalculateRating return at once.
			longestLastIndex=0;
			playersCount=0;
		}
		

		// The adapter keeps this same list, so a row that GetmyRank inserts next also shows in the
		// ListView.
		ResultAdapter adapter = new ResultAdapter(this, copyResults);
		list_results.setAdapter(adapter);

		try
		{
		// When the player is neither listed nor beats any row, GetmyRank reads the second-to-last
		// row, which throws on a list shorter than two. Any exception is logged and the rank falls
		// back to 0.
		myRank = GetmyRank();
		}
		catch(Exception ex)
		{
			Crashlytics.logException(ex);
			myRank=0;
		}
		// Runs after the rank is known because it derives the rating from myRank and, in longest
		// mode, may overwrite it.
		CalculateRating();
		// For the top three, the title is narrowed so the share button fits to its left; everyone
		// else has the share button hidden.
		if (myRank <= 3) {
			iv_headerbg.setFrame(H.CGRectMake(130, 65, 134, 25));
			lbl_header.setFrame(H.CGRectMake(135, 65, 124, 25));
		} else {
			btn_share.setVisibility(android.view.View.INVISIBLE);
		}
		if (myRank <= 10) {
			// The highscore sound plays 2 seconds later for any myRank of 10 or less, which
			// includes a rank of 0.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
				H.myInstance.playSound(H.activeActivity, "highscoretablo");

				}

			}, 2000);
		}

		// If the nick appears in copyResults, myRank becomes that row's 1-based index, replacing
		// any estimate; with duplicates, the later row wins. The bound of size - 1 leaves the
		// final row out of the scan.
		for (int ri = 0; ri < copyResults.size() - 1; ri++) {
			if (H.CAPS(GameManager.currentManager.nick).equalsIgnoreCase(H.CAPS(copyResults.get(ri)[0]))) {
				myRank = ri + 1;
			}

		}
		setContentView(view);
		// From here on, a pause that is not preceded by an explicit exit counts as the user
		// leaving.
		naturalExit = false;
		// Created here, but loaded only 100 ms after onStart.
		banner=new Banner(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public void onDestroy() {
		// Setting banner to null also makes the delayed load posted in onStart skip it.
		if( banner!=null )
		{
			banner.destroy(this);
			banner=null;
		}
		// The polling of the next round ends with the scene.
		handler.removeCallbacksAndMessages(null);
		
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		// naturalExit is set first, so any later onPause takes the plain path and the quit effects
		// run once. The effects match btn_Exit_Click without its banner check or music unmute.
		if (!naturalExit) {
			naturalExit = true;
			SoundManager.mySoundManager(this).performSelector("playBacwardSwish");
			GameManager.currentManager.quitResult = true;
			super.onPause();
			finish();
			return;
		}
		super.onPause();
	}
	

	/**
	 * Returns a 1-based rank when the player's nick is already listed. Otherwise, at the first row
	 * the player's score beats, it inserts a row built from the current game into copyResults and
	 * returns that row's rank, its index + 1. The adapter holds the same list, so the inserted row is
	 * shown. For types 1 and 2 a higher score wins; for type 3 a lower longestWordTime wins.
	 */
	public int GetmyRank() {
		Crashlytics.setInt("valArrSize 0: ", copyResults.size());

		GameManager game = GameManager.currentManager;
		for (int i = 0; i < copyResults.size(); i++) {
			// The nick test runs on each row before that row's score test. A listed player is
			// therefore found only if no earlier row's score is beaten first.
			if (H.CAPS(game.nick).equalsIgnoreCase(H.CAPS(copyResults.get(i)[0]))  ) {
				return i + 1;
			}
			
			
			double gameScore=0;
			double myGameScore=0;
			// Columns compared: type 1 uses the round score in column 5, type 2 the found-word
			// count in column 6, and type 3 the longest-word time in column 8. Any other type
			// leaves both values at 0, so no row is inserted.
			switch (game.gameType) {
			case 1:
				gameScore = M.toInt(copyResults.get(i)[5]);
				myGameScore=game.roundScore;
				break;
			case 2:
				gameScore = M.toInt(copyResults.get(i)[6]);
				myGameScore=game.foundWords.size();
				break;
			case 3:
				gameScore = M.toInt(copyResults.get(i)[8]);
				myGameScore=game.longestWordTime;
				break;
			}
			
			
			// The comparison is strict, so on a tie the player is not placed above that row.
			// Example in type 1: rows scoring 900, 700 and 500 with roundScore 700 insert at index
			// 2, giving rank 3.
			if( ( (myGameScore>gameScore) & (game.gameType  !=3  ) ) )
			{
	
				String pro=game.pro?"1":"0";
				// Follows the column layout of the listed rows, with columns 3 and 4 left empty.
				// add(i, …) shifts the beaten row and every row below it down by one.
				String myResult[] =
				{
					game.nick, 
					String.format("%d",game.level), 
					pro,
					"",
					"",
					String.format("%d",game.roundScore), 
					String.format("%d",game.foundWords.size()), 
					game.longestWord,
					String.format("%d",game.longestWordTime),
					String.format("%d",game.gameType)
				};
				copyResults.add(i, myResult);
				return i + 1;
			}
			
			// Longest mode ranks by time, so the player goes above the first row with a larger
			// time. Example: times 4000 and 6000 with longestWordTime 5000 insert at index 1,
			// giving rank 2.
			if( ( (myGameScore<gameScore) & (game.gameType  ==3  ) ) )
			{
				String pro=game.pro?"1":"0";
				String myResult[] =
				{
					game.nick, 
					String.format("%d",game.level), 
					pro,
					"",
					"",
					String.format("%d",game.roundScore), 
					String.format("%d",game.foundWords.size()), 
					game.longestWord,
					String.format("%d",game.longestWordTime),
					String.format("%d",game.gameType)
				};
				copyResults.add(i, myResult);
				return i + 1;
			}
			
		}

		// not in the listed rows: estimate the rank from the last listed score
		int valArrSize = copyResults.size();
		Crashlytics.setInt("valArrSize 1: ", valArrSize);

		double lastRowGameScore;
		double myGameScore;
		switch (game.gameType) {
		case 1:
			// The row at index size - 2 serves as the reference score, with the same column choice
			// as the loop above.
			lastRowGameScore = M.toInt(copyResults.get(valArrSize - 2)[5]);
			myGameScore = game.roundScore;
			break;
		case 2:
			lastRowGameScore = M.toInt(copyResults.get(valArrSize - 2)[6]);
			myGameScore = game.foundWords.size();
			break;
		case 3:
			lastRowGameScore = M.toInt(copyResults.get(valArrSize - 2)[8]);
			myGameScore = game.longestWordTime;
			break;
		default:
			lastRowGameScore = 0;
			myGameScore = 0;
			break;
		}

		// Example: totalPlayers 500 with 100 rows gives range 400, so the rank is drawn from 100
		// to 499. If totalPlayers does not exceed the row count, range is 1 and the rank is the
		// row count.
		if (lastRowGameScore == myGameScore) {
			Random r = new Random();
			int range = game.totalPlayers - valArrSize > 0 ? game.totalPlayers - valArrSize : 1;
			return valArrSize + Math.abs(r.nextInt()) % range;
		}

		// Maps the score linearly onto the unlisted players, taking the rank band between the
		// positions for myGameScore and myGameScore + 1. Example with totalPlayers 500 and 100
		// rows: rang is 400; a reference score of 200 and myGameScore 150 give currentMax 100,
		// nextMax 98, nextMin 199 and range 2, so the rank is 199 or 200. If totalPlayers does not
		// exceed the row count, rang falls back to 2.
		if (lastRowGameScore > 0) {
			int rang = game.totalPlayers - valArrSize;
			if (rang <= 0)
				rang = 2;
			double currentMax = rang - Math.round(myGameScore * rang / lastRowGameScore);
			double nextMax = rang - Math.round((myGameScore + 1) * rang / lastRowGameScore);
			double nextMin = nextMax + valArrSize + 1;
			double range = Math.round(currentMax + valArrSize + 1 - nextMin);
			Random ra = new Random();
			double offset;
			if (range > 1)
				offset = Math.abs(ra.nextInt()) % range;
			else
				offset = 0;
			return (int) (nextMin + offset);
		}

		// Reached when the reference score is 0 or less and differs from the player's score.
		return valArrSize - 1;
	}

	/**
	 * Builds the footer row for the current player from GameManager fields rather than from
	 * copyResults, so it can be shown whether or not the player has a row in the list.
	 */
	public UIView myRow(int position) {
		// A rank of 0 is stored and shown as 999, and the same number is recorded under Rank
		// through Achievement.SET.
		if (myRank == 0)
			myRank = 999;
		Achievement.SET("Rank", H.F("%d", myRank));

		GameManager game = GameManager.currentManager;
		UIView rowView;
		rowView = new UIView(this);

		rowView.setId(R.id.rv_3000);
		AbsListView.LayoutParams para=new AbsListView.LayoutParams(H.I(256),H.I(50));
		
		rowView.setLayoutParams(para);
		rowView.setBackgroundColor(0);

		UIImageView imageView = (UIImageView) rowView.findViewById(R.id.rv_1);
		if (imageView == null) {
			imageView = new UIImageView(this);
			imageView.setId(R.id.rv_1);
			imageView.setFrame(H.CGRectMake(0, 0, 256, 31));
			rowView.addView(imageView);
		}
		UILabel lbl_score = (UILabel) rowView.findViewById(R.id.rv_2);
		if (lbl_score == null) {
			lbl_score = new UILabel(this);
			lbl_score.setId(R.id.rv_2);
			lbl_score.setTextAlignment(1);
			lbl_score.setFrame(H.CGRectMake(0, 3, 20, 16));
			lbl_score.setBackgroundColor(0);
			lbl_score.setTextColor(-1);
			rowView.addView(lbl_score);
		}
		// Ranks above 99 get a smaller font to fit three digits, above 999 a smaller one for four.
		if (myRank > 999) {
			lbl_score.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 4));
		} else if (myRank > 99) {
			lbl_score.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 8));
		} else {
			lbl_score.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 12));
		}
		lbl_score.setTextValue(String.format("%d",myRank));

		UIImageView iv_proGamer = (UIImageView) rowView
				.findViewById(R.id.rv_4);
		if (iv_proGamer == null) {
			iv_proGamer = new UIImageView(this);
			iv_proGamer.setId(R.id.rv_4);
			iv_proGamer.setFrame(H.CGRectMake(40, 2, 19, 19));

			rowView.addSubview(iv_proGamer);

		}
		// The no-pro icon is the default. Pro players get a tier by level: above 29 is tier 3, 15
		// to 29 is tier 2 and below 15 is tier 1; for example, level 20 shows lvl-min-2.
		iv_proGamer.setImage(UIImage.Create(this,"@lvl-min-nopro"));

		if (game.pro) {
			if(game.level>29)
				iv_proGamer.setImage(UIImage.Create(this,"@lvl-min-3"));
			else if(game.level>14)
				iv_proGamer.setImage(UIImage.Create(this,"@lvl-min-2"));
			else
				iv_proGamer.setImage(UIImage.Create(this,"@lvl-min-1"));
		}
		UILabel lbl_level = (UILabel) rowView.findViewById(R.id.rv_5);
		if (lbl_level == null) {
			lbl_level = new UILabel(this);
			lbl_level.setId(R.id.rv_5);
			lbl_level.setTextAlignment(1);
			lbl_level.setFrame(H.CGRectMake(40, 2, 19, 19));
			lbl_level.setBackgroundColor(0);
			lbl_level
					.setFont(UIFont.fontWithName("BD_Cartoon_Shout", 10));
			lbl_level.setTextColor(Color.argb(255, 255, 255, 255));
			rowView.addSubview(lbl_level);

		}
		lbl_level.setTextValue(H.F("%d",game.level));

		UILabel lbl_p_Nick = (UILabel) rowView.findViewById(R.id.rv_6);
		if (lbl_p_Nick == null) {
			lbl_p_Nick = new UILabel(this);
			lbl_p_Nick.setId(R.id.rv_6);
			lbl_p_Nick.setTextAlignment(0);
			lbl_p_Nick
					.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 16));
			lbl_p_Nick.setBackgroundColor(0);
			lbl_p_Nick.setTextColor(-1);
			lbl_p_Nick.setFrame(H.CGRectMake(59, 1, 130, 20));
			rowView.addSubview(lbl_p_Nick);
		}
		
		lbl_p_Nick.setTextValue(H.F("%s",H.CAPS(game.nick)));

		UILabel lbl_p_Score = (UILabel) rowView.findViewById(R.id.rv_7);
		if (lbl_p_Score == null) {
			lbl_p_Score = new UILabel(this);
			lbl_p_Score.setId(R.id.rv_7);
			lbl_p_Score.setTextAlignment(2);
			lbl_p_Score.setFrame(H.CGRectMake(166, 1, 64, 20));
			lbl_p_Score.setBackgroundColor(0);
			lbl_p_Score
					.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 16));
			lbl_p_Score.setTextColor(-1);
			rowView.addSubview(lbl_p_Score);

		}
		// Type 1 shows roundScore, type 2 the found-word count and type 3 a formatted time; any
		// other type leaves the label blank.
		if (game.gameType==1)
			lbl_p_Score.setTextValue(H.F("%d",game.roundScore));
		  
		if (game.gameType==2)
			lbl_p_Score.setTextValue(H.F("%d",game.foundWords.size()));

		if (game.gameType==3){
			String lR = Integer.toString(game.longestWordTime );
			// Times are split by digit count. For example, 750 shows as 00"750, 4500 as 04"500,
			// and 45123 as 45"123.
			if(game.longestWordTime<1000){
				lR = "00\"" + lR;
			}else if(game.longestWordTime< 10000){
				lR = "0" + lR.substring(0, 1) + "\"" + lR.substring(1);
			}
			else{
				lR = lR.substring(0,2)+"\"" + lR.substring(2);
				
			}
			lbl_p_Score.setTextValue(lR);
		}

		UILabel lbl_wordInfo = (UILabel) rowView.findViewById(R.id.rv_8);
		if (lbl_wordInfo == null) {
			lbl_wordInfo = new UILabel(this);
			lbl_wordInfo.setId(R.id.rv_8);
			lbl_wordInfo.setFont(UIFont.fontWithName("TrebuchetMS", 10));
			lbl_wordInfo.setBackgroundColor(0);
			lbl_wordInfo.setTextColor(-1);
			lbl_wordInfo.setFrame(H.CGRectMake(59, 18, 109, 12));
			rowView.addSubview(lbl_wordInfo);
		}
		
		// Completion percentage for each mode. Example: roundScore 450 of maxRoundScore 600 gives
		// 75.00, and a longestWordTime of 45000 gives (90000 - 45000) * 100 / 90000 = 50.00.
		double per = 0;
		if (game.gameType == 1)
			per = 100.0 * game.roundScore / game.maxRoundScore;
		if (game.gameType == 2)
			per = 100 * (double)game.foundWords.size() / (double)game.allWords.size();
		if (game.gameType == 3)
			per = (90000 - game.longestWordTime) * 100.0 / 90000.0;
		// The doubled percent sign prints a literal % before the number, so the label reads like
		// %75.00, a dash, then the longest word.
		lbl_wordInfo.setTextValue(String.format("%%%.2f - %s", (float)per,  game.longestWord));
		if(H.GlobalLang().equalsIgnoreCase("ar"))
			lbl_wordInfo.setTextAlignment(0);
		
		return rowView;
	}

	@Override
	protected void onStart() {
		// fillResults and the playCount increment run on every start. A scene that stops and
		// starts again therefore adds another footer row, another CheckNewGame chain and another
		// count.
		H.myInstance.playSound(this, "tswish");

		super.onStart();
		setLocalization();
		fillResults();

		GameManager game = GameManager.currentManager;
		game.playCount++;
		// The count is stored as a string under gamePlayCount.
		H.m_setGlobalValue("gamePlayCount", (String.format("%d", game.playCount)));

		// The null check skips the load if onDestroy has already released the banner.
		handler.postDelayed( new Runnable() {

			@Override
			public void run() {
				if(banner!=null)
				banner.tryLoad();
			}
		}, 100);

	}

	/**
	 * Labels are filled from string keys. The third caption depends on the game type, and any
	 * other type leaves it blank.
	 */
	public void setLocalization() {
		lbl_header.setTextValue(H.m_readStringValue(this,"multi_type_b_result_lyr_results"));

		lbl_maxScore.setTextValue(H.m_readStringValue(this,"pass_main_txt_players"));
		if (GameManager.currentManager.gameType==1) {
			lbl_s_players.setTextValue(H.m_readStringValue(this,"general_txt_score"));
		} else if (GameManager.currentManager.gameType==2) {
			lbl_s_players.setTextValue(H.m_readStringValue(this,"multi_type_g_txt_count"));
		} else if (GameManager.currentManager.gameType==3) {
			lbl_s_players.setTextValue(H.m_readStringValue(this,"multi_type_r_txt_goal"));
		}

	}

	public void fillResults() {
		GameManager game = GameManager.currentManager;

		// lbl_gameMaxScore shows the player total. lbl_players shows the mode's maximum:
		// maxLongestforResult as given for type 3, maxRoundScore for type 1 and the all-words
		// count for any other type.
		lbl_gameMaxScore.setTextValue(String.format("%d",game.totalPlayers));

		if (game.gameType==3){ 

			lbl_players.setTextValue( game.maxLongestforResult);
		}
		else if(game.gameType==1 ){
			lbl_players.setTextValue(String.format("%d",game.maxRoundScore));

		}
		else
			lbl_players.setTextValue(String.format("%d",game.allWords.size()));
		

		// Polling starts 1 second after the labels are filled.
		handler.postDelayed(  new CheckNewGame() , 1000);

		UIView rowView = myRow(1);
		// The frame (32, 416, 256 by 32) places the row over iv_myFooter at (24, 414). That image
		// is chosen below by game type, and other types keep the default from onCreate.
		rowView.setFrame(H.CGRectMake(32, 416, 256, 32));

		vi_main.addSubview(rowView);

		if (game.gameType==1)
			iv_myFooter.setImage(UIImage.Create(this,"results-me-classic"));
		if (game.gameType==2)
			iv_myFooter.setImage(UIImage.Create(this,"results-me-everyword"));
		if (game.gameType==3)
			iv_myFooter.setImage(UIImage.Create(this,"results-me-longest"));
	}


//screenshot event
	public void btn_photo_Click() throws Exception {
		
		SoundManager.mySoundManager(this).performSelector("playGrab");
		
		UIView bgr = new UIView(this);
		bgr.setBackgroundColor(UIColor.whiteColor());
		screenshot();
	}

	public void ShareClick() throws PackageManager.NameNotFoundException, Exception{
		// The shared text is this app's package name, a space and the current header title.
		H.Share(this, getPackageManager().getPackageInfo(getPackageName(),0).packageName+" " + lbl_header.getText().toString());
	}
	
	public void btn_Exit_Click() {
		// When bannerHack returns true, the click is swallowed and the scene stays open.
		if (GameManager.currentManager.bannerHack())
			return;

		// Set before finish so onPause does not repeat the swish and the quit flag.
		naturalExit = true;
		SoundManager.mySoundManager(this).performSelector("playBacwardSwish");
		GameManager.currentManager.quitResult = true;
		H.UnMuteMusic();
		finish();
	}

	/**
	 * Each run either stops or posts a fresh instance 500 ms later, forming one chain per
	 * fillResults call. The chain ends without rescheduling once the game is no longer running,
	 * and it closes the scene when timeLeft is between 30 and 120 inclusive.
	 */
	private class CheckNewGame implements Runnable {
		@Override
		public void run() {
			if (!GameManager.currentManager.running)
				return;

			int timeLeft = GameManager.currentManager.timeLeft();
			// Values of 120 and above are shown minus 120, so 150 shows 30 and polling goes on.
			// Below 30, the raw value is shown and polling also goes on.
			if (timeLeft >= 120)
				timeLeft = timeLeft - 120;
			lbl_footer.setTextValue(String.format(H.m_readStringValue(sender,"multi_type_b_result_txt_secleft"), timeLeft));

			// timeLeft() is called again here, so the shown value and the tested value come from
			// separate calls.
			if (GameManager.currentManager.timeLeft() >= 30
					&& GameManager.currentManager.timeLeft() <= 120) {
				naturalExit = true;
				finish();
			} else
				handler.postDelayed(new CheckNewGame(), 500);

		}

	}

	/**
	 * Serves copyResults to the ListView: positions 0 to 2 use the taller header layout and the
	 * rest use the compact layout. It holds the list by reference, so getCount includes a row that
	 * GetmyRank inserted.
	 */
	public class ResultAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<String[]> items;
		
		public ResultAdapter(Context context, ArrayList<String[]> items) {
			this.context = context;
			this.items = items;
		}
		
		/**
		 * Binds a top-three row of 300 by 30, reusing convertView only when its id equals 1000;
		 * each child is looked up by id and created when missing. Columns 1 to 3 are guarded by
		 * array length, but columns 4 to 9 are read directly, so each row needs all ten entries.
		 */
		public View headerView(int position, String item[], UIView view){
			
			UIView rowView;
			if (view == null || view.getId() != 1000) {
				rowView = new UIView(context);
				rowView.setId(R.id.rv_1000);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(H.I(300),H.I(30));
				rowView.setLayoutParams(lp);
				rowView.setBackgroundColor(0);
			}else{
				rowView = view;
			}
			UIImageView imageView = (UIImageView) rowView
					.findViewById(R.id.rv_1);
			if (imageView == null) {
				imageView = new UIImageView(context);
				imageView.setId(R.id.rv_1);
				imageView.setFrame(H.CGRectMake(0, 0, 256, 31));
				imageView.setImage(UIImage.Create(context, "highscore_silver1.png"));
				rowView.addView(imageView);

			}

			// A row whose nick matches the player's gets the highlight image for the current mode.
			if (H.CAPS(GameManager.currentManager.nick).equals(H.CAPS(item[0]))) {
				if (GameManager.currentManager.gameType == 1) {
					imageView.setImage(UIImage.Create(context,
							"results_topme_classic.png"));
				} else if (GameManager.currentManager.gameType == 2) {
					imageView.setImage(UIImage.Create(context,
							"results_topme_everyword.png"));
				} else if (GameManager.currentManager.gameType == 3) {
					imageView.setImage(UIImage.Create(context,
							"results_topme_longest.png"));
				}
			}

			UILabel lbl_score = (UILabel) rowView.findViewById(R.id.rv_2);
			if (lbl_score == null) {
				lbl_score = new UILabel(context);
				lbl_score.setId(R.id.rv_2);
				lbl_score.setTextAlignment(2);
				lbl_score.setFrame(H.CGRectMake(0, 3, 15, 16));
				lbl_score.setBackgroundColor(0);
				lbl_score.setTextColor(Color.argb(0xFF, 0x6E, 0x00, 0x00));
				rowView.addView(lbl_score);
			}
			// Position 99 is rank 100, the first three-digit rank, which gets the smaller font.
			if (position > 98) {
				lbl_score.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 8));
			} else {
				lbl_score.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 12));
			}
			lbl_score.setTextValue(String.format("%d", position + 1));

			UIImageView iv_deviceType = (UIImageView) rowView
					.findViewById(R.id.rv_3);
			if (iv_deviceType == null) {
				iv_deviceType = new UIImageView(context);
				iv_deviceType.setId(R.id.rv_3);
				iv_deviceType.setImage(UIImage.Create(context,
						"device-icon.png"));
				iv_deviceType.setFrame(H.CGRectMake(20, 4, 16, 16));
				rowView.addSubview(iv_deviceType);

			}
			// The device icon is fetched by the name in column 3 when that column is present and
			// not empty; otherwise the bundled device-icon image stays.
			if (item.length>3&&!"".equals(item[3]))
				UrlImageViewHelper.setUrlDrawable(
						iv_deviceType,
						String.format("http://assets.example/kelimeavi/global/icon/%s@2x.png",
								item[3]));

			UIImageView iv_proGamer = (UIImageView) rowView
					.findViewById(R.id.rv_4);
			if (iv_proGamer == null) {
				iv_proGamer = new UIImageView(context);
				iv_proGamer.setId(R.id.rv_4);
				iv_proGamer.setFrame(H.CGRectMake(40, 2, 19, 19));
				rowView.addSubview(iv_proGamer);

			}
			iv_proGamer.setImage(UIImage.Create(context,"@lvl-min-nopro"));

			// A pro flag of 1 in column 2 picks a tier from the level in column 1, using the same
			// thresholds as myRow.
			if (item.length>2&&1 == Integer.parseInt(item[2])) {
				if(Integer.parseInt(item[1])>29)
					iv_proGamer.setImage(UIImage.Create(context,"@lvl-min-3"));
				else if(Integer.parseInt(item[1])>14)
					iv_proGamer.setImage(UIImage.Create(context,"@lvl-min-2"));
				else
					iv_proGamer.setImage(UIImage.Create(context,"@lvl-min-1"));

			}
			UILabel lbl_level = (UILabel) rowView.findViewById(R.id.rv_5);
			if (lbl_level == null) {
				lbl_level = new UILabel(context);
				lbl_level.setId(R.id.rv_5);
				lbl_level.setTextAlignment(1);
				lbl_level.setFrame(H.CGRectMake(40, 2, 19, 19));
				lbl_level.setBackgroundColor(0);
				lbl_level.setFont(UIFont.fontWithName( "BD_Cartoon_Shout", 10));
				lbl_level.setTextColor(Color
						.argb(0xFF, 0xFF, 0xFF, 0xFF));
				rowView.addSubview(lbl_level);

			}
			if (item.length>=2) {
				lbl_level.setTextValue(item[1]);
			}
			UILabel lbl_p_Nick = (UILabel) rowView.findViewById(R.id.rv_6);
			if (lbl_p_Nick == null) {
				lbl_p_Nick = new UILabel(context);
				lbl_p_Nick.setId(R.id.rv_6);
				
				lbl_p_Nick.setFont(UIFont.fontWithName("TrebuchetMS-Bold",16));

				lbl_p_Nick.setBackgroundColor(0);
				lbl_p_Nick.setTextColor(Color.argb(255, 110, 0, 0));
				lbl_p_Nick.setFrame(H.CGRectMake(59, 1, 130, 20));
				rowView.addSubview(lbl_p_Nick);
			}
			lbl_p_Nick.setTextValue(H.CAPS(item[0]));
			if(H.GlobalLang().equalsIgnoreCase("ar"))
				lbl_p_Nick.setTextAlignment(0);

			UILabel lbl_p_Score = (UILabel) rowView.findViewById(R.id.rv_7);
			if (lbl_p_Score == null) {
				lbl_p_Score = new UILabel(context);
				lbl_p_Score.setId(R.id.rv_7);
				lbl_p_Score.setTextAlignment(2);
				lbl_p_Score.setFrame(H.CGRectMake(166, 1, 64, 20));
				lbl_p_Score.setBackgroundColor(0);
				lbl_p_Score.setFont(UIFont.fontWithName("TrebuchetMS-Bold",16));
				lbl_p_Score.setTextColor(Color
						.argb(0xFF, 0x6E, 0x00, 0x00));
				rowView.addSubview(lbl_p_Score);

			}

			UILabel lbl_wordInfo = (UILabel) rowView.findViewById(R.id.rv_8);
			if (lbl_wordInfo == null) {
				lbl_wordInfo = new UILabel(context);
				lbl_wordInfo.setId(R.id.rv_8);
				lbl_wordInfo.setFont(UIFont.fontWithName("TrebuchetMS", 10));
				lbl_wordInfo.setBackgroundColor(0);
				lbl_wordInfo.setTextColor(Color.argb(0xFF, 0x00, 0x00, 0x00));
				lbl_wordInfo.setFrame(H.CGRectMake(59, 16, 109, 18));
				rowView.addSubview(lbl_wordInfo);
			}

			double per;
			if (GameManager.currentManager.gameType == 1) {
				// Percentage of the mode maximum: score 300 with maxRoundScore 600 gives 50.00,
				// and in type 3 a time of 9000 gives (1 - 9000 / 90000) * 100 = 90.00.
				per = H.specialDouble(item[5]) / (double)GameManager.currentManager.maxRoundScore * 100.0;
				lbl_p_Score.setTextValue(item[5]);
			} else if (GameManager.currentManager.gameType == 2) {
				per = H.specialDouble(item[6]) / (double)GameManager.currentManager.allWords.size() * 100.0;
				lbl_p_Score.setTextValue(item[6]);
			} else if (GameManager.currentManager.gameType == 3) {
				per = (1.0 - H.specialDouble(item[8]) / 90000.0) * 100.0;
				String s = item[8].toString();
				// Same digit-count time format as myRow: 750 becomes 00"750, 4500 becomes 04"500
				// and 45123 becomes 45"123.
				if(Integer.parseInt(s)<1000){
					s = "00\"" + s;
				}else if(Integer.parseInt(s)< 10000){
					s = "0" + s.substring(0, 1) + "\"" + s.substring(1);
				}
				else{
					s = s.substring(0,2)+"\"" + s.substring(2);
				}
				lbl_p_Score.setTextValue(s);
			} else {
				per = 0;
			}
			lbl_wordInfo.setTextValue(String.format("%%%.2f - %s", per, item[7]));
			if(H.GlobalLang().equalsIgnoreCase("ar"))
				lbl_wordInfo.setTextAlignment(0);

			UIImageView iv_modType = (UIImageView) rowView
					.findViewById(R.id.rv_9);
			if (iv_modType == null) {
				iv_modType = new UIImageView(context);
				iv_modType.setId(R.id.rv_9);
				iv_modType.setFrame(H.CGRectMake(235, 2, 20, 27));
				rowView.addSubview(iv_modType);

			}
			// The mode badge image is named from column 9.
			iv_modType.setImage(UIImage.Create(context, String.format(
					"@sorterg_top_%s", item[9])));

			UIImageView iv_avatar = (UIImageView) rowView.findViewById(R.id.rv_10);
			if (iv_avatar == null) {
				iv_avatar = new UIImageView(context);
				iv_avatar.setId(R.id.rv_10);
				iv_avatar.setFrame(H.CGRectMake(235, 5, 20, 20));
				rowView.addSubview(iv_avatar);
			}
			// NOAVATAR clears the image; any other value is fetched as an avatar by name.
			if (!item[4].equals("NOAVATAR")) {
				UrlImageViewHelper.setUrlDrawable(
						iv_avatar,
						String.format("http://assets.example/kelimeavi/global/avatar/%srs.png",
								item[4]));
			}else{
				iv_avatar.setImage(null);

			}
			return rowView;
		}
		
		/**
		 * Binds rows from position 3 on at 256 by 23, reusing convertView only when its id equals
		 * 2000. Unlike headerView, it reads columns 2, 3 and 9 without length checks and parses
		 * columns 1, 2 and 9 as integers.
		 */
		public View rowView(int position, String item[], UIView view) {
			
			UIView rowView;
			if (view == null || view.getId() != 2000) {
				rowView = new UIView(context);
				rowView.setId(R.id.rv_2000);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(H.I(256),H.I(23));
				rowView.setLayoutParams(lp);
				rowView.setBackgroundColor(0);
			}else{
				rowView = view;
			}
			UIImageView imageView = (UIImageView) rowView
					.findViewById(R.id.rv_1);
			if (imageView == null) {
				imageView = new UIImageView(context);
				imageView.setId(R.id.rv_1);
				imageView.setFrame(H.CGRectMake(0, 0, 256, 24));
				imageView.setImage(UIImage.Create(context, "highscore_silver.png"));
				rowView.addView(imageView);

			}

			if (H.CAPS(GameManager.currentManager.nick).equals(H.CAPS(item[0]))) {
				if (GameManager.currentManager.gameType == 1) {
					imageView.setImage(UIImage.Create(context,
							"results_me_classic.png"));
				} else if (GameManager.currentManager.gameType == 2) {
					imageView.setImage(UIImage.Create(context,
							"results_me_everyword.png"));
				} else if (GameManager.currentManager.gameType == 3) {
					imageView.setImage(UIImage.Create(context,
							"results_me_longest.png"));
				}
			}

			UILabel lbl_score = (UILabel) rowView.findViewById(R.id.rv_2);
			if (lbl_score == null) {
				lbl_score = new UILabel(context);
				lbl_score.setId(R.id.rv_2);
				lbl_score.setTextAlignment(2);
				lbl_score.setFrame(H.CGRectMake(0, 3, 15, 16));
				lbl_score.setBackgroundColor(0);
				lbl_score.setTextColor(Color.argb(0xFF, 0x6E, 0x00, 0x00));
				rowView.addView(lbl_score);
			}
			if (position > 98) {
				lbl_score.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 8));
			} else {
				lbl_score.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 12));
			}
			lbl_score.setTextValue(String.format("%d", position + 1));

			// Colours are set on every bind because a reused row view keeps the previous row's
			// colours.
			if (position < 3)
				lbl_score.setTextColor(Color.argb(0xFF, 0x6E, 0x00, 0x00));
			else
				lbl_score.setTextColor(Color.argb(0xFF, 0x00, 0x00, 0x00));

			UIImageView iv_deviceType = (UIImageView) rowView
					.findViewById(R.id.rv_3);
			if (iv_deviceType == null) {
				iv_deviceType = new UIImageView(context);
				iv_deviceType.setId(R.id.rv_3);
				iv_deviceType.setImage(UIImage.Create(context,
						"device-icon.png"));
				iv_deviceType.setFrame(H.CGRectMake(20, 4, 16, 16));
				rowView.addSubview(iv_deviceType);

			}
			if (!item[3].equals("")){
				UrlImageViewHelper.setUrlDrawable(
						iv_deviceType,
						String.format("http://assets.example/kelimeavi/global/icon/%s@2x.png",
								item[3]));
			
			}

			UIImageView iv_proGamer = (UIImageView) rowView
					.findViewById(R.id.rv_4);
			if (iv_proGamer == null) {
				iv_proGamer = new UIImageView(context);
				iv_proGamer.setId(R.id.rv_4);
				iv_proGamer.setFrame(H.CGRectMake(40, 2, 19, 19));
				rowView.addSubview(iv_proGamer);

			}
			iv_proGamer.setImage(UIImage.Create(context,"@lvl-min-nopro"));

			if (1 == Integer.parseInt(item[2])) {
				if(Integer.parseInt(item[1])>29)
					iv_proGamer.setImage(UIImage.Create(context,"@lvl-min-3"));
				else if(Integer.parseInt(item[1])>14)
					iv_proGamer.setImage(UIImage.Create(context,"@lvl-min-2"));
				else
					iv_proGamer.setImage(UIImage.Create(context,"@lvl-min-1"));

			}
			UILabel lbl_level = (UILabel) rowView.findViewById(R.id.rv_5);
			if (lbl_level == null) {
				lbl_level = new UILabel(context);
				lbl_level.setId(R.id.rv_5);
				lbl_level.setTextAlignment(1);
				lbl_level.setFrame(H.CGRectMake(40, 2, 19, 19));
				lbl_level.setBackgroundColor(0);
				lbl_level.setFont(UIFont.fontWithName("BD_Cartoon_Shout", 10));
				lbl_level.setTextColor(Color
						.argb(0xFF, 0xFF, 0xFF, 0xFF));
				rowView.addSubview(lbl_level);

			}
			lbl_level.setTextValue(item[1]);

			UILabel lbl_p_Nick = (UILabel) rowView.findViewById(R.id.rv_6);
			if (lbl_p_Nick == null) {
				lbl_p_Nick = new UILabel(context);
				lbl_p_Nick.setId(R.id.rv_6);
				if(H.GlobalLang().equalsIgnoreCase("ar"))		lbl_p_Nick.setTextAlignment(0);

				
				lbl_p_Nick.setFont(UIFont.fontWithName("TrebuchetMS-Bold",12));

				lbl_p_Nick.setBackgroundColor(0);
				lbl_p_Nick.setFrame(H.CGRectMake(59, 1, 120, 20));
				rowView.addSubview(lbl_p_Nick);
			}
			lbl_p_Nick.setTextValue(H.CAPS(item[0]));

			if (position < 3)
				lbl_p_Nick.setTextColor(Color.argb(0xFF, 0x6E, 0x00, 0x00));
			else
				lbl_p_Nick.setTextColor(Color.argb(0xFF, 0x00, 0x00, 0x00));
			// Binding a row with the player's nick sets myRank to its 1-based position as a side
			// effect of display.
			if (H.CAPS(GameManager.currentManager.nick).equalsIgnoreCase(H.CAPS(item[0])) ) {
					// The value read back is position + 1, written to the label above. Since this
					// runs whenever the ListView binds the row, myRank can change after onCreate,
					// for example while scrolling.
					myRank = Integer.parseInt((String) lbl_score.getText());
			}

			UILabel lbl_p_Score = (UILabel) rowView.findViewById(R.id.rv_7);
			if (lbl_p_Score == null) {
				lbl_p_Score = new UILabel(context);
				lbl_p_Score.setId(R.id.rv_7);
				lbl_p_Score.setTextAlignment(2);
				lbl_p_Score.setFrame(H.CGRectMake(166, 1, 64, 20));
				lbl_p_Score.setBackgroundColor(0);
				lbl_p_Score.setFont(UIFont.fontWithName("TrebuchetMS-Bold",14));
				lbl_p_Score.setTextColor(Color
						.argb(0xFF, 0x6E, 0x00, 0x00));
				rowView.addSubview(lbl_p_Score);

			}
			if (GameManager.currentManager.gameType == 1) {
				lbl_p_Score.setTextValue(item[5]);
			}

			if (GameManager.currentManager.gameType == 2) {
				lbl_p_Score.setTextValue(item[6]);
			}
			if (GameManager.currentManager.gameType == 3){ 
				String s = item[8].toString();
				// Column 8 is parsed as a double for the digit-count test, while the original
				// string is what gets sliced. For AZ, the separator is two apostrophes instead of
				// a double quote, so 4500 shows as 04''500.
				int i = (int)Double.parseDouble(s);
				if(i<1000){
					if(H.GlobalLang().equalsIgnoreCase("AZ"))
						s = "00''" + s;
					else
					s = "00\"" + s;
				}else if(i< 10000){
					if(H.GlobalLang().equalsIgnoreCase("AZ"))
						s = "0" + s.substring(0, 1) + "''" + s.substring(1);
					else
					s = "0" + s.substring(0, 1) + "\"" + s.substring(1);
				}
				else{
					if(H.GlobalLang().equalsIgnoreCase("AZ"))
						s = s.substring(0,2)+"''" + s.substring(2);
					else
						s = s.substring(0,2)+"\"" + s.substring(2);
					
				}
				lbl_p_Score.setTextValue(s);
			}
			if (position < 3)
				lbl_p_Score.setTextColor(Color.argb(0xFF, 0x6E, 0x00, 0x00));
			else
				lbl_p_Score.setTextColor(Color.argb(0xFF, 0x00, 0x00, 0x00));

			UIImageView iv_modType = (UIImageView) rowView
					.findViewById(R.id.rv_9);
			if (iv_modType == null) {
				iv_modType = new UIImageView(context);
				iv_modType.setId(R.id.rv_9);
				iv_modType.setFrame(H.CGRectMake(235, 2, 20, 20));
				rowView.addSubview(iv_modType);

			}
			// The top ten positions use a badge named from column 9. Later rows map 1 to classic,
			// 2 to everyword and any other value to longest.
			if (position < 10)
				iv_modType.setImage(UIImage.Create(context, String.format("@sorterg-%s", item[9])));
			else {
				if (Integer.parseInt(item[9]) == 1) {
					iv_modType
							.setImage(UIImage.Create(context, "@sorter_classic"));

				} else if (Integer.parseInt(item[9]) == 2) {
					iv_modType.setImage(UIImage.Create(context,
							"@sorter_everyword"));

				} else {
					iv_modType
							.setImage(UIImage.Create(context, "@sorter_longest"));
				}
			}
			// Same avatar rule as headerView.
			UIImageView iv_avatar = (UIImageView) rowView.findViewById(R.id.rv_10);
			if (iv_avatar == null) {
				iv_avatar = new UIImageView(context);
				iv_avatar.setId(R.id.rv_10);
				iv_avatar.setFrame(H.CGRectMake(235, 2, 20, 20));
				rowView.addSubview(iv_avatar);
			}
			if (!item[4].equals("NOAVATAR")) {
				UrlImageViewHelper.setUrlDrawable(
						iv_avatar,
						String.format("http://assets.example/kelimeavi/global/avatar/%srs.png",
								item[4]));
			}else{
				iv_avatar.setImage(null);

			}
			return rowView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String item[] = items.get(position);
					
			// Positions 0 to 2 go to headerView, so the top three follow its layout, guards and
			// highlight images.
			if(position<3)
				return headerView(position, item, (UIView)convertView);
			else
				return rowView(position, item, (UIView)convertView);
 				
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they shift when a row is inserted.
			return position;
		}
	}
	
	/**
	 * Turns the rank into a share from 0 to 1 and a level from 500 to 2500, then compares the
	 * level with the stored k_rating to choose the rating arrow. It returns without setting the
	 * arrow when playersCount is under 10, which includes the 0 set when the metadata rows are
	 * missing.
	 */
	void CalculateRating(){
		if(ratingError)
			return;
		
		if(playersCount<10)
			return;
		
	
		GameManager game = GameManager.currentManager;
		double maLevel;
		
		// Longest mode refines myRank before the share is taken.
		if (game.gameType==3)
			CalculateRankForLongest(); 
		
		// share of the players ranked above this one
		double result = H.specialDouble(Integer.toString(myRank - 1))/playersCount;
		// Example: rank 26 of 100 players gives 0.25. A rank of 0 gives a negative share that is
		// clamped to 0.
		if(result<0)
			result=0;
		if(result>1)
			result=1;

		mypercent=result;
		
		maLevel = H.specialDouble(H.m_readGlobalValue("k_rating"));
		// Example: a share of 0.25 gives (1 - 0.25) * 2000 + 500 = 2000; a share of 0 gives 2500
		// and a share of 1 gives 500.
		double level=(1-result)*2000+500;
		// Boolean.parseBoolean accepts only "true", ignoring case, so any other stored value skips
		// the sync.
		if (Boolean.parseBoolean(H.m_readGlobalValue("k_updateRating")))
			game.SyncRating(Double.toString(result));
		
		// A stored rating above the new level shows the down arrow; an equal or lower rating shows
		// the up arrow.
		if(maLevel>level)
		{
			iv_ratingDiff.setImage(UIImage.Create(this,"move-down.png"));
		}
		else
		{
			iv_ratingDiff.setImage(UIImage.Create(this,"move-up.png"));
		}
		
	}
	//Longest word predict.
	 void CalculateRankForLongest(){
		
		// valArrSize is the last listed index, and lastRow is the row before it, the same
		// reference row that GetmyRank's estimate uses.
		double valArrSize = copyResults.size()-1;

		String lastRow[] = copyResults.get(copyResults.size()-2);
		double userLevel = H.specialDouble(H.m_readGlobalValue("k_rating"));

		GameManager game = GameManager.currentManager;
		// Times become scores by subtracting them from 90000, so a shorter time scores higher.
		double lastRowScore = 90000 - H.specialDouble(lastRow[8]);
		double currentScore= 90000 - game.longestWordTime;
		// A player ranked above longestLastIndex who also beats the reference row keeps the rank
		// already found.
		if(myRank < longestLastIndex && lastRowScore < currentScore){
			return;
		}
		
		// Interpolates linearly from valArrSize toward longestLastIndex by the player's score over
		// the reference score, then clamps to that span. Example: 101 rows, longestLastIndex 300,
		// a reference score of 60000 and a player score of 30000 give 100 + 200 / 60000 * 30000 =
		// 200.
		if(currentScore>0){
		double predict = valArrSize + (longestLastIndex-valArrSize)/lastRowScore*currentScore;
		if(predict>longestLastIndex)
			predict=longestLastIndex;
		if(predict<valArrSize)
			predict=valArrSize;
		myRank=(int)predict;}
		else {
			// interpolate between the last listed index and the player count by rating
			double predict = longestLastIndex + (playersCount - longestLastIndex) * (1 - (userLevel - 500) / 2000);
			// Example: longestLastIndex 300, playersCount 1000 and rating 1500 give 300 + 700 * (1
			// - 1000 / 2000) = 650. A rating of 2700 gives 230, which this check raises to 301.
			if (predict < longestLastIndex)
				predict = longestLastIndex + 1;
			else if (predict > playersCount)
				predict = playersCount;
			myRank = (int) predict;
		}
	}

}
