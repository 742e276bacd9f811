package com.dallero.advertiser.sdk.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Class {@link ServerCallExecutor} is responsible for performing a server call
 */
public class ServerCallExecutor {

    private Logger logger;

    public ServerCallExecutor(Logger logger) {
        this.logger = logger;
    }

    /**
     * Performs an HTTP GET of the url on the calling thread; a failure is logged, not thrown.
     *
     * @param url The url to call
     */
    public void executeServerCall(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                logger.d("Server call " + url + " answered " + connection.getResponseCode());
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            logger.e("Server call " + url + " failed", e);
        }
    }
}
