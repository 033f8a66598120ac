/*
 * Backs a grid of picture cells for an image picker. setImages supplies the list, and getView
 * builds or reuses a FrameLayout that holds an ImageView plus a corner TextView. An item whose
 * path is null is drawn as a grey camera cell with no toggle. In multi-choice mode, tapping the
 * corner adds or removes the item in selected. That map is keyed by path and is not touched by
 * setImages, so choices survive a folder switch. After each toggle the grid redraws, showCount
 * writes the count onto the preview text and the action bar option, and the listener gets a fresh
 * copy of the selection.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.image.ImageItem;
import com.app.ui.view.ActionBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import modulebase.util.image.ImageLoader;

/**
 * 图片格子：path 为 null 的一格是“拍照”；多选时每张图右上角可勾选（换相册也保留），
 * 选中张数显示在预览和完成上，并告诉 OnSelectListener。columnNum 为 0 时格子宽 90dp
 */
public class ImageGridAdapter extends BaseAdapter {

    private final Context context;
    private final int columnNum;
    private final boolean singleChoice;
    private List<ImageItem> images = new ArrayList<>();
    /**
     * Keyed by path in insertion order, so getSelectedItems lists pictures in the order they were
     * ticked, and one path can be selected only once.
     */
    private final Map<String, ImageItem> selected = new LinkedHashMap<>();
    private OnSelectListener listener;
    private TextView previewView;
    private ActionBar actionBar;
    private String option;
    private int folderIndex;

    /**
     * singleChoice hides the corner toggle on every photo cell. columnNum sets the cell height as
     * the parent width divided by it.
     */
    public ImageGridAdapter(Context context, int columnNum, boolean singleChoice, boolean newestFirst) {
        this.context = context;
        this.columnNum = columnNum;
        this.singleChoice = singleChoice;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Paints the current count at once, so a view attached after some ticks still shows the right
     * number.
     */
    public void setPreviewView(TextView previewView) {
        this.previewView = previewView;
        showCount();
    }

    /**
     * option is the base label for the action bar button. For example, option "Done" with 2
     * selected gives "Done(2)" through ActionBar.setCount.
     */
    public void setActionBar(ActionBar actionBar, String option) {
        this.actionBar = actionBar;
        this.option = option;
        showCount();
    }

    /** 显示的是第几个相册 */
    public void setFolderIndex(int folderIndex) {
        this.folderIndex = folderIndex;
    }

    /**
     * The list is held as given, not copied. The selection map is left alone, so ticked items from
     * another folder stay selected.
     */
    public void setImages(List<ImageItem> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    /**
     * Returns a new list on each call, so callers can change it without touching the adapter's
     * map.
     */
    public ArrayList<ImageItem> getSelectedItems() {
        return new ArrayList<>(selected.values());
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any reused view was built by this method, so the cast holds and children 0 and 1 are the
        // image and the toggle.
        FrameLayout cell = (FrameLayout) convertView;
        if (cell == null) {
            float density = context.getResources().getDisplayMetrics().density;
            // Cell height comes from the width share. With columnNum 4 and a 1080px parent, each
            // cell is 270px tall. With columnNum 0 it is 90dp, which is 270px at density 3.
            int size = columnNum > 0 ? parent.getWidth() / columnNum : (int) (90 * density);
            cell = new FrameLayout(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView check = new TextView(context);
            check.setTextColor(Color.WHITE);
            check.setPadding(16, 8, 16, 8);
            cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        ImageView image = (ImageView) cell.getChildAt(0);
        TextView check = (TextView) cell.getChildAt(1);
        final ImageItem item = images.get(position);
        // A null path marks the camera cell. The recycled view may have shown a photo before, so
        // the image, background, toggle text and click are all reset.
        if (item.path == null) {
            image.setImageDrawable(null);
            cell.setBackgroundColor(0xFF666666);
            check.setVisibility(View.VISIBLE);
            check.setText("拍照");
            check.setOnClickListener(null);
            return cell;
        }
        // Grey backdrop while ImageLoader fills the image.
        cell.setBackgroundColor(0xFFDDDDDD);
        ImageLoader.loadImage(context, item.path, image);
        check.setVisibility(singleChoice ? View.GONE : View.VISIBLE);
        // The tick or circle follows whether the path is in selected, so state follows the item
        // and not the recycled view.
        check.setText(selected.containsKey(item.path) ? "✓" : "○");
        // A new listener is bound on every call so it closes over this position's item.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: remove returns null when the path was absent, so the item is added.
                // Otherwise the removal itself unselects it.
                if (selected.remove(item.path) == null) {
                    selected.put(item.path, item);
                }
                // Redraws the visible cells so the mark changes. showCount then updates the
                // counters before the listener hears the new copy.
                notifyDataSetChanged();
                showCount();
                if (listener != null) listener.onSelectChanged(getSelectedItems());
            }
        });
        return cell;
    }

    /**
     * With 0 selected, the preview label is plain and disabled. With 3 selected it gets "(3)"
     * appended and is enabled.
     */
    private void showCount() {
        int count = selected.size();
        if (previewView != null) {
            previewView.setText(count > 0 ? "预览(" + count + ")" : "预览");
            previewView.setEnabled(count > 0);
        }
        if (actionBar != null) {
            actionBar.setCount(option, count);
        }
    }

    /**
     * Called after every toggle with a copy of all selected items, in tick order.
     */
    public interface OnSelectListener {
        void onSelectChanged(ArrayList<ImageItem> selected);
    }
}
