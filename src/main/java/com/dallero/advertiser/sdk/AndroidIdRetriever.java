package com.dallero.advertiser.sdk;

import android.content.Context;
import android.provider.Settings;

/**
 * Class {@link AndroidIdRetriever} is responsible for retrieving the Android id of the device
 */
public class AndroidIdRetriever {

    private Context context;

    public AndroidIdRetriever(Context context) {
        this.context = context;
    }

    /**
     * @return The Android id of the device
     */
    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
