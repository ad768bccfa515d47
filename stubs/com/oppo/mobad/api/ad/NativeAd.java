// Stands in for the Oppo ad SDK (an ad service that no registry serves): a plain stand-in that lets the modules run.
package com.oppo.mobad.api.ad;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.oppo.mobad.api.listener.INativeAdListener;
import com.oppo.mobad.api.params.INativeAdData;
import com.oppo.mobad.api.params.INativeAdFile;

import java.util.Collections;
import java.util.List;

/**
 * A load gives one native ad whose title, description and file addresses are made from the position
 * id; the addresses are local files that do not exist, so nothing is fetched.
 */
public class NativeAd extends BaseAd {
    private static final String TAG = "NativeAd";

    INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener nativeAdListener) {
        super(posId);
        listener = nativeAdListener;
    }

    public void loadAd() {
        load(() -> listener.onAdSuccess(Collections.singletonList(new AdData())), () -> listener.onAdFailed(EMPTY_ID_MSG));
    }

    private static List<INativeAdFile> file(String url) {
        return Collections.singletonList(() -> url);
    }

    private class AdData implements INativeAdData {
        @Override
        public String getTitle() {
            return "ad " + posId;
        }

        @Override
        public String getDesc() {
            return "the native ad of position " + posId;
        }

        @Override
        public List<INativeAdFile> getIconFiles() {
            return file("file:///oppo_ad/" + posId + "/icon.png");
        }

        @Override
        public List<INativeAdFile> getImgFiles() {
            return file("file:///oppo_ad/" + posId + "/img.png");
        }

        @Override
        public void onAdShow(View view) {
            Log.i(TAG, "onAdShow " + posId);
        }

        @Override
        public void onAdClick(View view) {
            Log.i(TAG, "onAdClick " + posId);
        }
    }
}
