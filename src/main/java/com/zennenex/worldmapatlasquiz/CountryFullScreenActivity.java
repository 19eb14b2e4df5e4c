/*
 * Displays one country's details from string extras of the launching Intent, cleaning JSON-style
 * list and object text into comma-separated labels, and offers share, map and back actions.
 * onCreate sets the layout, starts AppLovin banner and interstitial ads, reads the extras, fills
 * each TextView and then builds shareText from the same cleaned strings. The map button needs a
 * connection and sends the coordinates split from the Latitude extra to MapCountryActivity,
 * falling back to the Wikipedia page in WebviewActivity when either part is too short. Back waits
 * one second behind a dialog, shows the interstitial if one is ready and finishes. A countries
 * JSON file in app storage is read and opened, and a countries JSON asset is parsed with Gson into
 * Country2 objects whose count and names are logged.
 */
package com.zennenex.worldmapatlasquiz;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import c.a.a.g;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennenex.worldmapatlasquiz.model.Country2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryFullScreenActivity extends AppCompatActivity {

    /**
     * Counts consecutive interstitial load failures. Each failure raises it and sets the next
     * retry delay, and a successful load resets it to 0.
     */
    private int retryCount;
    /**
     * Created in setupInterstitialAd during onCreate. showInterstitial and the listener's reload
     * calls rely on it being set by then.
     */
    private MaxInterstitialAd interstitialAd;
    private MaxAdView bannerAdView;

    ImageView flagView, shareButton, mapView, backArrowView;
    TextView titleView, nameView, capitalView, continentView, regionView, subRegionView, currencyView, giniView, languagesView, phoneView,
            latitudeView, demonymView, timeZonesView, nativeNameView, numericCodeView, regionalBlockView, topDomainView, ciocView,
            independentView, capitalTextView, populationView, areaView, borderView, officialNameView, alternativeNameView;
    /**
     * Shown in onCreate right before loadCountriesFromFile, which dismisses it as its first step.
     */
    ProgressDialog loadingDialog;

    /**
     * Raw string extras from the Intent plus their cleaned *Text forms. The cleaned forms feed
     * both the views and shareText, and latitude and longitude hold the two parts split from
     * latitudeDisplayText.
     */
    String selectedCountry, countryName, imageName, altName, capital, continent, region, subRegion, currency, gini, languages,
            population, area, border, phone, latitude, latitudeText, demonym, timeZone, nativeName,
            numericCode, regionalBlocks, topDomain, cioc, independent, shareText, altNameText, currencyText, languagesText, borderText,
            phoneText, latitudeDisplayText, timeZoneText, regionalBlocksText, topDomainText, longitude;

    /**
     * Reads the whole WorldMap/countryResponseAll.json asset into a UTF-8 string, using a buffer
     * sized from available() and filled by a single read. On IOException the trace is printed and
     * null is returned, so callers must handle null. On success the full text is also logged.
     */
    public static String loadAssetJson(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("WorldMap/countryResponseAll.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        Log.e("data", json);
        return json;
    }


    /**
     * Reads WorldMap/countryResponseAll.json from the app's internal files directory and parses it
     * as an object holding a "contry" array. The loading dialog is dismissed first, so it closes
     * even when the file is missing or unreadable. A missing file is only logged, a read failure
     * returns early, and a malformed document is caught as JSONException.
     */
    private void loadCountriesFromFile() {


        loadingDialog.dismiss();
        File file = new File(getFilesDir() + "/WorldMap/countryResponseAll.json");

        if (file.exists()) {
            String json = null;
            try (FileInputStream stream = new FileInputStream(file)) {
                FileChannel fc = stream.getChannel();
                MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                // The whole file is mapped read-only and decoded with the platform default
                // charset, which is UTF-8 on Android. If mapping fails, nothing is parsed.
                json = Charset.defaultCharset().decode(bb).toString();
            } catch (Exception e) {
                e.printStackTrace();
                return;

            }


            try {
                JSONObject jsonObject = new JSONObject(json);
                // getJSONArray throws JSONException when the key is absent or not an array, and
                // the catch below absorbs it.
                JSONArray countryArray = jsonObject.getJSONArray("contry");

                for (int i = 0; i < countryArray.length(); i++) {
                    JSONObject countryObject = countryArray.getJSONObject(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Log.e("Tag", "No File ");
        }
    }

    /**
     * Runs from the one-second delay in onBackPressed. The order is: close the dialog, then try
     * the interstitial, then finish. The activity finishes whether or not an ad was shown.
     */
    private void dismissAndFinish(ProgressDialog dialog) {
        dialog.dismiss();
        showInterstitial();
        finish();
    }

    /**
     * Shows the interstitial only when a loaded ad is ready. Otherwise nothing is shown and the
     * caller still finishes.
     */
    private void showInterstitial() {
        if (interstitialAd.isReady()) {
            interstitialAd.showAd();
        }
    }


    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected. Any exception from the connectivity lookup is logged and treated as offline, so
     * the map button then shows the no-internet toast.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected();
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
            return false;
        }
    }

    /**
     * Creates the banner from the id_banner_applovin string, sizes it by the banner_height
     * dimension, adds it to ad_view_container and starts loading. It must run after
     * setContentView, because the container is looked up in the inflated layout.
     */
    public void setupBannerAd(){
        bannerAdView = new MaxAdView( getResources().getString( R.string.id_banner_applovin ), this );
        bannerAdView.setListener( new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(final MaxAd ad) {}

            @Override
            public void onAdCollapsed(final MaxAd ad) {}

            @Override
            public void onAdLoaded(final MaxAd ad) {}

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdHidden(final MaxAd ad) {}

            @Override
            public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {}
        } );

        // Stretch to the width of the screen
        final int height = getResources().getDimensionPixelSize( R.dimen.banner_height );
        bannerAdView.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, height ) );

        final ViewGroup adContainer = findViewById( R.id.ad_view_container );
        adContainer.addView( bannerAdView );

        // Load the ad
        bannerAdView.loadAd();
    }

    /**
     * Creates the interstitial from the id_fullscrenn_applovin string and keeps it loaded. A
     * successful load resets retryCount, hiding or failing to display starts a fresh load, and a
     * failed load schedules another attempt with a growing delay. The first load starts at the end
     * of this method.
     */
    public void setupInterstitialAd() {
        interstitialAd = new MaxInterstitialAd( getString( R.string.id_fullscrenn_applovin ), this );
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                // Reset retry attempt
                retryCount = 0;
            }


            public void onAdDisplayed(final MaxAd ad) {}

            // Reloading after the ad is dismissed keeps a ready ad for a later showInterstitial
            // call.
            public void onAdHidden(final MaxAd ad) { interstitialAd.loadAd(); }

            public void onAdClicked(final MaxAd ad) {}

            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // Interstitial ad failed to load. Retry with exponentially higher delays up to a maximum delay of 64 seconds.

                retryCount++;
                // The delay is 2 to the power of min(6, retryCount) seconds. The first failure
                // waits 2 s, the third waits 8 s, and the sixth and every later one wait 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryCount ) ) );

                // The no-argument Handler posts to the current thread's looper and requests the
                // load again after the delay. A later success resets retryCount, so the next chain
                // of failures starts again at 2 s.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.loadAd();
                    }
                }, delayMillis );
            }

            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                // Interstitial ad failed to display; load the next ad
                interstitialAd.loadAd();
            }
        });

        // Load the first ad
        interstitialAd.loadAd();
    }

    /**
     * Replaces the default back behaviour. super is not called, so finishing happens only through
     * dismissAndFinish after the one-second delay. The dialog is non-cancelable, so the user
     * cannot dismiss it during the wait.
     */
    @Override
    public void onBackPressed() {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Showing ads...");
        dialog.setCancelable(false);
        dialog.show();

        // Delay finishing the activity for 1 second
        new Handler().postDelayed(() -> dismissAndFinish(dialog), 1000L);
    }



    /**
     * Set-up order matters: the layout is set before the ads and views are looked up, and the
     * extras are read before any view is filled. All cleaned strings are computed before shareText
     * is assembled from them. The Border, Phone, Latitude, TimeZone and Independent clean-ups run
     * outside try blocks, so those extras must be present or onCreate throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ountryfullscreen);

        setupBannerAd();
        setupInterstitialAd();

        flagView = findViewById(R.id.country_flag);
        backArrowView = findViewById(R.id.backArrow);
        titleView = findViewById(R.id.titleText);
        nameView = findViewById(R.id.country_name);
        capitalView = findViewById(R.id.country_capital);
        continentView = findViewById(R.id.country_continent);
        officialNameView = findViewById(R.id.officialName);
        alternativeNameView = findViewById(R.id.alternativeName);
        regionView = findViewById(R.id.region);
        subRegionView = findViewById(R.id.subRegion);
        currencyView = findViewById(R.id.currency);
        giniView = findViewById(R.id.gini);
        languagesView = findViewById(R.id.languages);
        populationView = findViewById(R.id.population);
        areaView = findViewById(R.id.area);
        borderView = findViewById(R.id.border);
        phoneView = findViewById(R.id.phone);
        latitudeView = findViewById(R.id.latitude);
        demonymView = findViewById(R.id.demonym);
        timeZonesView = findViewById(R.id.timezones);
        nativeNameView = findViewById(R.id.nativeName);
        numericCodeView = findViewById(R.id.numericCode);
        regionalBlockView = findViewById(R.id.regonalBlock);
        topDomainView = findViewById(R.id.topDomainName);
        ciocView = findViewById(R.id.cioc);
        independentView = findViewById(R.id.independent);
        capitalTextView = findViewById(R.id.capital);
        shareButton = findViewById(R.id.share);
        mapView = findViewById(R.id.Map);

        // Both selectedCountry and countryName come from the Country extra, so they always hold
        // the same text.
        selectedCountry = getIntent().getStringExtra("Country");
        countryName = getIntent().getStringExtra("Country");
        imageName = getIntent().getStringExtra("Image");
        altName = getIntent().getStringExtra("AltName");
        capital = getIntent().getStringExtra("Capital");
        // Both continent and region come from the Region extra, so the continent and region views
        // show the same value.
        continent = getIntent().getStringExtra("Region");
        region = getIntent().getStringExtra("Region");
        subRegion = getIntent().getStringExtra("SubRegion");
        currency = getIntent().getStringExtra("Currency");
        gini = getIntent().getStringExtra("Gini");
        languages = getIntent().getStringExtra("Languages");
        population = getIntent().getStringExtra("Population");
        area = getIntent().getStringExtra("Area");
        border = getIntent().getStringExtra("Border");
        phone = getIntent().getStringExtra("Phone");
        latitudeText = getIntent().getStringExtra("Latitude");
        demonym = getIntent().getStringExtra("Demonym");
        timeZone = getIntent().getStringExtra("TimeZone");
        nativeName = getIntent().getStringExtra("NativeName");
        numericCode = getIntent().getStringExtra("Numeric");
        regionalBlocks = getIntent().getStringExtra("RegionalBlocks");
        topDomain = getIntent().getStringExtra("TopDomain");
        cioc = getIntent().getStringExtra("Cioc");
        independent = getIntent().getStringExtra("Independent");

        titleView.setText(selectedCountry);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading....");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        loadCountriesFromFile();

                // The flag path strips brackets and quotes from the Image extra, so ["fr.png"]
                // becomes WorldMap/png/fr.png under the files directory. If any step here throws,
                // for example on a null Image or AltName extra, the catch only clears the
                // alternative-name view, and the fields after the failing step stay unset.
                try {
                    String flagPath = getFilesDir() + "/WorldMap/png/" + imageName.replace("[", "").replace("\"", "").replace("]", "");

                    g.v(this).s(flagPath).k(flagView);
                    nameView.setText(countryName);
                    capitalView.setText(capital);
                    continentView.setText(continent);
                    officialNameView.setText(countryName);
                    // AltName example: ["Frankreich","France"] loses its brackets and quotes to
                    // become Frankreich,France, and the final replace spaces the comma to give
                    // "Frankreich, France".
                    altNameText = altName;
                    altNameText = altNameText.replace("[", "");
                    altNameText = altNameText.replace("]", "");
                    altNameText = altNameText.replace("\"", "");
                    altNameText = altNameText.replace("\"", "");
                    altNameText = altNameText.replace(",", ", ");
                    alternativeNameView.setText(altNameText);

                } catch (Exception e) {
                    alternativeNameView.setText(null);
                }

                // These lines sit outside the try, so they are set even when the block above
                // failed.
                capitalTextView.setText(capital);
                regionView.setText(region);
                subRegionView.setText(subRegion);

                // Currency clean-up removes JSON punctuation first and then the key names.
                // Example: [{"code":"EUR","name":"Euro","symbol":"€"}] becomes
                // codeEUR,nameEuro,symbol€, then EUR,Euro,€, and finally "EUR, Euro, €".
                try {
                    currencyText = currency;
                    currencyText = currencyText.replace("[", "");
                    currencyText = currencyText.replace("]", "");
                    currencyText = currencyText.replace("\"", "");
                    currencyText = currencyText.replace("\"", "");
                    currencyText = currencyText.replace("{", "");
                    currencyText = currencyText.replace("}", "");
                    currencyText = currencyText.replace(":", "");
                    currencyText = currencyText.replace("code", "");
                    currencyText = currencyText.replace("name", "");
                    currencyText = currencyText.replace("symbol", "");
                    currencyText = currencyText.replace(",", ", ");
                    currencyView.setText(currencyText);

                } catch (Exception e) {
                    currencyView.setText(null);
                }

                // String.valueOf shows the text "null" when the Gini extra is absent. Population
                // below behaves the same way, and a missing area shows "null km2".
                giniView.setText(String.valueOf(gini));

                // Languages example:
                // [{"iso639_1":"fr","iso639_2":"fra","name":"French","nativeName":"français"}]
                // strips to iso639_1fr,iso639_2fra,nameFrench,nativeNamefrançais and then to "fr,
                // fra, French, français". replace is case-sensitive, so removing lowercase name
                // leaves nativeName intact for its own step.
                try {
                    languagesText = languages;
                    languagesText = languagesText.replace("[", "");
                    languagesText = languagesText.replace("]", "");
                    languagesText = languagesText.replace("\"", "");
                    languagesText = languagesText.replace("\"", "");
                    languagesText = languagesText.replace("{", "");
                    languagesText = languagesText.replace("}", "");
                    languagesText = languagesText.replace(":", "");
                    languagesText = languagesText.replace("iso639_1", "");
                    languagesText = languagesText.replace("iso639_2", "");
                    languagesText = languagesText.replace("name", "");
                    languagesText = languagesText.replace("nativeName", "");
                    languagesText = languagesText.replace(",", ", ");
                    languagesView.setText(languagesText);

                } catch (Exception e) {
                    languagesView.setText(null);
                }
                populationView.setText(String.valueOf(population));
                areaView.setText(area + " km2");
                // Borders such as ["BEL","DEU"] become "BEL, DEU".
                borderText = border;
                borderText = borderText.replace("[", "");
                borderText = borderText.replace("]", "");
                borderText = borderText.replace("\"", "");
                borderText = borderText.replace("\"", "");
                borderText = borderText.replace(",", ", ");
                borderView.setText(borderText);

                // Phone example: ["33"] becomes 33 and is shown as +33. Commas are not spaced
                // here, so ["1","2"] shows as +1,2.
                phoneText = phone;
                phoneText = phoneText.replace("[", "");
                phoneText = phoneText.replace("]", "");
                phoneText = phoneText.replace("\"", "");
                phoneText = phoneText.replace("\"", "");
                phoneView.setText("+" + phoneText);
                // This extra holds both coordinates. [46.0,2.0] becomes "46.0, 2.0", which is
                // shown as is and then split into latitude and longitude below.
                latitudeDisplayText = latitudeText;
                latitudeDisplayText = latitudeDisplayText.replace("[", "");
                latitudeDisplayText = latitudeDisplayText.replace("]", "");
                latitudeDisplayText = latitudeDisplayText.replace(",", ", ");
                latitudeView.setText(latitudeDisplayText);

                try {
                    // The split keeps the space added above: "46.0, 2.0" gives "46.0" and " 2.0".
                    // With only one value, get(1) throws and longitude is left empty.
                    List<String> myList = Arrays.asList(latitudeDisplayText.split(","));
                    latitude = myList.get(0);
                    longitude = myList.get(1);
                } catch (Exception e) {
                    e.getMessage();
                    longitude = "";
                }

                demonymView.setText(demonym);
                // Time zones lose their brackets and quotes and have their commas spaced, so
                // ["UTC-05:00","UTC+01:00"] gives "UTC-05:00, UTC+01:00".
                timeZoneText = timeZone;
                timeZoneText = timeZoneText.replace("[", "");
                timeZoneText = timeZoneText.replace("]", "");
                timeZoneText = timeZoneText.replace("\"", "");
                timeZoneText = timeZoneText.replace("\"", "");
                timeZoneText = timeZoneText.replace(",", ", ");
                timeZonesView.setText(timeZoneText);
                nativeNameView.setText(nativeName);
                numericCodeView.setText(numericCode);

                // Brackets, braces and quotes are removed first, so the keys appear as acronym:
                // and name:, which are then dropped. [{"acronym":"EU","name":"European Union"}]
                // gives acronym:EU,name:European Union, then "EU, European Union". Colons inside
                // values are kept.
                try {
                    regionalBlocksText = regionalBlocks;
                    regionalBlocksText = regionalBlocksText.replace("[", "");
                    regionalBlocksText = regionalBlocksText.replace("]", "");
                    regionalBlocksText = regionalBlocksText.replace("{", "");
                    regionalBlocksText = regionalBlocksText.replace("}", "");
                    regionalBlocksText = regionalBlocksText.replace("\"", "");
                    regionalBlocksText = regionalBlocksText.replace("acronym:", "");
                    regionalBlocksText = regionalBlocksText.replace("name:", "");
                    regionalBlocksText = regionalBlocksText.replace("otherNames:", "");
                    regionalBlocksText = regionalBlocksText.replace("otherAcronyms:", "");
                    regionalBlocksText = regionalBlocksText.replace(",", ", ");
                    regionalBlockView.setText(regionalBlocksText);

                } catch (Exception e) {
                    regionalBlockView.setText(null);
                }

                // Top-level domains keep their commas unspaced: [".fr"] gives .fr.
                try {
                    topDomainText = topDomain;
                    topDomainText = topDomainText.replace("[", "");
                    topDomainText = topDomainText.replace("]", "");
                    topDomainText = topDomainText.replace("\"", "");
                    topDomainView.setText(topDomainText);

                } catch (Exception e) {
                    topDomainView.setText(null);
                }

                ciocView.setText(cioc);

                // Any value containing true, such as true or [true], shows Yes. Every other value
                // shows No.
                if (independent.contains("true")) {
                    independentView.setText("Yes");
                } else {
                    independentView.setText("No");
                }

                // Built once here from the cleaned strings, so a share sends the values as they
                // were in onCreate. independent goes in raw, and the store link at the end uses
                // getPackageName().
                shareText = ""

                        + "World Map Atlas & Quiz Game"
                        + " \n\n\n" + "Country Name:" + countryName
                        + "\n" + "Capital Name:" + capital
                        + "\n" + "Continent Name:" + continent
                        + "\n" + "\n" + "Offical Name:" + countryName
                        + "\n" + "Alternative Name:" + altNameText
                        + "\n" + "Region:" + region
                        + "\n" + "Sub Region:" + subRegion
                        + "\n" + "Currency:" + currencyText
                        + "\n" + "Gini:" + gini
                        + "\n" + "Languages:" + languagesText
                        + "\n" + "Population:" + population
                        + "\n" + "Area:" + area + " km2"
                        + "\n" + "Border:" + borderText
                        + "\n" + "Phone: +" + phoneText
                        + "\n" + "Latitude:" + latitudeDisplayText
                        + "\n" + "Demonym:" + demonym
                        + "\n" + "TimeZone:" + timeZoneText
                        + "\n" + "Native Name:" + nativeName
                        + "\n" + "Country Numneric Code:" + numericCode
                        + "\n" + "Regional Blocks:" + regionalBlocksText
                        + "\n" + "Top Level Domain Name:" + topDomainText
                        + "\n" + "Cioc:" + cioc
                        + "\n" + "Independent:" + independent
                        + "\n\n\n" + " Download App Using This link ="
                        + "\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n"
                        + "";

         // The on-screen back arrow reuses onBackPressed, so it also waits behind the ad dialog
         // before finishing.
         backArrowView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 onBackPressed();
             }
         });

        // Share text on share
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure while starting the share chooser is caught and dropped, so the tap
                // then has no visible effect.
                try {
                    Intent sendIntent = new Intent();

                    // Text to share
                    String textToShare = shareText;

                    // Send action
                    sendIntent.setAction(Intent.ACTION_SEND);

                    //What type of content you are sharing; plain text in this case.
                    sendIntent.setType("text/plain");

                    // Subject of the shared message
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));

                    //Text that will be shared.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare);

                    //Allows the user to choose which app to share with.
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.share_using)));
                } catch (Exception e) {
                    e.getCause();
                }
            }
        });
        // With no connection, the tap only shows a toast. Online, if latitude and longitude are
        // both longer than one character, it opens MapCountryActivity. Otherwise it shows a toast
        // and opens the Wikipedia article for the displayed name in WebviewActivity. Example:
        // "46.0, 2.0" splits to "46.0" and " 2.0" and opens the map; a single value leaves
        // longitude empty and goes to Wikipedia.
        mapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isNetworkAvailable()) {

                        // The length check counts the space kept on longitude, so " 0" passes
                        // while a latitude of "0" fails.
                        if (latitude.length()> 1){

                            if (longitude.length()> 1){

                                Intent navigateNext = new Intent(CountryFullScreenActivity.this, MapCountryActivity.class);
                                // Longitude is passed with its leading space from the split. The
                                // region view's text is sent under the cotinent key.
                                navigateNext.putExtra("lati",latitude);
                                navigateNext.putExtra("longti",longitude);
                                navigateNext.putExtra("name",nameView.getText().toString());
                                navigateNext.putExtra("cotinent",regionView.getText().toString());
                                startActivity(navigateNext);

            }else{
                Toast.makeText(CountryFullScreenActivity.this, "Location Not Found \nNavigate To Wikipedia", Toast.LENGTH_SHORT).show();
                // The displayed name is appended as is to the mobile Wikipedia article path.
                String url = "https://en.m.wikipedia.org/wiki/"+ nameView.getText().toString();
                try {
                    Intent navigateNext = new Intent(CountryFullScreenActivity.this, WebviewActivity.class);
                    navigateNext.putExtra("url", url);
                    navigateNext.putExtra("name", nameView.getText().toString());
                    startActivity(navigateNext);
                } catch (ActivityNotFoundException e) {
                    e.getMessage();
                }
            }
        }else{

                            // The same Wikipedia fallback as above, used when latitude has one
                            // character or fewer.
                            Toast.makeText(CountryFullScreenActivity.this, "Location Not Found \nNavigate To Wikipedia", Toast.LENGTH_SHORT).show();
                            String url = "https://en.m.wikipedia.org/wiki/"+ nameView.getText().toString();
                            try {
                                Intent navigateNext = new Intent(CountryFullScreenActivity.this, WebviewActivity.class);
                                navigateNext.putExtra("url", url);
                                navigateNext.putExtra("name", nameView.getText().toString());
                                startActivity(navigateNext);
                            } catch (ActivityNotFoundException e) {
                                e.getMessage();
                            }
                        }

                } else {
                    Toast.makeText(CountryFullScreenActivity.this, "No Internet Available", Toast.LENGTH_SHORT).show();
                }
            }
        });

                // get JSON from assets
                try {
                    // If the asset read fails, jsonText is null and Gson returns null. The later
                    // obj.size() call then throws and is caught below.
                    String jsonText = loadAssetJson(this);
                    Log.e("TAG", "try: " + jsonText);

                    // Define that the List holds Country2 objects.
                    Type listType = new TypeToken<List<Country2>>() {}.getType();
                    // The TypeToken keeps the List<Country2> element type for Gson, which a plain
                    // List.class would lose to erasure.
                    List<Country2> obj = new Gson().fromJson(jsonText, listType);
                    Log.e("data", "> Item Type\n" + obj.size());
                    // Logs each parsed country's name together with the list size. Nothing in this
                    // loop changes the screen.
                    for (int i = 0; i < obj.size(); i++) {
                        Log.i("data", "> Item " + i + "\n" + obj.size() + " bbb " + obj.get(i).getName());
                    }

                } catch (Exception e) {
                    e.getMessage();
                    Log.e("TAG", "onCreate:Error " + e.getMessage());
                }



    }
    /**
     * Only calls the superclass method; no state is refreshed on resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

}
