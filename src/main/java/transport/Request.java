package transport;

import okhttp3.Headers;

/**
 * A request to the library's backend: method, URL, headers, body and how often a failed attempt
 * is repeated.
 */
public final class Request {
    final String method;
    final String url;
    final Headers headers;
    final String body;
    final int retryCount;

    private Request(Builder builder) {
        this.method = builder.method;
        this.url = builder.url;
        this.headers = builder.headers;
        this.body = builder.body;
        this.retryCount = builder.retryCount;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public static final class Builder {
        private String method = "GET";
        private String url;
        private Headers headers = new Headers.Builder().build();
        private String body;
        private int retryCount;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder headers(Headers headers) {
            this.headers = headers;
            return this;
        }

        /**
         * Further attempts after a failed one.
         */
        public Builder retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder skipRetries() {
            return retryCount(0);
        }

        public Builder get() {
            this.method = "GET";
            this.body = null;
            return this;
        }

        public Builder put(String body) {
            this.method = "PUT";
            this.body = body;
            return this;
        }

        public Builder post(String body) {
            this.method = "POST";
            this.body = body;
            return this;
        }

        public Request build() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}
