package network;

import android.net.Uri;
import android.text.TextUtils;

import com.gallarix.common.connection.ConnectionManager;
import com.gallarix.http.HttpClientConfig;
import com.gallarix.http.HttpModule;
import com.gallarix.http.HttpResponse;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * GET client of the network checks. Given pins ("sha256/..." hashes of the expected server keys),
 * a request to a host whose chain matches none of them fails with SSLPeerUnverifiedException -
 * which is how certificate interception is told apart.
 */
public class HttpClient {
    private final OkHttpClient client;
    private final String userAgent;
    private final ConnectionManager connectionManager;
    private final HttpClientConfig config;

    public HttpClient(HttpModule.ConfigBuilder configBuilder, String userAgent, Interceptor interceptor,
                      ConnectionManager connectionManager, HttpClientConfig config) {
        OkHttpClient.Builder builder = configBuilder.getBuilder();
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }
        this.client = builder.build();
        this.userAgent = userAgent;
        this.connectionManager = connectionManager;
        this.config = config;
    }

    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    public HttpClientConfig getConfig() {
        return config;
    }

    /**
     * A failed request (no connection, a pin mismatch) throws UncheckedIOException with the cause.
     */
    public HttpResponse send(String url, String[] pins) {
        OkHttpClient.Builder builder = client.newBuilder();
        if (pins != null && pins.length > 0) {
            String host = Uri.parse(url).getHost();
            builder.certificatePinner(new CertificatePinner.Builder().add(host, pins).build());
        }
        Request.Builder request = new Request.Builder().url(url);
        if (!TextUtils.isEmpty(userAgent)) {
            request.header("User-Agent", userAgent);
        }
        try {
            return new HttpResponse(builder.build().newCall(request.build()).execute());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
