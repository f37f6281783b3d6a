/* Stand-in for the analytics SDK (compiled with the app): its start. */
package common;

import android.content.Context;
import android.util.Log;

public class AppInitializer {
    public static void init(Context context) {
        Log.i("EventReporter", "init " + context.getPackageName());
    }
}
