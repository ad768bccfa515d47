/*
 * Checks dispatch through SdkTest. An unknown advId and a stopped dispatch both answer
 * openAdvResult with code 0, and ad requests leave records in the ULAccountTask log.
 */
package cn.norrovia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.norrovia.SdkTest;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;

public class DispatchTest extends SdkTest {

    @Test
    public void unknownAdvAndStoppedDispatchFailAndAFailedSplashIsRemoved() {
        startSdk();
        call("/c/openAdv", "no_such_adv");
        assertEquals("openAdvResult:0", got("no_such_adv"));

        ULCop.setCopJsonObject(new JsonObject().add("s_sdk_adv_oppo_splashid", ""));
        send("/c/openAdv", new JsonObject().add("advId", "splash").add("isStopDispatch", true));
        assertEquals("openAdvResult:0", got("splash"));
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void recordsReachAccountTaskDirectlyAndByEvent() {
        startSdk();
        call("/c/openAdv", "video");
        assertTrue(records().contains("3,ULOppoAdv,splash,branchAdvRequest,,oppo_splash,splash,,"));
        assertTrue(records().contains("3,ULOppoAdv,video,branchAdvRequest,,oppo_video,video,,"));
    }
}
