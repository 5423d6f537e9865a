/*
 * Tells whether a string is null or contains only characters that trim removes.
 */
package com.yuntongxun.plugin.common.common.utils;

/**
 * 字符串工具
 */
public class TextUtil {

    /**
     * null 或去掉空白后为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
