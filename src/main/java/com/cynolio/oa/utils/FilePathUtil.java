/*
 * Resolves a Uri to a local path. File Uris return their own path, and any other Uri is streamed
 * into a new file in the cache directory. That file's path is returned even when the copy threw,
 * so it may point at an empty or partial file.
 */
package com.cynolio.oa.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把相册等返回的 Uri 转成本地文件路径：file 直接取路径，其他内容复制到缓存目录
 */
public class FilePathUtil {

    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The name uses the current milliseconds so each pick gets its own file; two picks in the
        // same millisecond would share one.
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks and stops once read returns 0 or -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getPath();
    }
}
