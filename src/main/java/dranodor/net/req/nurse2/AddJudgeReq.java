/*
 * Evaluation request for one order detail. serviceList holds one AddJudgeObj per rated service,
 * and each entry carries a star rating, the chosen tags and text.
 */
package dranodor.net.req.nurse2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import modulebase.net.req.MBaseReq;

import dranodor.net.res.nurse2.JudgeTagsRes2;

public class AddJudgeReq extends MBaseReq {
    public String loginUserId;
    public String orderDetailId;
    public ArrayList<AddJudgeReq.AddJudgeObj> serviceList;

    /**
     * Serializable entry that keeps the selectable tags and the tag object from JudgeTagsRes2 next
     * to the user's choices.
     */
    public static class AddJudgeObj implements Serializable {
        public String serviceId;
        public String serviceName;
        public String star;
        public JudgeTagsRes2.JudgeTagObj tags;
        public ArrayList<String> tagsChoosed;
        public String content;
        public ArrayList<String> tagsCanChoose;

        public void setStar(String star) {
            this.star = star;
        }
    }
}
