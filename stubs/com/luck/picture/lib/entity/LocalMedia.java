// Stand-in for PictureSelector's picked item (com.luck.picture.lib); see PictureSelector.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String realPath;
    private final String cutPath;

    public LocalMedia(String realPath, String cutPath) {
        this.realPath = realPath;
        this.cutPath = cutPath;
    }

    /** the picture as taken */
    public String getRealPath() {
        return realPath;
    }

    /** the cropped picture; null when there was no crop */
    public String getCutPath() {
        return cutPath;
    }
}
