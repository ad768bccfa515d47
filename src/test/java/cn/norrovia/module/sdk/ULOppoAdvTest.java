package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norrovia.SdkTest;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULCop;
import cn.norrovia.utils.CPResourceUtil;

import com.eclipsesource.json.JsonObject;
import com.oppo.mobad.api.MobAdManager;
import com.oppo.mobad.api.listener.IInterstitialAdListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class ULOppoAdvTest extends SdkTest {

    @Test
    public void splashIsShownAndRemovedOnlyAfterDismissalWhileResumed() {
        startSdk();
        assertEquals("30001234", ReflectionHelpers.getField(MobAdManager.getInstance(), "appId"));
        assertTrue(records().contains("3,ULOppoAdv,splash,success,,oppo_splash,splash,,"));
        // Pausing before the dismissal at 5 s means the dismissal arrives while paused, and the
        // splash must stay; it is removed only after resume.
        splash.pause();
        idle(6000);
        assertFalse(splash.get().isFinishing());
        splash.resume();
        idle(10);
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void failedSplashGoesOnToNativeSplashWhoseClickRemovesIt() throws Exception {
        ULCop.setCopJsonObject(new JsonObject().add("s_sdk_adv_oppo_splashid", ""));
        startSdk();
        TextView title = splash.get().findViewById(CPResourceUtil.getId(splash.get(), "ul_native_title"));
        TextView desc = splash.get().findViewById(CPResourceUtil.getId(splash.get(), "ul_native_desc"));
        assertEquals("ad 120001", title.getText().toString());
        assertEquals("the native ad of position 120001", desc.getText().toString());

        splash.get().findViewById(CPResourceUtil.getId(splash.get(), "ul_native_layout")).performClick();
        // the removal waits 200 ms on the real clock
        for (int i = 0; i < 50 && !splash.get().isFinishing(); i++) {
            Thread.sleep(100);
            idle(10);
        }
        assertTrue(ShadowLog.getLogsForTag("NativeAd").toString().contains("onAdClick 120001"));
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void bannerShowsOnceAndAFailedLoadGoesOnToTheNextChannel() {
        startSdk();
        call("/c/openAdv", "banner");
        ViewGroup content = game.findViewById(android.R.id.content);
        // One child means the banner view was added once; the second openAdv adds nothing and
        // answers 0.
        assertEquals(1, content.getChildCount());
        call("/c/openAdv", "banner");
        assertEquals("openAdvResult:2 openAdvResult:1 openAdvResult:0", got("banner"));

        call("/c/closeAdv", "banner");
        // With an empty banner id, the banner load fails and the next channel answers with
        // showNativeAdvResult:1 and then openAdvResult:1.
        ULCop.setCopJsonObject(new JsonObject().add("s_sdk_adv_oppo_bannerid", ""));
        call("/c/openAdv", "banner");
        assertTrue(got("banner").endsWith("closeAdvResult:1 showNativeAdvResult:1 openAdvResult:1"));
    }

    @Test
    public void closeAdvRemovesTheBannerOrFails() {
        startSdk();
        call("/c/openAdv", "banner");
        call("/c/closeAdv", "banner");
        assertEquals(0, ((ViewGroup) game.findViewById(android.R.id.content)).getChildCount());
        // A second close with no banner left answers 0.
        call("/c/closeAdv", "banner");
        assertEquals("openAdvResult:2 openAdvResult:1 closeAdvResult:1 closeAdvResult:0", got("banner"));

        // closed while still loading
        NorroViaManager.onJsonRpcCall("/c/openAdv", new JsonObject().add("advId", "banner"));
        call("/c/closeAdv", "banner");
        idle(1000);
        assertTrue(got("banner").endsWith("closeAdvResult:0 openAdvResult:0 closeAdvResult:1"));
    }

    @Test
    public void interstitialShowsOnceAndWaitsOutItsCooldown() {
        // showInterstitialAdvLastTick is static, so it is reset here so that an earlier show
        // cannot put this test inside the cooldown.
        ULOppoAdv.showInterstitialAdvLastTick = 0;
        startSdk();
        call("/c/openAdv", "inter");
        call("/c/openAdv", "inter");
        playInterstitial().onAdClose();
        idle(10);
        // within the cooldown
        call("/c/openAdv", "inter");
        // The first open answers 2 and then 1, and the second open, while the ad is shown, answers
        // 0. The close answers 1. The open within the cooldown then goes on to a native channel.
        assertEquals("openAdvResult:2 openAdvResult:1 openAdvResult:0 closeAdvResult:1 showNativeAdvResult:1 openAdvResult:1", got("inter"));

        // Clearing the tick ends the cooldown, so the next open shows an interstitial again.
        ULOppoAdv.showInterstitialAdvLastTick = 0;
        call("/c/openAdv", "inter");
        playInterstitial().onAdClick();
        idle(10);
        // A click answers clickAdvResult:1, and the close answers 1 after it.
        assertTrue(got("inter").endsWith("openAdvResult:2 openAdvResult:1 clickAdvResult:1 closeAdvResult:1"));
    }

    private static IInterstitialAdListener playInterstitial() {
        // Reads the module's private interstitialAd field and then that ad's listener.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(module(ULOppoAdv.class), "interstitialAd"), "listener");
    }

    @Test
    public void videoSkipsTheChannelThatTurnsVideoOffAndRewards() {
        startSdk();
        call("/c/openAdv", "video");
        assertEquals("openAdvResult:2 openAdvResult:1 rewardAdvResult:1 closeAdvResult:1", got("video"));
    }

    @Test
    public void onDestroyExitsTheOppoSdk() {
        startSdk();
        Object appId = ReflectionHelpers.getField(MobAdManager.getInstance(), "appId");
        NorroViaManager.onDestroy();
        assertNull(ReflectionHelpers.getField(MobAdManager.getInstance(), "appId"));
        ReflectionHelpers.setField(MobAdManager.getInstance(), "appId", appId);
    }
}
