/*
 * Serializable pair of a photo list and the index of the photo to open first.
 */
package dranodor.ui.bean;

import java.io.Serializable;
import java.util.List;

import dranodor.net.res.photos.MDocPhotosRes;

/**
 * 照片浏览：照片和打开的位置
 */
public class PhotoUpdateBean implements Serializable {
    public List<MDocPhotosRes> photos;
    public int position;
}
