/*
 * Posts a report for one question, with its id and a report type id, in the background. The
 * response text is returned, but onPostExecute does nothing with it and no caller is told of the
 * outcome.
 */
package net.quadedex.waswarewenn.ysi.tasks;

import android.os.AsyncTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class SendReportTask extends AsyncTask<String, String, String> {

    @Override
    protected String doInBackground(String... params) {
        String html = "";
        try {
            // params order is url, idQuestion, idReportType; a missing entry throws inside the try
            // and ends in an empty result.
            Document doc = Jsoup.connect(params[0])
                    .data("idQuestion", params[1])
                    .data("idReportType", params[2])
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
    }
}
