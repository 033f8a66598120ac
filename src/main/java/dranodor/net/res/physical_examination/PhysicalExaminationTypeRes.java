/*
 * Holds the reply to an identity card check. A code, msg and succ envelope wraps a VarifyType that
 * carries a flag string and a tooltip text. Values are only stored and printed.
 */
package dranodor.net.res.physical_examination;

@SuppressWarnings("ALL")
public class PhysicalExaminationTypeRes {

    /**
     * code : 0
     * msg : 默认成功
     * succ : true
     * obj :
     */

    private int code;
    private String msg;
    private boolean succ;
    private VarifyType obj;

    @Override
    public String toString() {
        // Unlike the other envelopes, obj is printed inside quotes, so an absent obj shows as
        // obj='null'.
        return "PhysicalExaminationTypeRes{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", succ=" + succ +
                ", obj='" + obj + '\'' +
                '}';
    }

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

    public VarifyType getObj() {
        return obj;
    }

    public void setObj(VarifyType obj) {
        this.obj = obj;
    }

    /**
     * The fields are public and also behind accessors, so a direct write and a setter change the
     * same value.
     */
    public class VarifyType {

        @Override
        public String toString() {
            return "VarifyType{" +
                    "idcardVerifyFlag='" + idcardVerifyFlag + '\'' +
                    ", verifyTooltip='" + verifyTooltip + '\'' +
                    '}';
        }

        /**
         * idcardVerifyFlag : F
         * verifyTooltip : 身份验证失败
         */

        public String idcardVerifyFlag;
        public String verifyTooltip;

        /**
         * The flag is a String, not a boolean, so test it with equals against the exact text
         * received; case and spacing both matter.
         */
        public String getIdcardVerifyFlag() {
            return idcardVerifyFlag;
        }

        public void setIdcardVerifyFlag(String idcardVerifyFlag) {
            this.idcardVerifyFlag = idcardVerifyFlag;
        }

        public String getVerifyTooltip() {
            return verifyTooltip;
        }

        public void setVerifyTooltip(String verifyTooltip) {
            this.verifyTooltip = verifyTooltip;
        }
    }
}
