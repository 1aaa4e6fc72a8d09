/*
 * Content model whose constructors accept optional animatable parts of a transform but store none
 * of them, so no instance carries state; the no-argument constructor passes null for all nine
 * parameters.
 */
package animation.keyframe;

import android.graphics.PointF;

import androidx.annotation.Nullable;

import model.ContentModel;

public final class AnimatableTransform implements ContentModel {

    public AnimatableTransform() {
        this(null, null, null, null, null, null, null, null, null);
    }

    public AnimatableTransform(@Nullable AdListenerAdapter adListenerAdapter, @Nullable AnimatableValue<PointF, PointF> pointValue, @Nullable ShapeAnimatable shapeAnimatable, @Nullable Animatable firstAnimatable, @Nullable IntegerKeyframeList integerKeyframeList, @Nullable Animatable secondAnimatable, @Nullable Animatable thirdAnimatable, @Nullable Animatable fourthAnimatable, @Nullable Animatable fifthAnimatable) {
    }
}
