/*
 * Holds the paged history-list reply. A code, msg and succ envelope wraps one PhysicalExamination
 * page, and that page holds the PhysicalExaminationList rows, the paging fields, and hospital and
 * user blocks typed from PhysicalExaminationRes. The classes only store values and print them.
 * Nothing here checks that succ agrees with code, works out paging or validates a row. Because the
 * hospital and user types belong to PhysicalExaminationRes, a field added to them there also
 * appears in this reply.
 */
package dranodor.net.res.physical_examination;

import java.util.ArrayList;

public class PhysicalExaminationListRes {
    @Override
    public String toString() {
        // Prints obj through PhysicalExamination.toString, which prints each row in turn, so one
        // call writes out the whole page.
        return "PhysicalExaminationListRes{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", succ=" + succ +
                ", obj=" + obj +
                '}';
    }

    /**
     * code : 0
     * msg : 加载数据成功.
     * succ : true
     */

    private int code;
    private String msg;
    /**
     * Defaults to false, so a reply object whose setters were never called reads as a failure,
     * even though code is 0 like the sample.
     */
    private boolean succ;
    private PhysicalExamination obj;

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

    public PhysicalExamination getObj() {
        return obj;
    }

    public void setObj(PhysicalExamination obj) {
        this.obj = obj;
    }

    /**
     * One page of history. pageNum and lastPage are stored exactly as received, and nothing here
     * moves to another page or stops at the last one.
     */
    public static class PhysicalExamination {
        @Override
        public String toString() {
            // Plain concatenation is used, so a historyList that was never set prints as null
            // rather than as an empty list [].
            return "PhysicalExamination{" +
                    "historyList=" + historyList +
                    ", lastPage=" + lastPage +
                    ", pageNum=" + pageNum +
                    ", sysHos=" + sysHos +
                    ", user=" + user +

                    '}';
        }

        /**
         * historyList : [{"examinationId":"355","getExaminationDate":"2018-10-16","pubStatus":"no","pubMessage":"该报告未发布","abnormalTermsCount":1},{"examinationId":"30","getExaminationDate":"2018-04-28","pubStatus":"yes","pubMessage":"健康报告","abnormalTermsCount":5}]
         */
        private ArrayList<PhysicalExaminationList> historyList;

        private boolean lastPage;
        private int pageNum;
        /**
         * Borrows the hospital type of PhysicalExaminationRes. That type implements Serializable,
         * although neither this page class nor its envelope does.
         */
        private PhysicalExaminationRes.HosInfos sysHos;
        private PhysicalExaminationRes.UserInfo user;

        /**
         * Returns the stored list itself, not a copy, so adding or removing rows through it
         * changes this page.
         */
        public ArrayList<PhysicalExaminationList> getHistoryList() {
            return historyList;
        }

        public void setHistoryList(ArrayList<PhysicalExaminationList> historyList) {
            this.historyList = historyList;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        public void setLastPage(boolean lastPage) {
            this.lastPage = lastPage;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public PhysicalExaminationRes.HosInfos getSysHos() {
            return sysHos;
        }

        public void setSysHos(PhysicalExaminationRes.HosInfos sysHos) {
            this.sysHos = sysHos;
        }

        public PhysicalExaminationRes.UserInfo getUser() {
            return user;
        }

        public void setUser(PhysicalExaminationRes.UserInfo user) {
            this.user = user;
        }

    }

    /**
     * One history row. Its id and date are kept as strings with no parsing, so any sorting or
     * comparing done on them here is by text.
     */
    public static class PhysicalExaminationList {
        /**
         * examinationId : 355
         * getExaminationDate : 2018-10-16
         * pubStatus : no
         * pubMessage : 该报告未发布
         * abnormalTermsCount : 1
         */

        private int abnormalTermsCount;
        private String examinationId;
        private String getExaminationDate;
        private String pubMessage;
        /**
         * Free text rather than a boolean or enum, so compare it with equals against the exact
         * values received.
         */
        private String pubStatus;

        public int getAbnormalTermsCount() {
            return abnormalTermsCount;
        }

        public void setAbnormalTermsCount(int abnormalTermsCount) {
            this.abnormalTermsCount = abnormalTermsCount;
        }

        public String getPubMessage() {
            return pubMessage;
        }

        public void setPubMessage(String pubMessage) {
            this.pubMessage = pubMessage;
        }

        public String getPubStatus() {
            return pubStatus;
        }

        public void setPubStatus(String pubStatus) {
            this.pubStatus = pubStatus;
        }

        public String getExaminationId() {
            return examinationId;
        }

        public void setExaminationId(String examinationId) {
            this.examinationId = examinationId;
        }

        public String getGetExaminationDate() {
            return getExaminationDate;
        }

        public void setGetExaminationDate(String getExaminationDate) {
            this.getExaminationDate = getExaminationDate;
        }

        @Override
        public String toString() {
            // Strings are printed in quotes and the count is not, so an unset examinationId shows
            // as examinationId='null'.
            return "PhysicalExaminationList{" +
                    "abnormalTermsCount=" + abnormalTermsCount +
                    ", examinationId='" + examinationId + '\'' +
                    ", getExaminationDate='" + getExaminationDate + '\'' +
                    ", pubMessage='" + pubMessage + '\'' +
                    ", pubStatus='" + pubStatus + '\'' +
                    '}';
        }
    }
}
