// Stands in for the Oppo ad SDK (an ad service that no registry serves): a plain stand-in that lets the modules run.
package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.view.View;

import com.oppo.mobad.api.listener.IBannerAdListener;

/**
 * A loaded banner is ready and shown at once; its view is a plain View that reports a click.
 */
public class BannerAd extends BaseAd {
    IBannerAdListener listener;
    private final View adView;

    public BannerAd(Activity activity, String posId) {
        super(posId);
        adView = new View(activity);
        adView.setOnClickListener(v -> listener.onAdClick());
    }

    public void setAdListener(IBannerAdListener bannerAdListener) {
        listener = bannerAdListener;
    }

    public View getAdView() {
        return adView;
    }

    public void loadAd() {
        load(() -> {
            listener.onAdReady();
            listener.onAdShow();
        }, () -> listener.onAdFailed(EMPTY_ID_MSG));
    }
}
