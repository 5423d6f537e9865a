/*
 * Static helpers with no shared state. They cover null-safe string checks, a clock that only moves
 * forward, pixel-to-dip rounding, a box blur and a one-button dialog. fastBlurBitmap works on a
 * mutable ARGB copy of the source. It runs blurPass twice over one row-major int array of pixels,
 * first along rows and then along columns.
 */
package com.yuntongxun.plugin.common.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.SystemClock;

/**
 * 插件用的小工具：空串判断、时钟、尺寸换算、模糊图、提示框
 */
public class BackwardSupportUtil {

    public static boolean isNullOrNil(String str) {
        // Only null and length 0 count as empty here, so unlike TextUtil.isEmpty a string of
        // spaces is not empty.
        return str == null || str.length() == 0;
    }

    public static String nullAsNil(String str) {
        return str == null ? "" : str;
    }

    /**
     * 最后一个分隔符之后的文字，如 ("tel=138", "=") 得 "138"；没有分隔符时原样返回
     */
    public static String getLastWords(String str, String separator) {
        if (str == null) {
            return null;
        }
        int index = str.lastIndexOf(separator);
        // With several separators only the last one counts: ("a=b=c", "=") finds index 3 and
        // returns "c".
        return index < 0 ? str : str.substring(index + separator.length());
    }

    /**
     * 开机以来的毫秒数，不受改系统时间影响
     */
    public static long currentTicks() {
        return SystemClock.elapsedRealtime();
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value: 45 px at density 2.0 gives
        // 22.5 + 0.5, which becomes 23.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 盒式模糊：先横向再纵向各取半径 radius 内的平均值，返回新图
     */
    public static Bitmap fastBlurBitmap(Bitmap source, int radius) {
        if (source == null || radius < 1) {
            return null;
        }
        // The blur writes into this copy, so the caller's bitmap is never changed.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        pix = blurPass(blurPass(pix, w, h, radius, 1, w), h, w, radius, w, 1);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // 沿一个方向模糊：每条线 len 个点，点距 step，线距 lineStep
    private static int[] blurPass(int[] in, int len, int lines, int radius, int step, int lineStep) {
        // Results go to a separate array so each average reads only unblurred input from this
        // pass.
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the line ends and n counts only the pixels actually
                // summed. With radius 1, red values 0, 30, 60 become 15, 30, 45.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    // The unsigned shift keeps alpha positive, and the other channels are masked
                    // with 0xff so sign bits from the shift are dropped.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Integer division truncates each channel average before the channels are packed
                // back into one ARGB int.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }

    /**
     * 显示只有确定按钮的提示框
     */
    public static AlertDialog buildDialog(Activity activity, String content, String title, boolean cancelable,
                                          DialogInterface.OnClickListener onOk) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, onOk)
                .create();
        // The dialog is already showing when it is returned, so callers only keep it to dismiss it
        // later.
        dialog.show();
        return dialog;
    }
}
