// Stand-in for the ad SDK's ad web-view controller: a retry only logs (no page is loaded).
package ads.clicktrack;

import android.util.Log;

public class WebViewController {
    public boolean timerRunning;
    public int retryCount;

    public void retryLoad() {
        Log.i("BaseWebViewUtil", "retryLoad: retryCount = " + retryCount);
    }
}
