/*
 * Holds an immutable pair of start and end values; isStatic is true only when both fields are the
 * very same reference.
 */
package value;

/** One keyframe: the value at its start and at its end. */
public class Keyframe<T> {
    public final T startValue;
    public final T endValue;

    public Keyframe(T startValue, T endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
    }

    /** A keyframe that holds one value does not animate. */
    public boolean isStatic() {
        return startValue == endValue;
    }
}
