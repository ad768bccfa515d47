/*
 * Keeps one synchronized set of "method|advId" keys for the requests the game has open.
 */
package cn.norrovia.core;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The game's requests in flight, keyed by method and advId.
 */
public class ULRequestManager {
    private static final Set<String> requestTasks = Collections.synchronizedSet(new HashSet<String>());

    private static String getKey(String method, JsonObject json) {
        // For example, "/c/openAdv|a1"; a request without advId gets "/c/openAdv|" and shares that
        // key with every other such request.
        return method + "|" + ULTool.GetJsonVal(json, "advId", "");
    }

    static void addRequestTask(String method, JsonObject json) {
        // Adding the same key twice keeps one entry, so a single remove clears it.
        requestTasks.add(getKey(method, json));
    }

    static void removeRequestTask(String method, JsonObject json) {
        requestTasks.remove(getKey(method, json));
    }

    public static boolean getRequestTaskState(String method, JsonObject json) {
        return requestTasks.contains(getKey(method, json));
    }
}
