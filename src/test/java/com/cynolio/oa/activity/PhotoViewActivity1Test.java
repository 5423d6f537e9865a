/*
 * Checks that PhotoViewActivity1 loads and shows the image named by its IMAGEURL extra. An 8 x 6
 * PNG is served from the test server, and the test polls until the ImageView holds a drawable.
 */
package com.cynolio.oa.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.cynolio.oa.R;
import com.cynolio.oa.TestSupport;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

public class PhotoViewActivity1Test extends ContactsTestBase {

    @Test
    public void showsTheImageOfTheUrl() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // ImageIO runs on the plain JVM, so a blank 8 x 6 image can be encoded without Android.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        server.files().put("files/9/a.png", png.toByteArray());
        PhotoViewActivity1 a = start(PhotoViewActivity1.class, new Intent().putExtra("IMAGEURL", server.base() + "/files/9/a.png"));
        ImageView photo = a.findViewById(R.id.photoView);
        // Each poll moves the main looper on by 50 ms, so results posted by the loader can reach
        // the view.
        assertTrue(TestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // Picasso hands results over in 200 ms batches
            return photo.getDrawable() != null;
        }));
    }
}
