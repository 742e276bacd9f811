package com.dallero.advertiser.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Random;

/**
 * Class {@link InstalAnalyticIdHelper} is answering for retrieving the unique identifier of the application installed on device
 *
 */
public class InstalAnalyticIdHelper {

    public static final String INSTALL_ANALYTIC_KEY = "INSTALL_ANALYTIC_ID";
    private Context context;

    public InstalAnalyticIdHelper(Context context) {
        this.context = context;
    }

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Retrieve the unique identifier of the application installed on device. <br/>
     * If the id is not found in {@link SharedPreferences}, it will generate one by using the current time and a random number,
     * and will save it in {@link SharedPreferences}
     *
     * @return The unique identifier of the application installed on device
     */
    public String getAnalyticId() {
        SharedPreferences preferences = getPreferences(context);
        String analyticId = preferences.getString(INSTALL_ANALYTIC_KEY, null);
        if (analyticId == null) {
            analyticId = Long.toString(System.currentTimeMillis()) + new Random().nextInt();
            preferences.edit().putString(INSTALL_ANALYTIC_KEY, analyticId).commit();
        }
        return analyticId;
    }
}
