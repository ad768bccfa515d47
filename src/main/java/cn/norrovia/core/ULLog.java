/*
 * Passes each level straight to android.util.Log under the caller's tag.
 */
package cn.norrovia.core;

import android.util.Log;

/**
 * The SDK's logs, over android.util.Log.
 */
public class ULLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
