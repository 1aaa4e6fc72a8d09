/*
 * Implementers supply their keyframes of type K as a list, plus whether the value is static.
 */
package animation.keyframe;

import value.Keyframe;

import java.util.List;

/** A value animated through keyframes. */
public interface AnimatableValue<K, A> {
    List<Keyframe<K>> getKeyframes();

    boolean isStatic();
}
