/*
 * Settings for the image picker, passed whole as a Serializable value, so each nested helper is
 * Serializable too. Defaults are newest first, four grid columns and the option text in
 * ToolbarHelper.
 */
package com.app.ui.bean;

import com.app.model.image.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择的设置（Intent 的 "config"）：cacheMode 只拍一张照片；newestFirst 最新的在前、第一格拍照；
 * singleChoice 点一张就选定；useGridColumns 时按 gridHelper 的列数排；toolbarHelper 是完成按钮的字；
 * images 是相册读出前先显示的图片
 */
public class ImageConfig implements Serializable {
    public boolean cacheMode;
    public boolean newestFirst = true;
    public boolean singleChoice;
    public boolean useGridColumns;
    public GridHelper gridHelper = new GridHelper();
    public ToolbarHelper toolbarHelper = new ToolbarHelper();
    /**
     * Returned as is by getImages, so callers share and can change this list.
     */
    public ArrayList<ImageItem> images = new ArrayList<>();

    public List<ImageItem> getImages() {
        return images;
    }

    public static class GridHelper implements Serializable {
        public int columnCount = 4;

        public int getColumnCount() {
            return columnCount;
        }
    }

    public static class ToolbarHelper implements Serializable {
        public String optionText = "完成";

        public String getOptionText() {
            return optionText;
        }
    }
}
