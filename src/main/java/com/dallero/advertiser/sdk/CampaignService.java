package com.dallero.advertiser.sdk;

import android.app.IntentService;
import android.content.Intent;

import com.dallero.advertiser.sdk.utils.AndroidLogger;
import com.dallero.advertiser.sdk.utils.Logger;
import com.dallero.advertiser.sdk.utils.MetaDataUtils;
import com.dallero.advertiser.sdk.utils.ServerCallExecutor;

/**
 * Class {@link CampaignService} is responsible for executing {@link CampaignRegister} logic in background
 * <p/>
 * The {@link CampaignService} must be added as a service inside AndroidManifest.xml tag application,
 * in order to execute the processing in background.<br/>
 * <pre>{@code 
 * <service android:name="com.dallero.advertiser.sdk.CampaignService" android:exported="false"/>
 * }
 * </pre>
 *
 */
public class CampaignService extends IntentService {

    public CampaignService() {
        super(CampaignService.class.getName());
    }

    /**
     * Starts the {@link CampaignRegister} processing.
     *
     * @param intent The intent carrying the broadcast action and the 'referrer' extra
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Logger logger = AndroidLogger.create(this, CampaignReceiver.class.getName(), intent);

        String apiKey = MetaDataUtils.getApiKey(this, logger);
        if (apiKey != null) {
            String action = intent.getAction();
            String rawReferrer = intent.getStringExtra("referrer");
            ServerCallExecutor serverCallExecutor = new ServerCallExecutor(logger);
            InstalAnalyticIdHelper instalAnalyticIdHelper = new InstalAnalyticIdHelper(this);
            AndroidIdRetriever androidIdRetriever = new AndroidIdRetriever(this);
            CampaignRegister campaignRegister = new CampaignRegister(apiKey, logger, instalAnalyticIdHelper, androidIdRetriever, serverCallExecutor);
            campaignRegister.registerCampaign(action, rawReferrer);
        } else {
            logger.e("Api key not found in AndroidManifest.xml");
        }
    }
}
