// Stands in for the image-loader SDK's typed-request API (glide.*, manager.*, model.*, target.*);
// the requests are run by the real Glide 4 on the classpath.
package glide;

import android.content.Context;

import model.ModelLoader;

public final class Glide {
	private Glide() {
	}

	/** Glide 4 registers String loaders for streams and file descriptors itself. */
	public static <T, Y> ModelLoader<T, Y> buildModelLoader(Class<T> modelClass, Class<Y> dataClass, Context context) {
		return new ModelLoader<>(modelClass, dataClass);
	}
}
