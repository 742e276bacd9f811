package com.dallero.advertiser.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Class {@link TestHost} plays what is not the SDK's: the app's meta-data, and on 127.0.0.1 the tracking platform
 * (https://events.example) and a campaign's callback server, which keep the method, path and query of each request they answer
 */
public class TestHost {

    private static TestHost current;
    public final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private HttpServer server;

    static {
        // The SDK names https://events.example: its https requests go to the newest local server instead (a JVM takes this once)
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL(current.url(url.getFile())).openConnection();
            }
        });
    }

    public TestHost() {
        current = this;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Gives the app the meta-data that its AndroidManifest.xml would
     */
    public static void putMetaData(String key, String value) {
        Application application = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(application.getPackageManager())
                .getInternalMutablePackageInfo(application.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString(key, value);
    }
}
