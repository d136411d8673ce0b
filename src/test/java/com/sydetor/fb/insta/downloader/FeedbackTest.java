/*
 * Opens FeedbackActivity the way a user reaches it: the toolbar's show-rate item opens the rate
 * dialog, its Later view starts the feedback activity, and the captured intent is built into a
 * running activity. fill() sets the three inputs and clicks submit. A blank email must show field
 * errors and a toast and post nothing. A filled form must be posted to WebStub as form fields,
 * after which the inputs are emptied and the activity finishes.
 */
package com.sydetor.fb.insta.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sydetor.fb.insta.downloader.view.activity.FeedbackActivity;
import com.sydetor.fb.insta.downloader.view.activity.HomeActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import webstub.WebStub;

/**
 * The feedback form, opened from the rate dialog's Later (menu item "show rate").
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    FeedbackActivity feedback;

    @Before
    public void openFromTheRateDialog() throws Exception {
        WebStub.start();
        WebStub.reset();
        HomeActivity home = TestSupport.launch();
        HistoryTest.tapMenuItem(home.mToolbar.getMenu(), R.id.action_show_rate);
        // exitDialog is the dialog the show-rate item opened; its Later view leads to the feedback
        // form.
        home.exitDialog.findViewById(R.id.tv_later).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the activity is built from it here.
        feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    @Test
    public void aBlankFieldShowsTheErrorsAndPostsNothing() {
        // The email is a single space, which counts as blank.
        fill("Ann", " ", "Nice app");
        assertEquals(feedback.getString(R.string.valid_name), feedback.nameInput.getError().toString());
        assertEquals(feedback.getString(R.string.valid_email), feedback.emailInput.getError().toString());
        assertEquals(feedback.getString(R.string.fill_field), ShadowToast.getTextOfLatestToast());
        // Half a second of main-looper time gives any posted submission the chance to run before
        // checking that none was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(WebStub.forms().isEmpty());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void aFilledFormIsPostedThenClearedAndClosed() {
        fill("Ann", "ann@mail.example", "Nice app");
        // The assertions below run only once the activity is finishing.
        TestSupport.waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_submitted), ShadowToast.getTextOfLatestToast());
        // The first recorded form; the keys are the field names the activity sends.
        Map<String, String> form = WebStub.forms().get(0);
        assertEquals("Ann", form.get("entry.302435211"));
        assertEquals("ann@mail.example", form.get("entry.550505199"));
        assertEquals("Nice app", form.get("entry.264646940"));
        assertEquals("", feedback.nameInput.getText().toString());
        assertEquals("", feedback.emailInput.getText().toString());
        assertEquals("", feedback.feedbackInput.getText().toString());
    }

    void fill(String name, String email, String message) {
        feedback.nameInput.setText(name);
        feedback.emailInput.setText(email);
        feedback.feedbackInput.setText(message);
        feedback.findViewById(R.id.submit_button).performClick();
    }
}
