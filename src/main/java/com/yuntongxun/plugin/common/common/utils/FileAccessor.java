/*
 * Holds the export directory path, a voip/export folder under the external storage root, computed
 * once when the class loads.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.os.Environment;

import java.io.File;

public class FileAccessor {

    /**
     * 通话录音导出的目录
     */
    public static final String EXPORT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "voip" + File.separator + "export";
}
