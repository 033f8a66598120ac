/*
 * Plus application as sent by the server. It holds the doctor both as flat fields and as userDoc,
 * together with the patient, attachments, status and read time.
 */
package mmine.net.res.plus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import modulebase.net.res.doc.DocRes;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.view.images.ImageItem;

/**
 * 加号申请。numStatus：APPLYING 申请中，AGREED 已同意，REFUSED 已拒绝；patReadTime 为空表示未读
 */
public class DocPlusRes implements Serializable {
    public String id;
    public String docId;
    public String docName;
    public String docAvatar;
    public String docTitle;
    public String hosName;
    public String deptName;
    public DocRes userDoc;
    public String numStatus;
    public String resultDescription;
    public String remark;
    public String description;
    public Date createTime;
    public String patReadTime;
    public IllPatRes userCommonPat;
    public List<AttaRes> attaList;
    //本地刚上传的图片（申请成功时填）
    public ArrayList<ImageItem> urls;

    public IllPatRes getPat() {
        return userCommonPat;
    }

    /**
     * 用申请页已有的医生信息填医生字段
     */
    public void setDoc(DocRes doc) {
        // userDoc is replaced even by null, but the flat doctor fields are overwritten only for a
        // non-null doctor; otherwise they keep their old values.
        userDoc = doc;
        if (doc == null) {
            return;
        }
        docId = doc.id;
        docName = doc.docName;
        docAvatar = doc.docAvatar;
        docTitle = doc.docTitle;
        hosName = doc.hosName;
        deptName = doc.deptName;
    }
}
