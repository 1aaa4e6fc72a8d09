/*
 * Implementers give one answer, isStatic, and nothing else.
 */
package animation.keyframe;

/** An animated value that may never change. */
public interface Animatable {
    boolean isStatic();
}
