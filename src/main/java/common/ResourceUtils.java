/*
 * Looks up a resource id by type and name in this app's package; the result is 0 if no such
 * resource exists.
 */
package common;

import android.content.Context;

public class ResourceUtils {
    public static int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
