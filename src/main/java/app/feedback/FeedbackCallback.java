/*
 * Handles the result of the feedback submission request. Either outcome closes the feedback
 * activity and shows a toast, and only a response also empties the name, email and feedback
 * inputs.
 */
package app.feedback;

import android.widget.Toast;

import com.sydetor.fb.insta.downloader.R;
import com.sydetor.fb.insta.downloader.view.activity.FeedbackActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


public class FeedbackCallback implements Callback<Void> {

    public final FeedbackActivity activity;

    public FeedbackCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    /**
     * Retrofit calls this for any HTTP response, whatever its status code.
     */
    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        activity.finish();
        Toast.makeText(activity, activity.getString(R.string.feedback_submitted), Toast.LENGTH_LONG).show();
        activity.nameInput.setText("");
        activity.emailInput.setText("");
        activity.feedbackInput.setText("");
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        activity.finish();
        Toast.makeText(activity, "There was an error!", Toast.LENGTH_LONG).show();
    }
}
