/*
 * Checks that the multi-video calls load either the native or the full-screen video, depending on
 * what the maker's server answers. A local HttpServer is started with MakerServer on the port
 * taken from the cjm_server_url string, answering "2"; the SDK then loads and shows the native
 * slot. With no server listening, the full-screen slot loads instead. Load and close answers
 * arrive asynchronously, so every check waits with await until the callback list has grown to the
 * expected size.
 */
package com.zenrotra.cjmcommonsdk;

import static com.evdarex.ndhj.GameHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.zenrotra.cjmcommonsdk.itf.OnCjmResultCallback;
import com.zenrotra.cjmcommonsdk.itf.OnCjmResultCallback.CJMCallbackEnum;
import com.zenrotra.server.MakerServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The multi-video calls: the maker's server (its stand-in, at the cjm_server_url setting) chooses
 * which kind is loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiVideoTest {
    /**
     * Collects callback codes in arrival order; JUnit 4 makes a new test instance per method, so
     * each test starts with an empty list.
     */
    private final List<CJMCallbackEnum> codes = new ArrayList<>();
    private final OnCjmResultCallback callback = new OnCjmResultCallback() {
        @Override
        public void onCallback(CJMCallbackEnum code, String message) {
            codes.add(code);
        }
    };

    @Test
    public void serverAnsweringTwoLoadsAndShowsTheNativeVideo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Reads the port from the configured server URL so the local server binds exactly where
        // the SDK will connect.
        int port = Uri.parse(activity.getString(R.string.cjm_server_url)).getPort();
        HttpServer server = MakerServer.start(port, "2");
        try {
            CJMCommonSDKPlatform sdk = CJMCommonSDKPlatform.getInstance();
            sdk.uparpuCreateMultiVideo(activity, "f1", "n1", callback);
            sdk.uparpuLoadMultiVideo(activity, "f1", "n1");
            // The load answer is asynchronous, so the test polls until the first code arrives
            // before asserting.
            await(() -> !codes.isEmpty());
            assertEquals(CJMCallbackEnum.CJM_UPARPU_VIDEO_LOAD_SUCCESS, codes.get(0));
            // With the "2" answer only the native slot n1 is cached, yet the multi-video ready
            // check is true.
            assertTrue(sdk.uparpuIsNativeReady(activity, "n1"));
            assertFalse(sdk.uparpuIsFullScreenReady(activity, "f1"));
            assertTrue(sdk.uparpuIsReadyMultiVideo(activity, "f1", "n1"));

            // Showing plays the native video, which uses up its cached ad and answers CLOSE, so n1
            // is no longer ready afterwards.
            sdk.uparpuShowMultiVideo(activity, "f1", "n1");
            await(() -> codes.size() == 2);
            assertEquals(CJMCallbackEnum.CJM_UPARPU_VIDEO_CLOSE, codes.get(1));
            assertFalse(sdk.uparpuIsNativeReady(activity, "n1"));
        } finally {
            // Stopped in finally with no delay so the port is freed even when an assertion fails;
            // the next test relies on nothing listening there.
            server.stop(0);
        }
    }

    @Test
    public void withoutServerTheFullScreenVideoLoads() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK instance and its slot maps last across tests, so this test uses the new names f2
        // and n2.
        CJMCommonSDKPlatform sdk = CJMCommonSDKPlatform.getInstance();
        sdk.uparpuCreateMultiVideo(activity, "f2", "n2", callback);
        sdk.uparpuLoadMultiVideo(activity, "f2", "n2");
        await(() -> !codes.isEmpty());
        assertEquals(CJMCallbackEnum.CJM_UPARPU_VIDEO_LOAD_SUCCESS, codes.get(0));
        assertTrue(sdk.uparpuIsFullScreenReady(activity, "f2"));
        assertFalse(sdk.uparpuIsNativeReady(activity, "n2"));
        assertTrue(sdk.uparpuIsReadyMultiVideo(activity, "f2", "n2"));
    }
}
