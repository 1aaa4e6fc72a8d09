// Stands in for the image-loader SDK's request-manager lookup (see glide.Glide).
package manager;

import android.content.Context;

import glide.RequestManager;

public final class RequestManagerRetriever {
	public static final RequestManagerRetriever instance = new RequestManagerRetriever();

	/** The application-wide manager (made anew when the application changes). */
	private RequestManager appManager;

	/**
	 * Always gives the application's manager; real Glide binds an Activity context to that
	 * activity's lifecycle.
	 */
	public synchronized RequestManager get(Context context) {
		Context app = context.getApplicationContext();
		if (appManager == null || appManager.context != app) {
			appManager = new RequestManager(app);
		}
		return appManager;
	}
}
