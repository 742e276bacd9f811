/*
 * Reads a class name from app metadata under the key "instal_delegate_receiver", loads it by
 * reflection, creates it with its no-argument constructor, and, if it is a BroadcastReceiver,
 * passes it the context and intent given to this object's constructor. Every failure is caught and
 * logged, so the caller continues whatever happens.
 */
package com.dallero.advertiser.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dallero.advertiser.sdk.utils.Logger;
import com.dallero.advertiser.sdk.utils.MetaDataUtils;

/**
 * Class {@link BroadcastReceiverDelegator} is responsible for invoking a delegate {@link BroadcastReceiver}
 */
public class BroadcastReceiverDelegator {

    private Context context;
    private Intent intent;
    private Logger logger;

    /**
     * Only stores the references; nothing is looked up until executeDelegateReceiver runs.
     */
    public BroadcastReceiverDelegator(Context context, Intent intent, Logger logger) {
        this.context = context;
        this.intent = intent;
        this.logger = logger;
    }

    /**
     * Executes delegate {@link BroadcastReceiver}, if exists. The Class delegate is specified in metadata tag with key 'instal_delegate_receiver'
     * and value is a class implementing android.content.BroadcastReceiver.
     */
    public void executeDelegateReceiver() {
        String delegateReceiverName = MetaDataUtils.getAppMeta(context, "instal_delegate_receiver", logger);

        // TextUtils.isEmpty is true for both null and "", so a missing entry means no delegate
        // runs and nothing is logged.
        if (!TextUtils.isEmpty(delegateReceiverName)) {
            try {
                // Instantiate delegate class
                Class<?> delegateReceiverClass = Class.forName(delegateReceiverName);
                Object delegateReceiverClassInstance = delegateReceiverClass.newInstance();
                // Checking the type before the cast means a class of the wrong type is logged
                // instead of throwing ClassCastException.
                if (delegateReceiverClassInstance instanceof BroadcastReceiver) {
                    BroadcastReceiver delegateReceiver = (BroadcastReceiver) delegateReceiverClassInstance;
                    // Execute delegate code
                    delegateReceiver.onReceive(context, intent);
                    logger.showConfirm("Delegate receiver " + delegateReceiverName + " successfully invoked");
                } else {
                    logger.e("Class " + delegateReceiverName + " does not implement android.content.BroadcastReceiver");
                }
            } catch (ClassNotFoundException e) {
                logger.e("Class " + delegateReceiverName + " not found", e);
            } catch (InstantiationException e) {
                logger.e("Unable to instantiate class " + delegateReceiverName, e);
            } catch (IllegalAccessException e) {
                logger.e("Unable to instantiate class " + delegateReceiverName, e);
            } catch (Throwable t) {
                // Also catches anything thrown inside the delegate's onReceive or during class
                // initialization, so none of it reaches the caller.
                logger.e("Error invoking delegate receiver " + delegateReceiverName, t);
            }
        }
    }
}
