package modulebase.db.message;

/**
 * 未读数：咨询和加号
 */
public class MessageCount {
    private int consultCount;
    private int plusCount;

    public int getConsultCount() {
        return consultCount;
    }

    public int getPlusCount() {
        return plusCount;
    }
}
