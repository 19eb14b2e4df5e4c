/*
 * Lists mountain peaks read from a JSON file in app storage, lets the user filter them by name,
 * and shows ads around leaving the screen. onCreate sets the layout and starts the banner and
 * interstitial ads. It then parses the file into allPeaks through loadPeaks and hands that list to
 * showPeaks, which also keeps peakCopy as the base for filtering. The search button sets the
 * searching flag and reveals the text field, and each text change re-filters peakCopy and swaps in
 * a new adapter. onBackPressed reads the same flag: while searching it closes the search bar,
 * otherwise it waits one second behind a dialog, opens MainActivity and shows the interstitial if
 * one has loaded.
 */
package com.zennenex.worldmapatlasquiz;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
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
import com.zennenex.worldmapatlasquiz.adapter.MountainAdapter;
import com.zennenex.worldmapatlasquiz.model.Mountain;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MountainsActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    ImageView backArrow;
    ImageView searchButton;
    ImageView closeButton;
    EditText searchEditText;
    TextView titleText;
    TextView noDataText;
    /**
     * Every peak parsed by loadPeaks, in file order; it is filled once in onCreate and the filter
     * never removes anything from it.
     */
    ArrayList<Mountain> allPeaks = new ArrayList<Mountain>();
    MountainAdapter adapter;
    /**
     * Replaced by a fresh list on every text change rather than cleared, so the list held by the
     * previous adapter is left untouched.
     */
    ArrayList<Mountain> matchedPeaks = new ArrayList<>();
    /**
     * Snapshot of the list last passed to showPeaks; the filter always searches this and not
     * matchedPeaks, so deleting characters widens the results again.
     */
    ArrayList<Mountain> peakCopy = new ArrayList<>();
    /**
     * True while the search field is open; it decides whether back closes the search bar or leaves
     * the screen.
     */
    boolean searching = false;
    private MaxAdView bannerAd;

    private MaxInterstitialAd interstitialAd;
    /**
     * Consecutive interstitial load failures since the last successful load; it sets the retry
     * delay and is reset to zero in onAdLoaded.
     */
    private int adFailureCount;
    /**
     * Copies the given list into peakCopy before binding, so later filters work from these items,
     * while the adapter receives the passed list itself. A GridLayoutManager with a span count of
     * 1 lays the items out as a single column.
     */
    private void showPeaks(List<Mountain> peaks) {

        peakCopy = new ArrayList<>();
        peakCopy.addAll(peaks);

        adapter = new MountainAdapter(this, peaks);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads the whole file through a read-only memory map and decodes it with the platform default
     * charset. If the read fails, nothing is parsed and the list stays empty.
     */
    private void loadPeaks() {
        String json = null;
        // The path is built from the app's private files directory, so the JSON must already be in
        // its WorldMap folder before this screen opens.
        File file = new File(getFilesDir() + "/WorldMap/peak.json");
        try (FileInputStream is = new FileInputStream(file)) {
            FileChannel channel = is.getChannel();
            MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());

            Charset charset = Charset.defaultCharset();
            json = charset.decode(buffer).toString();

        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        try {
            // Requires a top-level object holding a "peak" array; without one, getJSONArray throws
            // and allPeaks stays empty.
            JSONObject obj = new JSONObject(json);
            JSONArray m_jArry = obj.getJSONArray("peak");

            // A missing key or wrong type makes getJSONObject or getString throw JSONException,
            // which ends the loop. Peaks added before the bad entry stay in allPeaks and the rest
            // are dropped.
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                Mountain peak = new Mountain(jo_inside.getString("name"), jo_inside.getString("distance"),
                        jo_inside.getString("lat"), jo_inside.getString("lng"), jo_inside.getString("continent"), jo_inside.getString("country"));

                allPeaks.add(peak);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one second after the dialog appears. The dialog is dismissed, MainActivity is started,
     * and only then is the interstitial shown, so navigation happens whether or not an ad is
     * available.
     */
    private void leaveAfterAd(ProgressDialog progress) {
        progress.dismiss();
        startActivity(new Intent(MountainsActivity.this, MainActivity.class));
        showInterstitial();
    }

    /**
     * Same steps as leaveAfterAd; used by the recovery path in onBackPressed when restoring the
     * search views throws.
     */
    private void leaveAfterAdFailed(ProgressDialog progress) {
        progress.dismiss();
        startActivity(new Intent(MountainsActivity.this, MainActivity.class));
        showInterstitial();
    }

    /**
     * When no ad has loaded yet, or a retry is still waiting, isReady is false and the call does
     * nothing.
     */
    private void showInterstitial() {
        if (interstitialAd.isReady()) {
            interstitialAd.showAd();
        }
    }

    public void setupBannerAd() {

        bannerAd = new MaxAdView(getResources().getString(R.string.id_banner_applovin), this);

        // Every banner callback is empty, so a failed banner load is not retried here, unlike the
        // interstitial below.
        bannerAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {

            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {

            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

            }
        });

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Banner height from resources
        int heightDp = getResources().getDimensionPixelSize(R.dimen.banner_height);

        // getDimensionPixelSize converts the resource to whole pixels, so the height given to the
        // layout params is in pixels despite the variable name.
        bannerAd.setLayoutParams(new FrameLayout.LayoutParams(width, heightDp));

        // findViewById needs the inflated layout, which is why onCreate calls this only after
        // setContentView; without the container, addView would fail with a NullPointerException.
        ViewGroup rootView = findViewById(R.id.ad_view_container);
        rootView.addView(bannerAd);

        // Load the ad
        bannerAd.loadAd();
    }

    public void setupInterstitialAd () {
        interstitialAd = new MaxInterstitialAd( getString(R.string.id_fullscrenn_applovin), this );
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd maxAd) {
                // Reset retry attempt
                adFailureCount = 0;
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // Retry with exponentially higher delays up to a maximum delay of 64 seconds

                adFailureCount++;

                // The delay is 2 to the power of the failure count, with the exponent capped at 6.
                // One failure waits 2 s, three wait 8 s, and the sixth and every later failure
                // wait 64 s (64000 ms).
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, adFailureCount )) );

                // Each failure posts one delayed retry; a later success resets the count, so the
                // next failure starts again at 2 seconds.
                new Handler().postDelayed( new Runnable()
                {
                    @Override
                    public void run() {
                        interstitialAd.loadAd();
                    }
                }, delayMillis );
            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {}

            @Override
            public void onAdHidden(final MaxAd maxAd) {
                // Interstitial ad is hidden. Pre-load the next ad
                interstitialAd.loadAd();
            }

            @Override
            public void onAdClicked(final MaxAd maxAd) {}

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
                // Interstitial ad failed to display. Load the next ad.
                interstitialAd.loadAd();
            }
        });

        // Load the first ad
        interstitialAd.loadAd();
    }

    @Override
    public void onBackPressed() {


        try {
            // With search closed, back leaves the screen after a one-second wait. The dialog is
            // non-cancelable, so it cannot be dismissed during that wait. super.onBackPressed is
            // not called anywhere in this method.
            if (!searching){
                final ProgressDialog mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("Showing ads...");
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                new Handler().postDelayed(() -> leaveAfterAd(mProgressDialog),
                        1000);
                return;

            }else{
                // While searching, back only restores the title and search icon. Clearing the text
                // re-runs the filter with an empty keyword, which every name contains, so the full
                // list returns.
                searchEditText.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.VISIBLE);
                searchEditText.setText("");
                searching = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If restoring the views throws, the screen is left the same way as on the non-search
            // path.
            final ProgressDialog mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Showing ads...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            new Handler().postDelayed(() -> leaveAfterAdFailed(mProgressDialog),
                    1000);
            return;

        }

        try {
            // Reached only after closing the search bar, since both leave-screen paths return
            // early; a failure to hide the keyboard is ignored.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }catch (Exception e){

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.activity_mountains);
        setupBannerAd();
        setupInterstitialAd();
        backArrow = findViewById(R.id.backArrow);
        recyclerView = findViewById(R.id.recyclerView);
        closeButton = findViewById(R.id.closeMountains);
        searchButton = findViewById(R.id.searchMountains);
        searchEditText = findViewById(R.id.searchEdMountains);
        titleText = findViewById(R.id.titleTextMountains);
        noDataText = findViewById(R.id.nodatatextMountains);


        // loadPeaks must finish before showPeaks, and both run before the text watcher is
        // attached, so peakCopy holds the full list by the first filter.
        loadPeaks();
        showPeaks(allPeaks);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text before opening runs the filter with an empty keyword, so a new
                // search starts from the full list.
                searchEditText.setText("");
                searching = true;
                titleText.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
                searchEditText.setVisibility(View.VISIBLE);
                InputMethodManager imm;
                try {
                    imm =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    searchEditText.requestFocus();
                    // toggleSoftInput flips the keyboard state, so a keyboard that is already
                    // showing gets hidden. SHOW_FORCED asks that a shown keyboard stay up until it
                    // is hidden explicitly. Errors from the input service are ignored.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                } catch (Exception e) {
                }


            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears the text, which restores the full list; the search bar stays open
                // and searching stays true until back is pressed.
                searchEditText.setText("");
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence keyword, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence keyword, int start, int before, int count) {

                matchedPeaks = new ArrayList<>();

                for (int i = 0; i<peakCopy.size(); i++){
                    // Both name and keyword are lower-cased in the default locale, making this a
                    // case-insensitive substring test: "ever" matches "Everest".
                    if (peakCopy.get(i).getName().toLowerCase().contains(keyword.toString().toLowerCase())) {
                        matchedPeaks.add(peakCopy.get(i));
                    }

                    // Visibility is updated after every item, so only the state after the last
                    // item counts. If peakCopy is empty the loop body never runs and visibility
                    // keeps its previous state.
                    if (matchedPeaks.size()>=1){
                        noDataText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }else {
                        recyclerView.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                    }
                }

                // A new adapter and layout manager are built on each keystroke instead of updating
                // the existing adapter's data.
                adapter = new MountainAdapter(MountainsActivity.this, matchedPeaks);
                recyclerView.setLayoutManager(new GridLayoutManager(MountainsActivity.this, 1));
                recyclerView.setAdapter(adapter);

            }
            @Override
            public void afterTextChanged(Editable editable) { }});

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen arrow goes through the same logic as the system back key,
                // including closing an open search first.
                onBackPressed();
            }
        });
    }

}
