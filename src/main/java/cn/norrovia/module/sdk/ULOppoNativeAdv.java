/*
 * Shows native ads from the OPPO ad SDK in four formats: a full-screen splash drawn from a layout,
 * and interstitial, banner and embedded ads whose image, title and description go back to the game
 * as JSON. Show requests arrive as dispatcher events and are posted to the main thread. The shared
 * ULNativeAdvItemCacher then delivers an INativeAdData or a failure, and a failure hands off to
 * the next ad through showNextAdv. Each request, success, failure and click is reported as a
 * nine-field string array, so later click and close events can find the ad by advId. The splash
 * adds a 3-second request timeout, a 5-second countdown and a jump flag tied to the splash
 * activity's lifecycle.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULLog;
import cn.norrovia.core.ULModuleBaseAdv;
import cn.norrovia.core.ULNativeAdvItemCacher;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULSplashActivity;
import cn.norrovia.core.myinterface.ULINativeAdvItem;
import cn.norrovia.core.myinterface.ULINativeAdvItemCallback;
import cn.norrovia.core.myinterface.ULINativeAdvItemProvider;
import cn.norrovia.core.myinterface.ULISplashLifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.CPResourceUtil;
import cn.norrovia.utils.ULTool;
import cn.norrovia.utils.timer.schedule.Job;
import cn.norrovia.utils.timer.schedule.ScheduledManager;
import cn.norrovia.utils.timer.trigger.SimpleTrigger;
import cn.norrovia.utils.timer.trigger.Trigger;

import com.bumptech.glide.Glide;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.oppo.mobad.api.params.INativeAdData;
import com.oppo.mobad.api.params.INativeAdFile;

import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ULOppoNativeAdv extends ULModuleBaseAdv implements ULISplashLifeCycle {
    private static final String TAG = "ULOppoNativeAdv";
    /**
     * Used when the SDK returns a null or empty title, for both the on-screen text and the title
     * field of reports.
     */
    private static final String DEFAULT_TITLE = "广告";
    /**
     * Used when the SDK returns a null or empty description.
     */
    private static final String DEFAULT_DESC = "哇!这个实在太棒啦!";

    /**
     * Built in initModuleAdv and used by every show and click path, so it must not be used before
     * initModuleAdv has run.
     */
    private ULNativeAdvItemCacher nativeAdvItemCacher = null;

    // 原生开屏的跳转需要结合activity生命周期判断
    private boolean mSplashCanJump = false; //能否跳过
    /**
     * Counts 5 down to 0, one step per countDown tick, and is reset to 5 once it reaches 0 so the
     * next splash starts full.
     */
    private int remainingTime = 5;//剩余时间
    /**
     * Bound only once onSplashAdvShow has inflated the splash layout; countDown writes to it on
     * each tick.
     */
    private TextView timeText;

    //开屏请求超过3秒未回调时，改为展示下一个广告
    private Timer splashRequestTimer;
    /**
     * Non-null only while a splash request is pending; stopTimer clears it together with
     * splashRequestTimer.
     */
    private TimerTask timerTask;

    //曝光用的view
    private RelativeLayout nativeAdvExposureView = null;
    /**
     * Maps advId to the tag of its last show request, so a later click report, which has no tag of
     * its own, can include it.
     */
    private HashMap<String, String> tagMap = new HashMap<>();

    /**
     * Listeners are added before the cacher is built; a show event arriving before the cacher
     * exists would fail on nativeAdvItemCacher.
     */
    @Override
    public void initModuleAdv() {
        addListener();
        ULOppoAdv.initOppoAdv();
        // Two configs feed the cacher: the OPPO parameter list and the common base ad info; each
        // falls back to null when missing.
        JsonObject paramListObj = ULTool.getCopOrConfigObject("o_sdk_adv_oppo_native_parameter_list", null);
        JsonObject advInfoObj = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_adv_info", null);
        // Called by the cacher whenever it needs a fresh native item for a parameter key; the
        // callback reports the loaded data or the failure back to the cacher.
        ULINativeAdvItemProvider nativeAdvItemProvider = new ULINativeAdvItemProvider() {
            @Override
            public ULINativeAdvItem getItem(Activity activity, String paramKey, ULINativeAdvItemCallback callback) {
                return new ULOppoNativeAdvItem(activity, paramKey, callback);
            }
        };

        nativeAdvItemCacher = new ULNativeAdvItemCacher(advInfoObj, paramListObj, nativeAdvItemProvider);

        remainingTime = 5;
    }

    @Override
    public void onConstructorAdv() {
        // Takes video, url, icon and gift out of priority handling; their show methods in this
        // class are empty.
        setDisableAdvPriority(advType.typeVideo, advType.typeUrl, advType.typeIcon, advType.typeGift);
    }

    //**************************************   开屏    ************************************************/
    @Override
    public void showSplashAdv(final JsonValue json) {
        // Splash entry point; the whole request runs on the main thread.
        final JsonObject jsonObject = json.asObject();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final String adId = jsonObject.get("advId").asString();
                final String adGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(adId);
                final String tag = ULTool.GetJsonVal(jsonObject, "tag", "");
                // Reports the request before the timeout starts, so every splash attempt is
                // counted even if it later times out.
                ULAccountTask.postData(new String[]{
                        String.valueOf(3),
                        "ULOppoNativeAdv", "splash", "branchAdvRequest",
                        "", adGroupId, adId, tag, ""
                });

                // Starts the 3-second timeout before the cacher is asked, so a cacher that never
                // calls back still falls through to the next ad.
                startSplashRequestTimer(jsonObject);

                // The splash uses the splash activity instead of the game activity, because
                // onSplashAdvShow draws into it.
                nativeAdvItemCacher.setActivity(ULSplashActivity.splashActivity);
                nativeAdvItemCacher.getAdvItem(adGroupId, jsonObject, new ULNativeAdvItemCacher.CacheCallback() {
                    @Override
                    public void onGetAdItem(JsonObject gameJson, Object object) {
                        ULLog.e(TAG,"onGetAdItem");
                        // Acts only if this callback cancelled the timeout; an item that arrives
                        // after the timer has fired is ignored, since the next ad has already been
                        // chosen.
                        if (stopTimer()){
                            ULLog.d(TAG,"定时任务内有回调，取消定时");
                            onSplashAdvShow(gameJson, (INativeAdData) object);
                        }
                    }

                    @Override
                    public void onGetAdItemFailed(JsonObject gameJson, Object object, Object errorCode) {
                        String errorCodeString = "";
                        if (null != errorCode) {
                            errorCodeString = errorCode.toString();
                        }
                        // Same gate as the success path, so a failure after the timeout cannot
                        // trigger a second showNextAdv.
                        if (stopTimer()){
                            ULLog.d(TAG,"定时任务内有回调，取消定时");
                            boolean isStopDispatch = ULTool.GetJsonValBoolean(jsonObject, "isStopDispatch", false);
                            // The isStopDispatch flag from the request is passed through
                            // unchanged.
                            showNextAdv(advType.typeSplash, jsonObject, isStopDispatch);
                            ULEventDispatcher.getInstance().dispatchEventWith("eventShowOppoNativeAdvCallBack", errorCodeString);
                            ULAccountTask.postData(new String[]{
                                    String.valueOf(3),
                                    "ULOppoNativeAdv", "splash", "failed",
                                    errorCodeString, adGroupId, adId, tag, ""
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * 开启开屏请求超时定时，3秒内未取消则展示下一个广告
     */
    private void startSplashRequestTimer(final JsonObject splashJson) {

        // Runs on the Timer's own thread, not the main thread; the Javadoc above gives the
        // 3-second intent.
        ULLog.i(TAG, "startSplashRequestTimer: 启动一个定时");
        splashRequestTimer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                ULLog.i(TAG, "startSplashRequestTimer: 定时时间到了还未取消");

                // Returns early if a cacher callback has already called stopTimer, so only one
                // side goes on.
                if (!stopTimer()) {
                    return;
                }
                boolean isStopDispatch = ULTool.GetJsonValBoolean(splashJson, "isStopDispatch", false);
                showNextAdv(advType.typeSplash, splashJson, isStopDispatch);
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowOppoNativeAdvCallBack", "request time is too lang");
                // advId, group and tag are read again here because the timer task only has the
                // request JSON.
                final String adId = splashJson.get("advId").asString();
                final String adGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(adId);
                final String tag = ULTool.GetJsonVal(splashJson, "tag", "");
                ULAccountTask.postData(new String[]{
                        String.valueOf(3),
                        "ULOppoNativeAdv", "splash", "failed",
                        "request time is too lang", adGroupId, adId, tag, ""
                });
            }
        };
        // The 1 ms period never repeats: the first run calls stopTimer, which cancels both the
        // Timer and the task.
        splashRequestTimer.schedule(timerTask, 3000, 1);
    }

    /**
     * 取消开屏请求超时定时，返回是否由本次调用取消（主线程回调与定时线程只有一方继续）
     */
    private synchronized boolean stopTimer() {
        // Synchronized, so the timer thread and the main-thread callback cannot both see a
        // non-null timer; the first caller gets true and clears the fields, the other gets false.
        if (null == splashRequestTimer) {
            return false;
        }
        splashRequestTimer.cancel();
        timerTask.cancel();
        splashRequestTimer = null;
        timerTask = null;
        return true;
    }

    /**
     * Draws the splash over the splash activity, starts the countdown, wires skip and click, and
     * reports exposure as success; if no splash activity is set it does nothing and reports
     * nothing.
     */
    public void onSplashAdvShow(final JsonObject gameJson, final INativeAdData nativeResponse) {
        final String adId = gameJson.get("advId").asString();
        final String adGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(adId);
        final String tag = ULTool.GetJsonVal(gameJson, "tag", "");

        final Activity activity = ULSplashActivity.splashActivity;
        if (null != activity) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            String orientation = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "screen_orientation", "");
            String splashLayoutName = "ul_native_splash_layout";
            // Only the exact value "landscape" picks the landscape layout; any other or missing
            // orientation uses the default one.
            if ("landscape".equals(orientation)) {
                splashLayoutName = "ul_native_splash_layout_landscape";
            }
            View parentSplashLayout = inflater.inflate(CPResourceUtil.getLayoutId(activity, splashLayoutName), null);
            // Added on top of the activity's existing content with match-parent params, so the ad
            // covers the full screen.
            activity.addContentView(parentSplashLayout, relLayoutParams);

            RelativeLayout nativeRelativeLayout = activity.findViewById(CPResourceUtil.getId(activity, "ul_native_layout"));

            timeText = activity.findViewById(CPResourceUtil.getId(activity, "ul_native_time_text"));
            // Starts at 5s to match remainingTime; the first tick one second later shows 4s.
            timeText.setText("5s");

            countDown();
            TextView skipText = activity.findViewById(CPResourceUtil.getId(activity, "ul_native_skip_text"));
            // Skip stops the countdown and then dismisses after a 200 ms delay.
            skipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScheduledManager.getInstance().cancel("countDown");
                    onNativeSplashAdDismissedDelay();
                }
            });

            ImageView logoImage = activity.findViewById(CPResourceUtil.getId(activity, "ul_native_logo_image"));
            // Only the first icon file is used; a null URL becomes an empty string before Glide
            // loads it.
            if (null != nativeResponse.getIconFiles() && nativeResponse.getIconFiles().size() > 0) {
                INativeAdFile iNativeAdFile = nativeResponse.getIconFiles().get(0);
                if (null != iNativeAdFile) {
                    String iconUrl = iNativeAdFile.getUrl();
                    if (iconUrl == null) {
                        iconUrl = "";
                    }
                    Glide.with(activity).load(iconUrl).into(logoImage); //使用Glide加载图标
                }
            }

            TextView titleText = activity.findViewById(CPResourceUtil.getId(activity, "ul_native_title"));
            String title = nativeResponse.getTitle();
            if (title == null || title.isEmpty()) {
                title = DEFAULT_TITLE;
            }
            titleText.setText(title);

            TextView descText = activity.findViewById(CPResourceUtil.getId(activity, "ul_native_desc"));
            String desc = nativeResponse.getDesc();
            if (desc == null || desc.isEmpty()) {
                desc = DEFAULT_DESC;
            }
            descText.setText(desc);

            //曝光
            nativeResponse.onAdShow(nativeRelativeLayout);
            // Reports keep at most the first 6 characters of the title, e.g. a 10-character title
            // is cut to its first 6.
            if (title.length() > 6) {
                title = title.substring(0, 6);
            }
            ULAccountTask.postData(new String[]{
                    String.valueOf(3),
                    "ULOppoNativeAdv", "splash", "success",
                    "", adGroupId, adId, tag, title
            });

            // The whole overlay is clickable; the click is reported first, then the countdown
            // stops and the ad is dismissed after the delay.
            parentSplashLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = nativeResponse.getTitle();
                    if (title == null || title.isEmpty()) {
                        title = DEFAULT_TITLE;
                    }
                    if (title.length() > 6) {
                        title = title.substring(0, 6);
                    }
                    ULAccountTask.postData(new String[]{
                            String.valueOf(3),
                            "ULOppoNativeAdv", "splash", "clicked",
                            "", adGroupId, adId, tag, title
                    });
                    ScheduledManager.getInstance().cancel("countDown");
                    // Takes the in-use item for this group from the cacher; if none is left the
                    // click still dismisses the splash but nothing is passed to onAdClick.
                    INativeAdData nativeAdData = (INativeAdData) nativeAdvItemCacher.pollUsingItem(adGroupId);
                    if (null != nativeAdData) {
                        nativeAdData.onAdClick(v);
                    } else {
                        ULLog.e(TAG, "onSplashAdvShow: Get Null adData, Ignore It!");
                    }
                    onNativeSplashAdDismissedDelay();
                }
            });
        }
    }

    /**
     * Schedules a single tick one second out; each tick schedules the next, so five ticks take
     * about five seconds from 5 to 0.
     */
    private void countDown() {
        // Clears any pending trigger named countDown, so skip and click can stop the chain by that
        // name and calling again does not start a second chain.
        ScheduledManager.getInstance().cancel("countDown");
        SimpleTrigger task = new SimpleTrigger("countDown", new Date(System.currentTimeMillis() + 1000), new Job() {
            @Override
            public void execute(Trigger trigger) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The tick runs on the main thread because it updates timeText.
                        remainingTime--;
                        timeText.setText(remainingTime + "s");
                        if (remainingTime > 0) {
                            countDown();
                        } else {
                            // After the fifth tick (5, 4, 3, 2, 1, 0) the value is reset and the
                            // splash moves to dismissal.
                            remainingTime = 5;
                            onNativeSplashAdDismissed();
                        }
                    }
                });
            }
        });
        ScheduledManager.getInstance().schedule(task);
    }

    /**
     * Both the end of the countdown and the delayed dismissal end up here.
     */
    public void onNativeSplashAdDismissed() {
        calcCanJump();
    }

    private void onNativeSplashAdDismissedDelay() {
        ScheduledManager.getInstance().cancel("onNativeSplashAdDismissedDelay");
        // Waits 200 ms and then dismisses on the main thread; an earlier pending delay with the
        // same name is cancelled first.
        SimpleTrigger task = new SimpleTrigger("onNativeSplashAdDismissedDelay", new Date(System.currentTimeMillis() + 200), new Job() {
            @Override
            public void execute(Trigger trigger) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onNativeSplashAdDismissed();
                    }
                });
            }
        });
        ScheduledManager.getInstance().schedule(task);
    }

    /**
     * 在倒计时和点击事件中都会调用的一个方法
     */
    private void calcCanJump() {
        // The splash is removed only on the second arrival while the flag is true. If
        // onSplashResume has set it, a dismissal removes at once. If a click paused the activity,
        // the flag is false, the dismissal only sets it, and the next resume removes the splash.
        if (mSplashCanJump) {
            ULSplashActivity.removeULSplash();
        } else {
            mSplashCanJump = true;
        }
    }

    //**************************************   视频    ************************************************/
    @Override
    public void showVideoAdv(JsonValue json) {
    }

    //**************************************   插屏    ************************************************/
    @Override
    public void showInterstitialAdv(JsonValue json) {
        // Interstitial, banner and embedded all share onNativeAdvShow and differ only in the
        // advType passed in.
        onNativeAdvShow(advType.typeInterstitial, json.asObject());
    }

    @Override
    public void showGiftAdv(JsonValue json) {
    }

    @Override
    public void showIconAdv(JsonValue json) {
    }

    @Override
    public void showUrlAdv(JsonValue json) {
    }

    //**************************************   横幅    ************************************************/
    @Override
    public void showBannerAdv(JsonValue json) {
        onNativeAdvShow(advType.typeBanner, json.asObject());
    }

    //**************************************   平台    ************************************************/
    @Override
    public void showEmbeddedAdv(JsonValue json) {
        onNativeAdvShow(advType.typeEmbedded, json.asObject());
    }


    /**
     * Fetches a native item for the group and returns its image, title and description to the game
     * as JSON, or on any failure moves to the next ad. Runs on the main thread.
     */
    private void onNativeAdvShow(final advType enumType, final JsonObject gameJson) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String typeName = enumType.name();
                // Derived from the enum name minus its first four characters, e.g. typeBanner
                // becomes banner, the same rule getEnumType reverses.
                final String type = typeName.substring(4, typeName.length()).toLowerCase();
                final String adId = gameJson.get("advId").asString();
                final String adGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(adId);
                final String tag = ULTool.GetJsonVal(gameJson, "tag", "");
                // Saved now so showNativeAdvClick can report the tag later.
                tagMap.put(adId, tag);

                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(
                        String.valueOf(3),
                        "ULOppoNativeAdv", type, "branchAdvRequest",
                        "", adGroupId, adId, tag, ""
                ));

                final boolean isStopDispatch = ULTool.GetJsonValBoolean(gameJson, "isStopDispatch", false);

                // Non-splash formats bind the cacher to the game activity.
                nativeAdvItemCacher.setActivity(NorroViaManager.getGameActivity());
                nativeAdvItemCacher.getAdvItem(adGroupId, gameJson, new ULNativeAdvItemCacher.CacheCallback() {
                    @Override
                    public void onGetAdItem(JsonObject gameJson, Object object) {
                        INativeAdData response = (INativeAdData) object;
                        INativeAdFile iNativeAdFile = null;

                        JsonObject nativeDataJson = new JsonObject();
                        // The first image file is preferred, and fileMode is set to img only then;
                        // otherwise the first icon file is used and fileMode is left out.
                        if (response.getImgFiles() != null && response.getImgFiles().size() > 0) {
                            iNativeAdFile = response.getImgFiles().get(0);
                        }
                        if (iNativeAdFile != null) {
                            nativeDataJson.set("fileMode", "img");
                        } else {
                            if (response.getIconFiles() != null && response.getIconFiles().size() > 0) {
                                iNativeAdFile = response.getIconFiles().get(0);
                            }
                        }
                        // With neither an image nor an icon the ad counts as no ad and takes the
                        // failure path below.
                        if (iNativeAdFile != null) {
                            // 获取图片地址，返回String类型
                            String imgUrl = iNativeAdFile.getUrl();
                            if (imgUrl == null) {
                                imgUrl = "";
                            }
                            String title = response.getTitle();
                            if (title == null || title.isEmpty()) {
                                title = DEFAULT_TITLE;
                            }
                            String desc = response.getDesc();
                            if (desc == null || desc.isEmpty()) {
                                desc = DEFAULT_DESC;
                            }

                            nativeDataJson.set("url", imgUrl);
                            nativeDataJson.set("title", title);
                            nativeDataJson.set("desc", desc);
                            nativeDataJson.set("targetTitle", "查看详情");

                            // The result goes to the game first, then exposure is reported, then
                            // the JSON is broadcast on eventShowOppoNativeAdvCallBack.
                            ULOppoNativeAdv.this.showNativeAdvResultSuccess(nativeDataJson,gameJson);
                            ULOppoNativeAdv.this.onNativeAdvExposured(gameJson.get("advId").asString(), gameJson, response);
                            ULEventDispatcher.getInstance().dispatchEventWith("eventShowOppoNativeAdvCallBack", nativeDataJson.toString());
                        } else {
                            final String adId = gameJson.get("advId").asString();
                            final String adGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(adId);
                            final String tag = ULTool.GetJsonVal(gameJson, "tag", "");
                            // The failure type comes from the base ad info for advId, not from
                            // enumType, and is mapped back with getEnumType.
                            String type = ULModuleBaseAdv.getBaseAdvInfoTypeById(adId);
                            showNextAdv(getEnumType(type), gameJson, isStopDispatch);
                            ULEventDispatcher.getInstance().dispatchEventWith("eventShowOppoNativeAdvCallBack", "no ad");
                            ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(
                                    String.valueOf(3),
                                    "ULOppoNativeAdv", type, "failed",
                                    "no ad", adGroupId, adId, tag, ""
                            ));
                        }
                    }

                    @Override
                    public void onGetAdItemFailed(JsonObject gameJson, Object object, Object errorCode) {
                        // A null error code is reported as an empty string.
                        String errorCodeString = "";
                        if (null != errorCode) {
                            errorCodeString = errorCode.toString();
                        }
                        // The game gets the same four keys as on success, all empty, so it can
                        // read one shape of result.
                        JsonObject nativeDataJson = new JsonObject();
                        nativeDataJson.set("url", "");
                        nativeDataJson.set("title", "");
                        nativeDataJson.set("desc", "");
                        nativeDataJson.set("targetTitle", "");

                        ULOppoNativeAdv.this.showNativeAdvResultFailed(nativeDataJson,gameJson);
                        final String adId = gameJson.get("advId").asString();
                        final String adGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(adId);
                        final String tag = ULTool.GetJsonVal(gameJson, "tag", "");

                        String type = ULModuleBaseAdv.getBaseAdvInfoTypeById(adId);
                        showNextAdv(getEnumType(type), gameJson, isStopDispatch);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowOppoNativeAdvCallBack", errorCodeString);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(
                                String.valueOf(3),
                                "ULOppoNativeAdv", type, "failed",
                                errorCodeString, adGroupId, adId, tag, ""
                        ));
                    }
                });
            }
        });
    }

    /**
     * Sends OPPO the impression against a new, empty view in the game activity and keeps that view
     * for the next click; each exposure replaces the one before.
     */
    private void onNativeAdvExposured(String adId, JsonObject gameJson, INativeAdData nativeResponse) {
        String type = ULModuleBaseAdv.getBaseAdvInfoTypeById(adId);
        String adGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(adId);
        String tag = ULTool.GetJsonVal(gameJson, "tag", "");

        // new出一个广告容器
        nativeAdvExposureView = new RelativeLayout(NorroViaManager.getGameActivity());
        // 上报曝光
        nativeResponse.onAdShow(nativeAdvExposureView);
        // Informs the base class that this format was shown, using the type from the base ad info.
        showAdv(getEnumType(type), gameJson);

        String title = nativeResponse.getTitle();
        if (title == null || title.isEmpty()) {
            title = DEFAULT_TITLE;
        }
        // Cut to 6 characters, the same rule as in the splash reports.
        if (title.length() > 6) {
            title = title.substring(0, 6);
        }
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(
                String.valueOf(3),
                "ULOppoNativeAdv", type, "success",
                "", adGroupId, adId, tag, title
        ));
    }

    /**
     * Handles a click relayed by the game on a native ad shown earlier, passing it to OPPO and
     * reporting the result back.
     */
    private void showNativeAdvClick(final JsonValue data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                JsonObject dataJson = data.asObject();
                String adId = dataJson.get("advId").asString();
                final String adGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(adId);
                String type = ULModuleBaseAdv.getBaseAdvInfoTypeById(adId);
                // Falls back to an empty tag when no show request was recorded for this advId.
                String tag = tagMap.get(adId);
                if (null == tag) {
                    tag = "";
                }

                // With no in-use item left for the group, the click counts as failed and nothing
                // is sent to OPPO.
                INativeAdData nativeAdData = (INativeAdData) nativeAdvItemCacher.pollUsingItem(adGroupId);
                if (null == nativeAdData) {
                    showNativeClickResultFailed(data);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(
                            String.valueOf(3),
                            "ULOppoNativeAdv", type, "clickfailed",
                            "", adGroupId, adId, tag, ""
                    ));
                } else {
                    // The click goes against the view used for the impression, so impression and
                    // click point to the same view.
                    nativeAdData.onAdClick(nativeAdvExposureView);
                    showNativeClickResultSuccess(data);
                    String userData = ULTool.GetJsonVal(dataJson, "userData", "");
                    JsonObject jsonParms = new JsonObject();
                    jsonParms.add("code", 1);
                    jsonParms.add("msg", "show adv clicked");
                    jsonParms.add("advId", adId);
                    jsonParms.add("userData", userData);
                    // Tells the game side the click went through, sending back the userData it
                    // passed in.
                    NorroViaManager.JsonRpcCall("/c/clickAdvResult", jsonParms);

                    String title = nativeAdData.getTitle();
                    if (title == null || title.isEmpty()) {
                        title = DEFAULT_TITLE;
                    }
                    if (title.length() > 6) {
                        title = title.substring(0, 6);
                    }
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(
                            String.valueOf(3),
                            "ULOppoNativeAdv", type, "clicked",
                            "", adGroupId, adId, tag, title
                    ));
                }
            }
        });
    }


    /**
     * Confirms a close to the game and informs the base class. The ad type is looked up from the
     * advId in the event data.
     */
    private void showNativeAdvClose(final JsonValue data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String adGroupId = data.asObject().get("advId").asString();
                String type = ULModuleBaseAdv.getBaseAdvInfoTypeById(adGroupId);

                showNativeCloseResultSuccess(data);
                showClose(getEnumType(type), data.asObject());
            }
        });
    }

    //**************************************   type    ************************************************/

    private advType getEnumType(String type) {
        // Reverses the naming rule by dropping the first four characters of each enum name and
        // lowercasing, e.g. interstitial matches typeInterstitial; returns null when nothing
        // matches.
        advType enumType = null;
        try {
            for (advType it : advType.values()) {
                String typeName = it.name();
                String key = typeName.substring(4, typeName.length()).toLowerCase();
                if (key.equals(type)) {
                    enumType = it;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enumType;
    }


    //**************************************   hide    ************************************************/
    @Override
    public void closeAdv(JsonValue json) {
    }

    @Override
    public void onInitModule() {
    }

    /**
     * The four show events stop propagation once handled here; the close and click events do not,
     * so other listeners still receive them.
     */
    private void addListener() {
        ULEventDispatcher.getInstance().addEventListener("eventShowOppoNativeSplashAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                // The event data must be a JsonValue holding an object with advId; the cast fails
                // otherwise.
                ULOppoNativeAdv.this.showSplashAdv((JsonValue) event.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventShowOppoNativeInterAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                ULOppoNativeAdv.this.showInterstitialAdv((JsonValue) event.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventShowOppoNativeBannerAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                ULOppoNativeAdv.this.showBannerAdv((JsonValue) event.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventShowOppoNativeEmbeddedAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                ULOppoNativeAdv.this.showEmbeddedAdv((JsonValue) event.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("/c/closeNativeAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                ULOppoNativeAdv.this.showNativeAdvClose((JsonValue) event.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("/c/clickNativeAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                ULOppoNativeAdv.this.showNativeAdvClick((JsonValue) event.data);
            }
        });
    }

    @Override
    public void onDisposeModule() {

    }

    /**
     * No JSON API, channel info or RPC handling in this module; each returns null.
     */
    @Override
    public String onJsonAPI(String paramInJson) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject baseChannelInfo) {
        return null;
    }

    @Override
    public String onJsonRpcCall(String jsonRpcCallStr) {
        return null;
    }

    @Override
    public void onSplashCreate() {

    }

    @Override
    public void onSplashStart() {

    }

    /**
     * The first resume sets the flag. A resume when the flag is already true (the countdown ended
     * while the app was in front, or a dismissal came while paused) removes the splash through
     * calcCanJump.
     */
    @Override
    public void onSplashResume() {
        if (mSplashCanJump) {
            calcCanJump();
        }
        mSplashCanJump = true;
    }

    @Override
    public void onSplashPause() {
        // Pausing, for example when an ad click opens another screen, clears the flag, so a
        // dismissal during the pause only sets it again and removal waits for the next resume.
        mSplashCanJump = false;
    }

    @Override
    public void onSplashStop() {

    }

    @Override
    public void onSplashRestart() {

    }

    @Override
    public void onSplashDestroy() {

    }

    @Override
    public void onSplashActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Show results need no handling here.
     */
    @Override
    public void onShowSuccess(advType type) {

    }

    @Override
    public void onShowFailed(advType type) {

    }

    @Override
    public void onShowCancel(advType type) {

    }
}
