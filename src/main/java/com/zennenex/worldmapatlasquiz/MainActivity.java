/*
 * Runs the atlas app's home screen. On creation it loads a banner ad and wires each menu image to
 * open a list, map-quiz or history screen. When no WorldMap folder exists in internal storage, it
 * copies a bundled zip asset out and extracts it on a background task behind a non-cancelable
 * progress dialog. The three-dot button opens a popup offering share, rate and privacy actions.
 * Back presses may first show a rate prompt whose choices update AppPrefs counters and flags. The
 * shared rateDialogShown flag lets back show that prompt at most once per activity instance before
 * back closes the app.
 */
package com.zennenex.worldmapatlasquiz;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.zennenex.worldmapatlasquiz.model.AppPrefs;
import com.zennenex.worldmapatlasquiz.quiz.QuizDeisgnActivity;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends AppCompatActivity {
    private MaxAdView bannerAdView;
    ImageView countryButton, riversButton, mountainsButton, wondersButton, primeMinisterButton, historyButton, mapButton, dotMenuButton;
    /**
     * Both rate dialogs reuse rateDialog and rateNowButton. Either one sets rateDialogShown, which
     * is never reset, so onBackPressed skips its prompt for the rest of this instance.
     */
    Dialog rateDialog; ImageView rateNowButton, laterButton; public boolean rateDialogShown = false;
    /**
     * The popup is replaced on each three-dot tap and kept here so the share, rate and privacy
     * handlers can dismiss it.
     */
    PopupWindow popup;

    /**
     * Back-press prompt: the dialog is non-cancelable, so the user must tap either Rate Now or
     * Later to leave it.
     */
    private void showRateUsDialog() {
        rateDialog = new Dialog(MainActivity.this);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        rateDialog.setCancelable(false);
        rateDialog.setContentView(R.layout.rateus);
        rateNowButton = rateDialog.findViewById(R.id.aRateNowBtn);
        laterButton = rateDialog.findViewById(R.id.aLaterBtn); rateDialogShown = true;
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateDialog.dismiss();
                // The Later counter fires only when it reaches exactly 3. For example, stored 2
                // becomes 3 and marks rating done, so back never prompts again.
                int rateShowCount = AppPrefs.getLaterCount(); rateShowCount++;
                AppPrefs.setLaterCount(rateShowCount);
                if (rateShowCount == 3) {AppPrefs.setRateDone(true);}
            }
        });

        rateNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateDialog.dismiss();
                // Rating is marked done before the store page opens, so the prompt stops even if
                // the user never rates.
                AppPrefs.setRateDone(true);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
        // A dim amount of 0.8 darkens the screen behind the transparent dialog background.
        WindowManager.LayoutParams layoutParams= rateDialog.getWindow().getAttributes();
        layoutParams.dimAmount = 0.8f; rateDialog.getWindow().setAttributes(layoutParams); rateDialog.show();

    }


    /**
     * Popup-menu variant: it is cancelable and has only a rate button. Dismissing it leaves
     * rate-done false, but rateDialogShown still becomes true, which suppresses the back-press
     * prompt for this instance.
     */
    private void showRateDialog() {
        rateDialog = new Dialog(MainActivity.this);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        rateDialog.setCancelable(true);
        rateDialog.setContentView(R.layout.ratedialoug);
        rateNowButton = rateDialog.findViewById(R.id.aRateNowBtn);
        rateDialogShown = true;
        rateNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateDialog.dismiss();
                AppPrefs.setRateDone(true);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
        WindowManager.LayoutParams layoutParams= rateDialog.getWindow().getAttributes();
        layoutParams.dimAmount = 0.8f; rateDialog.getWindow().setAttributes(layoutParams); rateDialog.show();

    }
    /**
     * Copies the stream into the files directory in 1 KB chunks until read reports end of stream,
     * then closes both streams. On an IOException it logs and returns null.
     */
    private File copyStreamToFile(InputStream in, String outputFileName) {
        try {
            File outFile = new File(this.getFilesDir() + "/" + outputFileName);
            OutputStream out = new FileOutputStream(outFile);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len); }
            out.close(); in.close(); return outFile;
        } catch (IOException e) {
            Log.e("error", e.getMessage());
            return null;}
    }
    // Extracts the bundled data archive into the app's files directory
    public class UnzipTask extends AsyncTask<String, String, String> {
        /**
         * The asset name, password and output name are passed through unchanged to extractZip.
         */
        ProgressDialog progressDialog; String assetName, password, outputName;
        UnzipTask(String assetName, String password, String outputName) {
            this.assetName = assetName; this.password = password; this.outputName = outputName;
        }
        /**
         * Extraction runs off the main thread. Its boolean result is dropped and null is returned.
         */
        @Override
        protected String doInBackground(String... params) {
            extractZip(assetName, password, outputName); return null;}
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result); progressDialog.dismiss();
        }
        /**
         * Runs on the UI thread before the background work. The non-cancelable dialog blocks the
         * menu until onPostExecute dismisses it, whether or not extraction succeeded.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute(); progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage("Preparing Data..."); progressDialog.setCancelable(false); progressDialog.show(); }
    }
    /**
     * Opens the asset, copies it to the files directory under outputName, and opens the copy with
     * zip4j. The password is applied only if the archive reports itself encrypted. Everything is
     * extracted into the files directory. Returns true only when extractAll finishes; a
     * ZipException or IOException is logged and gives false.
     */
    public boolean extractZip(String zipAssetName, String password, String outputName) {
        AssetManager assetManager = getAssets(); InputStream inputStream; boolean isExtracted = false;
        try {
            inputStream = assetManager.open(zipAssetName); File zipFile = copyStreamToFile(inputStream, outputName);
            try {
                ZipFile zFile = new ZipFile(zipFile);
                if (zFile.isEncrypted()) { zFile.setPassword(password.toCharArray()); }
                zFile.extractAll(this.getFilesDir() + "/"); isExtracted = true; } catch (ZipException e) {
                Log.e("error", e.getMessage());} } catch (IOException e) { Log.e("error", e.getMessage()); } return isExtracted; }
    @Override
    public void onBackPressed() {
        // Because && binds tighter than ||, the prompt shows when the open count is between 15 and
        // 30, or when the rate prompt has never been asked. For example, count 10 with the prompt
        // already asked falls through to finishAffinity, while count 10 never asked shows the
        // dialog.
        if (!rateDialogShown && !AppPrefs.isRateDone()) {
            int rateShowCount = AppPrefs.getOpenCount(); boolean ratedUs = AppPrefs.isRateAsked();
            if (rateShowCount >= 15 && rateShowCount <= 30 || !ratedUs) {
                AppPrefs.setRateAsked(true); showRateUsDialog(); return; } }
        // Closes this activity and any below it in the task that share its affinity.
        finishAffinity();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The banner is attached to ad_view_container, so it must load after setContentView.
        loadBannerAd();
        countryButton = findViewById(R.id.country);
        riversButton = findViewById(R.id.rivers);
        mountainsButton = findViewById(R.id.mountains);
        dotMenuButton = findViewById(R.id.dotmenu);
        wondersButton = findViewById(R.id.wonders);
        primeMinisterButton = findViewById(R.id.pm);
        historyButton = findViewById(R.id.history);
        mapButton = findViewById(R.id.mapBtn);
        // AppPrefs is created here, before any click or back handler can run its static AppPrefs
        // calls.
        new AppPrefs(MainActivity.this);
        File baseFile = new File(this.getFilesDir(), "/WorldMap");
        // Extraction starts only when no WorldMap entry exists under the files directory. Once
        // that folder is present, later launches skip it.
        if (!baseFile.exists()) {
            // The asset and the copied archive share one name, so the zip copy stays in the files
            // directory beside the extracted content.
            UnzipTask task = new UnzipTask("WorldMap.zip", "WorldMapDataSecureFolder", "WorldMap.zip");
            task.execute();}
        countryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this,CountryListActivity.class);
                startActivity(i);
            }
        });
        riversButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this,RiverListActivity.class);
                startActivity(i);
            }
        });
        mountainsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this,MountainsActivity.class);
                startActivity(i);
            }
        });
        wondersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this,WondersListActivity.class);
                startActivity(i);
            }
        });
        primeMinisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this,PrimeMinisterListActivity.class);
                startActivity(i);
            }
        });
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked at tap time. When offline, only a toast appears and the
                // history screen is not opened.
                if (isNetworkAvailable()) {
                    Intent i = new Intent(MainActivity.this, HistoryListActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(MainActivity.this, "No Internet Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, QuizDeisgnActivity.class);
                startActivity(i);
            }
        });
        dotMenuButton.setOnClickListener(view ->
        {
            showSharePopup(view);
        });
    }

    private void onPrivacyClick(View view) {
        popup.dismiss();
        Intent intent = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
        startActivity(intent);

    }

    /**
     * Any exception while building or launching the share chooser is swallowed, so the tap just
     * closes the popup.
     */
    private void shareApp(View view) {
        popup.dismiss();
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, "World Map Atlas & Quiz Game");
            share.putExtra(Intent.EXTRA_TEXT, "\nWorld Map Atlas & Quiz Game \n Explore World And WorldMap Locations Of Countries By Interesting Quiz \n\n"  + "https://play.google.com/store/apps/details?id=" +  getPackageName() + "\n\n");
            startActivity(Intent.createChooser(share, "choose where you want to share"));
        } catch (Exception ignore) {
        }
    }

    private void onRateClick(View view) {
        popup.dismiss();
        showRateDialog();
    }

    /**
     * A new popup is built on each tap. The background drawable together with outside-touchable
     * lets a touch outside dismiss it, and focusable lets back dismiss it. It appears 20 px below
     * the tapped view.
     */
    private void showSharePopup(View hostView) {
        popup = new PopupWindow(MainActivity.this);
        popup.setBackgroundDrawable(new BitmapDrawable());
        View screenShotLayout = getLayoutInflater().inflate(R.layout.screen_pop_window, null);
        popup.setContentView(screenShotLayout);

        LinearLayout share = screenShotLayout.findViewById(R.id.shareapp);
        LinearLayout rate = screenShotLayout.findViewById(R.id.rateapp);
        LinearLayout privacy = screenShotLayout.findViewById(R.id.privacy);

        share.setOnClickListener(view -> shareApp(view));
        rate.setOnClickListener(view -> onRateClick(view));
        privacy.setOnClickListener(view -> onPrivacyClick(view));

        popup.setFocusable(true);
        popup.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(hostView, 0, 20);
    }
    /**
     * Returns true only when an active network exists and reports both available and connected.
     * Any exception is logged and gives false.
     */
    public boolean isNetworkAvailable() {
        boolean isAvailable = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            isAvailable = (info != null && info.isAvailable() && info.isConnected());

        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return isAvailable;
    }

    /**
     * All listener callbacks are empty, so load or display failures simply leave the container
     * without an ad. The view spans the full width at the banner_height dimension and is added to
     * its container before loadAd is called.
     */
    public void loadBannerAd() {
        bannerAdView = new MaxAdView(getResources().getString(R.string.id_banner_applovin), this);

        MaxAdViewAdListener listener = new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }
        };
        bannerAdView.setListener(listener);

        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);

        bannerAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));

        ViewGroup adContainer = findViewById(R.id.ad_view_container);
        adContainer.addView(bannerAdView);

        // Load the ad
        bannerAdView.loadAd();


    }


}
