/*
 * Ends the miss sequence 2000 ms after WrongFeedbackRunnable. It hides the message, counts a wrong
 * answer, starts the next question and reopens answering.
 */
package com.zennenex.worldmapatlasquiz.quiz;

import android.view.View;

class ResetWrongRunnable implements Runnable {

    final WrongFeedbackRunnable feedback;
    ResetWrongRunnable(WrongFeedbackRunnable feedback) {
        this.feedback = feedback;
    }

    @Override
    public void run() {
        feedback.tapListener.quizActivity.answerText.setVisibility(View.GONE);
        feedback.tapListener.quizActivity.canAnswer = true;
        feedback.tapListener.quizActivity.wrongCount++;
        feedback.tapListener.quizActivity.startQuiz(feedback.tapListener.quizActivity.questionTimeMillis);
        feedback.tapListener.quizActivity.answerEnabled = true;
        // Clearing tapCount lets the next miss post feedback again.
        feedback.tapListener.tapCount = 0;
    }
}
