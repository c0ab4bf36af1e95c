/*
 * Lists every stored answer next to its question, or shows a toast and closes when there are none.
 * Answers from DBAdapter.getAnswers are joined to getQuestionsAnswered through a HashMap keyed by
 * question id, which MyAnswersAdapter receives. When online, a banner is added at once and the
 * interstitial is posted to a Handler. Ad creation and the single fallback per ad kind follow the
 * same pattern as MainActivity, using the same JsonAdsEntity fields.
 */
package net.quadedex.waswarewenn.ysi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.vungle.publisher.VunglePub;

import java.util.HashMap;
import java.util.List;

import net.quadedex.waswarewenn.ysi.R;
import net.quadedex.waswarewenn.ysi.adapter.MyAnswersAdapter;
import net.quadedex.waswarewenn.ysi.ads.AdAdmobGenerator;
import net.quadedex.waswarewenn.ysi.ads.AdAppnextGenerator;
import net.quadedex.waswarewenn.ysi.ads.AdFacebookGenerator;
import net.quadedex.waswarewenn.ysi.ads.AdGenerator;
import net.quadedex.waswarewenn.ysi.ads.AdStartappGenerator;
import net.quadedex.waswarewenn.ysi.callbacks.AdsOnLoadFailedCallback;
import net.quadedex.waswarewenn.ysi.entity.Answer;
import net.quadedex.waswarewenn.ysi.entity.DBAdapter;
import net.quadedex.waswarewenn.ysi.entity.JsonAdsEntity;
import net.quadedex.waswarewenn.ysi.entity.Question;
import net.quadedex.waswarewenn.ysi.util.JsonAdsUtil;
import net.quadedex.waswarewenn.ysi.util.Util;

public class MyAnswersActivity extends AppCompatActivity implements AdsOnLoadFailedCallback {

    private DBAdapter dbAdapter;
    private ListView listViewAnswers;
    //Ad
    protected AdGenerator adGenerator;
    protected RelativeLayout relativeLayoutAd;
    /**
     * Flags that limit each ad kind to one fallback attempt; the interstitial flag also covers a
     * fallback started from the delayed post.
     */
    private boolean failedBanner = false;
    private boolean failedInterstitial = false;
    /**
     * Read once in onCreate, before the banner call and before the posted runnable that reads it
     * when it runs.
     */
    private JsonAdsEntity jsonAdsEntity;
    /**
     * Created during construction on the main thread and bound to its Looper, so posted work runs
     * on the UI thread; onDestroy clears everything still queued.
     */
    private final Handler handler = new Handler();

    //Vungle
    final VunglePub vunglePub = VunglePub.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_answers);

        // Must be loaded before the banner call below and before the delayed runnable reads it.
        jsonAdsEntity = JsonAdsUtil.readJsonAdsPreferences(this);

        //get ad RelativeLayout
        relativeLayoutAd = (RelativeLayout) findViewById(R.id.ad);

        // Created before the online check so the answer queries below always have it, whether or
        // not ads are set up.
        dbAdapter = new DBAdapter(this);

        // Ads are set up only when a connection is reported; offline, neither the banner nor the
        // delayed interstitial is started.
        if (Util.internetConnectionAvailable(getApplicationContext())) {
            //create and show banner
            createAndShowBanner(jsonAdsEntity.getMainNetworkBanner(), jsonAdsEntity.getMainPlacementIdBanner());
            //create and show interstitial

            // The interstitial is held back 4500 ms so it does not cover the list as soon as it
            // opens. onDestroy cancels it when the screen closes first.
            handler.postDelayed(new Runnable() {
                // Reads the main network and id when it runs, not when posted, and calls back into
                // this activity even if finish() was already called, unless onDestroy has cleared
                // the queue.
                public void run() {
                    createAndShowInterstitial(jsonAdsEntity.getMainNetworkInterstitial(), jsonAdsEntity.getMainPlacementIdInterstitial());
                }
            }, 4500);


        }

        // Both a null list and an empty one lead to the toast and finish() below.
        List<Answer> answers = dbAdapter.getAnswers();

        if (answers != null && answers.size() > 0) {
            List<Question> questions = dbAdapter.getQuestionsAnswered();
            // Keyed by question id so the adapter can find each answer's question; if two
            // questions share an id, the later one replaces the earlier.
            HashMap<Integer, Question> hashQuestions = new HashMap<Integer, Question>();
            for (Question question : questions) {
                hashQuestions.put(question.getId(), question);
            }

            // The adapter gets the application context, the answers in query order, and the
            // id-to-question map.
            MyAnswersAdapter myAnswersAdapter = new MyAnswersAdapter(getApplicationContext(), answers, hashQuestions);
            // The list view is looked up only in this branch, so it stays null when the activity
            // finishes for lack of answers.
            listViewAnswers = (ListView) findViewById(R.id.listViewMyAnswers);
            listViewAnswers.setAdapter(myAnswersAdapter);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.noQuestionsAnswered), Toast.LENGTH_SHORT).show();
            // finish() runs after ad setup, so a banner may already have been started; the
            // pending interstitial is cancelled in onDestroy.
            finish();
        }

    }

    /**
     * Same network matching as MainActivity: only STARTAPP, ADMOB and FACEBOOK add a banner, and
     * other names add nothing.
     */
    protected void createAndShowBanner(String bannerType, String bannerId) {

        switch (bannerType) {
            case "STARTAPP":
                adGenerator = new AdStartappGenerator();
                adGenerator.delegate = this;
                relativeLayoutAd.addView(adGenerator.generateBanner(this, bannerId));
                break;

            case "ADMOB":
                adGenerator = new AdAdmobGenerator();
                adGenerator.delegate = this;
                AdView adViewAdmob = (AdView) adGenerator.generateBanner(this, bannerId);
                // Create an ad request. Check your logcat output for the hashed device ID to
                // get test ads on a physical device. e.g.
                // "Use AdRequest.Builder.addTestDevice("ABCDEF012345") to get test ads on this device."
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
                // Start loading the ad in the background.
                adViewAdmob.loadAd(adRequest);
                relativeLayoutAd.addView(adViewAdmob);
                break;

            case "FACEBOOK":
                adGenerator = new AdFacebookGenerator();
                adGenerator.delegate = this;
                com.facebook.ads.AdView adViewFacebook = (com.facebook.ads.AdView) adGenerator.generateBanner(this, bannerId);
                relativeLayoutAd.addView(adViewFacebook);
                break;
        }

    }

    /**
     * Four network names are accepted. Each case replaces adGenerator and makes this activity the
     * delegate for failure callbacks.
     */
    protected void createAndShowInterstitial(String interstitialType, String interstitialId) {

        switch (interstitialType) {
            case "ADMOB":
                adGenerator = new AdAdmobGenerator();
                adGenerator.delegate = this;
                adGenerator.showInterstitial(this, interstitialId);
                break;

            case "STARTAPP":
                adGenerator = new AdStartappGenerator();
                adGenerator.delegate = this;
                adGenerator.showInterstitial(this, interstitialId);
                break;

            case "FACEBOOK":
                adGenerator = new AdFacebookGenerator();
                adGenerator.delegate = this;
                adGenerator.showInterstitial(this, interstitialId);
                break;

            case "APPNEXT":
                adGenerator = new AdAppnextGenerator();
                adGenerator.delegate = this;
                adGenerator.showInterstitial(this, interstitialId);
                break;
        }
    }

    @Override
    public void onFailedLoadBannerError() {
        // The first banner failure loads the error network's banner; the flag then stops any
        // further retry.
        if (!failedBanner) {
            createAndShowBanner(jsonAdsEntity.getErrorNetworkBanner(), jsonAdsEntity.getErrorPlacementIdBanner());
            failedBanner = true;
        }
    }

    @Override
    public void onFailedLoadInterstitialError() {
        // The first interstitial failure tries the error network once; later failures are ignored.
        if (!failedInterstitial) {
            createAndShowInterstitial(jsonAdsEntity.getErrorNetworkInterstitial(), jsonAdsEntity.getErrorPlacementIdInterstitial());
            failedInterstitial = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with vunglePub.onResume in onResume to forward both lifecycle edges to the Vungle
        // singleton.
        vunglePub.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        vunglePub.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null matches every token, so all pending posts are dropped. Once 4500 ms have
        // passed, the interstitial has already run and there is nothing left to cancel.
        handler.removeCallbacksAndMessages(null);
    }
}
