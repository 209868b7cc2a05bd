/*
 * Shows the real-name tip, identity-entry and update dialogs from a plain Activity and checks
 * their views, toasts, stored login count and fragment state. startCaller builds a fresh
 * ActivityController for every test and endCaller destroys it. shown(tag) idles the main looper,
 * then returns the view of the fragment with that tag, or null. Paths that talk to the server
 * start MakerServer on the port from cjm_server_url and use await to poll for the toast that ends
 * the asynchronous request. rotate() recreates the activity and re-reads the activity field,
 * because later lookups must go through the new activity's fragment manager.
 */
package com.zenrotra.cjmgamesdk;

import static com.evdarex.ndhj.GameHarness.await;
import static com.evdarex.ndhj.GameHarness.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.zenrotra.cjmgamesdk.entity.ActivateEntity;
import com.zenrotra.cjmgamesdk.entity.IdentifityEntity;
import com.zenrotra.cjmgamesdk.identify.IdentifyTipDialog;
import com.zenrotra.cjmgamesdk.identify.IdentityIdDialog;
import com.zenrotra.cjmgamesdk.identify.UpdateDialog;
import com.zenrotra.cjmgamesdk.utils.SpUtils;
import com.zenrotra.server.MakerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The real-name and update dialogs, shown by a small caller as the README does.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Turns JSON literals into the entity objects the dialogs take, so each test can state the
     * exact fields it sets.
     */
    private final Gson gson = new Gson();
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void startCaller() {
        // setup() runs the activity through create, start and resume, so dialog fragments can be
        // shown on it at once.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    /** The dialogs' showing flags are shared by the whole run: ending the caller clears them. */
    @After
    public void endCaller() {
        controller.destroy();
    }

    /**
     * Fragment transactions are committed on the main looper, so without the idle a dialog shown a
     * moment ago may not be found yet; null means either no fragment has that tag or it has no
     * view.
     */
    private View shown(String tag) {
        idle();
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getView();
    }

    private static int visibility(View root, int id) {
        // A wrong id gives a null view here and the test ends in a NullPointerException.
        return root.findViewById(id).getVisibility();
    }

    private static void submit(View root, String name, String idCard, String tel) {
        ((TextView) root.findViewById(R.id.cjm_identifi_editName)).setText(name);
        ((TextView) root.findViewById(R.id.cjm_identifi_editIdCard)).setText(idCard);
        ((TextView) root.findViewById(R.id.cjm_identifi_editPhoneNum)).setText(tel);
        root.findViewById(R.id.cjm_identifi_tvSubmit).performClick();
        // Runs what the click queued on the main looper, such as toasts and fragment changes, so
        // the caller can assert right after submit.
        idle();
    }

    @Test
    public void tipFollowsTheRealNameState() {
        // The count starts at 3; it reads 2 after the first tip is shown and 1 after the third.
        SpUtils.setLoginCount(activity, 3);
        IdentifyTipDialog tip = new IdentifyTipDialog();
        // With myState 0 and nameUpState 1 the tip offers Identify and Exit, but not Enter.
        tip.show(activity, gson.fromJson("{\"myState\":0,\"nameUpState\":1}", IdentifityEntity.class));
        View root = shown("IdentifiTipDialog");
        assertEquals(View.VISIBLE, visibility(root, R.id.cjm_identifi_tip_tvIdentifi));
        assertEquals(View.GONE, visibility(root, R.id.cjm_identifi_tip_tvEnterGame));
        assertEquals(View.VISIBLE, visibility(root, R.id.cjm_identifi_tip_tvExitGame));
        assertEquals(2, SpUtils.getLoginCount(activity));
        // Dismissed so that the next tip shown is the only fragment found under the same tag.
        tip.dismissDialog();

        // myState 1 hides Identify and offers Enter; clicking Enter closes this tip before the
        // next one is shown.
        new IdentifyTipDialog().show(activity, gson.fromJson("{\"myState\":1}", IdentifityEntity.class));
        root = shown("IdentifiTipDialog");
        assertEquals(View.GONE, visibility(root, R.id.cjm_identifi_tip_tvIdentifi));
        assertEquals(View.VISIBLE, visibility(root, R.id.cjm_identifi_tip_tvEnterGame));
        root.findViewById(R.id.cjm_identifi_tip_tvEnterGame).performClick();

        // With nameUpState 0 the unverified tip offers Enter and hides Exit.
        new IdentifyTipDialog().show(activity, gson.fromJson("{\"myState\":0,\"nameUpState\":0}", IdentifityEntity.class));
        root = shown("IdentifiTipDialog");
        assertEquals(View.VISIBLE, visibility(root, R.id.cjm_identifi_tip_tvEnterGame));
        assertEquals(View.GONE, visibility(root, R.id.cjm_identifi_tip_tvExitGame));
        assertEquals(1, SpUtils.getLoginCount(activity));
        // Identify swaps the tip for the identity dialog: the identity fragment appears and the
        // tip's fragment is gone.
        root.findViewById(R.id.cjm_identifi_tip_tvIdentifi).performClick();
        assertNotNull(shown("IdentityIDDialog"));
        assertNull(shown("IdentifiTipDialog"));
    }

    @Test
    public void identitySubmitChecksInputThenAsksTheServer() throws Exception {
        new IdentityIdDialog().show(activity);
        View root = shown("IdentityIDDialog");
        // Valid adult ID with check character X; the minor's ID is built for a birth date ten
        // years ago.
        String adult = "11010519491231002X";
        String minor = IdCardRulesTest.idBornOn(IdCardRulesTest.yearsAgo(10, 0));

        // The checks run in this order (name, then ID, then phone), each stopping at the first
        // failure with its own toast.
        submit(root, "", "", "");
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        // Correct form, but the wrong check character, which IdCardRulesTest also rejects.
        submit(root, "张三", "110105194912310021", "");
        assertEquals("身份证格式有误", ShadowToast.getTextOfLatestToast());
        // A name with a middle dot and a valid ID both pass, so only the phone number is refused.
        submit(root, "欧阳·娜娜", adult, "12800138000");
        assertEquals("手机号格式有误", ShadowToast.getTextOfLatestToast());

        // Valid input, but no server is running yet, so the test waits for a toast beginning with
        // the failure prefix.
        submit(root, "张三", minor, "13800138000");
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("认证失败："));

        int port = Uri.parse(activity.getString(R.string.cjm_server_url)).getPort();
        HttpServer server = MakerServer.start(port, "1");
        try {
            // Set to 5 before the successful check; after success the count must be 0.
            SpUtils.setLoginCount(activity, 5);
            submit(root, "张三", minor, "13800138000");
            await(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.stop(0);
        }
        // Success closes the identity dialog and opens a tip carrying the policy text.
        assertNull(shown("IdentityIDDialog"));
        View tip = shown("IdentifiTipDialog");
        assertTrue(((TextView) tip.findViewById(R.id.cjm_identifi_tip_tvTip)).getText().toString().startsWith("根据国家新闻出版署要求"));
        assertEquals(0, SpUtils.getLoginCount(activity));
    }

    /** A rotation rebuilds each dialog on screen from what it saved, with the new activity. */
    @Test
    public void dialogsComeBackAfterRotation() throws Exception {
        new IdentifyTipDialog().show(activity, gson.fromJson("{\"myState\":1}", IdentifityEntity.class));
        // Each dialog is rotated once and must then still work from its rebuilt view.
        rotate();
        View root = shown("IdentifiTipDialog");
        assertEquals("您已实名认证", ((TextView) root.findViewById(R.id.cjm_identifi_tip_tvTip)).getText().toString());
        root.findViewById(R.id.cjm_identifi_tip_tvEnterGame).performClick();

        new IdentityIdDialog().show(activity);
        rotate();
        submit(shown("IdentityIDDialog"), "", "", "");
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());

        // The link points at port 1 on the loopback address; after the rotation the test expects
        // the confirm click to end in the download-failed toast.
        new UpdateDialog().show(activity, gson.fromJson("{\"must\":true,\"name\":\"game\",\"ver\":14,\"link\":\"http://127.0.0.1:1/game.zip\"}", ActivateEntity.class));
        rotate();
        shown("UpdateDialog").findViewById(R.id.cjm_update_tvConfirm).performClick();
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("下载失败"));
    }

    private void rotate() {
        // Idles first so pending fragment commits land before recreate saves the state.
        idle();
        controller.recreate();
        // recreate builds a new Activity instance, so the field is replaced before any further
        // lookups.
        activity = controller.get();
    }

    /** The player leaves the game while the server is answering. */
    @Test
    public void identityAnswerAfterLeavingClosesTheDialog() throws Exception {
        new IdentityIdDialog().show(activity);
        // The view is taken while the activity is still running; the submit below uses it after
        // the activity has stopped.
        View root = shown("IdentityIDDialog");
        int port = Uri.parse(activity.getString(R.string.cjm_server_url)).getPort();
        HttpServer server = MakerServer.start(port, "1");
        try {
            // Once the state has been saved a plain fragment commit is not allowed, yet the test
            // expects the dialog to be gone when the answer arrives.
            controller.pause().stop().saveInstanceState(new Bundle());
            submit(root, "张三", "11010519491231002X", "13800138000");
            await(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.stop(0);
        }
        assertNull(shown("IdentityIDDialog"));
    }

    @Test
    public void updateDownloadsIntoTheFilesFolder() throws Exception {
        byte[] zip = "update".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, bound to loopback only.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/game.zip", exchange -> {
            // The exact body length is sent in the headers, so the client receives a fixed-length
            // body of 6 bytes.
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(zip);
            }
        });
        server.start();
        String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.zip";
        try {
            UpdateDialog optional = new UpdateDialog();
            // must false shows the explain text as content and leaves Cancel visible.
            optional.show(activity, gson.fromJson("{\"explain\":\"v12\",\"must\":false,\"name\":\"game\",\"ver\":12,\"link\":\"" + link + "\"}", ActivateEntity.class));
            View root = shown("UpdateDialog");
            assertEquals("v12", ((TextView) root.findViewById(R.id.cjm_update_tvContent)).getText().toString());
            assertEquals(View.VISIBLE, visibility(root, R.id.cjm_update_tvCancel));
            root.findViewById(R.id.cjm_update_tvConfirm).performClick();
            await(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shown("UpdateDialog"));
            // The file is named from name and ver: "game" + 12 + ".zip" gives game12.zip in the
            // app's files folder.
            assertEquals("update", new String(Files.readAllBytes(new File(activity.getFilesDir(), "game12.zip").toPath()), StandardCharsets.UTF_8));

            // must true hides Cancel, and the dialog stays open after the download.
            new UpdateDialog().show(activity, gson.fromJson("{\"must\":true,\"name\":\"game\",\"ver\":13,\"link\":\"" + link + "\"}", ActivateEntity.class));
            root = shown("UpdateDialog");
            assertEquals(View.GONE, visibility(root, R.id.cjm_update_tvCancel));
            root.findViewById(R.id.cjm_update_tvConfirm).performClick();
            // There is no toast to wait for here, so the test polls for game13.zip instead.
            await(() -> new File(activity.getFilesDir(), "game13.zip").exists());
            assertNotNull(shown("UpdateDialog"));
        } finally {
            server.stop(0);
        }
    }
}
