/*
 * Plain holder for a list response. It has msg, code and succ status fields and a list of person
 * entries, every field is public, and there is no logic.
 */
package dranodor.net.res.nurse;

import java.util.ArrayList;

public class BodyCheckHisRes {

    public ArrayList<SuccessObj> list;
    public String msg;
    public int code;
    public boolean succ;


    /**
     * Each entry's fields, including createTime, are kept as strings.
     */
    public static class SuccessObj {
        public   String id;
        public   String loginUserId;
        public   String name;
        public   String mobile;
        public   String idcard;
        public   String sex;
        public   String eduation;
        public   String occupation;
        public   String createTime;
    }
}
