// Stand-in for the ad SDK's HTTP request.
package http;

import java.util.Map;

public final class HttpRequest {
    public String url;
    public boolean usePost;
    public Map<String, String> headers;
}
