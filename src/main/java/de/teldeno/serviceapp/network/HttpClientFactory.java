package de.teldeno.serviceapp.network;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Builds the OkHttp clients of the app.
 */
public class HttpClientFactory {

    /**
     * Returns a client that runs its calls on the given dispatcher, so the caller can count and
     * cancel them. OkHttp 3.14 brings its own TLS set-up for every SDK it supports, so the SDK
     * level changes nothing here.
     */
    public static OkHttpClient getClient(int sdkInt, Dispatcher dispatcher) {
        return new OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .build();
    }
}
