/*
 * Launches the whole app once as a runnable demo. It starts the local server and fake launcher,
 * builds the launch intent from system properties, and lets the main looper run for about a
 * second. It then prints the tab titles, current tab, home package and binding state, and saves
 * the rendered screen as target/screen.png.
 */
package app.theme.beautiful.fishing.village.babybear;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.theme.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.AppServer;
import stubs.LauncherService;

/** The start: runs the app under Robolectric with the extras given as -D properties (README). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // The server is never stopped, so it holds port 8089 for the rest of the JVM run.
        AppServer.start(8089, "stubs/server-data.tsv");
        LauncherService.install(RuntimeEnvironment.getApplication());
        // Missing properties give null home and from, tab 0 and onlauncher false.
        // Boolean.getBoolean is true only for a property whose value equals true, ignoring case.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("home", System.getProperty("home"))
                .putExtra("currenttab", Integer.getInteger("currenttab", 0))
                .putExtra("onlauncher", Boolean.getBoolean("onlauncher"))
                .putExtra("from", System.getProperty("from"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Fifty rounds of a 20 ms sleep and a looper drain give server replies and the service
        // binding about a second to arrive.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ViewPager pager = activity.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println("tab " + i + ": " + pager.getAdapter().getPageTitle(i));
        }
        System.out.println("current tab: " + pager.getCurrentItem() + "\nhome package: " + activity.getHomePkg()
                + "\nlauncher service bound: " + (activity.remoteService != null));
        // By now setup has laid out the decor view, so it draws into a bitmap of its own size.
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist; try-with-resources closes the stream even if
        // compress throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
