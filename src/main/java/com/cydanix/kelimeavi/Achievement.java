/*
 * Turns game events into achievement and statistic progress through small scripts of
 * pipe-separated ops, keeping counters in game settings under "achievementData_" keys.
 * createAllAchievements fills two static lists once. checkAchievements runs each entry whose
 * script starts with the event name, then asks AchievementManager for an achievement sync after
 * "GameEnd" and for a stats sync when a stat's count moved. AchievementString and StatsString
 * serialize progress as pipe-joined fields, which syncAchievements and syncStats read back in the
 * same list order. Completion is announced through the static delegate scene.
 */
package com.cydanix.kelimeavi;

import com.cydanix.UIKit.Debug;
import com.cydanix.UIKit.FugoScene;
import com.cydanix.UIKit.H;

import java.util.ArrayList;

public class Achievement {
  
  /**
   * Order is part of the sync format: AchievementString and syncAchievements pair the i-th field
   * with the i-th entry.
   */
  static public ArrayList<Achievement> achievements = new ArrayList<Achievement>();
  /**
   * Each entry here has a target of 1000000 and 0 points and is not in achievements, so none
   * counts toward Earned or TotalPoint; the i-th entry's total lives under the key Stat(i+1),
   * which StatsString reads and syncStats writes.
   */
  static public ArrayList<Achievement> stats = new ArrayList<Achievement>();
  public String code;
  public String tag;
  public String name;
  public String description;
  public String imageName;
	/**
	 * completeCount is progress toward toEarnCount, and point is added by TotalPoint only once the
	 * entry is complete.
	 */
	public int toEarnCount;
	public int completeCount;
	public int point;
	
	/**
	 * Scene used by show(); if it is null, show() throws a NullPointerException.
	 */
	static public FugoScene delegate;
	
	/**
	 * Serializes the stored Stat1, Stat2, ... values, one per stats entry and each followed by
	 * "|", not the entries' completeCount; with three entries holding 4, 0 and 7 the result would
	 * be "4|0|7|".
	 */
	public static String StatsString() {
	  int i = 0;
    String ss = "";
      for(Achievement a: Achievement.getAllStats()) {
        i++;
        ss = String.format("%s%s|", ss, GET(H.F("Stat%d", i)));
      }
      return ss;
	}
	
	
	/**
	 * Joins each achievement's completeCount in list order, each followed by "|", so counts 1, 0
	 * and 3 give "1|0|3|".
	 */
	public static String AchievementString() {
    String ss = "";
      for(Achievement a: Achievement.getAllAchievements()) {
        ss = String.format("%s%d|", ss, a.completeCount);
      }
      return ss;
  }
	
	public static void syncAchievements(String ss) {
	  // An empty string leaves all counts untouched.
	  if (ss.length()==0) return;
	  String[] a;
    // split drops trailing empty fields, so "1|0|3|" yields three values.
    a = ss.split("\\|");
    int i = 0;
        for(Achievement a1: Achievement.getAllAchievements()) {
          // Only completeCount changes here; nothing is written to settings or shown. Fewer fields
          // than entries throws ArrayIndexOutOfBoundsException, and a non-numeric field throws
          // NumberFormatException.
          a1.completeCount = Integer.parseInt(a[i]);
          i++;
        }
	}
	
	public static void syncStats(String ss) {
    if (ss.length()==0) return;
    String[] a;
    a = ss.split("\\|");
    int i = 0;
    int j;
        for(Achievement s: Achievement.getAllStats()) {
          j = Integer.parseInt(a[i]);
          i++;
          // i is incremented before the write, so field 0 goes to key Stat1; the stats entries'
          // own counts are not updated.
          SET(H.F("Stat%d", i), H.F("%d", j));
        }
  }
	
	/**
	 * Arguments in order: name key, description key, target, counter key, tag (also used as
	 * imageName), points and script.
	 */
	public Achievement(String _nameKey, String _desciptionKey, int _toEarnCount, String countCode, String _tag, int _point, String _code) {
	  tag = _tag;
	  name = H.m_readStringValue(H.globalContext, _nameKey);
    description = H.m_readStringValue(H.globalContext, _desciptionKey);
    imageName = _tag;
    toEarnCount = _toEarnCount;
    // Progress resumes from the stored counter named by countCode; one-time entries pass "0", so
    // they all start from that one shared key, read as 0 when unset.
    completeCount = Integer.parseInt(GET(countCode));
    point = _point;
    code = _code;
	}
	
	/**
	 * Counts completed achievements only; unlike getAllAchievements it does not build the list, so
	 * it returns 0 before the list exists.
	 */
	public static int Earned() {
	  int c = 0;
	  for (Achievement a: achievements) {
      if (a.isComplete()) c++;
    }
	  return c;
	}
	
	public static int TotalPoint() {
    int c = 0;
    for (Achievement a: achievements) {
      if (a.isComplete()) c = c + a.point;
    }
    return c;
  }
	
	/**
	 * Read, parse, add one, store; a stored non-numeric value throws NumberFormatException.
	 */
	public static void INC(String code) {
	  SET(code, H.F("%d", Integer.parseInt(GET(code)) + 1));
	}
	
	public static void SET(String code, String v) {
	  // commit() writes synchronously, and every key gets the "achievementData_" prefix.
	  H.gameSettings.edit().putString("achievementData_"+code, v).commit();
	}
	
	public static String GET(String code) {
	  // RemainSeconds is read live from H.remainTime, never from settings; other unset keys read
	  // as "0".
	  if (code.equals("RemainSeconds")) return H.F("%d", H.remainTime); 
	    return H.gameSettings.getString("achievementData_"+code, "0"); 
	}
	
	/**
	 * Evaluates a condition such as "?RoundScore>100": the leading character is dropped, ">" means
	 * at least, "<" means at most and "=" is exact string equality, tested in that order. With
	 * RoundScore stored as 100, both "?RoundScore>100" and "?RoundScore<100" are true. A condition
	 * with none of the three operators is false.
	 */
	public static boolean IF(String code) {
	  String code2 = code.substring(1);
	  if (code2.contains(">")) {
	    return Integer.parseInt(GET(code2.split(">")[0])) >= Integer.parseInt(code2.split(">")[1]);
	  } else if (code2.contains("=")) {
      return GET(code2.split("=")[0]).equals(code2.split("=")[1]);
    } else if (code2.contains("<")) {
      return Integer.parseInt(GET(code2.split("<")[0])) <= Integer.parseInt(code2.split("<")[1]);  
    } else return false;
	  
	}
	
	/**
	 * Interprets one op. "?cond~rest" splits at the first "~", so rest may itself be a condition
	 * and conditions nest, as in "?GameMode=MP~?Rank<1~Top1+". "Key++" bumps the stored counter
	 * and this entry's completeCount, "Key+" bumps only the counter, "Key=V" stores V and "DONE"
	 * completes. A leading event name such as "GameEnd" matches no branch and does nothing.
	 */
	public void executeOp(String op) {
	  // Debug trace of the condition part, only for the entry tagged achievement_58.
	  if (this.imageName.equals("achievement_58")) Debug.out(op.split("~", 2)[0]);
	  if (op.startsWith("?")) {
      String src = op.split("~", 2)[0];
      String dst = op.split("~", 2)[1];
      if (IF(src)) executeOp(dst);
    } else
	  if (op.endsWith("++")) { 
	    INC(op.substring(0, op.length() - 2));
	    // Not clamped, so completeCount can exceed toEarnCount. The count that completes the
	    // entry shows it, as a DONE after it is then skipped.
	    completeCount++;
	    if (this.isComplete()) this.show();
	  } else if (op.endsWith("+")) INC(op.substring(0, op.length() - 1)); else
	  if (op.contains("=")) SET(op.split("=")[0], op.split("=")[1]); else
	  if ((op.equals("DONE"))&&(!this.isComplete())) this.complete();
	    
	  
	}
	
	public void show() {
	  // Checks also run on worker threads: the toast is built on the UI thread.
	  delegate.runOnUiThread(new Runnable() {
	    public void run() {
	      delegate.showAchievement(Achievement.this);
	    }
	  });
	}
	
	/**
	 * Sets progress to the target and shows it; nothing here writes to settings.
	 */
	public void complete() {
	  completeCount = toEarnCount;
	    this.show();
	}
	
	public void execute() {
	  // Completed entries are skipped, so their scripts stop updating counters.
	  if (this.isComplete()) return;
	  String[] opcodes;
	  opcodes = code.split("\\|");
	  // Ops run left to right, so a script's counter updates happen before its later DONE test.
	  for (String opcode: opcodes) {
	    executeOp(opcode);
	  }
	}
	
	/**
	 * Clamps a completing count to toEarnCount and stores it with putInt under tag, a key separate
	 * from the "achievementData_" counters.
	 */
	public void set(int n) {
	  if (this.isComplete()) return;
	  completeCount = n;
	  if (this.isComplete()) {
	    completeCount = toEarnCount;
	    show();
	  }
	  H.gameSettings.edit().putInt(tag, completeCount).commit();
	}	   
	
	public boolean isComplete() {
		return (completeCount >= toEarnCount);
	}
	
	public boolean isOneTime() {
	  return (toEarnCount == 1); 
	}
	
	/**
	 * Rounded to the nearest percent: 3 of 55 gives 5.45, returned as 5; counts past the target
	 * give more than 100.
	 */
	public int percentComplete() {
	  return (int)Math.round((1.0 * completeCount / toEarnCount) * 100.0);
	}
	
	// Fixed value, independent of the actual progress
	public double percentCompleteDouble() {
    return 0.3;
  }
	
	
	/**
	 * Matching is by prefix, so "GameEnd" also runs the "GameEndSP" scripts, and entries with an
	 * empty script match no non-empty event.
	 */
	public static void checkAchievements(String event) {
	  Boolean syncAchievements = false;
	  Boolean syncStats = false;
	  // The achievement sync is requested after every "GameEnd", whether or not anything changed.
	  if (event.equals("GameEnd")) syncAchievements = true;
	  if (achievements.size()==0) createAllAchievements();
	  for (Achievement a: achievements) {
	    if (a.code.startsWith(event)) a.execute();
	  }
	    
    for (Achievement s: stats) {
      if (s.code.startsWith(event)) {
        // A stats sync is requested only when an entry's completeCount moved, which in these stat
        // scripts only a "++" op does.
        int before = s.completeCount; 
        s.execute();
        if (before != s.completeCount) syncStats = true;
      }
    }
	  
	  if (syncAchievements) AchievementManager.myAchievementManager().CreateSynchronizeRequest();
	  if (syncStats) AchievementManager.myAchievementManager().CreatesyncStatsRequest();
	}
	
	public static ArrayList<Achievement> getAllAchievements() {
	  if (achievements.size()==0) createAllAchievements();
		return achievements;
	}
    
    public static ArrayList<Achievement> getAllStats() {
      if (stats.size()==0) createAllAchievements();
      return stats;
    }
	
	public static void createAllAchievements() {
		// Returning early keeps repeated calls from adding duplicate entries.
		if (achievements.size()!=0) return; 
		
	
		Achievement a;

		a = new Achievement("profile_ach_h_1", "profile_ach_b_1", 1, "0", "achievement_1", 2, "GameEndSP|?GameMode=SP~DONE");
		achievements.add(a);
		a = new Achievement("profile_ach_h_2", "profile_ach_b_2", 1, "0", "achievement_2", 2, "GameEndSP|?GameMode=MP~DONE");
		achievements.add(a);
		a = new Achievement("profile_ach_h_3", "profile_ach_b_3", 1, "0", "achievement_3", 2, "GameEndSP|?GameMode=PP~DONE");
		achievements.add(a);
		a = new Achievement("profile_ach_h_4", "profile_ach_b_4", 1, "0", "achievement_4", 5, "WordFound|?WordLength=6~DONE");
		achievements.add(a);
		a = new Achievement("profile_ach_h_5", "profile_ach_b_5", 1, "0", "achievement_5", 5, "WordFound|?WordLength=7~DONE");
		achievements.add(a);
		a = new Achievement("profile_ach_h_6", "profile_ach_b_6", 1, "0", "achievement_6", 5, "WordFound|?WordLength=8~DONE");
		achievements.add(a);
		a = new Achievement("profile_ach_h_7", "profile_ach_b_7", 1, "0", "achievement_7", 5, "WordFound|?WordLength=9~DONE");
		achievements.add(a);
		a = new Achievement("profile_ach_h_8", "profile_ach_b_8", 1, "0", "achievement_8", 10, "WordFound|?WordLength=10~DONE");
		achievements.add(a);
		// ">" means at least, so a RoundScore of exactly 50 qualifies.
		a = new Achievement("profile_ach_h_9", "profile_ach_b_9", 1, "0", "achievement_9", 10, "WordFound|?RoundScore>50~DONE");
		achievements.add(a);
		a = new Achievement("profile_ach_h_10", "profile_ach_b_10", 1, "0", "achievement_10", 10, "WordFound|?RoundScore>100~DONE");
		achievements.add(a);
		a = new Achievement("profile_ach_h_11", "profile_ach_b_11", 1, "0", "achievement_11", 10, "WordFound|?RoundScore>150~DONE");
		achievements.add(a);
		a = new Achievement("profile_ach_h_12", "profile_ach_b_12", 1, "0", "achievement_12", 10, "WordFound|?RoundScore>200~DONE");
		achievements.add(a);
		a = new Achievement("profile_ach_h_13", "profile_ach_b_13", 1, "0", "achievement_13", 10, "WordFound|?RoundScore>250~DONE");
		achievements.add(a);
		// Counts qualifying rounds in a row via Win100. With RoundScore 100 both the first and
		// second conditions hold, so Win100 is incremented and then reset to 0. Because the op is
		// "+", not "++", completeCount changes only when Win100 reaches 3 and DONE fires.
		a = new Achievement("profile_ach_h_14", "profile_ach_b_14", 3, "Win100", "achievement_14", 10, "GameEnd|?RoundScore>100~Win100+|?RoundScore<100~Win100=0|?Win100>3~DONE");
        achievements.add(a);
        a = new Achievement("profile_ach_h_15", "profile_ach_b_15", 5, "Win150", "achievement_15", 20, "GameEnd|?RoundScore>150~Win150+|?RoundScore<150~Win150=0|?Win150>5~DONE");
        achievements.add(a);
        // Total5a++ keeps completeCount in step with the stored counter; at 55 the "++" itself
        // completes and shows the entry, and the later DONE test then finds it complete and does
        // nothing.
        a = new Achievement("profile_ach_h_16", "profile_ach_b_16", 55, "Total5a", "achievement_16", 10, "WordFound|?WordLength=5~Total5a++|?Total5a>55~DONE");
        achievements.add(a);
        a = new Achievement("profile_ach_h_17", "profile_ach_b_17", 555, "Total5b", "achievement_17", 10, "WordFound|?WordLength=5~Total5b++|?Total5b>555~DONE");
        achievements.add(a);
        a = new Achievement("profile_ach_h_18", "profile_ach_b_18", 77, "Total7a", "achievement_18", 10, "WordFound|?WordLength=7~Total7a++|?Total7a>77~DONE");
        achievements.add(a);
        a = new Achievement("profile_ach_h_19", "profile_ach_b_19", 777, "Total7b", "achievement_19", 10, "WordFound|?WordLength=7~Total7b++|?Total7b>777~DONE");
        achievements.add(a);
        a = new Achievement("profile_ach_h_20", "profile_ach_b_20", 99, "Total9a", "achievement_20", 10, "WordFound|?WordLength=9~Total9a++|?Total9a>99~DONE");
        achievements.add(a);
        a = new Achievement("profile_ach_h_21", "profile_ach_b_21", 999, "Total9b", "achievement_21", 5, "WordFound|?WordLength=9~Total9b++|?Total9b>999~DONE");
        achievements.add(a);
        
        a = new Achievement("profile_ach_h_22", "profile_ach_b_22", 100, "Total_WordFounda", "achievement_22", 5, "WordFound|Total_WordFounda++|?Total_WordFounda>100~DONE");
        achievements.add(a);
        a = new Achievement("profile_ach_h_23", "profile_ach_b_23", 1000, "Total_WordFoundb", "achievement_23", 5, "WordFound|Total_WordFoundb++|?Total_WordFoundb>1000~DONE");
        achievements.add(a);
        a = new Achievement("profile_ach_h_24", "profile_ach_b_24", 10000, "Total_WordFoundc", "achievement_24", 5, "WordFound|Total_WordFoundc++|?Total_WordFoundc>10000~DONE");
        achievements.add(a);
        a = new Achievement("profile_ach_h_25", "profile_ach_b_25", 100000, "Total_WordFoundd", "achievement_25", 5, "WordFound|Total_WordFoundd++|?Total_WordFoundd>100000~DONE");
        achievements.add(a);
        
        a = new Achievement("profile_ach_h_26", "profile_ach_b_26", 1, "0", "achievement_26", 5, "FacebookShare|DONE");
        achievements.add(a);
        a = new Achievement("profile_ach_h_27", "profile_ach_b_27", 1, "0", "achievement_27", 5, "TwitterShare|DONE");
        achievements.add(a);
        a = new Achievement("profile_ach_h_28", "profile_ach_b_28", 1, "0", "achievement_28", 10, "Suggest|DONE");
        achievements.add(a);
        
        a = new Achievement("profile_ach_h_29", "profile_ach_b_29", 1, "0", "achievement_29", 20, "GameEnd|?OnlineScore>1000~DONE");
        achievements.add(a);
        
        // Rank<10 holds for ranks up to 10 and Rank>11 resets from rank 11, so stored Top10 rises
        // on each multiplayer game ranked 10 or better and DONE fires once it reaches 3.
        a = new Achievement("profile_ach_h_30", "profile_ach_b_30", 3, "Top10", "achievement_30", 20, "GameEnd|?GameMode=MP~?Rank<10~Top10+|?GameMode=MP~?Rank>11~Top10=0|?Top10>3~DONE");
        achievements.add(a);      
        a = new Achievement("profile_ach_h_31", "profile_ach_b_31", 3, "Top3", "achievement_31", 20, "GameEnd|?GameMode=MP~?Rank<3~Top3+|?GameMode=MP~?Rank>4~Top3=0|?Top3>3~DONE");
        achievements.add(a);
        // Rank<1 holds for rank 1 or lower; rank 2 or worse resets Top1.
        a = new Achievement("profile_ach_h_32", "profile_ach_b_32", 3, "Top1", "achievement_32", 20, "GameEnd|?GameMode=MP~?Rank<1~Top1+|?GameMode=MP~?Rank>2~Top1=0|?Top1>3~DONE");
        achievements.add(a);
        a = new Achievement("profile_ach_h_33", "profile_ach_b_33", 5, "Top1b", "achievement_33", 5, "GameEnd|?GameMode=MP~?Rank<1~Top1b+|?GameMode=MP~?Rank>2~Top1b=0|?Top1b>5~DONE");
        achievements.add(a);
        
        
        // seconds
        
        a = new Achievement("profile_ach_h_34", "profile_ach_b_34", 1, "0", "achievement_34", 5, "WordFound|?RemainSeconds<2~?WordLength=5~DONE");
        achievements.add(a);
        // RemainSeconds<2 means at most 2 seconds left, read live from H.remainTime.
        a = new Achievement("profile_ach_h_35", "profile_ach_b_35", 1, "0", "achievement_35", 5, "WordFound|?RemainSeconds<2~?WordLength=7~DONE");
        achievements.add(a);
        a = new Achievement("profile_ach_h_36", "profile_ach_b_36", 1, "0", "achievement_36", 5, "WordFound|?RemainSeconds<2~?WordLength=9~DONE");
        achievements.add(a);
        
        // other
        
        a = new Achievement("profile_ach_h_37", "profile_ach_b_37", 1, "0", "achievement_37", 5, "WordFound|?Word=FUGO~DONE");
        achievements.add(a);
        // An empty script runs only for an empty event and then does nothing, so these entries
        // complete only through set(), complete() or a synced count.
        a = new Achievement("profile_ach_h_38", "profile_ach_b_38", 1, "0", "achievement_38", 5, "");
        achievements.add(a);
        a = new Achievement("profile_ach_h_39", "profile_ach_b_39", 1, "0", "achievement_39", 10, "");
        achievements.add(a);
        
        // Entries 40 to 43 share the GamesPlayed counter as start value and test; these scripts
        // only read it.
        a = new Achievement("profile_ach_h_40", "profile_ach_b_40", 5, "GamesPlayed", "achievement_40", 10, "GameEnd|?GamesPlayed>5~DONE");
        achievements.add(a);
        a = new Achievement("profile_ach_h_41", "profile_ach_b_41", 50, "GamesPlayed", "achievement_41", 10, "GameEnd|?GamesPlayed>50~DONE");
        achievements.add(a);
        a = new Achievement("profile_ach_h_42", "profile_ach_b_42", 500, "GamesPlayed", "achievement_42", 10, "GameEnd|?GamesPlayed>500~DONE");
        achievements.add(a);
        a = new Achievement("profile_ach_h_43", "profile_ach_b_43", 5000, "GamesPlayed", "achievement_43", 15, "GameEnd|?GamesPlayed>5000~DONE");
        achievements.add(a);
        
        
        a = new Achievement("profile_ach_h_44", "profile_ach_b_44", 1, "0", "achievement_44", 15, "WordFound|?GameType=1~?PERCENT1>50~DONE");
        achievements.add(a);
        a = new Achievement("profile_ach_h_45", "profile_ach_b_45", 1, "0", "achievement_45", 15, "WordFound|?GameType=1~?PERCENT1>75~DONE");
        achievements.add(a);
        a = new Achievement("profile_ach_h_46", "profile_ach_b_46", 1, "0", "achievement_46", 15, "WordFound|?GameType=1~?PERCENT1>90~DONE");
        achievements.add(a);
        a = new Achievement("profile_ach_h_47", "profile_ach_b_47", 1, "0", "achievement_47", 15, "WordFound|?GameType=1~?PERCENT1>100~DONE");
        achievements.add(a);
        
        a = new Achievement("profile_ach_h_48", "profile_ach_b_48", 1, "0", "achievement_48", 15, "WordFound|?GameType=2~?PERCENT2>50~DONE");
        achievements.add(a);
        a = new Achievement("profile_ach_h_49", "profile_ach_b_49", 1, "0", "achievement_49", 15, "WordFound|?GameType=2~?PERCENT2>75~DONE");
        achievements.add(a);
        a = new Achievement("profile_ach_h_50", "profile_ach_b_50", 1, "0", "achievement_50", 15, "WordFound|?GameType=2~?PERCENT2>90~DONE");
        achievements.add(a);
        a = new Achievement("profile_ach_h_51", "profile_ach_b_51", 1, "0", "achievement_51", 15, "WordFound|?GameType=2~?PERCENT2>100~DONE");
        achievements.add(a);
        
        a = new Achievement("profile_ach_h_52", "profile_ach_b_52", 1, "0", "achievement_52", 15, "WordFound|?GameType=3~?PERCENT3>66~DONE");
        achievements.add(a);
        a = new Achievement("profile_ach_h_53", "profile_ach_b_53", 1, "0", "achievement_53", 15, "WordFound|?GameType=3~?PERCENT3>77~DONE");
        achievements.add(a);
        a = new Achievement("profile_ach_h_54", "profile_ach_b_54", 1, "0", "achievement_54", 15, "WordFound|?GameType=3~?PERCENT3>88~DONE");
        achievements.add(a);
        a = new Achievement("profile_ach_h_55", "profile_ach_b_55", 1, "0", "achievement_55", 20, "WordFound|?GameType=3~?PERCENT3>93~DONE");
        achievements.add(a);               

        a = new Achievement("profile_ach_h_56", "profile_ach_b_56", 1, "0", "achievement_56", 20, "GameEnd|?GameMode=MP~?Rank<10~DONE"); 
        achievements.add(a);
        a = new Achievement("profile_ach_h_57", "profile_ach_b_57", 1, "0", "achievement_57", 20, "GameEnd|?GameMode=MP~?Rank<3~DONE"); 
        achievements.add(a);       
        
        // No DONE op: completion comes from the "++" pushing completeCount to toEarnCount, here
        // after one first place.
        a = new Achievement("profile_ach_h_58", "profile_ach_b_58", 1, "Pos1a", "achievement_58", 20, "GameEnd|?GameMode=MP~?Rank<1~Pos1a++"); 
        achievements.add(a);
        a = new Achievement("profile_ach_h_59", "profile_ach_b_59", 10, "Pos1b", "achievement_59", 20, "GameEnd|?GameMode=MP~?Rank<1~Pos1b++"); 
        achievements.add(a);
        a = new Achievement("profile_ach_h_60", "profile_ach_b_60", 50, "Pos1c", "achievement_60", 20, "GameEnd|?GameMode=MP~?Rank<1~Pos1c++"); 
        achievements.add(a);
        a = new Achievement("profile_ach_h_61", "profile_ach_b_61", 250, "Pos1d", "achievement_61", 20, "GameEnd|?GameMode=MP~?Rank<1~Pos1d++"); 
        achievements.add(a);
        a = new Achievement("profile_ach_h_62", "profile_ach_b_62", 1000, "Pos1e", "achievement_62", 20, "GameEnd|?GameMode=MP~?Rank<1~Pos1e++"); 
        achievements.add(a);
        

        
        // stats
        
        a = new Achievement("stat_1", "", 1000000, "0", "", 0, "GameEnd|?GameMode=MP~?Rank<1~Stat1++");        
        stats.add(a);
        // Stat entries only count: each "++" bumps a Stat key and this run's completeCount, which
        // checkAchievements compares to decide on a stats sync.
        a = new Achievement("stat_2", "", 1000000, "0", "", 0, "GameEnd|?GameMode=MP~?Rank<3~Stat2++");        
        stats.add(a);
        a = new Achievement("stat_3", "", 1000000, "0", "", 0, "GameEnd|?GameMode=MP~?Rank<10~Stat3++");        
        stats.add(a);
        
        // Three nested conditions (mode, game type, then rank) must all hold before Stat4 is
        // counted.
        a = new Achievement("stat_4", "", 1000000, "0", "", 0, "GameEnd|?GameMode=MP~?GameType=1~?Rank<1~Stat4++");        
        stats.add(a);
        a = new Achievement("stat_5", "", 1000000, "0", "", 0, "GameEnd|?GameMode=MP~?GameType=1~?Rank<3~Stat5++");        
        stats.add(a);
        a = new Achievement("stat_6", "", 1000000, "0", "", 0, "GameEnd|?GameMode=MP~?GameType=1~?Rank<10~Stat6++");        
        stats.add(a);
        
        a = new Achievement("stat_7", "", 1000000, "0", "", 0, "GameEnd|?GameMode=MP~?GameType=2~?Rank<1~Stat7++");        
        stats.add(a);
        a = new Achievement("stat_8", "", 1000000, "0", "", 0, "GameEnd|?GameMode=MP~?GameType=2~?Rank<3~Stat8++");        
        stats.add(a);
        a = new Achievement("stat_9", "", 1000000, "0", "", 0, "GameEnd|?GameMode=MP~?GameType=2~?Rank<10~Stat9++");        
        stats.add(a);
        
        a = new Achievement("stat_10", "", 1000000, "0", "", 0, "GameEnd|?GameMode=MP~?GameType=3~?Rank<1~Stat10++");        
        stats.add(a);
        a = new Achievement("stat_11", "", 1000000, "0", "", 0, "GameEnd|?GameMode=MP~?GameType=3~?Rank<3~Stat11++");        
        stats.add(a);
        a = new Achievement("stat_12", "", 1000000, "0", "", 0, "GameEnd|?GameMode=MP~?GameType=3~?Rank<10~Stat12++");        
        stats.add(a);      
      
	}
	
}
