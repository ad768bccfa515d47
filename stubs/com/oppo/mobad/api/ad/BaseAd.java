// Stands in for the Oppo ad SDK (an ad service that no registry serves): a plain stand-in that lets the modules run.
package com.oppo.mobad.api.ad;

import android.os.Handler;
import android.os.Looper;

/**
 * What the stand-in's ads share: each answer is posted on the main looper about 100 ms after the
 * call, as a network would answer, and a load with an empty position id fails.
 */
abstract class BaseAd {
    static final String EMPTY_ID_MSG = "no ad: empty position id";

    private final Handler handler = new Handler(Looper.getMainLooper());
    final String posId;

    BaseAd(String posId) {
        this.posId = posId;
    }

    void answer(Runnable answer, long delayMillis) {
        handler.postDelayed(answer, delayMillis);
    }

    void load(Runnable loaded, Runnable failed) {
        answer(posId.isEmpty() ? failed : loaded, 100);
    }

    // A destroyed ad gives no more answers.
    public void destroyAd() {
        handler.removeCallbacksAndMessages(null);
    }
}
