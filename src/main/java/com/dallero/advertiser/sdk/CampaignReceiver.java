package com.dallero.advertiser.sdk;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dallero.advertiser.sdk.utils.AndroidLogger;
import com.dallero.advertiser.sdk.utils.Logger;

/**
 * Class {@link CampaignReceiver} is responsible for receiving 'INSTALL_REFERRER' broadcast intent and executing
 * authorised callback defined in {@link CampaignRegister}
 * <p/>
 * The {@link CampaignReceiver} must be added as a broadcast receiver inside AndroidManifest.xml tag application,
 * in order to receive the 'INSTALL_REFERRER' broadcast.<br/>
 * <pre>
 * {@code
 * <receiver android:name="com.dallero.advertiser.sdk.CampaignReceiver" android:exported="true">
 *   <intent-filter>
 *    <action android:name="com.android.vending.INSTALL_REFERRER" />
 *    </intent-filter>
 * </receiver>}
 * </pre>
 */
public class CampaignReceiver extends BroadcastReceiver {

    /**
     * Starts {@link CampaignService} and executes {@link BroadcastReceiverDelegator} if provided.
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger logger = AndroidLogger.create(context, CampaignReceiver.class.getName(), intent);

        Intent i = new Intent(context, CampaignService.class);
        i.setAction(intent.getAction());
        i.setData(intent.getData());
        i.putExtras(intent);
        ComponentName componentName = context.startService(i);
        if (componentName == null) {
            logger.e("Service " + CampaignService.class.getName() + " not definied in manifest. " +
                    "Please add tag <service android:name=\"com.dallero.advertiser.sdk.CampaignService\" android:exported=\"false\"/> " +
                    "inside application tag in AndroidManifest.xml");
        }

        BroadcastReceiverDelegator delegator = new BroadcastReceiverDelegator(context, intent, logger);
        delegator.executeDelegateReceiver();
    }
}
