/*
 * Lazily created singleton that turns app events into EventReporter.report calls. Activity resume
 * and pause become page_start and page_end, and the other methods send fixed event names for
 * resume, tab switches, a missing home and apply.
 */
package common;

import android.app.Activity;
import android.content.Context;

public class ThemeEventManager {
    private static ThemeEventManager instance;
    /**
     * Holds the application context, so the singleton does not keep an activity alive.
     */
    private final Context context;

    private ThemeEventManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so two threads cannot both create an instance; later callers' contexts are
     * ignored.
     */
    public static synchronized ThemeEventManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeEventManager(context.getApplicationContext());
        }
        return instance;
    }

    public void onActivityResumed(Activity activity) {
        EventReporter.report(activity, "page_start");
    }

    public void onActivityPaused(Activity activity) {
        EventReporter.report(activity, "page_end");
    }

    public void sendResumeNotification() {
        EventReporter.report(context, "resume");
    }

    public void sendTabNotificationToThemes() {
        EventReporter.report(context, "tab_themes");
    }

    public void sendTabNotificationToIcons() {
        EventReporter.report(context, "tab_icons");
    }

    public void sendNoHomeNotification() {
        EventReporter.report(context, "no_home");
    }

    public void sendApplyNotification() {
        EventReporter.report(context, "apply");
    }
}
