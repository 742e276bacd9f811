/*
 * Drives the whole install-referrer path under Robolectric. Each test sets meta-data and perhaps
 * the Android id, broadcasts a referrer, lets the started CampaignService run, then checks the
 * requests TestHost recorded and the errors logged under CampaignReceiver's tag. The tests expect
 * the meta-data to be read while the broadcast is handled, so it must be put before sendReferrer.
 * One test changes the delegate between two broadcasts and expects a different error each time.
 * Each test gets a new TestHost, which becomes the server that https calls are routed to, and
 * tearDown stops it.
 */
package com.dallero.advertiser.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CampaignReceiverTest {

    private Application application = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance per test, so each test starts with an empty request queue
     * and its own server.
     */
    private TestHost host = new TestHost();

    public static class DelegateReceiver extends BroadcastReceiver {

        /**
         * The receiver is created outside the test, so the referrer it got is passed back through
         * this static field.
         */
        static String referrer;

        @Override
        public void onReceive(Context context, Intent intent) {
            referrer = intent.getStringExtra("referrer");
        }
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Broadcasts the referrer as the Play Store does, then runs the service that the broadcast started to its end
     */
    private String sendReferrer() throws Exception {
        // The callback url is URL-encoded so its ? and & stay inside the callback_url value
        // instead of splitting the referrer's parameters.
        String referrer = "utm_source=ad&callback_url=" + URLEncoder.encode("https://events.example/cb?click=1", "UTF-8");
        application.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        // Idling the main looper delivers the broadcast to the receivers for this action, which
        // start the service read below.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(application).getNextStartedService();
        CampaignService service = Robolectric.buildService(CampaignService.class, started).create().startCommand(0, 1).get();
        // Idling the service's private mServiceLooper runs the work it queued, so the requests and
        // log entries exist before the asserts.
        Looper serviceLooper = ReflectionHelpers.getField(service, "mServiceLooper");
        shadowOf(serviceLooper).idle();
        return referrer;
    }

    private static List<String> errors() {
        List<String> errors = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CampaignReceiver.class.getName())) {
            if (item.type == Log.ERROR) {
                errors.add(item.msg);
            }
        }
        return errors;
    }

    @Test
    public void installReferrerCallsTheCallbackWithTheDeviceFields() throws Exception {
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "device1");
        TestHost.putMetaData("instal_api_key", "key1");

        sendReferrer();

        String analyticId = new InstalAnalyticIdHelper(application).getAnalyticId();
        // Expected request: the callback's own query click=1, then & and the device fields,
        // deviceid=device1, the SDK level as osid, apikey=key1 and the analytic id.
        assertEquals(List.of("GET /cb?click=1&deviceid=device1&osid=" + Build.VERSION.SDK_INT + "&apikey=key1&analyticid=" + analyticId),
                new ArrayList<>(host.requests));
    }

    @Test
    public void delegateReceiverGetsTheReferrer() throws Exception {
        TestHost.putMetaData("instal_delegate_receiver", DelegateReceiver.class.getName());

        assertEquals(sendReferrer(), DelegateReceiver.referrer);
    }

    @Test
    public void delegateThatCannotRunIsLoggedAndTheJobStillRuns() throws Exception {
        TestHost.putMetaData("instal_api_key", "key1");
        TestHost.putMetaData("instal_delegate_receiver", "com.example.NoSuchReceiver");
        sendReferrer();
        TestHost.putMetaData("instal_delegate_receiver", "java.lang.Object");
        // Object exists but is no BroadcastReceiver, which gives the second, different error.
        sendReferrer();

        assertEquals(List.of("Class com.example.NoSuchReceiver not found",
                "Class java.lang.Object does not implement android.content.BroadcastReceiver"), errors());
        // One request per broadcast: a delegate that cannot run does not stop the callback call.
        assertEquals(2, host.requests.size());
    }

    @Test
    public void withoutApiKeyNothingIsCalled() throws Exception {
        sendReferrer();

        assertTrue(host.requests.isEmpty());
        assertEquals(List.of("Api key not found in AndroidManifest.xml"), errors());
    }
}
