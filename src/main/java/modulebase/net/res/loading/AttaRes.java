package modulebase.net.res.loading;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 附件（图片、语音）：服务器 id 和地址，上传前的本地路径与上传状态
 */
public class AttaRes implements Serializable {
    public String id;
    /*服务器地址*/
    public String attaFileUrl;
    /*图片（上传结果带回）*/
    public String image;
    /*本地路径*/
    public String localUrl;
    /*上传状态：0 完成，1 上传中，2 失败*/
    public int upState;

    /**
     * 显示用的地址：有服务器地址用它，否则本地路径
     */
    public String getUrl() {
        return TextUtils.isEmpty(attaFileUrl) ? localUrl : attaFileUrl;
    }
}
