/*
 * Reads a cached country JSON file from app storage, turns each array entry into a Country, sorts
 * the list by name and shows it in a single-column RecyclerView, with an AppLovin banner in a
 * container view. onCreate binds the views, shows a blocking loading dialog, calls loadCountries,
 * sorts, then calls showCountries, which dismisses the dialog; this order matters because the
 * adapter is bound to the list that has just been filled and sorted. The search icon turns on a
 * search mode in which each text change filters the list by a case-insensitive substring match on
 * the name and builds a new adapter. The searching flag is shared by the search icon, the back
 * handler and the text watcher, and decides whether back closes search or leaves the screen.
 */
package com.zennenex.worldmapatlasquiz;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.zennenex.worldmapatlasquiz.adapter.CountryListAdapter;
import com.zennenex.worldmapatlasquiz.model.Country;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryListActivity extends AppCompatActivity {
    /**
     * Full list read from the file; it is filled once in onCreate and never changed by search,
     * which builds filteredCountries from it instead.
     */
    List<Country> countries = new ArrayList<>();
    RecyclerView recyclerView;
    ProgressDialog loadingDialog;
    CountryListAdapter adapter;
    EditText searchEdit;
    ImageView backArrow, searchIcon, closeIcon;
    TextView titleText, noDataText;
    /**
     * Replaced with a new list on every text change and null until the first change.
     */
    List<Country> filteredCountries;
    /**
     * True while the search field is shown; onBackPressed reads it to choose between closing
     * search and leaving the screen.
     */
    boolean searching = false;

    private MaxAdView bannerAd;

    /**
     * Dismisses the loading dialog and binds a new adapter to the countries field, not to the
     * argument; both are the same list when called from onCreate. A one-column GridLayoutManager
     * lays the rows out like a vertical list.
     */
    private void showCountries(List<Country> countries) {
        loadingDialog.dismiss();
        adapter = new CountryListAdapter(this, this.countries);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(adapter);
    }

    private void loadCountries() {
        // The file is looked up under the app's private files directory; when it is absent the
        // method only logs, countries stays empty and the screen shows no rows.
        File f = new File(getFilesDir()
                + "/WorldMap/countryResponseAll.json");
        //check whether file exists
        if (!f.exists()) {
            Log.e("Tag", "No File ");
        } else {

            String json = null;
            try (FileInputStream is = new FileInputStream(f)) {
                FileChannel fc = is.getChannel();
                // Maps the whole file read-only and decodes it with the platform default charset,
                // so names read correctly only if the file's bytes use that charset.
                MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                // pass the bb to Charset.decode() to create a single CharBuffer from the ByteBuffer(s)
                json = Charset.defaultCharset().decode(bb).toString();

                Log.e("TAG", "getCategoryFiles:$$$$$$ " + json);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TAG", "getCategoryFiles: " + e.getMessage());
                // A read failure leaves json null, so returning here keeps the parser from running
                // on it and leaves countries empty.
                return;
            }

            JSONArray data;
            try {
                JSONObject jsonObject = new JSONObject(json);
                // The top-level object must hold an array under the key "contry"; if it does not,
                // JSONException is thrown and no entries are added.
                data = jsonObject.getJSONArray("contry");


                for (int i = 0; i < data.length(); i++) {
                    JSONObject jObject = data.getJSONObject(i);

                    // optString returns an empty string for a missing key, so every field gets a
                    // non-null value; the argument order has to match the Country constructor.
                    Country country = new Country(jObject.optString("name"), jObject.optString("capital"),
                            jObject.optString("flags"), jObject.optString("altSpellings"), jObject.optString("region"),
                            jObject.optString("continent"), jObject.optString("currencies"), jObject.optString("gini"),
                            jObject.optString("languages"), jObject.optString("population"), jObject.optString("area"),
                            jObject.optString("borders"), jObject.optString("callingCodes"), jObject.optString("latlng"),
                            jObject.optString("demonym"), jObject.optString("timezones"), jObject.optString("nativeName"),
                            jObject.optString("numericCode"), jObject.optString("regionalBlocs"), jObject.optString("topLevelDomain"),
                            jObject.optString("cioc"), jObject.optString("independent")
                    );

                    countries.add(country);
                }


            } catch (JSONException e) {
                // A malformed entry ends the loop here, but entries added before it stay in the
                // list and are still shown.
                e.printStackTrace();
            }

        }

    }

    public void loadBannerAd() {
        // The ad unit id comes from a string resource; every listener callback is empty, so a
        // failed load just leaves the container without an ad.
        bannerAd = new MaxAdView(getResources().getString(R.string.id_banner_applovin)
                , this);
        bannerAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }

            @Override
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }
        });
        // Full width and a fixed height from the banner_height dimension; ad_view_container must
        // exist in the layout, or addView is called on null.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.banner_height));
        bannerAd.setLayoutParams(params);
        ViewGroup adContainer = findViewById(R.id.ad_view_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        try {
            // Outside search mode back opens MainActivity instead of running the default back
            // handling. In search mode the field is hidden and cleared; clearing it runs the text
            // watcher with an empty query, which every name contains, so the full list is shown
            // again.
            if (!searching) {
                Intent intent = new Intent(CountryListActivity.this, MainActivity.class);
                startActivity(intent);
                return;
            } else {
                searchEdit.setVisibility(View.GONE);
                closeIcon.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.VISIBLE);
                searchEdit.setText("");
                searching = false;
            }
        } catch (Exception e) {
            // Any exception from the view calls above falls back to opening MainActivity.
            e.printStackTrace();
            Intent intent = new Intent(CountryListActivity.this, MainActivity.class);
            startActivity(intent);
            return;
        }
        try {
            // Hides the keyboard after leaving search; a failure here is ignored.
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countrylist);
        // The banner only needs ad_view_container, which setContentView has just created, so it
        // can load before the other views are looked up.
        loadBannerAd();
        recyclerView = findViewById(R.id.recyclerView);
        searchEdit = findViewById(R.id.searchEd);
        searchIcon = findViewById(R.id.search);
        closeIcon = findViewById(R.id.close);
        noDataText = findViewById(R.id.nodatatext);
        backArrow = findViewById(R.id.backArrow);
        titleText = findViewById(R.id.titleText);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading....");
        loadingDialog.setCancelable(false);
        // Shown before the synchronous load and dismissed by showCountries once the list is bound.
        loadingDialog.show();
        loadCountries();
        // String.compareTo orders by UTF-16 code unit and is case-sensitive, so "Zambia" sorts
        // before "bermuda".
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country c1, Country c2) {
                return c1.getName().compareTo(c2.getName());
            }

        });
        showCountries(countries);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text first runs the watcher with an empty query, so every country
                // is listed when search opens.
                searchEdit.setText("");
                searching = true;
                titleText.setVisibility(View.GONE);
                searchIcon.setVisibility(View.GONE);
                closeIcon.setVisibility(View.VISIBLE);
                searchEdit.setVisibility(View.VISIBLE);
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    searchEdit.requestFocus();
                    // Focus moves to the field first, then SHOW_FORCED toggles the keyboard open;
                    // errors are ignored.
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                } catch (Exception e) {
                }
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only clears the query, which brings back the full list; leaving search mode is
                // done by back.
                searchEdit.setText("");
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e("onQueryTextChange", "onQueryTextChange");
                // For the query "an" both "Japan" and "Andorra" match because name and query are
                // lowercased. The visibility switch runs on each pass of the loop, so after the
                // last pass it reflects the final count; with an empty countries list the loop
                // never runs and visibility stays as it was.
                filteredCountries = new ArrayList<>();
                for (int j = 0; j < countries.size(); j++) {
                    if (countries.get(j).getName().toLowerCase(
                    ).contains(charSequence.toString().toLowerCase())) {
                        filteredCountries.add(countries.get(j));
                    }
                    if (filteredCountries.size() >= 1) {
                        noDataText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                    }
                }
                // A new adapter and layout manager are set on every keystroke, bound to that
                // keystroke's filtered list.
                adapter = new CountryListAdapter(CountryListActivity.this, filteredCountries);
                recyclerView.setLayoutManager(new GridLayoutManager(CountryListActivity.this, 1));
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Hide the keyboard when the search action is pressed
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // getCurrentFocus may return null, in which case the call throws and the catch
                    // ignores it; returning true consumes the search action.
                    try {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    return true;
                }

                // Other editor actions are left to the default handling.
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the activity is paused; a failure is ignored.
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }
}
