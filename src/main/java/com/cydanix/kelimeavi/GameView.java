/*
 * Runs one word-search round on a 16-cell letter board as an Android activity.
 * GameManager.currentManager holds the shared round state and calls back through IGameDelegate,
 * while the FugooBoard reports traced words through IFugooBoardDelegate. onCreate builds a fixed
 * 320x480 view tree once. onStart makes this activity the manager's delegate and resets the
 * screen, gameStarted loads the board letters from the fourth "~" field of gameData, and
 * wordEntered scores each word. updateTime drives the multiplayer lobby countdown and the round
 * clock, whose last 30 seconds hold the solution list and then the results screen; ads and
 * analytics hook into these transitions.
 */
package com.cydanix.kelimeavi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.crashlytics.android.Crashlytics;
import com.cydanix.Hangul.KoHangulAutomata;
import com.cydanix.Hangul.KoJamoAutomata;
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
import com.cydanix.UIKit.UITextField;
import com.cydanix.UIKit.UIView;
import com.cydanix.UIKit.UIWaitingView;
import com.cydanix.board.FugooBoard;
import com.cydanix.board.FugooCell;
import com.cydanix.board.IFugooBoardDelegate;
import com.mopub.mobileads.MoPubInterstitial;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

/**
 * Most round state lives in GameManager.currentManager; the fields here hold the views, the
 * per-round tallies and the working state of the board path search.
 */
@SuppressLint("NewApi")
public class GameView extends FugoScene implements IFugooBoardDelegate,
        IGameDelegate {
    public UILabel lbl_timeLeft, lbl_myScore, lbl_myScore1, lbl_gameScore,
            lbl_hud_score, lbl_hud_score1, lbl_gametype, lbl_proText, lbl_globalTime,
            lbl_boardmeter_percent, lbl_levelmeter_percent, lbl_myLevel,
            lbl_nextLevel, lbl_time;
    UILabel lbl_header, lbl_seconds, lbl_footer;
    /**
     * Result codes that GamePopupView is expected to hand back to onActivityResult. PAUSE_POP_UP
     * is the request code used when safePause or btn_Exit_Click open that popup.
     */
    public static final int ACTION_NEW_GAME = 2;
    public static final int ACTION_MAIN_MENU = 3;
    public static final int PAUSE_POP_UP = 1;
    static boolean venncyInitialized;
    public FugooBoard board;
    /**
     * Read-only entry showing the word currently highlighted in the solution list.
     * btn_Sozluk_Click sends its text to DictionaryView, and for KO that text is the
     * KoJamoAutomata-converted form.
     */
    public UITextField tf_sozluk;
    public UILabel lbl_endGameFooter;
    public UIScrollView sv_wordsMiddle;
    public UIButton btn_Exit, btn_sozluk, btn_becomePro;
    UIButton btn_playNow;
    /**
     * Index into allWords of the row drawn highlighted. Its row view carries the id allwordIndex +
     * 100, which btn_Word_Click uses to clear that highlight.
     */
    public int allwordIndex;
    /**
     * Cell of the letter placed last by ShowLetter; the next letter must be a neighbour of it.
     */
    public int lastIndex;
    /**
     * Position in the word that ShowLetter is currently trying to place; it goes up on each
     * placement and down on each backtrack.
     */
    public int wordLetterIndex;
    /**
     * One entry per board cell for the path search: 1 means free, 10 + k means the cell holds
     * letter k of the traced word.
     */
    public int[] isAvailable;
    /**
     * Per-round tallies that wordEntered increments, newgame resets and getcds reports as
     * found|notfound|duplicated.
     */
    public int cds_found = 0;
    public int cds_notfound = 0;
    public int cds_dublicated = 0;
    public UIView view_748762919, holder, vi_main, vi_main_w, vi_hints, vi_nonPro, vi_nonPro2,
            vi_endGameView, vi_startGameView, vi_hud_top, vi_hud_bottom1,
            vi_hud_bottom2;
    public UIImageView iv_boardmeter_backround, iv_boardmeter,
            iv_levelmeter_backround, iv_levelmeter, iv_animBackround,
            iv_contentBackround_middle, iv_contentBackround_footer,
            iv_hud_bottom, iv_logo;
    /**
     * WaitingMP in multiplayer, WaitingSP otherwise. Its isVisiable flag, not the view's own
     * state, is what gameEnded, showAnswers, showResults and updateTime test, so setHidden and
     * isVisiable must change together.
     */
    public UIWaitingView waitingView;
    String highlightWord = "";
    /**
     * Set true when leaving toward results or through the exit button, and cleared again in
     * onResume.
     */
    private Boolean safeExit = false;
    /**
     * Makes showAnswers return early. ResultAnimation sets it when it shows an interstitial, and
     * startOnlineGame clears it for the next round.
     */
    private Boolean answersShown = false;
    private ArrayList<Object> tempResults = new ArrayList<Object>();
    /**
     * True while an interstitial shown from ResultAnimation is up. onStart skips the multiplayer
     * start and showResults does nothing while it is set; onAnyInterstitialClosed clears it.
     */
    private boolean showingAd = false;
    /**
     * Hint rows keyed by word length as a decimal string, "3" to "10": the count label here and
     * its background image in hintMap1. addHintLine fills both maps and updateHints rewrites them.
     */
    public Hashtable<String, UILabel> hintMap = new Hashtable<String, UILabel>();
    public Hashtable<String, UIImageView> hintMap1 = new Hashtable<String, UIImageView>();
    /**
     * Row counter for the solution list. dumpAnswers resets it, and each header or word row is
     * placed at offset * 17 before the counter is incremented.
     */
    int offset = 0;
    AnalyticsApplication firebase;
    MoPubInterstitial interstitial;
    Banner banner;
    /**
     * Static, so it survives the activity going to the background for the ad. It is set when an
     * interstitial is shown, so the next onStart only calls super and clears it instead of
     * resetting the round screen.
     */
    public static boolean INERSTITIAL_ACTIVE = false;
    /**
     * Static reference to this screen, set when showResults opens ResultView.
     */
    public static GameView currentView;
    /**
     * Kept for the Appodeal.show call inside a posted Runnable, where this would refer to the
     * Runnable rather than the activity.
     */
    Activity thisActivity;


    /**
     * Builds the whole view tree in fixed 320x480 frames. Views added later are drawn above
     * earlier ones, so the addSubview order near the end decides what covers the board. No round
     * is loaded here: the board starts as 16 blank cells and stays disabled until gameStarted
     * supplies letters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        thisActivity = this;

        super.onCreate(savedInstanceState);
        // trackedName is inherited. It is cleared here and later forwarded to ResultView and
        // DictionaryView.
        trackedName = null;
        // The application object is cast to AnalyticsApplication, which supplies the Firebase
        // analytics instance behind every logEvent call in this class.
        firebase = (AnalyticsApplication) getApplication();

        // holder is what setContentView receives. The inherited scene root view sits inside it,
        // and all game views hang from vi_main within view.
        holder = new UIView(this);
        holder.setFrame(true, H.CGRectMake(0, 0, 320, 480));
        view = new UIView(this);
        view.setFrame(true, H.CGRectMake(0, 0, 320, 480));
        holder.addSubview(view);

        // End-of-round notice for players without full access. It stays hidden until gameEnded
        // shows it, and updateTime hides it again once fewer than 30 seconds remain.
        vi_nonPro2 = (UIView) new UIView(this)
                .setFrame(H.CGRectMake(60, 243, 200, 150));

        UIImageView iv_nonPro2 = new UIImageView(this);
        iv_nonPro2.setFrame(H.CGRectMake(0, 0, 200, 150));
        iv_nonPro2.setImage(UIImage.Create(this, "nonpro-gameend"));
        vi_nonPro2.addSubview(iv_nonPro2);

        UILabel lbl_nonPro2txt = new UILabel(this);
        lbl_nonPro2txt.setFrame(H.CGRectMake(5, 82, 190, 60));
        lbl_nonPro2txt.linecount = 4;
        lbl_nonPro2txt.setTextValue(H.m_readStringValue(this,
                "board_pop_txt_overfree"));
        lbl_nonPro2txt.setBackgroundColor(Color.TRANSPARENT);
        lbl_nonPro2txt.setTextColor(Color.WHITE);
        lbl_nonPro2txt.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 9));

        // AZ gets its own font; the same language check recurs for most text views below.
        if (H.GlobalLang() == "AZ")
            lbl_nonPro2txt.setFont(UIFont.fontWithName("AZ_HEV_NEUE", 9));
        lbl_nonPro2txt.setTextAlignment(1);
        lbl_nonPro2txt.setNumberOfLines(3);
        vi_nonPro2.addSubview(lbl_nonPro2txt);

        vi_nonPro2.setVisibility(View.INVISIBLE);

        H.willbeAwake(this);

        // The lobby class depends on the mode. updateTime casts waitingView to WaitingMP whenever
        // singlePlayer is false, so this choice must stay in step with that test.
        if (!GameManager.currentManager.singlePlayer) {
            waitingView = new WaitingMP(this);
        } else {
            waitingView = new WaitingSP(this);
        }
        // isVisiable starts true, so the lobby blocks the round callbacks until a round begins or
        // the waiting extra hides it.
        waitingView.isVisiable = true;

        // pushSelf relaunches this activity with waiting set, so a restarted screen comes up
        // without the lobby overlay.
        if (this.getIntent().getBooleanExtra("waiting", false)) {
            waitingView.setHidden(true);
            waitingView.isVisiable = false;
        }

        vi_main = new UIView(this);
        vi_main.setFrame(H.CGRectMake(0, 0, 320, 480));
        vi_main.setBackgroundColor(Color.argb(0, 0, 0, 0));
        view.addSubview(vi_main);

        UIImageView iv_backtround = new UIImageView(this);
        iv_backtround.setImage(UIImage.Create(this, "popup-game.png"));
        iv_backtround.setFrame(H.CGRectMake(0, 51, 320, 429));
        vi_main.addSubview(iv_backtround);

        // The handler is named by a string, so renaming btn_Exit_Click means changing this
        // argument too. The same holds for every addTarget call in this class.
        btn_Exit = new UIButton(this);
        btn_Exit.setFont(UIFont.fontWithName("Helvetica-Bold", 15));
        btn_Exit.setBackgroundImage(
                UIImage.Create(this, "close-game.png"),
                "UIControlStateNormal");
        btn_Exit.setTitleColor(Color.argb(255, 50, 79, 133),
                "UIControlStateNormal");
        btn_Exit.setFrame(H.CGRectMake(278, 64, 30, 30));
        btn_Exit.addTarget(this, "btn_Exit_Click");
        vi_main.addSubview(btn_Exit);

        UIImageView iv_contentBackround_top = new UIImageView(this);
        iv_contentBackround_top.setImage(UIImage
                .Create(this, "contentbg-wordstop.png"));
        iv_contentBackround_top.setFrame(H.CGRectMake(13, 66, 94, 10));
        vi_main.addSubview(iv_contentBackround_top);

        iv_contentBackround_footer = new UIImageView(this);
        iv_contentBackround_footer.setImage(UIImage.Create(this,
                "contentbg-wordsbottom.png"));
        iv_contentBackround_footer.setFrame(H.CGRectMake(13, 164, 94, 10));
        vi_main.addSubview(iv_contentBackround_footer);

        // Created here but added to vi_main only after the board, so it is drawn above the board;
        // ResultAnimation stretches it.
        iv_contentBackround_middle = new UIImageView(this);
        iv_contentBackround_middle.setImage(UIImage.Create(this,
                "contentbg-wordsmiddle.png"));
        iv_contentBackround_middle.setFrame(H.CGRectMake(13, 75, 94, 90));

        UIImageView iv_hints = new UIImageView(this);
        iv_hints.setImage(UIImage.Create(this, "contentbg-hints.png"));
        iv_hints.setFrame(H.CGRectMake(112, 68, 64, 104));
        vi_main.addSubview(iv_hints);

        vi_hints = new UIView(this);
        vi_hints.setBackgroundColor(Color.argb(0, 0, 0, 0));
        vi_hints.setFrame(H.CGRectMake(112, 68, 64, 104));
        vi_main.addSubview(vi_hints);

        // Lock panel over the hint column. emptyHints and showHints hide it, so it stays only for
        // a multiplayer player with neither pro nor silverPro, for whom neither method runs.
        vi_nonPro = new UIView(this);
        vi_nonPro.setBackgroundColor(Color.argb(0, 0, 0, 0));
        vi_nonPro.setFrame(H.CGRectMake(107, 48, 88, 129));
        vi_main.addSubview(vi_nonPro);

        UIImageView iv_nonPro = new UIImageView(this);
        iv_nonPro.setFrame(H.CGRectMake(0, 0, 88, 129));
        iv_nonPro.setImage(UIImage.Create(this, "prolock.png"));
        vi_nonPro.addSubview(iv_nonPro);

        // The unlock button exists only when the shop is supported, and setLocalization checks the
        // same flag before touching it.
        if (H.supportsShop) {
            btn_becomePro = new UIButton(this);
            btn_becomePro.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 14));
            btn_becomePro.setText("UNLOCK");
            btn_becomePro
                    .setBackgroundImage(UIImage.Create(this,
                            "button-unlockpro.png"), "UIControlStateNormal");
            btn_becomePro.setTitleColor(Color.argb(255, 0, 0, 0),
                    "UIControlStateNormal");
            btn_becomePro.setFrame(H.CGRectMake(6, 94, 61, 29));
            btn_becomePro.addTarget(this, "btn_becomePro_Click");
            vi_nonPro.addSubview(btn_becomePro);
        }

        lbl_proText = new UILabel(this);
        lbl_proText.linecount = 2;
        lbl_proText.setTextAlignment(1);
        lbl_proText.setFrame(H.CGRectMake(8, 54, 56, 41));
        lbl_proText.setTextColor(Color.BLACK);
        lbl_proText.setTextValue("ONLY PRO");
        lbl_proText.setBackgroundColor(Color.TRANSPARENT);
        lbl_proText.setNumberOfLines(3);
        lbl_proText.setFont(UIFont.fontWithName("TrebuchetMS", 10));
        vi_nonPro.addSubview(lbl_proText);

        // Not attached here. showAnswers adds it to vi_main one second after the board starts
        // shrinking, and ResultAnimation collapses and removes it.
        iv_animBackround = new UIImageView(this);
        iv_animBackround.setBackgroundColor(Color.TRANSPARENT);
        iv_animBackround.setImage(UIImage.Create(this, "panelbant.png"));
        iv_animBackround.setFrame(H.CGRectMake(21, 173, 79, 280));

        // Word list column. During play it lists found words; after the round it holds the full
        // solution, and showAnswers stretches its height from 104 to 380.
        sv_wordsMiddle = new UIScrollView(this,
                H.CGRectMake(0, 0, 320, 480), true);
        sv_wordsMiddle.setBackgroundColor(Color.argb(0, 0, 0, 0));
        sv_wordsMiddle.setFrame(H.CGRectMake(21, 68, 79, 104));

        // Fixed divider lines at y = 21, 37, 53, 69 and 85, each 16 units apart.
        UIImageView iv_separator = new UIImageView(this);
        iv_separator.setImage(UIImage.Create(this, "separator-words.png"));
        iv_separator.setFrame(H.CGRectMake(2, 21, 79, 1));
        sv_wordsMiddle.addSubview(iv_separator);

        UIImageView iv_separator0 = new UIImageView(this);
        iv_separator0.setImage(UIImage.Create(this, "separator-words.png"));
        iv_separator0.setFrame(H.CGRectMake(2, 37, 79, 1));
        sv_wordsMiddle.addSubview(iv_separator0);

        UIImageView iv_separator1 = new UIImageView(this);
        iv_separator1.setImage(UIImage.Create(this, "separator-words.png"));
        iv_separator1.setFrame(H.CGRectMake(2, 53, 79, 1));
        sv_wordsMiddle.addSubview(iv_separator1);

        UIImageView iv_separator2 = new UIImageView(this);
        iv_separator2.setImage(UIImage.Create(this, "separator-words.png"));
        iv_separator2.setFrame(H.CGRectMake(2, 69, 79, 1));
        sv_wordsMiddle.addSubview(iv_separator2);

        UIImageView iv_separator3 = new UIImageView(this);
        iv_separator3.setImage(UIImage.Create(this, "separator-words.png"));
        iv_separator3.setFrame(H.CGRectMake(2, 85, 79, 1));
        sv_wordsMiddle.addSubview(iv_separator3);

        // Board background shown while playing. setAnswersVisibility swaps it with vi_endGameView,
        // which is narrower and starts at x = 112 to leave room for the solution list.
        vi_startGameView = new UIView(this);
        vi_startGameView.setBackgroundColor(Color.TRANSPARENT);
        vi_startGameView.setFrame(H.CGRectMake(16, 179, 288, 277));

        UIImageView iv_startGameBackroundBoard = new UIImageView(this);
        iv_startGameBackroundBoard.setFrame(H.CGRectMake(0, 0, 288, 277));
        iv_startGameBackroundBoard.setImage(UIImage.Create(this,
                "contentbg-board.png"));
        vi_startGameView.addSubview(iv_startGameBackroundBoard);

        UIImageView iv_dot = new UIImageView(this);
        iv_dot.setImage(UIImage.Create(this, "dots-board.png"));
        iv_dot.setFrame(H.CGRectMake(71, 67, 145, 144));
        vi_startGameView.addSubview(iv_dot);

        // setHud resizes this background strip to the round's percentage, using the width of
        // iv_boardmeter on top of it as the full scale.
        iv_boardmeter_backround = new UIImageView(this);
        iv_boardmeter_backround.setFrame(H.CGRectMake(184, 160, 120, 13));
        iv_boardmeter_backround.setImage(UIImage.Create(this,
                "boardmeter-loaderbg.png"));
        vi_main.addSubview(iv_boardmeter_backround);

        iv_boardmeter = new UIImageView(this);
        // Drawn partly transparent over the background strip that setHud resizes.
        iv_boardmeter.setAlpha(170);
        iv_boardmeter.setFrame(H.CGRectMake(185, 160, 119, 13));
        iv_boardmeter
                .setImage(UIImage.Create(this, "boardmeter-loader.png"));
        vi_main.addSubview(iv_boardmeter);

        lbl_boardmeter_percent = new UILabel(this);
        lbl_boardmeter_percent.setTextAlignment(1);
        lbl_boardmeter_percent.setFrame(H.CGRectMake(195, 160, 100, 15));
        lbl_boardmeter_percent.setTextValue("98,00%");
        lbl_boardmeter_percent.setBackgroundColor(Color.TRANSPARENT);
        lbl_boardmeter_percent.setFont(UIFont
                .fontWithName("TrebuchetMS-Bold", 10));
        lbl_boardmeter_percent.setTextColor(Color.argb(255, 63, 63, 63));
        vi_main.addSubview(lbl_boardmeter_percent);

        vi_hud_top = new UIView(this);
        vi_hud_top.setBackgroundColor(Color.argb(0, 0, 0, 0));
        vi_hud_top.setFrame(H.CGRectMake(183, 112, 121, 23));
        vi_main.addSubview(vi_hud_top);

        UIImageView iv_hud_top = new UIImageView(this);
        iv_hud_top.setFrame(H.CGRectMake(0, 0, 121, 23));
        iv_hud_top.setImage(UIImage.Create(this, "hud-game-time.png"));
        vi_hud_top.addSubview(iv_hud_top);

        lbl_time = new UILabel(this);
        lbl_time.setTextAlignment(1);
        lbl_time.setFrame(H.CGRectMake(3, 3, 44, 18));
        lbl_time.setTextValue("TIME");
        lbl_time.setBackgroundColor(Color.TRANSPARENT);
        lbl_time.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 10));
        if (H.GlobalLang() == "AZ")
            lbl_time.setFont(UIFont.fontWithName("AZ_HEV_NEUE", 10));
        lbl_time.setTextColor(Color.argb(255, 0, 0, 0));
        vi_hud_top.addSubview(lbl_time);

        lbl_timeLeft = new UILabel(this);
        lbl_timeLeft.setTextAlignment(1);
        lbl_timeLeft.setFrame(H.CGRectMake(49, 0, 70, 22));
        lbl_timeLeft.setTextValue("0:54");
        lbl_timeLeft.setBackgroundColor(Color.TRANSPARENT);
        lbl_timeLeft.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 18));
        lbl_timeLeft.setTextColor(Color.argb(255, 0, 0, 0));
        vi_hud_top.addSubview(lbl_timeLeft);

        // score hud
        vi_hud_bottom2 = new UIView(this);
        // This score panel and the one built next share the same frame. Every branch of setHud
        // shows this one and hides the other.
        vi_hud_bottom2.setBackgroundColor(Color.argb(0, 0, 0, 0));
        vi_hud_bottom2.setFrame(H.CGRectMake(183, 136, 121, 23));
        vi_main.addSubview(vi_hud_bottom2);

        iv_hud_bottom = new UIImageView(this);
        iv_hud_bottom.setFrame(H.CGRectMake(0, 0, 121, 23));
        iv_hud_bottom.setImage(UIImage.Create(this, "hud-longest.png"));
        vi_hud_bottom2.addSubview(iv_hud_bottom);

        lbl_myScore = new UILabel(this);
        lbl_myScore.setTextAlignment(1);
        lbl_myScore.setFrame(H.CGRectMake(48, 0, 70, 22));
        lbl_myScore.setTextValue("123");
        lbl_myScore.setBackgroundColor(Color.TRANSPARENT);
        lbl_myScore.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 12));
        lbl_myScore.setTextColor(Color.argb(255, 0, 0, 0));
        vi_hud_bottom2.addSubview(lbl_myScore);

        lbl_gameScore = new UILabel(this);
        lbl_gameScore.setTextAlignment(1);
        lbl_gameScore.setFrame(H.CGRectMake(90, 0, 28, 22));
        lbl_gameScore.setTextValue("123");
        lbl_gameScore.setBackgroundColor(Color.TRANSPARENT);
        lbl_gameScore.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 14));
        lbl_gameScore.setTextColor(Color.argb(255, 178, 117, 2));
        vi_hud_bottom2.addSubview(lbl_gameScore);

        lbl_hud_score = new UILabel(this);
        lbl_hud_score.setTextAlignment(1);
        lbl_hud_score.setFrame(H.CGRectMake(3, 3, 44, 18));
        lbl_hud_score.setTextValue("SCORE");
        lbl_hud_score.setBackgroundColor(Color.TRANSPARENT);
        lbl_hud_score.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 10));
        lbl_hud_score.setTextColor(Color.argb(255, 0, 0, 0));
        vi_hud_bottom2.addSubview(lbl_hud_score);

        // longest hud
        vi_hud_bottom1 = new UIView(this);
        vi_hud_bottom1.setBackgroundColor(Color.argb(0, 0, 0, 0));
        vi_hud_bottom1.setFrame(H.CGRectMake(183, 136, 121, 23));
        vi_main.addSubview(vi_hud_bottom1);

        UIImageView iv_hud_bottom1 = new UIImageView(this);
        iv_hud_bottom1.setFrame(H.CGRectMake(0, 0, 121, 23));
        iv_hud_bottom1.setImage(UIImage.Create(this, "hud-longest.png"));
        vi_hud_bottom1.addSubview(iv_hud_bottom1);

        lbl_hud_score1 = new UILabel(this);
        lbl_hud_score1.setTextAlignment(1);
        lbl_hud_score1.setFrame(H.CGRectMake(3, 3, 44, 18));
        lbl_hud_score1.setTextValue("TIME");
        lbl_hud_score1.setBackgroundColor(Color.TRANSPARENT);
        lbl_hud_score1.setFont(UIFont.fontWithName("TrebuchetMS", 10));
        lbl_hud_score1.setTextColor(Color.argb(255, 0, 0, 0));
        vi_hud_bottom1.addSubview(lbl_hud_score1);

        lbl_myScore1 = new UILabel(this);
        lbl_myScore1.setTextAlignment(1);
        lbl_myScore1.setFrame(H.CGRectMake(49, 0, 70, 22));
        lbl_myScore1.setTextValue("0:54");
        lbl_myScore1.setBackgroundColor(Color.TRANSPARENT);
        lbl_myScore1.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 17));
        lbl_myScore1.setTextColor(Color.argb(255, 0, 0, 0));
        vi_hud_bottom1.addSubview(lbl_myScore1);

        UIImageView iv_deco1 = new UIImageView(this);
        iv_deco1.setImage(UIImage.Create(this, "deco-game.png"));
        iv_deco1.setFrame(H.CGRectMake(185, 97, 8, 13));
        vi_main.addSubview(iv_deco1);

        UIImageView iv_deco2 = new UIImageView(this);
        iv_deco2.setImage(UIImage.Create(this, "deco-game.png"));
        iv_deco2.setFrame(H.CGRectMake(295, 97, 8, 13));
        vi_main.addSubview(iv_deco2);

        lbl_gametype = new UILabel(this);
        lbl_gametype.setTextAlignment(1);
        lbl_gametype.setFrame(H.CGRectMake(194, 93, 100, 18));
        lbl_gametype.setTextValue("CLASSIC GAME");
        lbl_gametype.setBackgroundColor(Color.TRANSPARENT);
        lbl_gametype.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 14));
        lbl_gametype.setTextColor(Color.argb(255, 255, 255, 255));
        vi_main.addSubview(lbl_gametype);

        UIImageView clk_img = new UIImageView(this);
        clk_img.setImage(UIImage.Create(this, "time-game.png"));
        clk_img.setFrame(H.CGRectMake(15, 456, 49, 15));
        vi_main.addSubview(clk_img);

        // Starts with zero width. updateLevel later sets its width from the level percentage.
        iv_levelmeter = new UIImageView(this);
        iv_levelmeter.setImage(UIImage.Create(this, "lvlmeter-home-pro.png"));
        iv_levelmeter.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_levelmeter.setFrame(H.CGRectMake(84, 458, 0, 12));
        vi_main.addSubview(iv_levelmeter);

        // LevelManager sets the level meter's starting state from the current level and the stored
        // premium flag.
        String level = H.F("%d", GameManager.currentManager.level);
        LevelManager.SetLevelMinPercent_theLevel_isPro2(iv_levelmeter, level,
                H.m_readGlobalValue("k_ispremium"));

        iv_levelmeter_backround = new UIImageView(this);
        iv_levelmeter_backround.setImage(UIImage
                .Create(this, "lvlmeter-bg-game.png"));
        iv_levelmeter_backround.setFrame(H.CGRectMake(68, 458, 236, 12));
        vi_main.addSubview(iv_levelmeter_backround);

        lbl_globalTime = new UILabel(this);
        lbl_globalTime.setTextAlignment(1);
        lbl_globalTime.setFrame(H.CGRectMake(26, 456, 40, 15));
        lbl_globalTime.setTextValue("22:45");
        lbl_globalTime.setBackgroundColor(Color.TRANSPARENT);
        lbl_globalTime.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 10));
        lbl_globalTime.setTextColor(Color.argb(255, 0, 0, 0));
        vi_main.addSubview(lbl_globalTime);

        lbl_myLevel = new UILabel(this);
        lbl_myLevel.setTextAlignment(1);
        lbl_myLevel.setFrame(H.CGRectMake(66, 458, 20, 12));
        lbl_myLevel.setTextValue("42");
        lbl_myLevel.setBackgroundColor(Color.TRANSPARENT);
        lbl_myLevel.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 10));
        lbl_myLevel.setTextColor(Color.argb(255, 255, 255, 255));
        vi_main.addSubview(lbl_myLevel);

        lbl_nextLevel = new UILabel(this);
        lbl_nextLevel.setTextAlignment(1);
        lbl_nextLevel.setFrame(H.CGRectMake(286, 458, 20, 12));
        lbl_nextLevel.setTextValue("43");
        lbl_nextLevel.setBackgroundColor(Color.TRANSPARENT);
        lbl_nextLevel.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 10));
        lbl_nextLevel.setTextColor(Color.argb(255, 255, 255, 255));
        vi_main.addSubview(lbl_nextLevel);

        lbl_levelmeter_percent = new UILabel(this);
        lbl_levelmeter_percent.setTextAlignment(1);
        lbl_levelmeter_percent.setFrame(H.CGRectMake(162, 453, 50, 20));
        lbl_levelmeter_percent.setTextValue("");
        lbl_levelmeter_percent.setBackgroundColor(Color.TRANSPARENT);
        lbl_levelmeter_percent.setFont(UIFont
                .fontWithName("TrebuchetMS-Bold", 10));
        lbl_levelmeter_percent
                .setTextColor(Color.argb(255, 255, 255, 255));
        vi_main.addSubview(lbl_levelmeter_percent);

        vi_endGameView = new UIView(this);
        vi_endGameView.setBackgroundColor(Color.TRANSPARENT);
        vi_endGameView.setFrame(H.CGRectMake(112, 179, 192, 277));

        UIImageView iv_endGameBackroundBoard = new UIImageView(this);
        iv_endGameBackroundBoard.setFrame(H.CGRectMake(0, 0, 192, 277));
        iv_endGameBackroundBoard.setImage(UIImage.Create(this,
                "contentbg-board.png"));
        vi_endGameView.addSubview(iv_endGameBackroundBoard);

        tf_sozluk = new UITextField(this);

        tf_sozluk.setTextAlignment(1);
        // The entry is narrower for pro or silverPro players, who also get the dictionary button
        // beside it when the language is TR.
        if (!GameManager.currentManager.pro
                && !GameManager.currentManager.silverPro)
            tf_sozluk.setFrame(H.CGRectMake(12, 205, 150, 31));
        else
            tf_sozluk.setFrame(H.CGRectMake(12, 205, 128, 31));
        tf_sozluk.setTextValue("");
        tf_sozluk.setBackgroundColor(Color.TRANSPARENT);
        tf_sozluk.setBackgroundImage(UIImage.Create(this, "word-entry.png"));
        tf_sozluk.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 16));
        if (H.GlobalLang() == "AZ")
            tf_sozluk.setFont(UIFont.fontWithName("AZ_HEV_NEUE", 16));
        tf_sozluk.setTextColor(Color.argb(255, 255, 255, 255));
        // Disabled, because the text only mirrors the highlighted solution word.
        tf_sozluk.setEnabled(false);

        vi_endGameView.addSubview(tf_sozluk);

        btn_sozluk = new UIButton(this);
        btn_sozluk.setFont(UIFont.fontWithName("Helvetica-Bold", 15));
        btn_sozluk.setBackgroundImage(
                UIImage.Create(this, "button-dictionary.png"),
                "UIControlStateNormal");
        btn_sozluk.setTitleColor(Color.argb(255, 50, 79, 133),
                "UIControlStateNormal");
        btn_sozluk.setFrame(H.CGRectMake(250, 377, 46, 45));
        btn_sozluk.addTarget(this, "btn_Sozluk_Click");

        lbl_endGameFooter = new UILabel(this);
        lbl_endGameFooter.setTextAlignment(1);
        lbl_endGameFooter.setFrame(H.CGRectMake(11, 244, 175, 21));
        lbl_endGameFooter.setTextValue("");
        lbl_endGameFooter.setBackgroundColor(Color.TRANSPARENT);
        lbl_endGameFooter.setFont(UIFont
                .fontWithName("TrebuchetMS-Bold", 14));
        if (H.GlobalLang() == "AZ")
            lbl_endGameFooter.setFont(UIFont.fontWithName("AZ_HEV_NEUE", 10));
        lbl_endGameFooter.setTextColor(Color.argb(255, 255, 255, 255));
        vi_endGameView.addSubview(lbl_endGameFooter);

        // Sixteen spaces give an empty 16-cell board, matching the 16-entry isAvailable array. The
        // board stays disabled until a round supplies letters.
        board = new FugooBoard(this);
        board.setFrame(H.CGRectMake(24, 183, 272, 272));
        board.init("                ", H.I(272), H.I(272));
        board.delegate = this;
        board.disableBoard();

        // Stacking order: the end and start backgrounds go under the board, then the list
        // background and list, the dictionary button, the logo and the end notice, with the lobby
        // overlay on top of everything.
        vi_main.addSubview(vi_endGameView);
        isAvailable = new int[16];
        vi_main.addSubview(vi_startGameView);
        vi_main.addSubview(board);
        vi_main.addSubview(iv_contentBackround_middle);
        vi_main.addSubview(sv_wordsMiddle);
        // The button is always created so that setAnswersVisibility can toggle it, but it joins
        // the view tree only for pro or silverPro players with TR as language.
        if ((GameManager.currentManager.pro || GameManager.currentManager.silverPro)
                && H.GlobalLang() == "TR")
            vi_main.addSubview(btn_sozluk);
        UIImageView iv_logoView = new UIImageView(this);
        H.SetLogo(this, iv_logoView, H.CGRectMake(0, 0, 270, 70));
        iv_logoView.setFrame(H.CGRectMake(182, 65, 97, 29));
        vi_main.addSubview(iv_logoView);

        vi_main.addSubview(vi_nonPro2);
        vi_main.addSubview(waitingView);

        setContentView(holder);

        banner = new Banner(this);

        // The interstitial callbacks only log analytics and set INERSTITIAL_ACTIVE. Closing the ad
        // hands control to onAnyInterstitialClosed without requesting another ad.
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean b) {

            }

            @Override
            public void onInterstitialFailedToLoad() {

            }

            @Override
            public void onInterstitialShown() {
                Bundle bundle = new Bundle();
                bundle.putString("Interstitial","Interstitial Impression");
                GameView.this.firebase.getFirebaseAnalytics().logEvent("ads_interstitial_shown",bundle);
                // Read by onStart when the activity comes back to the foreground after the ad.
                INERSTITIAL_ACTIVE = true;
            }

            @Override
            public void onInterstitialClicked() {
                Bundle bundle = new Bundle();
                bundle.putString("Interstitial","Interstitial Clicked");
                GameView.this.firebase.getFirebaseAnalytics().logEvent("ads_interstitial_click",bundle);
            }

            @Override
            public void onInterstitialClosed() {
                Bundle bundle = new Bundle();
                bundle.putString("Interstitial","Interstitial Dismissed");
                GameView.this.firebase.getFirebaseAnalytics().logEvent("ads_interstitial_dismissed",bundle);
                onAnyInterstitialClosed(false);
            }

            @Override
            public void onInterstitialExpired() {

            }
        });
    }
    /**
     * Picks the screen to return to after an ad from the manager's timeLeft, and acts only while
     * gamestate is false. From 15 to 29 it shows the solution list, from 1 to 14 the results
     * screen, and otherwise a fresh relaunch of this activity. For example, 20 leads to
     * showAnswers, 10 leads to showResults when at least two results exist, and 45 or 0 leads to
     * pushSelf.
     */
    public void onAnyInterstitialClosed(boolean autoRequest) {
        showingAd = false;
        int timeLeft = GameManager.currentManager.timeLeft();
        if (!GameManager.currentManager.gamestate) {
            if (timeLeft < 30 && timeLeft >= 15) {
                // show the answers unless the ad left the app
                if (H.gameSettings.getBoolean("adLeftApp", false)) {
                } else {
                    if (!answersShown) {
                        // showAnswers returns at once while answersShown is set, which
                        // ResultAnimation does when it shows the ad.
                        showAnswers(null);
                    } else {
                        showAnswers(null);
                    }
                }
            } else if (timeLeft < 15 && timeLeft > 0) {
                // show game results if available
                int numResults = GameManager.currentManager.results.size();
                if (numResults > 1) {
                    setAnswersVisibility(false);
                    showResults(null);
                }
            } else {
                pushSelf();
                setAnswersVisibility(false);
            }
        }

        // Only callers passing true reload the interstitial; the ad callback in onCreate passes
        // false.
        if (autoRequest) {
            interstitial.load();
        }
    }

    /**
     * Releases the ad objects before the superclass tears down the activity. banner is nulled so
     * that the delayed tryLoad posted in onStart skips it.
     */
    @Override
    public void onDestroy() {
        if(interstitial != null)
            interstitial.destroy();
        if(banner!= null) {
            banner.destroy(this);
            banner = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on each return to the foreground; btn_Exit_Click and showResults set it when
        // leaving.
        safeExit = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Covers three cases. Back from an interstitial, the flag short-circuits everything so the
     * solution or result state on screen is kept. If the manager's quitResult is set, the exit
     * path runs instead. Otherwise the screen is reset for a round. onActivityResult also calls
     * this method directly before gameStarted.
     */
    @Override
    protected void onStart() {
        Log.e("OnStart", "GameView onStart");
        if(INERSTITIAL_ACTIVE) {
            super.onStart();
            INERSTITIAL_ACTIVE = false;
        }
        else {
            // Banner loading waits one second and checks for null, because onDestroy may have
            // released the banner by then.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (banner != null)
                        banner.tryLoad();
                }
            }, 1000);

            H.m_setGlobalValue("bannerPunish", "0");
            super.onStart();
            if (GameManager.currentManager.quitResult) {
                GameManager.currentManager.quitResult = false;
                btn_Exit_Click();
            } else {
                getWindow().setFormat(PixelFormat.RGBA_8888);
                H.myInstance.playSound(this, "tswish");
                // Registers this activity so the manager's callbacks (gameStarted, updateTime,
                // gameEnded and the rest) arrive here. This must happen before the manager is
                // started just below.
                GameManager.currentManager.setDelegate(this);

                // Multiplayer rounds are started here unless an interstitial is up; single-player
                // rounds start in startOfflineGame.
                if (!showingAd && !GameManager.currentManager.singlePlayer) {
                    GameManager.currentManager.start();
                }

                // A negative roundTime marks an untimed round, which counts as running from the
                // start.
                if (GameManager.currentManager.roundTime < 0) {
                    GameManager.currentManager.gamestate = true;
                }
                setAnswersVisibility(false);

                iv_animBackround.setVisibility(View.INVISIBLE);
                iv_animBackround.clearAnimation();
                clearHud();
                // Blank hint rows for players who get hints; everyone else keeps the lock panel
                // over the hint column.
                if (GameManager.currentManager.silverPro
                        || GameManager.currentManager.pro
                        || GameManager.currentManager.singlePlayer) {
                    emptyHints();
                }
                setLocalization();
                board.clearAnimation();
                // Undoes what showAnswers and ResultAnimation leave behind: the stretched list
                // frame and the fill-after animations on the board and backgrounds.
                sv_wordsMiddle.setFrame(H.CGRectMake(21, 68, 79, 104));
                sv_wordsMiddle.clearAnimation();
                iv_contentBackround_middle.clearAnimation();
                // The tag and the close image record whether the single-player round is untimed
                // (tag 1) or timed (tag 2).
                if (GameManager.currentManager.singlePlayer) {
                    if (GameManager.currentManager.roundTime < 0) {
                        btn_Exit.setTag("1");

                        btn_Exit.setBackgroundDrawable(UIImage.Create(this,
                                "close-game"));
                    } else {
                        btn_Exit.setTag("2");

                        btn_Exit.setBackgroundDrawable(UIImage.Create(this,
                                "close-training"));
                    }
                }
            }
        }
    }

    /**
     * Re-reads the localized strings on each reset, guarding the unlock button because it exists
     * only with shop support.
     */
    public void setLocalization()
    {
        if(H.supportsShop)
            btn_becomePro.setText(H.m_readStringValue(this,"general_btn_unlock"));
        lbl_proText.setTextValue(H.m_readStringValue(this,"multi_type_b_txt_onlypro"));
        lbl_time.setTextValue(H.m_readStringValue(this,"general_txt_time"));
    }

    public void clearHud() {
        lbl_timeLeft.setTextValue("00:00");
        SetGamelbl();
    }

    /**
     * Skins the meter, score panel and title for game type 1, 2 or 3; other values leave the
     * previous look. Type 3 does not resize lbl_myScore here because setHud widens it for that
     * type.
     */
    public void SetGamelbl() {
        if (GameManager.currentManager.gameType == 1) {
            iv_boardmeter_backround.setImage(UIImage.Create(this,
                    "boardmeterbg-classic"));
            iv_boardmeter.setImage(UIImage.Create(this, "boardmeter-classic"));
            iv_hud_bottom.setImage(UIImage.Create(this, "hud-classic"));
            lbl_gametype.setTextValue(H.m_readStringValue(this,"general_txt_h_blue"));
            lbl_myScore.setFrame(H.CGRectMake(48, 0, 40, 22));
            lbl_myScore.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 14));
        } else if (GameManager.currentManager.gameType == 2) {
            iv_boardmeter_backround.setImage(UIImage.Create(this,
                    "boardmeterbg-everyword"));
            iv_boardmeter
                    .setImage(UIImage.Create(this, "boardmeter-everyword"));
            iv_hud_bottom.setImage(UIImage.Create(this, "hud-everyword"));
            lbl_gametype.setTextValue(H.m_readStringValue(this,"general_txt_h_green"));
            lbl_myScore.setFrame(H.CGRectMake(48, 0, 40, 22));
            lbl_myScore.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 14));
        } else if (GameManager.currentManager.gameType == 3) {
            iv_boardmeter_backround.setImage(UIImage.Create(this,
                    "boardmeterbg-longest"));
            iv_boardmeter
                    .setImage(UIImage.Create(this, "boardmeter-longest"));
            iv_hud_bottom.setImage(UIImage.Create(this, "hud-longest"));
            lbl_gametype.setTextValue(H.m_readStringValue(this,"general_txt_h_red"));

        }
    }

    /**
     * Fills the score panel and meter for the current game type from the manager. Types 1 and 2
     * resize the meter's background strip to the percentage of iv_boardmeter's width. Type 3 only
     * shows the goal length, and wordEntered skips this method for type 3 so that longestFound
     * owns the panel afterwards.
     */
    public void setHud() {
        lbl_myScore.setTextAlignment(1);

        if (GameManager.currentManager.gameType == 1) {
            vi_hud_bottom1.setVisibility(View.INVISIBLE);
            vi_hud_bottom2.setVisibility(View.VISIBLE);
            lbl_hud_score.setTextValue(H.m_readStringValue(this,"general_txt_score"));
            lbl_myScore.setTextValue(String.format("%d",
                    GameManager.currentManager.roundScore));
            lbl_gameScore.setTextValue(String.format("%d",
                    GameManager.currentManager.maxRoundScore));

            // For example, roundScore 45 of maxRoundScore 180 gives 25.0, shown as %25.00 because
            // the format puts the percent sign first. A meter width of 119 then yields a strip of
            // 29 after truncating 29.75.
            double percent = GameManager.currentManager.roundScore * 100.0
                    / GameManager.currentManager.maxRoundScore;
            lbl_boardmeter_percent.setTextValue(String.format("%%%.02f",
                    percent));

            int boardmeterPixelSize = (int) ((iv_boardmeter.frame.size.width * percent) / 100);
            iv_boardmeter_backround
                    .setFrame(H.CGRectMakeAgain(
                            iv_boardmeter_backround.frame.origin.x,
                            iv_boardmeter_backround.frame.origin.y,
                            boardmeterPixelSize,
                            iv_boardmeter_backround.frame.size.height));
        } else if (GameManager.currentManager.gameType == 2) {
            vi_hud_bottom1.setVisibility(View.INVISIBLE);
            vi_hud_bottom2.setVisibility(View.VISIBLE);
            lbl_hud_score.setTextValue(H.m_readStringValue(this,"multi_type_g_txt_count"));
            lbl_myScore.setTextValue(String.format("%d",
                    GameManager.currentManager.foundWords.size()));
            lbl_gameScore.setTextValue(String.format("%d",
                    GameManager.currentManager.allWords.size()));
            // Each word is worth maxRoundScore / allWords.size(), rounded, times the number of
            // words found. With 200 points over 30 words, one word counts 7, so 12 found words
            // show 84/200 while the meter uses the exact 40 percent.
            int currentScore = (int) Math.round(1.0
                    * GameManager.currentManager.maxRoundScore
                    / GameManager.currentManager.allWords.size())
                    * GameManager.currentManager.foundWords.size();
            double percent = GameManager.currentManager.foundWords.size() * 100.0
                    / GameManager.currentManager.allWords.size();
            lbl_boardmeter_percent.setTextValue(String.format("%d/%d",
                    currentScore,
                    GameManager.currentManager.maxRoundScore));
            int boardmeterPixelSize = (int) ((iv_boardmeter.frame.size.width * percent) / 100);
            iv_boardmeter_backround
                    .setFrame(H.CGRectMakeAgain(
                            iv_boardmeter_backround.frame.origin.x,
                            iv_boardmeter_backround.frame.origin.y,
                            boardmeterPixelSize,
                            iv_boardmeter_backround.frame.size.height));
        } else if (GameManager.currentManager.gameType == 3) {
            vi_hud_bottom1.setVisibility(View.INVISIBLE);
            vi_hud_bottom2.setVisibility(View.VISIBLE);
            lbl_hud_score.setTextValue(H.m_readStringValue(this,"multi_type_r_txt_goal"));
            lbl_myScore1.setTextValue("");
            lbl_gameScore.setTextValue("");
            lbl_boardmeter_percent.setTextValue("");
            // The goal is the letter count of the first entry in allWords. If reading it throws,
            // for instance on an empty list, the label keeps its old text and maxLongestforResult
            // is not updated.
            try {
                lbl_myScore
                        .setTextValue(H.F(
                                "multi_type_b_txt_letter",
                                H.F("%d", GameManager.currentManager.allWords
                                        .get(0).length())));
                GameManager.currentManager.maxLongestforResult = lbl_myScore
                        .getText().toString();
            } catch (Exception ex) {

            }
            lbl_myScore.setFrame(H.CGRectMake(48, 0, 70, 22));
            lbl_myScore.setTextAlignment(1);
        }
    }

    public void setGameValues() {
        setHud();
    }

    @Override
    public void newgame() {
        cds_dublicated = 0;
        cds_found = 0;
        cds_notfound = 0;
    }

    /**
     * Wall-clock time in 24-hour form, set once per round from startingSet; updateTime does not
     * refresh it.
     */
    public void setFooterTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        String formattedDate = df.format(c.getTime());
        lbl_globalTime.setTextValue(formattedDate);
    }

    /**
     * Writes the current level, the next level and the level progress. String.format follows the
     * default locale, which may print a comma decimal, so commas are turned into dots: 37.5
     * becomes 37,50% or 37.50% and ends as 37.50%.
     */
    public void updateLevel() {
        lbl_myLevel.setTextValue(String.format("%d",
                GameManager.currentManager.level));
        lbl_nextLevel.setTextValue(String.format("%d",
                GameManager.currentManager.level + 1));
        lbl_levelmeter_percent.setTextValue(String.format("%.2f%%",
                GameManager.currentManager.levelPercentage()));
        lbl_levelmeter_percent.setTextValue(lbl_levelmeter_percent.getText()
                .toString().replace(",", "."));
        // The meter's full length is the background width minus H.I(32), scaled by the percentage
        // and truncated, so at 0 percent the meter has no width.
        iv_levelmeter
                .setFrame(H.CGRectMakeAgain(
                        iv_levelmeter.frame.origin.x,
                        iv_levelmeter.frame.origin.y,
                        (int) ((iv_levelmeter_backround.frame.size.width - H
                                .I(32)) * 1.0
                                * GameManager.currentManager.levelPercentage() / 100),
                        iv_levelmeter.frame.size.height));
    }

    /**
     * Resets the screen before a round: HUD, clock, level, the playing side shown, an emptied word
     * list and a blank disabled board. The caller then loads real letters through startOnlineGame
     * or startOfflineGame.
     */
    public void startingSet() {
        clearHud();
        setFooterTime();
        updateLevel();
        setAnswersVisibility(false);
        // Removes children from the front until none remain.
        while (sv_wordsMiddle.contentView.getChildCount() > 0) {
            sv_wordsMiddle.contentView.removeViewAt(0);
        }
        board.init("                ", H.I(272), H.I(272));
        board.delegate = this;
        board.disableBoard();
    }

    /**
     * Handles the pause popup opened by safePause or btn_Exit_Click. Calling onStart directly
     * redoes the screen reset, and gameStarted(null) skips the new-board check and the screen
     * analytics event that a non-null argument triggers. Other result codes change nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PAUSE_POP_UP) {
            // reset and start again
            if (resultCode == ACTION_NEW_GAME) {
                GameManager.currentManager.reset();
                onStart();
                gameStarted(null);
            }
            // exit
            else if (resultCode == ACTION_MAIN_MENU) {
                finish();
            }

        }
    }

    /**
     * Board callback for each traced word. The return code gives the outcome: 1 for a new valid
     * word, 2 for an unknown word, 3 for a word already found. The duplicate test runs first, so a
     * valid word entered twice returns 3, not 1.
     */
    @Override
    public int wordEntered(String word) {
        if (GameManager.currentManager.foundBefore(word)) {
            H.myInstance.playSound(this, "yanlislide2");
            cds_dublicated++;
            return 3; // foundBefore
        } else if (GameManager.currentManager.isValidWord(word)) {
            // found word
            int result = GameManager.currentManager.setWordAsFound(word);
            GameManager.currentManager.checkAchievement();

            // The sound depends on word length; words under three letters play none of these
            // sounds.
            if (word.length() == 3)
                H.myInstance.playSound(this, "s3harf");
            if (word.length() == 4)
                H.myInstance.playSound(this, "s4harf");
            if (word.length() == 5)
                H.myInstance.playSound(this, "s5harf");
            if (word.length() == 6)
                H.myInstance.playSound(this, "s6harf");
            if (word.length() == 7)
                H.myInstance.playSound(this, "s7harf");
            if (word.length() >= 8)
                H.myInstance.playSound(this, "s8_harf");

            addWord(word, result);
            // Hints and level are refreshed 200 ms later rather than at once.
            handler.postDelayed(new Runnable() {
                public void run() {
                    updateHints();
                    updateLevel();
                }
            }, 200);

            // Type 3 leaves its panel to longestFound, so the HUD is refreshed only for the other
            // types.
            if (GameManager.currentManager.gameType != 3) {
                setHud();
            }
            cds_found++;
            return 1; // found
        } else {
            H.myInstance.playSound(this, "yanlisslide");
            // Rejected words of one or two letters are not counted.
            if (word.length() > 2)
                cds_notfound++;
            return 2; // not found
        }
    }

    @Override
    public String getcds() {
        // For example, 12 found, 5 rejected and 2 repeated words give "12|5|2".
        String result = String
                .format("%d|%d|%d", cds_found, cds_notfound, cds_dublicated);
        return result;
    }

    /**
     * Rebuilds the list column as the full solution: one row for each entry of allWords in list
     * order, plus a length header whenever the length differs from the previous word. Lengths 3,
     * 3, 4 give header 3, two rows, header 4 and one row; lengths that are not grouped produce
     * repeated headers.
     */
    public void dumpAnswers() {
        offset = 0;
        while (sv_wordsMiddle.contentView.getChildCount() > 0) {
            sv_wordsMiddle.contentView.removeViewAt(0);
        }
        // Stays true until the first unfound word is met; only that word is highlighted and
        // becomes highlightWord. If every word was found, no row is highlighted and allwordIndex
        // and highlightWord keep their earlier values.
        boolean itWasLast = true;
        int lengthsofar = -1;
        for (int i = 0; i < GameManager.currentManager.allWords.size(); i++) {
            String s = GameManager.currentManager.allWords.get(i);
            if (s.length() != lengthsofar) {
                addHeaderResult(s.length());
                lengthsofar = s.length();
            }
            // highlight the first word that was not found
            if (!GameManager.currentManager.foundWords.containsKey(s)
                    && itWasLast) {
                addWordResult(s, true, i);
                itWasLast = false;
            } else {
                addWordResult(s, false, i);
            }

        }

    }

    /**
     * Header row stacked at offset * 17 like the word rows; Arabic uses a different alignment
     * value.
     */
    public void addHeaderResult(int length) {
        UIView ui = new UIView(this);
        ui.setFrame(H.CGRectMake(0, 0, 79, 17));
        UIImageView uii = new UIImageView(this);
        uii.setFrame(H.CGRectMake(-3, -7, 85, 30));
        uii.setImage(UIImage.Create(this, "list-header.png"));
        ui.addSubview(uii);
        UILabel uil = new UILabel(this);
        uil.setFrame(H.CGRectMake(2, 1, 79, 15));

        uil.setTextValue(String.format(
                H.m_readStringValue(this, "multi_type_b_txt_letter"),
                String.format("%d", length)));
        uil.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 12));
        if (H.GlobalLang() == "AZ")
            uil.setFont(UIFont.fontWithName("AZ_HEV_NEUE", 12));
        if (H.GlobalLang().equalsIgnoreCase("ar")) {
            uil.setTextAlignment(0);
        }
        uil.setTextColor(Color.BLACK);
        ui.addSubview(uil);
        ui.setLayoutParams(new AbsoluteLayout.LayoutParams(H.I(79), H.I(17), H
                .I(0), H.I(offset * 17)));
        offset++;
        sv_wordsMiddle.contentView.addView(ui);
    }

    /**
     * Adds one solution row: found words in gray, others in white, and the highlighted word in
     * yellow on a translucent background. The row view's id is allwordsIndex + 100 and its
     * button's tag is allwordsIndex, the pair btn_Word_Click relies on.
     */
    public void addWordResult(String word, boolean isRed, int allwordsIndex) {
        UIView ui = new UIView(this);
        ui.setFrame(H.CGRectMake(0, 0, 79, 17));
        UILabel uil = new UILabel(this);
        uil.setFrame(H.CGRectMake(1, 1, 79, 16));
        uil.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 10));
        if (H.GlobalLang() == "AZ")
            uil.setFont(UIFont.fontWithName("AZ_HEV_NEUE", 10));

        // Korean words are passed through KoJamoAutomata.convert before display, both here and in
        // tf_sozluk.
        if (H.GlobalLang() == "KO") {
            KoHangulAutomata conv = new KoJamoAutomata(false);
            uil.setTextValue(conv.convert(word));

        } else
            uil.setTextValue(word);

        if (H.GlobalLang().equalsIgnoreCase("ar")) {
            uil.setTextAlignment(0);
        }

        // Gray marks the words the player found during the round.
        if (GameManager.currentManager.foundBefore(word)) {
            uil.setTextColor(Color.GRAY);
        } else {
            uil.setTextColor(Color.WHITE);
        }
        UIButton btn_Word = new UIButton(this);
        btn_Word.setFrame(H.CGRectMake(0, 0, 79, 17));
        btn_Word.setTag(allwordsIndex);
        btn_Word.addTarget(this, "btn_Word_Click:");

        // The highlight overrides the found or unfound colour and also records the word that
        // ResultAnimation later traces on the board.
        if (isRed) {
            uil.setTextColor(Color.YELLOW);
            uil.setBackgroundColor(Color.argb(100, 255, 255, 255));
            allwordIndex = allwordsIndex;
            highlightWord = word;
            if (H.GlobalLang() == "KO") {
                KoHangulAutomata conv = new KoJamoAutomata(false);
                tf_sozluk.setTextValue(conv.convert(word));

            } else
                tf_sozluk.setTextValue(word);

        }
        ui.addSubview(uil);
        ui.addSubview(btn_Word);

        ui.setId(allwordsIndex + 100);
        ui.setLayoutParams(new AbsoluteLayout.LayoutParams(H.I(79), H.I(17), H
                .I(0), H.I(offset * 17)));
        offset++;
        sv_wordsMiddle.contentView.addView(ui);
    }

    /**
     * A tap on a solution row traces that word on the board and copies it to tf_sozluk for the
     * dictionary. It then moves the highlight from row allwordIndex to the tapped row, finding
     * both rows through the +100 id set by addWordResult.
     */
    public void btn_Word_Click(UIButton u) {
        String word = GameManager.currentManager.allWords.get((Integer) u
                .getTag());
        ShowWordInTouchsquare(word);

        if (H.GlobalLang() == "KO") {
            KoHangulAutomata conv = new KoJamoAutomata(false);
            tf_sozluk.setTextValue(conv.convert(word));

        } else
            tf_sozluk.setTextValue(word);

        UIView ui = (UIView) sv_wordsMiddle.contentView
                .findViewById((Integer) u.getTag() + 100);
        UIView ui2 = (UIView) sv_wordsMiddle.contentView
                .findViewById(allwordIndex + 100);
        // The old row is cleared first, so a tap on the lit row keeps it lit.
        UILabel uilOld = (UILabel) ui2.getChildAt(0);
        uilOld.setTextColor(Color.WHITE);
        uilOld.setBackgroundColor(Color.TRANSPARENT);

        UILabel uilCurrent = (UILabel) ui.getChildAt(0);
        uilCurrent.setTextColor(Color.YELLOW);
        uilCurrent.setBackgroundColor(Color.argb(100, 255, 255, 255));

        allwordIndex = (Integer) u.getTag();
    }

    /**
     * Marks every cell free, lets ShowLetter mark a path, and passes the array to the board for
     * painting. A word with no path leaves every cell at 1.
     */
    public void ShowWordInTouchsquare(String word) {
        board.clearCells();
        this.wordLetterIndex = 0;
        this.lastIndex = 0;
        for (int i = 0; i < 16; i++) {
            isAvailable[i] = 1;
        }
        ShowLetter(word);
        board.PaintButtonsForSolution(isAvailable);
        board.invalidate();
    }

    /**
     * Cells are numbered row by row on a grid 4 wide, so index / 4 is the row and index % 4 the
     * column. A distance under 2 accepts the eight surrounding cells: cells 5 and 10 are 1.41
     * apart and adjacent, while 5 and 7 are 2 apart and not. The same index gives 0, but a placed
     * cell no longer holds 1, so it is not reconsidered.
     */
    public boolean isNeighbor(int index1, int index2) {
        return Math.sqrt(Math.pow(index1 / 4 - index2 / 4, 2.0)
                + Math.pow(index1 % 4 - index2 % 4, 2.0)) < 2.0;
    }

    // Backtracking search for a path of neighbouring cells spelling the word;
    // cells on the path are marked with 10 + letter index.
    public void ShowLetter(String word) {

        // Each call places the letter at wordLetterIndex. It tries each free cell with that letter
        // that neighbours lastIndex (any cell for the first letter), marks it and recurses for the
        // next letter.
        for (int i = 0; i < 16; i++) {
            // Stops once every letter is placed; an empty word returns here at once with nothing
            // marked.
            if (wordLetterIndex == word.length())
                return;

            FugooCell cell = board.allCells.get(i);

            if (isAvailable[i] == 1) {
                // Cell letters are compared with one character of the word, so a cell holding more
                // than one character never matches.
                if (cell.letter.equals(word.substring(wordLetterIndex,
                        wordLetterIndex + 1))) {
                    if (wordLetterIndex == 0 || isNeighbor(lastIndex, i)) {
                        // Clears any earlier cell marked for this letter position, left by a
                        // candidate whose continuation failed, before marking the new cell.
                        for (int j = 0; j < 16; j++) {
                            if (isAvailable[j] == 10 + wordLetterIndex) {
                                isAvailable[j] = 1;
                            }
                        }
                        isAvailable[i] = 10 + wordLetterIndex;
                        lastIndex = i;
                        wordLetterIndex++;
                        ShowLetter(word);
                    }
                    // The child call either finished the word or failed and stepped
                    // wordLetterIndex back to this letter; in the second case the loop goes on to
                    // the next candidate cell.
                    if (wordLetterIndex == word.length())
                        return;
                }
            }
        }

        // No cell fits this letter, so the search steps back one position: lastIndex returns to
        // the cell of the letter before the one now retried, and marks for the failed position are
        // cleared. Trace of "AB" with A in cell 0 and B in cell 5: cell 0 gets 10, cell 5
        // neighbours it and gets 11, the next call finds the length reached, and every level
        // returns.
        wordLetterIndex--;

        for (int k = 0; k < 16; k++) {
            if (isAvailable[k] == wordLetterIndex + 10 - 1) {
                lastIndex = k;
            }
            if (isAvailable[k] == wordLetterIndex + 10 + 1) {
                isAvailable[k] = 1;
            }
        }

    }

    /**
     * Inserts a newly found word at the top of the list. Every existing row moves down by H.I(17)
     * and the new row goes to y = 0, so the newest words come first. offset still grows but plays
     * no part in this row's position.
     */
    public void addWord(String word, int score) {
        for (int i = 0; i < sv_wordsMiddle.contentView.getChildCount(); i++) {
            View uvi = sv_wordsMiddle.contentView.getChildAt(i);

            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) uvi
                    .getLayoutParams();
            params.y += H.I(17);
            uvi.setLayoutParams(params);
        }

        UIView ui = new UIView(this);
        ui.setFrame(H.CGRectMake(0, 0, 79, 17));
        UIImageView uii = new UIImageView(this);
        uii.setFrame(H.CGRectMake(0, 0, 16, 17));
        uii.setImage(UIImage.Create(this, "counterbg-words.png"));
        ui.addSubview(uii);
        UILabel uil = new UILabel(this);
        uil.setFrame(H.CGRectMake(16, 1, 60, 16));
        uil.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 9));
        if (H.GlobalLang() == "AZ")
            uil.setFont(UIFont.fontWithName("AZ_HEV_NEUE", 9));
        uil.setTextColor(Color.WHITE);
        ui.addSubview(uil);

        if (H.GlobalLang() == "KO") {
            KoHangulAutomata conv = new KoJamoAutomata(false);
            uil.setTextValue(conv.convert(word));

        } else
            uil.setTextValue(word);
        UILabel uil2 = new UILabel(this);
        uil2.setFrame(H.CGRectMake(0, 1, 16, 17));
        uil2.setTextAlignment(1);
        // The small counter shows * for type 3, the rounded per-word value for type 2 (200 points
        // over 30 words shows 7), and the score from setWordAsFound otherwise. A score of 0 or
        // less leaves it empty.
        if (score > 0) {
            if (GameManager.currentManager.gameType == 3) {
                uil2.setTextValue("*");
            } else if (GameManager.currentManager.gameType == 2) {
                int probableScore = (int) Math.round(1.0
                        * GameManager.currentManager.maxRoundScore / GameManager.currentManager.allWords
                        .size());
                uil2.setTextValue(String.format("%d", probableScore));
            }

            else
                uil2.setTextValue(String.format("%d", score));
        }
        else
            uil2.setTextValue("");

        uil2.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 7));
        uil2.setTextColor(Color.BLACK);
        ui.addSubview(uil2);
        UIImageView uii2 = new UIImageView(this);
        uii2.setFrame(H.CGRectMake(0, 16, 79, 1));
        uii2.setImage(UIImage.Create(this, "separator-words.png"));
        ui.addSubview(uii2);
        ui.setLayoutParams(new AbsoluteLayout.LayoutParams(H.I(79), H.I(17), H
                .I(0), H.I(0)));

        offset++;
        sv_wordsMiddle.contentView.addView(ui);
    }

    /**
     * Last value handled by updateTime, so repeated ticks with the same positive value are
     * skipped; zero and negative values are always processed.
     */
    int oldRemaining = -1;

    /**
     * Drives both the lobby and the round clock from the manager's remaining seconds. With the
     * multiplayer lobby up, 34 to 120 is the join window and other values show a countdown to it.
     * Otherwise the clock shows remaining minus 30, reserving the last 30 seconds for the solution
     * and results phases.
     */
    @Override
    public void updateTime(int remaining) {
        if (remaining == oldRemaining && remaining > 0)
            return;
        oldRemaining = remaining;

        if (!GameManager.currentManager.singlePlayer
                && waitingView.isVisiable) {
            // online game
            if ((remaining > 120 || remaining < 34) && remaining > 0) {
                ((WaitingMP) waitingView).lbl_time.setTextValue("");
                ((WaitingMP) waitingView).isReadytoDestroy = true;
            }
            // Join window. If a countdown phase was seen before, the lobby's btn_joinGame_Click is
            // called by name through getMethod, so that method must stay public on WaitingMP. The
            // label shows the seconds left in the window: remaining 90 shows 60.
            if (remaining <= 120 && remaining >= 34) {

                if (((WaitingMP) waitingView).isReadytoDestroy) {
                    Method m = null;
                    try {
                        m = waitingView.getClass().getMethod(
                                "btn_joinGame_Click");
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                    try {

                        m.invoke(waitingView);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
                ((WaitingMP) waitingView).lbl_time
                        .setTextValue(String
                                .format("%s", remaining - 30));
                ((WaitingMP) waitingView).lbl_timeDescription
                        .setTextValue(H.m_readStringValue(this,
                        "multi_alltype_pop2_txt_saniyesonra"));
                ((WaitingMP) waitingView).btn_joinGame
                        .setText(H.m_readStringValue(this,
                        "multi_alltype_pop2_btn_startgame"));
                ((WaitingMP) waitingView).lbl_header.setTextValue(H.m_readStringValue(this,"multi_alltype_pop2_txt_wait"));
                ((WaitingMP) waitingView).btn_joinGame.setEnabled(true);
            } else {
                // Outside the window the label counts down to its opening. Above 120 the excess
                // over 120 is shown, so 150 shows 30; below 34 the raw value is shown. The join
                // button is disabled.
                if (remaining > 0)
                    ((WaitingMP) waitingView).lbl_time.setTextValue(String
                            .format("%s", remaining > 120 ? remaining - 120
                                    : remaining));
                ((WaitingMP) waitingView).lbl_timeDescription.setTextValue(H.m_readStringValue(this
                                                                                                       ,"multi_alltype_pop1_txt_saniyesonra"));
                if(H.GlobalLang() =="FI")
                    ((WaitingMP) waitingView).lbl_timeDescription.fontsize = (float) 25;
                else
                    ((WaitingMP) waitingView).lbl_timeDescription.fontsize = (float) 37.5;
                ((WaitingMP) waitingView).btn_joinGame.setText(H.m_readStringValue(this
                                                                                           ,"multi_alltype_pop1_btn_startgame"));
                ((WaitingMP) waitingView).lbl_header
                        .setTextValue(H.m_readStringValue(this, "multi_alltype_pop1_txt_wait"));
                ((WaitingMP) waitingView).btn_joinGame.setEnabled(false);
            }
        } else {
            // Beeps on each distinct value from 39 down to 30, the last ten seconds of a timed
            // round's playing time.
            if (GameManager.currentManager.roundTime > 0 && remaining >= 30
                    && remaining < 40) {
                H.myInstance.playSound(this, "countdown_beep");
            }

            // Solution phase: the end notice is hidden, and multiplayer footers count down to
            // results as remaining - 15, so 25 shows 10.
            if (remaining < 30 && remaining > 15) {
                vi_nonPro2.setVisibility(View.INVISIBLE);
                if (!GameManager.currentManager.singlePlayer) {
                    lbl_endGameFooter
                            .setTextValue(String.format(H.m_readStringValue(this,
                            "multi_type_b_txt_secondresults"),
                            remaining - 15));
                }
            }
            // Untimed rounds show the elapsed time instead; 125 seconds shows as 02:05.
            if (GameManager.currentManager.roundTime == -1) {

                int elapsedSeconds = GameManager.currentManager
                        .timeElapsedReal();
                int minutes = elapsedSeconds / 60;
                int seconds = elapsedSeconds % 60;
                lbl_timeLeft.setTextValue(String.format("%02d:%02d", minutes,
                        seconds));

            } else {
                // The displayed time leaves out the final 30 seconds and stops at zero: 95 shows
                // 01:05 and 20 shows 00:00.
                remaining -= 30;
                if (remaining < 0)
                    remaining = 0;
                int minutes = remaining / 60;
                int seconds = remaining % 60;

                lbl_timeLeft.setTextValue(String.format("%02d:%02d", minutes,
                        seconds));
            }
        }
    }

    /**
     * Starts a multiplayer round: the HUD, hints for pro or silverPro players, then the board from
     * gameData.
     */
    public void startOnlineGame() {

        setGameValues();

        if (GameManager.currentManager.pro
                || GameManager.currentManager.silverPro) {
            showHints();
        }
        // The board letters are the fourth "~"-separated field. Shorter data is recorded with
        // Crashlytics and no board is built: the lobby stays up.
        String[] gameDataArray = GameManager.currentManager.gameData
                .split("~");
        if (gameDataArray.length < 4) {
            M.fdbg("online game: " + GameManager.currentManager.gameData);
            Crashlytics.setString("online game invalid data: ",GameManager.currentManager.gameData);
            return;
        }
        board.init(gameDataArray[3], H.I(272), H.I(272));

        // These steps run only after a valid board: music is muted, the lobby flag is cleared, and
        // answersShown and the adLeftApp setting are reset; commit writes the setting before
        // returning.
        H.MuteMusic();

        waitingView.setHidden(true);
        waitingView.isVisiable = false;

        answersShown = false;
        H.gameSettings.edit().putBoolean("adLeftApp", false).commit();
    }

    /**
     * Single-player setup: the manager is prepared and started here and hints are shown for every
     * player. The board letters come from the fourth "~" field as in startOnlineGame, with the
     * same early return on short data.
     */
    public void startOfflineGame() {
        GameManager.currentManager.singleInfo(false);
        GameManager.currentManager.start();
        setGameValues();
        showHints();
        String[] gameDataArray = GameManager.currentManager.gameData
                .split("~");
        if (gameDataArray.length < 4) {
            M.fdbg("offline game: " + GameManager.currentManager.gameData);
            Crashlytics.setString("offline game invalid data: ",GameManager.currentManager.gameData);
            return;
        }
        board.init(gameDataArray[3], H.I(272), H.I(272));
        H.MuteMusic();

        waitingView.setHidden(true);
        waitingView.isVisiable = false;
    }

    /**
     * Entry point for each round. A non-null data argument comes through the manager and is
     * honoured only with a new board: without the hasNewBoard flag the activity closes, and with
     * it the flag is consumed. After these checks startingSet runs. A multiplayer round then
     * starts only when playCount is non-zero; a single-player round starts in every case.
     */
    @Override
    public void gameStarted(String data) {
        if (data != null) {
            if (!GameManager.currentManager.hasNewBoard) {
                exit();
                return;
            } else
                GameManager.currentManager.hasNewBoard = false;
        }

        sendAnalyticsData();

        // Screen events are logged only for manager-driven starts with the lobby already hidden.
        // Types 1, 2 and 3 map to the classic, rational and idealist events.
        if(data != null && !waitingView.isVisiable) {
            if (GameManager.currentManager.gameType == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("Game Type", "Classic");
                this.firebase.getFirebaseAnalytics().logEvent("screen_game_classic", bundle);
            } else if (GameManager.currentManager.gameType == 2) {
                Bundle bundle = new Bundle();
                bundle.putString("Game Type", "Rational");
                this.firebase.getFirebaseAnalytics().logEvent("screen_game_rational", bundle);
            } else if (GameManager.currentManager.gameType == 3) {
                Bundle bundle = new Bundle();
                bundle.putString("Game Type", "Idealist");
                this.firebase.getFirebaseAnalytics().logEvent("screen_game_idealist", bundle);
            }
        }

        startingSet();
        if (GameManager.currentManager.playCount != 0
                && !GameManager.currentManager.singlePlayer) {
            startOnlineGame();
        }
        if (GameManager.currentManager.singlePlayer) {
            startOfflineGame();
        }

    }

    /**
     * Replaces this activity with a fresh GameView whose waiting extra hides the lobby, then
     * finishes the current one.
     */
    public void pushSelf() {
        SoundManager.mySoundManager(this).performSelector("playForwardSwish");
        Intent intent = new Intent(this, GameView.class);
        intent.putExtra("waiting", true);
        startActivity(intent);
        finish();
    }

    /**
     * Ignored while the lobby is up. A negative end of a multiplayer round for a player without
     * silverPro shows the end notice and locks the board; other ends change nothing here.
     */
    @Override
    public void gameEnded(boolean positive) {
        if (waitingView.isVisiable) {
            return;
        }

        if (!positive && !GameManager.currentManager.singlePlayer
                && !GameManager.currentManager.silverPro) {
            vi_nonPro2.setVisibility(View.VISIBLE);

            board.disableBoard();
        }
    }

    /**
     * true shows the solution side (end background and dictionary button) and false shows the
     * playing side. The button is toggled even when it was never added to the view tree.
     */
    public void setAnswersVisibility(boolean state) {
        if (state) {
            btn_sozluk.setVisibility(View.VISIBLE);
            vi_endGameView.setVisibility(View.VISIBLE);
            vi_startGameView.setVisibility(View.INVISIBLE);
        } else {
            btn_sozluk.setVisibility(View.INVISIBLE);
            vi_endGameView.setVisibility(View.INVISIBLE);
            vi_startGameView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches to the solution view, returning early while the lobby is up or answersShown is set.
     * The board shrinks to 71 percent around a pivot at H.I(300), 0 over half a second and stays
     * shrunk. dumpAnswers fills the list right away, and one second later the band is attached,
     * the list is stretched and ResultAnimation runs.
     */
    @Override
    public void showAnswers(String data) {

        if (waitingView.isVisiable)
            return;

        if (answersShown) {
            return;
        }

        board.disableBoard();
        setAnswersVisibility(true);
        ScaleAnimation anim = new ScaleAnimation(1.0f, 0.71f, 1.0f, 0.71f,
                H.I(300), 0.0f);

        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(500);
        anim.setFillAfter(true);
        board.setAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                board.disableBoard();
                btn_sozluk.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation arg0) {

            }

            public void onAnimationStart(Animation arg0) {

            }
        });

        // A view can have only one parent, so the band is detached from any earlier parent before
        // it is added again.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (iv_animBackround.getParent() != null)
                    ((ViewGroup) iv_animBackround.getParent())
                            .removeView(GameView.this.iv_animBackround);
                vi_main.addSubview(iv_animBackround);
                sv_wordsMiddle.setFrame(H.CGRectMake(21, 68, 79, 380));
                ResultAnimation();
            }
        }, 1000);
        dumpAnswers();
        Achievement.checkAchievements("GameEndSP");
        Bundle bundle = new Bundle();
        bundle.putString("Screen","Solution Screen");
        this.firebase.getFirebaseAnalytics().logEvent("screen_game_solution",bundle);

    }

    /**
     * Opens ResultView once at least two results exist and neither the lobby nor an ad is up.
     * Clearing INERSTITIAL_ACTIVE first makes the next onStart do the full reset. A non-null list
     * adds the ImmediatelyClose extra; a null one plays the forward swish instead.
     */
    @Override
    public void showResults(ArrayList<Object> results) {
        INERSTITIAL_ACTIVE = false;
        if (GameManager.currentManager.results.size() < 2) {
            return;
        }

        if (waitingView.isVisiable)
            return;

        if (showingAd) {
            return;
        }
        currentView= this;
        Intent i = new Intent(this, ResultView.class);
        if (results != null) {
            i.putExtra("ImmediatelyClose", true);

        } else
            SoundManager.mySoundManager(this).performSelector(
                    "playForwardSwish");

        setAnswersVisibility(false);
        i.putExtra("trackedName", trackedName);
        startActivity(i);
        safeExit = true;
        Bundle bundle = new Bundle();
        bundle.putString("Screen","Result Screen");
        this.firebase.getFirebaseAnalytics().logEvent("screen_game_result",bundle);
    }

    @Override
    public void exit() {
        finish();
    }

    /**
     * Second stage of the solution view. Over one second the list background grows to 4.2 times
     * its height from the top, while the band shrinks to nothing around y = H.I(280). After
     * another second the band is removed, the highlighted word is traced on the board, and an
     * interstitial may be shown.
     */
    public void ResultAnimation() {

        ScaleAnimation anim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 4.2f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(1000);
        anim.setFillAfter(true);
        iv_contentBackround_middle.startAnimation(anim);
        anim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, 0,
                H.I(280));
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(1000);
        anim.setFillAfter(true);
        iv_animBackround.startAnimation(anim);

        handler.postDelayed(new Runnable() {
            public void run() {
                iv_animBackround.setFocusable(false);
                vi_main.removeView(iv_animBackround);
                sv_wordsMiddle.setFocusable(true);
                board.setFocusable(false);
                ShowWordInTouchsquare(highlightWord);
                // An ad shows only in a cycle the manager has marked, for silverPro players who
                // are not pro, when the previous ad did not leave the app, and when one is loaded.
                // Showing it sets showingAd and answersShown, so later calls to showResults and
                // showAnswers hold off. If the other conditions fail showingAd is cleared; if only
                // the loaded ad is missing, nothing changes.
                if(GameManager.currentManager.showInterstitialForThisCycle &&
                        (GameManager.currentManager.silverPro && !GameManager.currentManager.pro)
                        && !H.gameSettings.getBoolean("adLeftApp", false))
                {
                    if(Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                        GameManager.currentManager.showInterstitialForThisCycle=false;
                        Appodeal.show(thisActivity, Appodeal.INTERSTITIAL);
                        showingAd=true;
                        answersShown = true;
                    }
                }
                else
                    showingAd = false;
            }
        }, 1000);
    }

    /**
     * Blank hint rows for lengths 3 to 10, spaced 13 units apart: length 3 sits at y = 0 and
     * length 10 at y = 91.
     */
    public void emptyHints() {
        vi_hints.removeAllViews();
        vi_nonPro.setVisibility(View.INVISIBLE);

        for (int i = 3; i < 11; i++)
            addHintLine((i - 3) * 13, String.format("%d", i), null);

    }

    /**
     * Refreshes the hint counts after each found word, only for players who get hints. It writes
     * into labels that emptyHints or showHints must have created, since hintMap has no entries
     * before then. A count of "0" switches the counter to the green image, and a missing count
     * shows -.
     */
    public void updateHints() {
        if (!GameManager.currentManager.pro
                && !GameManager.currentManager.singlePlayer
                && !GameManager.currentManager.silverPro)
            return;
        for (int i = 3; i < 11; i++) {
            UILabel uil = hintMap.get(H.F("%d", i));
            UIImageView uiv = hintMap1.get(H.F("%d", i));
            String s = GameManager.currentManager.letterCount.get(H.F("%d", i));
            if (s == null) {
                uil.setTextValue("-");

            } else {
                if (s.equals("0")) {
                    uiv.setImage(UIImage.Create(this,
                            "counterbg-hints-green.png"));
                }

                uil.setTextValue(s);

            }
        }
        vi_hints.postInvalidate();
    }

    /**
     * Same layout as emptyHints, but with counts from the manager's letterCount, looked up by the
     * same length strings.
     */
    public void showHints() {
        vi_hints.removeAllViews();
        vi_nonPro.setVisibility(View.INVISIBLE);

        for (int i = 3; i < 11; i++)
            addHintLine((i - 3) * 13, String.format("%d", i),
                    GameManager.currentManager.letterCount.get(String.format(
                            "%d", i)));

    }

    /**
     * Draws one hint row at height y: the length caption, a counter image (blue, or the empty
     * image when count is null) and the count text. put replaces any previous row for the same
     * length, so updateHints reaches the latest row.
     */
    public void addHintLine(int y, String length, String count) {
        UILabel uil = new UILabel(this);
        uil.setTextAlignment(2);
        uil.setFrame(H.CGRectMake(4, 0 + y, 39, 12));
        uil.setTextValue(String.format(
                H.m_readStringValue(this, "multi_type_b_txt_letter"), length));
        uil.setBackgroundColor(Color.TRANSPARENT);
        uil.setFont(UIFont.fontWithName("Trebuchet-BoldItalic", 9));
        if (H.GlobalLang() == "AZ")
            uil.setFont(UIFont.fontWithName("AZ_HEV_NEUE", 9));
        uil.setTextColor(Color.argb(255, 255, 255, 255));
        vi_hints.addSubview(uil);
        UIImageView uiv = new UIImageView(this);
        uiv.setImage(UIImage.Create(this, "counterbg-hints-blue.png"));
        uiv.setFrame(H.CGRectMake(44, 1 + y, 18, 11));
        if (count == null) {
            count = "-";
            uiv.setImage(UIImage.Create(this, "counterbg-hints-empty.png"));
        }
        vi_hints.addSubview(uiv);

        UILabel uil2 = new UILabel(this);
        uil2.setTextAlignment(1);
        uil2.setFrame(H.CGRectMake(42, 0 + y, 22, 10));
        uil2.setTextValue(count);
        uil2.setBackgroundColor(Color.TRANSPARENT);
        uil2.setFont(UIFont.fontWithName("Trebuchet-Bold", 8));
        if (H.GlobalLang() == "AZ")
            uil2.setFont(UIFont.fontWithName("AZ_HEV_NEUE", 8));
        uil2.setTextColor(Color.argb(255, 255, 255, 255));
        vi_hints.addSubview(uil2);

        hintMap.put(length, uil2);
        hintMap1.put(length, uiv);
    }

    /**
     * Opens the dictionary for the word in tf_sozluk, which addWordResult and btn_Word_Click keep
     * in step with the highlighted row.
     */
    public void btn_Sozluk_Click() {
        Intent intent = new Intent(this, DictionaryView.class);
        intent.putExtra("word", tf_sozluk.getText().toString());
        intent.putExtra("trackedName", trackedName);
        Bundle params = new Bundle();
        params.putString("Click","Dictionary Button");
        this.firebase.getFirebaseAnalytics().logEvent("click_dictionarybutton",params);
        startActivity(intent);
    }

    /**
     * Shows the longest-word time with a quote mark before its last three digits: 640 gives
     * 00"640, 4520 gives 04"520 and 12345 gives 12"345. The meter label then shows roundxp
     * truncated to an int. An untimed round ends through btn_Exit_Click as soon as this callback
     * arrives.
     */
    @Override
    public void longestFound(String word) {
        String highValueStr = Integer
                .toString(GameManager.currentManager.longestWordTime);

        StringBuilder timeStrb = new StringBuilder();
        if (GameManager.currentManager.longestWordTime < 1000) {
            timeStrb.append("00");
            timeStrb.append("\"");
            timeStrb.append(highValueStr);
        } else if (GameManager.currentManager.longestWordTime < 10000) {
            timeStrb.append(0);
            timeStrb.append(highValueStr.substring(0, 1));
            timeStrb.append("\"");
            timeStrb.append(highValueStr.substring(1));
        } else {
            timeStrb.append(highValueStr.substring(0, 2));
            timeStrb.append("\"");
            timeStrb.append(highValueStr.substring(2));
        }
        lbl_myScore.setTextValue(timeStrb.toString());
        lbl_boardmeter_percent.setText(String.format(
                H.m_readStringValue(this, "game_longestTitleForPercent"),
                (int) GameManager.currentManager.roundxp));

        lbl_boardmeter_percent.setTextColor(Color.argb(255, 255, 255, 255));
        if (GameManager.currentManager.roundTime < 0) {
            btn_Exit_Click();
        }
    }

    /**
     * Makes the same three-way choice as the single-player branch of btn_Exit_Click, without the
     * banner check. A running timed round is ended; a running untimed round is ended and stopped;
     * otherwise the game pauses. For a pause in a timed round, the time kept is timeLeft minus 30,
     * matching the play time that updateTime displays.
     */
    public void safePause() {
        if (GameManager.currentManager.gamestate
                && GameManager.currentManager.roundTime != -1) {
            gameEnded(true);
            showAnswers(GameManager.currentManager.gameData);
            GameManager.currentManager.gamestate = false;
        }
        else if (GameManager.currentManager.roundTime == -1
                && GameManager.currentManager.running) {
            gameEnded(true);
            showAnswers(GameManager.currentManager.gameData);
            GameManager.currentManager.gamestate = false;
            GameManager.currentManager.running = false;
        }
        // open the pause popup
        else {
            if (GameManager.currentManager.roundTime != -1)
                GameManager.currentManager.singlePlayerGameRemainingTime = GameManager.currentManager
                        .timeLeft() - 30;
            GameManager.currentManager.running = false;
            startActivityForResult(new Intent(this, GamePopupView.class), PAUSE_POP_UP);
        }

    }

    /**
     * In single player the button ends or pauses the round as safePause does; in multiplayer it
     * stops the manager and leaves the screen. A true bannerHack result aborts before either path.
     */
    public void btn_Exit_Click() {
        safeExit = true;
        if (GameManager.currentManager.bannerHack())
            return;

        if (GameManager.currentManager.singlePlayer) {

            if (GameManager.currentManager.gamestate
                    && GameManager.currentManager.roundTime != -1) {
                gameEnded(true);
                showAnswers(GameManager.currentManager.gameData);
                GameManager.currentManager.gamestate = false;
            }
            else if (GameManager.currentManager.roundTime == -1
                    && GameManager.currentManager.running) {
                gameEnded(true);
                showAnswers(GameManager.currentManager.gameData);
                GameManager.currentManager.gamestate = false;
                GameManager.currentManager.running = false;
            }
            // open the pause popup
            else {
                if (GameManager.currentManager.roundTime != -1)
                    GameManager.currentManager.singlePlayerGameRemainingTime = GameManager.currentManager
                            .timeLeft() - 30;
                GameManager.currentManager.running = false;
                startActivityForResult(new Intent(this, GamePopupView.class), PAUSE_POP_UP);
            }

        } else {
            GameManager.currentManager.stop();
            Bundle params = new Bundle();
            params.putString("Click","Exit Button");
            this.firebase.getFirebaseAnalytics().logEvent("click_exitgame",params);
            try{
                H.UnMuteMusic();
                SoundManager.mySoundManager(this).performSelector("playBacwardSwish");
            }catch (Exception e){}
            finish();
        }
    }

    /**
     * finish only schedules the end of the activity, so startActivity can still launch the shop
     * from this context afterwards.
     */
    public void btn_becomePro_Click() {
        GameManager.currentManager.stop();
        H.UnMuteMusic();
        finish();

        SoundManager.mySoundManager(this).performSelector("playForwardSwish");
        startActivity(new Intent(this, ShopView.class));
    }

    public void pushHome() {

    }
}
