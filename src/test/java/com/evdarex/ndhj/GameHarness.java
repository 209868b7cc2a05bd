/*
 * Test helpers that start MainActivity under Robolectric and inspect what it did. start sets the
 * device's GL ES version before the activity is created. script, idle and await then run the main
 * looper so that posted work happens. received, replies and logged read back from ShadowLog,
 * filtered by tag and name, what the player and other components wrote, so the name prefix and
 * format must match what they log.
 */
package com.evdarex.ndhj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity as a device would, plays the game script through the engine stand-in, and
 * reads what the script receives from the stand-in's log.
 */
public final class GameHarness {
    private GameHarness() {
    }

    /** Builds MainActivity on a device reporting the given GL ES version, and starts it. */
    public static ActivityController<MainActivity> start(int glEsVersion) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = glEsVersion;
        ActivityManager manager = (ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE);
        // Set before setup() so that MainActivity already sees this version during onCreate;
        // reqGlEsVersion keeps the major version in the high 16 bits, so 0x20000 means 2.0.
        shadowOf(manager).setDeviceConfigurationInfo(info);
        return controller.setup();
    }

    /** The player MainActivity made: the tag of its content view. */
    public static EgretNativeAndroid player(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Assumes the content view's first child carries the player as its tag; otherwise the
        // child lookup or the cast fails.
        return (EgretNativeAndroid) content.getChildAt(0).getTag();
    }

    /** The game script calls the native side, and the main thread runs what it posts. */
    public static void script(Activity activity, String name, String json) {
        player(activity).callFromScript(name, json);
        // Idling afterwards runs whatever the call posted to the main thread before the test
        // checks any results.
        idle();
    }

    /** Every message the script received under name, oldest first. */
    public static List<String> received(String name) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EgretNativeAndroid.TAG)) {
            // The space in the prefix keeps a longer name from matching; for example, "sendToJS
            // Native get message: hi" gives "Native get message: hi" for the name sendToJS.
            if (item.msg.startsWith(name + " ")) {
                messages.add(item.msg.substring(name.length() + 1));
            }
        }
        return messages;
    }

    /** The JSON replies the script received under name, oldest first. */
    public static List<JsonObject> replies(String name) {
        List<JsonObject> replies = new ArrayList<>();
        for (String message : received(name)) {
            // Each message must be a JSON object, or parsing throws and the test fails.
            replies.add(JsonParser.parseString(message).getAsJsonObject());
        }
        return replies;
    }

    /** The messages logged under tag, oldest first. */
    public static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static void idle() {
        // Runs every task now due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, for work that other threads hand back. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        idle();
        // Checks, sleeps 20 ms and idles in turn, so that work handed back from other threads gets
        // to run; after 10 s it fails with an AssertionError.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            idle();
        }
    }
}
