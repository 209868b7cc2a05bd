/*
 * Stand-in for the Egret native player (a game engine, not rebuilt here). It loads and renders
 * nothing: it makes the root layout, keeps the script's external interfaces by name, and logs what
 * the native side sends to the script under TAG, so a run can read every reply.
 */
package org.egret.egretnativeandroid;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;
import java.util.Map;

public class EgretNativeAndroid {
    public static final String TAG = "EgretNative";

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
    }

    public final Config config = new Config();
    private final Activity activity;
    private final Map<String, INativePlayer.INativeInterface> externalInterfaces = new HashMap<>();
    private FrameLayout rootFrameLayout;
    private String state = "created";

    public EgretNativeAndroid(Activity activity) {
        this.activity = activity;
    }

    /**
     * True when the device reports OpenGL ES 2.0 or later.
     */
    public boolean checkGlEsVersion() {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        return manager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    /**
     * Makes the root layout, whose tag holds this player, and logs the game page it would load.
     */
    public boolean initialize(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        rootFrameLayout = new FrameLayout(activity);
        rootFrameLayout.setTag(this);
        state = "running";
        Log.i(TAG, "load " + url);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        externalInterfaces.put(name, callback);
    }

    /**
     * Plays the game script calling the native side under name; nothing happens when nothing is
     * bound to it.
     */
    public void callFromScript(String name, String message) {
        INativePlayer.INativeInterface callback = externalInterfaces.get(name);
        if (callback != null) {
            callback.callback(message);
        }
    }

    /**
     * The script receiving a message: logged as "name message" under TAG.
     */
    public void callExternalInterface(String name, String message) {
        Log.i(TAG, name + " " + message);
    }

    /**
     * Exiting here only records and logs the state "exited". The activity and the root layout are
     * left as they are. The real Egret player ends the running game instead.
     */
    public void exitGame() {
        setState("exited");
    }

    public void resume() {
        setState("running");
    }

    /**
     * Pausing here and resuming on the line above only swap the state string and log it, with no
     * engine to stop or restart. In the real Egret player these calls suspend and resume the
     * running game.
     */
    public void pause() {
        setState("paused");
    }

    public String getState() {
        return state;
    }

    private void setState(String state) {
        this.state = state;
        Log.i(TAG, "state " + state);
    }
}
