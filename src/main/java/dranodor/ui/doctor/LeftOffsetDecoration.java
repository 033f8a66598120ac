/*
 * Gives the adapter item at position 0 a 20-pixel left inset; every other item keeps the zero
 * offsets set by the base class.
 */
package dranodor.ui.doctor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LeftOffsetDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = 20;
        }
    }
}
