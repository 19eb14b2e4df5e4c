/*
 * Result screen for a finished quiz: it reads the attended, correct and wrong counts from the
 * launching intent. It shows the two answer counts and a rounded percentage score, and offers
 * buttons to retry or go home. It also loads a full-width banner ad into ad_view_container. Both
 * buttons start their target activity and finish this one, so pressing back from there does not
 * return to the score.
 */
package com.zennenex.worldmapatlasquiz.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.zennenex.worldmapatlasquiz.MainActivity;
import com.zennenex.worldmapatlasquiz.R;

public class ScoreBoardActivity extends AppCompatActivity {

    TextView rightAnswersText;
    TextView wrongAnswersText;
    TextView scoreText;
    ImageView homeButton;
    ImageView retryButton;

    int attendedCount;
    /**
     * Stored as a float so the score division below is done in floating point rather than integer
     * arithmetic.
     */
    float trueCount;
    float falseCount;
    /**
     * These two hold the display values; because the floats came from ints, rounding them gives
     * back the same whole numbers.
     */
    int roundedTrueCount;
    int roundedFalseCount;
    float scoreRatio;
    int percentage;
    private MaxAdView bannerAd;

    /**
     * Same banner setup as the quiz start screen: ad unit id from resources, full width,
     * banner_height tall, added to ad_view_container and loaded, with no-op callbacks. It requires
     * the layout to be set first.
     */
    public void loadBannerAd() {

        bannerAd = new MaxAdView(getResources().getString(R.string.id_banner_applovin), ScoreBoardActivity.this);
        bannerAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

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
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }
        });

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);
        bannerAd.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));
        ViewGroup adViewContainer = findViewById(R.id.ad_view_container);
        adViewContainer.addView(bannerAd);
        bannerAd.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_scoreboard);

        loadBannerAd();

        rightAnswersText = findViewById(R.id.RightAnsTv);
        wrongAnswersText = findViewById(R.id.WrongAnsTv);
        scoreText = findViewById(R.id.ScoreTv);
        homeButton = findViewById(R.id.ImageHome);
        retryButton = findViewById(R.id.ImageRetry);

        // Any missing extra defaults to 0.
        attendedCount = getIntent().getIntExtra("Attended", 0);
        trueCount = getIntent().getIntExtra("True", 0);
        falseCount = getIntent().getIntExtra("False", 0);

        roundedTrueCount = Math.round(trueCount);
        roundedFalseCount = Math.round(falseCount);

        rightAnswersText.setText(String.valueOf(roundedTrueCount));
        wrongAnswersText.setText(String.valueOf(roundedFalseCount));

        try {
            // This is float division, so an attendedCount of 0 yields NaN (0 of 0) or Infinity
            // rather than throwing, and Math.round turns NaN into 0. Example: 7 true out of 10
            // attended gives 0.7, then 70.0, shown as 70%.
            scoreRatio = trueCount / attendedCount;
            Log.d("TAG", "onCreate: res2 first  " + scoreRatio);

            scoreRatio = scoreRatio * 100;
            Log.d("TAG", "onCreate: res2 second " + scoreRatio);
            percentage = Math.round(scoreRatio);
            Log.d("TAG", "onCreate: att " + attendedCount + " trua " + trueCount + " flasa " + falseCount + " res1 " + percentage + " res2 " + scoreRatio);
        } catch (Exception e) {
            // Falls back to 0% if anything in the block throws.
            percentage = 0;
            Log.d("TAG", "onCreate: Catch" + e.getMessage());
        }

        String percentageText = percentage + "%";
        scoreText.setText(percentageText);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts a new quiz with no extras and closes the score screen.
                Intent intent = new Intent(ScoreBoardActivity.this, QuizModuleActivity.class);
                startActivity(intent);
                finish();
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns to MainActivity and closes the score screen.
                Intent intent = new Intent(ScoreBoardActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
