/*
 * Plays the quiz against answers served by WebServices. ask() replaces the quiz response with one
 * question whose text is "Q" plus its id and whose explanation is "E" plus its id. answer() goes
 * through picking, submitting and confirming, and returns the verdict dialog. The verdict's
 * positive button fetches the next question and its negative button ends on quizResult.
 * quizResult's static counters are zeroed before each test so no score carries over.
 */
package com.brinelor.newcode.quiz.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;

import com.brinelor.New_brinelor.MainActivity;
import com.brinelor.New_brinelor.R;
import com.brinelor.New_brinelor.ScreenTestBase;
import com.brinelor.utils.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.WebServices;

public class QuizTest extends ScreenTestBase {

    @Before
    public void resetCounts() {
        quizResult.correctCount = 0;
        quizResult.wrongCount = 0;
        quizResult.totalPoints = 0;
    }

    private static void ask(String id, String answer) {
        // answer is the letter of the right option. With "B" the second radio button is right, and
        // with "C" the first is wrong.
        WebServices.put("quiz", "{\"questions\":[{\"question_id\":\"" + id + "\",\"question\":\"Q" + id
                + "\",\"opt_a\":\"a\",\"opt_b\":\"b\",\"opt_c\":\"c\",\"opt_d\":\"d\",\"answer\":\"" + answer
                + "\",\"explanation\":\"E" + id + "\"}]}");
    }

    private static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idleFor(0);
    }

    /** Chooses an option, confirms it, and returns the dialog that tells right or wrong. */
    private static AlertDialog answer(Quiz quiz, int option) {
        ((RadioButton) quiz.findViewById(option)).setChecked(true);
        quiz.findViewById(R.id.quiz_submit).performClick();
        assertEquals("Is this your final answer ?", shadowOf(latestDialog()).getMessage().toString());
        tap(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The verdict dialog is taken as soon as the confirmation is accepted, before waiting for
        // the progress dialog to close.
        AlertDialog verdict = latestDialog();
        waitFor(() -> !quiz.progressDialog.isShowing());
        return verdict;
    }

    @Test
    public void signedInUserAnswersAndSeesTheResult() {
        MainActivity main = start(MainActivity.class);
        tapDrawerItem(main, R.id.nav_quiz);
        // Without a logged-in session, the drawer item only shows a toast and starts nothing.
        assertEquals("you need to login to access this feature", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        UserSession.current = new UserSession.User("u7", "Amina", "amina");
        // Both the user and the isLoggedIn flag are set. The second tap then opens QuizWelcome,
        // whose two point totals start at 0.
        UserSession.isLoggedIn = true;
        tapDrawerItem(main, R.id.nav_quiz);
        QuizWelcome welcome = next(main, QuizWelcome.class);
        waitFor(() -> text(welcome, R.id.overallpoint).equals("0 Points")
                && text(welcome, R.id.overallpoint2).equals("0 Points"));

        ask("1", "B");
        welcome.findViewById(R.id.startquiz).performClick();
        Quiz quiz = next(welcome, Quiz.class);
        waitFor(() -> text(quiz, R.id.question).equals("Q1"));
        // The countdown starts at 60, and 59 is also accepted in case a tick has passed before it
        // is read.
        assertTrue(text(quiz, R.id.timercount).matches("59|60"));
        quiz.findViewById(R.id.quiz_submit).performClick();
        assertEquals("Kindly Select an Option Above", ShadowToast.getTextOfLatestToast());

        AlertDialog verdict = answer(quiz, R.id.option2);
        assertEquals("You are correct \nE1", shadowOf(verdict).getMessage().toString());
        // A full minute passes with the verdict open, and no timeout dialog replaces it.
        idleFor(60000);
        assertEquals(verdict, latestDialog());

        // The next question must be served before the positive button asks for it.
        ask("2", "C");
        tap(verdict, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> text(quiz, R.id.question).equals("Q2"));
        verdict = answer(quiz, R.id.option1);
        assertEquals("You are wrong \nE2", shadowOf(verdict).getMessage().toString());
        // Negative quits to the results. One right and one wrong answer must show counts of 1 and
        // 1 and a total of 10, which then also appears as the overall points on a fresh
        // QuizWelcome.
        tap(verdict, DialogInterface.BUTTON_NEGATIVE);

        quizResult result = next(quiz, quizResult.class);
        assertEquals("amina", text(result, R.id.username));
        assertEquals("1", text(result, R.id.correctAnswers));
        assertEquals("1", text(result, R.id.wrongAnswers));
        assertEquals("10", text(result, R.id.totalPoint));
        waitFor(() -> text(result, R.id.overallpoint).equals("10 Points"));
        assertEquals("amina", text(result, R.id.overallname));
        QuizWelcome again = start(QuizWelcome.class);
        waitFor(() -> text(again, R.id.overallpoint2).equals("10 Points"));
        assertEquals("amina", text(again, R.id.overallname2));

        result.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("i just score  - 10point"));
        result.findViewById(R.id.quiz).performClick();
        next(result, Quiz.class);
        result.findViewById(R.id.home).performClick();
        next(result, MainActivity.class);
    }

    @Test
    public void timeRunningOutOffersRetryOrQuit() {
        UserSession.current = new UserSession.User("u7", "Amina", "amina");
        ask("3", "D");
        Quiz quiz = start(Quiz.class);
        waitFor(() -> text(quiz, R.id.question).equals("Q3"));
        // Worked timing: 51.5 s into the 60 s countdown the counter reads 9 or 8. After 9.5 s
        // more, 61 s have passed, beyond the limit, so the timeout dialog is up and the counter is
        // blank.
        idleFor(51500);
        assertTrue(text(quiz, R.id.timercount).matches("[89]"));
        idleFor(9500);
        AlertDialog timeout = latestDialog();
        assertEquals("Time out \n you have reach your time limit", shadowOf(timeout).getMessage().toString());
        assertEquals("", text(quiz, R.id.timercount));

        ask("4", "A");
        // Positive retries with a newly served question. After another full minute, the next
        // timeout's negative button quits to the results.
        tap(timeout, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> text(quiz, R.id.question).equals("Q4"));
        idleFor(60000);
        tap(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        next(quiz, quizResult.class);
    }

    @Test
    public void leavingTheQuizStopsItsTimer() {
        UserSession.current = new UserSession.User("u7", "Amina", "amina");
        ask("5", "A");
        ActivityController<Quiz> screen = Robolectric.buildActivity(Quiz.class).setup();
        waitFor(() -> text(screen.get(), R.id.question).equals("Q5"));
        AlertDialog shown = latestDialog();
        // Back, then a full destroy. After a minute more, the dialog that was latest before
        // leaving is still the latest, so no timeout fired.
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        idleFor(60000);
        assertEquals(shown, latestDialog());
    }
}
