/*
 * Splash screen that, when online, starts three background jobs and then opens MainActivity. It
 * fetches the ads configuration, downloads questions for the chosen language and upserts them into
 * the local question table, and posts unsynchronised answers as JSON to the web service, marking
 * them synchronised on an OK reply. The fields synchroAnswerFinish, downloadAndUpdateQuestions and
 * downloadAdsConfiguration record which jobs have ended. MainActivity opens one second after the
 * question download returns, without waiting for the other jobs; when offline, it opens at once.
 */
package net.quadedex.waswarewenn.ysi.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vungle.publisher.VunglePub;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.quadedex.waswarewenn.ysi.R;
import net.quadedex.waswarewenn.ysi.callbacks.AdsConfigurationCallback;
import net.quadedex.waswarewenn.ysi.callbacks.QuestionSynchroCallback;
import net.quadedex.waswarewenn.ysi.entity.Answer;
import net.quadedex.waswarewenn.ysi.entity.DBAdapter;
import net.quadedex.waswarewenn.ysi.entity.JsonAdsEntity;
import net.quadedex.waswarewenn.ysi.entity.MySqlHelper;
import net.quadedex.waswarewenn.ysi.entity.Question;
import net.quadedex.waswarewenn.ysi.tasks.JsonAdsDownloader;
import net.quadedex.waswarewenn.ysi.util.Util;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class SplashActivity extends AppCompatActivity implements AdsConfigurationCallback {

    private Typeface typeface;
    private TextView textViewSynchro;
    private MySqlHelper sqlHelper;
    /**
     * Opened writable in onCreate and closed by QuestionUpdaterDataBaseTask when that task ends,
     * so it cannot be used afterwards.
     */
    private SQLiteDatabase db;
    private DBAdapter dbAdapter;
    private int language;
    /**
     * The list that SynchroTask sends; onPostExecute marks this same list as synchronised, so it
     * must match what was serialised.
     */
    private List<Answer> answers;
    /**
     * synchroAnswerFinish and downloadAndUpdateQuestions are also set when their jobs throw while
     * being started, not only when the jobs complete.
     */
    private boolean synchroAnswerFinish = false;
    private boolean downloadAndUpdateQuestions = false;
    private boolean downloadAdsConfiguration = false;
    final VunglePub vunglePub = VunglePub.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        vunglePub.init(this, getString(R.string.vungle));

        // getExtras() is null when the activity is started without extras, so this line relies on
        // the "language" extra that SelectLanguageActivity always adds.
        language = getIntent().getExtras().getInt("language");

        dbAdapter = new DBAdapter(this);
        typeface = Typeface.createFromAsset(getAssets(), "roboto.ttf");
        textViewSynchro = (TextView)findViewById(R.id.textViewSynchro);
        textViewSynchro.setTypeface(typeface);
        sqlHelper = new MySqlHelper(getApplicationContext());
        db = sqlHelper.getWritableDatabase();

        // When offline, no job is started and the else branch opens MainActivity directly.
        if(Util.internetConnectionAvailable(getApplicationContext())) {

            //Configuration of ads
            try {
                JsonAdsDownloader jsonAdsDownloader = new JsonAdsDownloader(this);
                // The delegate receives processAdsConfigurationFinished when the ads download
                // completes.
                jsonAdsDownloader.delegate = this;
                jsonAdsDownloader.execute(getString(R.string.url_ads));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The URL template contains placeholder tokens from Util, which are replaced with the
            // range bounds, the question type and the language; for example, with language 3 the
            // PARAM_LANGUAGE token becomes "3", while both bounds become "0".
            String urlDownloadQuestions = getString(R.string.ws_url) + getString(R.string.ws_page_download_questions);
            //Download new questions from webservice and stored in dataBase
            try {
                dbAdapter.getLastQuestionDownloaded();
                int idLastQuestionDownloaded = 0;

                int idLastQuestionDownloadedPlusDelta = 0;
                urlDownloadQuestions = urlDownloadQuestions.replace(Util.PARAM_INIT, idLastQuestionDownloaded+"");
                urlDownloadQuestions = urlDownloadQuestions.replace(Util.PARAM_END, idLastQuestionDownloadedPlusDelta + "");
                urlDownloadQuestions = urlDownloadQuestions.replace(Util.PARAM_QUESTION_TYPE, Util.QUESTION_TYPE+"");
                urlDownloadQuestions = urlDownloadQuestions.replace(Util.PARAM_LANGUAGE, language+"");
                // Its onPostExecute starts the database update and schedules the move to
                // MainActivity.
                QuestionDownloaderTask questionDownloader = new QuestionDownloaderTask();
                questionDownloader.execute(urlDownloadQuestions);

            } catch (Exception e) {
                e.printStackTrace();
                downloadAndUpdateQuestions = true;
            }


            //Synchronize answer stored in local database with service
            try {
                // Gson serialises the list into a JSON array, which is sent as the "answers" form
                // field.
                answers = dbAdapter.getAnswersWithoutSynchro();
                Gson gson = new Gson();
                String answersToJson = gson.toJson(answers);
                String urlSynchroAnswers = getString(R.string.ws_url) + getString(R.string.ws_page_synchro);
                SynchroTask synchroTask = new SynchroTask(getApplicationContext());
                synchroTask.execute(urlSynchroAnswers, answersToJson);
            } catch (Exception e) {
                e.printStackTrace();
                // Counts the synchro step as done when it cannot be started.
                synchroAnswerFinish = true;
            }

        } else {
            // Offline, the splash screen opens MainActivity directly and finishes.
            startMainActivity();
            finish();
        }
    }

    /**
     * Start the main activity
     */
    private void startMainActivity() {
        Intent intentMainActivity = new Intent(this, MainActivity.class);
        startActivity(intentMainActivity);
    }

    @Override
    public void processAdsConfigurationFinished(JsonAdsEntity jsonAdsEntity) {
        // Only records that the download ended; the received entity is not read here.
        downloadAdsConfiguration = true;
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

    /**
     * Task to update de question table in database
     */
    class QuestionUpdaterDataBaseTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            // params[0] is the downloaded page text; when it is empty or cannot be parsed, there
            // are no questions to store.
            String result = params[0];
            List<Question> questions = new ArrayList<>();

            try {
                Gson gson = new Gson();
                Type typeQuestion = new TypeToken<List<Question>>() {}.getType();
                // Gson returns null for empty input, which the null check below handles; a parse
                // exception leaves the empty list in place.
                questions = gson.fromJson(result, typeQuestion);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if(db != null && questions != null) {
                    for (Question question : questions) {

                        try {
                            // Upsert for each question: a new row is inserted with active set to
                            // 1.
                            String query = "INSERT INTO question (id, answer1, answer2, numAnswers1, numAnswers2, active) " +
                                    "VALUES (?, ?, ?, ?, ?, 1) ";
                            db.execSQL(query, new Object[]{question.getId(), question.getAnswer1(), question.getAnswer2(),
                                    question.getNumAnswers1(), question.getNumAnswers2()});
                        } catch (Exception e) {
                            // If the insert throws, the row with that id is updated instead and
                            // active keeps its stored value; an exception in this update is not
                            // caught per item, so it ends the loop and skips the remaining
                            // questions.
                            String query = "UPDATE question SET answer1 = ?, answer2 = ?, " +
                                    "numAnswers1 = ?, numAnswers2 = ? " +
                                    "WHERE id = ?  ";
                            db.execSQL(query, new Object[]{question.getAnswer1(), question.getAnswer2(),
                                    question.getNumAnswers1(), question.getNumAnswers2(), question.getId()});
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after success or failure, closing the shared db and marking the question
                // step as done.
                db.close();
                downloadAndUpdateQuestions = true;
                if(synchroAnswerFinish) {

                }
            }
            return "OK";
        }
    }

    /**
     * Asyc Task to synchro answer given by user
     */
    class SynchroTask extends AsyncTask<String, String, String> {

        public QuestionSynchroCallback delegate = null;

        private Context context;

        public SynchroTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {


            String html = "";
            try
            {
                // POSTs to params[0] with the JSON in the "answers" field; the 10000 ms timeout
                // limits the wait, and ignoreContentType lets a non-HTML reply be read.
                Document doc = Jsoup.connect(params[0])
                        .data("query", "Java")
                        .data("answers", params[1])
                        .userAgent("Mozilla")
                        .ignoreContentType(true)
                        .timeout(10000)
                        .post();
                // doc.text() gives the reply as plain text, which onPostExecute searches for "OK";
                // on any failure the empty string is returned instead.
                html = doc.text();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return html;

        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        }

        @Override
        protected void onProgressUpdate(String... progreso)
        {
            super.onProgressUpdate(progreso);
        }

        @Override
        protected void onPostExecute(String result)
        {

            super.onPostExecute(null);
            try {
                // The server reply counts as success when it contains "OK" anywhere; only then are
                // the answers that were sent marked as synchronised.
                if (result != null && result.contains("OK")) {
                    for (Answer answer : answers) {
                        dbAdapter.setAnswerAsSynchronized(answer);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                // Set whether or not the reply was OK, and even when marking an answer throws.
                synchroAnswerFinish = true;
                if(downloadAndUpdateQuestions) {

                }
            }
        }
    }

    /**
     * Task to download new question
     */
    class QuestionDownloaderTask extends AsyncTask<String, String, String> {

        List<Question> questions = null;

        @Override
        protected String doInBackground(String... params) {

            String html = "";
            try
            {
                // GET of the question URL; the reply text, or "" on failure, goes to
                // onPostExecute.
                Document doc = Jsoup.connect(params[0])
                        .data("query", "Java")
                        .userAgent("Mozilla")
                        .ignoreContentType(true)
                        .timeout(10000)
                        .get();
                html = doc.text();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return html;
        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        }

        @Override
        protected void onProgressUpdate(String... progreso)
        {
            super.onProgressUpdate(progreso);
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(null);

            try {

                // The update runs as a separate AsyncTask so the inserts stay off the main thread;
                // it receives the raw text even when that text is empty.
                QuestionUpdaterDataBaseTask questionUpdaterDataBaseTask = new QuestionUpdaterDataBaseTask();
                questionUpdaterDataBaseTask.execute(result);

            } catch (Exception e) {
                downloadAndUpdateQuestions = true;
            }

        // The Handler is created on the main thread, so the Runnable runs there after 1000 ms;
        // this is the only online path to MainActivity, and it does not wait for the database
        // update or the answer synchro.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable(){
            public void run(){
                startMainActivity();
                finish();
                }
            }, 1000L);
        }
    }
}
