/*
 * Wraps one Oppo NativeAd and passes its load result to a ULINativeAdvItemCallback.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.core.myinterface.ULINativeAdvItem;
import cn.norrovia.core.myinterface.ULINativeAdvItemCallback;

import com.oppo.mobad.api.ad.NativeAd;
import com.oppo.mobad.api.listener.INativeAdListener;
import com.oppo.mobad.api.params.INativeAdData;

import java.util.List;

/**
 * One Oppo native ad: loadAd hands the first INativeAdData, or the error, to the callback.
 */
public class ULOppoNativeAdvItem implements ULINativeAdvItem {
    private final NativeAd nativeAd;

    public ULOppoNativeAdvItem(Activity activity, String posId, final ULINativeAdvItemCallback callback) {
        // The NativeAd is only built here; loading starts when loadAd is called.
        nativeAd = new NativeAd(activity, posId, new INativeAdListener() {
            @Override
            public void onAdSuccess(List<INativeAdData> adDataList) {
                // Only the first ad of the list is passed on.
                callback.onLoadSuccess(adDataList.get(0));
            }

            @Override
            public void onAdFailed(String errMsg) {
                callback.onLoadFailed(errMsg);
            }
        });
    }

    @Override
    public void loadAd() {
        nativeAd.loadAd();
    }
}
