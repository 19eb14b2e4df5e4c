/*
 * Shows leader entries read from a JSON file in app storage, sorted by name, with a
 * case-insensitive name filter and ads shown when leaving the screen. onCreate sets the layout and
 * starts the banner and interstitial ads. It fills allLeaders through loadLeaders, sorts it, and
 * passes it to showLeaders, which copies it into leaderCopy for both the adapter and the filter.
 * Opening search sets the searching flag, and each text change filters leaderCopy into a new list
 * behind a new adapter. Back either closes the search bar or, after a one-second dialog, opens
 * MainActivity and shows a loaded interstitial.
 */
package com.zennenex.worldmapatlasquiz;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.zennenex.worldmapatlasquiz.adapter.WebLinkAdapter;
import com.zennenex.worldmapatlasquiz.model.Link;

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

public class PrimeMinisterListActivity extends AppCompatActivity {

    ImageView backArrow;
    RecyclerView recyclerView;
    WebLinkAdapter adapter;
    /**
     * Every entry parsed by loadLeaders; onCreate sorts it in place by name before it is
     * displayed.
     */
    ArrayList<Link> allLeaders = new ArrayList<Link>();
    /**
     * Rebuilt as a new list on each text change and handed to a new adapter.
     */
    List<Link> matchedLeaders;
    /**
     * Assigned only in showLeaders, which must run before any text change because the filter reads
     * this list without a null check.
     */
    List<Link> leaderCopy;
    TextView noDataText;
    ImageView searchButton;
    ImageView closeButton;
    TextView titleText;
    EditText searchEditText;
    /**
     * True while the search field is open; onBackPressed uses it to choose between closing search
     * and leaving the screen.
     */
    boolean searching = false;
    private MaxAdView bannerAd;

    private MaxInterstitialAd interstitialAd;
    /**
     * Number of interstitial load failures in a row; it grows the retry delay and returns to zero
     * on a successful load.
     */
    private int adFailureCount;

    /**
     * The adapter is given leaderCopy itself, the same list the filter reads, until the first
     * keystroke swaps in a filtered list.
     */
    private void showLeaders(List<Link> leaders) {

        leaderCopy = new ArrayList<>();
        leaderCopy.addAll(leaders);

        adapter = new WebLinkAdapter(this, leaderCopy);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads the whole file through a read-only memory map and decodes it with the platform default
     * charset. If the read fails, nothing is parsed and the list stays empty.
     */
    private void loadLeaders() {
        String json = null;
        // The JSON is read from a WorldMap folder in the app's private files directory, so it must
        // already exist there when this screen opens.
        File file = new File(getFilesDir() + "/WorldMap/currentpm.json");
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
            JSONObject obj = new JSONObject(json);
            // The top-level object must contain a "currentpm" array; otherwise getJSONArray throws
            // and allLeaders stays empty.
            JSONArray m_jArry = obj.getJSONArray("currentpm");

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                // Keys are looked up with their capitalization ("Name", "Capital", "Flag", "Url"),
                // and org.json matches keys exactly. A key spelled differently throws
                // JSONException, ending the loop and keeping only the leaders already added.
                Link leader = new Link(jo_inside.getString("Name"), jo_inside.getString("Capital"),
                        jo_inside.getString("Flag"), jo_inside.getString("Url"));

                allLeaders.add(leader);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called one second after the dialog appears: the dialog is dismissed, MainActivity is
     * started, and the interstitial is shown only if it has loaded, so leaving never waits on an
     * ad.
     */
    private void leaveAfterAd(ProgressDialog progress) {
        progress.dismiss();
        startActivity(new Intent(PrimeMinisterListActivity.this, MainActivity.class));
        showInterstitial();
    }

    /**
     * Identical to leaveAfterAd; this is the path taken when restoring the search views in
     * onBackPressed throws.
     */
    private void leaveAfterAdFailed(ProgressDialog progress) {
        progress.dismiss();
        startActivity(new Intent(PrimeMinisterListActivity.this, MainActivity.class));
        showInterstitial();
    }

    /**
     * If no ad is loaded, because none has arrived or a retry is pending, this does nothing.
     */
    private void showInterstitial() {
        if (interstitialAd.isReady()) {
            interstitialAd.showAd();
        }
    }

    public void setupBannerAd() {

        bannerAd = new MaxAdView(getResources().getString(R.string.id_banner_applovin), this);

        // All banner callbacks are empty, so banner load failures are not retried, unlike the
        // interstitial.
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

        // getDimensionPixelSize returns whole pixels, so the height used here is in pixels even
        // though the variable name says dp.
        bannerAd.setLayoutParams(new FrameLayout.LayoutParams(width, heightDp));

        // The container comes from the inflated layout, so this method only works after
        // setContentView, which is the order onCreate keeps.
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

                // The exponent is the failure count capped at 6: the first failure waits 2 s, the
                // fourth 16 s, and the sixth and any later one 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, adFailureCount )) );

                // One delayed retry is posted per failure; onAdLoaded resets the count, so backoff
                // restarts at 2 seconds after a success.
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
            // Outside search, back shows a non-cancelable dialog and leaves one second later;
            // super.onBackPressed is not called on any path.
            if (!searching){
                final ProgressDialog mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("Showing ads...");
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                new Handler().postDelayed(() -> leaveAfterAd(mProgressDialog),
                        1000);
                return;

            }else{
                // Inside search, back restores the title and search icon. The cleared text
                // triggers the filter with an empty keyword, which matches every name and brings
                // back the full sorted list.
                searchEditText.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.VISIBLE);
                searchEditText.setText("");
                searching = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback if the view changes throw: the screen is left exactly as on the non-search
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
            // Only reached after closing the search bar, because both leave-screen paths return
            // first; keyboard errors are ignored.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }catch (Exception e){

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primeministerlist);
        setupBannerAd();
        setupInterstitialAd();

        backArrow = findViewById(R.id.backArrow);
        titleText = findViewById(R.id.titleText);
        searchEditText = findViewById(R.id.searchEd);
        searchButton = findViewById(R.id.search);
        closeButton = findViewById(R.id.close);
        recyclerView = findViewById(R.id.recyclerView);
        noDataText = findViewById(R.id.nodatatext);

        // allLeaders is sorted before showLeaders copies it, so leaderCopy and therefore every
        // filter result keep alphabetical order.
        loadLeaders();
        //sort
        Collections.sort(allLeaders, new Comparator<Link>() {
            @Override
            public int compare(Link o1, Link o2) {
                // String.compareTo orders by UTF-16 code units, so the sort is case-sensitive:
                // "Zambia" comes before "albania" because 'Z' is 90 and 'a' is 97.
                return o1.getName().compareTo(o2.getName());
            }
        });
        showLeaders(allLeaders);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text first runs the filter with an empty keyword, so each new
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
                    // toggleSoftInput flips the keyboard state, so a keyboard already showing is
                    // hidden instead; SHOW_FORCED asks that a shown keyboard stay up until hidden
                    // explicitly.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                } catch (Exception e) {
                }


            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears the text to restore the full list; the field stays open and
                // searching stays true until back is pressed.
                searchEditText.setText("");
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence keyword, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence keyword, int start, int before, int count) {
                Log.e("onQueryTextChange", "onQueryTextChange");

                matchedLeaders = new ArrayList<>();

                for (int i = 0; i<leaderCopy.size(); i++){
                    // Name and keyword are both lower-cased in the default locale, so "fra" and
                    // "FRA" both match "France".
                    if (leaderCopy.get(i).getName().toLowerCase().contains(keyword.toString().toLowerCase())) {
                        matchedLeaders.add(leaderCopy.get(i));
                    }

                    // Visibility is set after each item, so only the result after the last item
                    // matters. With an empty leaderCopy the loop body never runs and visibility is
                    // not changed.
                    if (matchedLeaders.size()>=1){
                        noDataText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }else {
                        recyclerView.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                    }
                }

                // A fresh adapter and layout manager are created for every change rather than
                // updating the current adapter's data.
                adapter = new WebLinkAdapter(PrimeMinisterListActivity.this, matchedLeaders);
                recyclerView.setLayoutManager(new GridLayoutManager(PrimeMinisterListActivity.this, 1));
                recyclerView.setAdapter(adapter);

            }
            @Override
            public void afterTextChanged(Editable editable) { }});


        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled: the keyboard is hidden and true
                // marks the action as consumed. Any other action returns false so its default
                // handling runs. If nothing has focus, getCurrentFocus returns null and the
                // resulting exception is swallowed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm;
                    try {
                        imm =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Hides the keyboard whenever the screen loses the foreground, for example when leaveAfterAd
     * starts MainActivity; any error doing so is ignored.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }
}
