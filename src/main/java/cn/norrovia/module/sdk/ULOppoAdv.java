/*
 * Connects the app's event-driven ad requests to the ad SDK for splash, interstitial, banner and
 * rewarded video ads, and reports each stage through the base-class callbacks and the
 * "eventULAccountTask" event or ULAccountTask.postData. initModuleAdv registers listeners on the
 * event dispatcher, reads the interstitial cooldown and starts the SDK once. Each show method then
 * posts its work to the main looper, builds an SDK ad object with an id chosen from a
 * "|"-separated setting, and reacts to the SDK's listener callbacks. Banner state is kept per
 * advId in three maps and the pending interstitial in one field, while mSplashCanJump ties splash
 * removal to the splash activity's lifecycle. Failed requests are passed to showNextAdv together
 * with the request's isStopDispatch flag.
 */
package cn.norrovia.module.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULCop;
import cn.norrovia.core.ULLog;
import cn.norrovia.core.ULModuleBaseAdv;
import cn.norrovia.core.ULRequestManager;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULSplashActivity;
import cn.norrovia.core.myinterface.ULILifeCycle;
import cn.norrovia.core.myinterface.ULISplashLifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.oppo.mobad.api.InitParams;
import com.oppo.mobad.api.MobAdManager;
import com.oppo.mobad.api.ad.BannerAd;
import com.oppo.mobad.api.ad.InterstitialAd;
import com.oppo.mobad.api.ad.LandSplashAd;
import com.oppo.mobad.api.ad.SplashAd;
import com.oppo.mobad.api.listener.IBannerAdListener;
import com.oppo.mobad.api.listener.IInterstitialAdListener;
import com.oppo.mobad.api.listener.ISplashAdListener;
import com.oppo.mobad.api.params.SplashAdParams;

import java.util.HashMap;

/**
 * Implements both the module lifecycle and the splash lifecycle hooks; of those, only the splash
 * resume, pause and destroy hooks carry logic.
 */
public class ULOppoAdv extends ULModuleBaseAdv implements ULILifeCycle, ULISplashLifeCycle {


	private static final String ULTAG= "ULOppoAdv";

	// 插屏请求间隔默认10秒、最小限制2.1秒、最大限制60秒
	public static final int ADV_OPPO_INTER_REQUEST_CD_DEFAULT = 10000;
	/**
	 * Passed as default, minimum and maximum to getCopIntRange in initModuleAdv to produce
	 * advOppoInterRequestCD.
	 */
	public static final int ADV_OPPO_INTER_REQUEST_CD_MIN = 2100;
	public static final int ADV_OPPO_INTER_REQUEST_CD_MAX = 60000;

	// 记录上次插屏请求时间
	public static long showInterstitialAdvLastTick = 0;
	// OPPO Advertising是否初始化
	public static boolean oppoAdvInitFlag = false;

	/**
	 * Only one of the two splash objects is created per showSplashAdv call, chosen by orientation;
	 * both are destroyed on failure and when the splash activity is destroyed.
	 */
	private SplashAd splashAd = null;
	private LandSplashAd landSplashAd = null;
	/**
	 * Non-null from the moment an interstitial is requested until removeInterstitialView clears it
	 * on the main thread; while it is set, new interstitial requests are rejected as duplicates.
	 */
	private InterstitialAd interstitialAd = null;
	/**
	 * Milliseconds that must pass between sent interstitial requests; replaced in initModuleAdv
	 * before any request can arrive through the listeners.
	 */
	private int advOppoInterRequestCD = ADV_OPPO_INTER_REQUEST_CD_DEFAULT;
	/**
	 * Two-step flag so the splash closes only once both the ad has ended and the splash activity
	 * is in the foreground; see calcCanJump.
	 */
	private boolean mSplashCanJump = false;
	/**
	 * The three maps are keyed by the request's advId, so at most one banner per advId is tracked;
	 * an entry in bannerLayoutMap marks that advId's banner as active.
	 */
	private HashMap<String, JsonObject> bannerJsonMap = new HashMap<>();//存储广告json
	private HashMap<String, RelativeLayout> bannerLayoutMap = new HashMap<>();//存储视图
	private HashMap<String, BannerAd> bannerLoaderMap = new HashMap<>();//存储广告实例

	/**
	 * Runs the SDK init at most once per process, with the static splash activity as context; the
	 * flag is set after the attempt even when init throws, so the init is not attempted again.
	 */
	public static void initOppoAdv() {
		if (!oppoAdvInitFlag) {
			String advAppId = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_adv_oppo_appid", "OPPO_APP_ID_PLACEHOLDER");
			ULLog.d(ULTAG, "oppo adv appId is : " + advAppId);
			InitParams initParams = new InitParams.Builder().setDebug(false).build();
			try {
				MobAdManager.getInstance().init(ULSplashActivity.splashActivity, advAppId, initParams);
			} catch (Exception e) {
				ULLog.e(ULTAG, "oppo adv init error:" + e.toString());
			}
			oppoAdvInitFlag = true;
		}
	}

	/**
	 * Listeners are registered first, then the cooldown is read, then the SDK is started.
	 */
	@Override
	public void initModuleAdv() {
		ULLog.e(ULTAG, "initModuleAdv");
		addListener();
		advOppoInterRequestCD = ULCop.getCopIntRange(ULCop.ADV_OPPO_INTER_REQUEST_CD, ADV_OPPO_INTER_REQUEST_CD_DEFAULT, ADV_OPPO_INTER_REQUEST_CD_MIN, ADV_OPPO_INTER_REQUEST_CD_MAX);
		initOppoAdv();
	}

	/**
	 * Disables the four types whose show methods are left empty in this module.
	 */
	@Override
	public void onConstructorAdv() {
        // ULOppoAdv禁用 typeUrl、typeEmbedded、typeIcon、typeGift
        setDisableAdvPriority(advType.typeUrl, advType.typeEmbedded, advType.typeIcon, advType.typeGift);
	}

	/**
	 * Splash flow: report the request, build the SDK splash with a 3000 ms fetch timeout, then
	 * either wait for dismissal, which goes through calcCanJump, or on failure destroy the ad and
	 * pass the request on to showNextAdv.
	 */
	@Override
	public void showSplashAdv(final JsonValue json) {
		final JsonObject splashJson = json.asObject();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// advId must be present in the request; minimal-json's get returns null for a
				// missing key and asString would then throw inside the posted runnable.
				String advId = splashJson.get("advId").asString();
				String tag = ULTool.GetJsonVal(splashJson, "tag", "");//日志备注
				String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);

				// Takes one id from the "|"-separated value returned by getCopOrConfigString
				// through getRandomParamBySplit.
				String splashAdvId = ULTool.getRandomParamBySplit(ULTool.getCopOrConfigString("s_sdk_adv_oppo_splashid", ""), "\\|");
				ULLog.d(ULTAG, "oppo adv splashAdvId is : " + splashAdvId);
				// The request is reported before the ad is built, with the same field layout that
				// the success, failed and clicked reports below use.
				ULAccountTask.postData(new String[]{String.valueOf(3), ULTAG, "splash", "branchAdvRequest", "", advGroupId, advId, tag, ""});

				// Read once here and captured by the listener, so the failure path uses the flag
				// of this request.
				final boolean isStopDispatch = ULTool.GetJsonValBoolean(splashJson, "isStopDispatch", false);

				// 设置开屏广告参数
				SplashAdParams splashAdParams = new SplashAdParams.Builder()
						.setFetchTimeout(3 * 1000)
						.setTitle("")
						.setDesc("")
						.build();
				// The listener closes over advId, advGroupId and tag, so every report from the
				// callbacks carries the same identifiers as the request report.
				ISplashAdListener splashAdListener = new ISplashAdListener() {
					@Override
					public void onAdDismissed() {
						// 广告结束
						ULLog.i(ULTAG, "showSplashAdv----onAdDismissed");
						// Removes the splash at once if the activity is resumed; otherwise only
						// the flag is set and onSplashResume finishes the removal.
						calcCanJump();
					}

					@Override
					public void onAdShow() {
						// 广告显示。
						ULLog.i(ULTAG, "showSplashAdv----onAdShow");
						ULAccountTask.postData(new String[]{String.valueOf(3), ULTAG, "splash", "success", "", advGroupId, advId, tag, ""});
					}

					@Override
					public void onAdFailed(String str) {
						// 广告请求失败,回调此方法
						ULLog.e(ULTAG, "showSplashAdv----onAdFailed errMsg=" + (str != null ? str : "null"));
						// The destroy is posted to the main looper, so it runs after this callback
						// has returned and after showNextAdv has been called.
						removeSplashView();
						ULAccountTask.postData(new String[]{String.valueOf(3), ULTAG, "splash", "failed", str != null ? str : "null", advGroupId, advId, tag, ""});
						showNextAdv(advType.typeSplash, splashJson, isStopDispatch);
						// The failure text is also dispatched as eventShowOppoAdvCallBack, as the
						// banner and interstitial failure paths do.
						ULEventDispatcher.getInstance().dispatchEventWith("eventShowOppoAdvCallBack", str);
					}

					@Override
					public void onAdClick() {
						ULLog.i(ULTAG, "showSplashAdv----onAdClick");
						ULAccountTask.postData(new String[]{String.valueOf(3), ULTAG, "splash", "clicked", "", advGroupId, advId, tag, ""});
					}
				};
				// The splash activity's orientation decides which SDK class is used; the object is
				// kept in a field so removeSplashView and onSplashDestroy can destroy it.
				if (ULTool.isLandscape(ULSplashActivity.splashActivity)) {
					landSplashAd = new LandSplashAd(ULSplashActivity.splashActivity, splashAdvId, splashAdListener, splashAdParams);
				} else {
					splashAd = new SplashAd(ULSplashActivity.splashActivity, splashAdvId, splashAdListener, splashAdParams);
				}
			}
		});
	}

	@Override
	public void showUrlAdv(JsonValue json) {
	}

	/**
	 * No listener is attached here: after reporting the request, loading is handed to
	 * ULOppoVideoItem with the game activity, the chosen id and the request JSON.
	 */
	@Override
	public void showVideoAdv(final JsonValue json) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JsonObject videoJson = json.asObject();
				String advId = videoJson.get("advId").asString();
				String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
				String tag = ULTool.GetJsonVal(videoJson, "tag", "");//日志备注

				String videoAdvId = ULTool.getRandomParamBySplit(ULTool.getCopOrConfigString("s_sdk_adv_oppo_videoid", ""), "\\|");
				ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), ULTAG, "video", "branchAdvRequest", "", advGroupId, advId, tag, ""));

				final ULOppoVideoItem videoItem = new ULOppoVideoItem(NorroViaManager.getGameActivity(), videoAdvId, videoJson);
				videoItem.loadAd();
			}
		});
	}

	/**
	 * Banner flow: reject a second request for an advId whose banner is active, otherwise build a
	 * full-width container at the top or bottom, attach the SDK view and load; the callbacks
	 * report ready, show, click, close and the first failure.
	 */
	@Override
	public void showBannerAdv(final JsonValue json) {
		final JsonObject bannerJson = json.asObject();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Defaults to an empty string, so a request without advId is tracked under the
				// empty key.
				String advId = ULTool.GetJsonVal(bannerJson, "advId", "");
				// The JSON of the request that is accepted below is kept. closeAdv uses it to report
				// a failure for an open request that is still pending.
				if (bannerLayoutMap.get(advId) == null) {
					bannerJsonMap.put(advId, bannerJson);
				}
				String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
				String tag = ULTool.GetJsonVal(bannerJson, "tag", "");//日志备注
				String bannerAdvId = ULTool.getRandomParamBySplit(ULTool.getCopOrConfigString("s_sdk_adv_oppo_bannerid", ""), "\\|");
				ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), ULTAG, "banner", "branchAdvRequest", "", advGroupId, advId, tag, ""));
				// A layout already stored under this advId means a banner is still active; the new
				// request fails through showFailed and is not passed to showNextAdv.
				if (bannerLayoutMap.get(advId) != null) {
					//banner在展示中
					ULLog.e(ULTAG, "showBannerAdv----run: 客户端未关闭广告又在重复请求");
					ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), ULTAG, "banner", "failed", "banner is currently on display", advGroupId, advId, tag, ""));
					showFailed(advType.typeBanner, bannerJson);
					ULEventDispatcher.getInstance().dispatchEventWith("eventShowOppoAdvCallBack", "当前已有banner展示,请关闭后重新请求");
				} else {
					// Position comes from the base ad info for this advId, not from the request;
					// any value other than "top" aligns to the bottom.
					String gravity = ULTool.GetJsonVal(ULModuleBaseAdv.getBaseAdvInfoObjById(advId), "gravity", "bottom");
					final RelativeLayout mBannerContainer = new RelativeLayout(NorroViaManager.getGameActivity());
					final RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					if ("top".equals(gravity)) {
						mParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					} else {
						mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					}

					// Stored before loading, so a second request that arrives during the load is
					// treated as a duplicate.
					bannerLayoutMap.put(advId, mBannerContainer);

					final boolean isStopDispatch = ULTool.GetJsonValBoolean(bannerJson, "isStopDispatch", false);

					final BannerAd mBannerAd = new BannerAd(NorroViaManager.getGameActivity(), bannerAdvId);
					mBannerAd.setAdListener(new IBannerAdListener() {
						// Each request handles only its own first failure callback.
						private boolean isBannerFailedCallbackFirst = true;

						@Override
						public void onAdReady() {
							// 广告准备，下发广告
							showReady(advType.typeBanner, bannerJson);
						}

						// removeBannerView with false skips the close-result report, which only
						// client-initiated closes get; showClose then reports the close.
						@Override
						public void onAdClose() {
							// 广告被关闭
							removeBannerView(bannerJson, false);
							showClose(advType.typeBanner, bannerJson);
						}

						@Override
						public void onAdShow() {
							// 广告显示
							showAdv(advType.typeBanner, bannerJson);
							ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), ULTAG, "banner", "success", "", advGroupId, advId, tag, ""));
						}


						@Override
						public void onAdFailed(String s) {
							// 只处理第一次失败回调
							if (isBannerFailedCallbackFirst) {
								isBannerFailedCallbackFirst = false;
								s = s != null ? s : "";
								// 广告请求失败
								ULLog.e(ULTAG, "showBannerAdv----onAdFailed:" + s);
								// Removal is posted to the main looper, so the maps still hold
								// this advId until it runs.
								removeBannerView(bannerJson, false);
								ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), ULTAG, "banner", "failed", s, advGroupId, advId, tag, ""));
								showNextAdv(advType.typeBanner, bannerJson, isStopDispatch);
								ULEventDispatcher.getInstance().dispatchEventWith("eventShowOppoAdvCallBack", s);
							}
						}

						@Override
						public void onAdClick() {
							// 广告被点击
							showClicked(advType.typeBanner, bannerJson);
							ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), ULTAG, "banner", "clicked", "", advGroupId, advId, tag, ""));
						}
					});
					bannerLoaderMap.put(advId, mBannerAd);
					// When getAdView returns null the container is never attached to the activity;
					// removeBannerView copes with that by checking for a parent.
					View adView = mBannerAd.getAdView();
					if (adView != null) {
						final RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						if ("top".equals(gravity)) {
							adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						} else {
							adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						}
						// The ad view and the container get the same gravity rule, so the banner
						// sits at the top or bottom of the full-width container added over the
						// game activity's content.
						mBannerContainer.addView(adView, adParams);
						NorroViaManager.getGameActivity().addContentView(mBannerContainer, mParams);
					}
					mBannerAd.loadAd();
				}
			}
		});
	}

	/**
	 * Tears down the banner for the advId in bannerJson on the main looper. isClientCloseBanner is
	 * true only from closeAdv, and only then is a close result reported: success if a banner was
	 * tracked, failure if none was.
	 */
	private void removeBannerView(final JsonObject bannerJson, final boolean isClientCloseBanner) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String advId = ULTool.GetJsonVal(bannerJson, "advId", "");
				RelativeLayout mBannerContainer = bannerLayoutMap.get(advId);
				BannerAd bannerAd = bannerLoaderMap.get(advId);
				if (mBannerContainer != null) {
					mBannerContainer.removeAllViews();
					mBannerContainer.removeAllViewsInLayout();
					ViewGroup viewGroup = (ViewGroup) mBannerContainer.getParent();
					// 广告视图为空时容器未加入界面
					if (viewGroup != null) {
						viewGroup.removeView(mBannerContainer);
					}
					bannerLayoutMap.remove(advId);
					// The SDK object is destroyed and dropped only when a container existed for
					// the same advId.
					if (bannerAd != null) {
						bannerAd.destroyAd();
						bannerLoaderMap.remove(advId);
					}
					if (isClientCloseBanner) {
						showCloseResultSuccess(bannerJson);
					}
				} else {
					ULLog.e(ULTAG, "当前无banner展示,关闭消息直接返回失败!");
					if (isClientCloseBanner) {
						showCloseResultFailed(bannerJson);
					}
				}
			}
		});
	}

	/**
	 * Interstitial flow: reject a duplicate while one is pending, reject a request inside the
	 * cooldown, otherwise record the time, load, and show as soon as the ad is ready.
	 */
	@Override
	public void showInterstitialAdv(final JsonValue json) {
		final JsonObject interJson = json.asObject();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String advId = interJson.get("advId").asString();
				String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
				String tag = ULTool.GetJsonVal(interJson, "tag", "");//日志备注

				String interstitialAdvId = ULTool.getRandomParamBySplit(ULTool.getCopOrConfigString("s_sdk_adv_oppo_interid", ""), "\\|");
				ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), ULTAG, "interstitial", "branchAdvRequest", "", advGroupId, advId, tag, ""));

				// A non-null interstitialAd means the previous request's lifecycle has not ended;
				// that case fails through showFailed, while a cooldown rejection below goes to
				// showNextAdv.
				final boolean isStopDispatch = ULTool.GetJsonValBoolean(interJson, "isStopDispatch", false);
				// 说明上一次调动此方法时广告的生命周期还未结束
				if (interstitialAd != null) {

					ULLog.e(ULTAG, "showInterstitialAdv----已有请求进行中,插屏对象非null");
					showFailed(advType.typeInterstitial, interJson);
					ULEventDispatcher.getInstance().dispatchEventWith("eventShowOppoAdvCallBack", "重复请求");
					ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), ULTAG, "interstitial", "failed", "重复请求", advGroupId, advId, tag, ""));

				} else {
					// Example with the default 10000 ms: last request at t=1000 and this one at
					// t=8000 gives 7000 < 10000, so it is rejected and logged as "10S"; with a
					// 2100 ms cooldown the integer division prints "2S". The initial tick of 0
					// lets the first request through.
					long currTime = System.currentTimeMillis();//记录当前时间
					// 请求时间间隔控制
					if (currTime - showInterstitialAdvLastTick < advOppoInterRequestCD) {
						ULLog.e(ULTAG, "showInterstitialAdv----请求间隔时间小于" + (advOppoInterRequestCD / 1000) + "S");
						showNextAdv(advType.typeInterstitial, interJson, isStopDispatch);
						ULEventDispatcher.getInstance().dispatchEventWith("eventShowOppoAdvCallBack", "请求间隔时间小于" + (advOppoInterRequestCD / 1000) + "S");
						ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), ULTAG, "interstitial", "failed", "请求间隔时间小于" + (advOppoInterRequestCD / 1000) + "S", advGroupId, advId, tag, ""));
					} else {

						// The tick advances only for requests that are sent, and it is static, so
						// the cooldown is shared by all instances.
						showInterstitialAdvLastTick = currTime;
						ULLog.d(ULTAG, "oppo adv interstitialAdvId is : " + interstitialAdvId);
						interstitialAd = new InterstitialAd(NorroViaManager.getGameActivity(), interstitialAdvId);
						// Each callback works on the interstitialAd field, not on a local copy, so
						// it sees the field after removeInterstitialView has cleared it.
						interstitialAd.setAdListener(new IInterstitialAdListener() {
							@Override
							public void onAdReady() {
								// 广告准备
								showReady(advType.typeInterstitial, interJson);
								if (interstitialAd != null) {
									// 显示插屏广告
									interstitialAd.showAd();
								}
							}

							@Override
							public void onAdClose() {
								// 广告被关闭
								removeInterstitialView();
								showClose(advType.typeInterstitial, interJson);
							}

							@Override
							public void onAdShow() {
								// 广告显示
								showAdv(advType.typeInterstitial, interJson);
								ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), ULTAG, "interstitial", "success", "", advGroupId, advId, tag, ""));
							}

							@Override
							public void onAdFailed(String s) {
								// 广告请求失败
								removeInterstitialView();
								showNextAdv(advType.typeInterstitial, interJson, isStopDispatch);
								ULEventDispatcher.getInstance().dispatchEventWith("eventShowOppoAdvCallBack", s);
								ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), ULTAG, "interstitial", "failed", s == null ? "" : s, advGroupId, advId, tag, ""));
							}

							// A click ends the interstitial here: the object is destroyed and both
							// clicked and close are reported.
							@Override
							public void onAdClick() {
								// 广告被点击
								removeInterstitialView();
								showClicked(advType.typeInterstitial, interJson);
								showClose(advType.typeInterstitial, interJson);
								ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), ULTAG, "interstitial", "clicked", "", advGroupId, advId, tag, ""));
							}
						});
						// 请求插屏广告
						interstitialAd.loadAd();
					}
				}
			}
		});

	}

	/**
	 * Destroys whichever splash object exists, on the main looper, without clearing the fields.
	 */
	private void removeSplashView() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (splashAd != null) splashAd.destroyAd();
				if (landSplashAd != null) landSplashAd.destroyAd();
			}
		});
	}

	/**
	 * Clearing the field is what lets the next showInterstitialAdv call go ahead; because the work
	 * is posted, the field stays set until the main looper runs it.
	 */
	private void removeInterstitialView() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (interstitialAd != null) {
					interstitialAd.destroyAd();
					interstitialAd = null;
				}
			}
		});
	}

	@Override
	public void showIconAdv(JsonValue json) {
	}

	@Override
	public void showEmbeddedAdv(JsonValue json) {
	}

	@Override
	public void showGiftAdv(JsonValue json) {
	}

	/**
	 * Only banner closes are handled; other types are ignored. If the open request for this advId
	 * is still pending in ULRequestManager, it is first failed using the JSON kept in
	 * bannerJsonMap, then the banner is removed and a close result reported.
	 */
	@Override
	public void closeAdv(JsonValue json) {
		JsonObject baseJson = json.asObject();
		String closeAdvId = ULTool.GetJsonVal(baseJson, "advId", "");
		String closeAdvType = getBaseAdvInfoTypeById(closeAdvId);
		if ("banner".equals(closeAdvType)) {
			if (ULRequestManager.getRequestTaskState("/c/openAdv", baseJson)) {
				ULLog.e(ULTAG, "banner请求中被强制中断,直接返回失败");
				showFailed(advType.typeBanner, bannerJsonMap.get(closeAdvId));
			}
			removeBannerView(baseJson, true);
		}
	}

	@Override
	public void onInitModule() {
		ULLog.i(ULTAG, "onInitModule!");
	}

	/**
	 * Each show handler calls stopImmediatePropagation and casts the event data to JsonValue; the
	 * /c/closeAdv handler does not call it. All five register with priority -1.
	 */
	private void addListener() {
		//显示开屏广告
		ULEventDispatcher.getInstance().addEventListener("eventShowOppoSplashAdv", -1, new ULEvent.EventCallBack() {
			@Override
			public void callEvent(ULEvent e) {
				e.stopImmediatePropagation();
				showSplashAdv((JsonValue) e.data);
			}
		});
		//显示插屏广告
		ULEventDispatcher.getInstance().addEventListener("eventShowOppoInterAdv", -1, new ULEvent.EventCallBack() {
			@Override
			public void callEvent(ULEvent e) {
				e.stopImmediatePropagation();
				showInterstitialAdv((JsonValue) e.data);
			}
		});
		//显示banner广告
		ULEventDispatcher.getInstance().addEventListener("eventShowOppoBannerAdv", -1, new ULEvent.EventCallBack() {
			@Override
			public void callEvent(ULEvent e) {
				e.stopImmediatePropagation();
				showBannerAdv((JsonValue) e.data);
			}
		});
		//显示激励广告
		ULEventDispatcher.getInstance().addEventListener("eventShowOppoVideoAdv", -1, new ULEvent.EventCallBack() {
			@Override
			public void callEvent(ULEvent e) {
				e.stopImmediatePropagation();
				showVideoAdv((JsonValue) e.data);
			}
		});
		ULEventDispatcher.getInstance().addEventListener("/c/closeAdv", -1, new ULEvent.EventCallBack() {
			@Override
			public void callEvent(ULEvent e) {
				closeAdv((JsonValue) e.data);
			}
		});
	}

	/**
	 * Shuts the SDK down with the game activity when the module is disposed.
	 */
	@Override
	public void onDisposeModule() {
		MobAdManager.getInstance().exit(NorroViaManager.getGameActivity());
	}

	@Override
	public String onJsonAPI(String paramJson) {
		return null;
	}

	@Override
	public JsonObject onResultChannelInfo(JsonObject baseInfo) {
		return null;
	}

	@Override
	public void onShowSuccess(advType type) {

	}

	@Override
	public void onShowFailed(advType type) {

	}

	@Override
	public void onShowCancel(advType type) {

	}

	@Override
	public String onJsonRpcCall(String method) {
		return null;
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onRestart() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onAttachedToWindow() {

	}

	@Override
	public void onSplashCreate() {
		ULLog.e(ULTAG,"onSplashCreate");
	}

	@Override
	public void onSplashStart() {
		ULLog.e(ULTAG,"onSplashStart");
	}

	/**
	 * On the first resume the flag is still false, so it is only set. On a resume where it is
	 * already true, because the ad ended while the activity was paused, calcCanJump removes the
	 * splash.
	 */
	@Override
	public void onSplashResume() {
		ULLog.e(ULTAG,"onSplashResume");
		if (mSplashCanJump) {
			calcCanJump();
		}
		mSplashCanJump = true;
	}

	/**
	 * Going to the background clears the flag, so a dismissal during the pause only sets it again
	 * instead of closing the splash.
	 */
	@Override
	public void onSplashPause() {
		ULLog.e(ULTAG,"onSplashPause");
		mSplashCanJump = false;
	}

	@Override
	public void onSplashStop() {
		ULLog.e(ULTAG,"onSplashStop");
	}

	@Override
	public void onSplashRestart() {
		ULLog.e(ULTAG,"onSplashRestart");
	}

	/**
	 * Destroys both splash objects when the splash activity goes away, whether or not they were
	 * shown.
	 */
	@Override
	public void onSplashDestroy() {
		ULLog.e(ULTAG,"onSplashDestroy");
		if(splashAd!=null){
			splashAd.destroyAd();
		}
		if(landSplashAd!=null){
			landSplashAd.destroyAd();
		}
	}

	@Override
	public void onSplashActivityResult(int requestCode, int resultCode, Intent data) {
		ULLog.i(ULTAG,"onSplashActivityResult");
	}

	/**
	 * Example: a dismissal while the splash is resumed (flag true) removes the splash at once; a
	 * dismissal while paused (flag false) sets the flag, and the next onSplashResume sees it and
	 * calls back here to remove the splash.
	 */
	private void calcCanJump() {
		if (mSplashCanJump) {
			ULSplashActivity.removeULSplash();
		} else {
			mSplashCanJump = true;
		}
	}
}
