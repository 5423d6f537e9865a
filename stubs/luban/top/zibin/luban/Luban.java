/*
 * Small replacement for the Luban image compressor (top.zibin.luban.Luban): scales the picture down
 * until its longest side fits the gear's size, writes it into the app's cache under the given name
 * (PNG for a .png name, else JPEG) and reports onStart, then onSuccess with the new file or onError.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {

    /** 第三档：最长边不超过 1280 像素 */
    public static final int THIRD_GEAR = 3;
    private static final int THIRD_GEAR_SIDE = 1280;

    private final File cacheDir;
    private File file;
    private String filename;
    private OnCompressListener listener;

    private Luban(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static Luban get(Context context) {
        return new Luban(context.getCacheDir());
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    public Luban putGear(int gear) {
        return this;
    }

    public Luban setFilename(String filename) {
        this.filename = filename;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        listener.onStart();
        try {
            listener.onSuccess(compress());
        } catch (IOException e) {
            listener.onError(e);
        }
    }

    private File compress() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > THIRD_GEAR_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("无法读取图片: " + file);
        }
        String name = filename != null ? filename : file.getName();
        File out = new File(cacheDir, name);
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(name.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 60, os);
        }
        return out;
    }
}
