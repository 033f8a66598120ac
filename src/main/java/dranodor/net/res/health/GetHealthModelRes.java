/*
 * Describes one questionnaire with its id, name, key and remark, and lists its sections. Each
 * section reports the question count, the completed count and the ratio as strings, plus a boolean
 * completeFlag.
 */
package dranodor.net.res.health;

import java.io.Serializable;
import java.util.ArrayList;

public class GetHealthModelRes {
    public int code;
    public String msg;
    public GetHealthModelObj obj;

    /**
     * Unlike the section type below, this class is not Serializable.
     */
    public static class GetHealthModelObj {
        public String quesId;
        public String quesName;
        public String remark;
        public String quesKey;
        public ArrayList<GetHealthModelDe> sectionList;
    }

    public static class GetHealthModelDe implements Serializable {
        public String sectionId;
        public String sectionKey;
        public String sectionName;
        public String subTitle;
        public String remark;
        public String questionNum;
        public String completeNum;
        public String completeRatio;
        public boolean completeFlag;
        public String ss;
    }
}
