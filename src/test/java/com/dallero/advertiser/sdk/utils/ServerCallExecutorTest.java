/*
 * Checks that a call to a port where nothing listens ends in an error log entry rather than an
 * exception.
 */
package com.dallero.advertiser.sdk.utils;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class ServerCallExecutorTest {

    @Test
    public void serverThatDoesNotAnswerIsLoggedNotThrown() throws IOException {
        int port;
        // Binding port 0 picks a free loopback port; closing the socket leaves it without a
        // listener, so the call below fails.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }

        // AndroidLogger ignores its context, so null is accepted and entries go under the tag
        // test.
        new ServerCallExecutor(AndroidLogger.create(null, "test", null)).executeServerCall("http://127.0.0.1:" + port + "/cb");

        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("test").get(0).type);
    }
}
