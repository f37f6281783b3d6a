/*
 * Builds this app's query string from its package name and installed version code:
 * pkg=<package>&vc=1 for version 1.
 */
package common;

import android.content.Context;

public class UrlParams {
    public static String getQuery(Context context) {
        String pkg = context.getPackageName();
        return "pkg=" + pkg + "&vc=" + PackageUtils.getVersionCode(context, pkg);
    }
}
