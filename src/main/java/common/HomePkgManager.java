package common;

import android.content.Context;

import app.theme.beautiful.fishing.village.babybear.ThemeApplication;

public class HomePkgManager {
    public static void saveHomePkg(Context context, String pkg) {
        context.getSharedPreferences("main_prefs", Context.MODE_PRIVATE).edit()
                .putString("home_pkg", pkg).apply();
    }

    /** Cancels the home package requests still queued, so that only the next one is in flight. */
    public static void prepare() {
        ThemeApplication.getRequestQueue().cancelAll("obj");
    }
}
