/*
 * Runs a timed map quiz. Questions are read from a JSON file in the app's files dir, and tappable
 * map items are built from per-question images in chained background tasks. Questions are shown in
 * shuffled order, one at a time, each with a countdown, and taps go to MapTapListener. Questions
 * numbered below 45 are drawn on the main item set with renderMap; the rest go on the extra set
 * with renderExtraMap. startQuiz shows questionIndex and then increments it, so questionIndex
 * points one past the question on screen while currentIndex holds it. onPause rewinds
 * questionIndex, and onResume's short countdown hands back to startQuiz to show it again. When the
 * questions run out, ScoreBoardActivity receives the counts.
 */
package com.zennenex.worldmapatlasquiz.quiz;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import c.a.a.g;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zennenex.worldmapatlasquiz.R;
import com.zennenex.worldmapatlasquiz.mapdata.MapItem;
import com.zennenex.worldmapatlasquiz.mapdata.MapItemData;
import com.zennenex.worldmapatlasquiz.mapdata.MapItemState;
import com.zennenex.worldmapatlasquiz.model.CircularProgressBar;
import com.zennenex.worldmapatlasquiz.model.Question;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizModuleActivity extends AppCompatActivity {

    /**
     * Loaded in setupInterstitialAd and shown only from the exit dialog's leave path.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * Counts consecutive failed loads; it drives the retry delay and is reset by a successful
     * load.
     */
    private int adRetryCount = 0;

    TouchImageView mapView;
    TextView questionText, timerText, answerText, questionCounter;
    CircularProgressBar progressBar;
    MediaPlayer tickPlayer, effectPlayer;
    /**
     * mapItems holds the items for questions numbered below 45 and extraMapItems those for 45 and
     * up. The runnables use each item's index as its position in these lists and in the bitmap
     * lists.
     */
    List<MapItem> mapItems, extraMapItems;
    List<MapItemData> pinData, extraPinData;
    /**
     * Last tap in bitmap coordinates, written by the tap handlers before hit-testing.
     */
    int tapX;
    int tapY;
    Point screenSize;
    Bitmap mapBitmap = null;
    /**
     * Right and wrong reveal images, filled lazily by the tap handlers in question order, so
     * position i belongs to entry i of questions or extraQuestions.
     */
    List<Bitmap> rightBitmaps = new ArrayList<>(), extraRightBitmaps = new ArrayList<>(),
            wrongBitmaps = new ArrayList<>(), extraWrongBitmaps = new ArrayList<>();
    /**
     * Paths built in question order by the item-loading tasks; an item's index selects its path.
     */
    List<String> imagePaths = new ArrayList<>(), extraImagePaths = new ArrayList<>();

    /**
     * answeredItems is cleared by each startQuiz. failedItems is cleared whenever a tap hits an
     * item, and a name in it makes the reveal runnables fill that item with a colour image.
     */
    List<String> answeredItems = new ArrayList<>(), failedItems = new ArrayList<>();
    ArrayList<Question> questionEntries = new ArrayList<>();

    CountDownTimer countDownTimer = null;
    /**
     * Each question is a string map with keys No, Que, Groups, Title, Ans, ExtraName, XPosImg,
     * YPosImg, WidthImg, HeightImg, IsContinent and ImageName; numbers are stored as text and
     * parsed where used. extraQuestions holds only the questions numbered above 44, with their
     * real image geometry.
     */
    ArrayList<HashMap<String, String>> questions;
    ArrayList<HashMap<String, String>> extraQuestions;

    /**
     * questionIndex is the next question to show, and totalQuestions caps how many are shown.
     */
    int questionIndex = 0, correctCount = 0, wrongCount = 0, totalQuestions;
    /**
     * Full time per question, 21 s, used for each new question's countdown.
     */
    long questionTimeMillis = 21000;
    /**
     * canAnswer gates taps. answerEnabled tells the delayed wrong-feedback runnables whether the
     * question is still open.
     */
    boolean canAnswer = true;
    String selectedAnswer;
    Dialog exitDialog;
    ImageView yesButton, noButton;
    boolean paused = false;
    /**
     * timeLeftMillis is what the resume branch of startQuiz restarts from. remainingTime is the
     * last tick, which the exit dialog's No button continues from.
     */
    long timeLeftMillis;
    long remainingTime;
    /**
     * Set by onResume after a pause. It makes the next startQuiz take its resume branch and keeps
     * ticks from overwriting timeLeftMillis.
     */
    boolean resumedFromPause = false;
    /**
     * currentIndex is the position of the question on screen and currentQuestionNo its No value.
     * That value is -1 before the first question and chooses between the main and the extra map.
     */
    int currentIndex, currentQuestionNo = -1;
    int resumeCount = 0;
    int mapHeight, mapWidth;
    boolean answerEnabled = true;
    /**
     * Only the first back press opens the exit dialog; the No button resets the count.
     */
    int backPressCount = 0;

    /**
     * Shows the question at questionIndex. Both callers pass questionIndex, and the argument is
     * only checked against totalQuestions and stored as currentIndex. Once it reaches
     * totalQuestions, the timer stops, ScoreBoardActivity gets the Attended, True and False
     * counts, and this activity finishes. For example, with 50 questions the call with 50 ends the
     * quiz.
     */
    @SuppressLint("SetTextI18n")
    private void showQuestion(int index) {
        if (index < totalQuestions) {
            questionText.setText(questions.get(questionIndex).get("Que"));
            currentQuestionNo = Integer.parseInt(questions.get(questionIndex).get("No"));
            answerEnabled = true;
            int displayIndex = questionIndex + 1;
            // One-based counter: questionIndex 0 of 50 reads "1/50".
            questionCounter.setText(displayIndex + "/" + totalQuestions);
            // The question's number picks the map: below 45 uses renderMap, otherwise
            // renderExtraMap. Either draw waits 300 ms and swallows failures such as images not
            // loaded yet.
            switch (currentQuestionNo < 45 ? 1 : 2) {
                case 1:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                renderMap();
                            } catch (Exception e) {
                                // Ignore exception
                            }
                        }
                    }, 300);
                    currentIndex = index;
                    break;
                case 2:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                renderExtraMap();
                            } catch (Exception ignored) {
                            }
                        }
                    }, 300);
                    currentIndex = index;
                    break;
            }
            return;
        }
        try {
            // The timer may be null; the exception is ignored so the score screen still opens.
            countDownTimer.cancel();
        } catch (Exception e) {
            // Ignore exception
        }
        Intent intent = new Intent(QuizModuleActivity.this, ScoreBoardActivity.class);
        intent.putExtra("Attended", questionIndex);
        intent.putExtra("True", correctCount);
        intent.putExtra("False", wrongCount);
        startActivity(intent);
        finish();
    }

    /**
     * Resets per-question state, starts the countdown, shows questionIndex and then advances it.
     * After a pause (resumedFromPause) it ignores the argument, uses the saved timeLeftMillis
     * field and waits 800 ms before redrawing the map of the question shown.
     */
    final void startQuiz(long timeLeftMillis) {
        // Reached from the onFinish of the short countdown that onResume starts. onPause rewound
        // questionIndex, so showQuestion below shows the same question again, unless an
        // after-answer runnable moved it on while paused.
        if (this.resumedFromPause) {
            try {
                countDownTimer.cancel();
                if (tickPlayer != null) {
                    // Releasing the tick player stops any sound left from before the pause; the
                    // next tick creates a new one.
                    tickPlayer.release();
                }
            } catch (Exception ignored) {
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (currentQuestionNo < 45) {
                        renderMap();
                    } else {
                        renderExtraMap();
                    }
                }
            }, 800);
            canAnswer = true;
            answerEnabled = true;
            answerText.setVisibility(View.GONE);
            answeredItems.clear();
            // Uses the field, not the parameter. onResume's short countdown leaves it untouched,
            // so it holds the time saved before the pause, or 20000 set by an after-answer
            // runnable or the dialog.
            startCountdown(QuizModuleActivity.this.timeLeftMillis);
            mapView.setEnabled(true);
            showQuestion(questionIndex);
            Log.e("TAG", "StartQuiz: before Add on resume " + questionIndex);
            questionIndex++;
            Log.e("TAG", "StartQuiz: after Add on resume" + questionIndex);
            // Both flags are cleared last so this branch runs once per resume.
            resumedFromPause = false;
            paused = false;
            return;
        }
        try {
            // On the first call from onCreate no timer exists yet; the null dereference is caught
            // here.
            countDownTimer.cancel();
        } catch (Exception ignored) {
        }
        // Always draws the main map. For an extra question, showQuestion posts renderExtraMap with
        // the same delay after this, so the handler runs it later and the extra map ends up on
        // screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    renderMap();
                } catch (Exception ignored) {
                }
            }
        }, 300);
        canAnswer = true;
        answerEnabled = true;
        answerText.setVisibility(View.GONE);
        // These steps reopen answering for the new question however the last one ended.
        answeredItems.clear();
        startCountdown(timeLeftMillis);
        mapView.setEnabled(true);
        // Must come before the increment: showQuestion reads questionIndex, and afterwards
        // questionIndex points at the following question.
        showQuestion(questionIndex);
        Log.e("TAG", "StartQuiz: before Add " + questionIndex);
        questionIndex++;
        Log.e("TAG", "StartQuiz: after Add " + questionIndex);
    }

    /**
     * Ticks once per second. Each tick saves the remaining time in timeLeftMillis and
     * remainingTime so that a pause or the exit dialog can restart from it. The short countdown
     * that onResume starts keeps timeLeftMillis as saved before the pause. Each tick also plays
     * the tick sound and moves the progress bar.
     */
    private void startCountdown(final long milliSeconds) {
        countDownTimer = new CountDownTimer(milliSeconds, 1000) {
            @SuppressLint({"DefaultLocale", "SetTextI18n"})
            @Override
            public void onTick(long millisUntilFinished) {
                if (!resumedFromPause) {
                    QuizModuleActivity.this.timeLeftMillis = millisUntilFinished;
                }
                QuizModuleActivity.this.remainingTime = millisUntilFinished;
                // Shows the seconds part of the remaining time: 20500 ms gives 20 − 0 = "20".
                // Under a minute this is just whole seconds.
                timerText.setText("" + String.format("%d",
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                playTickSound(getFilesDir() + "/WorldMap/sound/tick_tock.mp3");
                // Five units per whole second left: 20 s gives 100 and 10 s gives 50.
                progressBar.setProgressWithAnimation((millisUntilFinished / 1000) * 5);
            }

            @Override
            public void onFinish() {
                // While paused, a finished countdown only stops and releases the effect player;
                // the quiz does not advance.
                if (paused) {
                    if (effectPlayer != null) {
                        effectPlayer.stop();
                        effectPlayer.release();
                        effectPlayer = null;
                        return;
                    }
                    return;
                }
                // The short countdown from onResume ends here and hands over to the resume branch
                // of startQuiz.
                if (resumedFromPause) {
                    startQuiz(timeLeftMillis);
                    return;
                }
                // Time ran out, and the timeout counts as a wrong answer.
                timerText.setText("0");
                playEffectSound(getFilesDir() + "/WorldMap/sound/wrong.mp3");
                // After the last question the score screen opens at once; otherwise the next
                // question starts 250 ms later. This check uses questions.size(), while
                // showQuestion ends at totalQuestions.
                if (questionIndex >= QuizModuleActivity.this.questions.size()) {
                    wrongCount++;
                    Intent intent = new Intent(QuizModuleActivity.this, ScoreBoardActivity.class);
                    intent.putExtra("Attended", questionIndex);
                    intent.putExtra("True", correctCount);
                    intent.putExtra("False", wrongCount);
                    startActivity(intent);
                    finish();
                    return;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        wrongCount++;
                        startQuiz(questionTimeMillis);
                    }
                }, 250);
            }
        }.start();
    }

    /**
     * Builds the exit dialog, which cannot be cancelled. onBackPressed has already called onPause,
     * which stopped the timer and rewound questionIndex.
     */
    private void showExitDialog() {
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        exitDialog.setCancelable(false);
        exitDialog.setContentView(R.layout.exitdialougmap);
        yesButton = exitDialog.findViewById(R.id.ayesbtnmap);
        noButton = exitDialog.findViewById(R.id.anobtnmap);
        // Undoes onPause's rewind, pointing questionIndex past the shown question as startQuiz
        // leaves it.
        questionIndex = currentIndex + 1;
        Log.e("TAG", "finishDialog: Rem 1 " + this.remainingTime);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                backPressCount = 0;
                QuizModuleActivity.this.resumeCount++;
                try {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    // Continues the interrupted question from remainingTime, the last tick before
                    // onPause cancelled the timer; 12000 ms left continues at 12 s.
                    QuizModuleActivity.this.startCountdown(remainingTime);
                    // Saved time for a later resume branch.
                    timeLeftMillis = 20000;
                    // With both flags cleared, the restarted countdown updates timeLeftMillis
                    // again and its onFinish takes the normal timeout path.
                    QuizModuleActivity.this.resumedFromPause = false;
                    QuizModuleActivity.this.paused = false;
                } catch (Exception ignored) {
                }
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            // Runs 1000 ms after Yes. It opens the design screen with FLAG_ACTIVITY_CLEAR_TOP,
            // shows the interstitial if one is ready and finishes this activity.
            private void goToDesign(ProgressDialog progressDialog) {
                progressDialog.dismiss();
                Intent intent = new Intent(QuizModuleActivity.this, QuizDeisgnActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                showInterstitialAd();
                finish();
            }

            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                ProgressDialog progressDialog = new ProgressDialog(QuizModuleActivity.this);
                progressDialog.setMessage("Showing ads...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // The progress dialog stays up for the 1000 ms before leaving.
                new Handler().postDelayed(() -> goToDesign(progressDialog), 1000);
            }
        });
        WindowManager.LayoutParams layoutParams = exitDialog.getWindow().getAttributes();
        layoutParams.dimAmount = 0.8f;
        exitDialog.getWindow().setAttributes(layoutParams);
        exitDialog.show();
    }

    /**
     * Reads questionaries.json from the files dir through a memory map, decodes it with the
     * platform default charset and parses its Questions array. Each entry becomes a Question in
     * questionEntries and a string map in questions; entries numbered above 44 also go into
     * extraQuestions. A JSON error stops the loop and keeps the entries added so far.
     */
    private void loadQuestions() {
        File file = new File(getFilesDir() + "/WorldMap/Que/questionaries.json");
        String jsonString;
        try (FileInputStream stream = new FileInputStream(file)) {
            FileChannel channel = stream.getChannel();
            MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            jsonString = Charset.defaultCharset().decode(buffer).toString();
        } catch (Exception e) {
            e.printStackTrace();
            jsonString = null;
        }

        try {
            JSONArray jsonArray = new JSONObject(jsonString).getJSONArray("Questions");
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                Question question = new Question(jsonObject.getInt("No"), jsonObject.getString("Que"), jsonObject.getString("Groups"), jsonObject.getString("Title"), jsonObject.getString("Ans"), jsonObject.getString("ExtraName"), jsonObject.getInt("XPosImg"), jsonObject.getInt("YPosImg"), jsonObject.getInt("WidthImg"), jsonObject.getInt("HeightImg"), jsonObject.getBoolean("IsContinent"), jsonObject.getString("ImageName"));
                // One "mapone" string is added per entry; startQuiz clears the list.
                answeredItems.add("mapone");
                HashMap<String, String> map = new HashMap<>();
                // For integers, "below 45" and "above 44" put every entry into exactly one of
                // these two branches.
                if (jsonObject.getInt("No") < 45) {
                    map.put("No", String.valueOf(jsonObject.getInt("No")));
                    map.put("Que", jsonObject.getString("Que"));
                    map.put("Groups", jsonObject.getString("Groups"));
                    map.put("Title", jsonObject.getString("Title"));
                    map.put("Ans", jsonObject.getString("Ans"));
                    map.put("ExtraName", jsonObject.getString("ExtraName"));
                    map.put("XPosImg", String.valueOf(jsonObject.getInt("XPosImg")));
                    map.put("YPosImg", String.valueOf(jsonObject.getInt("YPosImg")));
                    map.put("WidthImg", String.valueOf(jsonObject.getInt("WidthImg")));
                    map.put("HeightImg", String.valueOf(jsonObject.getInt("HeightImg")));
                    map.put("IsContinent", String.valueOf(jsonObject.getBoolean("IsContinent")));
                    map.put("ImageName", jsonObject.getString("ImageName"));
                }
                if (jsonObject.getInt("No") > 44) {
                    map.put("No", String.valueOf(jsonObject.getInt("No")));
                    map.put("Que", jsonObject.getString("Que"));
                    map.put("Groups", jsonObject.getString("Groups"));
                    map.put("Title", jsonObject.getString("Title"));
                    map.put("Ans", jsonObject.getString("Ans"));
                    map.put("ExtraName", jsonObject.getString("ExtraName"));
                    // Questions numbered above 44 get 1×1 geometry at (1, 1) in this list, so the
                    // main-set item built for them is one pixel. Their real geometry stays in
                    // extraQuestions.
                    map.put("XPosImg", String.valueOf(1));
                    map.put("YPosImg", String.valueOf(1));
                    map.put("WidthImg", String.valueOf(1));
                    map.put("HeightImg", String.valueOf(1));
                    map.put("IsContinent", String.valueOf(jsonObject.getBoolean("IsContinent")));
                    map.put("ImageName", jsonObject.getString("ImageName"));
                }
                // questions and questionEntries grow together, one entry each per JSON item.
                questions.add(map);
                questionEntries.add(question);
                if (jsonObject.getInt("No") > 44) {
                    HashMap<String, String> pinQuestionMap = new HashMap<>();
                    pinQuestionMap.put("No", String.valueOf(jsonObject.getInt("No")));
                    pinQuestionMap.put("Que", jsonObject.getString("Que"));
                    pinQuestionMap.put("Groups", jsonObject.getString("Groups"));
                    pinQuestionMap.put("Title", jsonObject.getString("Title"));
                    pinQuestionMap.put("Ans", jsonObject.getString("Ans"));
                    pinQuestionMap.put("ExtraName", jsonObject.getString("ExtraName"));
                    pinQuestionMap.put("XPosImg", String.valueOf(jsonObject.getInt("XPosImg")));
                    pinQuestionMap.put("YPosImg", String.valueOf(jsonObject.getInt("YPosImg")));
                    pinQuestionMap.put("WidthImg", String.valueOf(jsonObject.getInt("WidthImg")));
                    pinQuestionMap.put("HeightImg", String.valueOf(jsonObject.getInt("HeightImg")));
                    pinQuestionMap.put("IsContinent", String.valueOf(jsonObject.getBoolean("IsContinent")));
                    pinQuestionMap.put("ImageName", jsonObject.getString("ImageName"));
                    extraQuestions.add(pinQuestionMap);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the display size in pixels as "{width,height}", for example "{1080,2340}".
     */
    private String getScreenSizeString(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return "{" + displayMetrics.widthPixels + "," + displayMetrics.heightPixels + "}";
    }

    /**
     * Does nothing when no ad has loaded yet.
     */
    private void showInterstitialAd() {
        if (interstitialAd.isReady()) {
            interstitialAd.showAd();
        }
    }

    /**
     * The background step decodes each question's _presed image, scaled to its WidthImg×HeightImg.
     * It wraps the image with the question's geometry and ExtraName in a MapItemData, appended in
     * question order. Afterwards it starts LoadMapItemsTask.
     */
    public class LoadPinDataTask extends AsyncTask<String, Void, Integer> {

        @Override
        public void onPreExecute() {
        }

        @SuppressLint("SdCardPath")
        @Override
        public Integer doInBackground(String... strings) {

            for (int i = 0; i < questions.size(); i++) {
                File filesImage = new File(QuizModuleActivity.this.getFilesDir() + "/WorldMap/MapImages/", questions.get(i).get("ImageName") + "_presed.png");
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(filesImage.getAbsolutePath(), options), Integer.parseInt(questions.get(i).get("WidthImg")), Integer.parseInt(questions.get(i).get("HeightImg")), true);

                // ExtraName is passed as both the name and the extra name. The hit test's
                // answerTag and the compared selectedAnswer therefore come from the same text.
                MapItemData mapItemData = new MapItemData(i, 1, i, questions.get(i).get("ExtraName"), questions.get(i).get("Groups"), Integer.parseInt(questions.get(i).get("HeightImg")), Integer.parseInt(questions.get(i).get("WidthImg")), Integer.parseInt(questions.get(i).get("XPosImg")), Integer.parseInt(questions.get(i).get("YPosImg")), scaledBitmap, questions.get(i).get("ExtraName"));
                pinData.add(mapItemData);
            }
            return 1;
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (pinData != null) {
                new LoadMapItemsTask().execute();
            }
        }
    }

    /**
     * Same as LoadPinDataTask, but over extraQuestions with their real geometry. It fills
     * extraPinData and then starts LoadExtraMapItemsTask.
     */
    public class LoadExtraPinDataTask extends AsyncTask<String, Void, Integer> {

        @Override
        public void onPreExecute() {
        }

        @SuppressLint("SdCardPath")
        @Override
        public Integer doInBackground(String... strings) {

            for (int i = 0; i < extraQuestions.size(); i++) {
                File filesImage = new File(QuizModuleActivity.this.getFilesDir() + "/WorldMap/MapImages/", extraQuestions.get(i).get("ImageName") + "_presed.png");
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(filesImage.getAbsolutePath(), options), Integer.parseInt(extraQuestions.get(i).get("WidthImg")), Integer.parseInt(extraQuestions.get(i).get("HeightImg")), true);

                MapItemData mapItemData = new MapItemData(i, 1, i, extraQuestions.get(i).get("ExtraName"), extraQuestions.get(i).get("Groups"), Integer.parseInt(extraQuestions.get(i).get("HeightImg")), Integer.parseInt(extraQuestions.get(i).get("WidthImg")), Integer.parseInt(extraQuestions.get(i).get("XPosImg")), Integer.parseInt(extraQuestions.get(i).get("YPosImg")), scaledBitmap, extraQuestions.get(i).get("ExtraName"));
                extraPinData.add(mapItemData);
            }
            return 1;
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (extraPinData != null) {
                new LoadExtraMapItemsTask().execute();
            }
        }
    }

    /**
     * onPreExecute runs on the UI thread and copies pinData into fresh MapItems, all NORMAL. The
     * background step loads each item's image and the map background. onPostExecute draws the map
     * once anything has loaded, if the question shown is on it.
     */
    public class LoadMapItemsTask extends AsyncTask<String, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A new list on each run, built on the UI thread before the background step reads it.
            mapItems = new ArrayList<>();
            for (MapItemData data : pinData) {
                MapItem mapItem = new MapItem();
                mapItem.setId(data.getId());
                mapItem.setName(data.getName());
                mapItem.setPosX(data.getPosX());
                mapItem.setHeight(data.getHeight());
                mapItem.setType(data.getType());
                mapItem.setIndex(data.getIndex());
                mapItem.setPosY(data.getPosY());
                mapItem.setBitmap(data.getBitmap());
                mapItem.setExtraName(data.getExtraName());
                mapItem.setGroup(data.getGroup());
                mapItem.setState(MapItemState.NORMAL);
                mapItem.setWidth(data.getWidth());
                mapItems.add(mapItem);
            }
        }

        @Override
        public Void doInBackground(String... strings) {
           try {
               for (int j = 0; j < questions.size(); j++) {
                   // Paths use each question's Title, while LoadPinDataTask used ImageName; the
                   // item's index selects its path.
                   imagePaths.add(getFilesDir() + "/WorldMap/MapImages/" + questions.get(j).get("Title") + "_presed.png");
               }
               // An ExecutionException or InterruptedException ends loading early and is ignored.
               // Later images and possibly mapBitmap then stay null, which onPostExecute checks.
               for (MapItem mapItem : mapItems) {
                   mapItem.setImage(g.v(QuizModuleActivity.this)
                           .s(imagePaths.get(mapItem.index))
                           .E().j(-1, -1).get());
               }
               mapBitmap = g.v(QuizModuleActivity.this).
                       r(R.mipmap.worldmap_country_wise)
                       .E().j(-1, -1).get();
           }catch (ExecutionException | InterruptedException ignored){}
            return null;
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public void onPostExecute(Void result) {
            boolean ready = false;
            for (MapItem item : mapItems) {
                if (item.getImage() != null && mapBitmap != null) {
                    ready = true;
                }
            }
            // Draws only when the question on screen belongs to the main set; -1 before the first
            // question also counts. The extra task covers the rest.
            if (ready && currentQuestionNo < 45) {
                renderMap();
            }
        }
    }

    /**
     * Same as LoadMapItemsTask, but over extraPinData: it builds extraMapItems and draws with
     * renderExtraMap when the current question is numbered 45 or more. It also reloads mapBitmap
     * from the same resource.
     */
    public class LoadExtraMapItemsTask extends AsyncTask<String, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            extraMapItems = new ArrayList<>();
            for (MapItemData data : extraPinData) {
                MapItem mapItem = new MapItem();
                mapItem.setId(data.getId());
                mapItem.setName(data.getName());
                mapItem.setPosX(data.getPosX());
                mapItem.setHeight(data.getHeight());
                mapItem.setType(data.getType());
                mapItem.setIndex(data.getIndex());
                mapItem.setPosY(data.getPosY());
                mapItem.setBitmap(data.getBitmap());
                mapItem.setExtraName(data.getExtraName());
                mapItem.setGroup(data.getGroup());
                mapItem.setState(MapItemState.NORMAL);
                mapItem.setWidth(data.getWidth());
                extraMapItems.add(mapItem);
            }
        }

        @Override
        public Void doInBackground(String... strings) {
           try {
               for (int j = 0; j < extraQuestions.size(); j++) {
                   extraImagePaths.add(getFilesDir() + "/WorldMap/MapImages/" + extraQuestions.get(j).get("Title") + "_presed.png");
               }
               for (MapItem mapItem : extraMapItems) {
                   mapItem.setImage(g.v(QuizModuleActivity.this)
                           .s(extraImagePaths.get(mapItem.index))
                           .E().j(-1, -1).get());
               }
               mapBitmap = g.v(QuizModuleActivity.this).r(R.mipmap.worldmap_country_wise)
                       .E().j(-1, -1).get();
           }catch (ExecutionException | InterruptedException ignored){}
            return null;
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public void onPostExecute(Void result) {
            boolean ready = false;
            for (MapItem item : extraMapItems) {
                if (item.getImage() != null && mapBitmap != null) {
                    ready = true;
                }
            }
            if (ready && currentQuestionNo >= 45) {
                renderExtraMap();
            }
        }
    }
    /**
     * Counts presses. Only the first calls onPause directly, stopping the timer and sounds, and
     * opens the exit dialog.
     */
    @Override
    public void onBackPressed() {
        Log.e("TAG", "onBackPressed: ");
        backPressCount++;
        if (backPressCount == 1) {
            onPause();
            showExitDialog();
        }
    }

    /**
     * Views and lists are set up before loadQuestions and the loading tasks use them, and before
     * startQuiz shows the first question; the tap listener is attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_quizmodule);
        setupInterstitialAd();
        RelativeLayout relativeLayout = findViewById(R.id.relatives);
        mapView = findViewById(R.id.touchImageView);
        questionText = findViewById(R.id.QuestionTv);
        timerText = findViewById(R.id.TimerTv);
        answerText = findViewById(R.id.AnsShowTv);
        questionCounter = findViewById(R.id.QuestionTvCount);
        progressBar = findViewById(R.id.circularProgressBar);
        mapItems = new ArrayList<>();
        pinData = new ArrayList<>();
        extraPinData = new ArrayList<>();
        questions = new ArrayList<>();
        extraQuestions = new ArrayList<>();
        getScreenSizeString(this);
        loadQuestions();
        new LoadExtraPinDataTask().execute();
        new LoadPinDataTask().execute();
        screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mapHeight = displayMetrics.heightPixels;
        mapWidth = displayMetrics.widthPixels;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mapWidth, mapHeight);
        // Sizes the map view to the full display in pixels.
        mapView.setLayoutParams(layoutParams);

        totalQuestions = getIntent().getIntExtra("size", 0);
        // A missing "size" extra, or 0, means 50 questions.
        totalQuestions = (totalQuestions == 0) ? 50 : totalQuestions;

        // Zoom 2 is set now and again 600 ms later.
        mapView.setZoom(2);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mapView.setZoom(2);
            }
        }, 600);

        // Shuffled before startQuiz, so questionIndex walks through a random order.
        Collections.shuffle(questions);

        startQuiz(questionTimeMillis);
        // 21000 ms gives 105, on the same five-per-second scale the ticks use.
        progressBar.setProgress((questionTimeMillis / 1000) * 5);

        mapView.setOnDoubleTapListener(new MapTapListener(this));
    }

    /**
     * Stops the timer and frees both media players before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (tickPlayer != null) {
            tickPlayer.stop();
            tickPlayer.release();
            tickPlayer = null;
        }
        if (effectPlayer != null) {
            effectPlayer.stop();
            effectPlayer.release();
            effectPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Releases the previous tick player and plays the file anew on every tick. If the file is
     * missing nothing plays, and the failed start is swallowed.
     */
    @SuppressLint("SdCardPath")
    private void playTickSound(String path) {
        try {
            if (tickPlayer != null) {
                tickPlayer.stop();
                tickPlayer.release();
                tickPlayer = null;
            }
        } catch (Exception ignored) {
        }
        try {
            File file = new File(path);
            if (file.exists()) {
                tickPlayer = MediaPlayer.create(this, Uri.fromFile(file));
            }
            tickPlayer.start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Releases the previous player first. Any exception from creating or starting the player is
     * swallowed.
     */
    final void playEffectSound(String path) {
        try {
            if (effectPlayer != null) {
                effectPlayer.release();
                effectPlayer = null;
            }
            File file = new File(path);
            if (file.exists()) {
                effectPlayer = MediaPlayer.create(this, Uri.fromFile(file));
            }
            effectPlayer.start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Stops the countdown and sounds, marks the activity paused and rewinds questionIndex to the
     * question on screen so the resume path shows it again.
     */
    @Override
    protected void onPause() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (tickPlayer != null) {
            tickPlayer.stop();
            tickPlayer.release();
            tickPlayer = null;
        }
        if (effectPlayer != null) {
            effectPlayer.stop();
            effectPlayer.release();
            effectPlayer = null;
        }
        this.paused = true;
        this.questionIndex = this.currentIndex;
        Log.e("TAG", "onPause: ");
        super.onPause();
    }

    /**
     * After a pause, starts a countdown of timeLeftMillis / 1000 milliseconds; 15000 saved gives
     * 15 ms. Its onFinish sees resumedFromPause and calls startQuiz, which restarts the full 15 s
     * from the field. The first onResume after onCreate finds paused false and does nothing here.
     */
    @Override
    protected void onResume() {
        this.resumeCount++;
        try {
            if (this.paused) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                startCountdown(this.timeLeftMillis / 1000);
                this.resumedFromPause = true;
                this.paused = false;
                Log.e("TAG", "onResume:  If" + this.resumeCount);
            }
        } catch (Exception e) {
            Log.e("TAG", "onResume: catch " + e.getMessage());
        }
        super.onResume();
    }

    /**
     * Creates the interstitial for the ad unit id in resources and starts loading. The listener
     * reloads after the ad is hidden or fails to display, and retries failed loads with a growing
     * delay.
     */
    public void setupInterstitialAd() {
        interstitialAd = new MaxInterstitialAd(getString(R.string.id_fullscrenn_applovin), this);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                adRetryCount = 0;
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                interstitialAd.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // For example, the third failure waits 2^3 = 8 s, and the sixth and later wait 64
                // s.
                adRetryCount++;

                // Exponential backoff delay (2^adRetryCount seconds, capped at 64s)
                long retryDelayMillis = TimeUnit.SECONDS.toMillis(
                        (long) Math.pow(2, Math.min(6, adRetryCount)));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.loadAd();
                    }
                }, retryDelayMillis);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                interstitialAd.loadAd();
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Returns a new width×height bitmap with the point image, scaled to 150×150, centred on it.
     * The item's bitmap is drawn underneath only when state is not NORMAL, so NORMAL items show
     * just the pin. A 400×300 item puts the pin at (125, 75); an item narrower than 150 gets a
     * negative offset and a clipped pin.
     */
    public Bitmap drawPinOverlay(Bitmap bitmap, int width, int height, int state) {

        Bitmap overlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        if (state != MapItemState.NORMAL) {
            // Draw the original bitmap as it is
            canvas.drawBitmap(bitmap, 0, 0, null);
        }

        // Draw the pin image
        Bitmap pinBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.point);
        pinBitmap = Bitmap.createScaledBitmap(pinBitmap, 150, 150, false);

        // Centre the pin image
        int pinWidth = pinBitmap.getWidth();
        int pinHeight = pinBitmap.getHeight();
        int pinX = (width / 2) - (pinWidth / 2);
        int pinY = (height / 2) - (pinHeight / 2);

        canvas.drawBitmap(pinBitmap, pinX, pinY, null);

        return overlay;
    }

    /**
     * Returns a bitmap four times the mask's size in each direction. It copies colorBitmap's
     * pixels wherever the enlarged mask has alpha above 155 and stays transparent elsewhere. A
     * 50×40 mask gives 200×160, and callers scale the result back to the item size. Pixels are
     * read and written one at a time.
     */
    public Bitmap applyMask(Bitmap maskBitmap, Bitmap colorBitmap) {
        // Calculate the scaling factor to increase the size by 4.0 times
        float scaleFactor = 4.0f;

        // Increase the size of maskBitmap
        int newMaskWidth = (int) (maskBitmap.getWidth() * scaleFactor);
        int newMaskHeight = (int) (maskBitmap.getHeight() * scaleFactor);
        maskBitmap = Bitmap.createScaledBitmap(maskBitmap, newMaskWidth, newMaskHeight, true);

        // Scale colorBitmap to the enlarged mask size
        colorBitmap = Bitmap.createScaledBitmap(colorBitmap, newMaskWidth, newMaskHeight, true);

        Bitmap resultBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawColor(Color.TRANSPARENT);
        for (int x = 0; x < maskBitmap.getWidth(); x++) {
            for (int y = 0; y < maskBitmap.getHeight(); y++) {
                if (x < maskBitmap.getWidth() && y < maskBitmap.getHeight()) {
                    int maskAlpha = Color.alpha(maskBitmap.getPixel(x, y));
                    if (maskAlpha > 155) {
                        resultBitmap.setPixel(x, y, colorBitmap.getPixel(x, y));
                    }
                }
            }
        }

        return resultBitmap;
    }

    /**
     * Composes a fresh frame: the background map, then every main item at its position. NORMAL and
     * SELECTED items go through drawPinOverlay; any other state goes through applyMask with the
     * item's colour image. A null mapBitmap or item image throws here; the delayed calls in
     * showQuestion and startQuiz catch that.
     */
    public void renderMap() {
        Bitmap frame = Bitmap.createBitmap(mapBitmap.getWidth(), mapBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawBitmap(mapBitmap, 0, 0, null);

        for (MapItem item : mapItems) {
            int width = item.getWidth();
            int height = item.getHeight();
            int posX = item.getPosX();
            int posY = item.getPosY();
            int state = item.getState();
            Bitmap itemImage = item.getImage();
            // Scaling to the item's own size first lets the overlay and the mask work in item
            // coordinates.
            Bitmap scaledMapImage = Bitmap.createScaledBitmap(itemImage, width, height, false);
            Bitmap resultBitmap;
            if (state == MapItemState.NORMAL || state == MapItemState.SELECTED) {
                resultBitmap = drawPinOverlay(scaledMapImage, width, height, state);
            } else {
                Bitmap colorBitmap = item.getColorImage();
                Bitmap scaledColorBitmap = Bitmap.createScaledBitmap(colorBitmap, width, height, false);
                resultBitmap = applyMask(scaledMapImage, scaledColorBitmap);
                resultBitmap = Bitmap.createScaledBitmap(resultBitmap, width, height, false);
            }
            canvas.drawBitmap(resultBitmap, posX, posY, null);
        }
        mapView.setImageBitmap(frame);
    }

    /**
     * Same composition as renderMap, over extraMapItems, for questions numbered 45 and up.
     */
    public void renderExtraMap() {
        Bitmap frame = Bitmap.createBitmap(mapBitmap.getWidth(), mapBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawBitmap(mapBitmap, 0, 0, null);

        for (MapItem item : extraMapItems) {
            int width = item.getWidth();
            int height = item.getHeight();
            int posX = item.getPosX();
            int posY = item.getPosY();
            int state = item.getState();
            Bitmap itemImage = item.getImage();
            Bitmap scaledMapImage = Bitmap.createScaledBitmap(itemImage, width, height, false);
            Bitmap resultBitmap;
            if (state == MapItemState.NORMAL || state == MapItemState.SELECTED) {
                resultBitmap = drawPinOverlay(scaledMapImage, width, height, state);
            } else {
                Bitmap colorBitmap = item.getColorImage();
                Bitmap scaledColorBitmap = Bitmap.createScaledBitmap(colorBitmap, width, height, false);
                resultBitmap = applyMask(scaledMapImage, scaledColorBitmap);
                resultBitmap = Bitmap.createScaledBitmap(resultBitmap, width, height, false);
            }
            canvas.drawBitmap(resultBitmap, posX, posY, null);
        }
        mapView.setImageBitmap(frame);
    }
}
