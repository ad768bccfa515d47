/*
 * Drives the module through its "/c/" calls on the "native_banner" slot, then checks the ordered
 * result reports for that slot and the data sent with the native show report.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;

import cn.norrovia.SdkTest;

import org.junit.Test;

public class ULOppoNativeAdvTest extends SdkTest {

    @Test
    public void nativeBannerSendsItsDataThenSuccess() {
        startSdk();
        call("/c/openAdv", "native_banner");
        assertEquals("showNativeAdvResult:1 openAdvResult:1", got("native_banner"));
        assertEquals("{\"fileMode\":\"img\",\"url\":\"file:///oppo_ad/120005/img.png\",\"title\":\"ad 120005\","
                        + "\"desc\":\"the native ad of position 120005\",\"targetTitle\":\"查看详情\"}",
                lastAnswer("/c/showNativeAdvResult").get("nativeData").toString());
    }

    @Test
    public void clickNativeAdvClicksTheAdInUseOnce() {
        startSdk();
        call("/c/openAdv", "native_banner");
        call("/c/clickNativeAdv", "native_banner");
        call("/c/clickNativeAdv", "native_banner");
        // The second click reports 0 and brings no clickAdvResult, so only the first click counts
        // for the ad in use.
        assertEquals("showNativeAdvResult:1 openAdvResult:1 clickNativeAdvResult:1 clickAdvResult:1 clickNativeAdvResult:0",
                got("native_banner"));
    }

    @Test
    public void closeNativeAdvAnswersClosed() {
        startSdk();
        call("/c/openAdv", "native_banner");
        call("/c/closeNativeAdv", "native_banner");
        // One close yields both the native close report and the general ad close report.
        assertEquals("showNativeAdvResult:1 openAdvResult:1 closeNativeAdvResult:1 closeAdvResult:1", got("native_banner"));
    }
}
