package network;

import com.gallarix.common.certificate.CertificateStore;
import com.gallarix.http.HttpResponse;

import java.util.List;
import java.util.Map;

/**
 * A response as the network checks read it: the peer certificates are the entries, count is the
 * status code, the name is the body and the store holds the headers.
 */
public class HttpCertificateStore implements CertificateStore {
    private final HttpResponse response;

    public HttpCertificateStore(HttpResponse response) {
        this.response = response;
    }

    @Override
    public List getEntries() {
        return response.getPeerCertificates();
    }

    @Override
    public void close() {
        response.close();
    }

    @Override
    public int count() {
        return response.getStatusCode();
    }

    /**
     * The body, or null when it can't be read.
     */
    @Override
    public String getName() {
        try {
            return response.getBody().readString();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Map<String, List<String>> getStore() {
        return response.getHeaders();
    }
}
