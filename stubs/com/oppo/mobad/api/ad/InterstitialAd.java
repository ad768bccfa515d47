// Stands in for the Oppo ad SDK (an ad service that no registry serves): a plain stand-in that lets the modules run.
package com.oppo.mobad.api.ad;

import android.app.Activity;

import com.oppo.mobad.api.listener.IInterstitialAdListener;

/**
 * A loaded interstitial is ready; showAd shows it.
 */
public class InterstitialAd extends BaseAd {
    IInterstitialAdListener listener;

    public InterstitialAd(Activity activity, String posId) {
        super(posId);
    }

    public void setAdListener(IInterstitialAdListener interstitialAdListener) {
        listener = interstitialAdListener;
    }

    public void loadAd() {
        load(() -> listener.onAdReady(), () -> listener.onAdFailed(EMPTY_ID_MSG));
    }

    /**
     * Unlike the real SDK, this stub never calls onAdClose or onAdClick.
     */
    public void showAd() {
        answer(() -> listener.onAdShow(), 100);
    }
}
