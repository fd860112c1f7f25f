/*
 * Shows a dictionary popup over a half-transparent backdrop, with a text field for a word, a
 * search button, a close button and a web view for the result. onStart fills the field from the
 * "word" intent extra, shows a loading HUD and, 100 ms later, runs the same search the button
 * runs. Each search starts a WordMeaningTask, which asks GameManager.currentManager for the word's
 * meanings off the main thread, builds an HTML page from them and gives it to the web view. When
 * the screen stops, the latest task is cancelled and the activity finishes.
 */
package com.cydanix.kelimeavi;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;

import com.cydanix.UIKit.FugoScene;
import com.cydanix.UIKit.H;
import com.cydanix.UIKit.UIButton;
import com.cydanix.UIKit.UIFont;
import com.cydanix.UIKit.UIImage;
import com.cydanix.UIKit.UIImageView;
import com.cydanix.UIKit.UILabel;
import com.cydanix.UIKit.UITextField;
import com.cydanix.UIKit.UIView;
import com.cydanix.UIKit.UIWebView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class DictionaryView extends FugoScene {
    
    public UIView vi_main;
    public UIWebView wv_main;
    public UILabel lbl_header;
    public UITextField tf_word;
    public UIButton btn_search;
    
    /**
     * Holds only the most recent search task, and stays null until the first search runs.
     */
    WordMeaningTask meaningTask;
    /**
     * Takes the word as its single parameter, publishes no progress and yields the page HTML as a
     * String.
     */
    private class WordMeaningTask extends AsyncTask<String, Integer, String>{

        @Override
        protected String doInBackground(String... params) {
            // Starting from "" means a thrown IOException leaves an empty result, which
            // onPostExecute then treats as nothing to show.
            String html = "";
            try {
                // Runs on the background thread, so the lookup does not block the UI; only
                // params[0] is used.
                ArrayList<String > meanings = GameManager.currentManager.getWordMeaning(params[0]);
                // Builds the top of the page: a stylesheet, then a three-column table with
                // 13-pixel gutters, the searched word as the h1 title, a separator image row, and
                // an open ordered list that the meanings then fill. The word is passed to H.F as
                // the template's argument, and the literal percent signs in the widths are written
                // as %%.
                html = H.F("<html>"+
                                   "<head><style TYPE='text/css'>"+
                                   "h1 {font-family:Trebuchet MS, Arial, Helvetica, sans-serif; font-style: bold; color: #000000; font-size: 18px; margin-bottom:0;}"+
                                   "h2 {font-family:Trebuchet MS, Arial, Helvetica, sans-serif; font-style: italic; color: #000000; font-size: 11px; margin-top:0;}"+
                                   "td {font-family:Trebuchet MS, Arial, Helvetica, sans-serif; color: #000000; font-size: 12px;}"+
                                   "a {font-family: Trebuchet MS, Arial, Helvetica, sans-serif; text-decoration: underline; color: #07578c;}"+
                                   "</style></head><body>"+
                                   "<table border='0' cellpadding='0' cellspacing='0' width='100%%'>"+
                                   "<tr>"+
                                   "<td width='13'></td>"+
                                   "<td align='left' valign='top'><h1>%s</h1></td>"+
                                   "<td width='13'></td>"+
                                   "</tr>"+
                                   "<tr>"+
                                   "<td width='13'></td>"+
                                   "<td width='100%%' align='left' valign='top'><img src='sozluk_seperator.png' width='212' height='2' /></td>"+
                                   "<td width='13'></td>"+
                                   "</tr>"+
                                   "<tr>"+
                                   "<td width='13'></td>"+
                                   "<td width='220' align='left' valign='top'><ol>",params[0]);

                // Each meaning becomes one list item, in the order the returned list holds them.
                for (String meaning : meanings)
                    html += H.F("<li>%s</li>",meaning);
                
                // With no meanings the list stays empty, and an extra centred row with the
                // H.F("lbl_KelimeAnlamlariHata") text is appended, still before the list is
                // closed.
                if (meanings.size()<1)
                    html += H.F("<tr><td height='20'></td></tr>"+
                               "<tr><td width='13'></td>"+
                               "<td width='100%%' align='center'>%s</td>"+
                               "<td width='13'></td></tr>",H.F("lbl_KelimeAnlamlariHata"));
                // The footer stamps the page with the date and time at which it was built.
                Calendar calendar = Calendar.getInstance();

                // Closes the list and the table, then adds a footer row with the two
                // dictionarySource strings and the build time.
                html +=  H.F("</ol></td><td width='13'></td></tr>"+
                        "<tr><td height='20'></td></tr><tr>"+
                        "<td width='13'></td>"+
                        "<td width='100%%' align='left'>%s<br />%s %s</td>"+
                        "<td width='13'></td></tr></table></body></html>",H.F("dictionarySource"),H.F("dictionarySource1"),calendar.getTime());
            }catch (IOException e) {
                // If getWordMeaning throws, html is still "", so nothing is shown.
                e.printStackTrace();
            }
            return html;
        }

        /**
         * Runs on the UI thread, so it may touch wv_main; AsyncTask does not call it for a task
         * that was cancelled.
         */
        @Override
        protected void onPostExecute(String result) {
            // The empty return above (a failed lookup) is the literal "", and literals are
            // interned, so the identity check matches it.
            if (result==null || "" == result) {
                StyleSheet.myStyleSheet().HideHud();
                return;
            }
            
                // Loads the page as UTF-8 HTML with no base URL and no history URL.
                wv_main.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
                // Hides the HUD that onStart showed, once the page has been handed to the web
                // view.
                StyleSheet.myStyleSheet().HideHud();
        }

    }

    
    
    
    /**
     * Builds the whole screen in code on a 320x480 frame; every position below is an absolute
     * coordinate in that space.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // trackedName is taken from the intent extra of the same name.
        trackedName = getIntent().getStringExtra("trackedName");
        
        view = new UIView(this);
        view.setFrame(true,H.CGRectMake(0, 0, 320, 480));
        
        UIImageView iv_background = new UIImageView(this);
        iv_background.setImage(UIImage.Create(this,"transpbg-50p.png"));
        // The backdrop frame is far larger than the screen, so the half-transparent image covers
        // everything behind the popup.
        iv_background.setFrame(H.CGRectMake(0, -10, 3200, 5000));
        view.addSubview(iv_background);
        
        vi_main = new UIView(this);
        vi_main.setFrame(true,H.CGRectMake(0, 0, 320, 480));
        // vi_main is fully transparent and only groups the popup parts in one 320x480 frame.
        vi_main.setBackgroundColor(Color.argb(0, 0, 0, 0));
        view.addSubview(vi_main);
        
        UIImageView iv_popup = new UIImageView(this);
        iv_popup.setImage(UIImage.Create(this, "popup-dictionary.png"));
        iv_popup.setFrame(H.CGRectMake(8, 110, 304, 268));
        vi_main.addSubview(iv_popup);

        UIImageView iv_content = new UIImageView(this);
        iv_content.setImage(UIImage.Create(this, "contentbg-dictionary.png"));
        iv_content.setFrame(H.CGRectMake(24, 204, 272, 156));
        vi_main.addSubview(iv_content);

        // The web view sits inside the content background image, inset 11 pixels from its left
        // edge (35 - 24) and 8 from its top (212 - 204).
        wv_main = new UIWebView(this);
        wv_main.setBackgroundColor(Color.argb(255, 255, 255, 255));
        wv_main.setFrame(H.CGRectMake(35, 212, 250, 140));
        vi_main.addSubview(wv_main);        
        
        tf_word = new UITextField(this);
        tf_word.setTextAlignment(1);
        tf_word.setFrame(H.CGRectMake(25, 164, 230, 31));
        // Starts empty; onStart puts the word from the intent here.
        tf_word.setTextValue("");
        tf_word.setBackgroundColor(0);
        tf_word.setBackgroundImage(UIImage.Create(this, "text-dictionary.png"));
        tf_word.setFont(UIFont.fontWithName("TrebuchetMS", 18));
        tf_word.setTextColor(Color.argb(255, 0, 0, 0));
        
        vi_main.addSubview(tf_word);
        
        lbl_header = new UILabel(this);
        lbl_header.setTextAlignment(1);
        lbl_header.setFrame(H.CGRectMake(29, 128, 220, 21));
        // Placeholder text, replaced in onStart by the "dict_txt_dict" string.
        lbl_header.setTextValue("DICTIONARY");
        lbl_header.setBackgroundColor(0);
        lbl_header.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 16));
        lbl_header.setTextColor(Color.argb(255, 255, 255, 255));
        vi_main.addSubview(lbl_header);
        
        

        UIButton btn_close = new UIButton(this);
        btn_close.setFont(UIFont.fontWithName("Helvetica-Bold", 15));
        btn_close.setBackgroundImage(UIImage.Create(this, "close.png"),"UIControlStateNormal");
        btn_close.setTitleColor(Color.argb(255, 50, 79, 133), "UIControlStateNormal");
        btn_close.setFrame(H.CGRectMake(268, 123, 32, 32));
        // The handler is given by its method name as a string, so it has to match btn_Exit_Click
        // exactly if that method is ever renamed.
        btn_close.addTarget(this,"btn_Exit_Click");
        vi_main.addSubview(btn_close);
        
        btn_search = new UIButton(this);
        btn_search.setFont(UIFont.fontWithName("Helvetica-Bold", 15));
        btn_search.setBackgroundImage(UIImage.Create(this, "button-dictionary.png"),"UIControlStateNormal");
        btn_search.setTitleColor(Color.argb(255, 50, 79, 133), "UIControlStateNormal");
        btn_search.setFrame(H.CGRectMake(254, 158, 46, 45));
        btn_search.addTarget(this,"btn_Search_Click");
        vi_main.addSubview(btn_search);
        
        setContentView(view);
        
    }
    
    /**
     * Runs each time the activity becomes visible; it sets the header text again and restarts the
     * lookup for the intent's word.
     */
    @Override
	protected void onStart() {
	    super.onStart();
	    lbl_header.setTextValue(H.m_readStringValue(this, "dict_txt_dict"));
	    String word = getIntent().getStringExtra("word");
	    tf_word.setTextValue(word);
       // WordMeaningTask.onPostExecute hides this HUD again.
       StyleSheet.myStyleSheet().ShowHud(H.m_readStringValue(this, "pop_loading"),this);
       // Posting delays the search by 100 ms, so it runs only after onStart has returned.
       handler.postDelayed(new Runnable() {
           
           @Override
           public void run() {
               btn_Search_Click();
               
           }
       }, 100);

    }
    /**
     * A new task is needed per search because an AsyncTask instance can execute only once. Only
     * the latest one is kept in meaningTask for onStop to cancel.
     */
    public void btn_Search_Click() {
        // Whatever the field holds is sent as it is, including an empty string.
        String param = tf_word.getText().toString();
        meaningTask = new WordMeaningTask();
        meaningTask.execute(param);
        
    }
  
    /**
     * Finishing here leads to onStop, which cancels any task still running.
     */
    public void btn_Exit_Click() {
        DictionaryView.this.finish();
    }
    @Override
    public void onStop() {
        // A stop within the first 100 ms comes before the search has made its task.
        if (meaningTask != null)
            meaningTask.cancel(true);
        super.onStop();
        // Finishing after the stop means leaving the screen by any path, not only through the
        // close button, ends the activity instead of keeping it on the back stack.
        DictionaryView.this.finish();
    }
    
    

}
