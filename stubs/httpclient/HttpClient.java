// Stand-in for the ad SDK's HTTP client: it touches no network, every request fails at once.
package httpclient;

import http.HttpRequest;

public final class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void send(HttpRequest request, HttpCallback callback) {
        callback.onFail(-1, "no network in the stand-in: " + request.url);
    }
}
