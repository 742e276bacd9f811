/*
 * Calls CampaignRegister directly, with collaborators built on the Robolectric application, and
 * checks which callback requests reach TestHost. setUp fixes the Android id and the api key, so
 * every expected request ends with the same fields string. Of the cases tried, only the
 * install-referrer action with an encoded https callback_url is expected to produce a request.
 */
package com.dallero.advertiser.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.dallero.advertiser.sdk.utils.AndroidLogger;
import com.dallero.advertiser.sdk.utils.Logger;
import com.dallero.advertiser.sdk.utils.ServerCallExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CampaignRegisterTest {

    private static final String INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";
    private TestHost host = new TestHost();
    private CampaignRegister campaignRegister;
    private String fields;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device1");
        Logger logger = AndroidLogger.create(context, "test", null);
        InstalAnalyticIdHelper instalAnalyticIdHelper = new InstalAnalyticIdHelper(context);
        campaignRegister = new CampaignRegister("key1", logger, instalAnalyticIdHelper, new AndroidIdRetriever(context), new ServerCallExecutor(logger));
        // The suffix each callback request must carry, in this order; the analytic id comes from
        // the same helper that the register uses.
        fields = "deviceid=device1&osid=" + Build.VERSION.SDK_INT + "&apikey=key1&analyticid=" + instalAnalyticIdHelper.getAnalyticId();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void callbackUrlIsDecodedAndCalledWithTheFields() throws Exception {
        campaignRegister.registerCampaign(INSTALL_REFERRER, "utm_source=ad&callback_url=" + URLEncoder.encode("https://events.example/cb?click=1", "UTF-8"));
        // A callback already ending in & gets no second separator: click=2& is followed directly
        // by deviceid=device1.
        campaignRegister.registerCampaign(INSTALL_REFERRER, "callback_url=" + URLEncoder.encode("https://events.example/cb?click=2&", "UTF-8"));

        // Requests are kept in arrival order, one GET per registerCampaign call.
        assertEquals(List.of("GET /cb?click=1&" + fields, "GET /cb?click=2&" + fields), new ArrayList<>(host.requests));
    }

    @Test
    public void anotherActionNoCallbackUrlOrAnotherHostCallsNothing() throws Exception {
        String referrer = "callback_url=" + URLEncoder.encode("https://events.example/cb", "UTF-8");
        campaignRegister.registerCampaign("android.intent.action.VIEW", referrer);
        campaignRegister.registerCampaign(INSTALL_REFERRER, "callback_url=" + URLEncoder.encode(host.url("/cb"), "UTF-8"));
        campaignRegister.registerCampaign(INSTALL_REFERRER, "utm_source=ad");
        // A null referrer is expected to be ignored, not to throw.
        campaignRegister.registerCampaign(INSTALL_REFERRER, null);

        assertTrue(host.requests.isEmpty());
    }
}
