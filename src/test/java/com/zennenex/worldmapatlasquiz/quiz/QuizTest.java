/*
 * Robolectric tests of the map quiz. startQuiz opens it the way a user does: map tile, start,
 * size, OK. The helpers read the question, the drawn map bitmap and the feedback, and turn a
 * region's box from questionaries.json into a touch on the map. The tests answer right, wrong, by
 * a miss and by timeout, and check the counters, the progress text and the quit dialog. They then
 * pause and resume past question 45, and finally reach the scoreboard and its retry and home
 * buttons.
 */
package com.zennenex.worldmapatlasquiz.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

import com.zennenex.worldmapatlasquiz.App;
import com.zennenex.worldmapatlasquiz.MainActivity;
import com.zennenex.worldmapatlasquiz.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * Colour taken as the sea in the drawn map. The pixel at the asked region's centre must be
     * some other colour.
     */
    private static final int OCEAN = 0xFF4FC3F7;

    /**
     * Set by each startQuiz call and kept so a test can pause and resume the same activity.
     */
    private ActivityController<QuizModuleActivity> quizController;

    /** Home, map tile, start, the given size in the spinner, OK: the quiz as the app opens it. */
    private QuizModuleActivity startQuiz(int size) {
        MainActivity main = App.start();
        main.findViewById(R.id.mapBtn).performClick();
        QuizDeisgnActivity design = App.follow(App.started(main));
        design.findViewById(R.id.startImage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner spinner = dialog.findViewById(R.id.spinnerQue);
        String[] sizes = new String[spinner.getCount()];
        for (int i = 0; i < sizes.length; i++) {
            sizes[i] = (String) spinner.getItemAtPosition(i);
        }
        // The spinner must offer exactly these sizes in this descending order. The requested size
        // is then picked by its index, e.g. 10 is index 4.
        assertEquals("[50, 40, 30, 20, 10]", java.util.Arrays.toString(sizes));
        spinner.setSelection(java.util.Arrays.asList(sizes).indexOf(String.valueOf(size)));
        // Pending work runs after setSelection so the choice is in place before OK is tapped.
        App.idle();
        dialog.findViewById(R.id.ok).performClick();
        Intent intent = App.started(design);
        assertEquals(size, intent.getIntExtra("size", 0));
        // The quiz is built from the captured Intent instead of being followed, which keeps its
        // controller for later lifecycle calls.
        quizController = Robolectric.buildActivity(QuizModuleActivity.class, intent).setup();
        QuizModuleActivity quiz = quizController.get();
        // The quiz is returned only after 700 ms of simulated time, and the tests read the first
        // question right after.
        App.advance(700);
        return quiz;
    }

    private static Bitmap drawn(QuizModuleActivity quiz) {
        return ((BitmapDrawable) ((TouchImageView) quiz.findViewById(R.id.touchImageView)).getDrawable()).getBitmap();
    }

    private static String text(QuizModuleActivity quiz, int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    /** The feedback shown now, or "" while none is. */
    private static String feedback(QuizModuleActivity quiz) {
        TextView answer = quiz.findViewById(R.id.AnsShowTv);
        // Hidden feedback reads as "", so a test can tell "no verdict yet" from a shown one.
        return answer.getVisibility() == android.view.View.VISIBLE ? answer.getText().toString() : "";
    }

    /** The entry of questionaries.json with the given answer. */
    private static JSONObject entry(QuizModuleActivity quiz, String answer) throws Exception {
        File file = new File(quiz.getFilesDir(), "WorldMap/Que/questionaries.json");
        // Reads the unpacked file directly. ExtraName holds each question's answer, No its number,
        // and XPosImg, YPosImg, WidthImg and HeightImg its box on the map bitmap.
        JSONArray all = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8")).getJSONArray("Questions");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("ExtraName").equals(answer)) {
                return all.getJSONObject(i);
            }
        }
        // An answer not in the file fails the test instead of returning null.
        throw new AssertionError("no question " + answer);
    }

    /** The entry the quiz asks about now, from the question on screen. */
    private static JSONObject asked(QuizModuleActivity quiz) throws Exception {
        String question = text(quiz, R.id.QuestionTv);
        // Strips the fixed wording, e.g. "Where is Japan?" yields "Japan". This requires the
        // question to start with "Where is " and to end with exactly one extra character.
        return entry(quiz, question.substring("Where is ".length(), question.length() - 1));
    }

    /** A region on the same map as the asked one that is not the answer. */
    private static JSONObject otherRegion(QuizModuleActivity quiz) throws Exception {
        JSONObject asked = asked(quiz);
        // Questions numbered below 45 use one map and those from 45 up use the extra map. The
        // wrong pick comes from the same group (France, or Japan when France is asked; from 45
        // Africa, or Asia when Africa is asked), so the tap is judged on the map shown.
        return entry(quiz, asked.getInt("No") < 45 ? (asked.getString("ExtraName").equals("France") ? "Japan" : "France")
                : (asked.getString("ExtraName").equals("Africa") ? "Asia" : "Africa"));
    }

    /** A single tap on the map at a pixel of the map bitmap, mapped through getBitmapMatrix. */
    private static void tapBitmap(QuizModuleActivity quiz, float x, float y) {
        TouchImageView map = quiz.findViewById(R.id.touchImageView);
        float[] point = {x, y};
        // getBitmapMatrix maps bitmap pixels to view coordinates, so the tap lands on the same map
        // spot whatever the current pan or zoom.
        map.getBitmapMatrix().mapPoints(point);
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        // Down and up 50 ms apart at one point make a single tap rather than a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point[0], point[1], 0));
        App.advance(450);
    }

    private static void tapRegion(QuizModuleActivity quiz, JSONObject region) throws Exception {
        // Taps the centre of the region's box, e.g. XPosImg 100 and WidthImg 40 give x 120.
        tapBitmap(quiz, region.getInt("XPosImg") + region.getInt("WidthImg") / 2f,
                region.getInt("YPosImg") + region.getInt("HeightImg") / 2f);
    }

    @Test
    public void quizAsksJudgesTapsAndTimeoutsAndBackOffersToQuit() throws Exception {
        QuizModuleActivity quiz = startQuiz(10);
        assertEquals("1/10", text(quiz, R.id.QuestionTvCount));
        JSONObject asked = asked(quiz);
        Bitmap drawn = drawn(quiz);
        assertEquals(1080, drawn.getWidth());
        // The centre of the asked region is read from the 1080-pixel-wide drawn bitmap.
        int pin = drawn.getPixel(asked.getInt("XPosImg") + asked.getInt("WidthImg") / 2, asked.getInt("YPosImg") + asked.getInt("HeightImg") / 2);
        assertNotEquals(OCEAN, pin);

        TouchImageView map = quiz.findViewById(R.id.touchImageView);
        float[] before = new float[9], after = new float[9];
        map.getBitmapMatrix().getValues(before);
        long now = SystemClock.uptimeMillis();
        // A 50-pixel drag to the left must shift the x translation (matrix value 2) by more than
        // one pixel, and must not count as an answer.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_MOVE, 150, 190, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 150, 190, 0));
        App.advance(450);
        map.getBitmapMatrix().getValues(after);
        assertNotEquals(before[2], after[2], 1);
        assertEquals("", feedback(quiz));

        tapRegion(quiz, asked);
        // A right answer shows its verdict at once. 3000 ms later question 2 appears and
        // correctCount is 1.
        assertEquals("Right Answer", feedback(quiz));
        App.advance(3000);
        assertEquals("2/10", text(quiz, R.id.QuestionTvCount));
        assertEquals(1, quiz.correctCount);

        tapRegion(quiz, otherRegion(quiz));
        assertEquals("Wrong Answer", feedback(quiz));
        App.advance(3000);
        assertEquals("3/10", text(quiz, R.id.QuestionTvCount));
        assertEquals(1, quiz.wrongCount);

        // A tap at bitmap pixel 540, 450 shows no verdict at first. 300 ms later it reads Wrong
        // Answer, and 2000 ms after that question 4 appears with wrongCount at 2.
        tapBitmap(quiz, 540, 450);
        assertEquals("", feedback(quiz));
        App.advance(300);
        assertEquals("Wrong Answer", feedback(quiz));
        App.advance(2000);
        assertEquals("4/10", text(quiz, R.id.QuestionTvCount));
        assertEquals(2, quiz.wrongCount);

        // With no tap, 21300 ms of waiting lets question 4 run out; it is counted wrong and
        // question 5 follows.
        App.advance(21300);
        assertEquals("5/10", text(quiz, R.id.QuestionTvCount));
        assertEquals(3, quiz.wrongCount);

        // Back opens the quit dialog, and No closes it while the timer stays set. A second back
        // followed by Yes returns to QuizDeisgnActivity and finishes the quiz.
        quiz.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.anobtnmap).performClick();
        assertTrue(quiz.countDownTimer != null && !exit.isShowing());
        quiz.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ayesbtnmap).performClick();
        App.advance(1000);
        Intent design = App.started(quiz);
        assertEquals(QuizDeisgnActivity.class.getName(), design.getComponent().getClassName());
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void questionsFrom45AreJudgedOnTheExtraMapWhichAResumeRedraws() throws Exception {
        // Size 50 lets the run reach questions numbered 45 and up; each earlier question is
        // answered right to get there.
        QuizModuleActivity quiz = startQuiz(50);
        while (asked(quiz).getInt("No") < 45) {
            tapRegion(quiz, asked(quiz));
            App.advance(3000);
        }
        int askedNo = asked(quiz).getInt("No"), wrong = quiz.wrongCount;
        // A pause and resume must keep the same question without counting it wrong. The redrawn
        // map must match a fresh renderExtraMap call pixel for pixel.
        quizController.pause().resume();
        App.advance(1000);
        assertEquals(askedNo, asked(quiz).getInt("No"));
        assertEquals(wrong, quiz.wrongCount);
        Bitmap shown = drawn(quiz);
        quiz.renderExtraMap();
        assertTrue(shown.sameAs(drawn(quiz)));

        int right = quiz.correctCount;
        tapRegion(quiz, asked(quiz));
        assertEquals("Right Answer", feedback(quiz));
        App.advance(3000);
        assertEquals(right + 1, quiz.correctCount);

        // Right then two wrong answers on the extra map: the region images load once, not per answer.
        for (int extraAnswers = 1; extraAnswers < 4; ) {
            // Only extra-map questions raise extraAnswers, so main-map questions in between are
            // answered right without moving the loop on.
            boolean extra = asked(quiz).getInt("No") >= 45;
            tapRegion(quiz, extra && extraAnswers >= 2 ? otherRegion(quiz) : asked(quiz));
            App.advance(3000);
            extraAnswers += extra ? 1 : 0;
        }
        // Each cached list of region bitmaps must stay as long as its question list, on both the
        // extra and the main map.
        assertEquals(quiz.extraQuestions.size(), quiz.extraRightBitmaps.size());
        assertEquals(quiz.extraQuestions.size(), quiz.extraWrongBitmaps.size());
        assertEquals(quiz.questions.size(), quiz.rightBitmaps.size());
    }

    @Test
    public void scoreBoardShowsTheResultAndOffersRetryAndHome() throws Exception {
        QuizModuleActivity quiz = startQuiz(10);
        for (int i = 0; i < 10; i++) {
            // Seven right and three wrong out of ten must show 7, 3 and 70% (7 × 100 / 10) on the
            // scoreboard.
            tapRegion(quiz, i < 7 ? asked(quiz) : otherRegion(quiz));
            App.advance(3000);
        }
        Intent result = App.started(quiz);
        assertEquals(ScoreBoardActivity.class.getName(), result.getComponent().getClassName());
        ScoreBoardActivity board = App.follow(result);
        assertEquals("7", ((TextView) board.findViewById(R.id.RightAnsTv)).getText().toString());
        assertEquals("3", ((TextView) board.findViewById(R.id.WrongAnsTv)).getText().toString());
        assertEquals("70%", ((TextView) board.findViewById(R.id.ScoreTv)).getText().toString());

        // Retry must start a new quiz and Home the main screen. Each click is checked against the
        // Intent that App.started then reports for the board.
        board.findViewById(R.id.ImageRetry).performClick();
        assertEquals(QuizModuleActivity.class.getName(), App.started(board).getComponent().getClassName());
        board.findViewById(R.id.ImageHome).performClick();
        assertEquals(MainActivity.class.getName(), App.started(board).getComponent().getClassName());
    }
}
