/*
 * The constructor fixes the file-upload service; module and fileType are plain strings that this
 * class does not check.
 */
package modulebase.net.req.loading;

import modulebase.net.req.MBaseReq;

/**
 * 附件上传（multipart）：模块（PAT / APPOINTMENT / MEDICAL / CONSULT_INFO）和文件类型（IMAGE / AUDIO）
 */
public class UploadingBeanReq extends MBaseReq {
    public String module;
    public String fileType;

    public UploadingBeanReq() {
        service = "smarthos.system.file.upload";
    }
}
