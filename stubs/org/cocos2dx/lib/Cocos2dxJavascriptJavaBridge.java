// Stand-in for the Cocos2d-x engine's Java-to-JavaScript bridge, which is not rebuilt here: the
// script handed to the game is written to the Android log under this class's name, so a reader
// sees exactly what reaches the game's scripts.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String value) {
        Log.d("Cocos2dxJavascriptJavaBridge", value);
        return 0;
    }
}
