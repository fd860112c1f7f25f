/*
 * Static helpers over the level and XP values stored as strings through H global values: reading
 * the level, the percent of progress through the current level, adding XP, and choosing icon
 * images. Every icon method first checks GameManager.currentManager.pro. Some also pick one of
 * three tiers by parsing the level, while others choose only between a pro and a non-pro image.
 */
package com.cydanix.kelimeavi;

import com.cydanix.UIKit.H;
import com.cydanix.UIKit.UIImage;
import com.cydanix.UIKit.UIImageView;

public class LevelManager {
	static String MyLevel(){
		return H.m_readGlobalValue("k_level");
	}
	/**
	 * The percent is measured from the start of the current level: (xp - current) / (next -
	 * current) * 100. For example, current 100, next 300 and xp 250 give 150 / 200 * 100 = 75.
	 * Values are capped at 100 but not raised to 0 when xp is below the current level. A zero span
	 * gives Infinity, which is capped to 100, or NaN when xp also equals the start.
	 */
	static double LevelPercent(){
		double len = Double.parseDouble(H.m_readGlobalValue("k_xpofnextlevel")) - Double.parseDouble(H.m_readGlobalValue("k_xpofcurrentlevel"));
		double xp = Double.parseDouble(H.m_readGlobalValue("k_xp")) - Double.parseDouble(H.m_readGlobalValue("k_xpofcurrentlevel"));
		double tempXP = (xp / len) * 100;
		if(tempXP > 100) tempXP = 100;
		return tempXP;
	}
	/**
	 * Reads, adds and writes back in one step. The sum is stored as text because every reader
	 * parses k_xp with Double.parseDouble.
	 */
	static void AddScore(double score){
		H.m_setGlobalValue("k_xp", H.F("%f", (Double.parseDouble(H.m_readGlobalValue("k_xp")) + score)));
	}
	/**
	 * level must be an integer string, but it is parsed only for pro players. The tiers are 1 up to
	 * 14, 2 for 15..29 and 3 from 30.
	 */
	static void SetLevelMinIcon_theLevel_isPro(UIImageView imgView, String level, String strPro){
		if(!GameManager.currentManager.pro){
			imgView.setImage(UIImage.Create("lvl-min-nopro"));
		}else{
			// The level is parsed again in each branch; for example, level 20 fails > 29, passes >
			// 14 and shows lvl-min-2.
			if(Integer.parseInt(level) > 29) imgView.setImage(UIImage.Create("lvl-min-3"));
			else if(Integer.parseInt(level) > 14) imgView.setImage(UIImage.Create("lvl-min-2"));
			else imgView.setImage(UIImage.Create("lvl-min-1"));
		}
	}
    /**
     * Uses the same tiers as the small icon (1..14, 15..29, 30 and up), with meter icon images.
     * The level is parsed only for pro players.
     */
    static void SetLevelMidIcon_theLevel_isPro(UIImageView imgView, String level, String strPro){
        if(!GameManager.currentManager.pro){
            imgView.setImage(UIImage.Create("lvl-mid-nopro"));
        }else {
            if (Integer.parseInt(level) > 29)
                imgView.setImage(UIImage.Create("lvlmeter-icon-pro3"));
            else if (Integer.parseInt(level) > 14)
                imgView.setImage(UIImage.Create("lvlmeter-icon-pro2"));
            else imgView.setImage(UIImage.Create("lvlmeter-icon-pro1"));
        }
    }
	/**
	 * The choice depends on the pro flag alone; the level is not parsed.
	 */
	static void SetLevelBigIcon_theLevel_isPro(UIImageView imgView, String level, String strPro){
		if(GameManager.currentManager.pro){
			imgView.setImage(UIImage.Create("levelbg-pro"));
		}else{
			imgView.setImage(UIImage.Create("levelbg-nonpro"));
		}
	}
	static void SetLevelMinPercent_theLevel_isPro(UIImageView imgView, String level, String strPro){
		if(GameManager.currentManager.pro){
			imgView.setImage(UIImage.Create("meter-pro"));
		}else{
			imgView.setImage(UIImage.Create("meter-nonpro"));
		}
	}
    static void SetLevelMinPercent_theLevel_isPro2(UIImageView imgView, String level, String strPro){
        if(GameManager.currentManager.pro){
            imgView.setImage(UIImage.Create("lvlmeter-home-pro"));
        }else{
            imgView.setImage(UIImage.Create("lvlmeter-home-nopro"));
        }
    }
	/**
	 * Uses the same three tiers for the long profile meter, and non-pro players get a single image
	 * without parsing the level.
	 */
	static void SetLevelMinLongPercent_theLevel_isPro(UIImageView imgView, String level, String strPro){
		if(!GameManager.currentManager.pro){
			imgView.setImage(UIImage.Create("lvlmeter-profile-nopro"));
		}else{
			if(Integer.parseInt(level) > 29) imgView.setImage(UIImage.Create("lvlmeter-mtr-profile-pro3"));
			else if(Integer.parseInt(level) > 14) imgView.setImage(UIImage.Create("lvlmeter-mtr-profile-pro2"));
			else imgView.setImage(UIImage.Create("lvlmeter-mtr-profile-pro1"));
		}
	}
    static void SetLevelBigLongPercent_theLevel_isPro(UIImageView imgView, String level, String strPro){
        if(GameManager.currentManager.pro){
            imgView.setImage(UIImage.Create("profile-levelmeter-pro"));
        }else{
            imgView.setImage(UIImage.Create("profile-levelmeter-nonpro"));
        }
    }
}
