/*
 * Looks up a layout or view id by its resource name in the context's own package; Android returns
 * 0 when nothing matches.
 */
package cn.norrovia.utils;

import android.content.Context;

/**
 * Looks resources up by name in the context's package.
 */
public class CPResourceUtil {
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
