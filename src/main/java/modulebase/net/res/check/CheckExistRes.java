/*
 * Response for an existence check: a code and a message, plus an obj holding a visit-record flag
 * and a visit card number, each with a toString for logging.
 */
package modulebase.net.res.check;

public class CheckExistRes {

    public int code;
    public String msg;
    public CheckExistObj obj;

    @Override
    public String toString() {
        return "CheckExistRes{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", obj=" + obj +
                '}';
    }

    public static class CheckExistObj {
        public String isVisitRecord;
        public String jzkh;

        @Override
        public String toString() {
            return "CheckExistObj{" +
                    "isVisitRecord='" + isVisitRecord + '\'' +
                    ", jzkh='" + jzkh + '\'' +
                    '}';
        }
    }
}
