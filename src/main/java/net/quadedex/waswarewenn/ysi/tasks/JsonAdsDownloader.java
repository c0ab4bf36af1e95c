/*
 * Downloads an ad configuration page off the main thread, pulls a JSON list out of its text and
 * picks one entry at random. The entry is saved to shared preferences through JsonAdsUtil and then
 * handed to the delegate on the main thread; any exception yields an empty JsonAdsEntity instead.
 */
package net.quadedex.waswarewenn.ysi.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Random;

import net.quadedex.waswarewenn.ysi.callbacks.AdsConfigurationCallback;
import net.quadedex.waswarewenn.ysi.entity.JsonAdsEntity;
import net.quadedex.waswarewenn.ysi.util.JsonAdsUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class JsonAdsDownloader extends AsyncTask<String, String, JsonAdsEntity> {


    public AdsConfigurationCallback delegate = null;
    private Context context;
    private int index;

    public JsonAdsDownloader(Context context) {
        this.context = context;
    }

    @Override
    protected JsonAdsEntity doInBackground(String... params) {
        // nextInt(2) gives 0 or 1, so only the first two list entries can be chosen; with a
        // one-entry list, drawing 1 throws and ends in the catch block.
        index = new Random().nextInt(2);
        JsonAdsEntity json = null;
        try {
            // The page text is split on the #JSON# marker and element 1 is parsed: for head #JSON#
            // [..] #JSON# tail that is [..]. Text without the marker has only element 0, so it
            // throws.
            Document doc = Jsoup.connect(params[0])
                    .data("query", "Java")
                    .userAgent("Mozilla")
                    .ignoreContentType(true)
                    .timeout(10000)
                    .get();
            // Take the JSON part of the page text
            String html = doc.text().split("#JSON#")[1];

            Type type = new TypeToken<List<JsonAdsEntity>>() {
            }.getType();
            Gson gson = new Gson();
            List<JsonAdsEntity> listJsonAdsEntity = gson.fromJson(html, type);
            // select item to be showed randomly and update sharedpreferences
            JsonAdsUtil.updateJsonAdsPreferences(context, listJsonAdsEntity.get(index));
            json = listJsonAdsEntity.get(index);


        } catch (Exception ex) {
            Log.e("JsonAdsDownloader", ex.getMessage());
            json = new JsonAdsEntity();
        }
        return json;
    }

    @Override
    protected void onPostExecute(JsonAdsEntity result) {
        super.onPostExecute(result);
        // delegate must be assigned before execute, because it is used here without a check.
        this.delegate.processAdsConfigurationFinished(result);

    }
}
