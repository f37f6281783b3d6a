/*
 * Takes the pkg field from a home-package reply. When it is non-empty, the listener stores it on
 * the activity and in preferences, then binds the launcher service if none is bound yet.
 */
package common;

import android.text.TextUtils;

import app.theme.beautiful.fishing.village.babybear.MainActivity;

import com.android.volley.Response;

import org.json.JSONObject;

public class HomePkgResponseListener implements Response.Listener<JSONObject> {
    private final MainActivity activity;

    public HomePkgResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // optString returns an empty string for a missing field, so a reply without pkg changes
        // nothing.
        String pkg = response.optString("pkg");
        if (!TextUtils.isEmpty(pkg)) {
            MainActivity.setHomePkg(activity, pkg);
            HomePkgManager.saveHomePkg(activity, pkg);
            if (activity.remoteService == null) {
                activity.bindHomeService();
            }
        }
    }
}
