package com.gallarix.core.common.http;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Wraps {@link java.net.URL}.
 */
public class URLWrapper {
    private URL _url;

    public URLWrapper(URL url) {
        _url = url;
    }

    /**
     * Opens a connection for the wrapped URL.
     *
     * @return the connection
     * @throws IOException if an error occurs while opening the connection
     */
    public URLConnection openConnection() throws IOException {
        return _url.openConnection();
    }
}
