/*
 * Robolectric tests of MainActivity's start-up and of its link to the game player. They cover the
 * GL ES 2.0 gate, the permission answer that ends init, finishing when brought to front, and the
 * path from a script call to its reply. They also cover forwarding of the lifecycle and the back
 * key. Checks go through GameHarness and through the tags that the channel managers log under.
 */
package com.evdarex.ndhj;

import static com.evdarex.ndhj.GameHarness.logged;
import static com.evdarex.ndhj.GameHarness.player;
import static com.evdarex.ndhj.GameHarness.received;
import static com.evdarex.ndhj.GameHarness.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.zenrotra.channel.ReyunManager;
import com.zenrotra.channel.UMManager;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The two permissions MainActivity is expected to ask for, in this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @Test
    public void startsThePlayerAndEndsInitWhenPermissionsAreAnswered() {
        MainActivity activity = start(0x20000).get();
        EgretNativeAndroid player = player(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(player.getRootFrameLayout(), content.getChildAt(0));
        // The player was told to load the game page once it started.
        assertTrue(logged(EgretNativeAndroid.TAG).contains("load https://tool.egret-labs.org/Weiduan/game/index.html"));

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 1000 is the request code MainActivity used, and the answer below reuses it so that it is
        // accepted.
        assertEquals(1000, request.requestCode);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.requestedPermissions));
        // ReyunManager logs nothing until the permissions are answered.
        assertEquals(Collections.emptyList(), logged(ReyunManager.TAG));

        // One permission is denied here, yet init still completes, so finishing init does not
        // depend on the grants.
        activity.onRequestPermissionsResult(1000, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(logged(UMManager.TAG).contains("start"));
        assertEquals(Collections.singletonList("start"), logged(ReyunManager.TAG));
    }

    @Test
    public void grantedPermissionsEndInitAtOnce() {
        Application application = RuntimeEnvironment.getApplication();
        // Granted before the activity starts, so the activity asks for nothing and init ends
        // during start.
        shadowOf(application).grantPermissions(PERMISSIONS);
        MainActivity activity = start(0x30000).get();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(Collections.singletonList("start"), logged(ReyunManager.TAG));
    }

    @Test
    public void withoutGlEs2ThereIsNoPlayerAndNoInit() {
        MainActivity activity = start(0x10000).get();
        // 0x10000 is GL ES 1.0, below the required 2.0.
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        // On such a device, start-up stops before any permission request.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void broughtToFrontFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // Only create is run, and that is enough for the activity to finish itself.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scriptEchoBackKeyAndLifecycleReachThePlayer() {
        ActivityController<MainActivity> controller = start(0x20000);
        MainActivity activity = controller.get();
        GameHarness.script(activity, "sendToNative", "hi");
        // The player answers sendToNative by sending the message back under sendToJS, with a fixed
        // prefix.
        assertEquals(Collections.singletonList("Native get message: hi"), received("sendToJS"));

        controller.pause();
        assertEquals("paused", player(activity).getState());
        // Pausing reaches both the player state and the UMManager log.
        assertTrue(logged(UMManager.TAG).contains("pause"));
        controller.resume();
        assertEquals("running", player(activity).getState());

        // The back key moves the player to the exited state.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("exited", player(activity).getState());
    }
}
