package com.cynolio.oa.utils;

import android.os.Environment;

/**
 * 常量
 */
public class Constants {
    //拍照图片保存目录
    public static final String SAVED_IMAGE_DIR_PATH = Environment.getExternalStorageDirectory().getPath() + "/oa/image/";
    //地图切片保存目录
    public static final String SAVED_IMAGE_DIR_PATH_MAP = Environment.getExternalStorageDirectory().getPath() + "/oa/map/";
}
