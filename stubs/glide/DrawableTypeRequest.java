// Stands in for the image-loader SDK's typed request (see glide.Glide).
package glide;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import model.ModelLoader;

public class DrawableTypeRequest<ModelType> {
	public final Class<ModelType> modelClass;
	public final ModelLoader<ModelType, ?> streamModelLoader;
	public final ModelLoader<ModelType, ?> fileDescriptorModelLoader;
	public final Context context;
	public final com.bumptech.glide.Glide glide;
	public final com.bumptech.glide.RequestManager requestTracker;
	public final Lifecycle lifecycle;
	public final RequestManager.OptionsApplier optionsApplier;
	ModelType model;

	public DrawableTypeRequest(Class<ModelType> modelClass, ModelLoader<ModelType, ?> streamModelLoader,
			ModelLoader<ModelType, ?> fileDescriptorModelLoader, Context context, com.bumptech.glide.Glide glide,
			com.bumptech.glide.RequestManager requestTracker, Lifecycle lifecycle,
			RequestManager.OptionsApplier optionsApplier) {
		this.modelClass = modelClass;
		this.streamModelLoader = streamModelLoader;
		this.fileDescriptorModelLoader = fileDescriptorModelLoader;
		this.context = context;
		this.glide = glide;
		this.requestTracker = requestTracker;
		this.lifecycle = lifecycle;
		this.optionsApplier = optionsApplier;
	}

	public DrawableTypeRequest<ModelType> load(ModelType model) {
		this.model = model;
		return this;
	}
}
