/*
 * Android color helpers; hexColor prefixes "#" to a hex string such as "FF0000" and parses it,
 * throwing on malformed text.
 */
package com.cydanix.kelimeavi;

import android.graphics.Color;

public class UIColor {

    public static int hexColor(String s) {
        return Color.parseColor("#" + s);
    }
    
    public static int clearColor() {
        return Color.TRANSPARENT;
    }
    
    public static int whiteColor(){
        return Color.WHITE;
    }

}
