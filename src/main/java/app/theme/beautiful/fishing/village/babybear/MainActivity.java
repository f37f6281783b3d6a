/*
 * Runs the theme's main screen: a tabbed pager, a binding to a home-screen service that applies
 * the theme, and first-run or upgrade reporting. onCreate reads the launch extras and takes the
 * home package from the intent, saving it, or else requests it over HTTP. It then builds the tabs,
 * binds the remote service and records the current live wallpaper. The static accessors expose
 * private fields to the separate handler, listener and connection objects that are built with this
 * activity. applyTheme and onActivityResult call the remote service only when remoteService is
 * non-null, and finish the activity once the theme has been handed over.
 */
package app.theme.beautiful.fishing.village.babybear;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import common.ApiUrls;
import common.AppInitializer;
import common.DisplayUtils;
import common.EventReporter;
import common.HomeFragment;
import common.HomePkgErrorListener;
import common.HomePkgManager;
import common.HomePkgResponseListener;
import common.HomeServiceConnection;
import common.IHomeService;
import common.LauncherUtils;
import common.LogUtils;
import common.MainHandler;
import common.PackageUtils;
import common.StatsConfig;
import common.TabPageChangeListener;
import common.ThemeEventManager;
import common.ThemeListFragment;
import common.UrlParams;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.theme.R;
import app.theme.view.PagerSlidingTabStrip;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;

public class MainActivity extends FragmentActivity {
    /**
     * Controls whether stack traces and the onResume log are printed. It is private and no code in
     * this class ever assigns it after its declaration.
     */
    private static boolean debug = false;
    private String[] tabTitles;
    private String[] singleTabTitles;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private WallpaperInfo wallpaperInfo;
    private HomeFragment homeFragment;
    /**
     * Only read and advanced through getPageCounter and nextPageCounter; nothing else in this
     * class uses it.
     */
    private int pageCounter = 0;

    /**
     * Null means no remote service is available. applyTheme and onActivityResult check it before
     * each remote call, and onResume sends handler message 2 when it is still null after the first
     * resume.
     */
    public IHomeService remoteService = null;

    private boolean fromLauncher = false;
    // 在启动器里面打开的
    private boolean onLauncher = false;
    private String homePkg = null;
    /**
     * Separates the resume that follows onCreate, when binding has only just started, from later
     * resumes.
     */
    private boolean firstResume = true;
    private String appName;
    private String ownPkg;
    private String themePkg;
    /**
     * Tab index from the currenttab extra. setupTabs clamps it to the pager's range, while
     * notifyTabSelected uses the raw value.
     */
    private int initialTab;
    private int currentTab;
    private String url;

    public static HomeFragment getHomeFragment(MainActivity obj) {
        return obj.homeFragment;
    }

    public static int getPageCounter(MainActivity obj) {
        return obj.pageCounter;
    }

    public static String getThemePkg(MainActivity obj) {
        return obj.themePkg;
    }

    public static String getUrl(MainActivity obj) {
        return obj.url;
    }

    /**
     * Like the other setters here, it returns the stored value so the caller can use the
     * assignment inline.
     */
    public static String setThemePkg(MainActivity obj, String value) {
        obj.themePkg = value;
        return value;
    }

    public static String getHomePkgFrom(MainActivity obj) {
        return obj.homePkg;
    }

    public static String setHomePkg(MainActivity obj, String value) {
        obj.homePkg = value;
        return value;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static Handler getHandler(MainActivity obj) {
        return obj.handler;
    }

    public static String setUrl(MainActivity obj, String url) {
        obj.url = url;
        return obj.url;
    }

    /**
     * Post-increment: the value before the increment is returned, so the first call yields 0 and
     * leaves the counter at 1.
     */
    public static int nextPageCounter(MainActivity obj) {
        return obj.pageCounter++;
    }


    public Object lock = new Object();

    class ThemePagerAdapter extends FragmentPagerAdapter {
        private final String[] titles;

        public ThemePagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * Position 0 creates a new HomeFragment and keeps it in homeFragment for getHomeFragment.
         * Positions 1 and 2 get list fragments for types 101 and 102, and any other position falls
         * back to 101. With the single-title adapter the count is 1, so only position 0 is ever
         * requested.
         */
        @Override
        public Fragment getItem(int index) {
            if (index == 0) {
                homeFragment = new HomeFragment();
                return homeFragment;
            } else if (1 == index) {
                return ThemeListFragment.newInstance(101);
            } else if (2 == index) {
                return ThemeListFragment.newInstance(102);
            }
            return ThemeListFragment.newInstance(101);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

    }

    /**
     * onCreate sends message 3 to this handler and onResume sends message 2.
     */
    private Handler handler = new MainHandler(this);

    private ServiceConnection connection = new HomeServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatsConfig.setAppKey("YOUR_APP_KEY");
        StatsConfig.setChannel(getPackageName());
        AppInitializer.init(this);
        firstResume = true;
        setContentView(R.layout.main_activity);

        // Extras read here: from equal to launcher sets fromLauncher, onlauncher decides whether
        // applyTheme opens home or returns a result, home names the home package, and currenttab
        // names the starting tab.
        Intent intent = getIntent();
        String from = intent.getStringExtra("from");
        if ("launcher".equals(from)) {
            fromLauncher = true;
        }

        onLauncher = intent.getBooleanExtra("onlauncher", false);
        homePkg = intent.getStringExtra("home");
        appName = getString(R.string.app_name);
        initialTab = intent.getIntExtra("currenttab", 0);

        // The Volley response arrives later on the main thread, so bindHomeService below still
        // sees homePkg as it is at this point, possibly empty.
        if (TextUtils.isEmpty(homePkg)) {
            String url = ApiUrls.HOME_PKG_URL + UrlParams.getQuery(this);
            requestUrl(url);
        } else {
            HomePkgManager.saveHomePkg(getApplicationContext(), homePkg);
        }
        // Three titles for the full pager, and one title for the single-tab mode that setupTabs
        // selects.
        tabTitles = new String[]{getString(R.string.beautify),
                getString(R.string.themes),
                getString(R.string.icons)};
        singleTabTitles = new String[]{getString(R.string.app_name)};

        setupTabs();
        bindHomeService();
        handler.sendEmptyMessage(3);
        loadWallpaperInfo();
        checkFirstRun(getApplicationContext());
    }

    private void requestUrl(String url) {
        LogUtils.d("doenZYActivity", "request pkg url:" + url);
        JsonObjectRequest request = new JsonObjectRequest(url, null, new HomePkgResponseListener(this),
                new HomePkgErrorListener(this));
        // The tag lets the request queue cancel this request by tag.
        request.setTag("obj");
        // 3500 ms initial timeout and up to 3 retries. With a backoff multiplier of 1.0, Volley
        // doubles the timeout on each retry: 3500, 7000, 14000 and then 28000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(3500, 3, 1.0f));
        HomePkgManager.prepare();
        ThemeApplication.getRequestQueue().add(request);
    }

    public String getHomePkg() {
        return homePkg;
    }

    /** bind services **/
    public void bindHomeService() {
        LogUtils.d("doenZYActivity", "bindHomeService pkg:" + homePkg);
        // When no home package is known, a fixed launcher package is used and saved, but only if
        // it is installed.
        if (TextUtils.isEmpty(homePkg) && LauncherUtils.isInstalled(this, "app.cobo.launcher")) {
            homePkg = "app.cobo.launcher";
            HomePkgManager.saveHomePkg(getApplicationContext(), homePkg);
        }
        // With no package, the intent carries only the action; otherwise setPackage limits the
        // binding to the chosen home package.
        if (TextUtils.isEmpty(homePkg)) {
            final Intent intent = new Intent("app.cobo.launcher.remote_service");
            bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } else {
            Intent intent = new Intent("app.cobo.launcher.remote_service");
            intent.setPackage(homePkg);
            bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    private void loadWallpaperInfo() {
        // Snapshot of the live wallpaper at startup, which onActivityResult compares against.
        // getWallpaperInfo returns null when a static wallpaper is set.
        wallpaperInfo = WallpaperManager.getInstance(this).getWallpaperInfo();
    }

    private void setupTabs() {
        viewPager = findViewById(R.id.view_pager);
        tabStrip = findViewById(R.id.tabs);
        tabStrip.setTabPaddingAndIndicatorHeight(DisplayUtils.dpToPx(20.0f),
                DisplayUtils.dpToPx(20.0f), DisplayUtils.dpToPx(3.0f));
        tabStrip.setTextSize(DisplayUtils.spToPx(14.0f));
        tabStrip.setTextColorStateList(R.color.theme_tab_title_text_selector);
        // The internal string resource picks the layout. The value true gives one tab with a
        // larger font and a transparent indicator. The value false gives three expanding tabs with
        // a white indicator.
        String internal = this.getResources().getString(R.string.internal);

        if (internal != null && internal.equals("true")) {
            viewPager.setAdapter(new ThemePagerAdapter(getSupportFragmentManager(),
                    singleTabTitles));
            tabStrip.setTextSize(DisplayUtils.spToPx(16.0f));
            tabStrip.setIndicatorColor(getResources().getColor(
                    R.color.transparent));
            tabStrip.setShouldExpand(false);
        } else if (internal.equals("false")) {
            viewPager
                    .setAdapter(new ThemePagerAdapter(getSupportFragmentManager(), tabTitles));
            tabStrip.setIndicatorColor(getResources()
                    .getColor(R.color.white));
            tabStrip.setShouldExpand(true);
        }
        // Keeps up to three pages alive on each side of the current one, so all three tabs stay
        // instantiated once created.
        viewPager.setOffscreenPageLimit(3);
        currentTab = initialTab;
        int count = viewPager.getAdapter().getCount();
        // The strip is hidden only in false mode with at most one page. Single-tab true mode still
        // attaches the strip and shows the app name.
        if (count <= 1 && internal.equals("false")) {
            tabStrip.setVisibility(View.GONE);
        } else {
            tabStrip.setViewPager(viewPager);
            // Clamps the requested tab into the range 0 to count-1. For example, currenttab 5 with
            // three pages selects 2, and -1 selects 0.
            int current = Math.min(viewPager.getAdapter().getCount() - 1,
                    Math.max(0, currentTab));
            LogUtils.d("doenZYActivity", "current:" + current);
            viewPager.setCurrentItem(current);
        }
        tabStrip.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbindService throws when this connection was never registered; that exception is
        // ignored here.
        try {
            unbindService(connection);
        } catch (Exception e) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (debug) {
            Log.d("doenZYActivity", "onResume");
        }
        if (!firstResume && null == remoteService) {
            handler.sendEmptyMessage(2);
        }
        firstResume = false;
        ThemeEventManager.getInstance(getApplicationContext()).onActivityResumed(this);
        ThemeEventManager.getInstance(getApplicationContext()).sendResumeNotification();
        notifyTabSelected();
    }

    private void notifyTabSelected() {
        // Tab 0 needs no notification, while tabs 1 and 2 notify the themes and icons tabs. This
        // uses initialTab rather than the clamped currentTab, so an out-of-range extra sends
        // nothing.
        if (initialTab == 0) {
            return;
        } else if (initialTab == 1) {
            ThemeEventManager.getInstance(getApplicationContext()).sendTabNotificationToThemes();
            LogUtils.i("doenZYActivity", "--------------sendTabNotificationToThemes");
        } else if (initialTab == 2) {
            ThemeEventManager.getInstance(getApplicationContext()).sendTabNotificationToIcons();
            LogUtils.i("doenZYActivity", "--------------sendTabNotificationToIcons");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 111 is handled. If a live wallpaper is now set and its component differs
        // from the onCreate snapshot, or there was no snapshot, the activity opens the home
        // package, asks the remote service to apply this theme and finishes. An unchanged or
        // static wallpaper leaves the activity open.
        if (requestCode == 111) {
            WallpaperManager wallpaperManager = WallpaperManager
                    .getInstance(this);
            WallpaperInfo info = wallpaperManager.getWallpaperInfo();

            if (info != null) {
                if (wallpaperInfo == null
                        || !(wallpaperInfo.getComponent().equals(info
                        .getComponent()))) {
                    LauncherUtils.launchHome(this, homePkg);
                    try {
                        if (null != remoteService) {
                            remoteService.applyTheme(getPackageName());
                        }
                    } catch (RemoteException e) {
                        if (debug) {
                            e.printStackTrace();
                        }
                    }
                    finish();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The broadcast carries this package name and is sent on every pause, not only when the
        // activity closes.
        Intent intent = new Intent("app.cobo.launcher.theme.apk_action.OPENED");
        intent.putExtra("pkg", getPackageName());
        sendBroadcast(intent);
        ThemeEventManager.getInstance(getApplicationContext()).onActivityPaused(this);
    }

    public void showHomeInfo() {
        LogUtils.d("doenZYActivity", "mHomePkg:" + homePkg);
        LauncherUtils.prepareHomePrompt(this);
        LauncherUtils.showHomePrompt(this, appName, homePkg);
    }

    /**
     * If the service reports this package as already current, the wallpaper is restored when no
     * wallpaper component is found, an in-use toast is shown, and the activity finishes. Otherwise
     * the theme is applied and result 5 is always set. In both branches, home is opened first
     * unless the activity was started from the launcher.
     */
    public void applyTheme() {
        try {
            ComponentName wallpaperComponentName;
            ownPkg = getPackageName();
            wallpaperComponentName = LauncherUtils
                    .getWallpaperComponent(this);
            if (null != remoteService) {
                String current = remoteService.getCurrentTheme();
                if (current.equals(ownPkg)) {
                    if (null == wallpaperComponentName) {
                        remoteService.restoreWallpaper();
                    }
                    Toast.makeText(getApplicationContext(),
                            R.string.theme_is_using, Toast.LENGTH_SHORT).show();
                    if (!onLauncher) {
                        LauncherUtils.launchHome(this, homePkg);
                    } else {
                        setResult(5);
                    }
                    finish();
                } else {
                    if (!onLauncher) {
                        LauncherUtils.launchHome(this, homePkg);
                    }
                    remoteService.applyTheme(ownPkg);
                    setResult(5);
                    finish();
                }
            } else {
                showHomeInfo();
                ThemeEventManager.getInstance(getApplicationContext()).sendNoHomeNotification();
            }
            ThemeEventManager.getInstance(getApplicationContext()).sendApplyNotification();
        } catch (RemoteException e) {
            if (debug) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true only when no version code has been stored yet, read as 0. In that case it saves
     * the installed version and reports new_user. Later, a higher installed version is saved and
     * reported as up_user; for example, stored 3 and installed 4. An equal or lower version
     * changes nothing.
     */
    public static boolean checkFirstRun(Context context) {
        boolean firstRun;
        int lastVersionCode = getVersionCode(context);
        if (0 == lastVersionCode) {
            firstRun = true;
            int versionCode = PackageUtils.getVersionCode(context,
                    context.getPackageName());
            saveVersionCode(context, versionCode);
            EventReporter.report(context, "new_user");
        } else {
            firstRun = false;
            int versionCode = PackageUtils.getVersionCode(context,
                    context.getPackageName());
            if (versionCode > lastVersionCode) {
                saveVersionCode(context, versionCode);
                EventReporter.report(context, "up_user");
            }
        }
        return firstRun;
    }

    /**
     * This method and getVersionCode synchronize on the class and share the main_prefs file and
     * the versioncode key. apply() writes to disk in the background but updates the value in
     * memory at once.
     */
    public synchronized static void saveVersionCode(Context context,
                                                    int versionCode) {
        SharedPreferences preferences = context.getSharedPreferences(
                "main_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("versioncode", versionCode);
        editor.apply();
    }

    public synchronized static int getVersionCode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "main_prefs", Context.MODE_PRIVATE);
        return preferences.getInt("versioncode", 0);
    }

}
