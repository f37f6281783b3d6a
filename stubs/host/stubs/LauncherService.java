/* Stand-in for the launcher app (app.cobo.launcher): its theme service, installed under Robolectric. */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import common.IHomeService;

public class LauncherService extends IHomeService.Stub {
    public static final String PKG = "app.cobo.launcher";
    public String currentTheme = PKG;
    public boolean wallpaperRestored;

    @Override
    public String getCurrentTheme() {
        return currentTheme;
    }

    @Override
    public void applyTheme(String pkg) {
        currentTheme = pkg;
    }

    @Override
    public void restoreWallpaper() {
        wallpaperRestored = true;
    }

    public static LauncherService install(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        shadowOf(app.getPackageManager()).installPackage(info);
        LauncherService service = new LauncherService();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("app.cobo.launcher.remote_service").setPackage(PKG),
                new ComponentName(PKG, PKG + ".RemoteService"), service);
        return service;
    }
}
