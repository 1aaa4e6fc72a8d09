/*
 * Point animatable built from separate x and y animatables. It is static only when both parts are,
 * and it offers no keyframes of its own, so getKeyframes always throws
 * UnsupportedOperationException.
 */
package animation.keyframe;

import android.graphics.PointF;

import value.Keyframe;

import java.util.List;

public final class SplitPointAnimatable implements AnimatableValue<PointF, PointF> {

    public final Animatable xAnimatable;

    public final Animatable yAnimatable;

    public SplitPointAnimatable(Animatable xAnimatable, Animatable yAnimatable) {
        this.xAnimatable = xAnimatable;
        this.yAnimatable = yAnimatable;
    }

    @Override
    public final List<Keyframe<PointF>> getKeyframes() {
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public final boolean isStatic() {
        return this.xAnimatable.isStatic() && this.yAnimatable.isStatic();
    }
}
