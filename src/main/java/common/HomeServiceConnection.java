/*
 * Keeps MainActivity.remoteService in step with the launcher service binding: set to the binder's
 * interface on connect and cleared when the connection drops.
 */
package common;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.theme.beautiful.fishing.village.babybear.MainActivity;

public class HomeServiceConnection implements ServiceConnection {
    private final MainActivity activity;

    public HomeServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (activity.lock) {
            // asInterface returns the local object when the service runs in this process, and
            // otherwise wraps the binder in a proxy.
            activity.remoteService = IHomeService.Stub.asInterface(service);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.remoteService = null;
    }
}
