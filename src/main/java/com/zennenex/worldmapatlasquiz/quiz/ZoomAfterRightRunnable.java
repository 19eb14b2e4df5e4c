/*
 * Finishes a right answer on the extra map 3000 ms after ZoomTapRunnable posts it. It counts the
 * answer, hides the message, reopens answering and clears tapCount. While paused it only moves
 * questionIndex past the answered question and sets timeLeftMillis for the resume path; otherwise
 * startQuiz shows the next question.
 */
package com.zennenex.worldmapatlasquiz.quiz;

import android.view.View;

class ZoomAfterRightRunnable implements Runnable {

    final ZoomTapRunnable zoomTap;

    ZoomAfterRightRunnable(ZoomTapRunnable zoomTap) {
        this.zoomTap = zoomTap;
    }

    @Override
    public void run() {
        if (zoomTap.tapListener.quizActivity.paused) {
            zoomTap.tapListener.quizActivity.questionIndex++;
            zoomTap.tapListener.quizActivity.answerText.setVisibility(View.GONE);
            zoomTap.tapListener.quizActivity.correctCount++;
            zoomTap.tapListener.quizActivity.canAnswer = true;
            // The resume branch of startQuiz restarts from this field, giving the next question 20
            // seconds.
            zoomTap.tapListener.quizActivity.timeLeftMillis = 20000;
        } else {
            zoomTap.tapListener.quizActivity.answerText.setVisibility(View.GONE);
            zoomTap.tapListener.quizActivity.canAnswer = true;
            zoomTap.tapListener.quizActivity.correctCount++;
            zoomTap.tapListener.quizActivity.startQuiz(zoomTap.tapListener.quizActivity.questionTimeMillis);
        }
        zoomTap.tapListener.tapCount = 0;
    }
}
