/*
 * A LinearLayoutManager that, unless the parent fixes both dimensions, sizes the RecyclerView to
 * its items by measuring them one by one. onMeasure walks the adapter positions, measures each
 * through measureChildAt with an unspecified spec along the layout axis, and adds up their sizes
 * until the parent's limit is reached. childSize carries the last measured item size between items
 * and calls, and fillDefaultSize seeds it. markInsetsDirty uses reflection on RecyclerView's
 * layout params so decoration insets are recomputed for each measure, and switches itself off for
 * good if the field cannot be reached.
 */
package dranodor.ui.view.nurse2;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public class FullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Shared by all instances; once a reflection step fails it stays false, so later measures skip
     * marking insets dirty.
     */
    private static boolean reflectionEnabled = true;
    /**
     * Cached after the first lookup so the field is looked up only once while it stays set.
     */
    private static Field insetsDirtyField;
  // Tmp rect for calculating child size
    private final Rect decorInsets = new Rect();
    private final RecyclerView recyclerView = null;

    /**
     * Width and height of the most recently measured item, margins and decorations included;
     * reused as the size of items whose measurement is skipped or fails.
     */
    private final int[] childSize = new int[2];
    private boolean skipChildMeasure;
    /**
     * Default size of a single item (height when vertical, width when horizontal)
     * used until a child has been measured.
     *
     * @see #onMeasure(RecyclerView.Recycler, RecyclerView.State, int, int)
     */
    private int defaultSize = 100;
    private int layerType = 0;

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * @see #onMeasure(RecyclerView.Recycler, RecyclerView.State, int, int)
     */
    public static int unspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
    }



    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        // a size limit is given for the dimension
        boolean widthWrapContent = widthMode != View.MeasureSpec.UNSPECIFIED;
        boolean heightWrapContent = heightMode != View.MeasureSpec.UNSPECIFIED;
        // the dimension is fixed by the parent
        boolean widthExceeded = widthMode == View.MeasureSpec.EXACTLY;
        boolean heightExceeded = heightMode == View.MeasureSpec.EXACTLY;
        int unspecified = unspecifiedSpec();

        // When the parent fixes both sizes there is nothing to wrap, so the default
        // LinearLayoutManager measuring is used.
        if (widthExceeded && heightExceeded) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        boolean vertical = getOrientation() == VERTICAL;
        // Only seeds childSize when nothing has been measured yet; e.g. vertical with widthSize
        // 1080 gives 1080 by 100.
        fillDefaultSize(widthSize, heightSize, vertical);

        recycler.clear();  //first all ViewHolder to RecycledViewPool, for reusing
        int state_layoutItemCount = state.getItemCount();
        int adapter_layoutItemCount = getItemCount();

        int childWidth = 0;// the measured total size
        int childHeight = 0;

        for (int i = 0; i < adapter_layoutItemCount; i++) {
            if (vertical) {
                if (!skipChildMeasure) {
                    // Positions past the state's count are not measured; childSize then keeps the
                    // previous item's size, which is still added to the total.
                    if (i<state_layoutItemCount){
                        this.measureChildAt(recycler, i, widthSize, unspecified, childSize);
                    }
                    else
                    skipItem(i);
                }
                // Along the vertical axis heights add up while the width comes from the first item
                // only; e.g. three items of 120 px give childHeight 360.
                childHeight += childSize[1];
                if (i == 0) {
                    childWidth = childSize[0];
                }
                // With a size limit, measuring stops once the total reaches it, since the result
                // is clamped to that limit below; e.g. limit 300 and items of 120 stop after the
                // third item at 360.
                if (heightWrapContent && childHeight >= heightSize) {
                    break;
                }
            } else {
                if (!skipChildMeasure) {

                    if (i<state_layoutItemCount){
                        this.measureChildAt(recycler, i, unspecified, heightSize, childSize);
                    }
                    else
                    skipItem(i);
                }
                childWidth += childSize[0];
                if (i == 0) {
                    childHeight = childSize[1];
                }
                if (widthWrapContent && childWidth >= widthSize) {
                    break;
                }
            }
        }

        int width;
        int height;
        if (widthExceeded) {
            //just using the whole horizontal space
            width = widthSize;
        } else {
            // Content plus padding, capped at the parent's limit when one is given; e.g. 360 of
            // items plus 20 of padding under a 300 limit gives 300.
            width = childWidth + getPaddingLeft() + getPaddingRight();
            if (widthWrapContent) {
                width = Math.min(width, widthSize);
            }
        }
        if (heightExceeded) {
            //just using the whole vertical space
            height = heightSize;
        } else {
            height = childHeight + getPaddingTop() + getPaddingBottom();
            if (heightWrapContent) {
                height = Math.min(height, heightSize);
            }
        }

        setMeasuredDimension(width, height);
        // True along the layout axis when there is no limit or the measured size stayed under it.
        boolean scrollVertical = vertical && (!heightWrapContent || height < heightSize);
        boolean scrollHorizontal = !vertical && (!widthWrapContent || width < widthSize);

        if (recyclerView != null && layerType == 1) {
            boolean requireSetLayerType = scrollVertical || scrollHorizontal;
            ViewCompat.setOverScrollMode(recyclerView, requireSetLayerType ? View.OVER_SCROLL_NEVER : View.OVER_SCROLL_ALWAYS);
        }
    }

    private void fillDefaultSize(int widthSize, int heightSize, boolean vertical) {
        // Only when both are zero, i.e. before any measure or after setOrientation cleared them,
        // so real measurements are not overwritten.
        if (childSize[0] == 0 && childSize[1] == 0) {
            if (vertical) {
                childSize[0] = widthSize;
                childSize[1] = defaultSize;
            } else {
                childSize[0] = defaultSize;
                childSize[1] = heightSize;
            }
        }
    }

    @Override
    public void setOrientation(int orientation) {
        //reset child measured size when orientation changed
        if (childSize != null && getOrientation() != orientation) {
            childSize[0] = 0;
            childSize[1] = 0;
        }
        super.setOrientation(orientation);
    }

    private void measureChildAt(RecyclerView.Recycler recycler, int childIndex, int widthMeasureSpec, int heightMeasureSpec, int[] out) {
        View child;
        // A position the recycler cannot supply leaves out untouched, so the caller adds the
        // previous size again.
        try {
            child = recycler.getViewForPosition(childIndex);
        }
        catch (IndexOutOfBoundsException e){// position not available, skip it
            return ;
        }
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

        final int hPadding = getPaddingLeft() + getPaddingRight();
        final int vPadding = getPaddingTop() + getPaddingBottom();
        final int hMargin = lp.leftMargin + lp.rightMargin;
        final int vMargin = lp.topMargin + lp.bottomMargin;
        //get item decorations for child, including decoration offset and insets
        this.markInsetsDirty(lp);
        this.calculateItemDecorationsForChild(child, this.decorInsets);

        final int hInsets = this.getRightDecorationWidth(child) + this.getLeftDecorationWidth(child);
        final int vInsets = this.getTopDecorationHeight(child) + this.getBottomDecorationHeight(child);


        // Padding, margins and decoration insets are taken off the given space so the child
        // measures within what is left; along the layout axis the unspecified spec lets it take
        // its natural size.
        final int childWidthSpec = this.getChildMeasureSpec(widthMeasureSpec, hPadding + hMargin + hInsets, lp.width,canScrollHorizontally());
        final int childHeightSpec = this.getChildMeasureSpec(heightMeasureSpec, vPadding + vMargin + vInsets, lp.height, canScrollVertically());
        child.measure(childWidthSpec, childHeightSpec);

        // Decorated sizes already include the insets; margins are added so out holds the full
        // space the item takes.
        out[0] = this.getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
        out[1] = this.getDecoratedMeasuredHeight(child) + lp.bottomMargin + lp.topMargin;
        // Marked dirty again before recycling so the real layout pass recomputes the insets
        // instead of reusing these.
        this.markInsetsDirty(lp);
        recycler.recycleView(child);
    }

    private static void markInsetsDirty(RecyclerView.LayoutParams layoutParams) {
        if (!reflectionEnabled) {
            return;
        }
        try {
            if (insetsDirtyField == null) {
                // Reads RecyclerView's private field by name; a missing field or denied access
                // turns reflection off instead of failing the measure.
                insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                insetsDirtyField.setAccessible(true);
            }
            insetsDirtyField.set(layoutParams, true);
        }catch (NoSuchFieldException e) {
            disableReflection();
        }catch (IllegalAccessException e) {
            disableReflection();
        }

    }

    private static void disableReflection() {
        reflectionEnabled = false;
    }
    /**
     * Called for positions beyond the state's item count; does nothing.
     */
    private void skipItem(int index) {

    }



}
