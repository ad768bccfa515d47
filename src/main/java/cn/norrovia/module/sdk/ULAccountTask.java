/*
 * Writes statistics records as comma-joined log lines. When built as a module, it handles the
 * String[] payload of the event eventULAccountTask; postData can also be called directly.
 */
package cn.norrovia.module.sdk;

import android.text.TextUtils;

import cn.norrovia.core.ULLog;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;

/**
 * Statistics records. The statistics server is not part of this code: each record is written to the
 * log as one line. A module of s_sdk_modules; it posts each String[] of the event eventULAccountTask.
 */
public class ULAccountTask {
    private static final String TAG = "ULAccountTask";

    public ULAccountTask() {
        // Priority -1 places it after every listener of priority 0 or higher for this type.
        ULEventDispatcher.getInstance().addEventListener("eventULAccountTask", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent e) {
                // The event data must be a String[]; anything else throws a ClassCastException.
                postData((String[]) e.data);
            }
        });
    }

    public static void postData(String[] data) {
        ULLog.i(TAG, TextUtils.join(",", data));
    }
}
