/*
 * Handles messages on the main looper. Code 2 binds the launcher service; code 3 shows the home
 * info, but only while no home package is known. Every other code is ignored.
 */
package common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.theme.beautiful.fishing.village.babybear.MainActivity;

public class MainHandler extends Handler {
    private final MainActivity activity;

    public MainHandler(MainActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            activity.bindHomeService();
        } else if (msg.what == 3 && TextUtils.isEmpty(activity.getHomePkg())) {
            activity.showHomeInfo();
        }
    }
}
