package modulebase.db.message;

/**
 * 未读数：咨询和加号
 */
public class MessageCount {
    private final int consultCount;
    private final int plusCount;

    public MessageCount(int consultCount, int plusCount) {
        this.consultCount = consultCount;
        this.plusCount = plusCount;
    }

    public int getConsultCount() {
        return consultCount;
    }

    public int getPlusCount() {
        return plusCount;
    }
}
