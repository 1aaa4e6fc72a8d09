// Stands in for the image-loading SDK's request: what to load, and who hears the result.
package imagerequest;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageRequest {
	public final Context context;
	public final String url;

	public ImageRequest(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public interface Callback {
		void onSuccess(Bitmap bitmap);

		void onFailure(String message);
	}
}
