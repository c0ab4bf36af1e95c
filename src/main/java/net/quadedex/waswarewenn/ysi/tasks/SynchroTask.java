/*
 * Posts the given answers to the URL in params[0] in the background and hands the response text to
 * the delegate's processSynchroScoreFinish on the main thread.
 */
package net.quadedex.waswarewenn.ysi.tasks;

import android.content.Context;
import android.os.AsyncTask;

import net.quadedex.waswarewenn.ysi.callbacks.QuestionSynchroCallback;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class SynchroTask extends AsyncTask<String, String, String> {

    public QuestionSynchroCallback delegate = null;
    private Context context;

    public SynchroTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        String html = "";
        try {
            // params[1] is sent as the answers field as given; a failed request or a missing
            // params entry leaves the result an empty string.
            Document doc = Jsoup.connect(params[0])
                    .data("query", "Java")
                    .data("answers", params[1])
                    .userAgent("Mozilla")
                    .ignoreContentType(true)
                    .timeout(10000)
                    .post();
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
        // super receives null, which the base AsyncTask ignores; the real result goes to the
        // delegate, which must be set before execute because it is used without a check.
        super.onPostExecute(null);

        // Pass the server response to the callback
        this.delegate.processSynchroScoreFinish(result);
    }
}
