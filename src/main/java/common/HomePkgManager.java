/*
 * Saves the home launcher package in the private main_prefs preferences, and prepare cancels every
 * request on the shared queue tagged obj.
 */
package common;

import android.content.Context;

import app.theme.beautiful.fishing.village.babybear.ThemeApplication;

public class HomePkgManager {
    public static void saveHomePkg(Context context, String pkg) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        context.getSharedPreferences("main_prefs", Context.MODE_PRIVATE).edit()
                .putString("home_pkg", pkg).apply();
    }

    public static void prepare() {
        ThemeApplication.getRequestQueue().cancelAll("obj");
    }
}
