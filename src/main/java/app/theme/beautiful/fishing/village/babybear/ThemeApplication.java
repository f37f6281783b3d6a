/*
 * Creates one Volley request queue when the application starts and hands it out statically, so any
 * component can add or cancel requests on it.
 */
package app.theme.beautiful.fishing.village.babybear;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class ThemeApplication extends Application {
    private static RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        requestQueue = Volley.newRequestQueue(this);
    }

    /**
     * Returns null if called before onCreate has run, since the field is only set there.
     */
    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
