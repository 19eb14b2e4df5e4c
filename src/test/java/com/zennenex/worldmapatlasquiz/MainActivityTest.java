/*
 * Robolectric tests of the home screen. Each test starts it through App.start, drives it by clicks
 * and back presses, and checks the Intents it launches, the dialogs it shows and the rating flags
 * kept in AppPrefs. menuItem opens the three-dot popup and taps one entry. backAsksToRate builds a
 * fresh home screen on each call, so a run of calls stands for a run of app opens, with the rating
 * state carried between them in AppPrefs.
 */
package com.zennenex.worldmapatlasquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennenex.worldmapatlasquiz.model.AppPrefs;

import com.zennenex.worldmapatlasquiz.quiz.QuizDeisgnActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startUnpacksTheDataAndEachTileOpensItsScreen() {
        MainActivity main = App.start();

        // Startup must have copied the country list and the question file under files/WorldMap.
        File data = new File(main.getFilesDir(), "WorldMap");
        assertTrue(new File(data, "countryResponseAll.json").isFile());
        assertTrue(new File(data, "Que/questionaries.json").isFile());
        // The "Preparing Data..." progress dialog must exist but be closed already, so unpacking
        // has finished by the time App.start returns.
        ProgressDialog preparing = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Preparing Data...", shadowOf(preparing).getMessage().toString());
        assertFalse(preparing.isShowing());

        // tiles and screens are parallel arrays: the tile at index i must launch the activity at
        // index i, e.g. index 6, the map button, opens QuizDeisgnActivity.
        int[] tiles = {R.id.country, R.id.rivers, R.id.mountains, R.id.wonders, R.id.pm, R.id.history, R.id.mapBtn};
        Class<?>[] screens = {CountryListActivity.class, RiverListActivity.class, MountainsActivity.class,
                WondersListActivity.class, PrimeMinisterListActivity.class, HistoryListActivity.class, QuizDeisgnActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            View tile = main.findViewById(tiles[i]);
            assertEquals(View.VISIBLE, tile.getVisibility());
            tile.performClick();
            // Each click is checked against the Intent that App.started reports right after it, by
            // its component's class name.
            assertEquals(screens[i].getName(), App.started(main).getComponent().getClassName());
        }
    }

    /**
     * Requires the popup to be showing before the entry is tapped and to be dismissed after the
     * tap.
     */
    private static void menuItem(MainActivity main, int item) {
        main.findViewById(R.id.dotmenu).performClick();
        // The popup is taken from the application shadow rather than found by id in the activity's
        // views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(item).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void menuSharesTheAppRatesItAndOpensThePrivacyPolicy() {
        MainActivity main = App.start();

        menuItem(main, R.id.shareapp);
        Intent chooser = App.started(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share Intent travels inside the chooser as EXTRA_INTENT, and its text must carry the
        // app's store id.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.zennenex.worldmapatlasquiz"));

        menuItem(main, R.id.rateapp);
        Dialog rate = ShadowDialog.getLatestDialog();
        // Rate now must close the dialog, open the app's store page and mark the rating as done in
        // AppPrefs.
        rate.findViewById(R.id.aRateNowBtn).performClick();
        assertFalse(rate.isShowing());
        Intent store = App.started(main);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.zennenex.worldmapatlasquiz", store.getDataString());
        assertTrue(AppPrefs.isRateDone());

        menuItem(main, R.id.privacy);
        // App.follow turns the started Intent into the running activity, so its policy text can be
        // read.
        PrivacyPolicyActivity policy = App.follow(App.started(main));
        assertEquals(main.getString(R.string.privacy_policy), ((TextView) policy.findViewById(R.id.policyText)).getText().toString());
    }

    /** A press of back on a fresh home screen: true when it asked for a rating (and tapped "later"). */
    private static boolean backAsksToRate() {
        // Built directly rather than through App.start, each new activity stands for one more
        // opening of the app.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Keeping the previous latest dialog tells a new prompt apart from one left over from an
        // earlier call.
        Dialog before = ShadowDialog.getLatestDialog();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No new dialog, or one already closed, means back simply finished the activity without
        // asking.
        if (dialog == before || !dialog.isShowing()) {
            assertTrue(main.isFinishing());
            return false;
        }
        // Later dismisses the prompt, and a second back press must then finish the activity.
        dialog.findViewById(R.id.aLaterBtn).performClick();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        return true;
    }

    @Test
    public void backAsksToRateFirstThenBetweenOpens15And30UntilThreeLaters() {
        // App.start counts as open 1 and the next call as open 2, which asks. Opens 3 to 14 stay
        // silent, and opens 15 and 16 ask again. After the third Later the rating is marked done,
        // so the next open does not ask.
        App.start().finish();
        assertTrue(backAsksToRate());
        assertTrue(AppPrefs.isRateAsked());
        assertEquals(1, AppPrefs.getLaterCount());
        // open numbers the simulated openings 3 to 14: twelve calls, none of which may prompt.
        for (int open = 3; open < 15; open++) {
            assertFalse(backAsksToRate());
        }
        assertTrue(backAsksToRate());
        assertTrue(backAsksToRate());
        assertEquals(3, AppPrefs.getLaterCount());
        assertTrue(AppPrefs.isRateDone());
        assertFalse(backAsksToRate());
    }
}
