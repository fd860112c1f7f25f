/*
 * Plays the game's short sound effects through H.myInstance.playSound, using one shared instance
 * from mySoundManager and a static context that every play reads. Each construction replaces that
 * context, and performSelector maps a string name to one sound, with the grab sound delayed.
 */
package com.cydanix.kelimeavi;

import android.content.Context;
import android.os.Handler;

import com.cydanix.UIKit.H;

public class SoundManager {

    private static SoundManager _instance;
    private static Context ctx;

    public static Context getCtx() {
        return ctx;
    }

    public static void setCtx(Context ctx) {
        SoundManager.ctx = ctx;
    }
    
    public static SoundManager mySoundManager(Context ctx){
        if(_instance == null) {
            _instance = new SoundManager(ctx);
        }
        return _instance;
    }

    public SoundManager(Context ctx){
        // The application's context: the first screen to ask may close long before the sounds end.
        setCtx(ctx.getApplicationContext());
    }
    
    public void playClick(){
        H.myInstance.playSound(ctx, "button");
    }
    
    /**
     * Only these three exact, case-sensitive names play anything; any other string does nothing,
     * and the grab sound starts 200 ms later on the thread whose Looper the new Handler binds to.
     */
    public void performSelector(String str){
        if(str.equals("playForwardSwish"))
            H.myInstance.playSound(ctx, "dswish");

        else if(str.equals("playGrab"))
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    H.myInstance.playSound(ctx, "grab");
                }
            }, 200);

        else if(str.equals("playBacwardSwish"))
            H.myInstance.playSound(ctx, "tswish");
    }



}
