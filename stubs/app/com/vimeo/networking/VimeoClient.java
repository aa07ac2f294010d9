/*
 * Stand-in for vimeo-networking (com.vimeo.networking), which the registry does not serve. It does
 * not reach api.vimeo.com: VimeoClient asks the app's back-end stand-in (base URL
 * AppNavigator.selectedCourseName) for the same paths the app asks Vimeo for (e.g. videos/<id>),
 * and maps the JSON answer onto these model classes. Only the members the app calls.
 */
package com.vimeo.networking;

import android.os.Handler;
import android.os.Looper;

import com.braviria.techiapplib.util.AppNavigator;
import com.google.gson.Gson;
import com.vimeo.networking.callbacks.ModelCallback;
import com.vimeo.networking.model.error.VimeoError;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class VimeoClient {
    private static VimeoClient instance;

    private final Configuration configuration;

    private VimeoClient(Configuration configuration) {
        this.configuration = configuration;
    }

    /** Sets up the shared client; a later call replaces it. */
    public static synchronized void initialize(Configuration configuration) {
        instance = new VimeoClient(configuration);
    }

    /** The client set up by initialize; throws when initialize has not run. */
    public static synchronized VimeoClient getInstance() {
        if (instance == null) throw new IllegalStateException("VimeoClient.initialize has not been called");
        return instance;
    }

    /**
     * GETs <base>uri in the background (base = AppNavigator.selectedCourseName) with the access
     * token as a bearer token, and hands the JSON answer, mapped onto the callback's model class,
     * to callback.success on the main thread. An HTTP error, an unreadable answer or a missing
     * base URL goes to callback.failure.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void fetchNetworkContent(final String uri, final ModelCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Object model = null;
            String error = null;
            try {
                String base = AppNavigator.selectedCourseName;
                if (base == null || base.isEmpty()) {
                    error = "No API base URL";
                } else {
                    if (!base.endsWith("/")) base = base + "/";
                    String path = uri.startsWith("/") ? uri.substring(1) : uri;
                    HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    if (configuration.accessToken != null) {
                        connection.setRequestProperty("Authorization", "bearer " + configuration.accessToken);
                    }
                    try {
                        int code = connection.getResponseCode();
                        if (code != HttpURLConnection.HTTP_OK) {
                            error = "HTTP " + code;
                        } else {
                            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                                model = new Gson().fromJson(reader, callback.getObjectType());
                            }
                            if (model == null) error = "Empty answer";
                        }
                    } finally {
                        connection.disconnect();
                    }
                }
            } catch (Exception e) {
                error = String.valueOf(e.getMessage());
            }
            final Object result = model;
            final String message = error;
            main.post(() -> {
                if (message == null) callback.success(result);
                else callback.failure(new VimeoError(message));
            });
        }, "VimeoClient").start();
    }
}
