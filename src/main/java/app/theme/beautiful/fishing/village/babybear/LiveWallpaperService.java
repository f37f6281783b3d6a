/*
 * Shows a live wallpaper that paints one bundled drawable at the top-left corner of the wallpaper
 * surface. The service creates a DrawEngine for each wallpaper instance. The engine decodes the
 * bitmap when constructed, draws it each time it becomes visible, and removes its pending callback
 * from the handler when hidden or after a draw. When destroyed, it also frees the bitmap. The
 * lifecycle callbacks and the draw routine share the handler, the visibility flag and the bitmap.
 */
package app.theme.beautiful.fishing.village.babybear;

import common.DrawRunnable;
import common.ResourceUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class LiveWallpaperService extends WallpaperService {

    public class DrawEngine extends Engine {
        Handler handler = new Handler();
        private boolean visible;
        private Paint paint = new Paint();
        Bitmap wallpaperBitmap;
        private final Runnable drawRunnable = new DrawRunnable(this);

        public static void draw(DrawEngine obj) {
            obj.drawFrame();
        }

        public DrawEngine() {
            // The drawable is looked up by its resource name, so a drawable named wallpaper must
            // exist in the package. If decoding fails, the field stays null and drawFrame tries
            // the decode again.
            wallpaperBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), ResourceUtils.getIdentifier(getApplicationContext(), "drawable", "wallpaper"));
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(2);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStyle(Paint.Style.STROKE);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            handler.removeCallbacks(drawRunnable);
            // The null and isRecycled checks stop a failed decode or a second destroy from calling
            // recycle on a missing or already freed bitmap.
            if (wallpaperBitmap != null && !wallpaperBitmap.isRecycled()) {
                wallpaperBitmap.recycle();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                drawFrame();
            } else {
                handler.removeCallbacks(drawRunnable);
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                int xPixelOffset, int yPixelOffset) {
        }

        private void drawFrame() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                // lockCanvas can return null while the surface is not ready. In that case nothing
                // is drawn or posted for this frame.
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    canvas.save();
                    if (wallpaperBitmap == null) {
                        wallpaperBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), ResourceUtils.getIdentifier(getApplicationContext(), "drawable", "wallpaper"));
                    }
                    if (wallpaperBitmap != null) {
                        canvas.drawBitmap(wallpaperBitmap, 0, 0f, paint);
                    }
                    canvas.restore();
                }
            } finally {
                // Unlocking sits in finally so the surface is released even if drawing throws. It
                // runs only when a canvas was actually locked.
                if (canvas != null)
                    holder.unlockCanvasAndPost(canvas);
            }
            handler.removeCallbacks(drawRunnable);
        }
    }

    @Override
    public Engine onCreateEngine() {
        return new DrawEngine();
    }

}
