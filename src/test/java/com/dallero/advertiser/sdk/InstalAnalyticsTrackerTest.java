/*
 * Checks that trackEvent sends one GET to the tracking platform's /trkevent/ path carrying the api
 * key from meta-data, the analytic id and the form-encoded event name.
 */
package com.dallero.advertiser.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InstalAnalyticsTrackerTest {

    private TestHost host = new TestHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void trackEventCallsTheTrackingPlatform() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        TestHost.putMetaData("instal_api_key", "key1");

        InstalAnalyticsTracker.getInstance(context).trackEvent("My Event&1");

        String analyticId = new InstalAnalyticIdHelper(context).getAnalyticId();
        // The request may arrive after trackEvent returns, so poll waits up to ten seconds; My
        // Event&1 is encoded as My+Event%261.
        assertEquals("GET /trkevent/?apikey=key1&analyticid=" + analyticId + "&event=My+Event%261",
                host.requests.poll(10, TimeUnit.SECONDS));
    }
}
