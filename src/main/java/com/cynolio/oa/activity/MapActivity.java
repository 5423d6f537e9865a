/*
 * Shows a large map image, assembled from tile bitmaps read out of a fixed storage directory,
 * inside a zoomable XImageView. onCreate decodes 28 tiles from three repeated file names and joins
 * them with JointBitmapView.newBitmap. It hands the result to the view, which zooms around its
 * centre once it reports a successful load. A single tap inside the area where the image shows
 * zooms around the tapped point, and a tap outside shows a toast. getIntentExtra is a separate
 * path that parses an intent string into TempObj records, counts entries sharing the first entry's
 * numbers, and decodes each entry's bitmap into the bitmaps field.
 */
package com.cynolio.oa.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.cynolio.oa.R;
import com.cynolio.oa.activity.base.BaseActivity;
import com.cynolio.oa.utils.Constants;
import com.cynolio.oa.view.JointBitmapView;
import com.cynolio.oa.view.XImageView.XImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MapActivity extends BaseActivity {
    private XImageView xImageView;
    private ImageView ivFlag;
    /**
     * Filled only by getIntentExtra, with one decoded bitmap per parsed entry in entry order; an
     * entry whose file is missing or cannot be decoded leaves a null slot.
     */
    private Bitmap[] bitmaps;
    private List<TempObj> tempObjs = new ArrayList<>();
    /**
     * heiCount counts entries whose first number equals the first entry's first number, and
     * widCount those whose second number equals the first entry's second. Both start at zero and
     * are only ever incremented, so a second call to getIntentExtra would keep adding.
     */
    private int widCount = 0, heiCount = 0;

    /**
     * Expects a "filenames" extra of entries separated by '/', each starting with two
     * comma-separated integers; the whole entry becomes the file name. For "0,0,a/0,1,b/1,0,c",
     * w=0 and h=0, so heiCount becomes 2 (first two entries) and widCount 2 (first and third). A
     * missing extra throws NullPointerException at split, and a non-numeric or absent field throws
     * NumberFormatException or ArrayIndexOutOfBoundsException.
     */
    private void getIntentExtra() {
        String[] strs = getIntent().getStringExtra("filenames").split("/");
        String s = strs[0];
        int w = Integer.parseInt(strs[0].split(",")[0]), h = Integer.parseInt(strs[0].split(",")[1]);
        // The loop starts at index 0, so the first entry also counts toward both totals.
        for (int i = 0; i < strs.length; i++) {
            if (w == Integer.parseInt(strs[i].split(",")[0])) {
                heiCount++;

            }
            if (h == Integer.parseInt(strs[i].split(",")[1])) {
                widCount++;
            }
            String[] temp = strs[i].split(",");
            tempObjs.add(new TempObj(Integer.parseInt(temp[0]), Integer.parseInt(temp[1]), strs[i]));
        }
        List<Bitmap> bitmaps = new ArrayList<>();
        for (int i = 0; i < tempObjs.size(); i++) {
            bitmaps.add(getBitmap(tempObjs.get(i).getFilename()));
            LogUtils.d(tempObjs.get(i).getFilename());
        }
        this.bitmaps = bitmaps.toArray(new Bitmap[bitmaps.size()]);
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_map);

        // A local array that shadows the bitmaps field: always these three files in a fixed
        // pattern, 28 entries, the product of the 7 and 4 passed to newBitmap below. Missing files
        // come back as null entries.
        Bitmap[] bitmaps = new Bitmap[]{
                getBitmap("zy1.jpg"), getBitmap("zy2.jpg"),
                getBitmap("zy3.jpg"), getBitmap("zy1.jpg"),
                getBitmap("zy2.jpg"), getBitmap("zy3.jpg"),
                getBitmap("zy3.jpg"), getBitmap("zy1.jpg"),
                getBitmap("zy2.jpg"), getBitmap("zy3.jpg"),
                getBitmap("zy1.jpg"), getBitmap("zy2.jpg"),
                getBitmap("zy3.jpg"), getBitmap("zy3.jpg"),
                getBitmap("zy1.jpg"), getBitmap("zy2.jpg"),
                getBitmap("zy3.jpg"), getBitmap("zy1.jpg"),
                getBitmap("zy2.jpg"), getBitmap("zy3.jpg"),
                getBitmap("zy3.jpg"), getBitmap("zy1.jpg"),
                getBitmap("zy2.jpg"), getBitmap("zy3.jpg"),
                getBitmap("zy1.jpg"), getBitmap("zy2.jpg"),
                getBitmap("zy3.jpg"), getBitmap("zy3.jpg"),
        };

        xImageView = (XImageView) findViewById(R.id.ximage_map);
        ivFlag = (ImageView) findViewById(R.id.iv_map_flag);
        xImageView.setImage(JointBitmapView.newBitmap(bitmaps,7, 4));
        // Logs the counters as they stand; nothing in onCreate changes them.
        LogUtils.d(widCount + ", " + heiCount);
        xImageView.setActionListener(new XImageView.OnActionListener() {

            @Override
            public void onSingleTapped(XImageView view, MotionEvent event, boolean onImage) {
                Rect showImageRect = null;
                // When the real image is taller than the shown part, the hit area spans the full
                // display width and the shown height, centred vertically. With a 1920-pixel-high
                // display and a shown height of 1000, top is (1920 − 1000) / 2 = 460 and bottom is
                // 1920 − 460 = 1460.
                if (view.getRealImageRect().height() - view.getShowImageRect().height() > 0) {
                    showImageRect = new Rect(0, (getWindowManager().getDefaultDisplay().getHeight() - view.getShowImageRect().height()) / 2, getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight() - (getWindowManager().getDefaultDisplay().getHeight() - view.getShowImageRect().height()) / 2);
                } else {
                    showImageRect = view.getRealImageRect();
                }
                // Raw coordinates, relative to the screen, are used both for the hit test and as
                // the zoom centre.
                if (showImageRect.contains((int) event.getRawX(), (int) event.getRawY())) {

                    view.scaleCenter((int) event.getRawX(), (int) event.getRawY());
                } else {
                    Toast.makeText(MapActivity.this, "error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public boolean onDoubleTapped(XImageView view, MotionEvent event) {

                return false;
            }

            @Override
            public void onLongPressed(XImageView view, MotionEvent event) {

            }

            @Override
            public void getVisibleRect(Rect visibleRect) {

            }

            @Override
            public void onSetImageFinished(XImageView view, boolean success, Rect realImageRect) {
                // Zooms around the middle of the view, at half its width and height, only when
                // loading succeeded.
                if (success == true) {
                    xImageView.scaleCenter(view.getWidth() / 2, view.getHeight() / 2);
                }
                Rect top = new Rect(view.getRealImageRect().width() / 3, view.getRealImageRect().height() / 3, view.getRealImageRect().width() / 3 * 2, view.getRealImageRect().height() / 3 * 2);
            }

        });

    }

    /**
     * Builds the path by plain concatenation, so the directory constant must end with a separator.
     * Returns null when the file is absent, and BitmapFactory.decodeFile also yields null for a
     * file it cannot decode; callers get no exception either way.
     */
    private Bitmap getBitmap(String filename) {
        File file = new File(Constants.SAVED_IMAGE_DIR_PATH_MAP + filename);
        Bitmap bitmap = null;
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(Constants.SAVED_IMAGE_DIR_PATH_MAP + filename);
        } else {
            LogUtils.e(filename + " is not exists.");
            LogUtils.e("bitmap " + filename + " is null!");
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * One parsed entry from getIntentExtra: its two leading numbers as width and height, and the
     * whole entry string as the file name.
     */
    private class TempObj {
        private int width, height;
        private String filename;

        private TempObj(int width, int height, String filename) {
            setWidth(width);
            setHeight(height);
            setFilename(filename);
        }

        public void setFilename(String filename) {

            this.filename = filename;
        }

        public String getFilename() {

            return filename;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
