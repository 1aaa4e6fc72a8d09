/*
 * Keeps the default JavaScript alert handling and logs each page-load progress value under the
 * "BaseWebViewUtil" tag. It also supplies a blank bitmap as the default video poster.
 */
package ads.clicktrack;

import android.graphics.Bitmap;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import log.Logger;

public final class BaseWebChromeClient extends WebChromeClient {
    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        return super.onJsAlert(webView, url, message, jsResult);
    }

    @Override
    @Nullable
    public final Bitmap getDefaultVideoPoster() {
        // The poster is a blank 1x1 ARGB_8888 bitmap, the smallest valid image.
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        Logger.i("BaseWebViewUtil", "onProgressChanged:" + newProgress);
    }
}
