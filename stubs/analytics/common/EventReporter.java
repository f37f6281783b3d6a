/* Stand-in for the analytics SDK (compiled with the app): logs each event instead of sending it. */
package common;

import android.content.Context;
import android.util.Log;

public class EventReporter {
    public static void report(Context context, String event) {
        Log.i("EventReporter", event + " key=" + StatsConfig.appKey + " channel=" + StatsConfig.channel);
    }
}
