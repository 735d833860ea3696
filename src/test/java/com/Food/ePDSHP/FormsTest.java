/*
 * Drives the main screen's feedback and grievance forms through the shared FAB, where each submit
 * first answers an "Are you sure?" dialog. Feedback answers are set by taps and swipes on the
 * question views. They reach the service together with the card's name, depot id, block and
 * district. A grievance is checked for a valid email and details, then handed to a mail chooser
 * addressed to the inspector of the card's block. One test leaves the feedback form before the
 * answer arrives, and the success dialog must then stay away.
 */
package com.Food.ePDSHP;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class FormsTest extends AppTestBase {

    /** A quick swipe of a finger across the view, to the left or to the right. */
    static void swipe(View view, boolean left) {
        // Starts and ends 10 pixels inside the view's edges, with one move halfway between, all
        // within 20 ms so the gesture is short and fast.
        float from = left ? view.getWidth() - 10 : 10;
        float to = left ? 10 : view.getWidth() - 10;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, (from + to) / 2, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, to, 10, 0));
    }

    /**
     * Each FAB tap on a form asks for confirmation; the first 14 characters are that title and its
     * line break.
     */
    static void submit(MainActivity main, int answer) {
        main.findViewById(R.id.fab).performClick();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?\n", texts(sure.getWindow().getDecorView()).substring(0, 14));
        click(sure, answer);
    }

    @Test
    public void feedbackShowsTheCardAndSendsTheChosenAnswers() throws Exception {
        MainActivity main = signIn();
        MainActivityTest.select(main, R.id.action_feedback);
        View form = main.findViewById(R.id.fragment_container);
        // The first fields come from the signed-in card: the name in capitals, then district,
        // block and depot.
        assertTrue(texts(form).startsWith("Name\nRAM KUMAR\nDistrict\nShimla\nBlock\nTheog\nDepot\nTheog Depot\n"));

        // Taps and swipes change questions 2, 3, 6 and 8; question 8 is swiped and then tapped,
        // and the form then shows Always.
        main.findViewById(R.id.swipeq2).performClick();
        swipe(main.findViewById(R.id.swipeq3), false);
        swipe(main.findViewById(R.id.swipeq6), true);
        swipe(main.findViewById(R.id.swipeq8), true);
        main.findViewById(R.id.swipeq8).performClick();
        assertTrue(texts(form).contains("Always\n"));

        // The first submit is answered No and sends nothing, so the one feedback recorded comes
        // from the second, answered Yes.
        submit(main, AlertDialog.BUTTON_NEGATIVE);
        submit(main, AlertDialog.BUTTON_POSITIVE);
        await(() -> dialogTexts().contains("Success\nThankyou for sharing your valuable feedback\n"));
        AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
        click(success, AlertDialog.BUTTON_POSITIVE);
        assertFalse(success.isShowing());
        assertEquals(1, service.feedback.size());
        JsonObject sent = service.feedback.get(0);
        // Joins four sent fields with bars so one comparison checks them all.
        assertEquals("RAM KUMAR|FPS-1011|Theog|Shimla", sent.get("name").getAsString() + "|" + sent.get("Fps_id").getAsString()
                + "|" + sent.get("BlockName").getAsString() + "|" + sent.get("DistrictName").getAsString());
        String answers = "";
        // Concatenates q2 through q8 in order, seven digits with one per question.
        for (int q = 2; q <= 8; q++) {
            answers += sent.get("q" + q).getAsString();
        }
        assertEquals("2311213", answers);
    }

    @Test
    public void feedbackAnsweredAfterTheFormIsLeftIsStillSent() throws Exception {
        MainActivity main = signIn();
        MainActivityTest.select(main, R.id.action_feedback);
        main.findViewById(R.id.fab).performClick();
        // Presses Yes directly, so the request is under way when the posted task runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the user opens another section right after "Yes", before the service answers
        new Handler(Looper.getMainLooper()).post(() -> {
            // Runs on the main looper as a menu tap would, and executing the transaction at once
            // removes the form before the service answers.
            main.showSection(new EntitlementFragment());
            main.getSupportFragmentManager().executePendingTransactions();
        });
        // The feedback still reaches the service. Half a second and an idle then let any late
        // callback run before checking that no success dialog appeared.
        await(() -> service.feedback.size() == 1);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialogTexts().contains("Success"));
    }

    @Test
    public void grievanceFormOfADistrictMissingFromTheListShowsTheCard() throws Exception {
        // The card's district is set to one that the form's own list lacks; the form must still
        // show it as the card has it.
        data.getAsJsonArray("cards").get(0).getAsJsonObject().addProperty("district", "Lahul-Spiti");
        restartService();
        MainActivity main = signIn();
        MainActivityTest.select(main, R.id.action_grievance);
        assertTrue(texts(main.findViewById(R.id.fragment_container)).startsWith("Name\nRAM KUMAR\nDistrict\nLahul-Spiti\n"));
    }

    @Test
    public void grievanceIsValidatedThenMailedToTheInspectorOfTheCardsBlock() throws Exception {
        MainActivity main = signIn();
        MainActivityTest.select(main, R.id.action_grievance);
        assertTrue(texts(main.findViewById(R.id.fragment_container)).startsWith("Name\nRAM KUMAR\nDistrict\nShimla\nBlock\nTheog\n"));
        EditText email = (EditText) main.findViewById(R.id.input_email);
        EditText details = (EditText) main.findViewById(R.id.grievance_details);

        // An incomplete email with empty details: both fields get errors and no activity is
        // started.
        email.setText("ram.kumar@");
        submit(main, AlertDialog.BUTTON_POSITIVE);
        assertNotNull(email.getError());
        assertNotNull(details.getError());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Once the fields are valid, the app starts a chooser whose wrapped intent carries the
        // inspector's address for the card's block, the subject and the typed details.
        email.setText("ram.kumar@example.org");
        ((EditText) main.findViewById(R.id.mobile)).setText("9876543210");
        details.setText("The depot was closed on Monday.");
        submit(main, AlertDialog.BUTTON_POSITIVE);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"inspector.theog@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Ration not given", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("The depot was closed on Monday.", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
