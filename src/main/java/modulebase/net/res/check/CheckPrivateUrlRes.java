/*
 * Response carrying agreement links: a code and a message, plus an obj with a disagreement notice,
 * login reminder texts and named documents.
 */
package modulebase.net.res.check;

import java.util.ArrayList;

public class CheckPrivateUrlRes {

    public int code;
    public String msg;
    public CheckPriUrlObj obj;

    @Override
    public String toString() {
        return "CheckExistRes{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", obj=" + obj +
                '}';
    }

    /**
     * Disclaimers, privacy agreement and user agreement share PriUrlObj's name-and-url shape,
     * while treatment instructions use PriUrlObj2 with different field names.
     */
    public static class CheckPriUrlObj {
       public String disagreementNotice;
       public PriUrlObj disclaimersInfo;
       public PriUrlObj privacyAgreementInfo;
       public PriUrlObj2 treatmentInstructionsInfo;
       public PriUrlObj userAgreementInfo;
       public ArrayList<String> userLoginRemindList;
    }

    public static class PriUrlObj {
        public String name;
        public String url;
    }
    public static class PriUrlObj2 {
        public String treatmentInstructionsH5;
        public String treatmentInstructionsTitle;//只有这里是Title
    }

}
