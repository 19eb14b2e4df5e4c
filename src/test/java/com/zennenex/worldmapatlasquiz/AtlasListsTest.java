/*
 * Drives each atlas screen end to end under Robolectric. Every test starts MainActivity through
 * App, which unpacks the bundled data. It then taps a tile, starts the activity that tap
 * requested, and checks rows, search filtering, row taps and back handling. The expectations rest
 * on the unpacked data files, such as eight countries and eighteen wonders. Rows are found by the
 * text of their country_name view, which all these list screens share. Offline cases clear the
 * active network after a screen is open and before a tap.
 */
package com.zennenex.worldmapatlasquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AtlasListsTest {

    /**
     * Opens MainActivity, taps the given tile and starts whatever activity the tap asked for; the
     * cast to T is unchecked, so a tile that opens a different screen fails with a
     * ClassCastException where the caller assigns the result.
     */
    private static <T extends AppCompatActivity> T open(int tile) {
        MainActivity main = App.start();
        main.findViewById(tile).performClick();
        return App.follow(App.started(main));
    }

    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Lays the list out through App.rows and returns the first row whose name matches exactly; a
     * missing row fails the test with its name instead of returning null.
     */
    private static View rowNamed(RecyclerView list, String name) {
        for (View row : App.rows(list)) {
            if (((TextView) row.findViewById(R.id.country_name)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void countriesAreSortedWithCapitalAndFlagAndSearchFiltersThenBackLeavesSearchFirst() {
        CountryListActivity screen = open(R.id.country);
        RecyclerView list = screen.findViewById(R.id.recyclerView);

        // The countries are expected in alphabetical order, with each row's subtitle prefixed by
        // "Capital: ".
        assertEquals(Arrays.asList("Australia", "Brazil", "Canada", "France", "India", "Japan", "Kenya",
                "United States Minor Outlying Islands"), App.texts(list, R.id.country_name));
        View france = rowNamed(list, "France");
        assertEquals("Capital: Paris", ((TextView) france.findViewById(R.id.country_capital)).getText().toString());
        BitmapDrawable flag = (BitmapDrawable) ((ImageView) france.findViewById(R.id.country_flag)).getDrawable();
        // Checks that the flag was decoded into a bitmap 90 pixels wide.
        assertEquals(90, flag.getBitmap().getWidth());

        screen.findViewById(R.id.search).performClick();
        EditText search = screen.findViewById(R.id.searchEd);
        assertEquals(View.VISIBLE, search.getVisibility());
        // Search ignores case and matches anywhere in the name: "aN" keeps Canada, France, Japan
        // and the Islands entry, and drops Australia, Brazil, India and Kenya.
        search.setText("aN");
        assertEquals(Arrays.asList("Canada", "France", "Japan", "United States Minor Outlying Islands"), App.texts((RecyclerView) screen.findViewById(R.id.recyclerView), R.id.country_name));
        // A query with no match hides the list and shows the no-data text instead.
        search.setText("Atlantis");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nodatatext).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // The first back only closes the search bar, restoring the title and all eight rows
        // without leaving; the second back starts MainActivity.
        screen.onBackPressed();
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.titleText).getVisibility());
        assertEquals(8, App.rows(list).size());
        assertNull(App.started(screen));
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), App.started(screen).getComponent().getClassName());
    }

    @Test
    public void tappedCountryShowsItsCleanedFieldsSharesThemAndBackShowsTheAdDialog() {
        CountryListActivity list = open(R.id.country);
        rowNamed(list.findViewById(R.id.recyclerView), "France").performClick();
        CountryFullScreenActivity details = App.follow(App.started(list));

        assertEquals("France", text(details, R.id.titleText));
        assertEquals("Paris", text(details, R.id.capital));
        assertEquals("Europe", text(details, R.id.country_continent));
        // The details screen strips the JSON brackets and quotes from array and object fields and
        // joins their parts with ", ".
        assertEquals("FR, French Republic, R\u00e9publique fran\u00e7aise", text(details, R.id.alternativeName));
        assertEquals("EUR, Euro, \u20ac", text(details, R.id.currency));
        assertEquals("fr, fra, French, fran\u00e7ais", text(details, R.id.languages));
        assertEquals("AND, BEL, DEU, ITA, LUX, MCO, ESP, CHE", text(details, R.id.border));
        assertEquals("+33", text(details, R.id.phone));
        assertEquals("EU, European Union", text(details, R.id.regonalBlock));
        assertEquals(".fr", text(details, R.id.topDomainName));
        // Independent shows Yes here; notIndependentCountryShowsNo covers No.
        assertEquals("Yes", text(details, R.id.independent));
        assertNotNull(((ImageView) details.findViewById(R.id.country_flag)).getDrawable());

        details.findViewById(R.id.share).performClick();
        // Share goes through a chooser, so the text to share sits inside the chooser's wrapped
        // EXTRA_INTENT.
        Intent chooser = App.started(details);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("Country Name:France") && shared.contains("Currency:EUR, Euro, \u20ac"));
        // The shared text also contains the app's store link followed by a newline.
        assertTrue(shared, shared.contains("https://play.google.com/store/apps/details?id=com.zennenex.worldmapatlasquiz\n"));

        // Back does not finish at once: it first shows a progress dialog, and the activity is
        // finishing only after the main looper advances one second.
        details.onBackPressed();
        ProgressDialog ads = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Showing ads...", shadowOf(ads).getMessage().toString());
        App.advance(1000);
        assertTrue(details.isFinishing());
    }

    @Test
    public void offlineCountryTapOnlyToasts() {
        CountryListActivity list = open(R.id.country);
        // Going offline after the list has opened makes the row tap show a toast and start
        // nothing.
        App.offline();
        rowNamed(list.findViewById(R.id.recyclerView), "Kenya").performClick();
        assertNull(App.started(list));
        assertEquals("No Internet Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notIndependentCountryShowsNo() {
        CountryListActivity list = open(R.id.country);
        rowNamed(list.findViewById(R.id.recyclerView), "United States Minor Outlying Islands").performClick();
        CountryFullScreenActivity details = App.follow(App.started(list));
        assertEquals("No", text(details, R.id.independent));
    }

    @Test
    public void mountainsListSearchAndOpenTheMap() {
        MountainsActivity screen = open(R.id.mountains);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // A mountain row's subtitle is the height with " m" appended.
        assertEquals("8848 m", ((TextView) rowNamed(list, "Mount Everest").findViewById(R.id.country_capital)).getText().toString());

        screen.findViewById(R.id.searchMountains).performClick();
        ((EditText) screen.findViewById(R.id.searchEdMountains)).setText("MO");
        // "MO" matches regardless of case and keeps the rows in list order: Mount Everest, then
        // Mont Blanc.
        List<String> found = App.texts((RecyclerView) screen.findViewById(R.id.recyclerView), R.id.country_name);
        assertEquals(Arrays.asList("Mount Everest", "Mont Blanc"), found);

        rowNamed(screen.findViewById(R.id.recyclerView), "Mont Blanc").performClick();
        Intent map = App.started(screen);
        assertEquals(MapCountryActivity.class.getName(), map.getComponent().getClassName());
        // The map intent carries the coordinates, name and continent under the keys lati, longti,
        // name and cotinent, spelled exactly so, which the map screen must read back.
        assertEquals("45.8326", map.getStringExtra("lati"));
        assertEquals("6.8652", map.getStringExtra("longti"));
        assertEquals("Mont Blanc", map.getStringExtra("name"));
        assertEquals("Europe", map.getStringExtra("cotinent"));
    }

    @Test
    public void mountainsAndPrimeMinistersOpenEmptyWhenTheirFileIsMissing() {
        // Deleting the files after start-up but before opening shows that each screen reads its
        // file when it opens and ends with zero rows.
        MainActivity main = App.start();
        new File(main.getFilesDir(), "WorldMap/peak.json").delete();
        new File(main.getFilesDir(), "WorldMap/currentpm.json").delete();
        main.findViewById(R.id.mountains).performClick();
        MountainsActivity peaks = App.follow(App.started(main));
        assertEquals(0, App.rows(peaks.findViewById(R.id.recyclerView)).size());
        main.findViewById(R.id.pm).performClick();
        PrimeMinisterListActivity leaders = App.follow(App.started(main));
        assertEquals(0, App.rows(leaders.findViewById(R.id.recyclerView)).size());
    }

    @Test
    public void primeMinistersAreSortedSearchableAndOpenTheirPage() {
        PrimeMinisterListActivity screen = open(R.id.pm);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Prime ministers are sorted by name, and the subtitle shows the capital.
        assertEquals(Arrays.asList("Anthony Albanese", "Keir Starmer", "Mark Carney", "Narendra Modi"),
                App.texts(list, R.id.country_name));
        assertEquals("London", ((TextView) rowNamed(list, "Keir Starmer").findViewById(R.id.country_capital)).getText().toString());

        screen.findViewById(R.id.search).performClick();
        ((EditText) screen.findViewById(R.id.searchEd)).setText("MODI");
        RecyclerView filtered = screen.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Narendra Modi"), App.texts(filtered, R.id.country_name));

        // Tapping a filtered row opens the web view screen with that entry's page in the url
        // extra.
        rowNamed(filtered, "Narendra Modi").performClick();
        Intent web = App.started(screen);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://en.wikipedia.org/wiki/Narendra_Modi", web.getStringExtra("url"));
    }

    @Test
    public void historyOpensOnlyOnlineListsCountriesAndOpensTheirHistorySection() {
        MainActivity main = App.start();
        // Opened without open() so that the same MainActivity can be reused for the offline tap at
        // the end.
        main.findViewById(R.id.history).performClick();
        HistoryListActivity screen = App.follow(App.started(main));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(8, App.rows(list).size());
        assertEquals("Nairobi", ((TextView) rowNamed(list, "Kenya").findViewById(R.id.country_capital)).getText().toString());

        screen.findViewById(R.id.search).performClick();
        ((EditText) screen.findViewById(R.id.searchEd)).setText("jap");
        RecyclerView filtered = screen.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Japan"), App.texts(filtered, R.id.country_name));
        rowNamed(filtered, "Japan").performClick();
        // The page for the tapped country ends with the anchor of its History section.
        assertEquals("https://en.wikipedia.org/wiki/Japan#History", App.started(screen).getStringExtra("url"));

        // Offline, the history tile itself shows a toast and opens nothing; for countries only the
        // row tap checks the network.
        App.offline();
        main.findViewById(R.id.history).performClick();
        assertNull(App.started(main));
        assertEquals("No Internet Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void riversShowLengthAndDischargeAndOpenTheMap() {
        RiverListActivity screen = open(R.id.rivers);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Rivers are not sorted by name: Nile comes before Amazon.
        assertEquals(Arrays.asList("Nile", "Amazon", "Yangtze", "Mississippi", "Danube"), App.texts(list, R.id.country_name));
        View nile = rowNamed(list, "Nile");
        // The subtitle joins the length with "km" and then the discharge after " Discharge: ".
        assertEquals("6650km Discharge: 2800", ((TextView) nile.findViewById(R.id.country_capital)).getText().toString());

        nile.performClick();
        Intent map = App.started(screen);
        assertEquals(MapCountryActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("15.6", map.getStringExtra("lati"));
        assertEquals("32.5", map.getStringExtra("longti"));
        assertEquals("Africa", map.getStringExtra("cotinent"));
    }

    @Test
    public void wondersShowTheirPictureAndPlaceAndOpenTheMap() {
        WondersListActivity screen = open(R.id.wonders);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // All eighteen wonders in the file are bound as rows.
        assertEquals(18, App.rows(list).size());
        View djenne = rowNamed(list, "Great Mosque of Djenn\u00e9");
        assertEquals("Djenn\u00e9, Mali", ((TextView) djenne.findViewById(R.id.country_capital)).getText().toString());
        // The picture is a mipmap resource chosen from the name, and the accented Djenné maps to
        // great_mosque_of_djenn.
        assertEquals(R.mipmap.great_mosque_of_djenn,
                shadowOf(((ImageView) djenne.findViewById(R.id.country_flag)).getDrawable()).getCreatedFromResId());

        rowNamed(list, "Taj Mahal").performClick();
        Intent map = App.started(screen);
        assertEquals(MapCountryActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("27.1751", map.getStringExtra("lati"));
        assertEquals("Taj Mahal", map.getStringExtra("name"));
    }
}
