/*
 * Serializable holder for one picture: a local path for new images, and an id and url once the
 * server knows the image.
 */
package modulebase.ui.view.images;

import java.io.Serializable;

/**
 * 一张图片：本地路径 path；上传后（或服务端已有的）id 和地址 url
 */
public class ImageItem implements Serializable {
    public String id;
    public String path;
    public String url;

    public ImageItem() {
    }

    public ImageItem(String path) {
        this.path = path;
    }

    /**
     * 服务端已有的图片
     */
    public void setImage(String id, String url) {
        // path is left as it was.
        this.id = id;
        this.url = url;
    }
}
