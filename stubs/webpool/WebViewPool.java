// Stand-in for the ad SDK's web-view pool: it keeps no web views.
package webpool;

import android.util.Log;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.Stack;

public final class WebViewPool {
    public static final Stack<WeakReference<WebView>> webViews = new Stack<>();

    public static final class Holder {
        public static final WebViewPool INSTANCE = new WebViewPool();
    }

    public void prepare() {
        Log.d("WebViewPool", "prepare: no web views pooled");
    }
}
