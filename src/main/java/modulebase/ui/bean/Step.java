/*
 * Holds private step-record fields: an id, begin and end times, a mode and a count.
 */
package modulebase.ui.bean;

public class Step {

    private int mId;
    private long mBeginTime;
    private long mEndTime;
    private int mMode;
    private int mSteps;

    public Step(int id, long beginTime, long endTime, int mode, int steps) {
      
    }


}
