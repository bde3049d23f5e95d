/*
 * Drives the More Apps screen through the main menu against a local HTTP server that is started
 * fresh for each test on a free port. Each test opens the screen the way a user does, through the
 * tenth menu cell, and keeps the activity controller in a field so the screen's lifecycle can be
 * driven to the end. The first test waits for the grid to fill, checks icons and titles, follows a
 * tap to the store intent, and checks that the Volley dispatcher threads end once the screen is
 * destroyed. The second removes the network and checks that the dialog's neutral button finishes
 * the screen.
 */
package com.pelrivex.EnglishGrammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import moreapps.MoreAppsServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityMoreAppsTest {
    private HttpServer server;
    private ActivityController<ActivityMoreApps> controller;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so runs never clash over a fixed one; the
        // folder supplies the app list and icon files.
        server = MoreAppsServer.start(0, Paths.get("stubs/moreapps-server"));
        System.setProperty("moreapps.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/apps");
    }

    @After
    public void stopServer() {
        // The property is cleared before the server stops, so a later test never inherits a URL
        // that points at a closed port.
        System.clearProperty("moreapps.url");
        server.stop(0);
    }

    /** Opens More Apps as the user does: the tenth cell of the menu. */
    private ActivityMoreApps openMoreApps() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        GridView grid = menu.findViewById(R.id.gridView);
        // Position 9 is the tenth cell, counting from zero.
        grid.performItemClick(null, 9, 9);
        Intent next = shadowOf(menu).getNextStartedActivity();
        controller = Robolectric.buildActivity(ActivityMoreApps.class, next).setup();
        return controller.get();
    }

    /**
     * Counts the live Volley dispatcher threads in the whole JVM; comparing this count with the
     * one taken before the screen opened shows whether the screen's request queue was stopped.
     */
    private long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher).count();
    }

    /**
     * Polls up to 200 times, sleeping 50 ms and then running 100 ms of main-looper work on each
     * pass so that replies from background threads reach the UI. After about 10 seconds the final
     * assert fails the test.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void gridShowsTheServersAppsWithImagesAndTapOpensTheStore() throws Exception {
        long threadsBefore = volleyThreads();
        ActivityMoreApps screen = openMoreApps();
        GridView grid = screen.findViewById(R.id.gridView);
        // Both the adapter count and the laid-out children must reach 3, so the data arriving is
        // not enough without the views being built.
        waitFor(() -> grid.getAdapter().getCount() == 3 && grid.getChildCount() == 3);
        waitFor(() -> {
            for (int i = 0; i < 3; i++) {
                CustomNetworkImageView image = grid.getChildAt(i).findViewById(R.id.image);
                // An icon counts as loaded only once it is a bitmap 40 pixels wide, so a
                // placeholder or an unfinished load keeps the wait going.
                if (!(image.getDrawable() instanceof BitmapDrawable)
                        || ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() != 40) return false;
            }
            return true;
        });
        assertEquals("Spelling Bee", ((TextView) grid.getChildAt(1).findViewById(R.id.text)).getText().toString());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=example.spellingbee", store.getDataString());

        // Destroying the activity is what must bring the dispatcher count back down to its level
        // before the test.
        controller.pause().stop().destroy();
        waitFor(() -> volleyThreads() <= threadsBefore);
    }

    @Test
    public void withoutNetworkTheNoInternetDialogClosesTheScreen() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is exactly the case ConnectivityChecker reports as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        ActivityMoreApps screen = openMoreApps();

        AlertDialog dialog = null;
        // Keeps the last AlertDialog among all dialogs shown so far; if none was shown, dialog
        // stays null and the click below fails the test.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog) dialog = (AlertDialog) shown;
        }
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Runs the work posted by the click before isFinishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }
}
