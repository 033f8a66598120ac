/*
 * Plain holder for a large-image preview request: a mode code and the items to show.
 */
package com.app.ui.bean;

import com.app.model.image.ImageItem;

import java.util.ArrayList;

/**
 * 看大图：mode 1 从点的那张起看当前相册，2 看选中的图片
 */
public class PreviewParams {
    public int mode;
    public ArrayList<ImageItem> items;
}
