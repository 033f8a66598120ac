/*
 * Holds a save-order reply with a code, a succ flag and an obj of type ResDetaisl that keeps the
 * order id, payable amounts, free-order fields, a welfare-user marker and a validity period in
 * seconds. Unlike the sibling replies it has no msg field. Both classes only store and print
 * values, with no parsing or checks.
 */
package dranodor.net.res.nurse;

public class SaveOrderRes {
    private int code;
    private boolean succ;
    /**
     * Null until setObj is called, so a reader needs to check it before reading the order id.
     */
    private ResDetaisl obj;

    public int getCode() {
        return this.code;
    }

    public String toString() {
        return "SaveOrderRes{code=" + this.code + ", succ=" + this.succ + ", obj=" + this.obj + '}';
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSucc() {
        return this.succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public ResDetaisl getObj() {
        return this.obj;
    }

    public void setObj(ResDetaisl obj) {
        this.obj = obj;
    }

    /**
     * Every value except invalidSeconds is a String, so amounts such as actualPayable and
     * freePrice, and markers such as freeFlag, stay as given and must be parsed by whoever
     * compares them.
     */
    public static class ResDetaisl {
        private String actualPayable;
        private String actualPayableChange;
        private String id;
        private String freeFlag;
        private String freePrice;
        private String freeMsg;
        private String isWelfareUser;
        /**
         * Defaults to 0 when never set; it is the only number in this class.
         */
        private int invalidSeconds;

        /**
         * Prints id first, then the payable fields and invalidSeconds, not in field order; null
         * strings show as 'null' in quotes.
         */
        public String toString() {
            return "ResDetaisl{id='" + this.id + '\'' + ", actualPayable='" + this.actualPayable + '\'' + ", actualPayableChange='" + this.actualPayableChange + '\'' + ", invalidSeconds=" + invalidSeconds
                    + ", isWelfareUser='" + isWelfareUser + '\'' + ", freeFlag='" + freeFlag + '\'' + ", freePrice='" + freePrice + '\'' + ", freeMsg='" + freeMsg + '\'' + '}';
        }

        public String getFreeFlag() {
            return freeFlag;
        }

        public void setFreeFlag(String freeFlag) {
            this.freeFlag = freeFlag;
        }

        public String getFreePrice() {
            return freePrice;
        }

        public void setFreePrice(String freePrice) {
            this.freePrice = freePrice;
        }

        public String getFreeMsg() {
            return freeMsg;
        }

        public void setFreeMsg(String freeMsg) {
            this.freeMsg = freeMsg;
        }

        public String getId() {
            return this.id;
        }

        public String getIsWelfareUser() {
            return isWelfareUser;
        }

        public void setIsWelfareUser(String isWelfareUser) {
            this.isWelfareUser = isWelfareUser;
        }

        public int getInvalidSeconds() {
            return invalidSeconds;
        }

        public void setInvalidSeconds(int invalidSeconds) {
            this.invalidSeconds = invalidSeconds;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getActualPayableChange() {
            return this.actualPayableChange;
        }

        public void setActualPayableChange(String actualPayableChange) {
            this.actualPayableChange = actualPayableChange;
        }

        public String getActualPayable() {
            return this.actualPayable;
        }

        public void setActualPayable(String actualPayable) {
            this.actualPayable = actualPayable;
        }
    }
}
