// Stand-in for the ad SDK's HTTP response callback.
package httpclient;

public interface HttpCallback {
    void onFail(int code, String msg);
}
