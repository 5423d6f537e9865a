/*
 * Stand-in for the JPush push service client (the push server can't be had here).
 * It keeps the alias and tags it was given, answers the callback at once, and stops on stopPush.
 * A pushed custom message reaches the app as the ACTION_MESSAGE_RECEIVED broadcast with its text
 * in EXTRA_MESSAGE.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static String alias;
    private static Set<String> tags;
    private static boolean stopped;

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        JPushInterface.tags = tags;
        stopped = false;
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static String getAlias() {
        return alias;
    }

    public static Set<String> getTags() {
        return tags;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }
}
