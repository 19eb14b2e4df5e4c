/*
 * Finishes a wrong answer 3000 ms after MapTapListener posts it, counting into wrongCount. It
 * hides the message, reopens answering and clears tapCount. While paused it only advances
 * questionIndex and sets timeLeftMillis for the resume path; otherwise startQuiz shows the next
 * question.
 */
package com.zennenex.worldmapatlasquiz.quiz;

import android.view.View;

class AfterWrongRunnable implements Runnable {

    final MapTapListener tapListener;

    AfterWrongRunnable(MapTapListener tapListener) {
        this.tapListener = tapListener;
    }

    @Override
    public void run() {
        if (tapListener.quizActivity.paused) {
            // onPause rewound questionIndex to the answered question, so this moves the resume
            // path on to the following one.
            tapListener.quizActivity.questionIndex++;
            tapListener.quizActivity.answerText.setVisibility(View.GONE);
            tapListener.quizActivity.wrongCount++;
            tapListener.quizActivity.canAnswer = true;
            // The resume branch of startQuiz restarts the countdown from this field, giving the
            // next question 20 seconds.
            tapListener.quizActivity.timeLeftMillis = 20000;
        } else {
            tapListener.quizActivity.answerText.setVisibility(View.GONE);
            tapListener.quizActivity.canAnswer = true;
            tapListener.quizActivity.wrongCount++;
            tapListener.quizActivity.startQuiz(tapListener.quizActivity.questionTimeMillis);
        }
        tapListener.tapCount = 0;
    }
}
