/*
 * Loads one Oppo rewarded video and plays it as soon as it is ready. Each listener callback
 * reports to the game through ULModuleBaseAdv, with a code 2 ready, a code 1 shown, a click, a
 * reward and a close. It also sends a statistics record through eventULAccountTask. A load failure
 * passes the request on with showNextAdv. The ad is destroyed after a failure or a close, so
 * loadAd must be called once, before either.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.core.ULLog;
import cn.norrovia.core.ULModuleBaseAdv;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.oppo.mobad.api.ad.RewardVideoAd;
import com.oppo.mobad.api.listener.IRewardVideoAdListener;

/**
 * One Oppo rewarded video request: it is played as soon as it is loaded, and its answers go to the
 * game as ULOppoAdv's do.
 */
public class ULOppoVideoItem {
    private static final String TAG = "ULOppoVideoItem";

    private RewardVideoAd rewardVideoAd;

    public ULOppoVideoItem(Activity activity, String posId, final JsonObject json) {
        // advId, its groupId, tag and isStopDispatch are read once, here, for all later callbacks.
        final String advId = ULTool.GetJsonVal(json, "advId", "");
        final String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
        final String tag = ULTool.GetJsonVal(json, "tag", "");//日志备注
        // The default false passes a failure on to the next channel instead of failing the
        // request.
        final boolean isStopDispatch = ULTool.GetJsonValBoolean(json, "isStopDispatch", false);
        rewardVideoAd = new RewardVideoAd(activity, posId, new IRewardVideoAdListener() {
            @Override
            public void onAdSuccess() {
                // 广告加载成功，播放
                ULModuleBaseAdv.showReady(ULModuleBaseAdv.advType.typeVideo, json);
                rewardVideoAd.showAd();
            }

            @Override
            public void onAdFailed(String errMsg) {
                errMsg = errMsg != null ? errMsg : "";
                ULLog.e(TAG, "onAdFailed:" + errMsg);
                // Destroyed first, so the same ad is not shown if the next channel answers at
                // once.
                destroyAd();
                // With isStopDispatch true, the request fails and its request task is removed;
                // otherwise the next channel in the priority is tried.
                ULModuleBaseAdv.showNextAdv(ULModuleBaseAdv.advType.typeVideo, json, isStopDispatch);
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowOppoAdvCallBack", errMsg);
                // Fields in order: the number 3, the channel class, the ad kind, the result, the
                // error, groupId, advId, tag and an empty last field.
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "ULOppoAdv", "video", "failed", errMsg, advGroupId, advId, tag, ""));
            }

            @Override
            public void onAdClick() {
                ULModuleBaseAdv.showClicked(ULModuleBaseAdv.advType.typeVideo, json);
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "ULOppoAdv", "video", "clicked", "", advGroupId, advId, tag, ""));
            }

            @Override
            public void onVideoPlayStart() {
                // showAdv removes the request task, so the request counts as done once playback
                // starts.
                ULModuleBaseAdv.showAdv(ULModuleBaseAdv.advType.typeVideo, json);
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "ULOppoAdv", "video", "success", "", advGroupId, advId, tag, ""));
            }

            @Override
            public void onReward() {
                // Reward goes to its own method, /c/rewardAdvResult, with code 1.
                ULModuleBaseAdv.callGame("/c/rewardAdvResult", 1, "video adv rewarded", json, null);
            }

            @Override
            public void onVideoPlayClose() {
                ULModuleBaseAdv.showClose(ULModuleBaseAdv.advType.typeVideo, json);
                // Because destroyAd nulls the field, a second call after a failure or close does
                // nothing.
                destroyAd();
            }
        });
    }

    public void loadAd() {
        rewardVideoAd.loadAd();
    }

    private void destroyAd() {
        if (rewardVideoAd != null) {
            rewardVideoAd.destroyAd();
            rewardVideoAd = null;
        }
    }
}
