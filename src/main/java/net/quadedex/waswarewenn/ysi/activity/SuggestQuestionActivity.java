/*
 * Lets the user suggest a new two-option question and sends it to the web service. onCreate reads
 * the saved language, using Util.SPAIN when none is stored; if that language is Spanish and
 * DBAdapter reports at least 100 unanswered questions, it shows a not-available layout instead of
 * the form. Otherwise the send button trims both fields, starts SendQuestionTask with this
 * activity as delegate, and hides itself. It stays hidden until processSendSuggestedQuestionFinish
 * either returns to MainActivity on an OK reply or shows the button again.
 */
package net.quadedex.waswarewenn.ysi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.rey.material.widget.Button;
import com.vungle.publisher.VunglePub;

import net.quadedex.waswarewenn.ysi.R;
import net.quadedex.waswarewenn.ysi.callbacks.SendQuestionCallback;
import net.quadedex.waswarewenn.ysi.entity.DBAdapter;
import net.quadedex.waswarewenn.ysi.tasks.SendQuestionTask;
import net.quadedex.waswarewenn.ysi.util.Util;

public class SuggestQuestionActivity extends AppCompatActivity implements SendQuestionCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private RelativeLayout layoutSuggest, layoutNoSuggestAvailable;
    private Button buttonSendQuestion;
    private DBAdapter dbAdapter;
    private int language;
    private TextView textViewRules;
    private Typeface typeface;
    private EditText editTextQuestion1, editTextQuestion2;
    final VunglePub vunglePub = VunglePub.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_suggest_question);

        SharedPreferences prefs = getSharedPreferences(Util.SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE);
        // The default here is Util.SPAIN, unlike readLanguage below, whose default is 0.
        language = prefs.getInt(Util.SHARED_PREFERENCES_KEY_LANGUAGE, Util.SPAIN);

        dbAdapter = new DBAdapter(this);
        // Example: 120 unanswered questions with Spanish selected gives the not-available layout;
        // 99 questions, or any other language, gives the form.
        if(dbAdapter.getQuestionWithoutAnswered().size() >= 100 && language == Util.SPAIN) {
            layoutSuggest = (RelativeLayout)findViewById(R.id.layoutSuggestQuestion);
            layoutNoSuggestAvailable = (RelativeLayout)findViewById(R.id.layoutSuggestNotAvailable);
            layoutSuggest.setVisibility(View.GONE);
            layoutNoSuggestAvailable.setVisibility(View.VISIBLE);
        } else {

            // Views are looked up only in this branch, so the button and edit texts stay null when
            // the gate applies; the callback that uses the button is reached only after a send
            // from this branch.
            textViewRules = (TextView) findViewById(R.id.textViewSuggestQuestionRules);
            typeface = Typeface.createFromAsset(getAssets(), "roboto.ttf");
            textViewRules.setTypeface(typeface);
            buttonSendQuestion = (Button) findViewById(R.id.buttonSendSuggestQuestion);
            buttonSendQuestion.setTypeface(typeface);
            editTextQuestion1 = (EditText) findViewById(R.id.editTextQuestion1);
            editTextQuestion2 = (EditText) findViewById(R.id.editTextQuestion2);
            editTextQuestion1.setTypeface(typeface);
            editTextQuestion2.setTypeface(typeface);

            buttonSendQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String url = getString(R.string.ws_url) + getString(R.string.ws_page_send_suggested_question);
                    String option1 = editTextQuestion1.getText().toString();
                    option1 = option1.trim();
                    String option2 = editTextQuestion2.getText().toString();
                    option2 = option2.trim();
                    // The length check runs after trim, so fields that hold only whitespace count as
                    // empty.
                    if (option1.length() > 0 && option2.length() > 0) {
                        // The language is read again at send time with a default of 0, so a
                        // missing preference is sent as "0".
                        int language = readLanguage();

                        SendQuestionTask sendQuestionTask = new SendQuestionTask(v.getContext());
                        sendQuestionTask.delegate = SuggestQuestionActivity.this;
                        // Arguments in order: url, the two options, the language as text, and the
                        // question type.
                        sendQuestionTask.execute(url, option1, option2, language + "", Util.QUESTION_TYPE + "");
                        // The button is hidden to block a second send; the callback shows it again
                        // when the send failed.
                        buttonSendQuestion.setVisibility(View.INVISIBLE);
                    } else {
                        Toast.makeText(v.getContext(), "Rellene los dos campos", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }


    @Override
    public void processSendSuggestedQuestionFinish(Object output) {
        // The output is cast to String; a null reply, or any reply without "OK", counts as a
        // failure.
        String result = (String) output;
        // Only the server's OK returns to MainActivity; otherwise the form stays for another try.
        if (result != null && result.contains("OK")) {
            Toast.makeText(getApplicationContext(), "Hemos registrado su pregunta, gracias por colaborar", Toast.LENGTH_SHORT).show();
            Intent intentMainActivity = new Intent(this, MainActivity.class);
            startActivity(intentMainActivity);
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "No se ha podido enviar su pregunta, inténtelo de nuevo", Toast.LENGTH_SHORT).show();
            // Shows the button that was hidden at send time again, so the user can retry.
            buttonSendQuestion.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns 0 when no language has been saved.
     */
    private int readLanguage() {
        SharedPreferences prefs = getSharedPreferences(Util.SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE);
        int language = prefs.getInt(Util.SHARED_PREFERENCES_KEY_LANGUAGE, 0);
        return language;
    }

    /**
     * These Google API client callbacks have empty bodies, so connect, suspend and failure events
     * cause no action in this activity.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        vunglePub.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        vunglePub.onResume();
    }
}
