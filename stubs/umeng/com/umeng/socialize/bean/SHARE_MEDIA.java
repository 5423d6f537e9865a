/*
 * Plain stand-in for the Umeng share platforms (com.umeng.socialize.bean.SHARE_MEDIA).
 */
package com.umeng.socialize.bean;

/**
 * Only two of Umeng's platforms.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
