/*
 * A base class for Robolectric tests that starts the SDK the way a game does and records every
 * answer the game would receive. startSdk must run first in each test. It registers the answer
 * listeners, creates a plain game activity, calls NorroViaManager.init, builds the splash activity
 * from the intent that init started, and runs the main looper. The helpers push JSON-RPC calls
 * into the SDK and then read the shared answers list, the module list, or the ULAccountTask log.
 * stopSdk runs after every test and expects splash to be set, so a subclass test that skips
 * startSdk fails there.
 */
package cn.norrovia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULCop;
import cn.norrovia.core.ULSplashActivity;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the SDK as a game does and keeps the answers that the game gets.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    /**
     * The answers list is static and shared by every test in the JVM. ULEventDispatcher is a
     * singleton that outlives each test, so the listeners are added only once, guarded by
     * listening, and the list is cleared at each start instead.
     */
    private static final ArrayList<ULEvent> answers = new ArrayList<>();
    private static boolean listening = false;

    protected Activity game;
    protected ActivityController<ULSplashActivity> splash;

    protected void startSdk() {
        if (!listening) {
            listening = true;
            // These are the seven answer methods the game listens for, all registered at priority
            // 0.
            for (String method : new String[]{"/c/openAdvResult", "/c/closeAdvResult", "/c/clickAdvResult", "/c/rewardAdvResult",
                    "/c/showNativeAdvResult", "/c/clickNativeAdvResult", "/c/closeNativeAdvResult"}) {
                ULEventDispatcher.getInstance().addEventListener(method, 0, answers::add);
            }
        }
        // Drops answers left over from an earlier test, so got and lastAnswer see only this test's
        // answers.
        answers.clear();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        NorroViaManager.init(game);
        // Uses the intent that init started from the game, so the splash activity gets the same
        // extras the SDK gave it.
        splash = Robolectric.buildActivity(ULSplashActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        idle(300);
    }

    @After
    public void stopSdk() {
        // ULCop's config is static, so values a test set are reset here and do not leak into the
        // next test.
        ULCop.setCopJsonObject(new JsonObject());
        splash.pause().stop().destroy();
    }

    /**
     * Advances the paused main looper's simulated clock by millis and runs the tasks that fall due
     * in that time; no real time passes.
     */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void send(String method, JsonObject data) {
        NorroViaManager.onJsonRpcCall(method, data);
        idle(300);
    }

    protected static void call(String method, String advId) {
        // Every ad call carries userData "u"; the answers are later matched by advId only.
        send(method, new JsonObject().add("advId", advId).add("userData", "u"));
    }

    /**
     * The answers for advId, in order, as "method:code" less "/c/".
     */
    protected static String got(String advId) {
        StringBuilder sb = new StringBuilder();
        for (ULEvent e : answers) {
            JsonObject params = (JsonObject) e.data;
            if (advId.equals(params.getString("advId", null))) {
                // Strips "/c/" and appends the code, or -1 if there is none. For example,
                // /c/openAdvResult with code 1 becomes "openAdvResult:1". Answers without an advId
                // are skipped, because equals(null) is false. Every answer's data must be a
                // JsonObject.
                sb.append(sb.length() > 0 ? " " : "").append(e.type.substring(3)).append(':').append(params.getInt("code", -1));
            }
        }
        return sb.toString();
    }

    /**
     * Matches the full "/c/..." name, unlike got, and returns the data of the last matching
     * answer, or null if there is none.
     */
    protected static JsonObject lastAnswer(String method) {
        JsonObject last = null;
        for (ULEvent e : answers) {
            last = e.type.equals(method) ? (JsonObject) e.data : last;
        }
        return last;
    }

    @SuppressWarnings("unchecked")
    protected static <T> T module(Class<T> type) {
        // Reads NorroViaManager's private static modules list by reflection and returns the first
        // module of the given type, or null.
        for (Object module : (List<Object>) ReflectionHelpers.getStaticField(NorroViaManager.class, "modules")) {
            if (type.isInstance(module)) {
                return (T) module;
            }
        }
        return null;
    }

    protected static String records() {
        StringBuilder sb = new StringBuilder();
        // Joins the messages logged under tag ULAccountTask, one per line, so tests can check for
        // a record with contains.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ULAccountTask")) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }
}
