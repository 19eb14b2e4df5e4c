/*
 * Robolectric tests of a country's map button, the info bubble on the map screen, and the web page
 * screen. details walks from the home screen through the country list to one country's detail
 * screen. The tests check that Map opens MapCountryActivity with the country's coordinates as
 * string extras, or a Wikipedia page when the country has none. They also check that the bubble
 * opens the country's Wikipedia page, and that after App.offline both only show a toast.
 */
package com.zennenex.worldmapatlasquiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapAndWebTest {

    /**
     * Clicks each row whose country_name equals the given name, then follows the Intent that
     * App.started reports for the list.
     */
    private static CountryFullScreenActivity details(String country) {
        MainActivity main = App.start();
        main.findViewById(R.id.country).performClick();
        CountryListActivity list = App.follow(App.started(main));
        for (View row : App.rows(list.findViewById(R.id.recyclerView))) {
            if (((TextView) row.findViewById(R.id.country_name)).getText().toString().equals(country)) {
                row.performClick();
            }
        }
        return App.follow(App.started(list));
    }

    @Test
    public void countryMapShowsTheBubbleWhoseClickOpensWikipedia() {
        CountryFullScreenActivity details = details("Japan");
        details.findViewById(R.id.Map).performClick();
        Intent intent = App.started(details);
        assertEquals(MapCountryActivity.class.getName(), intent.getComponent().getClassName());
        // lati and longti travel as strings, so they are parsed. Japan's entry gives exactly 36
        // and 138, hence a delta of 0.
        assertEquals(36.0, Double.parseDouble(intent.getStringExtra("lati")), 0);
        assertEquals(138.0, Double.parseDouble(intent.getStringExtra("longti")), 0);

        // The map screen is opened from the very Intent the detail screen sent, so the bubble
        // shows the extras passed along.
        MapCountryActivity map = App.follow(intent);
        TextView name = map.findViewById(R.id.firstcontent);
        assertEquals("Japan", name.getText().toString());
        assertEquals("Asia", ((TextView) map.findViewById(R.id.secondcontent)).getText().toString());

        ((View) name.getParent()).performClick();
        // The bubble is the parent of the name text, so clicking that parent stands for a tap on
        // the bubble.
        Intent web = App.started(map);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://en.m.wikipedia.org/wiki/Japan", web.getStringExtra("url"));
    }

    @Test
    public void countryWithoutLocationGoesToWikipedia() {
        // This country opens no map screen. The Wikipedia url is built from the raw name, with its
        // spaces left as they are.
        CountryFullScreenActivity details = details("United States Minor Outlying Islands");
        details.findViewById(R.id.Map).performClick();
        Intent web = App.started(details);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://en.m.wikipedia.org/wiki/United States Minor Outlying Islands", web.getStringExtra("url"));
    }

    @Test
    public void offlineMapButtonAndBubbleOnlyToast() {
        CountryFullScreenActivity details = details("Japan");
        // A map screen is built directly from its own extras, so it exists before the test goes
        // offline.
        Intent mapIntent = new Intent(RuntimeEnvironment.getApplication(), MapCountryActivity.class)
                .putExtra("lati", "1").putExtra("longti", "38").putExtra("name", "Kenya").putExtra("cotinent", "Africa");
        MapCountryActivity map = Robolectric.buildActivity(MapCountryActivity.class, mapIntent).setup().get();
        App.idle();
        // Both screens are set up and idle before going offline, so only the clicks below run
        // without a connection.
        App.offline();

        details.findViewById(R.id.Map).performClick();
        ((View) map.findViewById(R.id.firstcontent).getParent()).performClick();
        // Neither click may start anything, and the only sign of the taps is the No Internet
        // Available toast.
        assertEquals(null, App.started(details));
        assertEquals(null, App.started(map));
        assertEquals("No Internet Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPageLoadsTheGivenUrlUnderItsName() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("url", "https://en.wikipedia.org/wiki/Nile").putExtra("name", "Nile");
        WebviewActivity web = App.follow(intent);
        assertEquals("Nile", ((TextView) web.findViewById(R.id.titleText)).getText().toString());
        // The WebView shadow records the last loaded URL, which must be the url extra unchanged,
        // while the name extra becomes the title.
        assertEquals("https://en.wikipedia.org/wiki/Nile", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
