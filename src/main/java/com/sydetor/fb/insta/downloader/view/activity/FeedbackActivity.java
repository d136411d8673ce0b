/*
 * Collects a name, email and feedback text and posts them to a Google Forms endpoint through
 * Retrofit, with the response handled by FeedbackCallback. The three input fields are looked up
 * once in onCreate and read again on each submit click.
 */
package com.sydetor.fb.insta.downloader.view.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.feedback.FeedbackCallback;
import app.network.FormApi;

import com.sydetor.fb.insta.downloader.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import retrofit2.Retrofit;


public class FeedbackActivity extends AppCompatActivity {

    public EditText feedbackInput;
    public EditText nameInput;
    public EditText emailInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing);
        collapsingToolbarLayout.setTitle(getString(R.string.app_name));
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        feedbackInput = findViewById(R.id.feedback_input);
        nameInput = findViewById(R.id.name_input);
        emailInput = findViewById(R.id.email_input);

        findViewById(R.id.submit_button).setOnClickListener(view -> {
            // If any field is blank after trimming, all three fields get an error message, even
            // those already filled, and nothing is sent. Otherwise a new Retrofit client is built
            // on each click, and the untrimmed text goes out asynchronously through enqueue, so
            // the click handler returns at once.
            if (feedbackInput.getText().toString().trim().length() == 0 || nameInput.getText().toString().trim().length() == 0 || emailInput.getText()
                .toString()
                .trim()
                .length() == 0) {
                feedbackInput.setError(getString(R.string.feedback_input_hint));
                nameInput.setError(getString(R.string.valid_name));
                emailInput.setError(getString(R.string.valid_email));
                Toast.makeText(this, getString(R.string.fill_field), Toast.LENGTH_LONG).show();
            } else
                new Retrofit.Builder().baseUrl("https://docs.google.com/forms/d/e/")
                    .build()
                    .create(FormApi.class)
                    .submitForm(nameInput.getText().toString(), emailInput.getText().toString(), feedbackInput.getText().toString())
                    .enqueue(new FeedbackCallback(FeedbackActivity.this));
        });
    }
}
