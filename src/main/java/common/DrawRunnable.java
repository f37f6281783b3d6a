/*
 * Wraps a wallpaper DrawEngine in a Runnable so a handler can post it; each run calls the static
 * DrawEngine.draw for that engine.
 */
package common;

import app.theme.beautiful.fishing.village.babybear.LiveWallpaperService.DrawEngine;

public class DrawRunnable implements Runnable {
    private final DrawEngine engine;

    public DrawRunnable(DrawEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        DrawEngine.draw(engine);
    }
}
