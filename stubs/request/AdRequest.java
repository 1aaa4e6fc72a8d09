// Stand-in for the ad SDK's ad request and its load listener.
package request;

import entity.AdError;

public class AdRequest {
    public interface AdLoadListener<T> {
        void onError(AdError error);

        void onTimeOut();
    }
}
