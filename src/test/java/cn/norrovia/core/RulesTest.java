/*
 * Runs as plain JUnit with no Robolectric runner. It checks four rules: getCopIntRange falls back
 * to the default or clamps to its bounds; the dispatcher calls listeners by priority until
 * propagation stops; a cancelled trigger never fires; and ULNativeAdvItemCacher hands out a loaded
 * ad once. Each test uses its own keys, event name and trigger names, because the config,
 * dispatcher and scheduler are shared singletons.
 */
package cn.norrovia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.timer.schedule.ScheduledManager;
import cn.norrovia.utils.timer.trigger.SimpleTrigger;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;

import java.util.Date;

/**
 * The rules that the jobs rest on, on the plain JVM.
 */
public class RulesTest {

    @Test
    public void copIntRangeGivesTheDefaultOrHoldsTheValueInItsBounds() {
        // The config has no key cd yet, so the default of 10 comes back.
        assertEquals(10, ULCop.getCopIntRange("cd", 10, 2, 60));
        ULCop.setCopJsonObject(new JsonObject().add("cd", 99).add("low", 1));
        // 99 is above the maximum of 60, so it is clamped to 60; on the next line, 1 is below the
        // minimum of 2, so it gives 2.
        assertEquals(60, ULCop.getCopIntRange("cd", 10, 2, 60));
        assertEquals(2, ULCop.getCopIntRange("low", 10, 2, 60));
        // Leaves the static config empty for the other tests.
        ULCop.setCopJsonObject(new JsonObject());
    }

    @Test
    public void dispatcherCallsByPriorityUntilPropagationStops() {
        final StringBuilder calls = new StringBuilder();
        ULEventDispatcher dispatcher = ULEventDispatcher.getInstance();
        dispatcher.addEventListener("rules", 0, e -> calls.append("a"));
        dispatcher.addEventListener("rules", 5, e -> calls.append("b"));
        dispatcher.addEventListener("rules", 0, e -> {
            calls.append("c");
            e.stopImmediatePropagation();
        });
        dispatcher.addEventListener("rules", -1, e -> calls.append("d"));
        dispatcher.dispatchEventWith("rules", null);
        // b runs first at priority 5. Then a and c run at priority 0, in the order they were
        // added. c stops propagation, so d at priority -1 never runs, which gives "bac".
        assertEquals("bac", calls.toString());
    }

    @Test
    public void cancelledTriggerDoesNotRun() throws Exception {
        final StringBuilder runs = new StringBuilder();
        // Both triggers start 100 ms from now on the real clock. The cancel must come before then,
        // and the 500 ms sleep gives "kept" time to run.
        Date start = new Date(System.currentTimeMillis() + 100);
        ScheduledManager.getInstance().schedule(new SimpleTrigger("kept", start, trigger -> runs.append(trigger.name)));
        ScheduledManager.getInstance().schedule(new SimpleTrigger("cancelled", start, trigger -> runs.append(trigger.name)));
        ScheduledManager.getInstance().cancel("cancelled");
        Thread.sleep(500);
        assertEquals("kept", runs.toString());
    }

    @Test
    public void cacherHandsALoadedAdOnceAndFailsAGroupWithoutIds() {
        final StringBuilder got = new StringBuilder();
        // The group key maps to the param p1, and the loader succeeds at once with "ad " plus the
        // param. getAdvItem("group") therefore gets "ad p1", while "none" has no entry and fails
        // with the message "no native param for none".
        ULNativeAdvItemCacher cacher = new ULNativeAdvItemCacher(null, new JsonObject().add("group", "p1"),
                (activity, paramKey, callback) -> () -> callback.onLoadSuccess("ad " + paramKey));
        ULNativeAdvItemCacher.CacheCallback callback = new ULNativeAdvItemCacher.CacheCallback() {
            @Override
            public void onGetAdItem(JsonObject json, Object ad) {
                got.append(ad).append(';');
            }

            @Override
            public void onGetAdItemFailed(JsonObject json, Object ad, Object errorCode) {
                got.append(errorCode).append(';');
            }
        };
        cacher.getAdvItem("group", null, callback);
        cacher.getAdvItem("none", null, callback);
        assertEquals("ad p1;no native param for none;", got.toString());
        // The item in use is taken out when polled, so the first poll gives "ad p1" and the second
        // gives null.
        assertEquals("ad p1", cacher.pollUsingItem("group"));
        assertNull(cacher.pollUsingItem("group"));
    }
}
