// Stand-in for the aigestudio wheel picker (com.aigestudio.wheelpicker), built on the platform's
// NumberPicker: it shows the data as a scrolling wheel and the user picks one item.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends NumberPicker {
    private List<?> data = new ArrayList<>();
    private int visibleItemCount = 7;
    private boolean atmospheric;
    private boolean curved;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setData(new ArrayList<>());
    }

    /** The items, shown by their toString; the selection goes back to the first one. */
    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        String[] names = new String[Math.max(1, this.data.size())];
        names[0] = "";
        for (int i = 0; i < this.data.size(); i++) {
            names[i] = String.valueOf(this.data.get(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(names.length - 1);
        setDisplayedValues(names);
        setValue(0);
    }

    public List<?> getData() {
        return data;
    }

    public int getCurrentItemPosition() {
        return getValue();
    }

    public void setSelectedItemPosition(int position) {
        setValue(Math.max(0, Math.min(position, getMaxValue())));
    }

    public int getSelectedItemPosition() {
        return getValue();
    }

    /**
     * Only stored, so it changes nothing: the library's wheel shows this many rows, while the
     * NumberPicker here keeps its own row count.
     */
    public void setVisibleItemCount(int count) {
        this.visibleItemCount = count;
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    /** In px. */
    public void setItemTextSize(int size) {
        if (Build.VERSION.SDK_INT >= 29) {
            setTextSize(size);
        }
    }

    public void setItemTextColor(int color) {
        if (Build.VERSION.SDK_INT >= 29) {
            setTextColor(color);
        }
    }

    /**
     * Sets the color of every row, not only the selected one as in the library, and does nothing
     * before API 29.
     */
    public void setSelectedItemTextColor(int color) {
        if (Build.VERSION.SDK_INT >= 29) {
            setTextColor(color);
        }
    }

    public void setAtmospheric(boolean atmospheric) {
        this.atmospheric = atmospheric;
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
    }
}
