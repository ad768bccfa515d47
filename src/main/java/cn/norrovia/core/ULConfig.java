/*
 * Holds the SDK's static config, parsed once from the app's assets/ul_config.json file.
 */
package cn.norrovia.core;

import android.content.Context;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The SDK's config, the JSON of assets/ul_config.json.
 */
public class ULConfig {
    private static final String TAG = "ULConfig";
    /**
     * Starts as an empty object, so lookups made before the load, or after a failed one, return
     * their defaults.
     */
    private static JsonObject configJsonObject = new JsonObject();

    public static JsonObject getConfigJsonObject() {
        return configJsonObject;
    }

    static void loadConfig(Context context) {
        // The reader is closed either way; on any failure the previous object is kept.
        try (Reader reader = new InputStreamReader(context.getAssets().open("ul_config.json"), "UTF-8")) {
            configJsonObject = Json.parse(reader).asObject();
        } catch (Exception e) {
            ULLog.e(TAG, "load ul_config.json error:" + e.toString());
        }
    }
}
