/*
 * Inflates the home tab and wires its two buttons. Apply hands off to the hosting MainActivity,
 * and set-wallpaper opens the system live-wallpaper screen preset to this app's
 * LiveWallpaperService.
 */
package common;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.theme.R;
import app.theme.beautiful.fishing.village.babybear.LiveWallpaperService;
import app.theme.beautiful.fishing.village.babybear.MainActivity;

/** The "beautify" tab: the theme's preview, "Apply" and "Set wallpaper". */
public class HomeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        // The cast requires MainActivity as the host; any other host throws ClassCastException
        // when the button is clicked.
        view.findViewById(R.id.apply).setOnClickListener(v -> ((MainActivity) getActivity()).applyTheme());
        view.findViewById(R.id.set_wallpaper).setOnClickListener(v -> {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(getActivity(), LiveWallpaperService.class));
            // Started from the activity rather than the fragment, so the result for request code
            // 111 arrives in the activity's onActivityResult.
            getActivity().startActivityForResult(intent, 111);
        });
        return view;
    }
}
