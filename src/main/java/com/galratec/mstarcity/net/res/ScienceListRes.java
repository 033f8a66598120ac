/*
 * Response envelope for one page of articles under a subject: obj gives the subject, the page
 * number, lastPage to tell when paging ends and the dataList of ArticleObj. ArticleObj is reused
 * elsewhere, such as PerfectInfoRes's newsPopList.
 */
package com.galratec.mstarcity.net.res;

import java.io.Serializable;
import java.util.ArrayList;

public class ScienceListRes {

    public int code;
    public boolean succ;
    public String msg;
    public ScienceListObj obj;

    public static class ScienceListObj {
        public String subjectId;
        public String subjectName;
        public String pageNum;
        public boolean lastPage;
        public int amout;
        public ArrayList<ArticleObj> dataList;
    }

    public static class ArticleObj implements Serializable {
        public GetArticleCommentRes.ArticleCommentResDe commentRecordVo;
        public String docName;
        public String docCode;
        public String docId;
        public String brief;
        public String departmentCode;
        public String departmentName;
        public String hosName;
        public String id;
        public String thumbnailUrl;
        public String readCount;
        public String videoUrl;
        public String tipsType;
        public String publishDate;
        public String createTime;
        public String title;
        /**
         * An article may nest another ArticleObj here, so the type is recursive.
         */
        public ArticleObj tipsVo;

        /**
         * The only field with an initializer, so it reads false until code sets it.
         */
        public boolean isSelected=false;
    }
}
