// Stands in for the image-loader SDK's load target (see glide.Glide).
package target;

public abstract class LoadTarget<T> {
	public abstract void onLoadFailed(Exception exception);

	public abstract void onResourceReady(T resource);
}
