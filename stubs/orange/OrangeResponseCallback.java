// Stand-in for the ad SDK's remote-config response callback: a failed request keeps the local config.
package orange;

import android.util.Log;

import httpclient.HttpCallback;

public final class OrangeResponseCallback implements HttpCallback {
    public final OrangeManager manager;

    public OrangeResponseCallback(OrangeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFail(int code, String msg) {
        Log.i("OrangeManager", "request failed (" + code + ", " + msg + "), local config kept");
    }
}
