/*
 * Plain serializable record of one image, so lists of it can travel as Intent extras.
 */
package com.app.model.image;

import java.io.Serializable;

/**
 * 一张图片：路径、所在目录、拍摄时间（毫秒）；path 为 null 的一格是“拍照”
 */
public class ImageItem implements Serializable {
    public String path;
    public String folderPath;
    public long time;
}
