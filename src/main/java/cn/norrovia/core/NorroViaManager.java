/*
 * Starts the SDK from the game activity and turns the game's JSON-RPC requests into events. init
 * keeps the activity, loads ul_config.json and opens ULSplashActivity, whose onCreate calls
 * initModules, so no module exists before the splash is created. initModules builds each class
 * named in s_sdk_modules and routes /c/openAdv to ULModuleBaseAdv.dispatchAdv. onJsonRpcCall
 * records each request in ULRequestManager before dispatching it, and answers go back to the game
 * through JsonRpcCall.
 */
package cn.norrovia.core;

import android.app.Activity;
import android.content.Intent;

import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;

/**
 * The game's entry: init in the game activity's onCreate, onJsonRpcCall for its requests, and
 * onDestroy as that activity is destroyed. The answers come back as events named by their method.
 */
public class NorroViaManager {
    private static final String TAG = "NorroViaManager";

    private static Activity gameActivity;
    /**
     * Filled only by initModules and never cleared; ULSplashActivity and onDestroy read it.
     */
    static final ArrayList<Object> modules = new ArrayList<>();

    public static void init(Activity activity) {
        gameActivity = activity;
        ULConfig.loadConfig(activity);
        activity.startActivity(new Intent(activity, ULSplashActivity.class));
    }

    public static Activity getGameActivity() {
        return gameActivity;
    }

    /**
     * 每个进程只创建一次s_sdk_modules中的模块
     */
    static void initModules() {
        if (!modules.isEmpty()) {
            return;
        }
        // The event data must be a JSON object; a null failed channel makes dispatch start at the
        // first channel of the priority.
        ULEventDispatcher.getInstance().addEventListener("/c/openAdv", 0, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent e) {
                ULModuleBaseAdv.dispatchAdv(((JsonValue) e.data).asObject(), null);
            }
        });
        // The value is class names separated by "|"; a missing key yields one empty name, whose
        // lookup fails and is only logged.
        for (String className : ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_modules", "").split("\\|")) {
            try {
                // Each class needs a public no-argument constructor; for an ad module that
                // constructor also registers its channel.
                Object module = Class.forName(className).newInstance();
                modules.add(module);
                if (module instanceof ULModuleBaseAdv) {
                    ((ULModuleBaseAdv) module).initModuleAdv();
                    ((ULModuleBaseAdv) module).onInitModule();
                }
            } catch (Exception e) {
                ULLog.e(TAG, "create module " + className + " error:" + e.toString());
            }
        }
    }

    public static void onJsonRpcCall(String method, JsonValue data) {
        ULLog.i(TAG, "onJsonRpcCall " + method + " " + data);
        // The request is recorded before dispatch, so a channel that answers during the dispatch
        // can already remove it; data must be a JSON object.
        ULRequestManager.addRequestTask(method, data.asObject());
        ULEventDispatcher.getInstance().dispatchEventWith(method, data);
    }

    public static void JsonRpcCall(String method, JsonObject params) {
        ULLog.i(TAG, "JsonRpcCall " + method + " " + params);
        ULEventDispatcher.getInstance().dispatchEventWith(method, params);
    }

    /**
     * Only ad modules are disposed, and the module list is kept.
     */
    public static void onDestroy() {
        for (Object module : modules) {
            if (module instanceof ULModuleBaseAdv) {
                ((ULModuleBaseAdv) module).onDisposeModule();
            }
        }
    }
}
