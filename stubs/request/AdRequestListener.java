// Stand-in for the ad SDK's request-finished listener.
package request;

import model.AdInfo;

public interface AdRequestListener {
    void onRequestFinished(AdInfo adInfo);
}
