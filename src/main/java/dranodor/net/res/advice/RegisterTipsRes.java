/*
 * Response model that wraps a code, a message and a success flag around an AllTipsRes object.
 * AllTipsRes holds two TipsRes blocks, one for today and one for the future, plus a switch flag.
 * Each TipsRes carries reminder texts and two boolean switches.
 */
package dranodor.net.res.advice;

public class RegisterTipsRes {

    private int code;
    private String msg;
    private boolean succ;
    /**
     * Null until it is set or filled from the response. getObj returns it as is, so check it
     * before reading today or future.
     */
    public AllTipsRes obj;

    @Override
    public String toString() {
        return "RegisterTipsRes{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", succ=" + succ +
                ", obj=" + obj +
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

    public AllTipsRes getObj() {
        return obj;
    }

    public void setObj(AllTipsRes obj) {
        this.obj = obj;
    }

    /**
     * toString prints future and today but leaves out nucleicAcidNcdSwitch, so that flag never
     * appears in logged output.
     */
    public static class AllTipsRes {
        @Override
        public String toString() {
            return "AllTipsRes{" +
                    "future=" + future +
                    ", today=" + today +
                    '}';
        }

        public TipsRes future;
        public TipsRes today;
        public boolean nucleicAcidNcdSwitch;
    }

    /**
     * toString omits bookAcdSwitch. Both booleans default to false when they are not set, so a
     * block with no flags reads as not available.
     */
    public static class TipsRes {
        @Override
        public String toString() {
            return "TipsRes{" +
                    "reminder='" + reminder + '\'' +
                    ", unavailableMsg='" + unavailableMsg + '\'' +
                    ", bookReminder='" + bookReminder + '\'' +
                    ", availabe=" + availabe +
                    '}';
        }

        public String reminder;
        public String unavailableMsg;
        public String bookReminder;
        public boolean availabe;
        public boolean bookAcdSwitch;
    }
}
