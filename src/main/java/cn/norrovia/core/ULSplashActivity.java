/*
 * The splash activity opened over the game, which also starts the SDK's modules. onCreate sets
 * splashActivity, runs initModules, and opens the first adv of type splash in the config as if the
 * game had requested it. Each lifecycle step is then passed to every module that implements
 * ULISplashLifeCycle. removeULSplash, reached from failDispatch or from a channel, finishes the
 * activity on the main thread.
 */
package cn.norrovia.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.norrovia.core.myinterface.ULISplashLifeCycle;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.ArrayList;

/**
 * The splash over the game activity: it starts the modules, opens the config's first splash adv and
 * hands its lifecycle to each module that implements ULISplashLifeCycle.
 */
public class ULSplashActivity extends Activity {
    /**
     * Set by onCreate and never cleared.
     */
    public static Activity splashActivity;

    public static void removeULSplash() {
        // Posting to the main looper lets any thread, such as an SDK callback thread, close the
        // splash.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (splashActivity != null) {
                    splashActivity.finish();
                }
            }
        });
    }

    /**
     * Rebuilt from the module list on every call, so it always reflects the current modules.
     */
    private static ArrayList<ULISplashLifeCycle> getSplashLifeCycles() {
        ArrayList<ULISplashLifeCycle> lifeCycles = new ArrayList<>();
        for (Object module : NorroViaManager.modules) {
            if (module instanceof ULISplashLifeCycle) {
                lifeCycles.add((ULISplashLifeCycle) module);
            }
        }
        return lifeCycles;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the adv request, so a dispatch that fails at once can already find it.
        splashActivity = this;
        // Modules are created here, so their splash hooks exist before onSplashCreate is sent.
        NorroViaManager.initModules();
        for (ULISplashLifeCycle lifeCycle : getSplashLifeCycles()) {
            lifeCycle.onSplashCreate();
        }
        // 与游戏一样打开配置中第一个开屏广告，没有时直接移除开屏
        for (JsonObject.Member member : ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_adv_info", new JsonObject())) {
            if ("splash".equals(ULTool.GetJsonVal(member.getValue().asObject(), "type", ""))) {
                // The request carries only advId; it is recorded and goes through /c/openAdv to
                // dispatchAdv, and the splash stays until a channel or failDispatch removes it.
                NorroViaManager.onJsonRpcCall("/c/openAdv", new JsonObject().add("advId", member.getName()));
                return;
            }
        }
        removeULSplash();
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ULISplashLifeCycle lifeCycle : getSplashLifeCycles()) {
            lifeCycle.onSplashStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ULISplashLifeCycle lifeCycle : getSplashLifeCycles()) {
            lifeCycle.onSplashResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ULISplashLifeCycle lifeCycle : getSplashLifeCycles()) {
            lifeCycle.onSplashPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ULISplashLifeCycle lifeCycle : getSplashLifeCycles()) {
            lifeCycle.onSplashStop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (ULISplashLifeCycle lifeCycle : getSplashLifeCycles()) {
            lifeCycle.onSplashRestart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ULISplashLifeCycle lifeCycle : getSplashLifeCycles()) {
            lifeCycle.onSplashDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ULISplashLifeCycle lifeCycle : getSplashLifeCycles()) {
            lifeCycle.onSplashActivityResult(requestCode, resultCode, data);
        }
    }
}
