/*
 * Builds a compact one-line string of the current call stack, keeping only frames whose class name
 * contains com.yuntongxun.ecsdk. toString returns the same trace, so concatenating an instance
 * into a log message records the stack at the moment the string is built.
 */
package com.yuntongxun.plugin.voip;

public class DebuggerTrace {

    private static final String TAG = "RongXin.DebuggerTrace";

    public static String printStackTrace() {
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        // Frames at indices 0 to 2 are always skipped, so a stack of fewer than four frames yields
        // an empty string. So does a stack with no matching frames.
        if ((stackTraceElements == null) || (stackTraceElements.length < 4)) {
            return "";
        }  else {

            StringBuilder strBuilder = new StringBuilder();
            for (int i = 3; i < stackTraceElements.length; i++) {
                if (!stackTraceElements[i].getClassName().contains("com.yuntongxun.ecsdk")) {
                    continue;
                }
                strBuilder.append("[");
                // 去掉 "com.yuntongxun." 前缀
                strBuilder.append(stackTraceElements[i].getClassName().substring(15));
                strBuilder.append(":");
                strBuilder.append(stackTraceElements[i].getMethodName());
                strBuilder.append("(");
                strBuilder.append(stackTraceElements[i].getLineNumber());
                strBuilder.append(")");
                strBuilder.append("]");
            }
            return strBuilder.toString();
        }
    }

    @Override
    public String toString() {
        return printStackTrace();
    }

}
