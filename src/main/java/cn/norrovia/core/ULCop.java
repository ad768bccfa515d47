/*
 * Holds the online parameters in one static JSON object and reads ints from it, clamped to a
 * range.
 */
package cn.norrovia.core;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * The online parameters. They stay empty until setCopJsonObject is called: their server is not part
 * of this code.
 */
public class ULCop {
    public static final String ADV_OPPO_INTER_REQUEST_CD = "s_sdk_adv_oppo_inter_request_cd";

    private static JsonObject copJsonObject = new JsonObject();

    public static JsonObject getCopJsonObject() {
        return copJsonObject;
    }

    public static void setCopJsonObject(JsonObject json) {
        copJsonObject = json;
    }

    /**
     * 无此键时返回def，否则把值限制在[min, max]内
     */
    public static int getCopIntRange(String key, int def, int min, int max) {
        JsonValue value = copJsonObject.get(key);
        if (value == null) {
            return def;
        }
        // For example, min 0 and max 60 turn 100 into 60 and -5 into 0; a value that is not a
        // number throws.
        return Math.max(min, Math.min(max, value.asInt()));
    }
}
