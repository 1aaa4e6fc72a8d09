// Stands in for the image-loader SDK's request manager (see glide.Glide); backed by Glide 4's.
package glide;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public class RequestManager {
	public final Context context;
	public final com.bumptech.glide.Glide glide;
	/** Glide 4's manager, which starts and tracks the requests. */
	public final com.bumptech.glide.RequestManager requestTracker;
	/** The owner's lifecycle; null for the application. */
	public final Lifecycle lifecycle;
	public final OptionsApplier optionsApplier = new OptionsApplier();

	public RequestManager(Context context) {
		this.context = context;
		this.glide = com.bumptech.glide.Glide.get(context);
		this.requestTracker = com.bumptech.glide.Glide.with(context);
		this.lifecycle = context instanceof LifecycleOwner ? ((LifecycleOwner) context).getLifecycle() : null;
	}

	/** Default options for new requests; none are set. */
	public static final class OptionsApplier {
	}
}
