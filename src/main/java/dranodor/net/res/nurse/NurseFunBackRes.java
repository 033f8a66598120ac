/*
 * Holds a status reply (code, msg, succ) whose obj is a FunBack of nine text fields for package,
 * service and consumable fees, refund ratios, a refund amount and a refund message. Both classes
 * only store and return values through getters and setters, with no parsing or checks, so every
 * amount stays exactly the text it was given.
 */
package dranodor.net.res.nurse;

public class NurseFunBackRes {
    private int code;
    private String msg;
    /**
     * Independent of code; neither setter changes the other field.
     */
    private boolean succ;
    /**
     * Null until setObj is called, so callers need a null check before reading any fee.
     */
    private NurseFunBackRes.FunBack obj;

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSucc() {
        return this.succ;
    }

    public String toString() {
        return "NurseFunBackRes{code=" + this.code + ", msg='" + this.msg + '\'' + ", succ=" + this.succ + ", obj=" + this.obj + '}';
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public NurseFunBackRes.FunBack getObj() {
        return this.obj;
    }

    public void setObj(NurseFunBackRes.FunBack obj) {
        this.obj = obj;
    }

    /**
     * All fields are Strings and no method does arithmetic, so nothing checks that refundAmoutStr
     * matches the fees and ratios; any sum or comparison must parse the text first and handle null
     * or non-numeric values.
     */
    public static class FunBack {
        private String actualPayableStr;
        private String consumablePriceStr;
        /**
         * Its accessors use Radio while serviceFeeRefundRatioStr uses Ratio; the bean property
         * names follow each field's own spelling, so renaming either changes the name it is read
         * and written under.
         */
        private String consumeFeeRefundRadioStr;
        private String consumeFeeStr;
        private String packagePriceStr;
        private String refundAmoutStr;
        private String refundMsg;
        private String serviceFeeRefundRatioStr;
        private String serviceFeeStr;

        public FunBack() {
        }

        public String getActualPayableStr() {
            return this.actualPayableStr;
        }

        public void setActualPayableStr(String actualPayableStr) {
            this.actualPayableStr = actualPayableStr;
        }

        public String getConsumablePriceStr() {
            return this.consumablePriceStr;
        }

        public void setConsumablePriceStr(String consumablePriceStr) {
            this.consumablePriceStr = consumablePriceStr;
        }

        public String getConsumeFeeRefundRadioStr() {
            return this.consumeFeeRefundRadioStr;
        }

        public void setConsumeFeeRefundRadioStr(String consumeFeeRefundRadioStr) {
            this.consumeFeeRefundRadioStr = consumeFeeRefundRadioStr;
        }

        public String getConsumeFeeStr() {
            return this.consumeFeeStr;
        }

        public void setConsumeFeeStr(String consumeFeeStr) {
            this.consumeFeeStr = consumeFeeStr;
        }

        public String getPackagePriceStr() {
            return this.packagePriceStr;
        }

        public void setPackagePriceStr(String packagePriceStr) {
            this.packagePriceStr = packagePriceStr;
        }

        public String getRefundAmoutStr() {
            return this.refundAmoutStr;
        }

        public void setRefundAmoutStr(String refundAmoutStr) {
            this.refundAmoutStr = refundAmoutStr;
        }

        public String getRefundMsg() {
            return this.refundMsg;
        }

        /**
         * Each value is wrapped in single quotes, so a missing field shows as 'null' and an empty
         * one as ''.
         */
        public String toString() {
            return "FunBack{actualPayableStr='" + this.actualPayableStr + '\'' + ", consumablePriceStr='" + this.consumablePriceStr + '\'' + ", consumeFeeRefundRadioStr='" + this.consumeFeeRefundRadioStr + '\'' + ", consumeFeeStr='" + this.consumeFeeStr + '\'' + ", packagePriceStr='" + this.packagePriceStr + '\'' + ", refundAmoutStr='" + this.refundAmoutStr + '\'' + ", refundMsg='" + this.refundMsg + '\'' + ", serviceFeeRefundRatioStr='" + this.serviceFeeRefundRatioStr + '\'' + ", serviceFeeStr='" + this.serviceFeeStr + '\'' + '}';
        }

        public void setRefundMsg(String refundMsg) {
            this.refundMsg = refundMsg;
        }

        public String getServiceFeeRefundRatioStr() {
            return this.serviceFeeRefundRatioStr;
        }

        public void setServiceFeeRefundRatioStr(String serviceFeeRefundRatioStr) {
            this.serviceFeeRefundRatioStr = serviceFeeRefundRatioStr;
        }

        public String getServiceFeeStr() {
            return this.serviceFeeStr;
        }

        public void setServiceFeeStr(String serviceFeeStr) {
            this.serviceFeeStr = serviceFeeStr;
        }
    }
}
