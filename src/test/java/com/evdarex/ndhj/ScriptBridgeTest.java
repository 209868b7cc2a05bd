/*
 * Drives MainActivity through its script entry points with JSON requests, then checks two things:
 * the JSON replies that come back on each callback channel and the lines logged under the channel
 * tags. Each test starts its own activity with GameHarness.start and sends requests with
 * script(activity, name, payload). It then reads the results back with replies(channel) and
 * logged(tag). The ad requests end up in UparpuManager, so a reply only exists once the answer
 * that manager posts to the main looper has run.
 */
package com.evdarex.ndhj;

import static com.evdarex.ndhj.GameHarness.logged;
import static com.evdarex.ndhj.GameHarness.replies;
import static com.evdarex.ndhj.GameHarness.script;
import static com.evdarex.ndhj.GameHarness.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zenrotra.channel.UMManager;
import com.zenrotra.channel.UparpuManager;
import com.zenrotra.cjmcommonsdk.CJMCommonSDKPlatform;
import com.zenrotra.cjmcommonsdk.impl.SdkApplicationImpl;
import com.zenrotra.cjmcommonsdk.utils.MyLog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The game script's ad and analytics requests, through MainActivity to the channel stand-ins. The
 * ad network keeps its slots for the whole run, so each test uses slot names of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptBridgeTest {

    /**
     * Resets the static MyLog.logFlag after every test so that later tests start with SDK logging
     * off, since debugLogShowsTheSdkLog turns SDK logging on through setDebugLog.
     */
    @After
    public void quietLog() {
        MyLog.logFlag = false;
    }

    /**
     * Compares the three fields of one ad reply; if a field is missing, get returns null and the
     * test ends in a NullPointerException rather than an assertion message.
     */
    private static void assertReply(JsonObject reply, String type, String adUnitId, boolean isEnded) {
        assertEquals(type, reply.get("type").getAsString());
        assertEquals(adUnitId, reply.get("adUnitId").getAsString());
        assertEquals(isEnded, reply.get("isEnded").getAsBoolean());
    }

    @Test
    public void sendEventReachesUmengWithTheLevelAsText() {
        MainActivity activity = start(0x20000).get();
        script(activity, "sendEvent", "{\"name\":\"start\",\"level\":12}");
        script(activity, "sendEvent", "{\"name\":\"finish\",\"level\":12}");
        // The expected list maps the name "fial" with level 3 to "failLevel 3".
        script(activity, "sendEvent", "{\"name\":\"fial\",\"level\":3}");
        // With no level in the request the expected line is "jumpLevel 0", so a missing level
        // reaches Umeng as 0.
        script(activity, "sendEvent", "{\"name\":\"jump\"}");
        script(activity, "sendEvent", "{\"name\":\"skin\",\"level\":7}");
        // An unrecognised name must log nothing, which is why the expected list ends at
        // "skinUnlock 7".
        script(activity, "sendEvent", "{\"name\":\"other\",\"level\":1}");
        // The Umeng log can also hold lifecycle lines such as "start" and "resume" from starting
        // the activity, so the comparison begins at the first event line.
        List<String> events = logged(UMManager.TAG);
        assertEquals(Arrays.asList("startLevel 12", "finishLevel 12", "failLevel 3", "jumpLevel 0", "skinUnlock 7"),
                events.subList(events.indexOf("startLevel 12"), events.size()));
    }

    @Test
    public void rewardedVideoLoadsRewardsAndReloads() {
        MainActivity activity = start(0x20000).get();
        script(activity, "RewardedVideoAdCreate", "{\"adUnitId\":\"r1\"}");
        // The first reply is onLoad right after the create request, so creating a rewarded slot
        // also loads it.
        assertReply(replies("RewardedVideoCallBack").get(0), "onLoad", "r1", false);

        script(activity, "RewardedVideoAdShow", "{\"adUnitId\":\"r1\"}");
        List<JsonObject> replies = replies("RewardedVideoCallBack");
        // A show makes UparpuManager post REWARD and then CLOSE; the test expects them to reach
        // the script as one onClose at index 1 with isEnded true.
        assertReply(replies.get(1), "onClose", "r1", true);
        // The last reply is a fresh onLoad, so the bridge loads r1 again after the close.
        assertReply(replies.get(replies.size() - 1), "onLoad", "r1", false);
        // That reload cached r1 again, so the network reports it ready once more.
        assertTrue(CJMCommonSDKPlatform.getInstance().uparpuIsRewardReady(activity, "r1"));
    }

    @Test
    public void interstitialLoadsClosesAndReloads() {
        MainActivity activity = start(0x20000).get();
        script(activity, "InterstitialAdCreate", "{\"adUnitId\":\"i1\"}");
        script(activity, "InterstitialAdShow", "{\"adUnitId\":\"i1\"}");
        List<JsonObject> replies = replies("InterstitialCallBack");
        // Exactly three replies: load on create, close on show, then a reload; unlike the rewarded
        // close, isEnded stays false for an interstitial.
        assertEquals(3, replies.size());
        assertReply(replies.get(0), "onLoad", "i1", false);
        assertReply(replies.get(1), "onClose", "i1", false);
        assertReply(replies.get(2), "onLoad", "i1", false);
    }

    @Test
    public void bannerLoadsShowsAndClosesOnHide() {
        MainActivity activity = start(0x20000).get();
        script(activity, "BannerAdCreate", "{\"adUnitId\":\"b1\"}");
        script(activity, "BannerAdShow", "{\"adUnitId\":\"b1\"}");
        // uparpuShowBanner logs "shown" only for a cached slot, so this line also proves that the
        // create request loaded b1.
        assertTrue(logged(UparpuManager.TAG).contains("banner b1 shown"));
        // Hiding closes a shown banner, which answers BANNER_CLOSE; the test expects it to arrive
        // as onClose followed by a reload.
        script(activity, "BannerAdHide", "{\"adUnitId\":\"b1\"}");
        List<JsonObject> replies = replies("BannerCallBack");
        assertEquals(3, replies.size());
        assertReply(replies.get(0), "onLoad", "b1", false);
        assertReply(replies.get(1), "onClose", "b1", false);
        assertReply(replies.get(2), "onLoad", "b1", false);
    }

    @Test
    public void requestsWithoutAdUnitId() {
        MainActivity activity = start(0x20000).get();
        script(activity, "RewardedVideoAdCreate", "{}");
        // A rewarded create with no adUnitId gives no reply at all.
        assertEquals(Collections.emptyList(), replies("RewardedVideoCallBack"));

        script(activity, "InterstitialAdCreate", "{}");
        List<JsonObject> replies = replies("InterstitialCallBack");
        // An interstitial create with no adUnitId gives exactly one onError reply, and that reply
        // has no adUnitId field.
        assertEquals(1, replies.size());
        assertEquals("onError", replies.get(0).get("type").getAsString());
        assertFalse(replies.get(0).has("adUnitId"));
    }

    @Test
    public void debugLogShowsTheSdkLog() {
        MainActivity activity = start(0x20000).get();
        script(activity, "InterstitialAdShow", "{\"adUnitId\":\"i2\"}");
        // i2 was never loaded, and with SDK logging off its failed show writes nothing under the
        // hsg tag.
        assertEquals(Collections.emptyList(), logged("hsg"));

        CJMCommonSDKPlatform.getInstance().setDebugLog(true);
        script(activity, "InterstitialAdShow", "{\"adUnitId\":\"i3\"}");
        // With debug logging on, the same failed show on the unloaded i3 writes exactly one hsg
        // line, the not-yet-cached message.
        assertEquals(Collections.singletonList("全屏视频还未缓存成功"), logged("hsg"));
    }

    @Test
    public void applicationInitReachesTheChannels() {
        // Built directly, with no activity; the Robolectric application supplies the package name
        // seen in the log lines.
        SdkApplicationImpl application = new SdkApplicationImpl();
        application.initUmeng(RuntimeEnvironment.getApplication(), 7, "store");
        application.initUparpu(RuntimeEnvironment.getApplication());
        // initUmeng reaches UMApplication's line with package, channel id 7 and name "store", and
        // initUparpu reaches UparpuApplication's line; each tag gets exactly one entry.
        assertEquals(Collections.singletonList("init com.evdarex.ndhj channel 7 store"), logged(UMManager.TAG));
        assertEquals(Collections.singletonList("init com.evdarex.ndhj"), logged(UparpuManager.TAG));
    }
}
