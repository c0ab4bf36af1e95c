/*
 * Posts a suggested question to the URL in params[0], sending its two answers, a language and a
 * question type flagged with addQuestionMobile=true. The response text is then passed to the
 * delegate on the main thread.
 */
package net.quadedex.waswarewenn.ysi.tasks;

import android.content.Context;
import android.os.AsyncTask;

import net.quadedex.waswarewenn.ysi.callbacks.SendQuestionCallback;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class SendQuestionTask extends AsyncTask<String, String, String> {


    public SendQuestionCallback delegate = null;

    private Context context;

    public SendQuestionTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {

        String html = "";
        try {
            // Expects five params: url, option1, option2, language and questionType. Fewer throws
            // inside the try and, like a network error, yields an empty response string.
            Document doc = Jsoup.connect(params[0])
                    .data("option1", params[1])
                    .data("option2", params[2])
                    .data("language", params[3])
                    .data("questionType", params[4])
                    .data("addQuestionMobile", "true")
                    .data("query", "Java")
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
        super.onPostExecute(null);

        // delegate has to be set before execute; result is either the page text or an empty
        // string.
        this.delegate.processSendSuggestedQuestionFinish(result);

    }
}
