// Stands in for the image-loading SDK's loader interface.
package imageloader;

import imagerequest.ImageRequest;

public interface ImageLoader {
	void load(ImageRequest request, ImageRequest.Callback callback);
}
