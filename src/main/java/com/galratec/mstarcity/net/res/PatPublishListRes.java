/*
 * Response bean for a paged list of published entries, each carrying a detailList of typed content
 * items. All three nested types implement Serializable, so a page, an entry or an item can be
 * passed as an intent extra, while the outer wrapper cannot.
 */
package com.galratec.mstarcity.net.res;

import java.io.Serializable;
import java.util.ArrayList;

public class PatPublishListRes {
    public int code;
    public boolean succ;
    public String msg;
    public PatPublishListObj obj;
    public static class PatPublishListObj implements Serializable {
        public String subjectId;
        public String subjectName;
        public String pageNum;
        public int amout;
        public boolean lastPage;
        public ArrayList<PatPublishObj> dataList;
    }

    public static class PatPublishObj implements Serializable {
        public String subTitle;
        public String publishDate;
        public String experienceH5Url;
        public String brief;
        public String status;
        public String thumbnailUrl;
        public String id;
        public String loginUserId;
        public String patName;
        /**
         * rewardStar is an int, while topFlag and showFlag are strings rather than booleans.
         */
        public int rewardStar;
        public String topFlag;
        public String title;
        public ArrayList<PublishItem> detailList;
        public String publishDateDesc;
        public String showFlag;
        public String patAvatar;
    }

    public static class PublishItem implements Serializable {
        public String itemType;
        public String id;
        public String experienceId;
        public String itemContent;
        public String loginUserId;
    }
}
