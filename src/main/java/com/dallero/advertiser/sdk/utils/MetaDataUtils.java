package com.dallero.advertiser.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Class {@link MetaDataUtils} is responsible for reading the meta-data that the application gives in its AndroidManifest.xml
 */
public class MetaDataUtils {

    /**
     * @param context The context of the application
     * @param logger  The logger tracer for the calling component
     * @return The value of the meta-data tag with key 'instal_api_key', or null if there is none
     */
    public static String getApiKey(Context context, Logger logger) {
        return getAppMeta(context, "instal_api_key", logger);
    }

    /**
     * @param context The context of the application
     * @param key     The name of the meta-data tag
     * @param logger  The logger tracer for the calling component
     * @return The value of the meta-data tag, or null if there is none
     */
    public static String getAppMeta(Context context, String key, Logger logger) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null ? metaData.getString(key) : null;
        } catch (PackageManager.NameNotFoundException e) {
            logger.e(e);
            return null;
        }
    }
}
