/*
 * Static helpers around the home launcher: checking whether a package is installed, starting a
 * home screen, reading the live wallpaper component, giving the activity a default home package
 * and prompting to install a launcher. They keep no state of their own; the prompt helpers act on
 * the activity passed in.
 */
package common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import app.theme.R;
import app.theme.beautiful.fishing.village.babybear.MainActivity;

public class LauncherUtils {
    public static boolean isInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the HOME activity, of pkg when it is known. */
    public static void launchHome(Activity activity, String pkg) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Without a package, the system resolves among all home activities and may show a chooser.
        if (!TextUtils.isEmpty(pkg)) {
            intent.setPackage(pkg);
        }
        // If no matching home activity exists, for example for an uninstalled pkg, the exception
        // is swallowed and nothing starts.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /** The current live wallpaper's component, or null for a static wallpaper. */
    public static ComponentName getWallpaperComponent(Context context) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info == null ? null : info.getComponent();
    }

    public static void prepareHomePrompt(MainActivity activity) {
        // A home package that is already set is kept; the fixed default is used only when none is
        // known.
        if (TextUtils.isEmpty(activity.getHomePkg())) {
            MainActivity.setHomePkg(activity, "app.cobo.launcher");
        }
    }

    public static void showHomePrompt(Activity activity, String appName, String homePkg) {
        // The positive button opens a market details URI for homePkg. The dialog has no negative
        // button.
        new AlertDialog.Builder(activity)
                .setTitle(appName)
                .setMessage(R.string.need_launcher)
                .setPositiveButton(R.string.install, (dialog, which) -> activity.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + homePkg))))
                .show();
    }
}
