/*
 * Response model for a list of help and advice entries: a status code, a message and a success
 * flag, then a list of entries, each holding its own list of answers. The outer class exposes list
 * both as a public field and through getList and setList, while the nested classes use only public
 * fields. Both nested types implement Serializable, so entries can be serialized on their own,
 * while AdviceListRes itself is not Serializable.
 */
package dranodor.net.res.advice;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 帮助建议列表
 */
public class AdviceListRes {

    private int code;
    private String msg;
    private boolean succ;
    /**
     * Stays null unless it is set or filled from the response, so check it before iterating.
     */
    public ArrayList<AdviceDetails> list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public ArrayList<AdviceDetails> getList() {
        return list;
    }

    public void setList(ArrayList<AdviceDetails> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "AdviceListRes{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", succ=" + succ +
                ", list=" + list +
                '}';
    }

    /**
     * One advice entry. Every value is text, including times and status, and sysAdviceAnswerVoList
     * holds its replies, which may be null or empty.
     */
    public static class AdviceDetails implements Serializable {

        public String changeFaultTime;
        public String createTime;
        public String content;
        public String clientType;
        public String dictValue;
        public String status;
        /**
         * ArrayList is Serializable, so an entry serializes together with its answers, since each
         * element is an AdviceAnswerDetails.
         */
        public ArrayList<AdviceAnswerDetails> sysAdviceAnswerVoList;

        @Override
        public String toString() {
            return "AdviceDetails{" +
                    "changeFaultTime='" + changeFaultTime + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", content='" + content + '\'' +
                    ", clientType='" + clientType + '\'' +
                    ", dictValue='" + dictValue + '\'' +
                    ", status='" + status + '\'' +
                    ", sysAdviceAnswerVoList=" + sysAdviceAnswerVoList +
                    '}';
        }
    }

    /**
     * One reply to an entry, with its text, name, time and id all kept as strings.
     */
    public static class AdviceAnswerDetails implements Serializable {

        public String content;
        public String name;
        public String createTime;
        public String id;

        @Override
        public String toString() {
            return "AdviceAnswerDetails{" +
                    "content='" + content + '\'' +
                    ", name='" + name + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", id='" + id + '\'' +
                    '}';
        }
    }
}
