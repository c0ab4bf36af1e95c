/*
 * Handles each intent by building AdPreferences from two stored identifiers, then creating and
 * starting a task. The task's c() override fills a periodic MetaDataRequest with application
 * details and passes it to c_2.a, along with the value Constants.a gives for ApiType.METADATA. If
 * that step throws, c() returns false; otherwise it returns true.
 */
package com.startapp.android.publish.common.metaData;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.startapp.android.publish.adsCommon.b_2;
import com.startapp.android.publish.common.Constants;
import com.startapp.android.publish.common.commonUtils.i;
import com.startapp.android.publish.common.e;
import com.startapp.android.publish.common.model.AdPreferences;

import java.net.UnknownHostException;

/**
 * This service works in the background when it runs -
 * it sends a periodic META-DATA request to the server
 *
 */
public class PeriodicMetaDataService extends IntentService {
	
	/**
	 * Static, so each handled intent overwrites the reference left by the previous one; this field
	 * is the only holder of the task in this code.
	 */
	private static a task;
    public PeriodicMetaDataService() {
        super("PeriodicMetaDataService");
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
    	i.a(3, "MetaData intent onHandleIntent");
    	String sharedPrefsAppId = e.a(getApplicationContext(), 
    			"shared_prefs_appId", "");
		String sharedPrefsDevId = e.a(getApplicationContext(), 
				"shared_prefs_devId", (String)null);
		final Context context = getApplicationContext();
		// Arguments go devId first and appId second; both are strings, so a swapped order would
		// still compile.
		final AdPreferences adPreferences = new AdPreferences(sharedPrefsDevId, sharedPrefsAppId);
    	
		task = new a(context, adPreferences, MetaDataRequest.a.PERIODIC) {
			
			@Override
			protected Boolean c() {
				System.out.println("PeriodicService do in background");
				i.a(3, "MetaData intent do InBackground");
				MetaDataRequest mdr = new MetaDataRequest(context, MetaDataRequest.a.PERIODIC);
				try
				{
			    	mdr.fillApplicationDetails(context, adPreferences);
			    	i.a(3, "Networking MetaData");
					com.startapp.android.publish.common.c.c_2.a(context, Constants.a(Constants.ApiType.METADATA), mdr, null);
					
				} catch (Exception e) {
					i.a(6, "Unable to handle GetMetaData command!", e);
					// The call below is skipped only when both tests hold: an UnknownHostException
					// whose message names the init host. Any other exception reaches it, including
					// an UnknownHostException for a different host.
					if (!(e instanceof UnknownHostException) || !(e.getMessage().contains("init.startappexchange.com"))) {
						// report failures other than an unresolved init host
						com.startapp.android.publish.common.a.d.a(context, com.startapp.android.publish.common.a.b.a.EXCEPTION, 
		    				"PeriodicMetaDataService.doInBackground - MetaData request failed", e.getMessage(), "");
					}
					return false;
				}
				return true;
			}
			
			@Override
			protected void a(Boolean result) {
				i.a(3, "MetaData intent onPostExecute");
				b_2.b(getApplicationContext());
			}
		};
		task.a();
    	
    }
    
}
