package modulebase.ui.view.images;

import java.io.Serializable;

/**
 * 一张上传的图片：本地路径，上传后服务端的 id 和地址
 */
public class ImageEntity implements Serializable {
    public String localPath;
    public String serverId;
    public String serverPath;

    /**
     * 上传完成：记下服务端的 id 和地址
     */
    public void setUploadInfo(String id, String url) {
        serverId = id;
        serverPath = url;
    }
}
