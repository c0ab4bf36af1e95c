/*
 * Shows the home menu, where four tappable layouts lead to playing, reviewing answers, suggesting
 * a question, or the publisher's store page. When the device is online it also adds a banner and
 * an interstitial. Ad networks and placement ids come from a JsonAdsEntity read once in onCreate.
 * Each create method picks a generator by network name and makes this activity its delegate, so a
 * failed load comes back through onFailedLoad…, which retries once with the error network.
 * Question counts come from DBAdapter. After more than 10 answers, a rate-us dialog appears on
 * launch until the user accepts it.
 */
package net.quadedex.waswarewenn.ysi.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.vungle.publisher.VunglePub;

import me.drakeet.materialdialog.MaterialDialog;

import net.quadedex.waswarewenn.ysi.R;
import net.quadedex.waswarewenn.ysi.ads.AdAdmobGenerator;
import net.quadedex.waswarewenn.ysi.ads.AdAppnextGenerator;
import net.quadedex.waswarewenn.ysi.ads.AdFacebookGenerator;
import net.quadedex.waswarewenn.ysi.ads.AdGenerator;
import net.quadedex.waswarewenn.ysi.ads.AdStartappGenerator;
import net.quadedex.waswarewenn.ysi.callbacks.AdsOnLoadFailedCallback;
import net.quadedex.waswarewenn.ysi.entity.DBAdapter;
import net.quadedex.waswarewenn.ysi.entity.JsonAdsEntity;
import net.quadedex.waswarewenn.ysi.util.JsonAdsUtil;
import net.quadedex.waswarewenn.ysi.util.Util;

public class MainActivity extends Activity implements AdsOnLoadFailedCallback {

    //members ad
    protected AdGenerator adGenerator;
    /**
     * Receives the banner view from createAndShowBanner; this class adds views to it but never
     * removes any.
     */
    protected RelativeLayout relativeLayoutAd;

    //members layout
    private MaterialDialog mMaterialDialog;
    private RelativeLayout layoutMain;
    private RelativeLayout layoutPlay;
    private RelativeLayout layoutMyAnswers;
    private RelativeLayout layoutSuggestQuestion;
    private RelativeLayout layoutAboutUs;

    //members database
    private DBAdapter dbAdapter;
    /**
     * Set in onCreate and recomputed on each Play tap; only the recomputed value decides whether
     * PlayActivity opens.
     */
    private boolean questionsAvailables;
    private int questionsAnswered;

    //alerts
    public static final String SHOW_ALERT = "showAlert";

    //members to control ad error
    private boolean failedBanner = false;
    /**
     * Set after the first interstitial fallback so that a later failure starts no further attempt;
     * failedBanner does the same for banners.
     */
    private boolean failedInterstitial = false;

    //members typeFace
    private Typeface typeface;
    private TextView textViewPlay;
    private TextView textViewSuggestQuestion;
    private TextView textViewAboutUs;

    /**
     * Supplies the main and error network names and placement ids for both ad kinds, used by
     * onCreate and by the failure callbacks.
     */
    private JsonAdsEntity jsonAdsEntity;

    //Vungle
    final VunglePub vunglePub = VunglePub.getInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById call, or the lookups return null.
        setContentView(R.layout.activity_main);

        // Read before the ad calls below, which take their network names and ids from it.
        jsonAdsEntity = JsonAdsUtil.readJsonAdsPreferences(this);

        //get ad RelativeLayout
        relativeLayoutAd = (RelativeLayout) findViewById(R.id.ad);
        // Ads are requested only when a connection is reported; offline, no ad view is added and
        // no interstitial starts.
        if (Util.internetConnectionAvailable(getApplicationContext())) {
            //create and show banner
            createAndShowBanner(jsonAdsEntity.getMainNetworkBanner(), jsonAdsEntity.getMainPlacementIdBanner());
            //create and show interstitial
            createAndShowInterstitial(jsonAdsEntity.getMainNetworkInterstitial(), jsonAdsEntity.getMainPlacementIdInterstitial());
        }

        //dbAdapter
        dbAdapter = new DBAdapter(this);
        // Only whether the unanswered list is empty matters here; the list is fetched just to take
        // its size.
        questionsAvailables = dbAdapter.getQuestionWithoutAnswered().size() > 0;
        // Cached for the My Answers tap. For example, if the stored answered list grows from 0 to
        // 1 while another activity is on top, the next onResume sets this to 1, and the tap then
        // opens MyAnswersActivity instead of showing the toast.
        questionsAnswered = dbAdapter.getQuestionsAnswered().size();

        //member layout
        layoutPlay = (RelativeLayout) findViewById(R.id.layoutPlay);
        layoutMyAnswers = (RelativeLayout) findViewById(R.id.layoutMyAnswers);
        layoutSuggestQuestion = (RelativeLayout) findViewById(R.id.layoutSuggestQuestion);
        layoutAboutUs = (RelativeLayout) findViewById(R.id.layoutAboutUs);

        // textView
        typeface = Typeface.createFromAsset(getAssets(), "roboto.ttf");
        textViewPlay = (TextView) findViewById(R.id.textViewPlay);
        textViewPlay.setTypeface(typeface);
        textViewSuggestQuestion = (TextView) findViewById(R.id.textViewSuggestQuestion);
        textViewSuggestQuestion.setTypeface(typeface);
        textViewAboutUs = (TextView) findViewById(R.id.textViewAboutUs);
        textViewAboutUs.setTypeface(typeface);

        layoutPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queried again on every tap rather than trusting the onCreate value, since the
                // stored answers can change while this activity stays alive.
                questionsAvailables = dbAdapter.getQuestionWithoutAnswered().size() > 0;
                if (questionsAvailables) {
                    //Go to play activity
                    Intent intentPlayActivity = new Intent(v.getContext(), PlayActivity.class);
                    MainActivity.this.startActivity(intentPlayActivity);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.noMoreQuestions), Toast.LENGTH_SHORT).show();
                }
            }
        });

        layoutMyAnswers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the count cached by onCreate or onResume, not a fresh query.
                if (questionsAnswered > 0) {
                    //Go to my answers activity
                    Intent intentMyAnswersActivity = new Intent(v.getContext(), MyAnswersActivity.class);
                    MainActivity.this.startActivity(intentMyAnswersActivity);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.noQuestionsAnswered), Toast.LENGTH_SHORT).show();
                }
            }
        });

        layoutSuggestQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Go to suggest question activity
                Intent intentSuggestQuestionActivity = new Intent(v.getContext(), SuggestQuestionActivity.class);
                MainActivity.this.startActivity(intentSuggestQuestionActivity);
            }
        });

        layoutAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tries the market: scheme first. If no activity handles it,
                    // ActivityNotFoundException leads to the https store page, which is started
                    // without a catch of its own.
                    MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getString(R.string.publisherAccountName))));
                } catch (android.content.ActivityNotFoundException anfe) {
                    MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.publisherAccountName))));
                }
            }
        });

        // A fresh query that must be strictly greater than 10: with exactly 10 answers no dialog
        // appears, with 11 it depends on the stored SHOW_ALERT flag.
        if(dbAdapter.getQuestionsAnswered().size()>10){
            showRateUs();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume to the Vungle singleton, paired with the onPause forwarding below.
        vunglePub.onResume();
        // Refreshes the cached count so the My Answers tap reflects answers saved while this
        // activity was in the background.
        questionsAnswered = dbAdapter.getQuestionsAnswered().size();
    }

    @Override
    public void onFailedLoadBannerError() {
        // On the first banner failure this loads the error network's banner and sets the flag, so
        // a failure of that fallback ends here instead of retrying again.
        if (!failedBanner) {
            createAndShowBanner(jsonAdsEntity.getErrorNetworkBanner(), jsonAdsEntity.getErrorPlacementIdBanner());
            failedBanner = true;
        }
    }

    @Override
    public void onFailedLoadInterstitialError() {
        // Same single retry as for banners, using the error network's interstitial id.
        if (!failedInterstitial) {
            createAndShowInterstitial(jsonAdsEntity.getErrorNetworkInterstitial(), jsonAdsEntity.getErrorPlacementIdInterstitial());
            failedInterstitial = true;
        }
    }

    /**
     * Matches the network name exactly and case-sensitively. Any other value, including APPNEXT,
     * which only the interstitial method accepts, adds nothing. A null name throws
     * NullPointerException from the string switch.
     */
    protected void createAndShowBanner(String bannerType, String bannerId) {

        switch (bannerType) {
            case "STARTAPP":
                adGenerator = new AdStartappGenerator();
                // Set before the banner is generated, so this activity is the generator's callback
                // target from the start.
                adGenerator.delegate = this;
                relativeLayoutAd.addView(adGenerator.generateBanner(this, bannerId));
                break;

            case "ADMOB":
                adGenerator = new AdAdmobGenerator();
                adGenerator.delegate = this;
                // The generator must return an AdMob AdView here or the cast throws. Unlike the
                // other two networks, this banner is loaded with an AdRequest before it is
                // attached.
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
                // Cast to the Facebook AdView type; a generator returning any other view type
                // makes this throw ClassCastException.
                com.facebook.ads.AdView adViewFacebook = (com.facebook.ads.AdView) adGenerator.generateBanner(this, bannerId);
                relativeLayoutAd.addView(adViewFacebook);
                break;
        }

    }

    /**
     * Accepts four network names, one more than banners, and unmatched names show nothing. Each
     * case replaces adGenerator. Since onCreate creates the banner first, the field refers to the
     * interstitial's generator once both have started.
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

    private void showRateUs() {
        // The preferences file is named after the app_name string, and SHOW_ALERT defaults to true
        // when it has never been stored, so the dialog shows on a first qualifying launch.
        SharedPreferences prefs = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        // Created up front so the positive button's listener can capture it as a final local.
        final SharedPreferences.Editor editor = prefs.edit();
        boolean showAlert = prefs.getBoolean(SHOW_ALERT, true);
        if (showAlert) {
            mMaterialDialog = new MaterialDialog(this)
                    .setTitle(getString(R.string.voteAppTitle))
                    .setMessage(getString(R.string.voteAppDescription))
                    .setNegativeButton(getString(R.string.voteAppDontShow), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    })
                    .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stored with commit, which writes synchronously before the store is
                            // opened, so later launches skip the dialog even if the app is closed
                            // from the store.
                            editor.putBoolean(SHOW_ALERT, false);
                            editor.commit();
                            // Without a store app, the store's web page opens instead.
                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                            mMaterialDialog.dismiss();
                        }
                    });
            // The dialog is shown only when the flag is still true; otherwise this method returns
            // without building anything.
            mMaterialDialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with vunglePub.onResume in onResume so the Vungle singleton sees both lifecycle
        // edges.
        vunglePub.onPause();
    }
}
