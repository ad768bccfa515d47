/*
 * Loads a channel's native ads per groupId through a ULINativeAdvItemProvider and keeps the latest
 * loaded ad of each group. getAdvItem picks a random position id from the group's entry in
 * paramList, asks the provider for an item and loads it at once. A success stores the ad before
 * the callback sees it, and pollUsingItem hands it out exactly once.
 */
package cn.norrovia.core;

import android.app.Activity;

import cn.norrovia.core.myinterface.ULINativeAdvItemCallback;
import cn.norrovia.core.myinterface.ULINativeAdvItemProvider;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.HashMap;

/**
 * Loads a channel's native ads by groupId, from the "|"-separated position ids that paramList holds
 * for the group, and keeps each group's loaded ad as its item in use.
 */
public class ULNativeAdvItemCacher {
    private final JsonObject paramList;
    private final ULINativeAdvItemProvider provider;
    private Activity activity;
    /**
     * Holds at most one ad per group; a newer load for the same group replaces the held one.
     */
    private final HashMap<String, Object> usingItemMap = new HashMap<>();

    public interface CacheCallback {
        void onGetAdItem(JsonObject json, Object ad);

        void onGetAdItemFailed(JsonObject json, Object ad, Object errorCode);
    }

    /**
     * advInfo is not needed to pick a position id: paramList is keyed by groupId already.
     */
    public ULNativeAdvItemCacher(JsonObject advInfo, JsonObject paramList, ULINativeAdvItemProvider provider) {
        this.paramList = paramList;
        this.provider = provider;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void getAdvItem(final String groupId, final JsonObject json, final CacheCallback callback) {
        // With paramList {"g1":"p1|p2"}, group g1 loads from p1 or p2 at random.
        String paramKeys = ULTool.GetJsonVal(paramList, groupId, "");
        if (paramKeys.isEmpty()) {
            // An unknown group or an empty entry fails at once, before any load.
            callback.onGetAdItemFailed(json, null, "no native param for " + groupId);
            return;
        }
        provider.getItem(activity, ULTool.getRandomParamBySplit(paramKeys, "\\|"), new ULINativeAdvItemCallback() {
            @Override
            public void onLoadSuccess(Object ad) {
                // Stored before the callback runs, so the callback can already poll it.
                usingItemMap.put(groupId, ad);
                callback.onGetAdItem(json, ad);
            }

            @Override
            public void onLoadFailed(Object errorCode) {
                // A failed load leaves any ad held earlier for the group in place.
                callback.onGetAdItemFailed(json, null, errorCode);
            }
        }).loadAd();
    }

    /**
     * 取出正在使用的广告，之后不再持有
     */
    public Object pollUsingItem(String groupId) {
        // Returns null when the group holds no ad.
        return usingItemMap.remove(groupId);
    }
}
