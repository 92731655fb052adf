package com.jc.view;

import static com.jc.jinchanlib.ElvoriaStartTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bralavo.jinchanfloat.R;
import com.jc.jinchanlib.ELVORIA;
import com.jc.standin.ConfigServer;
import com.jc.view.impl.JCViewImpl;
import com.jc.view.serv.BallonService;
import com.melravia.H5ShowActivity;
import com.melravia.h5.H5Controller;
import com.melravia.standin.H5Server;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The float's ads, through the h5ad channel (its interstitial is ready once the H5 setting is
 * served): quitting the assistant after its ad views, and the balloon teaser.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatAdsTest {
    /**
     * hideshowcount 2 means the quit test needs two ad views. ballon 1 turns the balloon on, and
     * ballonpacing 1 makes the first one due 1 s after the float shows.
     */
    static final String STRATEGY = "{\"ads\":1,\"show\":1,\"groupId\":1,\"hideshowcount\":2,"
            + "\"ballon\":1,\"ballonpacing\":1}";
    static ConfigServer config;
    static H5Server h5;

    @BeforeClass
    public static void startServers() throws Exception {
        // The h5ad entry sits in group "1", which matches groupId 1 of the strategy. Its
        // interstitial has status 1, so the quit and balloon paths have an ad to show.
        Path ads = Files.createTempFile("adconfig", ".json");
        Files.writeString(ads, "{\"mainchannel\":\"h5ad\",\"1\":[{\"name\":\"h5ad\","
                + "\"init\":{\"gameid\":\"game1\",\"channelid\":\"ch1\"},\"inter\":{\"status\":1,\"priority\":0}}]}");
        config = new ConfigServer().serve("/adconfig", ads)
                .serve("/appstrategy", Paths.get(FloatAdsTest.class.getResource("/config/appstrategy.json").toURI()));
        // Set before any game starts, so the app fetches its adconfig and appstrategy from this
        // server.
        System.setProperty("jc.config.url", config.getBaseUrl());
        // display_time 0 unlocks the ad's close at once. daily_cap 5 leaves room for the two quit
        // ads and the balloon's ad.
        h5 = new H5Server("{\"display_time\":0,\"daily_cap\":5,\"links\":[\"http://127.0.0.1/h5/one\"]}");
    }

    @AfterClass
    public static void stopServers() {
        config.stop();
        h5.stop();
    }

    @After
    public void closeGame() {
        ELVORIA.onDestroy();
        // Idled so work posted by onDestroy runs here rather than in the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game with the float shown and an h5 interstitial ready. */
    static Activity startGame() throws Exception {
        // H5 state that other tests in this JVM may have left.
        H5Controller.getInstance().initialized = false;
        H5Controller.getInstance().setting = null;
        Activity game = FloatViewTest.startGame(config, STRATEGY);
        // All three are needed: the ball to click, the H5 setting and a ready interstitial.
        // Without the last two, the confirm would only toast that no ad is ready.
        assertTrue(idleUntil(() -> game.findViewById(R.id.jc_float_logo_view) != null
                && H5Controller.getInstance().setting != null && JCViewImpl.isInterAdReady()));
        return game;
    }

    /** Confirms the quit dialog; the interstitial it shows is closed. */
    static void confirmAndWatch(Activity game) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.jc_dialog_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent ad = shadowOf(game).getNextStartedActivity();
        assertEquals(H5ShowActivity.class.getName(), ad.getComponent().getClassName());
        // Driving the ad activity to destroy is what closes the interstitial and fires its close
        // callback.
        Robolectric.buildActivity(H5ShowActivity.class, ad).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void quitClosesTheAssistantAfterHideshowcountAds() throws Exception {
        Activity game = startGame();
        FloatViewTest.click(game, R.id.jc_float_logo_view);
        FloatViewTest.click(game, R.id.jc_quit_tv);
        confirmAndWatch(game);
        // The closed interstitial opens the dialog again: one more ad to go.
        assertNotNull(game.findViewById(R.id.jc_float_logo_view));
        // The second view reaches hideshowcount, so the float goes and no dialog is left showing.
        confirmAndWatch(game);
        assertNull(game.findViewById(R.id.jc_float_logo_view));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void balloonAppearsAndItsClickShowsAnAd() throws Exception {
        Activity game = startGame();
        // Every view added to the content is kept here, so the balloon can still be reached after
        // it removes itself.
        List<View> shown = new ArrayList<>();
        ((ViewGroup) game.findViewById(android.R.id.content)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    public void onChildViewAdded(View parent, View child) {
                        shown.add(child);
                    }

                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
        // The first balloon is due one ballonpacing (1 s of the real clock) after the float shows.
        Thread.sleep(1100);
        // The host creates the bound service, whose first tick comes at once; the balloon flies
        // (the idle runs its frames) and leaves.
        Robolectric.buildService(BallonService.class).create();
        assertEquals(1, shown.size());
        // The view removed itself, yet it is still held, so its container can be clicked to check
        // the ad path.
        assertNull("its flight over, the balloon removed itself", shown.get(0).getParent());
        View balloon = shown.get(0).findViewById(R.id.jc_ballon_iv);
        ((View) balloon.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent ad = shadowOf(game).getNextStartedActivity();
        assertEquals(H5ShowActivity.class.getName(), ad.getComponent().getClassName());
    }
}
