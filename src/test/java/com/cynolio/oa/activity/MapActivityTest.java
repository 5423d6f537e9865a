/*
 * Robolectric tests for the map screen. Solid-colour JPEG tiles are written into the map image
 * directory, MapActivity is started, and the main looper is run for a second so the stitched image
 * can load. The tests then check the XImageView's real and shown image rectangles, one drawn
 * pixel, and how taps change the shown width. The last test calls JointBitmapView's static helpers
 * directly with a null tile. All tests use the same tile directory, so each one writes or removes
 * exactly the tiles it depends on.
 */
package com.cynolio.oa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cynolio.oa.R;
import com.cynolio.oa.utils.Constants;
import com.cynolio.oa.view.JointBitmapView;
import com.cynolio.oa.view.XImageView.XImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapActivityTest {

    /** Writes 400x300 tiles zy1 (red), zy2 (green), zy3 (blue) as the screen names them. */
    private static void writeTiles(int... numbers) throws Exception {
        // The array is indexed by n - 1, so only the numbers 1 to 3 are accepted; a 4 would throw
        // ArrayIndexOutOfBoundsException.
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        // Creates the directory so that opening the stream cannot fail on a fresh run; the result
        // is ignored when the directory already exists.
        new File(Constants.SAVED_IMAGE_DIR_PATH_MAP).mkdirs();
        for (int n : numbers) {
            Bitmap tile = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            tile.eraseColor(colors[n - 1]);
            try (FileOutputStream out = new FileOutputStream(Constants.SAVED_IMAGE_DIR_PATH_MAP + "zy" + n + ".jpg")) {
                // Quality 100 keeps the solid colours close to pure, which the pixel thresholds
                // below rely on despite JPEG being lossy.
                tile.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        }
    }

    private static XImageView open() {
        MapActivity a = Robolectric.buildActivity(MapActivity.class).setup().get();
        // setup() has already run create, start and resume; advancing the main looper one second
        // runs the work posted or delayed during startup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return a.findViewById(R.id.ximage_map);
    }

    private static void tap(XImageView v, int x, int y) {
        // Both events share the down time t, and the up comes 50 ms later at the same point, so
        // the view sees a single short tap.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Gives delayed tap handling, such as a scale or a toast, time to finish before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int pixel(XImageView v, int x, int y) {
        // Draws the whole view off screen; real pixel values need the NATIVE graphics mode set on
        // the class.
        Bitmap shot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(shot));
        return shot.getPixel(x, y);
    }

    @Test
    public void showsStitchedTilesAndTapInsideScales() throws Exception {
        writeTiles(1, 2, 3);
        XImageView v = open();
        // 7 x 4 tiles of 400x300, halved by JointBitmapView
        assertEquals(new Rect(0, 0, 1400, 600), v.getRealImageRect());
        int cx = v.getWidth() / 2, cy = v.getHeight() / 2;
        // a little below-right of the centre lies column 3, row 2 of the grid: zy1, red
        int p = pixel(v, cx + 10, cy + 10);
        // The hex form of the pixel is the failure message; the loose bounds allow for JPEG and
        // scaling blur around pure red.
        assertTrue(Integer.toHexString(p), Color.red(p) > 200 && Color.green(p) < 80 && Color.blue(p) < 80);

        // above the image's band across the screen
        int before = v.getShowImageRect().width();
        // y = 1 is at the very top of the view, outside the band the image covers, so the tap must
        // toast "error" and leave the scale alone.
        tap(v, cx, 1);
        assertEquals("error", ShadowToast.getTextOfLatestToast());
        assertEquals(before, v.getShowImageRect().width());

        tap(v, cx, cy);
        // A tap inside the image doubles the shown width, for example 1000 to 2000; the delta of 2
        // absorbs rounding in the scaled rectangle.
        assertEquals(before * 2, v.getShowImageRect().width(), 2);
    }

    @Test
    public void missingTileShowsNothing() throws Exception {
        writeTiles(1, 2);
        // Removes any zy3 left on disk by an earlier test, so exactly one tile is absent.
        new File(Constants.SAVED_IMAGE_DIR_PATH_MAP + "zy3.jpg").delete();
        XImageView v = open();
        // JointBitmapView.newBitmap gave null: no image
        assertTrue(v.getRealImageRect().isEmpty());
        assertTrue(v.getShowImageRect().isEmpty());
    }

    @Test
    public void framingOrStreamingWithAMissingTileGivesNothing() {
        Bitmap tile = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A 2 x 1 layout with its second tile null must give null, and so must a stream from a
        // list that holds a null.
        assertNull(JointBitmapView.drawWhite(RuntimeEnvironment.getApplication(), new Bitmap[]{tile, null}, 2, 1));
        assertNull(JointBitmapView.getStream(Arrays.asList(tile, null, tile, tile)));
    }
}
