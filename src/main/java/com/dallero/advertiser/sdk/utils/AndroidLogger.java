package com.dallero.advertiser.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Class {@link AndroidLogger} is a {@link Logger} writing to the Android log under the tag of its component
 */
public class AndroidLogger implements Logger {

    private String tag;

    private AndroidLogger(String tag) {
        this.tag = tag;
    }

    /**
     * @param context The context on which the component runs
     * @param tag     The tag under which the messages are logged
     * @param intent  The intent the component processes, or null
     * @return A {@link Logger} for the component
     */
    public static Logger create(Context context, String tag, Intent intent) {
        return new AndroidLogger(tag);
    }

    @Override
    public void d(String message) {
        Log.d(tag, message);
    }

    @Override
    public void e(String message) {
        Log.e(tag, message);
    }

    @Override
    public void e(String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    @Override
    public void e(Throwable throwable) {
        Log.e(tag, throwable.getMessage(), throwable);
    }

    @Override
    public void showConfirm(String message) {
        Log.i(tag, message);
    }
}
