/*
 * The given List is stored by reference in a public final field, with no copy and no checks.
 */
package animbase;

import java.util.List;

/** The keyframes of one animated value, kept as given. */
public class BaseKeyframeList {
    public final List keyframes;

    public BaseKeyframeList(List keyframes) {
        this.keyframes = keyframes;
    }
}
