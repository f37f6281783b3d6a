/*
 * Handles a failed home-package request by logging it together with the activity's current home
 * package; LogUtils prints it only when MainActivity.isDebug() is true.
 */
package common;

import app.theme.beautiful.fishing.village.babybear.MainActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class HomePkgErrorListener implements Response.ErrorListener {
    private final MainActivity activity;

    public HomePkgErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtils.d("HomePkgErrorListener", "home pkg request failed, home:" + activity.getHomePkg() + " " + error);
    }
}
