/*
 * Fetches a page of questions with a GET request in the background and returns its plain text.
 * That text is then parsed on the main thread into a list of Question objects with Gson, and the
 * list is passed to the delegate.
 */
package net.quadedex.waswarewenn.ysi.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import net.quadedex.waswarewenn.ysi.callbacks.QuestionSynchroCallback;
import net.quadedex.waswarewenn.ysi.entity.Question;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class QuestionDownloaderTask extends AsyncTask<String, String, String> {


    public QuestionSynchroCallback delegate = null;
    private Context context;
    List<Question> questions = null;

    public QuestionDownloaderTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        // A failed request returns this empty string, which the parsing step turns into a null
        // list.
        String html = "";
        try {
            Document doc = Jsoup.connect(params[0])
                    .data("query", "Java")
                    .userAgent("Mozilla")
                    .ignoreContentType(true)
                    .timeout(10000)
                    .get();
            // Convert html to string
            html = doc.text();


        } catch (Exception e) {
            e.printStackTrace();
        }

        return html;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onProgressUpdate(String... progreso) {
        super.onProgressUpdate(progreso);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(null);

        Type typeQuestion = null;
        try {
            Gson gson = new Gson();
            typeQuestion = new TypeToken<List<Question>>() {
            }.getType();
            // Gson returns null for empty input, and a parse exception leaves questions at its
            // initial null, so the delegate receives either a list or null.
            questions = gson.fromJson(result, typeQuestion);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // delegate has to be set before execute, since it is called without a null check.
        this.delegate.processDownloadQuestionsFinish(questions);

    }
}
