/*
 * Keeps achievement and stats progress in global storage and syncs it with the server. One lazily
 * created instance is shared. Each sync request first calls Save, so the string it sends matches
 * Achievement's in-memory state. The success callbacks merge the server reply into Achievement and
 * store the merged string again. The string getters try the stored value first, then the in-memory
 * one, then an eleven-field zero string.
 */
package com.cydanix.kelimeavi;

import com.cydanix.UIKit.H;

public class AchievementManager {

    private static AchievementManager _instance;

/*---------------------Singlton Manager----------------------*/
    public static AchievementManager myAchievementManager(){
        if (_instance == null){
            _instance = new AchievementManager();
        }
        return _instance;
    }
    /**
     * Empties Achievement's static collections and drops the instance, so the next
     * myAchievementManager call builds a new manager over empty data.
     */
    public void ClearAchiementManeger(){
        Achievement.achievements.clear();
        Achievement.stats.clear();
        _instance = null;
    }

/*---------------------Utility Manager----------------------*/
    String StatsString(){
        // Falls back in order: the stored "k_stats" value, then Achievement's current string, then
        // all zeros when both are null or empty.
        String ret = H.m_readGlobalValue("k_stats");
        if (ret == null || ret.equals("")){
            ret = Achievement.StatsString();
        }
        if (ret == null || ret.equals("")){
            ret = "0|0|0|0|0|0|0|0|0|0|0";
        }
        return ret;
    }
    String AchievementString(){
        String ret = H.m_readGlobalValue("k_achievements");
        if (ret == null || ret.equals("")){
            ret = Achievement.AchievementString();
        }
        if (ret == null || ret.equals("")){
            ret = "0|0|0|0|0|0|0|0|0|0|0";
        }
        return ret;
    }


/*---------------------Service Methods ----------------------*/
    public void CreatesyncStatsRequest(){
        Save();
        RequestParameters params = new RequestParameters();
        params.url = H.F("syncStats.php?stat=%s&",StatsString());
        // These strings name the callback methods of this object below, so they must stay in step
        // with those method names.
        params.didFinish = "CreatesyncStatsFinished:";
        params.didFail = "CreatesyncStatsFailed:";
        params.isAsynchronous = true;
        params.me = this;
        params.type = 2;
        RequestManager requestManager = new RequestManager();
        requestManager.MakeRequest(params);
    }

/*---------------------Service Callbacks ----------------------*/
    public void CreatesyncStatsFinished(ASIHTTPRequest _request){
        // Merges the reply into Achievement first and then stores the result, so "k_stats" holds
        // the merged state rather than the raw reply.
        Achievement.syncStats(_request.responseString);
        H.m_setGlobalValue("k_stats",Achievement.StatsString());
    }
    public void SynchronizeFinished(ASIHTTPRequest _request){
        Achievement.syncAchievements(_request.responseString);
        H.m_setGlobalValue("k_achievements",Achievement.AchievementString());
    }
    public void CreatesyncStatsFailed(ASIHTTPRequest _request){
        if (_request.error_code == 1){
            return;
        }
    }
    public void SynchronizeFailed(ASIHTTPRequest _request){
        if (_request.error_code == 1){
            return;
        }
    }
    public void CreateSynchronizeRequest(){
        Save();
        RequestParameters params = new RequestParameters();
        params.url = String.format("syncAchievements.php?ach=%s&",AchievementString());
        params.didFinish = "SynchronizeFinished:";
        params.didFail = "SynchronizeFailed:";
        params.isAsynchronous = true;
        params.me = this;
        params.type = 2;
        RequestManager requestManager = new RequestManager();
        requestManager.MakeRequest(params);
    }

/*---------------------Local Requests ----------------------*/
    public void Save(){
        // Writes both strings. Both sync requests call this before building their URL, so the
        // stored and sent values agree.
        H.m_setGlobalValue("k_achievements",Achievement.AchievementString());
        H.m_setGlobalValue("k_stats",Achievement.StatsString());
    }
    public int EarnAchNumber(){
        return Achievement.Earned();
    }
}
