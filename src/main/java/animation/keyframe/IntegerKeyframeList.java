/*
 * Keyframe list of integer values that hands its list unchanged to the base class.
 */
package animation.keyframe;

import animbase.BaseKeyframeList;
import value.Keyframe;

import java.util.List;

public final class IntegerKeyframeList extends BaseKeyframeList {
    public IntegerKeyframeList(List<Keyframe<Integer>> list) {
        super(list);
    }
}
