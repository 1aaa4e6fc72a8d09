/*
 * Holds a shape's positions array; the copy method wraps the given array in a new value without
 * copying it.
 */
package model;

/** A shape value: its positions along the shape. */
public class ShapeData {
    public final float[] positions;

    public ShapeData(float[] positions) {
        this.positions = positions;
    }

    /** The same shape with other positions. */
    public ShapeData copyWithPositions(float[] positions) {
        return new ShapeData(positions);
    }
}
