/*
 * Runs a two-option question game: it loads the questions not yet answered from the local
 * database, shows one at a time and stores each vote. After a vote it shows the vote split as
 * percentages on the two buttons and a mood icon on the share button, then moves to the next
 * question after four seconds. Two counters, advanced on every answer, decide when an interstitial
 * or a full-screen native ad appears. A banner is requested at start, and ad load failures fall
 * back to a second network named in the stored ad settings. Sharing writes a screenshot once
 * storage permission is granted, reporting sends a report and skips the question, and the back key
 * offers a rating dialog.
 */
package net.quadedex.waswarewenn.ysi.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.vungle.publisher.VunglePub;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import net.quadedex.waswarewenn.ysi.R;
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
import net.quadedex.waswarewenn.ysi.entity.Report;
import net.quadedex.waswarewenn.ysi.entity.ReportType;
import net.quadedex.waswarewenn.ysi.tasks.SendReportTask;
import net.quadedex.waswarewenn.ysi.util.JsonAdsUtil;
import net.quadedex.waswarewenn.ysi.util.Util;

/**
 * Implements the load-failure callback so that each ad generator created here, with this activity
 * as its delegate, can report failures back to the two fallback methods below.
 */
public class PlayActivity extends AppCompatActivity implements AdsOnLoadFailedCallback {


    public static final String SHOW_ALERT = "showAlert";
    /**
     * Tags the storage permission request so onRequestPermissionsResult can tell its result apart
     * from other requests.
     */
    private static final int MY_REQUEST_CODE = 300;
    /**
     * Position in questions of the question on screen; it only moves forward, inside the delayed
     * task after a vote.
     */
    private int questionIndex = 0;
    private Question actualQuestion;
    /**
     * Loaded once in onCreate and never reloaded, so answers stored during this session do not
     * shrink it.
     */
    private List<Question> questions;

    protected RelativeLayout relativeLayoutAd;
    /**
     * Replaced by every banner or interstitial request, so it always holds the most recently
     * created generator.
     */
    protected AdGenerator adGenerator;

    private ImageButton imageButtonShare;
    private ImageButton imageButtonReport;

    /**
     * The question area, which setVisibilityForNative hides while a native ad covers the screen.
     */
    private LinearLayout layoutScreenShot;

    private RelativeLayout layoutAnswer1;
    private RelativeLayout layoutAnswer2;

    private LinearLayout layoutResultAnswer1;
    private LinearLayout layoutResultAnswer2;

    private TextView textViewAnswer1;
    private TextView textViewAnswer2;

    private TextView textViewVotes1;
    private TextView textViewVotes2;

    private TextView textViewPercent1;
    private TextView textViewPercent2;

    private DBAdapter dbAdapter;

    private Button buttonYes;
    private Button buttonNo;
    private TextView butTextView;
    private Typeface nickname;
    private Typeface typeface;
    private TextView whatif;

    /**
     * Two fixed decimals for the vote split, e.g. 2 of 3 votes gives 66.666… and shows as "66.67".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Starts at 1 and is raised before each comparison, so with a threshold of 10 the first
     * interstitial comes after 9 answers (1 rises to 10). After the reset to 0 the next one comes
     * every 10 answers.
     */
    private int interstitialCount = 1;
    /**
     * Starts at 2, so with a threshold of 10 the first native ad is due after 8 answers and then
     * every 10 after each reset to 0.
     */
    private int nativeCount = 2;

    // number of answered questions between interstitial / native ads
    private int questionsBetweenInterstitial;
    private int questionsBetweenNative;

    private AdChoicesView adChoicesView;
    private LinearLayout nativeAdContainer;
    /**
     * Root of the inflated native ad layout, replaced on every successful native load.
     */
    private ScrollView adView;
    /**
     * The most recent native ad request; its listener reads this field rather than the Ad argument
     * it receives.
     */
    private NativeAd nativeAd;
    private MaterialDialog mMaterialDialog;
    private JsonAdsEntity jsonAdsEntity;
    /**
     * Never reset, so across the whole activity the banner falls back to the error network only
     * once.
     */
    private boolean failedBanner = false;
    /**
     * Cleared each time an interstitial becomes due, so each due interstitial may fall back once.
     */
    private boolean failedInterstitial = false;

    /**
     * Shared instance whose pause and resume are forwarded from this activity's lifecycle.
     */
    final VunglePub vunglePub = VunglePub.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

        // Ad settings stored earlier; they give the thresholds, the main and error networks and
        // their placement ids.
        jsonAdsEntity = JsonAdsUtil.readJsonAdsPreferences(PlayActivity.this);
        // If either getter throws, both thresholds fall back to 10 answers.
        try {
            questionsBetweenInterstitial = jsonAdsEntity.getQuestionsBetweenInterstitial();
            questionsBetweenNative = jsonAdsEntity.getQuestionsBetweenNative();
        }catch (Exception ex) {
            questionsBetweenInterstitial = 10;
            questionsBetweenNative = 10;
        }

        // ad view
        relativeLayoutAd = (RelativeLayout) findViewById(R.id.ad);

        imageButtonShare = (ImageButton) findViewById(R.id.imageButtonShare);
        imageButtonReport = (ImageButton) findViewById(R.id.imageButtonReport);

        layoutScreenShot = (LinearLayout) findViewById(R.id.layoutScreenShot);

        imageButtonShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionsToShareQuestion();
            }
        });

        imageButtonReport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportDialog();
            }
        });

        // The banner is only requested with a connection, and a failed load goes to
        // onFailedLoadBannerError.
        if(Util.internetConnectionAvailable(getApplicationContext())) {
            createAndShowBanner(jsonAdsEntity.getMainNetworkBanner(), jsonAdsEntity.getMainPlacementIdBanner());
        }

        layoutAnswer1 = (RelativeLayout) findViewById(R.id.layoutAnswer1);
        layoutAnswer2 = (RelativeLayout) findViewById(R.id.layoutAnswer2);

        layoutResultAnswer1 = (LinearLayout) findViewById(R.id.layoutResultAnswer1);
        layoutResultAnswer2 =  (LinearLayout) findViewById(R.id.layoutResultAnswer2);

        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

        // Roboto is used for the answer, vote and percent texts; the nickname face is used for the
        // heading texts and the two buttons.
        typeface = Typeface.createFromAsset(getAssets(), "roboto.ttf");

        textViewAnswer1 = (TextView) findViewById(R.id.textViewAnswer1);
        textViewAnswer1.setTypeface(typeface);

        textViewAnswer2 = (TextView) findViewById(R.id.textViewAnswer2);
        textViewAnswer2.setTypeface(typeface);

        textViewVotes1 = (TextView) findViewById(R.id.textViewVotes1);
        textViewVotes1.setTypeface(typeface);

        textViewVotes2 = (TextView) findViewById(R.id.textViewVotes2);
        textViewVotes2.setTypeface(typeface);

        textViewPercent1 = (TextView) findViewById(R.id.textViewPercent1);
        textViewPercent1.setTypeface(typeface);

        textViewPercent2 = (TextView) findViewById(R.id.textViewPercent2);
        textViewPercent2.setTypeface(typeface);

        nickname = Typeface.createFromAsset(getAssets(), "nickname.otf");
        butTextView = (TextView) findViewById(R.id.but_text);
        butTextView.setTypeface(nickname);

        whatif = (TextView)findViewById(R.id.whatif_text);
        whatif.setTypeface(nickname);

        buttonYes = (Button) findViewById(R.id.button_si);
        buttonYes.setTypeface(nickname);


        buttonNo = (Button) findViewById(R.id.button_no);
        buttonNo.setTypeface(nickname);

        dbAdapter = new DBAdapter(this);

        // Only questions with no stored answer are loaded, so answered questions are not asked
        // again in a later session.
        questions = dbAdapter.getQuestionWithoutAnswered();

        // With an empty list the buttons get no listeners, so tapping them does nothing and only
        // the toast appears.
        if(questions.size() > 0) {

            actualQuestion = questions.get(questionIndex);

            textViewAnswer1.setText(actualQuestion.getAnswer1().toUpperCase());
            textViewAnswer2.setText(actualQuestion.getAnswer2().toUpperCase());

            // The first button always records choice 1, for the first answer text, and the second
            // button records choice 2. The answer id is the question id.
            buttonYes.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    // actualQuestion is read when the button is tapped, so a listener set here
                    // still answers the question on screen later.
                    Answer answer = new Answer();
                    answer.setId(actualQuestion.getId());
                    answer.setAnswerChoosen((short) 1);

                    updateAndshowNextQuestion(answer);
                }
            });

            buttonNo.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    Answer answer = new Answer();
                    answer.setId(actualQuestion.getId());
                    answer.setAnswerChoosen((short) 2);

                    updateAndshowNextQuestion(answer);
                }
            });
        }else {

            Toast.makeText(getApplicationContext(), getString(R.string.noMoreQuestions), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The rate dialog opens whenever the back key is pressed, and the key is consumed so that
        // the default back handling does not close the activity. The dialog's buttons close it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showRateUs();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stores the answer, shows the vote percentages and after a delay moves to the next question
     */
    private void updateAndshowNextQuestion(Answer answer) {

        // The vote is inserted before the tallies are read back further down with getQuestionById.
        dbAdapter.insertAnswer(answer);
        interstitialCount++;
        nativeCount++;

        // Example with a threshold of 10: after the reset to 0, the tenth answer raises the count
        // to 10 and the interstitial is requested.
        if(interstitialCount >= questionsBetweenInterstitial) {

            interstitialCount = 0;

            // Clearing the flag here gives this interstitial its own single chance to fall back to
            // the error network.
            failedInterstitial = false;
            if(Util.internetConnectionAvailable(getApplicationContext())) {
                createAndShowInterstitial(jsonAdsEntity.getMainNetworkInterstitial(), jsonAdsEntity.getMainPlacementIdInterstitial());
            }
        }

        // Holds only when a question follows this one. For example, with 3 questions the answer at
        // index 2 is still stored, but 2 > 2 fails, so no result is shown and only the toast
        // appears.
        if(questions.size()-1 > questionIndex) {

            // Read back by id to get the current vote tallies for both options.
            Question question = dbAdapter.getQuestionById(answer.getId());
            // A question with no recorded votes shows 50/50, and the sum check below keeps the
            // division from dividing by zero.
            double per1 = 50;
            double per2 = 50;

            if((question.getNumAnswers1() + question.getNumAnswers2()) > 0) {
                // Example: 3 votes for the first option and 1 for the second give 75.0 and 25.0,
                // shown as "75.00 %" and "25.00 %".
                per1 = (question.getNumAnswers1() * 100.0 / (question.getNumAnswers1() + question.getNumAnswers2()));
                per2 = (question.getNumAnswers2() * 100.0 / (question.getNumAnswers1() + question.getNumAnswers2()));
            }

            // Until the delayed task runs, the buttons show the split in place of their yes and no
            // labels.
            buttonYes.setText(decimalFormat.format(per1) + " %");
            buttonNo.setText(decimalFormat.format(per2) + " %");

            // Choice 3, which comes from a report, matches neither branch, so the share button
            // keeps its current colour.
            if(answer.getAnswerChoosen() == 1) {
                imageButtonShare.setBackgroundResource(R.drawable.round_button_blue);
            }else if(answer.getAnswerChoosen() == 2){
                imageButtonShare.setBackgroundResource(R.drawable.round_button_red);
            }

            // While the result is on screen, the share button works as a mood indicator and cannot
            // be clicked, nor can the answer buttons answer again. The delayed task below restores
            // their click actions, and the report button becomes visible again.
            imageButtonShare.setOnClickListener(null);
            buttonYes.setOnClickListener(null);
            buttonNo.setOnClickListener(null);

            // Hidden so that no report can be opened for a question that is about to be replaced.
            imageButtonReport.setVisibility(View.INVISIBLE);

            // The icon shows how many voters agree with the chosen side: 0–25 very dissatisfied,
            // over 25–45 dissatisfied, over 45–55 neutral, over 55–75 satisfied, over 75–100 very
            // satisfied. Example: choice 1 at 75.00 falls in the satisfied band, and 75.01 in the
            // very satisfied band.
            if(answer.getAnswerChoosen() == 1) {
                if(per1 >= 0 && per1 <= 25) {
                    imageButtonShare.setImageResource(R.drawable.ic_sentiment_very_dissatisfied_white_36dp);
                }else if(per1 > 25 && per1 <= 45) {
                    imageButtonShare.setImageResource(R.drawable.ic_sentiment_dissatisfied_white_36dp);
                }else if(per1 > 45 && per1 <= 55){
                    imageButtonShare.setImageResource(R.drawable.ic_sentiment_neutral_white_36dp);
                }else if(per1 > 55 && per1 <= 75){
                    imageButtonShare.setImageResource(R.drawable.ic_sentiment_satisfied_white_36dp);
                }else if(per1 > 75 && per1 <= 100){
                    imageButtonShare.setImageResource(R.drawable.ic_sentiment_very_satisfied_white_36dp);
                }
            }else if(answer.getAnswerChoosen() == 2) {
                if(per2 >= 0 && per2 <= 25) {
                    imageButtonShare.setImageResource(R.drawable.ic_sentiment_very_dissatisfied_white_36dp);
                }else if(per2 > 25 && per2 <= 45) {
                    imageButtonShare.setImageResource(R.drawable.ic_sentiment_dissatisfied_white_36dp);
                }else if(per2 > 45 && per2 <= 55){
                    imageButtonShare.setImageResource(R.drawable.ic_sentiment_neutral_white_36dp);
                }else if(per2 > 55 && per2 <= 75){
                    imageButtonShare.setImageResource(R.drawable.ic_sentiment_satisfied_white_36dp);
                }else if(per2 > 75 && per2 <= 100){
                    imageButtonShare.setImageResource(R.drawable.ic_sentiment_very_satisfied_white_36dp);
                }
            }

            // A Handler made here on the UI thread runs the task on that thread, so the views can
            // be changed directly after the 4000 ms delay.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Turns the mood indicator back into the black share button and restores its
                    // click action.
                    imageButtonShare.setBackgroundResource(R.drawable.round_button_black);
                    imageButtonShare.setImageResource(R.drawable.ic_share_white_36dp);
                    imageButtonShare.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkPermissionsToShareQuestion();
                        }
                    });

                    imageButtonReport.setVisibility(View.VISIBLE);

                    // Replaces the percentages with the plain yes and no labels again.
                    buttonYes.setText(getResources().getString(R.string.yes));
                    buttonNo.setText(getResources().getString(R.string.no));

                    // The size check made before posting ensured the next index was inside the
                    // list at that time.
                    questionIndex++;
                    actualQuestion = questions.get(questionIndex);

                    textViewAnswer1.setText(actualQuestion.getAnswer1().toUpperCase());
                    textViewAnswer2.setText(actualQuestion.getAnswer2().toUpperCase());

                    // The listeners must be set again because they were cleared while the result
                    // was shown; without this the buttons would stay dead.
                    buttonYes.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Answer answer = new Answer();
                            answer.setId(actualQuestion.getId());
                            answer.setAnswerChoosen((short) 1);
                            updateAndshowNextQuestion(answer);
                        }
                    });

                    buttonNo.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Answer answer = new Answer();
                            answer.setId(actualQuestion.getId());
                            answer.setAnswerChoosen((short)2);
                            updateAndshowNextQuestion(answer);
                        }
                    });

                    // The native ad is checked only here, after the delay, so it covers the next
                    // question rather than the result. A last answer, which takes the toast
                    // branch, never shows one.
                    if(nativeCount >= questionsBetweenNative) {
                        nativeCount=0;
                        showNativeAd();
                    }
                }
            }, 4000L);
        }else {

            Toast.makeText(getApplicationContext(), getString(R.string.noMoreQuestions), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Generate banner and show it in activity
     */
    protected void createAndShowBanner(String bannerType, String placementId) {
        // Chooses the network by the name in the settings. An unknown name adds nothing. Each
        // branch sets this activity as delegate before creating the view, so a failure reaches
        // onFailedLoadBannerError.
        switch (bannerType) {
            case "ADMOB":
                adGenerator = new AdAdmobGenerator();
                adGenerator.delegate = this;

                AdView adViewAdmob = (AdView)adGenerator.generateBanner(this, placementId);
                // Only this branch sends a load request here, with the emulator registered as a
                // test device. The other branches add the view the generator returns as it is.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
                adViewAdmob.loadAd(adRequest);
                // The view is added to the ad container, which makeAscreenShot hides while it
                // captures the screen.
                relativeLayoutAd.addView(adViewAdmob);

                break;

            case "STARTAPP":
                adGenerator = new AdStartappGenerator();
                adGenerator.delegate = this;

                relativeLayoutAd.addView(adGenerator.generateBanner(this, placementId));
                break;

            case "FACEBOOK":
                adGenerator = new AdFacebookGenerator();
                adGenerator.delegate = this;

                com.facebook.ads.AdView adViewFacebook = (com.facebook.ads.AdView) adGenerator.generateBanner(this, placementId);
                relativeLayoutAd.addView(adViewFacebook);
                break;

            default:

                break;
        }
    }

    /**
     * Generate interstitial and show it
     */
    protected void createAndShowInterstitial(String interstitialType, String placementId) {
        // Same name-based choice as for banners, with one more accepted network name. An unknown
        // name shows nothing, and each generator reports failures through this activity.
        switch (interstitialType) {
            case "ADMOB":
                adGenerator = new AdAdmobGenerator();
                adGenerator.delegate = this;

                adGenerator.showInterstitial(this, placementId);
                break;

            case "STARTAPP":
                adGenerator = new AdStartappGenerator();
                adGenerator.delegate = this;

                adGenerator.showInterstitial(this, placementId);
                break;

            case "FACEBOOK":
                adGenerator = new AdFacebookGenerator();
                adGenerator.delegate = this;

                adGenerator.showInterstitial(this, placementId);
                break;

            case "APPNEXT":
                adGenerator = new AdAppnextGenerator();
                adGenerator.delegate = this;

                adGenerator.showInterstitial(this, placementId);
                break;

            default:

                break;
        }
    }

    /**
     * Receive error when load a banner
     */
    @Override
    public void onFailedLoadBannerError() {

        // Only the first banner failure triggers the error network. Because the flag is never
        // cleared, a failing fallback does not start another request.
        if(!failedBanner) {
            createAndShowBanner(jsonAdsEntity.getErrorNetworkBanner(), jsonAdsEntity.getErrorPlacementIdBanner());
            failedBanner = true;
        }
    }

    /**
     * Receive error when load a interstitial
     */
    @Override
    public void onFailedLoadInterstitialError() {

        // The fallback is tried once per due interstitial. If it also fails, the set flag stops
        // further attempts until the next one becomes due.
        if(!failedInterstitial) {
            createAndShowInterstitial(jsonAdsEntity.getErrorNetworkInterstitial(), jsonAdsEntity.getErrorPlacementIdInterstitial());
            failedInterstitial = true;
        }
    }

    private void checkPermissionsToShareQuestion() {
        // From API 23 on, writing to external storage requires a runtime grant. Sharing then
        // continues in onRequestPermissionsResult. Older versions share directly. After a denial
        // the reason is shown before asking again.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Only one permission is requested, so the result handler reads just the first grant
            // entry.
            String[] perms = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

            // The explaining toast only appears when the user has denied the request before. The
            // request is still made each time.
            if(shouldShowRequestPermissionRationale(perms[0])){
                Toast.makeText(getApplicationContext(), getString(R.string.errorPermissions), Toast.LENGTH_SHORT).show();
            }
            requestPermissions(perms, MY_REQUEST_CODE);
        }else {
            shareQuestionDo();
        }
    }

    /**
     * Show and create the dialog for report the question
     */
    private void showReportDialog() {

        // Builds the report types from a string array, with ids equal to the array positions 0 to
        // n−1. Each radio button takes that id, so the checked button's id is sent as the report
        // type. Any exception while building the dialog is printed, and no dialog appears.
        try {

            String reportsTypeString[] = getResources().getStringArray(R.array.reportsTypeString);

            List<ReportType> reportTypes = new ArrayList<>();

            for(int idReportType = 0; idReportType < reportsTypeString.length; idReportType++) {
                ReportType reportType = new ReportType(idReportType, reportsTypeString[idReportType]);
                reportTypes.add(reportType);
            }

            final List<RadioButton> radioButtons = new ArrayList<>();

            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_select_report_type);

            final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup);
            Button buttonSendReport = (Button) dialog.findViewById(R.id.buttonSendReport);
            Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);

            buttonSendReport.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {

                        Report report = new Report();

                        // The last checked button in the list sets the report; a RadioGroup
                        // normally allows only one to be checked.
                        for(RadioButton radioButton : radioButtons) {
                            if(radioButton.isChecked()) {
                                report.setQuestionId(actualQuestion.getId());
                                report.setReportType(radioButton.getId());
                            }
                        }

                        // The report goes to the configured web service page as three string
                        // arguments: the address, the question id and the type id.
                        String url = getString(R.string.ws_url) + getString(R.string.ws_page_send_report);
                        SendReportTask sendReportTask = new SendReportTask();
                        sendReportTask.execute(url, report.getQuestionId()+"", report.getReportType()+"");

                        Toast.makeText(getApplicationContext(), getString(R.string.report_sent), Toast.LENGTH_SHORT).show();

                        // Choice 3 stores the question as handled and moves on through the same
                        // path as a vote, so a reported question is skipped and not asked again.
                        Answer answer = new Answer();
                        answer.setId(actualQuestion.getId());
                        answer.setAnswerChoosen((short)3);
                        updateAndshowNextQuestion(answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs even after an exception, so the dialog always closes once send is
                    // tapped.
                    dialog.dismiss();
                }
            });

            buttonCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            // The buttons are added after the send listener is created, but the list it loops over
            // is filled here before the dialog is shown.
            for(int i = 0; i < reportTypes.size(); i++) {
                ReportType reportType = reportTypes.get(i);
                RadioButton radioButton = new RadioButton(this);
                radioButton.setText(reportType.getReportTypeName());
                radioButton.setId(reportType.getIdReportType());
                radioButtons.add(radioButton);
                radioGroup.addView(radioButton);
            }

            dialog.setTitle(getString(R.string.reportDialogTitle));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called directly on older versions, or after the storage permission is granted. Exceptions
     * are printed, and no chooser opens.
     */
    private void shareQuestionDo() {
        try {
            String shareTextInit = getString(R.string.shareTextInit);

            // Null when the screenshot could not be written, which changes what is shared below.
            Uri uriImage = makeAscreenShot();

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            // The image is attached only when the screenshot was written; otherwise the question
            // follows the intro text.
            if(uriImage != null) {
                shareIntent.putExtra(Intent.EXTRA_STREAM, uriImage);
            }else {
                // Builds text such as "<intro> A o B" from the two answer texts of the question on
                // screen.
                String shareText = actualQuestion.getAnswer1() + " o " + actualQuestion.getAnswer2();
                shareTextInit = shareTextInit + " " + shareText;
            }

            shareIntent.putExtra(Intent.EXTRA_TEXT, shareTextInit);
            // Lets the receiving app read the attached image URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // A chooser is always shown, even if one app is the default for this type.
            startActivity(Intent.createChooser(shareIntent, "send"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Uri makeAscreenShot() {
        // The ad and the share button are hidden during the capture; the finally block shows them
        // again on every path.
        relativeLayoutAd.setVisibility(View.GONE);
        imageButtonShare.setVisibility(View.GONE);

        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.layoutScreenShot);
        // The drawing cache of the whole window is captured, not only the question layout.
        View view = rootLayout.getRootView();
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache();

        String filePath = Environment.getExternalStorageDirectory().toString();
        // The file goes in the root of external storage, named app name + "_" + current
        // milliseconds + ".jpg", so each share writes a new file.
        File file = new File(filePath, getString(R.string.app_name) + "_" + new Date().getTime() + ".jpg");

        try {
            file.createNewFile();

            // The stream closes when the block ends, before the image is also added to the media
            // gallery.
            try (FileOutputStream ostream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                ostream.flush();
            }
            // A second copy is added to the gallery; the file's own URI is what gets returned.
            MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Screen", "screen");

            Uri uriImage = Uri.fromFile(file);
            return uriImage;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            relativeLayoutAd.setVisibility(View.VISIBLE);
            imageButtonShare.setVisibility(View.VISIBLE);
        }
        // Reached only after an exception, and the caller then falls back to sharing plain text.
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {

        switch (permsRequestCode) {

            case MY_REQUEST_CODE:
                try {
                    // An empty result array, as after a cancelled request, throws here and gets
                    // the same error toast as a denial.
                    boolean writeAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    if (writeAccepted) {
                        shareQuestionDo();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.errorPermissions), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), getString(R.string.errorPermissions), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Change visibility of the containers for disallow the user make click on other content
     * when is shown a native ad
     *
     * @param visibility Any of: {@link View#VISIBLE}, {@link View#INVISIBLE},
     *                   {@link View#GONE}.
     */
    private void setVisibilityForNative(int visibility) {
        // GONE hides the question area and the report button and shows the native container. Any
        // other value shows the question area and hides the container. For example, INVISIBLE
        // hides the question area but also hides the container.
        layoutScreenShot.setVisibility(visibility);
        imageButtonReport.setVisibility(visibility);

        if(visibility == View.GONE) {
            nativeAdContainer.setVisibility(View.VISIBLE);
        }else {
            nativeAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Create and show a native ad
     */
    private void showNativeAd() {

        // Old ad views are cleared, and the question is hidden before the load starts. onError,
        // the dismiss button and onAdClicked bring it back.
        nativeAdContainer.removeAllViews();
        setVisibilityForNative(View.GONE);
        // The placement id comes from the stored ad settings.
        nativeAd = new NativeAd(this, jsonAdsEntity.getNativeFacebook());

        // Set a listener to get notified on changes or when the user interact with the ad.
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("error"+ adError.getErrorMessage(), adError.getErrorMessage());
                // A failed load shows the question again, so the user is not left with an empty
                // screen.
                setVisibilityForNative(View.VISIBLE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                try{
                    // An ad has been successfully loaded.
                    // Unregister last ad
                    nativeAd.unregisterView();

                    // Add the Ad view into the ad container.
                    LayoutInflater inflater = LayoutInflater.from(PlayActivity.this);
                    // Inflate the Ad view.
                    adView = (ScrollView)inflater.inflate(R.layout.facebook_native_layout, nativeAdContainer, false);
                    // Inflated without attaching to the container and then added by hand, so the
                    // view is placed in the container exactly once.
                    nativeAdContainer.addView(adView);

                    // Create native UI using the ad metadata.
                    ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
                    // The ad's button and heading use the same font as the game's own buttons.
                    nativeAdCallToAction.setTypeface(nickname);

                    TextView whatif_textAd = (TextView) adView.findViewById(R.id.whatif_text);
                    whatif_textAd.setTypeface(nickname);

                    // Set the Text.
                    nativeAdTitle.setText(nativeAd.getAdTitle());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    nativeAdBody.setText(nativeAd.getAdBody());
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                    // Download and display the ad icon.
                    NativeAd.Image adIcon = nativeAd.getAdIcon();
                    // The icon loads separately from the text set above.
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                    // Download and display the cover image.
                    nativeAdMedia.setNativeAd(nativeAd);

                    // Add the AdChoices icon
                    LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(PlayActivity.this, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);

                    // Register the Title and CTA button to listen for clicks.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    // The whole container is registered, with only the title and the
                    // call-to-action button as clickable views.
                    nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);

                    // The dismiss button only restores the question; the ad stays registered until
                    // the next load calls unregisterView.
                    Button buttonDismiss = (Button) adView.findViewById(R.id.button_no_native_ad_call_to_action);
                    buttonDismiss.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setVisibilityForNative(View.VISIBLE);
                        }
                    });
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                setVisibilityForNative(View.VISIBLE);
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    /**
     * Show alert to suggest user if want to rate our app
     */
    private void showRateUs() {

        // Both buttons dismiss the dialog and then finish the activity. The negative button only
        // does that.
        mMaterialDialog = new MaterialDialog(PlayActivity.this)
                .setTitle(getString(R.string.voteAppTitle))
                .setMessage(getString(R.string.voteAppDescription))
                .setNegativeButton(getString(R.string.voteAppDontShow), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();

                        finish();
                    }
                })
                .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The market URI opens this app's own store page; without a store app,
                        // the store's web page opens instead.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            // Tries the store app first; the catch handles devices where no
                            // activity accepts the market URI.
                            startActivity(goToMarket);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                        }

                        mMaterialDialog.dismiss();

                        finish();
                    }
                });

        mMaterialDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause to the video ad SDK so it can follow this activity's lifecycle.
        vunglePub.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume to the video ad SDK, matching the pause above.
        vunglePub.onResume();
    }
}
