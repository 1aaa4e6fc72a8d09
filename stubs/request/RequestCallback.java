// Stand-in for the ad SDK's request callback.
package request;

public interface RequestCallback {
    void onSuccess(String result);

    void onError(int code, String msg, String params);

    void send(String s);
}
