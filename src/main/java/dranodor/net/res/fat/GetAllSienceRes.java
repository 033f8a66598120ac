/*
 * Shapes a paged article list: obj carries the page number, a last-page flag, a count spelled
 * amout, and SianceObj entries. Each entry has classification fields, a title, a brief, content, a
 * thumbnail, tips, a video url and the review fields reason and auditStatus, all as strings.
 */
package dranodor.net.res.fat;

import java.io.Serializable;
import java.util.ArrayList;

public class GetAllSienceRes {
    public int code;
    public String msg;
    public GetAllSianceObj obj;

    public static class GetAllSianceObj implements Serializable {
        public String pageNum;
        public boolean lastPage;
        public int amout;
        public ArrayList<SianceObj> dataList;

    }

    public static class SianceObj implements Serializable {
        public String id;
        public String classificationId;
        public String classificationKey;
        public String classificationName;
        public String title;
        public String brief;
        public String content;
        public String thumbnailUrl;
        public String createTime;
        public String tipsUrl;
        public String tipsType;
        public String videoUrl;
        public String reason;
        public String auditStatus;
    }
}
