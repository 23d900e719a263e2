package network;

import com.gallarix.http.HttpModule;
import com.gallarix.http.HttpResponse;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Plain GET requests without pinning, for the captive portal probe.
 */
public class HttpRequester {
    private final OkHttpClient client;

    public HttpRequester(HttpModule.ConfigBuilder configBuilder) {
        this.client = configBuilder.getBuilder().build();
    }

    /**
     * headers are "Name: value" strings; null sends none.
     */
    public HttpResponse fetch(String url, String[] headers) throws IOException {
        Request.Builder request = new Request.Builder().url(url);
        if (headers != null) {
            for (String header : headers) {
                int colon = header.indexOf(':');
                request.header(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
            }
        }
        return new HttpResponse(client.newCall(request.build()).execute());
    }
}
