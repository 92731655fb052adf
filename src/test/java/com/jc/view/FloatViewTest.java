package com.jc.view;

import static com.jc.jinchanlib.ElvoriaStartTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bralavo.jinchanfloat.R;
import com.jc.jinchanlib.ELVORIA;
import com.jc.jinchanlib.ChannelRig;
import com.jc.jinchanlib.ElvoriaStartTest;
import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.SharedPreferencesUtil;
import com.jc.plugin.ELVORIAMainActivity;
import com.jc.standin.ConfigServer;
import com.jc.view.widget.NoviceView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

/**
 * The floating assistant from the game's start: the float strategy served by the config server
 * stand-in turns the ball on or off; the ball's menu items; the novice page.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {
    /**
     * The novice page must load exactly this URL.
     */
    static final String NOVICE_URL = "http://127.0.0.1/novice";
    static ConfigServer server;

    @BeforeClass
    public static void startConfigServer() throws Exception {
        // Its adconfig is the one FloatAdsTest replaces with its own server.
        server = ElvoriaStartTest.startServer("adconfig.json");
    }

    @AfterClass
    public static void stopConfigServer() {
        server.stop();
    }

    @After
    public void closeGame() {
        ELVORIA.onDestroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Serves the float strategy and waits until the app holds it and the ad config; then the
     * game's activity starts (ELVORIAMainActivity -> ELVORIAProxy.init -> ELVORIA.init -> startView).
     */
    static Activity startGame(ConfigServer server, String strategy) throws Exception {
        // Static state that other tests in this JVM may have left: the channels init again.
        ChannelRig.clearChannels();
        Path file = Files.createTempFile("floatstrategy", ".json");
        Files.writeString(file, strategy);
        server.serve("/floatstrategy", file);
        // The held value is compared with the strategy as JSONObject prints it, not with the raw
        // text.
        String served = new JSONObject(strategy).toString();
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(idleUntil(() -> {
            // The app's own fetch at its start may have had the strategy served before, or none.
            String held = SharedPreferencesUtil.getString(app, "mpext", "SPU_FLOAT_STRATEGY", "");
            if (!held.equals(served)) {
                // The fetch is asked for again on each poll until the new strategy is held.
                FloatContext.getInstance().requestFloatStrategy();
            }
            // The ad config is awaited too, so the game never starts before it is loaded.
            return held.equals(served) && SDKContext.getInstance().getAdConfig() != null;
        }));
        // Granted earlier by the player: the game asks for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() runs create, start and resume, so the init chain down to startView happens here.
        return Robolectric.buildActivity(ELVORIAMainActivity.class).setup().get();
    }

    /**
     * ballon 0 keeps the balloon out of these tests. novice 1 with noviceurl makes the bbs item
     * open the page.
     */
    static Activity startGame(int show) throws Exception {
        return startGame(server, "{\"ads\":1,\"show\":" + show + ",\"groupId\":1,\"hideshowcount\":2,"
                + "\"ballon\":0,\"novice\":1,\"noviceurl\":\"" + NOVICE_URL + "\"}");
    }

    static void click(Activity game, int id) {
        // Idled so work posted by the click has run before the caller asserts.
        game.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ballShowsWhenTheStrategyTurnsItOn() throws Exception {
        Activity game = startGame(1);
        assertTrue(idleUntil(() -> game.findViewById(R.id.jc_float_logo_view) != null));
        View menu = game.findViewById(R.id.jc_float_menu);
        assertEquals(View.GONE, menu.getVisibility());
        click(game, R.id.jc_float_logo_view);
        assertEquals(View.VISIBLE, menu.getVisibility());
    }

    @Test
    public void nothingShowsWhenShowIsOff() throws Exception {
        Activity game = startGame(0);
        // Eleven seconds of main-looper time run any delayed work before the ball's absence is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(11, TimeUnit.SECONDS);
        assertNull(game.findViewById(R.id.jc_float_logo_view));
    }

    @Test
    public void quitOpensTheCloseAssistantDialog() throws Exception {
        Activity game = startGame(1);
        assertTrue(idleUntil(() -> game.findViewById(R.id.jc_float_logo_view) != null));
        click(game, R.id.jc_float_logo_view);
        click(game, R.id.jc_quit_tv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("关闭助手", ((TextView) dialog.findViewById(R.id.jc_dialog_title)).getText().toString());
        // The count in the message matches hideshowcount 2 in the strategy.
        assertEquals("连续观看 2 次广告可关闭游戏助手",
                ((TextView) dialog.findViewById(R.id.jc_dialog_message)).getText().toString());
        // No channel has an ad ready: the confirm asks for one and the dialog stays.
        dialog.findViewById(R.id.jc_dialog_confirm_btn).performClick();
        // The confirm only toasts while no channel has an ad; it neither shows an ad nor closes
        // the dialog.
        assertEquals("Ad is not ready", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The player closes it: a dialog left showing would keep later quits in this JVM from
        // opening theirs.
        dialog.dismiss();
    }

    @Test
    public void noviceOpensThePageOfTheStrategysUrl() throws Exception {
        Activity game = startGame(1);
        assertTrue(idleUntil(() -> game.findViewById(R.id.jc_float_logo_view) != null));
        click(game, R.id.jc_float_logo_view);
        click(game, R.id.jc_bbs_tv);
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(NoviceActivity.class.getName(), page.getComponent().getClassName());
        NoviceActivity novice = Robolectric.buildActivity(NoviceActivity.class, page).setup().get();
        NoviceView web = novice.findViewById(R.id.jc_novice_webview);
        assertEquals(NOVICE_URL, shadowOf(web).getLastLoadedUrl());
        novice.findViewById(R.id.jc_close_button).performClick();
        assertTrue(novice.isFinishing());
    }

    @Test
    public void rewardAdsShowsItsToast() throws Exception {
        Activity game = startGame(1);
        assertTrue(idleUntil(() -> game.findViewById(R.id.jc_float_logo_view) != null));
        click(game, R.id.jc_float_logo_view);
        click(game, R.id.jc_ads_tv);
        assertEquals("亲爱的玩家，广告激励功能测试中，敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noviceWithoutAUrlShowsItsToast() throws Exception {
        // novice is on but has no noviceurl, so the bbs item falls back to a toast.
        Activity game = startGame(server, "{\"ads\":1,\"show\":1,\"groupId\":1,\"novice\":1}");
        assertTrue(idleUntil(() -> game.findViewById(R.id.jc_float_logo_view) != null));
        click(game, R.id.jc_float_logo_view);
        click(game, R.id.jc_bbs_tv);
        // No page is started without a URL.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("亲爱的玩家，新手引导功能测试中，敬请期待", ShadowToast.getTextOfLatestToast());
    }
}
