/*
 * Start screen for the quiz: it shows a full-screen layout with a banner ad, and tapping the start
 * image opens a dialog for choosing how many questions to ask. The spinner's choice is parsed into
 * questionCount, and the dialog's OK button passes that value to QuizModuleActivity as the "size"
 * extra. The dialog and its views are rebuilt on every tap, while questionCount lives on the
 * activity and survives between dialogs.
 */
package com.zennenex.worldmapatlasquiz.quiz;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.zennenex.worldmapatlasquiz.R;

public class QuizDeisgnActivity extends AppCompatActivity {

    ImageView startImage;
    Dialog dialog;
    Spinner questionSpinner;
    /**
     * Set only by the spinner listener, and 0 until a selection has been reported.
     */
    int questionCount;
    Button okButton;
    private MaxAdView bannerAd;

    /**
     * Spinner positions index straight into this array, so reordering it changes which count each
     * position yields; for example, position 2 gives 30.
     */
    String[] questionCountOptions = {"50", "40", "30", "20", "10"};

    /**
     * Builds a fresh untitled, cancellable dialog with a transparent background on each call. It
     * then wires the spinner and the OK button, dims the screen behind it to 0.8 and shows it.
     */
    private void showQuestionDialog() {

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.questiondialoug);

        questionSpinner = dialog.findViewById(R.id.spinnerQue);
        okButton = dialog.findViewById(R.id.ok);

        ArrayAdapter<String> questionArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, questionCountOptions);
        questionArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionSpinner.setAdapter(questionArrayAdapter);

        questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built from this same array, so position maps directly to its
                // entry, and every entry parses cleanly as an int.
                questionCount = Integer.parseInt(questionCountOptions[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is closed before the quiz launches; this activity stays on the back
                // stack beneath the quiz.
                dialog.dismiss();

                Intent intent = new Intent(QuizDeisgnActivity.this, QuizModuleActivity.class);
                intent.putExtra("size", questionCount);
                startActivity(intent);
            }
        });

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Creates a banner for the ad unit id held in resources, sizes it to full width and
     * banner_height, adds it to ad_view_container and starts loading. The listener callbacks do
     * nothing, so load results are not acted on. It must run after setContentView, because the
     * container is looked up in the inflated layout.
     */
    public void loadBannerAd() {

        bannerAd = new MaxAdView(getResources().getString(R.string.id_banner_applovin), QuizDeisgnActivity.this);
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
    public void onBackPressed() {
        // Back simply finishes this activity, returning to whatever is beneath it on the stack.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this order is
        // required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_quizdeisgn);

        loadBannerAd();

        startImage = findViewById(R.id.startImage);
        startImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showQuestionDialog();
            }
        });
    }
}
