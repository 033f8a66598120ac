/*
 * Draws light grey cell borders over the children of a RecyclerView laid out four per row, without
 * adding any spacing. The lines are drawn in onDrawOver, so they sit on top of item content.
 */
package dranodor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {
        /**
         * Applied to all four sides in getItemOffsets. At 0 the items touch each other, so
         * neighbouring cells share border lines.
         */
        private int offset =0;
        String dividerColor = "#EBEBEB";

        private final Paint paint = new Paint();

        public GridDividerDecoration(Context context) {
            paint.setAntiAlias(true);
            // The colour is parsed once here, so changing dividerColor after construction has no
            // effect.
            paint.setColor(Color.parseColor(dividerColor));
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final float top = child.getTop();
                final float bottom = child.getBottom();
                final float left = child.getLeft();
                final float right = child.getRight();
                // Only the first four children get a top line, which forms the grid's top edge;
                // later rows reuse the bottom line of the row above. Every child gets bottom and
                // right lines, and the left line is drawn only at indexes 0, 4, 8 and so on. i
                // counts attached children, not adapter positions.
                if (i < 4) {
                    //画横线
                    c.drawLine(left, bottom, right, bottom, paint);
                    c.drawLine(right, top, left, top, paint);
                    c.drawLine(right, bottom, right, top, paint);
                    if (i==0) {
                        c.drawLine(left, top, left, bottom, paint);
                    }

                } else {

                    c.drawLine(left, bottom, right, bottom, paint);
                    c.drawLine(right, bottom, right, top, paint);
                    if (i%4==0) {
                        c.drawLine(left, top, left, bottom, paint);
                    }
                }

            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View childView, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, childView, parent, state);
            outRect.bottom = offset;
            outRect.top = offset;
            outRect.right = offset;
            outRect.left = offset;
        }
    }
