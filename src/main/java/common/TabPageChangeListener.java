/*
 * Reports tab switches through ThemeEventManager. Selecting page 1 sends the themes event and page
 * 2 the icons event; page 0 and the scroll callbacks send nothing.
 */
package common;

import android.support.v4.view.ViewPager;

import app.theme.beautiful.fishing.village.babybear.MainActivity;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    private final MainActivity activity;

    public TabPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Fetched on each selection; getInstance creates the singleton from the application
        // context the first time.
        ThemeEventManager events = ThemeEventManager.getInstance(activity);
        if (position == 1) {
            events.sendTabNotificationToThemes();
        } else if (position == 2) {
            events.sendTabNotificationToIcons();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
