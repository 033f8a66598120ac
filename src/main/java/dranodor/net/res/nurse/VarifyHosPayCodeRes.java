/*
 * Holds a status message, success flag and integer code, plus one VarifyHosPayCode payload with
 * order, amount and patient fields. Accessors store and return values without any checks. The
 * payload class is an inner, non-static class, so each payload instance is tied to an enclosing
 * VarifyHosPayCodeRes.
 */
package dranodor.net.res.nurse;

public class VarifyHosPayCodeRes {

    private String msg;
    private boolean succ;
    /**
     * Integer status code of the outer result; it is separate from the String code field inside
     * VarifyHosPayCode.
     */
    private int code;
    private VarifyHosPayCode obj;

    @Override
    public String toString() {
        return "VarifyHosPayCodeRes{" +
                "msg='" + msg + '\'' +
                ", succ=" + succ +
                ", code=" + code +
                ", obj=" + obj +
                '}';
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

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public VarifyHosPayCode getObj() {
        return obj;
    }

    public void setObj(VarifyHosPayCode obj) {
        this.obj = obj;
    }

    /**
     * Not static, so ordinary code creates it only through an outer instance, as res.new
     * VarifyHosPayCode(). Reflection finds no no-argument constructor, since the implicit
     * constructor takes the outer instance as its parameter.
     */
    public class VarifyHosPayCode {

        private String code;
        private String orderNumber;
        /**
         * amountPayable and actualPayable are kept as doubles and again as strings in
         * strAmountPayable and strActualPayable. Each of the four is set on its own, and nothing
         * here keeps the pairs in step.
         */
        private double amountPayable;
        private double actualPayable;
        private String patName;
        private String strActualPayable;
        private String strAmountPayable;
        private String patSex;
        private String patCardId;
        private String patMobile;
        private String compatRecord;
        //结算码缴费（扫码）才有：账务单号、结算码、待缴单号
        public String expid;
        /**
         * Like expid and readypaynum, these are public fields with no getters or setters, and
         * toString leaves all three out, so printing the object does not show them.
         */
        public String qrcode;
        public String readypaynum;

        public double getActualPayable() {
            return actualPayable;
        }

        public void setActualPayable(double actualPayable) {
            this.actualPayable = actualPayable;
        }

        public double getAmountPayable() {
            return amountPayable;
        }

        public void setAmountPayable(double amountPayable) {
            this.amountPayable = amountPayable;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCompatRecord() {
            return compatRecord;
        }

        public void setCompatRecord(String compatRecord) {
            this.compatRecord = compatRecord;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public String getPatCardId() {
            return patCardId;
        }

        public void setPatCardId(String patCardId) {
            this.patCardId = patCardId;
        }

        public String getPatMobile() {
            return patMobile;
        }

        public void setPatMobile(String patMobile) {
            this.patMobile = patMobile;
        }

        public String getPatName() {
            return patName;
        }

        public void setPatName(String patName) {
            this.patName = patName;
        }

        public String getPatSex() {
            return patSex;
        }

        public void setPatSex(String patSex) {
            this.patSex = patSex;
        }

        public String getStrActualPayable() {
            return strActualPayable;
        }

        public void setStrActualPayable(String strActualPayable) {
            this.strActualPayable = strActualPayable;
        }

        public String getStrAmountPayable() {
            return strAmountPayable;
        }

        public void setStrAmountPayable(String strAmountPayable) {
            this.strAmountPayable = strAmountPayable;
        }

        /**
         * Prints fields in alphabetical order, not declaration order. The patient name, card id
         * and mobile number all appear in the resulting text.
         */
        @Override
        public String toString() {
            return "VarifyHosPayCode{" +
                    "actualPayable=" + actualPayable +
                    ", amountPayable=" + amountPayable +
                    ", code='" + code + '\'' +
                    ", compatRecord='" + compatRecord + '\'' +
                    ", orderNumber='" + orderNumber + '\'' +
                    ", patCardId='" + patCardId + '\'' +
                    ", patMobile='" + patMobile + '\'' +
                    ", patName='" + patName + '\'' +
                    ", patSex='" + patSex + '\'' +
                    ", strActualPayable='" + strActualPayable + '\'' +
                    ", strAmountPayable='" + strAmountPayable + '\'' +
                    '}';
        }
    }

}
