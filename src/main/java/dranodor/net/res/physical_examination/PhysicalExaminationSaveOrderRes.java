/*
 * Holds the reply to saving a report order. A code, msg and succ envelope wraps
 * PhysicalExaminationSaveOrder, which carries the amount text, an order id and a validity period
 * in seconds. Values are only stored and printed; nothing here starts a timer or checks the id.
 */
package dranodor.net.res.physical_examination;

@SuppressWarnings("ALL")
public class PhysicalExaminationSaveOrderRes {
    @Override
    public String toString() {
        return "PhysicalExaminationSaveOrderRes{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", succ=" + succ +
                ", obj=" + obj +
                '}';
    }

    /**
     * code : 0
     * msg : 默认成功
     * succ : true
     * obj : {"changeReportPrice":"+￥251","id":"","invalidSeconds":900}
     */

    private int code;
    private String msg;
    /**
     * Defaults to false until set, so an unfilled reply reads as a failure.
     */
    private boolean succ;
    private PhysicalExaminationSaveOrder obj;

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

    public PhysicalExaminationSaveOrder getObj() {
        return obj;
    }

    public void setObj(PhysicalExaminationSaveOrder obj) {
        this.obj = obj;
    }

    public static class PhysicalExaminationSaveOrder {

        @Override
        public String toString() {
            return "PhysicalExaminationSaveOrder{" +
                    "changeReportPrice='" + changeReportPrice + '\'' +
                    ", id='" + id + '\'' +
                    ", invalidSeconds=" + invalidSeconds +
                    '}';
        }

        /**
         * changeReportPrice : +￥251
         * id :
         * invalidSeconds : 900
         */

        private String changeReportPrice;//	String类型，付款金额：如：“+￥344”
        private String id;//订单ID：如果kind=order则为空；kind=pay为支付成功的订单ID（可供支付宝使用）
        private int invalidSeconds;//订单有效秒数（s）：kind=order 时需要上传订单ID的时间，kind=pay 支付成功则为0；

        /**
         * Display text with a sign and a currency symbol, as in the sample, so Double.parseDouble
         * on it throws NumberFormatException unless those characters are removed first.
         */
        public String getChangeReportPrice() {
            return changeReportPrice;
        }

        public void setChangeReportPrice(String changeReportPrice) {
            this.changeReportPrice = changeReportPrice;
        }

        /**
         * May be an empty string rather than null, as the sample shows, so test for empty as well
         * as for null.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * A count of seconds: the sample's 900 equals 15 minutes. 0 is also the default when
         * unset, so an unset value cannot be told apart from a real 0.
         */
        public int getInvalidSeconds() {
            return invalidSeconds;
        }

        public void setInvalidSeconds(int invalidSeconds) {
            this.invalidSeconds = invalidSeconds;
        }
    }
}
