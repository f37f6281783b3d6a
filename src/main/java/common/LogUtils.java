/*
 * Passes debug and info messages to android.util.Log only while MainActivity.isDebug() returns
 * true, and drops them otherwise.
 */
package common;

import android.util.Log;

import app.theme.beautiful.fishing.village.babybear.MainActivity;

public class LogUtils {
    public static void d(String tag, String msg) {
        if (MainActivity.isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (MainActivity.isDebug()) {
            Log.i(tag, msg);
        }
    }
}
