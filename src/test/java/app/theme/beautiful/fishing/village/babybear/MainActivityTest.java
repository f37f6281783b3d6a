/*
 * Robolectric tests that drive MainActivity through launch intents carrying the home, currenttab
 * and onlauncher extras. Each test gets a fake launcher service, plus a local HTTP server on port
 * 8089 when server replies are needed. The tests cover the tab strip and its events, binding the
 * launcher from an extra or a server reply, applying the theme, setting the live wallpaper, the
 * wallpaper engine's drawing, the server-backed lists and first-run version tracking. Analytics
 * events are checked through the EventReporter log tag.
 */
package app.theme.beautiful.fishing.village.babybear;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.theme.R;

import com.android.internal.view.BaseSurfaceHolder;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.AppServer;
import stubs.LauncherService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String HOME = LauncherService.PKG;
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();
    /**
     * JUnit creates a new test instance for each test method, so every test installs its own fresh
     * launcher.
     */
    private final LauncherService launcher = LauncherService.install(app);
    /**
     * Controller of the most recently launched activity, so a test can pause and resume it.
     */
    private ActivityController<MainActivity> controller;

    /**
     * setup takes the activity through create, start, post-create, resume and visible. The class
     * is set here, so callers pass only extras.
     */
    private MainActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent.setClass(app, MainActivity.class)).setup();
        return controller.get();
    }

    private static Intent home(String home) {
        return new Intent().putExtra("home", home);
    }

    /**
     * Polls done every 20 ms for up to millis, draining the main looper each round so responses
     * posted there get delivered. On timeout it returns quietly and leaves the next assertion to
     * fail.
     */
    private static void waitFor(long millis, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The strip's only child is its LinearLayout of tab views.
     */
    private static ViewGroup tabs(MainActivity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
    }

    private static void click(MainActivity activity, int id) {
        MainActivity.getHomeFragment(activity).getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Finds each list page by the tag FragmentPagerAdapter gives its fragments, which is built
     * from android:switcher, the pager id and the page index.
     */
    private static ListView list(MainActivity activity, int page) {
        return ((ListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page)).getListView();
    }

    /**
     * Matches the event name followed by a space, so tab_themes would not match a longer name that
     * merely starts with it.
     */
    private static boolean reported(String event) {
        return ShadowLog.getLogsForTag("EventReporter").stream().anyMatch(log -> log.msg.startsWith(event + " "));
    }

    @Test
    public void tabsShowTheThreePagesAndReportSelection() {
        // currenttab 5 is past the last page and must land on page 2, the last one.
        MainActivity activity = launch(home(HOME).putExtra("currenttab", 5));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        String[] titles = {"Beautify", "Themes", "Icons"};
        assertEquals(3, pager.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
            assertEquals(titles[i], ((TextView) tabs(activity).getChildAt(i)).getText().toString());
        }
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs(activity).getChildAt(2).isSelected());
        // A negative currenttab must land on page 0.
        activity = launch(home(HOME).putExtra("currenttab", -1));
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        // A tab click sets the pager's page, and the resulting selection must reach the tab
        // listener that reports the event.
        tabs(activity).getChildAt(1).performClick();
        assertTrue(reported("tab_themes"));
        tabs(activity).getChildAt(2).performClick();
        assertTrue(reported("tab_icons"));
        // After pausing, the first recorded broadcast must be the OPENED action carrying this
        // app's package.
        controller.pause();
        Intent opened = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("app.cobo.launcher.theme.apk_action.OPENED", opened.getAction());
        assertEquals(pkg, opened.getStringExtra("pkg"));
    }

    @Test
    public void bindsTheLauncherOfTheHomePackageFromTheExtraOrTheServer() throws Exception {
        // The home extra names the installed fake launcher, so the service must be bound during
        // launch and the package saved to preferences.
        MainActivity bound = launch(home(HOME));
        assertSame(launcher, bound.remoteService);
        assertEquals(HOME, app.getSharedPreferences("main_prefs", 0).getString("home_pkg", ""));
        // After the field is cleared, a pause, a resume and a looper drain must bind the service
        // again.
        bound.remoteService = null;
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(launcher, bound.remoteService);
        // Data row for the local server: a home request for this app's package, answered with
        // com.example.launcher.
        var data = Files.createTempFile("server", ".tsv");
        Files.write(data, ("home\t" + pkg + "\tcom.example.launcher\n").getBytes());
        HttpServer server = AppServer.start(8089, data.toString());
        try {
            // There is no home extra, so the expected package can only come from the server's
            // reply.
            MainActivity activity = launch(new Intent());
            waitFor(5000, () -> "com.example.launcher".equals(activity.getHomePkg()));
            assertEquals("com.example.launcher", app.getSharedPreferences("main_prefs", 0).getString("home_pkg", ""));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void applyAppliesThisThemeThroughTheLauncher() {
        MainActivity activity = launch(home(HOME));
        // With the launcher installed, apply must set this app as the theme, set result code 5,
        // finish, and start the launcher's home screen.
        click(activity, R.id.apply);
        assertEquals(pkg, launcher.currentTheme);
        assertEquals(5, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(HOME, started.getPackage());

        // With onlauncher true, apply must show the in-use toast and restore the launcher's
        // wallpaper instead of starting a home screen, while still setting result 5.
        activity = launch(home(HOME).putExtra("onlauncher", true));
        click(activity, R.id.apply);
        assertEquals(app.getString(R.string.theme_is_using), ShadowToast.getTextOfLatestToast());
        assertTrue(launcher.wallpaperRestored);
        assertEquals(5, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An uninstalled home package must bring up the install prompt and report no_home.
        activity = launch(home("com.example.absent"));
        click(activity, R.id.apply);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drains the looper so the dialog click's startActivity is recorded before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.example.absent", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(reported("no_home"));
    }

    @Test
    public void setWallpaperAppliesTheThemeOnceItsWallpaperIsSet() {
        MainActivity activity = launch(home(HOME));
        // The request code 111 and the component extra must match what HomeFragment sends.
        click(activity, R.id.set_wallpaper);
        var request = shadowOf(activity).getNextStartedActivityForResult();
        ComponentName wallpaper = new ComponentName(app, LiveWallpaperService.class);
        assertEquals(111, request.requestCode);
        assertEquals(wallpaper, request.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // While this app's live wallpaper is not yet set, an OK result must leave the launcher's
        // own package (HOME) as the theme and keep the activity open.
        activity.onActivityResult(111, MainActivity.RESULT_OK, null);
        assertEquals(HOME, launcher.currentTheme);
        assertFalse(activity.isFinishing());
        // Robolectric requires this permission before setWallpaperComponent can be called.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(wallpaper);
        // With no bound service the result cannot apply anything; after the service is restored,
        // the same result must apply this app's theme and finish.
        activity.remoteService = null;
        activity.onActivityResult(111, MainActivity.RESULT_OK, null);
        activity.remoteService = launcher;
        activity.onActivityResult(111, MainActivity.RESULT_OK, null);
        assertEquals(pkg, launcher.currentTheme);
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wallpaperEngineDrawsTheArtAtTopLeft() {
        // onCreateEngine returns the engine directly. Its surface holder is replaced through
        // reflection so every locked canvas draws into the 300 by 200 bitmap.
        var engine = Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
        Bitmap screen = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        ReflectionHelpers.setField(engine, "mSurfaceHolder", new BaseSurfaceHolder() {
            public Canvas lockCanvas() { return new Canvas(screen); }
            public void unlockCanvasAndPost(Canvas canvas) { }
            public void onUpdateSurface() { }
            public void onRelayoutContainer() { }
            public boolean onAllowLockCanvas() { return true; }
            public boolean isCreating() { return false; }
            public void setKeepScreenOn(boolean screenOn) { }
        });
        // No looper drain follows before the pixel checks, so the frame must already be drawn when
        // onVisibilityChanged returns.
        engine.onVisibilityChanged(true);
        // The top-left pixel must hold the art's opaque colour and the bottom-right pixel must
        // stay fully transparent, which shows the art is smaller than the screen and placed at the
        // origin.
        assertEquals(0xFF87CEEB, screen.getPixel(1, 1));
        assertEquals(0, screen.getPixel(299, 199));
    }

    @Test
    public void themesAndIconsTabsListTheServerRows() throws Exception {
        // Uses the same data file as Start.
        HttpServer server = AppServer.start(8089, "stubs/server-data.tsv");
        try {
            MainActivity activity = launch(home(HOME));
            // Each list fragment sends its own request, so the wait lasts until both lists hold
            // two rows.
            waitFor(5000, () -> list(activity, 1).getCount() == 2 && list(activity, 2).getCount() == 2);
            assertEquals("Harbour Dawn", list(activity, 1).getItemAtPosition(1));
            assertEquals("Round Pebbles", list(activity, 2).getItemAtPosition(0));
            // Clicking row 1 of the themes list must open the url that the server gave for that
            // row.
            list(activity, 1).performItemClick(null, 1, 1);
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("http://127.0.0.1:8089/theme/harbour-dawn", view.getDataString());
        } finally {
            server.stop(0);
        }
        // With the server stopped, a new launch must get no rows and keep running, because a
        // failed request leaves the list empty.
        MainActivity offline = launch(home(HOME));
        // A condition that is always false makes waitFor spend the full second draining the
        // looper.
        waitFor(1000, () -> false);
        assertEquals(0, list(offline, 1).getCount());
        assertFalse(offline.isFinishing());
    }

    @Test
    public void firstRunSavesTheInstalledVersionAndReportsUpgrades() {
        // On a fresh install the first call must return true and store the installed version code,
        // 1.
        assertTrue(MainActivity.checkFirstRun(app));
        assertEquals(1, MainActivity.getVersionCode(app));
        assertFalse(MainActivity.checkFirstRun(app));
        // Raising the installed version to 2 must make the next call return false, store 2 and
        // report up_user.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).versionCode = 2;
        assertFalse(MainActivity.checkFirstRun(app));
        assertEquals(2, MainActivity.getVersionCode(app));
        assertTrue(reported("up_user"));
        // With 5 stored and 2 installed, the stored 5 must remain, so a lower installed version
        // does not replace it.
        MainActivity.saveVersionCode(app, 5);
        MainActivity.checkFirstRun(app);
        assertEquals(5, MainActivity.getVersionCode(app));
    }
}
