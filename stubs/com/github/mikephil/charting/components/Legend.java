// Stand-in for MPAndroidChart's legend (com.github.mikephil.charting.components).
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class Legend extends ComponentBase {
    public enum LegendForm {NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE}

    public enum LegendOrientation {HORIZONTAL, VERTICAL}

    public enum LegendHorizontalAlignment {LEFT, CENTER, RIGHT}

    public enum LegendVerticalAlignment {TOP, CENTER, BOTTOM}

    private LegendForm form = LegendForm.SQUARE;
    private float formSize = 8f;
    private float formLineWidth = 3f;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private List<LegendEntry> custom;
    private boolean wordWrap;
    private boolean drawInside;

    public LegendForm getForm() {
        return form;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public float getFormSize() {
        return formSize;
    }

    /** In dp. */
    public void setFormSize(float size) {
        this.formSize = size;
    }

    public float getFormLineWidth() {
        return formLineWidth;
    }

    /** In dp. */
    public void setFormLineWidth(float width) {
        this.formLineWidth = width;
    }

    public LegendOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        this.horizontalAlignment = alignment;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        this.verticalAlignment = alignment;
    }

    /** Entries to show instead of the ones made from the data sets. */
    public void setCustom(List<LegendEntry> entries) {
        this.custom = new ArrayList<>(entries);
    }

    public List<LegendEntry> getCustom() {
        return custom;
    }

    public void setWordWrapEnabled(boolean enabled) {
        // Only stored: nothing in this stub reads it, while the library wraps entries that
        // overflow.
        this.wordWrap = enabled;
    }

    public void setDrawInside(boolean drawInside) {
        // Also only stored; the library then draws the legend within the chart area.
        this.drawInside = drawInside;
    }
}
