package com.zennenex.worldmapatlasquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.View;

import com.zennenex.worldmapatlasquiz.quiz.QuizDeisgnActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startUnpacksTheDataAndEachTileOpensItsScreen() {
        MainActivity main = App.start();

        File data = new File(main.getFilesDir(), "WorldMap");
        assertTrue(new File(data, "countryResponseAll.json").isFile());
        assertTrue(new File(data, "Que/questionaries.json").isFile());
        ProgressDialog preparing = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertFalse(preparing.isShowing());

        int[] tiles = {R.id.country, R.id.rivers, R.id.mountains, R.id.wonders, R.id.pm, R.id.history, R.id.mapBtn};
        Class<?>[] screens = {CountryListActivity.class, RiverListActivity.class, MountainsActivity.class,
                WondersListActivity.class, PrimeMinisterListActivity.class, HistoryListActivity.class, QuizDeisgnActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            View tile = main.findViewById(tiles[i]);
            assertEquals(View.VISIBLE, tile.getVisibility());
            tile.performClick();
            assertEquals(screens[i].getName(), App.started(main).getComponent().getClassName());
        }
    }
}
