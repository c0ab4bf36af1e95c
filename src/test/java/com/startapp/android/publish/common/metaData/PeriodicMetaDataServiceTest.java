/*
 * Checks that starting the main screen launches the periodic metadata service, and that handling
 * its intent sends a metadata request for the stored StartApp app id. It also checks that a
 * refused request is reported as an error, and that in both cases the closing step is logged last.
 * The StartApp log lines are the only output read.
 */
package com.startapp.android.publish.common.metaData;

import static net.quadedex.waswarewenn.ysi.TestSupport.goOnline;
import static net.quadedex.waswarewenn.ysi.TestSupport.storeAds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.quadedex.waswarewenn.ysi.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PeriodicMetaDataServiceTest {

    /**
     * Runs the whole path for one app id. StartApp is set as the main banner and interstitial
     * network with the app id as placement, the main screen is started, and the next service it
     * started must be this one.
     */
    private static String runService(String appId) {
        goOnline();
        storeAds("{'mainNetworkBanner': 'STARTAPP', 'mainPlacementIdBanner': '" + appId + "', 'errorNetworkBanner': 'ADMOB',"
                + " 'errorPlacementIdBanner': 'banner-2', 'mainNetworkInterstitial': 'STARTAPP', 'mainPlacementIdInterstitial': '"
                + appId + "', 'errorNetworkInterstitial': 'ADMOB', 'errorPlacementIdInterstitial': 'interstitial-2'}");
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PeriodicMetaDataService.class.getName(), started.getComponent().getClassName());

        // onHandleIntent is called directly on the test thread, so the request and the closing
        // step have finished before the log is read.
        Robolectric.buildService(PeriodicMetaDataService.class, started).create().get().onHandleIntent(started);
        return ShadowLog.getLogsForTag("StartApp").stream().map(log -> log.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void sendsTheMetadataRequestForTheStoredAppIdThenRunsThePostStep() {
        String log = runService("app-42");

        assertTrue(log, log.contains("Metadata request sent to https://startapp.invalid/metadata: reason=PERIODIC"
                + " package=net.quadedex.waswarewenn.ysi appId=app-42"));
        assertTrue(log, log.endsWith("Periodic metadata step done"));
    }

    @Test
    public void aRefusedRequestIsReportedAndThePostStepStillRuns() {
        // An empty app id is expected to make the request fail.
        String log = runService("");

        assertTrue(log, log.contains("Error report EXCEPTION: PeriodicMetaDataService.doInBackground - MetaData request failed"));
        assertTrue(log, log.endsWith("Periodic metadata step done"));
    }
}
