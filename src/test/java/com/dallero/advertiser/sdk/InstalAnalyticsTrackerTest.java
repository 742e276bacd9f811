package com.dallero.advertiser.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InstalAnalyticsTrackerTest {

    private static final TestHost HOST = new TestHost();

    static {
        // The tracker names https://events.example: its https requests go to the local server instead (a JVM takes this once)
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL(HOST.url(url.getFile())).openConnection();
            }
        });
    }

    @Test
    public void trackEventCallsTheTrackingPlatform() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        TestHost.putMetaData("instal_api_key", "key1");

        InstalAnalyticsTracker.getInstance(context).trackEvent("My Event&1");

        String analyticId = new InstalAnalyticIdHelper(context).getAnalyticId();
        assertEquals("GET /trkevent/?apikey=key1&analyticid=" + analyticId + "&event=My+Event%261",
                HOST.requests.poll(10, TimeUnit.SECONDS));
    }
}
