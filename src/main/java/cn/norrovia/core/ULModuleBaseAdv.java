/*
 * Base class of ad channels and the router that picks one for each ad request. Each subclass
 * registers itself in channelMap under its trimmed class name when it is constructed. dispatchAdv
 * reads the adv's type and "|"-separated priority from s_sdk_common_base_adv_info and fires a show
 * event for the first fitting channel, recording that channel per advId. A channel that fails
 * calls showNextAdv, which resumes after the recorded channel. The static show* methods report
 * results to the game through callGame.
 */
package cn.norrovia.core;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An ad channel. The channel's name is the module's simple class name less "UL" and "Adv"; a
 * /c/openAdv request goes to the first channel of the adv's priority that serves its type, as the
 * event "eventShow" + channel + type + "Adv".
 */
public abstract class ULModuleBaseAdv {
    private static final String TAG = "ULModuleBaseAdv";

    /**
     * dispatchAdv matches the lowercase part after "type" against the config's type string; for
     * example, typeInterstitial matches "interstitial".
     */
    public enum advType {
        typeSplash, typeUrl, typeVideo, typeBanner, typeInterstitial, typeIcon, typeEmbedded, typeGift
    }

    /**
     * A channel name maps to one module; a second module whose name gives the same channel
     * replaces the first.
     */
    private static final HashMap<String, ULModuleBaseAdv> channelMap = new HashMap<>();
    // advId对应当前派发到的渠道
    private static final Map<String, String> dispatchChannelMap = new ConcurrentHashMap<>();

    /**
     * Checked by dispatchAdv, which skips this channel for these types.
     */
    private final HashSet<advType> disableAdvTypes = new HashSet<>();

    /**
     * onConstructorAdv runs inside this constructor, before any field initializer of the subclass.
     * For ULOppoAdv, the name is 9 characters long, so substring(2, 6) registers the channel
     * "Oppo".
     */
    public ULModuleBaseAdv() {
        onConstructorAdv();
        String name = getClass().getSimpleName();
        channelMap.put(name.substring(2, name.length() - 3), this);
    }

    public abstract void initModuleAdv();

    public abstract void onConstructorAdv();

    public abstract void showSplashAdv(JsonValue json);

    public abstract void showUrlAdv(JsonValue json);

    public abstract void showVideoAdv(JsonValue json);

    public abstract void showBannerAdv(JsonValue json);

    public abstract void showInterstitialAdv(JsonValue json);

    public abstract void showIconAdv(JsonValue json);

    public abstract void showEmbeddedAdv(JsonValue json);

    public abstract void showGiftAdv(JsonValue json);

    public abstract void closeAdv(JsonValue json);

    public abstract void onInitModule();

    public abstract void onDisposeModule();

    public abstract String onJsonAPI(String paramJson);

    public abstract JsonObject onResultChannelInfo(JsonObject baseInfo);

    public abstract void onShowSuccess(advType type);

    public abstract void onShowFailed(advType type);

    public abstract void onShowCancel(advType type);

    public abstract String onJsonRpcCall(String method);

    /**
     * 本渠道不处理这些类型的广告
     */
    public void setDisableAdvPriority(advType... types) {
        for (advType type : types) {
            disableAdvTypes.add(type);
        }
    }

    /**
     * Returns null when either the base adv info or the entry for advId is missing.
     */
    public static JsonObject getBaseAdvInfoObjById(String advId) {
        return ULTool.GetJsonValObject(ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_adv_info", null), advId, null);
    }

    /**
     * Returns an empty string when the adv or its groupId is missing.
     */
    public static String getBaseAdvInfoGroupIdById(String advId) {
        return ULTool.GetJsonVal(getBaseAdvInfoObjById(advId), "groupId", "");
    }

    public static String getBaseAdvInfoTypeById(String advId) {
        return ULTool.GetJsonVal(getBaseAdvInfoObjById(advId), "type", "");
    }

    /**
     * Hands the request to the channel after the one that failed it, or fails it when none is left
     * or isStopDispatch is true.
     */
    public static void showNextAdv(advType type, JsonObject json, boolean isStopDispatch) {
        if (isStopDispatch) {
            failDispatch(type, json);
        } else {
            // The recorded channel is the one that just failed, so dispatch resumes after it; when
            // nothing is recorded for this advId, it gets null and starts from the first channel.
            dispatchAdv(json, dispatchChannelMap.get(ULTool.GetJsonVal(json, "advId", "")));
        }
    }

    /**
     * Sends the request to the first channel after failedChannel (all of them when it is null) in
     * the adv's priority that serves the adv's type.
     */
    static void dispatchAdv(JsonObject json, String failedChannel) {
        String advId = ULTool.GetJsonVal(json, "advId", "");
        String typeName = getBaseAdvInfoTypeById(advId);
        // A type string that matches no enum value leaves type null, so every channel is skipped
        // and the request fails with a null type.
        advType type = null;
        for (advType it : advType.values()) {
            if (it.name().substring(4).toLowerCase().equals(typeName)) {
                type = it;
            }
        }
        // For example, "Oppo|Vivo" gives ["Oppo", "Vivo"]; a missing priority gives one empty
        // name, which no channel matches.
        String[] channels = ULTool.GetJsonVal(getBaseAdvInfoObjById(advId), "priority", "").split("\\|");
        // With priority "A|B|C" and failedChannel "A", A is skipped, started turns true after it,
        // and B is tried next. A failedChannel absent from the list never starts the walk, so the
        // request fails.
        boolean started = failedChannel == null;
        for (String channel : channels) {
            ULModuleBaseAdv module = channelMap.get(channel);
            if (started && type != null && module != null && !module.disableAdvTypes.contains(type)) {
                // Recorded before the event, so a channel that fails during its handler already
                // finds itself as the failed channel.
                dispatchChannelMap.put(advId, channel);
                // An interstitial adv on the channel Oppo fires "eventShowOppoInterAdv", and a
                // video adv fires "eventShowOppoVideoAdv".
                String showName = type == advType.typeInterstitial ? "Inter" : type.name().substring(4);
                ULEventDispatcher.getInstance().dispatchEventWith("eventShow" + channel + showName + "Adv", json);
                return;
            }
            started = started || channel.equals(failedChannel);
        }
        failDispatch(type, json);
    }

    private static void failDispatch(advType type, JsonObject json) {
        ULLog.e(TAG, "no channel left for " + json);
        showFailed(type, json);
        // A splash adv that no channel can show also finishes the splash activity, so the game is
        // shown.
        if (type == advType.typeSplash) {
            ULSplashActivity.removeULSplash();
        }
    }

    //**************************************   回调游戏    ************************************************/
    public static void callGame(String method, int code, String msg, JsonValue json, JsonObject nativeData) {
        // A null json sends empty advId and userData; a non-object json throws.
        JsonObject requestJson = json == null ? null : json.asObject();
        JsonObject params = new JsonObject();
        params.add("code", code);
        params.add("msg", msg);
        params.add("advId", ULTool.GetJsonVal(requestJson, "advId", ""));
        params.add("userData", ULTool.GetJsonVal(requestJson, "userData", ""));
        if (nativeData != null) {
            params.add("nativeData", nativeData);
        }
        NorroViaManager.JsonRpcCall(method, params);
    }

    /**
     * Code 2 only reports a loaded adv; the request stays recorded until showAdv or showFailed.
     */
    public static void showReady(advType type, JsonObject json) {
        callGame("/c/openAdvResult", 2, "show adv ready", json, null);
    }

    public static void showAdv(advType type, JsonObject json) {
        // Removing the request task ends it for ULRequestManager; code 1 means shown.
        ULRequestManager.removeRequestTask("/c/openAdv", json);
        callGame("/c/openAdvResult", 1, "show adv success", json, null);
    }

    public static void showFailed(advType type, JsonObject json) {
        // Code 0; the request is also removed.
        ULRequestManager.removeRequestTask("/c/openAdv", json);
        callGame("/c/openAdvResult", 0, "show adv failed", json, null);
    }

    public static void showClose(advType type, JsonObject json) {
        // Close, click and the native results leave the request tasks untouched.
        callGame("/c/closeAdvResult", 1, "show adv closed", json, null);
    }

    public static void showClicked(advType type, JsonObject json) {
        callGame("/c/clickAdvResult", 1, "show adv clicked", json, null);
    }

    public static void showCloseResultSuccess(JsonObject json) {
        callGame("/c/closeAdvResult", 1, "close adv success", json, null);
    }

    public static void showCloseResultFailed(JsonObject json) {
        callGame("/c/closeAdvResult", 0, "close adv failed", json, null);
    }

    public static void showNativeAdvResultSuccess(JsonObject nativeData, JsonObject json) {
        callGame("/c/showNativeAdvResult", 1, "show native adv success", json, nativeData);
    }

    public static void showNativeAdvResultFailed(JsonObject nativeData, JsonObject json) {
        callGame("/c/showNativeAdvResult", 0, "show native adv failed", json, nativeData);
    }

    public static void showNativeClickResultSuccess(JsonValue json) {
        callGame("/c/clickNativeAdvResult", 1, "click native adv success", json, null);
    }

    public static void showNativeClickResultFailed(JsonValue json) {
        callGame("/c/clickNativeAdvResult", 0, "click native adv failed", json, null);
    }

    public static void showNativeCloseResultSuccess(JsonValue json) {
        callGame("/c/closeNativeAdvResult", 1, "close native adv success", json, null);
    }
}
