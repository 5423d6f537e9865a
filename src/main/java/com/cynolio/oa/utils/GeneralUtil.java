/*
 * Collects stateless static helpers. Intent builders open UrlImageActivity with url, title and
 * session extras. An avatar helper shows a picture through ImageLoader or falls back to text on a
 * circle background. The rest are small checks, conversions and date formatting. The only shared
 * state is the Random used for background picks.
 */
package com.cynolio.oa.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynolio.oa.R;
import com.cynolio.oa.activity.UrlImageActivity;
import com.cynolio.oa.application.OA;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 通用工具
 */
public class GeneralUtil {

    /**
     * Keys for the extras put by the startUrlActivity overloads; whatever reads them must use the
     * same strings.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SESSION_ID = "sessionId";
    public static final String EXTRA_WEBVIEW_BASE = "webviewBase";

    /**
     * Backgrounds for getRandomRes. The index runs from 0 to length-1, so adding an entry widens
     * the choice with no other change.
     */
    private static final int[] RANDOM_RES = {R.drawable.text_shape_circle_5,
            R.drawable.text_shape_circle_green, R.drawable.text_shape_circle_orange};
    private static final Random RANDOM = new Random();

    /**
     * 打开网页
     */
    public static void startUrlActivity(Context context, String url) {
        context.startActivity(urlIntent(context, url));
    }

    /**
     * 打开网页，showTitle 为 true 时显示标题栏
     */
    public static void startUrlActivity(Context context, String url, boolean showTitle, String title) {
        Intent intent = urlIntent(context, url);
        // With showTitle false no title extra is put at all, so the title argument has no effect.
        if (showTitle) {
            intent.putExtra(EXTRA_TITLE, title);
        }
        context.startActivity(intent);
    }

    /**
     * 带会话打开网页：加载前为 webviewBase 设置会话 cookie
     */
    public static void startUrlActivity(Context context, String url, String sessionId, String webviewBase) {
        context.startActivity(urlIntent(context, url).putExtra(EXTRA_SESSION_ID, sessionId)
                .putExtra(EXTRA_WEBVIEW_BASE, webviewBase));
    }

    /**
     * 带会话打开网页（内网应用）
     */
    public static void startUrlActivity(Context context, String url, String sessionId, String webviewBase, String mapLoginUrl) {
        startUrlActivity(context, url, sessionId, webviewBase);
    }

    private static Intent urlIntent(Context context, String url) {
        return new Intent(context, UrlImageActivity.class).putExtra(EXTRA_URL, url);
    }

    /**
     * 有图片地址时显示图片，否则在圆形背景上显示文字；没有图片的图片控件留在文字之上，之后设置的图片照常显示
     */
    public static void setImage(String picture, TextView textView, ImageView imageView, String text) {
        setImage(picture, textView, imageView, text, R.drawable.text_shape_circle_5);
    }

    public static void setImage(String picture, TextView textView, ImageView imageView, String text, int background) {
        // Null, an empty string and the literal text "null" all take the text path.
        if (picture == null || picture.length() == 0 || "null".equals(picture)) {
            // Clearing the drawable stops a reused ImageView from still showing an earlier picture
            // over the text.
            imageView.setImageDrawable(null);
            textView.setVisibility(View.VISIBLE);
            textView.setBackgroundResource(background);
            textView.setText(text);
        } else {
            // The picture path hides the text and loads with the default-avatar options. Those
            // show the gray avatar while loading, for an empty uri and on failure.
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(picture, imageView, ImageLoaderManager.IMAGE_OPTION_DEFAULT_PIC);
        }
    }

    /**
     * 随机取一个圆形背景
     */
    public static int getRandomRes() {
        return RANDOM_RES[RANDOM.nextInt(RANDOM_RES.length)];
    }

    /**
     * 大陆手机号
     */
    public static boolean checkPhone(String phone) {
        // matches needs the whole string to fit: 11 digits, a leading 1, then 3-9. A number
        // starting with 12 fails on the second digit, and a 10-digit one fails on length.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * null 与 "null" 都当作空串
     */
    public static String checkNull(String str) {
        // Any other input comes back unchanged, so "NULL" or " null" are kept as they are.
        return str == null || "null".equals(str) ? "" : str;
    }

    /**
     * 版本名
     */
    public static String getVersion() {
        try {
            // Looks up the app's own package through the context from OA.getContext() and returns
            // its versionName. NameNotFoundException yields an empty string.
            Context context = OA.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 读本地图片，不存在时返回 null
     */
    public static Bitmap getLoacalBitmap(String path) {
        try {
            return BitmapFactory.decodeStream(new FileInputStream(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // which becomes 5.0 and truncates to 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int w, int h) {
        // Draws the drawable stretched over a new w by h ARGB bitmap; a w or h of 0 makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static String convertFromDateToYear(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String convertFromDateToMonth(long time) {
        return format("MM-dd HH:mm", time);
    }

    public static String convertFromDateToDay(long time) {
        return format("dd HH:mm", time);
    }

    public static String convertFromDateToHour(long time) {
        return format("HH:mm", time);
    }

    /**
     * Each call builds a new SimpleDateFormat, so no formatter is shared between threads. It uses
     * the device's default time zone and locale.
     */
    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
