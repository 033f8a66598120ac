/*
 * Plain holder for one album: its directory, its images and a count.
 */
package com.app.ui.bean;

import com.app.model.image.ImageItem;

import java.util.List;

/**
 * 一个相册：目录（第一个相册是所有图片，没有目录）、图片和格数
 */
public class ImageFolder {
    public String dirPath;
    public List<ImageItem> images;
    public int count;
}
