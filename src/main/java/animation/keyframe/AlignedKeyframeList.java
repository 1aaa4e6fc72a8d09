/*
 * Shape keyframe list whose keyframes are rewritten before reaching the base class, so that each
 * keyframe's start and end shapes use the same positions. The caller's list is changed in place
 * and then passed on.
 */
package animation.keyframe;

import animbase.BaseKeyframeList;
import model.ShapeData;
import value.Keyframe;

import java.util.ArrayList;
import java.util.Arrays;

public final class AlignedKeyframeList extends BaseKeyframeList {
    public AlignedKeyframeList(ArrayList arrayList) {
        super(alignKeyframes(arrayList));
    }

    // Gives the start and end value of each keyframe the same merged set of positions
    private static ArrayList alignKeyframes(ArrayList arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            Keyframe keyframe = (Keyframe) arrayList.get(i);
            ShapeData start = (ShapeData) keyframe.startValue;
            ShapeData end = (ShapeData) keyframe.endValue;
            // A keyframe with a null start or end, or with equal position counts, is set back
            // unchanged.
            if (start != null && end != null && start.positions.length != end.positions.length) {
                float[] startPositions = start.positions;
                int length = startPositions.length;
                float[] endPositions = end.positions;
                float[] merged = new float[endPositions.length + length];
                System.arraycopy(startPositions, 0, merged, 0, startPositions.length);
                System.arraycopy(endPositions, 0, merged, startPositions.length, endPositions.length);
                Arrays.sort(merged);
                // Example: start {0, 0.5, 1} and end {0, 1} sort to {0, 0, 0.5, 1, 1} and compact
                // to {0, 0.5, 1}. The NaN seed never equals a value, so the first one is always
                // kept.
                int uniqueCount = 0;
                float last = Float.NaN;
                for (int j = 0; j < merged.length; j++) {
                    float value = merged[j];
                    if (value != last) {
                        merged[uniqueCount] = value;
                        last = merged[j];
                        uniqueCount++;
                    }
                }
                float[] uniquePositions = new float[uniqueCount];
                System.arraycopy(merged, 0, uniquePositions, 0, uniqueCount);
                // Both shapes are rebuilt with the merged positions via copyWithPositions, giving
                // them equal lengths.
                keyframe = new Keyframe(start.copyWithPositions(uniquePositions), end.copyWithPositions(uniquePositions));
            }
            arrayList.set(i, keyframe);
        }
        return arrayList;
    }
}
