/*
 * Loads an image URL through Glide as a Bitmap and delivers the result to an ImageRequest.Callback
 * via BitmapCallback. load builds a DrawableTypeRequest from the RequestManager tied to the task's
 * context, then wraps it in a BitmapTypeRequest that reuses the same model loaders, so
 * BitmapCallback reports stats and forwards the outcome.
 */
package image.loader;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import glide.BitmapRequestBuilder;
import glide.BitmapTypeRequest;
import glide.DrawableTypeRequest;
import glide.Glide;
import glide.RequestManager;

import imageloader.ImageLoader;
import imagerequest.ImageRequest;

import java.io.InputStream;

import log.Logger;

import manager.RequestManagerRetriever;

import model.ModelLoader;

import stats.ImageLoadStats;

public final class GlideSourceImageFetcher implements ImageLoader {

	public GlideSourceImageFetcher() {
	}

	@Override
	public final void load(ImageRequest task, ImageRequest.Callback callback) {
		Logger.i("GlideSourceCodeImageLoader", "load()");

		// This stats record happens before the URL check, so a call with a null or empty URL is
		// counted even though it returns early without ever calling the callback.
		ImageLoadStats.record(1, true);

		RequestManager requestManager = RequestManagerRetriever.instance.get(task.context);
		String url = task.url;

		DrawableTypeRequest typeRequest;
		if (!TextUtils.isEmpty(url)) {
			Context context = requestManager.context;
			ModelLoader streamLoader = Glide.buildModelLoader(String.class, InputStream.class, context);
			ModelLoader fileDescriptorLoader = Glide.buildModelLoader(String.class, ParcelFileDescriptor.class,
					context);
			// A null loader of one kind is allowed; the request fails fast only when String has
			// neither a stream nor a file-descriptor loader registered.
			if (streamLoader == null && fileDescriptorLoader == null) {
				throw new IllegalArgumentException("Unknown type " + String.valueOf(String.class)
						+ ". You must provide a Model of a type for which there is a registered ModelLoader, if you are using a custom model, you must first call Glide#register with a ModelLoaderFactory for your custom model class");
			}
			RequestManager.OptionsApplier optionsApplier = requestManager.optionsApplier;
			typeRequest = new DrawableTypeRequest<>(String.class, streamLoader, fileDescriptorLoader,
					requestManager.context, requestManager.glide, requestManager.requestTracker,
					requestManager.lifecycle, optionsApplier);
			typeRequest.load(url);
		} else {
			typeRequest = null;
		}
		if (typeRequest == null) {
			return;
		}

		BitmapRequestBuilder builder = new BitmapTypeRequest<>(typeRequest, typeRequest.streamModelLoader,
				typeRequest.fileDescriptorModelLoader);
		builder.into(new BitmapCallback(callback));
	}
}
