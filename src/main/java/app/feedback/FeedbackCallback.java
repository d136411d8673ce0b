package app.feedback;

import android.widget.Toast;

import com.sydetor.fb.insta.downloader.R;
import com.sydetor.fb.insta.downloader.view.activity.FeedbackActivity;

import o.d;
import o.f_2;
import o.g0;

/**
 * Both outcomes finish the activity. Success also shows a toast and clears the three inputs.
 */
public class FeedbackCallback implements f_2<Void> {

    public final FeedbackActivity activity;

    public FeedbackCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d<Void> call, g0<Void> response) {
        activity.finish();
        // finish() only schedules teardown, so the activity still serves as the toast's Context.
        Toast.makeText(activity, activity.getString(R.string.feedback_submitted), Toast.LENGTH_LONG).show();
        activity.nameInput.setText("");
        activity.emailInput.setText("");
        activity.messageInput.setText("");
    }

    @Override
    public void a(d<Void> call, Throwable t) {
        activity.finish();
        Toast.makeText(activity, "There was an error!", Toast.LENGTH_LONG).show();
    }
}
