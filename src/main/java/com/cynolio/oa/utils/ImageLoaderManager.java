/*
 * Defines shared display options: a gray default avatar while loading, for an empty uri and on
 * failure, with caching in memory. init installs these options as ImageLoader's defaults, and it
 * must run before any displayImage call.
 */
package com.cynolio.oa.utils;

import android.content.Context;

import com.cynolio.oa.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载配置
 */
public class ImageLoaderManager {

    //默认头像的显示配置
    public static final DisplayImageOptions IMAGE_OPTION_DEFAULT_PIC = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_touxiang_persion_gray)
            .showImageForEmptyUri(R.drawable.icon_touxiang_persion_gray)
            .showImageOnFail(R.drawable.icon_touxiang_persion_gray)
            .cacheInMemory(true)
            .build();

    public static void init(Context context) {
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(IMAGE_OPTION_DEFAULT_PIC)
                .build());
    }
}
