package vector.path;

import androidx.compose.ui.graphics.vector.PathBuilder;

import java.util.List;

/**
 * Builds a closed triangle whose first corner is the path's current point, so the builder must
 * already have one.
 */
public final class PathHelper {
    // Draws lines to two points, closes the path and returns the built nodes
    public static List addClosedTriangle(PathBuilder builder, float x1, float y1, float x2, float y2) {
        builder.lineTo(x1, y1);
        builder.lineTo(x2, y2);
        // close() adds the third side, from (x2, y2) back to the first corner.
        builder.close();
        return builder.getNodes();
    }
}
