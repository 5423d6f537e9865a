/*
 * Declares the custom permission name strings for this application's package, plus one constant
 * that holds a platform-defined permission name instead of a custom one.
 */
package com.cynolio.oa;

public final class Manifest {
    public static final class permission {
        public static final String INCOMING_CALL = "com.cynolio.oa.permission.INCOMING_CALL";
        public static final String JPUSH_MESSAGE = "com.cynolio.oa.permission.JPUSH_MESSAGE";
        public static final String RECEIVE_MSG = "com.cynolio.oa.permission.RECEIVE_MSG";
        public static final String RECEIVE_USER_PRESENT = "android.permission.RECEIVE_USER_PRESENT";
    }
}
