// Stands in for the Oppo ad SDK (an ad service that no registry serves): a plain stand-in that lets the modules run.
package com.oppo.mobad.api.ad;

import android.app.Activity;

import com.oppo.mobad.api.listener.ISplashAdListener;
import com.oppo.mobad.api.params.SplashAdParams;

/**
 * Shown as it is created, then dismissed 5 s later unless destroyed.
 */
public class SplashAd extends BaseAd {
    ISplashAdListener listener;

    public SplashAd(Activity activity, String posId, ISplashAdListener splashAdListener, SplashAdParams params) {
        super(posId);
        listener = splashAdListener;
        load(() -> {
            listener.onAdShow();
            answer(() -> listener.onAdDismissed(), 5000);
        }, () -> listener.onAdFailed(EMPTY_ID_MSG));
    }
}
