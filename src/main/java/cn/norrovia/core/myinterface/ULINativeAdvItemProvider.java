/*
 * Makes a channel's native ad item for one position id.
 */
package cn.norrovia.core.myinterface;

import android.app.Activity;

/**
 * Makes a channel's native ad item for one position id.
 */
public interface ULINativeAdvItemProvider {
    /**
     * ULNativeAdvItemCacher calls loadAd on the returned item immediately.
     */
    ULINativeAdvItem getItem(Activity activity, String paramKey, ULINativeAdvItemCallback callback);
}
