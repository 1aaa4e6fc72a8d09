// Stands in for the image-loader SDK's bitmap request (see glide.Glide): Glide 4 loads it.
package glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import target.LoadTarget;

public class BitmapRequestBuilder<ModelType> {
	final DrawableTypeRequest<ModelType> request;

	BitmapRequestBuilder(DrawableTypeRequest<ModelType> request) {
		this.request = request;
	}

	/** Loads the model as a Bitmap; the result or the failure reaches target on the main thread. */
	public LoadTarget<Bitmap> into(final LoadTarget<Bitmap> target) {
		request.requestTracker.asBitmap().load(request.model).listener(new RequestListener<Bitmap>() {
			@Override
			public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> t, boolean isFirstResource) {
				target.onLoadFailed(e != null ? e : new Exception("load failed: " + model));
				return true;
			}

			@Override
			public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> t, DataSource dataSource,
					boolean isFirstResource) {
				return false;
			}
		}).into(new CustomTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
				target.onResourceReady(resource);
			}

			@Override
			public void onLoadCleared(Drawable placeholder) {
			}
		});
		return target;
	}
}
