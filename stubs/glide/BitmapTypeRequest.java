// Stands in for the image-loader SDK's bitmap-typed request (see glide.Glide).
package glide;

import model.ModelLoader;

public class BitmapTypeRequest<ModelType> extends BitmapRequestBuilder<ModelType> {
	public BitmapTypeRequest(DrawableTypeRequest<ModelType> request, ModelLoader<ModelType, ?> streamModelLoader,
			ModelLoader<ModelType, ?> fileDescriptorModelLoader) {
		super(request);
	}
}
