/*
 * Lazily creates one process-wide manager and, on first use, its two OkHttp clients. Both getters
 * call initOkHttpClient first, so they return built clients. The second client comes from the
 * first through newBuilder, so it shares the timeouts, connection pool and dispatcher, but it is
 * limited to the MODERN_TLS spec.
 */
package obtetro.com.promotionlibrary.http;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

/**
 * Holds the two shared OkHttp clients: a plain one, and one that only talks TLS.
 */
public class OkhttpClientManager {
    /**
     * Connect, read and write each give up after 15 seconds.
     */
    private static final int TIMEOUT_SECONDS = 15;

    private static OkhttpClientManager _instance = null;

    private OkHttpClient okHttpClient;
    private OkHttpClient okHttpsClient;

    private OkhttpClientManager() {
    }

    public static synchronized OkhttpClientManager getInstance() {
        // The method is synchronized on the class, so two threads cannot both create an instance.
        if (_instance == null) {
            _instance = new OkhttpClientManager();
        }
        return _instance;
    }

    /**
     * Builds the clients once; later calls keep them, so their connection pools are shared.
     */
    public synchronized void initOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
            okHttpsClient = okHttpClient.newBuilder()
                    .connectionSpecs(Collections.singletonList(ConnectionSpec.MODERN_TLS))
                    .build();
        }
    }

    public OkHttpClient getOkHttpClient() {
        initOkHttpClient();
        return okHttpClient;
    }

    public OkHttpClient getOkHttpsClient() {
        initOkHttpClient();
        return okHttpsClient;
    }
}
