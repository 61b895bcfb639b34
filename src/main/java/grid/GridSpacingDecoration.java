/*
 * Gives every RecyclerView item the same inset on all four sides, so neighbouring items are
 * separated by twice each value.
 */
package grid;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the given horizontal and vertical space around each row.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int horizontal;
    private final int vertical;

    public GridSpacingDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets are in pixels; with horizontal 8 and vertical 4, items side by side are 16 apart
        // and rows are 8 apart.
        outRect.set(horizontal, vertical, horizontal, vertical);
    }
}
