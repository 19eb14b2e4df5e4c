/*
 * Reads the cached country JSON into CountryRecord objects, sorts them by name and lists them
 * through WikipediaAdapter, with a search mode that filters by a case-insensitive substring match
 * on the name. onCreate loads a banner and an interstitial ad, then shows a blocking dialog,
 * loads, sorts and calls showHistories, which dismisses it. The interstitial requests a new ad
 * after it is hidden or fails to display, and retries failed loads with exponential backoff.
 * Pressing back outside search shows a non-cancelable dialog for one second, then opens
 * MainActivity and shows the interstitial if one is ready, so loadInterstitialAd must have run
 * before any back press.
 */
package com.zennenex.worldmapatlasquiz;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zennenex.worldmapatlasquiz.adapter.WikipediaAdapter;
import com.zennenex.worldmapatlasquiz.model.CountryRecord;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryListActivity extends AppCompatActivity {
    /**
     * Full list read from the file; filled once in onCreate and left unchanged by search.
     */
    List<CountryRecord> histories = new ArrayList<>();
    /**
     * Replaced with a new list on every text change of the search field.
     */
    List<CountryRecord> filteredHistories = new ArrayList<>();
    RecyclerView recyclerView;
    ProgressDialog loadingDialog;
    WikipediaAdapter adapter;
    ImageView backArrow;
    EditText searchEdit;
    ImageView searchIcon, closeIcon;
    TextView noDataText, titleText;
    /**
     * True while the search field is shown; onBackPressed reads it to choose between closing
     * search and leaving the screen.
     */
    boolean searching = false;

    private MaxAdView bannerAd;

    /**
     * Dismisses the loading dialog and binds the adapter to the histories field, not the argument;
     * from onCreate both are the same list.
     */
    private void showHistories(List<CountryRecord> records) {
        loadingDialog.dismiss();
        adapter = new WikipediaAdapter(this, histories);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(adapter);
    }

    private void loadHistories() {
        File f = new File(getFilesDir()
                + "/WorldMap/countryResponseAll.json");
        // Without the file the method returns at once and histories stays empty, so no rows are
        // shown.
        if (!f.exists()) {
            return;
        } else {
            String json = null;
            try (FileInputStream is = new FileInputStream(f)) {
                FileChannel fc = is.getChannel();
                // Maps the file read-only and decodes it with the platform default charset.
                MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                // pass the bb to Charset.decode() to create a single CharBuffer from the ByteBuffer(s)
                json = Charset.defaultCharset().decode(bb).toString();

                Log.e("TAG", "getCategoryFiles:$$$$$$ " + json);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TAG", "getCategoryFiles: " + e.getMessage());
                // Returning on a read failure keeps json, which is still null, from reaching the
                // parser.
                return;
            }

            JSONArray data;
            try {
                JSONObject jsonObject = new JSONObject(json);
                // The records must sit in an array under the key "contry"; a missing key throws
                // JSONException and nothing is added.
                data = jsonObject.getJSONArray("contry");


                for (int i = 0; i < data.length(); i++) {
                    JSONObject jObject = data.getJSONObject(i);

                    // optString gives an empty string for missing keys; the argument order has to
                    // match the CountryRecord constructor, which differs from the order used for
                    // Country.
                    CountryRecord country = new CountryRecord(jObject.optString("name"),
                            jObject.optString("topLevelDomain"), jObject.optString("callingCodes"),
                            jObject.optString("capital"), jObject.optString("altSpellings"),
                            jObject.optString("region"), jObject.optString("continent"),
                            jObject.optString("population"), jObject.optString("latlng"), jObject.optString("demonym"),
                            jObject.optString("area"), jObject.optString("gini"), jObject.optString("timezones"),
                            jObject.optString("borders"), jObject.optString("nativeName"), jObject.optString("numericCode"),
                            jObject.optString("currencies"), jObject.optString("languages"), jObject.optString("flags"),
                            jObject.optString("regionalBlocs"), jObject.optString("cioc"), jObject.optString("independent")
                    );

                    histories.add(country);
                }


            } catch (JSONException e) {
                // A malformed entry ends the loop, but records added before it are kept and shown.
                e.printStackTrace();
            }

        }

    }

    /**
     * Dismisses the dialog, starts MainActivity, then shows the interstitial only if it has
     * loaded; otherwise the user reaches MainActivity with no ad.
     */
    private void closeDialogAndOpenMain(final ProgressDialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent(HistoryListActivity.this, MainActivity.class);
        startActivity(intent);
        showInterstitialAd();
    }

    /**
     * Same steps as closeDialogAndOpenMain; called from the exception path of onBackPressed.
     */
    private void closeDialogAndOpenMainAfterError(final ProgressDialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent(HistoryListActivity.this, MainActivity.class);
        startActivity(intent);
        showInterstitialAd();
    }


    /**
     * isReady guards showAd, so an ad that is still loading, or whose load failed, is not shown.
     */
    private void showInterstitialAd() {
        // Show the ad if it's ready.
        if (interstitialAd.isReady()) {
            interstitialAd.showAd();
        }
    }

    /**
     * Counts load failures since the last successful load and drives the backoff delay; onAdLoaded
     * resets it to zero.
     */
    private int retryCount = 0;
    private MaxInterstitialAd interstitialAd;

    public void loadInterstitialAd() {
        // The ad unit id comes from a string resource; this object is kept in a field because the
        // back flow and the listener both use it.
        interstitialAd = new MaxInterstitialAd(getString(R.string.id_fullscrenn_applovin), this);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {

                retryCount = 0;
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Requests the next ad as soon as the shown one closes, so a later back press can
                // find one ready.
                interstitialAd.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                retryCount += 1;
                // Retry with exponential backoff, capped at 64 seconds
                long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));
                // The no-argument Handler uses the looper of the thread running this callback, and
                // the retry runs on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.loadAd();
                    }
                }, delay);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // A display failure requests a new ad immediately, without backoff and without
                // changing retryCount.
                interstitialAd.loadAd();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }
        });
        // Starts the first load; every later load is started from the listener callbacks.
        interstitialAd.loadAd();
    }

    public void loadBannerAd() {
        // The banner listener is all empty callbacks, so a failed banner load leaves its container
        // empty and is not retried here.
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
        // Full width and the banner_height dimension; ad_view_container must exist in
        // activity_historylist, or addView is called on null.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.banner_height));
        bannerAd.setLayoutParams(params);
        ViewGroup adContainer = findViewById(R.id.ad_view_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
    }


    @Override
    public void onBackPressed() {
        try {
            // Outside search a non-cancelable dialog is shown, and after 1000 ms
            // closeDialogAndOpenMain dismisses it and moves on; each such press posts its own
            // delayed call.
            if (!searching) {
                final ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage("Showing ads...");
                dialog.setCancelable(false);
                dialog.show();
                new Handler().postDelayed(() -> closeDialogAndOpenMain(dialog), 1000);
                return;
            } else {
                // In search mode back hides the field and clears it; the cleared text runs the
                // watcher with an empty query, which every name contains, so the full list
                // returns.
                searchEdit.setVisibility(View.GONE);
                closeIcon.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.VISIBLE);
                searchEdit.setText("");
                searching = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("Showing ads...");
            dialog.setCancelable(false);
            dialog.show();
            // The exception path takes the same one-second dialog route through
            // closeDialogAndOpenMainAfterError.
            new Handler().postDelayed(() -> closeDialogAndOpenMainAfterError(dialog), 1000);
            return;
        }
        try {
            // Hides the keyboard after leaving search; failures are ignored.
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historylist);
        loadBannerAd();
        // Must run before any back press, because showInterstitialAd reads the interstitialAd
        // field this call sets.
        loadInterstitialAd();
        backArrow = findViewById(R.id.backArrow);
        titleText = findViewById(R.id.titleText);
        searchEdit = findViewById(R.id.searchEd);
        searchIcon = findViewById(R.id.search);
        closeIcon = findViewById(R.id.close);
        recyclerView = findViewById(R.id.recyclerView);
        noDataText = findViewById(R.id.nodatatext);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading....");
        loadingDialog.setCancelable(false);
        // Shown before the synchronous load and dismissed in showHistories.
        loadingDialog.show();
        loadHistories();
        // Case-sensitive ordering by UTF-16 code unit, so an uppercase initial sorts before any
        // lowercase one.
        Collections.sort(histories, new Comparator<CountryRecord>() {
            @Override
            public int compare(CountryRecord o1, CountryRecord o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        showHistories(histories);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing first runs the watcher with an empty query, so all records are listed
                // when search opens.
                searchEdit.setText("");
                searching = true;
                titleText.setVisibility(View.GONE);
                searchIcon.setVisibility(View.GONE);
                closeIcon.setVisibility(View.VISIBLE);
                searchEdit.setVisibility(View.VISIBLE);
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    searchEdit.requestFocus();
                    // Focus is requested first so SHOW_FORCED opens the keyboard on the search
                    // field; errors are ignored.
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                } catch (Exception e) {
                }
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only clears the query and restores the full list; search mode is left through
                // back.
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
                // Lowercases name and query before the substring test, so "UNI" matches "United
                // Kingdom". The visibility switch runs on every pass of the loop and ends up
                // matching the final count; with an empty histories list it never runs and the
                // previous visibility stays.
                filteredHistories = new ArrayList<>();
                for (int j = 0; j < histories.size(); j++) {
                    if (histories.get(j).getName().toLowerCase(
                    ).contains(charSequence.toString().toLowerCase())) {
                        filteredHistories.add(histories.get(j));
                    }
                    if (filteredHistories.size() >= 1) {
                        noDataText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                    }
                }
                // A new adapter and layout manager are set on every keystroke, bound to that
                // keystroke's filtered list.
                adapter = new WikipediaAdapter(HistoryListActivity.this, filteredHistories);
                recyclerView.setLayoutManager(new GridLayoutManager(HistoryListActivity.this, 1));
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
                    // getCurrentFocus may return null, which makes the call throw into the empty
                    // catch; returning true consumes the search action.
                    try {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    return true;
                }

                // Other editor actions go to the default handling.
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the activity is paused; failures are ignored.
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }
}
