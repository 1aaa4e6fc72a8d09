// Stands in for the image-loader SDK's model loader (see glide.Glide): which model and data
// types a request reads.
package model;

public final class ModelLoader<T, Y> {
	public final Class<T> modelClass;
	public final Class<Y> dataClass;

	public ModelLoader(Class<T> modelClass, Class<Y> dataClass) {
		this.modelClass = modelClass;
		this.dataClass = dataClass;
	}
}
