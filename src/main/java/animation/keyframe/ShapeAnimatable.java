package animation.keyframe;

/** An animated shape. */
public interface ShapeAnimatable {
}
