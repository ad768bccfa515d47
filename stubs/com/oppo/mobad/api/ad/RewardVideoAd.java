// Stands in for the Oppo ad SDK (an ad service that no registry serves): a plain stand-in that lets the modules run.
package com.oppo.mobad.api.ad;

import android.content.Context;

import com.oppo.mobad.api.listener.IRewardVideoAdListener;

/**
 * A loaded rewarded video; showAd plays it through at once: start, reward, close.
 */
public class RewardVideoAd extends BaseAd {
    IRewardVideoAdListener listener;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener rewardVideoAdListener) {
        super(posId);
        listener = rewardVideoAdListener;
    }

    public void loadAd() {
        load(() -> listener.onAdSuccess(), () -> listener.onAdFailed(EMPTY_ID_MSG));
    }

    public void showAd() {
        answer(() -> {
            listener.onVideoPlayStart();
            listener.onReward();
            listener.onVideoPlayClose();
        }, 100);
    }
}
