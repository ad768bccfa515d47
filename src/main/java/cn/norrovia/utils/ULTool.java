/*
 * Static helpers for reading JSON values with defaults, choosing between online parameters and
 * config, picking a random part of a split string, and reading screen orientation.
 */
package cn.norrovia.utils;

import android.content.Context;
import android.content.res.Configuration;

import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULCop;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.Random;

public class ULTool {
    private static final Random random = new Random();

    /**
     * 取字符串值，非字符串的值取其json文本；json为空或无此键时返回def
     */
    public static String GetJsonVal(JsonObject json, String key, String def) {
        JsonValue value = json == null ? null : json.get(key);
        if (value == null) {
            return def;
        }
        // A number 3 returns "3", the string a returns a without quotes, and a JSON null returns
        // "null".
        return value.isString() ? value.asString() : value.toString();
    }

    public static boolean GetJsonValBoolean(JsonObject json, String key, boolean def) {
        // Returns def when json is null or the key is missing.
        return json == null ? def : json.getBoolean(key, def);
    }

    public static JsonObject GetJsonValObject(JsonObject json, String key, JsonObject def) {
        JsonValue value = json == null ? null : json.get(key);
        // A value that is not an object throws, so only a missing key or null json yields def.
        return value == null ? def : value.asObject();
    }

    /**
     * 按regex分割后随机取一个
     */
    public static String getRandomParamBySplit(String param, String regex) {
        String[] params = param.split(regex);
        // For example, "p1|p2" split on "\\|" returns either part with equal chance, and an empty
        // param returns an empty string.
        return params[random.nextInt(params.length)];
    }

    /**
     * 在线参数有此键时取在线参数（空值也算），否则取配置，都没有时返回def
     */
    public static String getCopOrConfigString(String key, String def) {
        JsonObject cop = ULCop.getCopJsonObject();
        return GetJsonVal(cop.get(key) != null ? cop : ULConfig.getConfigJsonObject(), key, def);
    }

    public static JsonObject getCopOrConfigObject(String key, JsonObject def) {
        JsonObject cop = ULCop.getCopJsonObject();
        // The same rule as getCopOrConfigString: an online key of any value hides the config's
        // value.
        return GetJsonValObject(cop.get(key) != null ? cop : ULConfig.getConfigJsonObject(), key, def);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static String[] getStrArray(String... strings) {
        // Returns the varargs array itself, which is convenient for building event data inline.
        return strings;
    }
}
