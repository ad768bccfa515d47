/*
 * Plays the game's side of the SDK under Robolectric and prints what happens; it asserts nothing.
 * It adds a printing listener for each answer method and streams the SDK log to stdout while the
 * splash runs. It then initialises the SDK and runs the splash for 6 s of simulated time. After
 * that it makes a fixed sequence of ad calls, each followed by 1 s of idle time, and ends with
 * onDestroy as a game activity would.
 */
package cn.norrovia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULSplashActivity;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The game's part, run under Robolectric: it starts the SDK, lets the splash run, opens and closes
 * ads as a game does and prints every answer that it gets.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * The same seven answer methods that SdkTest listens for.
     */
    private static final String[] ANSWERS = {"/c/openAdvResult", "/c/closeAdvResult", "/c/clickAdvResult",
            "/c/rewardAdvResult", "/c/showNativeAdvResult", "/c/clickNativeAdvResult", "/c/closeNativeAdvResult"};

    @Test
    public void playGame() {
        for (String method : ANSWERS) {
            // The dispatcher is a singleton, so these listeners stay registered after the test
            // ends.
            ULEventDispatcher.getInstance().addEventListener(method, 0, new ULEvent.EventCallBack() {
                @Override
                public void callEvent(ULEvent e) {
                    System.out.println("game got " + e.type + " " + e.data);
                }
            });
        }
        // The SDK's own log shows the splash; the game's prints follow it
        ShadowLog.stream = System.out;
        // The game activity's onCreate
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        NorroViaManager.init(game);

        // Builds the splash from the intent that init started from the game activity.
        ActivityController<ULSplashActivity> splash = Robolectric.buildActivity(ULSplashActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        idle(6000);
        System.out.println("splash removed: " + splash.get().isFinishing());
        splash.pause().stop().destroy();
        // Stops the log stream, so from here on only the game's own prints appear.
        ShadowLog.stream = null;

        call("/c/openAdv", "banner");
        call("/c/openAdv", "inter");
        call("/c/openAdv", "video");
        call("/c/openAdv", "native_banner");
        call("/c/clickNativeAdv", "native_banner");
        call("/c/closeNativeAdv", "native_banner");
        call("/c/closeAdv", "banner");
        // An advId that has no config answers openAdvResult with code 0.
        call("/c/openAdv", "no_such_adv");

        // The game activity's onDestroy
        NorroViaManager.onDestroy();
    }

    private static void call(String method, String advId) {
        System.out.println("game calls " + method + " " + advId);
        NorroViaManager.onJsonRpcCall(method, new JsonObject().add("advId", advId).add("userData", "level-1"));
        idle(1000);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
