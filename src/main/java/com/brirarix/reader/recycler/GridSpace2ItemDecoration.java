/*
 * Computes each cell's insets from its adapter position and the span count so that neighbouring
 * insets add up to equal gaps; setter changes apply only when offsets are next computed.
 */
package com.brirarix.reader.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a grid's cells: horizontalSpacing between columns, verticalSpacing between rows and,
 * with includeEdge, the same spacing around the grid's edges too.
 */
public class GridSpace2ItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpacing;
    private int verticalSpacing;
    private boolean includeEdge;

    /** Starts with [space] px both ways. */
    public GridSpace2ItemDecoration(int space) {
        horizontalSpacing = space;
        verticalSpacing = space;
    }

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    public boolean getIncludeEdge() {
        return includeEdge;
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, e.g. one being removed, gets no offsets.
        if (position == RecyclerView.NO_POSITION) return;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Other layout managers count as one column; columns from position % spans hold only when
        // each item takes one span.
        int spans = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        int column = position % spans;
        if (includeEdge) {
            // Example with 3 spans and spacing 30: the columns get left/right 30/10, 20/20 and
            // 10/30, so every gap and both edges are 30.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spans;
            outRect.right = (column + 1) * horizontalSpacing / spans;
            // Only the first row gets a top inset; every row gets a bottom one.
            if (position < spans) outRect.top = verticalSpacing;
            outRect.bottom = verticalSpacing;
        } else {
            // Without edges, spacing 30 gives 0/20, 10/10 and 20/0, so inner gaps are 30 and the
            // outer edges are flush; integer division rounds down, e.g. spacing 10 gives 0/7, 3/4
            // and 6/0.
            outRect.left = column * horizontalSpacing / spans;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spans;
            if (position >= spans) outRect.top = verticalSpacing;
        }
    }
}
