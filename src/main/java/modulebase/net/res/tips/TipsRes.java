/*
 * Holds a response as public fields: a message string, an integer code, a success flag and a
 * nested TipsMsg in obj whose fields are all strings. Each class's toString joins its field values
 * into one line for logging and does nothing else.
 */
package modulebase.net.res.tips;

@SuppressWarnings("ALL")
public class TipsRes {
    public String msg;
    public int code;
    public boolean succ;
    public TipsMsg obj;

    @Override
    public String toString() {
        return "TipsRes{" +
                "msg='" + msg + '\'' +
                ", code=" + code +
                ", succ=" + succ +
                ", obj=" + obj +
                '}';
    }

    /**
     * TipsMsg.toString prints only the five reminder, subheading and agreement fields in their
     * declared order; id and content do not appear in its output.
     */
    public static class TipsMsg {
        public String consultReminder;
        public String medicalAdviceReminder;
        public String medicalInsurancePayReminder;
        public String videoConsultSubheading;
        public String returnVisitAgreementH5;
        public String id;
        public String content;

        @Override
        public String toString() {
            return "TipsMsg{" +
                    "consultReminder='" + consultReminder + '\'' +
                    ", medicalAdviceReminder='" + medicalAdviceReminder + '\'' +
                    ", medicalInsurancePayReminder='" + medicalInsurancePayReminder + '\'' +
                    ", videoConsultSubheading='" + videoConsultSubheading + '\'' +
                    ", returnVisitAgreementH5='" + returnVisitAgreementH5 + '\'' +
                    '}';
        }
    }
}
